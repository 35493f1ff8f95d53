/*
 * Abstract contract for a single vegetation object: descriptive strings, three optional
 * measurements, and for each level of detail 1 to 4 both an explicit geometry and an implicit
 * geometry with its reference point and transformation matrix. Nothing here ties the explicit and
 * implicit slots together, so a level may hold either, both or neither.
 * SolitaryVegetationObjectImpl supplies the storage, and it is what VegetationFactory creates.
 */
package oracle.spatial.citygml.model.vegetation;

import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.ImplicitGeometry;
import oracle.spatial.geometry.JGeometry;

public abstract class SolitaryVegetationObject extends CityObject{
    public abstract String getClassName();
    public abstract void setClassName(String className);
    
    public abstract String getSpecies();
    public abstract void setSpecies(String species);
    
    public abstract String getFunction();
    public abstract void setFunction(String function);
    
    /**
     * Height and both diameters use Double in the getter and the setter alike, so null can be
     * passed to clear a value; no unit or range is enforced at this level.
     */
    public abstract Double getHeight();
    public abstract void setHeight(Double height);
    
    public abstract Double getTrunkDiameter();
    public abstract void setTrunkDiameter(Double trunkDiameter);
    
    public abstract Double getCrownDiameter();
    public abstract void setCrownDiameter(Double crownDiameter);
    
    public abstract AbstractGeometry getLoD1Geometry();
    public abstract void setLoD1Geometry(AbstractGeometry lod1Geometry);
    
    public abstract AbstractGeometry getLoD2Geometry();
    public abstract void setLoD2Geometry(AbstractGeometry lod2Geometry);
    
    public abstract AbstractGeometry getLoD3Geometry();
    public abstract void setLoD3Geometry(AbstractGeometry lod3Geometry);
    
    public abstract AbstractGeometry getLoD4Geometry();
    public abstract void setLoD4Geometry(AbstractGeometry lod4Geometry);
    
    /**
     * Each implicit-geometry level is split over three separate properties: the ImplicitGeometry
     * itself, a JGeometry reference point and a transformation matrix. No method keeps them in
     * step, so callers must set all three for a level themselves.
     */
    public abstract ImplicitGeometry getLoD1ImplicitGeometry();
    public abstract void setLoD1ImplicitGeometry(ImplicitGeometry lod1ImplicitGeometry);
    
    public abstract ImplicitGeometry getLoD2ImplicitGeometry();
    public abstract void setLoD2ImplicitGeometry(ImplicitGeometry lod2ImplicitGeometry);
    
    public abstract ImplicitGeometry getLoD3ImplicitGeometry();
    public abstract void setLoD3ImplicitGeometry(ImplicitGeometry lod3ImplicitGeometry);
    
    public abstract ImplicitGeometry getLoD4ImplicitGeometry();
    public abstract void setLoD4ImplicitGeometry(ImplicitGeometry lod4ImplicitGeometry);
    
    public abstract JGeometry getLoD1ImplicitGeometryReferencePoint();
    public abstract void setLoD1ImplicitGeometryReferencePoint(JGeometry lod1ImplicitGeometryRefPoint);
    
    public abstract JGeometry getLoD2ImplicitGeometryReferencePoint();
    public abstract void setLoD2ImplicitGeometryReferencePoint(JGeometry lod2ImplicitGeometryRefPoint);
    
    public abstract JGeometry getLoD3ImplicitGeometryReferencePoint();
    public abstract void setLoD3ImplicitGeometryReferencePoint(JGeometry lod3ImplicitGeometryRefPoint);
    
    public abstract JGeometry getLoD4ImplicitGeometryReferencePoint();
    public abstract void setLoD4ImplicitGeometryReferencePoint(JGeometry lod4ImplicitGeometryRefPoint);
    
    /**
     * The matrix is carried as an unparsed String. The getter name is spelled Tranformation while
     * the setter uses Transformation, so each must be called exactly as declared.
     */
    public abstract String getLoD1ImplicitGeometryTranformationMatrix();
    public abstract void setLoD1ImplicitGeometryTransformationMatrix(String lod1ImplicitGeometryTransMatrix);
    
    public abstract String getLoD2ImplicitGeometryTranformationMatrix();
    public abstract void setLoD2ImplicitGeometryTransformationMatrix(String lod2ImplicitGeometryTransMatrix);
    
    public abstract String getLoD3ImplicitGeometryTranformationMatrix();
    public abstract void setLoD3ImplicitGeometryTransformationMatrix(String lod3ImplicitGeometryTransMatrix);
    
    public abstract String getLoD4ImplicitGeometryTranformationMatrix();
    public abstract void setLoD4ImplicitGeometryTransformationMatrix(String lod4ImplicitGeometryTransMatrix);
}

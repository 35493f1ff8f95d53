/*
 * Abstract contract for a plant-cover city object: a class name, a function, an average height,
 * and one explicit geometry for each of four levels of detail. VegetationFactory hands out
 * PlantCoverImpl as the concrete storage.
 */
package oracle.spatial.citygml.model.vegetation;

import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.core.AbstractGeometry;

public abstract class PlantCover  extends CityObject{
    public abstract String getClassName();
    public abstract void setClassName(String className);
    
    public abstract String getFunction();
    public abstract void setFunction(String function);
    
    /**
     * The getter returns a boxed Double that can be null, but the setter takes a primitive double,
     * so a stored height cannot be cleared through it.
     */
    public abstract Double getAverageHeight();
    public abstract void setAverageHeight(double averageHeight);
    
    public abstract AbstractGeometry getLoD1Geometry();
    public abstract void setLoD1Geometry(AbstractGeometry lod1Geometry);
    
    public abstract AbstractGeometry getLoD2Geometry();
    public abstract void setLoD2Geometry(AbstractGeometry lod2Geometry);
    
    public abstract AbstractGeometry getLoD3Geometry();
    public abstract void setLoD3Geometry(AbstractGeometry lod3Geometry);
    
    public abstract AbstractGeometry getLoD4Geometry();
    public abstract void setLoD4Geometry(AbstractGeometry lod4Geometry);
}

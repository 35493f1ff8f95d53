/*
 * Abstract contract for a city furniture object, extending CityObject with paired getters and
 * setters and holding no state of its own. Each object has a class name and a function, plus, for
 * each of four levels of detail, five values: a geometry, a terrain intersection, an implicit
 * representation, a reference point and a transformation matrix. Instances are obtained from
 * CityFurnitureFactory.createCityFurniture, which returns a CityFurnitureImpl. Some setter names
 * do not mirror their getters exactly, so implementations must override them under the spellings
 * declared here.
 */
package oracle.spatial.citygml.model.cityfurniture;

import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.ImplicitGeometry;
import oracle.spatial.geometry.JGeometry;

public abstract class CityFurniture extends CityObject {
	/**
	 * Class name and function are free-form strings, and the implementation shown stores either
	 * one as given, null included.
	 */
	public abstract String   getClassName ();
	public abstract void     setClassName (String className);
	public abstract String   getFunction ();
	public abstract void     setFunction (String function);	
	/**
	 * Each level of detail from 1 to 4 has its own slot for every kind of value below, and slots
	 * of one level are read and written independently of the other levels.
	 */
	public abstract AbstractGeometry getLoD1Geometry ();
	public abstract void             setLoD1Geometry (AbstractGeometry lod1Geometry);
	public abstract AbstractGeometry getLoD2Geometry ();
	public abstract void             setLoD2Geometry (AbstractGeometry lod2Geometry);	
	public abstract AbstractGeometry getLoD3Geometry ();
	public abstract void             setLoD3Geometry (AbstractGeometry lod3Geometry);	
	public abstract AbstractGeometry getLoD4Geometry ();	
	public abstract void             setLoD4Geometry (AbstractGeometry lod4Geometry);
	/**
	 * Terrain intersections are typed as JGeometry, not as the model's AbstractGeometry that the
	 * per-level geometries use.
	 */
	public abstract JGeometry getLoD1TerrainIntersection ();
	public abstract void      setLoD1TerrainIntersection (JGeometry lod1TerrainIntersection);	
	public abstract JGeometry getLoD2TerrainIntersection ();	
	public abstract void      setLoD2TerrainIntersection (JGeometry lod2TerrainIntersection);	
	public abstract JGeometry getLoD3TerrainIntersection ();	
	public abstract void      setLoD3TerrainIntersection (JGeometry lod3TerrainIntersection);	
	public abstract JGeometry getLoD4TerrainIntersection ();
	public abstract void      setLoD4TerrainIntersection (JGeometry lod4TerrainIntersection);	
	public abstract ImplicitGeometry getLoD1ImplicitRepresentation ();
	/**
	 * The setter spelled setLoD1ImplicitRepresetation pairs with getLoD1ImplicitRepresentation,
	 * and the same spelling pattern holds for levels 2 to 4.
	 */
	public abstract void             setLoD1ImplicitRepresetation (ImplicitGeometry lod1ImplicitGeometryRepresentation);
	public abstract ImplicitGeometry getLoD2ImplicitRepresentation ();	
	public abstract void             setLoD2ImplicitRepresetation (ImplicitGeometry lod2ImplicitGeometryRepresentation);	
	public abstract ImplicitGeometry getLoD3ImplicitRepresentation ();	
	public abstract void             setLoD3ImplicitRepresetation (ImplicitGeometry lod3ImplicitGeometryRepresentation);
	public abstract ImplicitGeometry getLoD4ImplicitRepresentation ();
	public abstract void             setLoD4ImplicitRepresetation (ImplicitGeometry lod4ImplicitGeometryRepresentation);
	/**
	 * The reference point and transformation matrix of a level sit beside that level's implicit
	 * representation but are separate slots, and nothing in this contract ties them together.
	 */
	public abstract JGeometry getLoD1ImplicitGeometryRefPoint ();
	public abstract void      setLoD1ImplicitGeometryRefPoint (JGeometry lod1ImplicitGeometryRefPoint);
    public abstract JGeometry getLoD2ImplicitGeometryRefPoint ();
    public abstract void      setLoD2ImplicitGeometryRefPoint (JGeometry lod2ImplicitGeometryRefPoint);
    public abstract JGeometry getLoD3ImplicitGeometryRefPoint ();
    public abstract void      setLoD3ImplicitGeometryRefPoint (JGeometry lod3ImplicitGeometryRefPoint);
    public abstract JGeometry getLoD4ImplicitGeometryRefPoint ();    
    public abstract void      setLoD4ImplicitGeometryRefPoint (JGeometry lod4ImplicitGeometryRefPoint);    
    public abstract String getLoD1ImplicitGeometryTranformationMatrix ();
    /**
     * Matrix setters use the setLoDnmplicit spelling while getters use getLoDnImplicit, and the
     * matrix itself is an uninterpreted String.
     */
    public abstract void   setLoD1mplicitGeometryTranformationMatrix (String lod1ImplicitGeometryTranformationMatrix);
    public abstract String getLoD2ImplicitGeometryTranformationMatrix ();
    public abstract void   setLoD2mplicitGeometryTranformationMatrix (String lod2ImplicitGeometryTranformationMatrix);     
    public abstract String getLoD3ImplicitGeometryTranformationMatrix ();
    public abstract void   setLoD3mplicitGeometryTranformationMatrix (String lod3ImplicitGeometryTranformationMatrix);
    public abstract String getLoD4ImplicitGeometryTranformationMatrix ();
    public abstract void   setLoD4mplicitGeometryTranformationMatrix (String lod4ImplicitGeometryTranformationMatrix);    
}

/*
 * Concrete CityFurniture that keeps every attribute in its own private field: each getter returns
 * its field, and each setter overwrites that field. Fields start as null, so any value that was
 * never set reads back as null. Values are not validated, copied or cross-checked between levels.
 * For example, an implicit representation can be set for level 2 with no reference point or
 * matrix. Instances come from CityFurnitureFactory.createCityFurniture, and no synchronisation is
 * used around the plain fields.
 */
package oracle.spatial.citygml.model.cityfurniture.impl;

import oracle.spatial.citygml.model.cityfurniture.CityFurniture;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.ImplicitGeometry;
import oracle.spatial.geometry.JGeometry;

public class CityFurnitureImpl extends CityFurniture {
	/**
	 * className and function are stored exactly as passed, so null and empty strings are both
	 * accepted.
	 */
	private String                   className;
	private String                   function;
	/**
	 * One geometry field per level of detail; lod1 to lod4 are independent, and any of them may be
	 * null.
	 */
	private AbstractGeometry         lod1Geometry;
	private AbstractGeometry         lod2Geometry;
	private AbstractGeometry         lod3Geometry;
	private AbstractGeometry         lod4Geometry;
	/**
	 * Terrain intersections use JGeometry, unlike the lodNGeometry fields, which are typed as
	 * AbstractGeometry.
	 */
	private JGeometry                lod1TerrainIntersection;
	private JGeometry                lod2TerrainIntersection;
	private JGeometry                lod3TerrainIntersection;
	private JGeometry                lod4TerrainIntersection;
	/**
	 * Implicit representation for each level; the matching reference point and matrix live in the
	 * two field groups below under the same level number.
	 */
	private ImplicitGeometry         lod1ImplicitGeometryRepresentation;
	private ImplicitGeometry         lod2ImplicitGeometryRepresentation;
	private ImplicitGeometry         lod3ImplicitGeometryRepresentation;
	private ImplicitGeometry         lod4ImplicitGeometryRepresentation;
	private JGeometry                lod1ImplicitGeometryRefPoint;
	private JGeometry                lod2ImplicitGeometryRefPoint;
	private JGeometry                lod3ImplicitGeometryRefPoint;
	private JGeometry                lod4ImplicitGeometryRefPoint;
	/**
	 * Matrices are held as raw strings, and nothing in this class parses them or checks their
	 * form.
	 */
	private String                   lod1ImplicitGeometryTranformationMatrix;
	private String                   lod2ImplicitGeometryTranformationMatrix;
	private String                   lod3ImplicitGeometryTranformationMatrix;
	private String                   lod4ImplicitGeometryTranformationMatrix;	

	@Override
	public String   getClassName () {
		return this.className;
	}

	/**
	 * Stores the reference as given, so passing null clears the class name.
	 */
	@Override
	public void     setClassName (String className) {
		this.className = className;
	}

	@Override
	public String   getFunction () {
		return this.function;
	}

	@Override
	public void     setFunction (String function) {
		this.function = function;
	}

	@Override
	public AbstractGeometry getLoD1Geometry () {
		return this.lod1Geometry;
	}

	/**
	 * Replaces any earlier level 1 geometry. The object passed in is kept by reference, so later
	 * changes to it show through getLoD1Geometry.
	 */
	@Override
	public void             setLoD1Geometry (AbstractGeometry lod1Geometry) {
		this.lod1Geometry = lod1Geometry;
	}

	@Override
	public AbstractGeometry getLoD2Geometry () {
		return this.lod2Geometry;
	}

	@Override
	public void             setLoD2Geometry (AbstractGeometry lod2Geometry) {
		this.lod2Geometry = lod2Geometry;
	}	

	@Override
	public AbstractGeometry getLoD3Geometry () {
		return this.lod3Geometry;
	}

	@Override
	public void             setLoD3Geometry (AbstractGeometry lod3Geometry) {
		this.lod3Geometry = lod3Geometry;
	}
	
	@Override
	public AbstractGeometry getLoD4Geometry () {
		return this.lod4Geometry;
	}
	
	@Override
	public void             setLoD4Geometry (AbstractGeometry lod4Geometry) {
		this.lod4Geometry = lod4Geometry;
	}
	
	@Override
	public JGeometry getLoD1TerrainIntersection () {
		return this.lod1TerrainIntersection;
	}

	/**
	 * Each terrain intersection setter writes only its own level's field, so setting level 1
	 * leaves levels 2 to 4 as they were.
	 */
	@Override
	public void      setLoD1TerrainIntersection (JGeometry lod1TerrainIntersection) {
		this.lod1TerrainIntersection = lod1TerrainIntersection;
	}
	
	@Override
	public JGeometry getLoD2TerrainIntersection () {
		return this.lod2TerrainIntersection;
	}	

	@Override
	public void      setLoD2TerrainIntersection (JGeometry lod2TerrainIntersection) {
		this.lod2TerrainIntersection = lod2TerrainIntersection;
	}
	
	@Override
	public JGeometry getLoD3TerrainIntersection () {
		return this.lod3TerrainIntersection;
	}	

	@Override
	public void      setLoD3TerrainIntersection (JGeometry lod3TerrainIntersection) {
		this.lod3TerrainIntersection = lod3TerrainIntersection;
	}
	
	@Override
	public JGeometry getLoD4TerrainIntersection () {
		return this.lod4TerrainIntersection;
	}	
	
	@Override
	public void      setLoD4TerrainIntersection (JGeometry lod4TerrainIntersection) {
		this.lod4TerrainIntersection = lod4TerrainIntersection;
	}	

	@Override
	public ImplicitGeometry getLoD1ImplicitRepresentation () {
		return this.lod1ImplicitGeometryRepresentation;
	}

	@Override
	public void             setLoD1ImplicitRepresetation (ImplicitGeometry lod1ImplicitGeometryRepresentation) {
		this.lod1ImplicitGeometryRepresentation = lod1ImplicitGeometryRepresentation;
	}
	
	@Override
	public ImplicitGeometry getLoD2ImplicitRepresentation () {
		return this.lod2ImplicitGeometryRepresentation;
	}	

	@Override
	public void             setLoD2ImplicitRepresetation(ImplicitGeometry lod2ImplicitGeometryRepresentation) {
		this.lod2ImplicitGeometryRepresentation = lod2ImplicitGeometryRepresentation;
	}
	
	@Override
	public ImplicitGeometry getLoD3ImplicitRepresentation () {
		return this.lod3ImplicitGeometryRepresentation;
	}	

	@Override
	public void             setLoD3ImplicitRepresetation (ImplicitGeometry lod3ImplicitGeometryRepresentation) {
		this.lod3ImplicitGeometryRepresentation = lod3ImplicitGeometryRepresentation;
	}
	
	@Override
	public ImplicitGeometry getLoD4ImplicitRepresentation () {
		return this.lod4ImplicitGeometryRepresentation;
	}	

	@Override
	public void             setLoD4ImplicitRepresetation (ImplicitGeometry lod4ImplicitGeometryRepresentation) {
		this.lod4ImplicitGeometryRepresentation = lod4ImplicitGeometryRepresentation;
	}
	
	@Override
	public JGeometry getLoD1ImplicitGeometryRefPoint () {
	    return this.lod1ImplicitGeometryRefPoint;
	}

	/**
	 * The level 1 reference point is set independently of setLoD1ImplicitRepresetation, and
	 * setting one never fills or clears the other.
	 */
	@Override
	public void      setLoD1ImplicitGeometryRefPoint (JGeometry lod1ImplicitGeometryRefPoint) {
		this.lod1ImplicitGeometryRefPoint = lod1ImplicitGeometryRefPoint;
	}

	@Override
	public JGeometry getLoD2ImplicitGeometryRefPoint () {
		return this.lod2ImplicitGeometryRefPoint;
	}

	@Override
	public void      setLoD2ImplicitGeometryRefPoint (JGeometry lod2ImplicitGeometryRefPoint) {
		this.lod2ImplicitGeometryRefPoint = lod2ImplicitGeometryRefPoint;
	}
	
	@Override
	public JGeometry getLoD3ImplicitGeometryRefPoint () {
		return this.lod3ImplicitGeometryRefPoint;
	}

	@Override
	public void      setLoD3ImplicitGeometryRefPoint (JGeometry lod3ImplicitGeometryRefPoint) {
		this.lod3ImplicitGeometryRefPoint = lod3ImplicitGeometryRefPoint;
	}
	
	@Override
	public JGeometry getLoD4ImplicitGeometryRefPoint () {
		return this.lod4ImplicitGeometryRefPoint;
	}    
	
	@Override
	public void      setLoD4ImplicitGeometryRefPoint (JGeometry lod4ImplicitGeometryRefPoint) {
		this.lod4ImplicitGeometryRefPoint = lod4ImplicitGeometryRefPoint;
	}
	
	@Override
	public String getLoD1ImplicitGeometryTranformationMatrix () {
		return this.lod1ImplicitGeometryTranformationMatrix;
	}

	/**
	 * Writes the field that getLoD1ImplicitGeometryTranformationMatrix reads. The setter and
	 * getter names differ, so both must keep the spellings the abstract class declares.
	 */
	@Override
	public void   setLoD1mplicitGeometryTranformationMatrix (String lod1ImplicitGeometryTranformationMatrix) {
		this.lod1ImplicitGeometryTranformationMatrix = lod1ImplicitGeometryTranformationMatrix;
	}

	@Override
	public String getLoD2ImplicitGeometryTranformationMatrix () {
		return this.lod2ImplicitGeometryTranformationMatrix;
	}

	@Override
	public void   setLoD2mplicitGeometryTranformationMatrix (String lod2ImplicitGeometryTranformationMatrix) {
		this.lod2ImplicitGeometryTranformationMatrix = lod2ImplicitGeometryTranformationMatrix;
	}	

	@Override
	public String getLoD3ImplicitGeometryTranformationMatrix () {
		return this.lod3ImplicitGeometryTranformationMatrix;
	}

	@Override
	public void   setLoD3mplicitGeometryTranformationMatrix (String lod3ImplicitGeometryTranformationMatrix) {
		this.lod3ImplicitGeometryTranformationMatrix = lod3ImplicitGeometryTranformationMatrix;
	}		
	
	@Override
	public String getLoD4ImplicitGeometryTranformationMatrix () {
		return this.lod4ImplicitGeometryTranformationMatrix;
	}

	/**
	 * Like the other setters, this overwrites the level 4 matrix without checking that a level 4
	 * implicit representation or reference point has been set.
	 */
	@Override
	public void   setLoD4mplicitGeometryTranformationMatrix (String lod4ImplicitGeometryTranformationMatrix) {
		this.lod4ImplicitGeometryTranformationMatrix = lod4ImplicitGeometryTranformationMatrix;
	}
}

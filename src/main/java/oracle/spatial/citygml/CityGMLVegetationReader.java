package oracle.spatial.citygml;

import oracle.spatial.citygml.model.vegetation.PlantCover;
import oracle.spatial.citygml.model.vegetation.SolitaryVegetationObject;

/**
 * PlantCover and SolitaryVegetationObject both use "class" and "function". The enclosing element
 * decides which object a value is stored on.
 */
public interface CityGMLVegetationReader {

	public static final String VEGETATION_PLANT_COVER = "PlantCover";
	public static final String VEGETATION_PLANT_COVER_CLASS = "class";
	public static final String VEGETATION_PLANT_COVER_FUNCTION = "function";
	public static final String VEGETATION_PLANT_COVER_AVERAGE_HEIGHT = "averageHeight";

	/**
	 * PlantCover has multi-surfaces for levels of detail 1 through 4 but multi-solids only for
	 * levels 1 through 3. There is no lod4MultiSolid name.
	 */
	public static final String VEGETATION_PLANT_COVER_LOD1_MULTI_SURFACE = "lod1MultiSurface";
	public static final String VEGETATION_PLANT_COVER_LOD2_MULTI_SURFACE = "lod2MultiSurface";
	public static final String VEGETATION_PLANT_COVER_LOD3_MULTI_SURFACE = "lod3MultiSurface";
	public static final String VEGETATION_PLANT_COVER_LOD4_MULTI_SURFACE = "lod4MultiSurface";
	public static final String VEGETATION_PLANT_COVER_LOD1_MULTI_SOLID = "lod1MultiSolid";
	public static final String VEGETATION_PLANT_COVER_LOD2_MULTI_SOLID = "lod2MultiSolid";
	public static final String VEGETATION_PLANT_COVER_LOD3_MULTI_SOLID = "lod3MultiSolid";

	public static final String VEGETATION_SOLITARY_VEGETATION_OBJECT = "SolitaryVegetationObject";
	public static final String VEGETATION_SOLITARY_VEGETATION_OBJECT_CLASS = "class";
	public static final String VEGETATION_SOLITARY_VEGETATION_OBJECT_FUNCTION = "function";
	public static final String VEGETATION_SOLITARY_VEGETATION_OBJECT_SPECIES = "species";
	public static final String VEGETATION_SOLITARY_VEGETATION_OBJECT_HEIGHT = "height";
	public static final String VEGETATION_SOLITARY_VEGETATION_OBJECT_TRUNK_DIAMETER = "trunkDiameter";
	public static final String VEGETATION_SOLITARY_VEGETATION_OBJECT_CROWN_DIAMETER = "crownDiameter";

	/**
	 * For each level of detail 1 through 4, a solitary object can have explicit geometry, or an
	 * implicit representation built from CityGMLReader's ImplicitGeometry names.
	 */
	public static final String VEGETATION_SOLITARY_VEGETATION_OBJECT_LOD1_GEOMETRY = "lod1Geometry";
	public static final String VEGETATION_SOLITARY_VEGETATION_OBJECT_LOD2_GEOMETRY = "lod2Geometry";
	public static final String VEGETATION_SOLITARY_VEGETATION_OBJECT_LOD3_GEOMETRY = "lod3Geometry";
	public static final String VEGETATION_SOLITARY_VEGETATION_OBJECT_LOD4_GEOMETRY = "lod4Geometry";
	public static final String VEGETATION_SOLITARY_VEGETATION_OBJECT_LOD1_IMPLICIT_REPRESENTATION = "lod1ImplicitRepresentation";
	public static final String VEGETATION_SOLITARY_VEGETATION_OBJECT_LOD2_IMPLICIT_REPRESENTATION = "lod2ImplicitRepresentation";
	public static final String VEGETATION_SOLITARY_VEGETATION_OBJECT_LOD3_IMPLICIT_REPRESENTATION = "lod3ImplicitRepresentation";
	public static final String VEGETATION_SOLITARY_VEGETATION_OBJECT_LOD4_IMPLICIT_REPRESENTATION = "lod4ImplicitRepresentation";

	/**
	 * Read the plant cover XML element from the CityGML document given the
	 * current reader position in the document.
	 *
	 * @return a java representation of the plant cover XML model data
	 *
	 * @throws ReaderException
	 */
	public PlantCover readPlantCover() throws ReaderException;

	/**
	 * Read the solitary vegetation object XML element from the CityGML document
	 * given the current reader position in the document.
	 *
	 * @return a java representation of the solitary vegetation object XML model data
	 *
	 * @throws ReaderException
	 */
	public SolitaryVegetationObject readSolitaryVegetationObject()
			throws ReaderException;
}

package oracle.spatial.citygml;

import oracle.spatial.citygml.model.building.Building;

/**
 * Reads the CityGML building module. A Building and its BuildingParts share every property name
 * below; the enclosing element decides which object a value is stored on. The thematic surface and
 * opening element names are the type strings of ThematicSurface and Opening.
 */
public interface CityGMLBuildingReader {

	public static final String BUILDING = "Building";
	public static final String BUILDING_PART = "BuildingPart";
	public static final String BUILDING_CLASS = "class";
	public static final String BUILDING_FUNCTION = "function";
	public static final String BUILDING_USAGE = "usage";
	public static final String BUILDING_YEAR_OF_CONSTRUCTION = "yearOfConstruction";
	public static final String BUILDING_YEAR_OF_DEMOLITION = "yearOfDemolition";
	public static final String BUILDING_ROOF_TYPE = "roofType";
	public static final String BUILDING_MEASURED_HEIGHT = "measuredHeight";
	public static final String BUILDING_STOREYS_ABOVE_GROUND = "storeysAboveGround";
	public static final String BUILDING_STOREYS_BELOW_GROUND = "storeysBelowGround";
	public static final String BUILDING_STOREY_HEIGHTS_ABOVE_GROUND = "storeyHeightsAboveGround";
	public static final String BUILDING_STOREY_HEIGHTS_BELOW_GROUND = "storeyHeightsBelowGround";

	/**
	 * A solid and a multi-surface of the same level share one geometry slot. Multi-curves exist
	 * only for levels 2 through 4, terrain intersections for levels 1 through 4.
	 */
	public static final String BUILDING_LOD1_SOLID = "lod1Solid";
	public static final String BUILDING_LOD2_SOLID = "lod2Solid";
	public static final String BUILDING_LOD3_SOLID = "lod3Solid";
	public static final String BUILDING_LOD4_SOLID = "lod4Solid";
	public static final String BUILDING_LOD1_MULTI_SURFACE = "lod1MultiSurface";
	public static final String BUILDING_LOD2_MULTI_SURFACE = "lod2MultiSurface";
	public static final String BUILDING_LOD3_MULTI_SURFACE = "lod3MultiSurface";
	public static final String BUILDING_LOD4_MULTI_SURFACE = "lod4MultiSurface";
	public static final String BUILDING_LOD2_MULTI_CURVE = "lod2MultiCurve";
	public static final String BUILDING_LOD3_MULTI_CURVE = "lod3MultiCurve";
	public static final String BUILDING_LOD4_MULTI_CURVE = "lod4MultiCurve";
	public static final String BUILDING_LOD1_TERRAIN_INTERSECTION = "lod1TerrainIntersection";
	public static final String BUILDING_LOD2_TERRAIN_INTERSECTION = "lod2TerrainIntersection";
	public static final String BUILDING_LOD3_TERRAIN_INTERSECTION = "lod3TerrainIntersection";
	public static final String BUILDING_LOD4_TERRAIN_INTERSECTION = "lod4TerrainIntersection";

	public static final String BUILDING_OUTER_BUILDING_INSTALLATION = "outerBuildingInstallation";
	public static final String BUILDING_INTERIOR_BUILDING_INSTALLATION = "interiorBuildingInstallation";
	public static final String BUILDING_BOUNDED_BY = "boundedBy";
	public static final String BUILDING_INTERIOR_ROOM = "interiorRoom";
	public static final String BUILDING_CONSISTS_OF_BUILDING_PART = "consistsOfBuildingPart";
	public static final String BUILDING_ADDRESS = "address";

	/**
	 * An outer installation has geometry for levels 2 through 4, an interior one for level 4 only.
	 */
	public static final String BUILDING_INSTALLATION = "BuildingInstallation";
	public static final String BUILDING_INT_BUILDING_INSTALLATION = "IntBuildingInstallation";
	public static final String BUILDING_LOD2_GEOMETRY = "lod2Geometry";
	public static final String BUILDING_LOD3_GEOMETRY = "lod3Geometry";
	public static final String BUILDING_LOD4_GEOMETRY = "lod4Geometry";

	public static final String BUILDING_OPENING = "opening";

	public static final String BUILDING_ROOM = "Room";
	public static final String BUILDING_ROOM_INTERIOR_FURNITURE = "interiorFurniture";
	public static final String BUILDING_ROOM_INSTALLATION = "roomInstallation";
	public static final String BUILDING_FURNITURE = "BuildingFurniture";
	public static final String BUILDING_LOD4_IMPLICIT_REPRESENTATION = "lod4ImplicitRepresentation";

	/**
	 * An address holds one xAL AddressDetails element, kept whole as the address's xAL source,
	 * and an optional multi-point.
	 */
	public static final String ADDRESS = "Address";
	public static final String ADDRESS_XAL_ADDRESS = "xalAddress";
	public static final String ADDRESS_MULTI_POINT = "multiPoint";

	/**
	 * Read the building XML element, with its parts, installations, thematic surfaces, rooms and
	 * addresses, given the current reader position in the document.
	 *
	 * @return a java representation of the building XML model data
	 *
	 * @throws ReaderException
	 */
	public Building readBuilding() throws ReaderException;
}

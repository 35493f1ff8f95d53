/*
 * Declares the abstract contract for a thematic boundary surface of a building or room. It holds a
 * type string, building and room IDs, multi-surfaces for LOD 2 to 4 and a list of openings.
 */
package oracle.spatial.citygml.model.building;

import java.util.List;

import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.MultiSurface;

public abstract class ThematicSurface extends CityObject {
	/**
	 * String constants for the type field.
	 */
	public static final String TYPE_CEILING_SURFACE = "CeilingSurface";

	public static final String TYPE_CLOSURE_SURFACE = "ClosureSurface";

	public static final String TYPE_FLOOR_SURFACE = "FloorSurface";

	public static final String TYPE_GROUND_SURFACE = "GroundSurface";

	public static final String TYPE_INTERIOR_WALL_SURFACE = "InteriorWallSurface";

	public static final String TYPE_ROOF_SURFACE = "RoofSurface";

	public static final String TYPE_WALL_SURFACE = "WallSurface";

	public abstract String getType();

	public abstract void setType(String type);

	/**
	 * ID getters return boxed Long, while the setters take primitive long.
	 */
	public abstract Long getBuildingId();

	public abstract void setBuildingId(long buildingId);

	public abstract Long getRoomId();

	public abstract void setRoomId(long roomId);

	/**
	 * This getter returns AbstractGeometry, while its setter and the LOD 3 and LOD 4 getters use
	 * MultiSurface.
	 */
	public abstract AbstractGeometry getLod2MultiSurface();

	public abstract void setLod2MultiSurface(MultiSurface lod2MultiSurface);

	public abstract MultiSurface getLod3MultiSurface();

	public abstract void setLod3MultiSurface(MultiSurface lod3MultiSurface);

	public abstract MultiSurface getLod4MultiSurface();

	public abstract void setLod4MultiSurface(MultiSurface lod4MultiSurface);

	/**
	 * Openings are kept as a whole list and replaced only through setOpenings.
	 */
	public abstract List<Opening> getOpenings();

	public abstract void setOpenings(List<Opening> openings);
}

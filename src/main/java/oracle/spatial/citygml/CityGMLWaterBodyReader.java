/*
 * Defines how WaterBody features and their boundary surfaces are read from a CityGML source, along
 * with the element local names a reader matches. Both read methods take no argument, so they read
 * from whatever input position the implementation holds, and they report failures as
 * ReaderException.
 */
package oracle.spatial.citygml;

import oracle.spatial.citygml.model.waterbody.WaterBody;
import oracle.spatial.citygml.model.waterbody.WaterBoundarySurface;

public interface CityGMLWaterBodyReader {
	
	/**
	 *
	 * Water body 
	 *
	 */

	public static final String WATER_BODY = "WaterBody";

	public static final String WATER_BODY_CLASS = "class";

	public static final String WATER_BODY_FUNCTION = "function";

	public static final String WATER_BODY_USAGE = "usage";

	/**
	 * LOD0 and LOD1 take curve and surface aggregates, while LOD1 to LOD4 take solids, so LOD1 has
	 * three possible geometry elements.
	 */
	public static final String WATER_BODY_LOD0_MULTI_CURVE = "lod0MultiCurve";

	public static final String WATER_BODY_LOD0_MULTI_SURFACE = "lod0MultiSurface";

	public static final String WATER_BODY_LOD1_MULTI_CURVE = "lod1MultiCurve";

	public static final String WATER_BODY_LOD1_MULTI_SURFACE  = "lod1MultiSurface";

	public static final String WATER_BODY_LOD1_SOLID = "lod1Solid";

	public static final String WATER_BODY_LOD2_SOLID  = "lod2Solid";

	public static final String WATER_BODY_LOD3_SOLID = "lod3Solid";

	public static final String WATER_BODY_LOD4_SOLID = "lod4Solid";

	public static final String WATER_BODY_BOUNDED_BY = "boundedBy";

	/**
	 * Names of the three kinds of bounding surface; their surface geometry is named only for LOD2
	 * to LOD4 below, with no LOD1 entry.
	 */
	public static final String WATER_BODY_WATER_CLOSURE_SURFACE  = "WaterClosureSurface";

	public static final String WATER_BODY_WATER_GROUND_SURFACE = "WaterGroundSurface";

	public static final String WATER_BODY_WATER_SURFACE = "WaterSurface";

	public static final String WATER_BODY_WATER_BOUNDARY_SURFACE_LOD2_SURFACE  = "lod2Surface";

	public static final String WATER_BODY_WATER_BOUNDARY_SURFACE_LOD3_SURFACE  = "lod3Surface";

	public static final String WATER_BODY_WATER_BOUNDARY_SURFACE_LOD4_SURFACE  = "lod4Surface";

	public static final String WATER_BODY_WATER_LEVEL  = "waterLevel";

	WaterBody readWaterBody() throws ReaderException;

	WaterBoundarySurface readWaterBoundarySurface() throws ReaderException;

}

package oracle.spatial.citygml;

import oracle.spatial.citygml.model.landuse.LandUse;

/**
 * These names repeat CityGMLLandUseWriter's. Change both together, or written documents use names
 * this reader does not match.
 */
public interface CityGMLLandUseReader {
	public static final String LAND_USE = "LandUse";
	public static final String LAND_USE_CLASS = "class";
	public static final String LAND_USE_FUNCTION = "function";
	public static final String LAND_USE_USAGE = "usage";
	/**
	 * Land use is the only module here with a level-of-detail 0 multi-surface. One name exists for
	 * each level, 0 through 4.
	 */
	public static final String LAND_USE_LOD0_MULTI_SURFACE = "lod0MultiSurface";
	public static final String LAND_USE_LOD1_MULTI_SURFACE = "lod1MultiSurface";
	public static final String LAND_USE_LOD2_MULTI_SURFACE = "lod2MultiSurface";
	public static final String LAND_USE_LOD3_MULTI_SURFACE = "lod3MultiSurface";
	public static final String LAND_USE_LOD4_MULTI_SURFACE = "lod4MultiSurface";

	/**
	 * Read the land use module XML element given the current reader position in
	 * the document.
	 *
	 * @return a java representation of the land use XML model data
	 *
	 * @throws ReaderException
	 */
	public LandUse readLandUse() throws ReaderException;
}

package oracle.spatial.citygml;

import javax.xml.stream.XMLStreamException;

import oracle.spatial.citygml.model.landuse.LandUse;

/**
 * Defined to contain XML Element final variables for use when writing a land use
 * module into XML.
 */
public interface CityGMLLandUseWriter {
	/**
	 * Identical to the names in CityGMLLandUseReader. Editing one set alone makes the writer emit
	 * elements the reader never looks for.
	 */
	public static final String LAND_USE = "LandUse";
	public static final String LAND_USE_CLASS = "class";
	public static final String LAND_USE_FUNCTION = "function";
	public static final String LAND_USE_USAGE = "usage";
	/**
	 * One element name per level of detail, 0 through 4, each holding a multi-surface.
	 */
	public static final String LAND_USE_LOD0_MULTI_SURFACE = "lod0MultiSurface";
	public static final String LAND_USE_LOD1_MULTI_SURFACE = "lod1MultiSurface";
	public static final String LAND_USE_LOD2_MULTI_SURFACE = "lod2MultiSurface";
	public static final String LAND_USE_LOD3_MULTI_SURFACE = "lod3MultiSurface";
	public static final String LAND_USE_LOD4_MULTI_SURFACE = "lod4MultiSurface";

	/**
	 * Write the land use module XML.
	 *
	 * @param landUse
	 *            XML model data object representation of land use module
	 * @throws XMLStreamException
	 */
	public void writeLandUse(LandUse landUse)
			throws XMLStreamException;

}

/*
 * Defines the output side for WaterBody features and their boundary surfaces, writing each
 * supplied model object to an XML stream. Its element name constants repeat, value for value,
 * those of the water body reader interface, so what one side reads the other writes under the same
 * names.
 */
package oracle.spatial.citygml;

import javax.xml.stream.XMLStreamException;

import oracle.spatial.citygml.model.waterbody.WaterBody;
import oracle.spatial.citygml.model.waterbody.WaterBoundarySurface;

public interface CityGMLWaterBodyWriter {

	/**
	 *
	 * Water body 
	 *
	 */

	public static final String WATER_BODY = "WaterBody";

	public static final String WATER_BODY_CLASS = "class";

	public static final String WATER_BODY_FUNCTION = "function";

	public static final String WATER_BODY_USAGE = "usage";

	public static final String WATER_BODY_LOD0_MULTI_CURVE = "lod0MultiCurve";

	public static final String WATER_BODY_LOD0_MULTI_SURFACE = "lod0MultiSurface";

	public static final String WATER_BODY_LOD1_MULTI_CURVE = "lod1MultiCurve";

	public static final String WATER_BODY_LOD1_MULTI_SURFACE  = "lod1MultiSurface";

	public static final String WATER_BODY_LOD1_SOLID = "lod1Solid";

	public static final String WATER_BODY_LOD2_SOLID  = "lod2Solid";

	public static final String WATER_BODY_LOD3_SOLID = "lod3Solid";

	public static final String WATER_BODY_LOD4_SOLID = "lod4Solid";

	/**
	 * boundedBy is followed by the three surface element type names, and the geometry of each is
	 * named by one of the lod2 to lod4 surface constants.
	 */
	public static final String WATER_BODY_BOUNDED_BY = "boundedBy";

	public static final String WATER_BODY_WATER_CLOSURE_SURFACE  = "WaterClosureSurface";

	public static final String WATER_BODY_WATER_GROUND_SURFACE = "WaterGroundSurface";

	public static final String WATER_BODY_WATER_SURFACE = "WaterSurface";

	public static final String WATER_BODY_WATER_BOUNDARY_SURFACE_LOD2_SURFACE  = "lod2Surface";

	public static final String WATER_BODY_WATER_BOUNDARY_SURFACE_LOD3_SURFACE  = "lod3Surface";

	public static final String WATER_BODY_WATER_BOUNDARY_SURFACE_LOD4_SURFACE  = "lod4Surface";

	public static final String WATER_BODY_WATER_LEVEL  = "waterLevel";

	/**
	 * Failures come out as XMLStreamException from the stream rather than as the ReaderException
	 * used on the reading side.
	 */
	void writeWaterBody(WaterBody waterBody) throws XMLStreamException;

	void writeWaterBoundarySurface(WaterBoundarySurface waterBoundarySurface) throws XMLStreamException;

}

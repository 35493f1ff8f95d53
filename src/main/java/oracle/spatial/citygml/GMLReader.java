package oracle.spatial.citygml;

import java.util.List;

import javax.xml.stream.XMLStreamException;

import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.AbstractRing;
import oracle.spatial.citygml.model.core.AbstractSurface;
import oracle.spatial.citygml.model.core.CompositeCurve;
import oracle.spatial.citygml.model.core.CompositeSolid;
import oracle.spatial.citygml.model.core.Exterior;
import oracle.spatial.citygml.model.core.Interior;
import oracle.spatial.citygml.model.core.LineString;
import oracle.spatial.citygml.model.core.MultiCurve;
import oracle.spatial.citygml.model.core.MultiSolid;
import oracle.spatial.citygml.model.core.MultiSurface;
import oracle.spatial.citygml.model.core.Point;
import oracle.spatial.citygml.model.core.Polygon;
import oracle.spatial.citygml.model.core.Solid;
import oracle.spatial.citygml.model.core.SurfaceDescriptor;
import oracle.spatial.citygml.model.core.Triangle;
import oracle.spatial.citygml.model.core.TriangulatedSurface;
import oracle.spatial.geometry.JGeometry;

/**
 *
 * This the the main interface used to read GML geometries.
 *
 */
public interface GMLReader {

    /**
     *
     * GML XML elements
     *
     */

    public static final String GML_NAMESPACE = "http://www.opengis.net/gml";

    /**
     * gml:id is an attribute in the GML namespace. xlink:href values elsewhere point back to it,
     * usually as "#" followed by the id.
     */
    public static final String GML_ID_ATTRIBUTE = "id";

    public static final String GML_DESCRIPTION_ELEMENT = "description";

    public static final String GML_NAME_ELEMENT = "name";

    /**
     * These dictionary name elements substitute for gml:name in the GML 3.1 schema, so a name may
     * arrive under any of them.
     */
    public static final String GML_COORDINATE_OPERATION_NAME_ELEMENT = "coordinateOperationName";

    public static final String GML_CS_NAME_ELEMENT = "csName";

    public static final String GML_DATUM_NAME_ELEMENT = "datumName";

    public static final String GML_ELLIPSOID_NAME_ELEMENT = "ellipsoidName";

    public static final String GML_GROUP_NAME_ELEMENT = "groupName";

    public static final String GML_MERIDIAN_NAME_ELEMENT = "meridianName";

    public static final String GML_METHOD_NAME_ELEMENT = "methodName";

    public static final String GML_PARAMETER_NAME_ELEMENT = "parameterName";

    /**
     * In GML instances, srsName occurs as an attribute on geometries and envelopes.
     */
    public static final String GML_SRS_NAME_ELEMENT = "srsName";

    /**
     * srsDimension groups flat coordinate lists. Six numbers with srsDimension 3 are two points;
     * with srsDimension 2 they are three points.
     */
    public static final String GML_SRS_DIMENSION_ATTRIBUTE = "srsDimension";

    /**
     * axisLabels and uomLabels are space-separated lists with one entry per axis, such as "x y z"
     * for srsDimension 3.
     */
    public static final String GML_SRS_AXIS_LABELS_ATTRIBUTE = "axisLabels";

    public static final String GML_SRS_UOM_LABELS_ATTRIBUTE = "uomLabels";

    /**
     * codeSpace qualifies a name value by the authority or vocabulary it comes from.
     */
    public static final String GML_CODESPACE_ATTRIBUTE = "codeSpace";

    public static final String GML_REMOTE_SCHEMA = "remoteSchema";

    public static final String GML_BOUNDED_BY_ELEMENT = "boundedBy";

    /**
     * Envelope and EnvelopeWithTimePeriod both go through retrieveGMLEnvelopeGeometry; the latter
     * adds time positions to the same two corners.
     */
    public static final String GML_ENVELOPE = "Envelope";

    public static final String GML_ENVELOPE_WITH_TIME_PERIOD = "EnvelopeWithTimePeriod";
    
    /**
     * gml:Null is the boundedBy alternative to an envelope when no extent is given.
     */
    public static final String GML_NULL = "Null";

    /**
     * The lower and upper corners hold the minimum and maximum of each axis, e.g. (0 0 0) and (10
     * 5 3).
     */
    public static final String GML_LOWER_CORNER = "lowerCorner";

    public static final String GML_UPPER_CORNER = "upperCorner";

    /**
     * coord, with X, Y and optional Z children, is the older point form, so a coord yields two or
     * three values.
     */
    public static final String GML_COORD_ELEMENT = "coord";

    public static final String GML_COORD_X_ELEMENT = "X";

    public static final String GML_COORD_Y_ELEMENT = "Y";

    public static final String GML_COORD_Z_ELEMENT = "Z";

    /**
     * pos holds one point. posList holds many, flattened: "0 0 10 0 10 5" is three 2D points.
     */
    public static final String GML_POS_ELEMENT = "pos";

    /**
     * coordinates uses commas between values and spaces between tuples by default, e.g. "0,0 10,0
     * 10,5".
     */
    public static final String GML_COORDINATES_ELEMENT = "coordinates";

    public static final String GML_POS_LIST_ELEMENT = "posList";

    public static final String GML_TIME_POSITION = "timePosition";

    /**
     * featureMember wraps one feature; featureMembers wraps several.
     */
    public static final String GML_FEATURE_MEMBER = "featureMember";

    public static final String GML_FEATURE_MEMBERS = "featureMembers";

    /**
     * A polygon has exactly one exterior ring and zero or more interior rings as holes.
     */
    public static final String GML_EXTERIOR_ELEMENT = "exterior";

    public static final String GML_INTERIOR_ELEMENT = "interior";

    public static final String GML_SOLID_ELEMENT = "Solid";

    public static final String GML_MULTI_SOLID_ELEMENT = "MultiSolid";

    /**
     * The singular member elements wrap one geometry each; the plural forms wrap a list of
     * geometries.
     */
    public static final String GML_SOLID_MEMBER_ELEMENT = "solidMember";

    public static final String GML_SOLID_MEMBERS_ELEMENT = "solidMembers";

    public static final String GML_COMPOSITE_SOLID_ELEMENT = "CompositeSolid";

    public static final String GML_COMPOSITE_SURFACE_ELEMENT = "CompositeSurface";

    public static final String GML_SURFACE_MEMBER_ELEMENT = "surfaceMember";

    public static final String GML_SURFACE_MEMBERS_ELEMENT = "surfaceMembers";

    public static final String GML_POLYGON_ELEMENT = "Polygon";

    /**
     * A LinearRing is closed: it has at least four positions, with the first equal to the last. A
     * triangle, for example, is 0 0, 1 0, 0 1, 0 0.
     */
    public static final String GML_LINEAR_RING_ELEMENT = "LinearRing";

    public static final String GML_MULTI_SURFACE_ELEMENT = "MultiSurface";

    /**
     * OrientableSurface wraps a base surface with an orientation sign; "-" reverses its direction.
     */
    public static final String GML_ORIENTABLE_SURFACE_ELEMENT = "OrientableSurface";

    public static final String GML_SURFACE_ELEMENT = "Surface";

    public static final String GML_MULTI_CURVE_ELEMENT = "MultiCurve";

    public static final String GML_CURVE_MEMBER_ELEMENT = "curveMember";

    public static final String GML_CURVE_MEMBERS_ELEMENT = "curveMembers";

    public static final String GML_COMPOSITE_CURVE_ELEMENT = "CompositeCurve";

    /**
     * A Curve is made of segments, each a LineStringSegment when straight.
     */
    public static final String GML_CURVE_ELEMENT = "Curve";

    public static final String GML_POINT_ELEMENT = "Point";

    public static final String GML_LINE_STRING_ELEMENT = "LineString";

    public static final String GML_LINE_STRING_SEGMENT_ELEMENT = "LineStringSegment";

    public static final String GML_ORIENTABLE_CURVE_ELEMENT = "OrientableCurve";

    public static final String GML_TRIANGULATED_SURFACE_ELEMENT = "TriangulatedSurface";

    /**
     * trianglePatches and polygonPatches stand in for patches as the container of a surface's
     * patches, so a reader may meet any of the three names.
     */
    public static final String GML_TRIANGLE_PATCHES_ELEMENT  = "trianglePatches";

    public static final String GML_TRIANGLE_ELEMENT = "Triangle";

    /**
     * A Tin is a triangulated surface that may also carry stopLines, breakLines, maxLength and
     * controlPoint.
     */
    public static final String GML_TIN_ELEMENT = "Tin";

    public static final String GML_TIN_STOP_LINES_ELEMENT = "stopLines";

    public static final String GML_TIN_BREAK_LINES_ELEMENT = "breakLines";

    public static final String GML_TIN_MAX_LENGTH_ELEMENT = "maxLength";

    public static final String GML_TIN_CONTROL_POINT_ELEMENT = "controlPoint";

    public static final String GML_POLYGON_PATCHES_ELEMENT = "polygonPatches";

    public static final String GML_PATCHES = "patches";

    /**
     * 
     * Element info and geometry type of a 2D rectangle polygon.
     */
    public static final int[] ELEM_INFO_RECTANGLE_POLYGON = { 1, 1003, 3 };
    /**
     * SDO_GTYPE 2003 is a two-dimensional polygon. It pairs with ELEM_INFO_RECTANGLE_POLYGON {1,
     * 1003, 3}, whose entries are ordinate offset 1, exterior ring 1003, and interpretation 3: a
     * rectangle given by two corners. A lower corner (0,0) and upper corner (10,5) become
     * ordinates {0, 0, 10, 5}.
     */
    public static final int GTYPE_2D_POLYGON = 2003;
    /**
     * href lives in the XLink namespace, not GML_NAMESPACE, so it must be looked up under that
     * namespace.
     */
    public static final String XLINK_REF_ATTRIBUTE = "href";

    /**
     *
     * This method is used to read geometry's gml:id attribute.
     *
     */

    public String readGMLIDAttribute();

    /**
     *
     * This method is used to read the gml:remoteSchema attribute.
     *
     */

    public String readGMLRemoteSchemaAttribute();

    /**
     *
     * This method is used to read the gml:codeSpace attribute.
     *
     */

    public String readGMLCodeSpaceAttribute();

    /**
     *
	 * This method is used to read a generic GML description element.
	 *
	 * @return gml description value.
	 */

    public String readGMLDescriptionElement() throws XMLStreamException;
    
    /**
     *
	 * This method is used to read a generic GML name element value.
	 *
	 * @return gml name value.
	 */

    public String readGMLNameElement() throws XMLStreamException;


    /**
     *
     * This method is used to read multiple generic GML name element values.
     *
     * @return one or more gml name values.
     */

    public List<String> readGMLNames() throws XMLStreamException;

    /**
     *
     * This method is used to read a gml:boundedBy geometry.
     *
     * @throws XMLStreamException
     */

    public JGeometry readGMLBoundedBy() throws XMLStreamException;


    /**
     *
     * This method is used to read any Gometry Object representing a gml:Envelope 
     * or gml:EnvelopeWithTimePeriod.
     *
     * @return geometry object representing an envelope.
     * @throws XMLStreamException
     */

    public JGeometry retrieveGMLEnvelopeGeometry() throws XMLStreamException;

    /**
     *
     * This method is used to read a gml:lowerCorner element value.
     *
     * @return double[] (x, y, z) point values corresponding to the lower corner point.
     * @throws XMLStreamException
     */

    public double[] readGMLLowerCornerElement() throws XMLStreamException;

    /**
     *
     * This method is used to read a gml:upperCorner element value.
     *
     * @return double[] (x, y, z) point values corresponding to the upper corner point.
     * @throws XMLStreamException
     */

    public double[] readGMLUpperCornerElement() throws XMLStreamException;

    /**
     *
     * This method is used to read a gml:pos element value.
     *
     * @return double[] (x, y) or (x, y, z) point values.
     * @throws XMLStreamException
     */

    public double[] readGMLPosElement() throws XMLStreamException;

    /**
     *
     * This method is used to read a gml:coord element value.
     *
     * @return double[] (x, y) or (x, y, z) point values.
     * @throws XMLStreamException
     */

    public double[] readGMLCoordElement() throws XMLStreamException;

    /**
     *
     * This method is used to read a gml:posList element value.
     *
     * @return double[] representing one or more points' (x, y) or (x, y, z) values.
     * @throws XMLStreamException
     */

    public double[] readGMLPosListElement() throws XMLStreamException;

    /**
     *
     * This method is used to read a gml:coordinates element value.
     *
     * @return double[] representing one or more points' (x, y) or (x, y, z) values.
     * @throws XMLStreamException
     */

    public double[] readGMLCoordinatesElement() throws XMLStreamException;

    /**
     *
     * This method is used to read a gml:timePosition element.
     * 
     * @return A time string representing the text value of the element.
     */

    public String readGMLTimePositionElement() throws XMLStreamException;

    /**
     *
     * This method is used to read a gml:Solid geometry.
     *
     * @return Solid geometry object. 
     * @throws XMLStreamException
     */

    public Solid readGMLSolid() throws XMLStreamException;

    /**
     *
     * This method is used to read a gml:CompositeSolid geometry.
     *
     * @return CompositeSolid geometry object.
     * @throws XMLStreamException
     */

    public CompositeSolid readGMLCompositeSolid() throws XMLStreamException;   


    /**
     *
     * This method is used to read a gml:MultiSurface geometry.
     *
     * @return MultiSurface geometry object.
     * @throws XMLStreamException
     */

    public MultiSurface readGMLMultiSurface() throws XMLStreamException;


    /**
     *
     * This method is used to read a gml:MultiCurve geometry.
     *
     * @return MultiCurve geometry object.
     * @throws XMLStreamException
     */

    public MultiCurve readGMLMultiCurve() throws XMLStreamException;


    /**
     *
     * This method is used to read a gml:MultiSolid geometry.
     *
     * @return MultiSolid geometry object.
     * @throws XMLStreamException
     */

    public MultiSolid readGMLMultiSolid() throws XMLStreamException;

    /**
     * 
     * This method is used to read any surface defined in GML.
     * 
     * @return AbstractSurface geometry object. Could be Polygon, Triangle, etc...
     * @throws XMLStreamException
     */
    public AbstractSurface readGMLSurface() throws XMLStreamException;

    /**
     *
     * This method is used to read a gml:surfaceMember geometry.
     *
     * @return SurfaceDescriptor geometry object.
     * @throws XMLStreamException
     */

    public SurfaceDescriptor readGMLSurfaceMember() throws XMLStreamException;

    /**
     * 
     * This method is used to read a gml:Polygon geometry.
     * 
     * @return Polygon geometry object.
     * @throws XMLStreamException
     */
    public Polygon readGMLPolygon() throws XMLStreamException;

    /**
     * 
     * This method is used to read a gml:exterior geometry.
     * 
     * @return Exterior geometry object.
     * @throws XMLStreamException
     */
    public Exterior readGMLExterior() throws XMLStreamException;

    /**
     * 
     * This method is used to read a gml:interior geometry.
     * 
     * @return Interior geometry object.
     * @throws XMLStreamException
     */
    public Interior readGMLInterior() throws XMLStreamException;

    /**
     * 
     * This method is used to read a gml:LinearRing geometry.
     * 
     * @return Ring geometry object.
     * @throws XMLStreamException
     */
    public AbstractRing readGMLRing() throws XMLStreamException;

    /**
     * 
     * This method is used to read a gml:LineString geometry.
     * 
     * @return LineString geometry object.
     * @throws XMLStreamException
     */
    public LineString readGMLLineString() throws XMLStreamException;

    /**
     * 
     * This method is used to read a gml:CompositeCurve geometry.
     * 
     * @return CompositeCurve geometry object.
     * @throws XMLStreamException
     */
    public CompositeCurve readGMLCompositeCurve() throws XMLStreamException;

    /**
     * 
     * This method is used to read a gml:Point geometry.
     * 
     * @return Point geometry object.
     * @throws XMLStreamException
     */
    public Point readGMLPoint() throws XMLStreamException;

    /**
     * 
     * This method is used to read a gml:Triangle geometry.
     * 
     * @return Triangle geometry object.
     * @throws XMLStreamException
     */
    public Triangle readGMLTriangle() throws XMLStreamException;

    /**
     *
     * This method is used to read a gml:TriangulatedSurface geometry.
     * 
     * @return TriangulatedSurface geometry object.
     * @throws XMLStreamException
     */
    public TriangulatedSurface readGMLTriangulatedSurface() throws XMLStreamException;

    /**
     * 
     * This method is used to read generic GML geometries.
     * 
     * @return Geometry object.
     * @throws XMLStreamException
     */
    public AbstractGeometry readGMLGeometry() throws XMLStreamException;

}

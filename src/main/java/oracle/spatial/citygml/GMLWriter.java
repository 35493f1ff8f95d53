/*
 * Declares how GML geometry and metadata are written as XML through the StAX API, along with the
 * GML namespace, prefix and local names such writers need. Attribute writers take plain strings
 * and declare no checked exception. Every element writer declares XMLStreamException, so stream
 * failures reach the caller. Parameter types run from containers (solids, multi-geometries,
 * surfaces) down through polygons, rings and line strings to raw ordinate arrays, and
 * writeGMLGeometry accepts the common AbstractGeometry supertype. The bounding-box and envelope
 * methods take a JGeometry instead of a model object.
 */
package oracle.spatial.citygml;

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

public interface GMLWriter {
  /**
   * Namespace URI that qualifies every GML local name below; GML_PREFIX is the prefix that goes
   * with it.
   */
  public final static String GML_NAMESPACE = "http://www.opengis.net/gml";
  public final static String GML_PREFIX = "gml";
  /**
   * These values are bare local names with no prefix or namespace attached, so a writer has to
   * combine them with GML_NAMESPACE itself.
   */
  public final static String GML_ID_ATTRIBUTE = "id";
  public final static String GML_DESCRIPTION_ELEMENT = "description";
  public final static String GML_NAME_ELEMENT = "name";
  public final static String GML_COORDINATE_OPERATION_NAME_ELEMENT = "coordinateOperationName";
  public final static String GML_CS_NAME_ELEMENT = "csName";
  public final static String GML_DATUM_NAME_ELEMENT = "datumName";
  public final static String GML_ELLIPSOID_NAME_ELEMENT = "ellipsoidName";
  public final static String GML_GROUP_NAME_ELEMENT = "groupName";
  public final static String GML_MERIDIAN_NAME_ELEMENT = "meridianName";
  public final static String GML_METHOD_NAME_ELEMENT = "methodName";
  public final static String GML_PARAMETER_NAME_ELEMENT = "parameterName";
  public final static String GML_SRS_NAME_ELEMENT = "srsName";
  /**
   * srsDimension, axisLabels and uomLabels are attributes, not elements, so they can only be
   * written while a start tag is still open.
   */
  public final static String GML_SRS_DIMENSION_ATTRIBUTE = "srsDimension";
  public final static String GML_SRS_AXIS_LABELS_ATTRIBUTE = "axisLabels";
  public final static String GML_SRS_UOM_LABELS_ATTRIBUTE = "uomLabels";
  public final static String GML_CODESPACE_ATTRIBUTE = "codeSpace";

  public final static String GML_REMOTE_SCHEMA = "remoteSchema";
  public final static String GML_BOUNDED_BY_ELEMENT = "boundedBy";
  public final static String GML_ENVELOPE = "Envelope";
  public final static String GML_ENVELOPE_WITH_TIME_PERIOD = "EnvelopeWithTimePeriod";
  public final static String GML_NULL = "Null";
  public final static String GML_LOWER_CORNER = "lowerCorner";
  public final static String GML_UPPER_CORNER = "upperCorner";
  /**
   * coord (with X, Y and Z children) and coordinates are alternative position encodings to pos and
   * posList.
   */
  public final static String GML_COORD_ELEMENT = "coord";
  public final static String GML_COORD_X_ELEMENT = "X";
  public final static String GML_COORD_Y_ELEMENT = "Y";
  public final static String GML_COORD_Z_ELEMENT = "Z";
  public final static String GML_POS_ELEMENT = "pos";
  public final static String GML_COORDINATES_ELEMENT = "coordinates";
  public final static String GML_POS_LIST_ELEMENT = "posList";
  public final static String GML_TIME_POSITION = "timePosition";

  /**
   * The singular form wraps one member and the plural form holds several; the same pairing holds
   * for the solid, surface and curve member names below.
   */
  public final static String GML_FEATURE_MEMBER = "featureMember";

  public final static String GML_FEATURE_MEMBERS = "featureMembers";
  public final static String GML_EXTERIOR_ELEMENT = "exterior";
  public final static String GML_INTERIOR_ELEMENT = "interior";
  public final static String GML_SOLID_ELEMENT = "Solid";
  public final static String GML_MULTI_SOLID_ELEMENT = "MultiSolid";
  public final static String GML_SOLID_MEMBER_ELEMENT = "solidMember";
  public final static String GML_SOLID_MEMBERS_ELEMENT = "solidMembers";
  public final static String GML_COMPOSITE_SOLID_ELEMENT = "CompositeSolid";
  public final static String GML_COMPOSITE_SURFACE_ELEMENT = "CompositeSurface";
  public final static String GML_SURFACE_MEMBER_ELEMENT = "surfaceMember";

  public final static String GML_SURFACE_MEMBERS_ELEMENT = "surfaceMembers";
  public final static String GML_POLYGON_ELEMENT = "Polygon";
  public final static String GML_LINEAR_RING_ELEMENT = "LinearRing";
  public final static String GML_MULTI_SURFACE_ELEMENT = "MultiSurface";
  public final static String GML_ORIENTABLE_SURFACE_ELEMENT = "OrientableSurface";
  public final static String GML_SURFACE_ELEMENT = "Surface";
  public final static String GML_MULTI_CURVE_ELEMENT = "MultiCurve";

  public final static String GML_CURVE_MEMBER_ELEMENT = "curveMember";
  public final static String GML_CURVE_MEMBERS_ELEMENT = "curveMembers";
  public final static String GML_COMPOSITE_CURVE_ELEMENT = "CompositeCurve";
  public final static String GML_CURVE_ELEMENT = "Curve";
  public final static String GML_POINT_ELEMENT = "Point";
  public final static String GML_LINE_STRING_ELEMENT = "LineString";
  public final static String GML_LINE_STRING_SEGMENT_ELEMENT = "LineStringSegment";
  public final static String GML_ORIENTABLE_CURVE_ELEMENT = "OrientableCurve";
  public final static String GML_TRIANGULATED_SURFACE_ELEMENT = "TriangulatedSurface";
  public final static String GML_TRIANGLE_PATCHES_ELEMENT = "trianglePatches";
  public final static String GML_TRIANGLE_ELEMENT = "Triangle";
  public final static String GML_TIN_ELEMENT = "Tin";

  public final static String GML_TIN_STOP_LINES_ELEMENT = "stopLines";

  public final static String GML_TIN_BREAK_LINES_ELEMENT = "breakLines";
  public final static String GML_TIN_MAX_LENGTH_ELEMENT = "maxLength";
  public final static String GML_TIN_CONTROL_POINT_ELEMENT = "controlPoint";
  public final static String GML_POLYGON_PATCHES_ELEMENT = "polygonPatches";
  public final static String GML_PATCHES = "patches";

  /**
   * Oracle Spatial element-info triple for an optimized rectangle: starting offset 1, exterior
   * polygon ring 1003 and interpretation 3, so two corner points stand for the whole rectangle.
   * The field is final but the array contents are not, so callers must not modify it.
   */
  public static final int[] ELEM_INFO_RECTANGLE_POLYGON =
    new int[] { 1, 1003, 3 };

  /**
   * Two-dimensional polygon gtype; together with ELEM_INFO_RECTANGLE_POLYGON and four ordinates it
   * describes an axis-aligned 2D rectangle.
   */
  public static final int GTYPE_2D_POLYGON = 2003;

  /**
   * Local name of the href attribute, which belongs to the XLink namespace
   * (StAXXLinkReader.XLINK_NAMESPACE) rather than to GML_NAMESPACE.
   */
  public final static String XLINK_REF_ATTRIBUTE = "href";

  /**
   * Namespace and prefix for the id are passed in rather than fixed, and like the other attribute
   * writers it declares no XMLStreamException.
   */
  public void writeGMLIDAttribute(String idnamespace, String idprefix,
                                  String idref);

  public void writeGMLRemoteSchemaAttribute(String remoteSchemaAttribute);

  public void writeGMLCodeSpaceAttribute(String codeSpace);

  public void writeGMLDescriptionElement(String description) throws XMLStreamException;

  public void writeGMLNameElement(String name) throws XMLStreamException;

  public void writeGMLNames(String name) throws XMLStreamException;

  /**
   * Takes a whole JGeometry rather than the corner arrays used by the lower and upper corner
   * writers.
   */
  public void writeGMLBoundedBy(JGeometry geometry) throws XMLStreamException;

  public void writeGMLEnvelopeGeometry(JGeometry geometry) throws XMLStreamException;

  /**
   * The array holds the ordinates of one position, for example {x, y, z} for a 3D corner.
   */
  public void writeGMLLowerCornerElement(double[] points) throws XMLStreamException;

  public void writeGMLUpperCornerElement(double[] points) throws XMLStreamException;

  public void writeGMLPosElement(double[] point) throws XMLStreamException;

  public void writeGMLCoordElement(double[] point) throws XMLStreamException;

  /**
   * Unlike pos, this takes a flat array of many positions, for example two 3D points as six
   * values.
   */
  public void writeGMLPosListElement(double[] point) throws XMLStreamException;

  public void writeGMLCoordinatesElement(double[] point) throws XMLStreamException;

  public void writeGMLTimePositionElement(String field) throws XMLStreamException;

  public void writeGMLSolid(Solid geometryRef) throws XMLStreamException;

  public void writeGMLCompositeSolid(CompositeSolid geometryRef) throws XMLStreamException;

  public void writeGMLMultiSurface(MultiSurface geometryRef) throws XMLStreamException;

  public void writeGMLMultiCurve(MultiCurve geometryRef) throws XMLStreamException;

  public void writeGMLMultiSolid(MultiSolid geometryRef) throws XMLStreamException;

  public void writeGMLSurface(AbstractSurface ref) throws XMLStreamException;

  /**
   * Takes a SurfaceDescriptor, not an AbstractSurface like writeGMLSurface.
   */
  public void writeGMLSurfaceMember(SurfaceDescriptor vref) throws XMLStreamException;

  public void writeGMLPolygon(Polygon ref) throws XMLStreamException;

  public void writeGMLExterior(Exterior ref) throws XMLStreamException;

  public void writeGMLInterior(Interior ref) throws XMLStreamException;

  public void writeGMLRing(AbstractRing ref) throws XMLStreamException;

  public void writeGMLLineString(LineString ref) throws XMLStreamException;

  public void writeGMLCompositeCurve(CompositeCurve ref) throws XMLStreamException;

  public void writeGMLPoint(Point point) throws XMLStreamException;

  public void writeGMLTriangle(Triangle ref) throws XMLStreamException;

  public void writeGMLTriangulatedSurface(TriangulatedSurface ref) throws XMLStreamException;

  /**
   * Accepts any AbstractGeometry, while each typed method above accepts only one concrete kind.
   */
  public void writeGMLGeometry(AbstractGeometry geometry) throws XMLStreamException;
}

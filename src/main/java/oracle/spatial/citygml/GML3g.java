package oracle.spatial.citygml;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import oracle.spatial.geometry.DataException;
import oracle.spatial.geometry.JGeometry;
import oracle.spatial.util.GeometryExceptionWithContext;

/**
 * Reads GML 3 geometry elements (gml:Point, gml:MultiPoint, gml:LineString, gml:MultiCurve with
 * LineString members, gml:Polygon and gml:LinearRing) from the cursor of an XMLStreamReader into
 * JGeometry objects. The cursor is shared with the caller: each fromNodeTo* method starts on the
 * geometry's start tag and leaves the cursor on the event after its end tag. Positions are read
 * from gml:pos, gml:posList or gml:coordinates. The dimension comes from srsDimension (on the
 * position element or any enclosing geometry), else from the number of values of a gml:pos or of
 * a gml:coordinates tuple, else 3. The SRID is always 0.
 */
public class GML3g {

  /**
   * SDO_ELEM_INFO of an optimized rectangle: the polygon given by its two corner points.
   */
  public static final int[] ELEM_INFO_RECTANGLE_POLYGON = { 1, 1003, 3 };

  /**
   * SDO_ELEM_INFO of an optimized box: the simple solid given by its two corner points.
   */
  public static final int[] ELEM_INFO_SIMPLE_SOLID = { 1, 1007, 3 };

  private static final int DEFAULT_DIMENSION = 3;

  private final XMLStreamReader reader;

  /**
   * Dimension of the ordinates read last by readOrdinates.
   */
  private int dimension;

  private GML3g(XMLStreamReader reader) {
    this.reader = reader;
  }

  /**
   * @param reader
   *            XMLStreamReader whose cursor is used (and moved) by the returned instance.
   * @return a geometry reader working on the given reader's cursor.
   */
  public static GML3g getInstance(XMLStreamReader reader) {
    return new GML3g(reader);
  }

  /**
   * Reads the gml:Point, gml:MultiPoint, gml:LineString, gml:MultiCurve, gml:Polygon or
   * gml:LinearRing at the cursor.
   */
  public JGeometry fromNodeToGeometry() throws XMLStreamException, GeometryExceptionWithContext,
                                                DataException {
    String name = reader.isStartElement() ? reader.getLocalName() : null;
    if ("Point".equalsIgnoreCase(name)) {
      return readPoint(0);
    } else if ("MultiPoint".equalsIgnoreCase(name)) {
      return readMultiPoint();
    } else if ("LineString".equalsIgnoreCase(name)) {
      double[] ordinates = readLineString(0);
      return JGeometry.createLinearLineString(ordinates, dimension, 0);
    } else if ("MultiCurve".equalsIgnoreCase(name)) {
      return fromNodeToMultiCurve();
    } else if ("Polygon".equalsIgnoreCase(name)) {
      return fromNodeToPolygon();
    } else if ("LinearRing".equalsIgnoreCase(name)) {
      return fromNodeToLinearRing();
    }
    throw new GeometryExceptionWithContext("Unsupported GML geometry element: " + name);
  }

  /**
   * Reads the gml:Point at the cursor into a point JGeometry (its coordinates in getPoint()).
   */
  public JGeometry fromNodeToPoint() throws XMLStreamException {
    try {
      return readPoint(0);
    } catch (DataException | GeometryExceptionWithContext e) {
      throw new XMLStreamException(e.getMessage(), reader.getLocation(), e);
    }
  }

  /**
   * Reads the gml:MultiPoint at the cursor (pointMember and pointMembers) into a multipoint
   * JGeometry, or null when it holds no point.
   */
  public JGeometry fromNodeToMultiPoint() throws XMLStreamException {
    try {
      return readMultiPoint();
    } catch (DataException | GeometryExceptionWithContext e) {
      throw new XMLStreamException(e.getMessage(), reader.getLocation(), e);
    }
  }

  /**
   * Reads the gml:MultiCurve at the cursor, whose members (curveMember and curveMembers) are
   * gml:LineStrings, into a multi line string JGeometry, or null when it holds no curve (members
   * given only by xlink:href are skipped).
   */
  public JGeometry fromNodeToMultiCurve() throws XMLStreamException, GeometryExceptionWithContext,
                                                  DataException {
    expect("MultiCurve");
    int dim = readSrsDimension(0);
    List<double[]> lines = new ArrayList<double[]>();
    int lineDimension = 0;
    reader.next();
    while (reader.isStartElement()) {
      String name = reader.getLocalName();
      if (name.equalsIgnoreCase("curveMember") || name.equalsIgnoreCase("curveMembers")) {
        reader.next();
        while (reader.isStartElement()) {
          lines.add(readLineString(dim));
          lineDimension = checkSameDimension(lineDimension);
        }
        reader.next();
      } else {
        skipElement();
      }
    }
    reader.next();
    if (lines.isEmpty()) {
      return null;
    }
    return JGeometry.createLinearMultiLineString(lines.toArray(), lineDimension, 0);
  }

  /**
   * Reads the gml:Polygon at the cursor (one exterior and any interior gml:LinearRings) into a
   * polygon JGeometry: element info {1,1003,1} for the exterior, then {offset,2003,1} per interior.
   */
  public JGeometry fromNodeToPolygon() throws XMLStreamException, GeometryExceptionWithContext,
                                               DataException {
    expect("Polygon");
    int dim = readSrsDimension(0);
    List<Integer> elemInfo = new ArrayList<Integer>();
    List<double[]> rings = new ArrayList<double[]>();
    int polygonDimension = 0;
    int offset = 1;
    reader.next();
    while (reader.isStartElement()) {
      String name = reader.getLocalName();
      boolean exterior = name.equalsIgnoreCase("exterior");
      if (exterior || name.equalsIgnoreCase("interior")) {
        if (exterior != rings.isEmpty()) {
          throw new GeometryExceptionWithContext("A gml:Polygon needs one gml:exterior before its gml:interior rings.");
        }
        reader.next();
        double[] ring = readLinearRing(dim);
        polygonDimension = checkSameDimension(polygonDimension);
        elemInfo.add(offset);
        elemInfo.add(exterior ? 1003 : 2003);
        elemInfo.add(1);
        offset += ring.length;
        rings.add(ring);
        reader.next();
      } else {
        skipElement();
      }
    }
    if (rings.isEmpty()) {
      throw new GeometryExceptionWithContext("A gml:Polygon without gml:exterior was found.");
    }
    reader.next();
    int[] info = new int[elemInfo.size()];
    for (int i = 0; i < info.length; i++) {
      info[i] = elemInfo.get(i);
    }
    return new JGeometry(polygonDimension * 1000 + JGeometry.GTYPE_POLYGON, 0, info, concat(rings));
  }

  /**
   * Reads the gml:LinearRing at the cursor into a single-ring polygon JGeometry (element info
   * {1,1003,1}).
   */
  public JGeometry fromNodeToLinearRing() throws XMLStreamException, GeometryExceptionWithContext,
                                                  DataException {
    double[] ordinates = readLinearRing(0);
    return new JGeometry(dimension * 1000 + JGeometry.GTYPE_POLYGON, 0, new int[] { 1, 1003, 1 },
                         ordinates);
  }

  /**
   * Reads the gml:pos or gml:posList at the cursor and moves past it.
   *
   * @return its ordinates, or null (cursor unmoved) when the cursor is on no gml:pos or
   *         gml:posList start tag.
   */
  public double[] readPointOrdinates() throws XMLStreamException {
    if (!reader.isStartElement()
        || !(reader.getLocalName().equalsIgnoreCase("pos") || reader.getLocalName().equalsIgnoreCase("posList"))) {
      return null;
    }
    String name = reader.getLocalName();
    double[] ordinates = parseDoubles(reader.getElementText().trim().split("\\s+"), name);
    reader.next();
    return ordinates;
  }

  // HELPERS

  private JGeometry readPoint(int dim) throws XMLStreamException, GeometryExceptionWithContext,
                                              DataException {
    expect("Point");
    double[] ordinates = readPositions(readSrsDimension(dim));
    if (ordinates.length != dimension) {
      throw new DataException("A gml:Point must hold exactly one position, found " +
                              ordinates.length + " ordinates for dimension " + dimension + ".");
    }
    return JGeometry.createPoint(ordinates, dimension, 0);
  }

  private JGeometry readMultiPoint() throws XMLStreamException, GeometryExceptionWithContext,
                                            DataException {
    expect("MultiPoint");
    int dim = readSrsDimension(0);
    List<double[]> points = new ArrayList<double[]>();
    int pointDimension = 0;
    reader.next();
    while (reader.isStartElement()) {
      String name = reader.getLocalName();
      if (name.equalsIgnoreCase("pointMember") || name.equalsIgnoreCase("pointMembers")) {
        reader.next();
        while (reader.isStartElement()) {
          points.add(readPoint(dim).getPoint());
          pointDimension = checkSameDimension(pointDimension);
        }
        reader.next();
      } else {
        skipElement();
      }
    }
    reader.next();
    if (points.isEmpty()) {
      return null;
    }
    return JGeometry.createMultiPoint(points.toArray(), pointDimension, 0);
  }

  private double[] readLineString(int dim) throws XMLStreamException, GeometryExceptionWithContext,
                                                  DataException {
    expect("LineString");
    double[] ordinates = readPositions(readSrsDimension(dim));
    if (ordinates.length < 2 * dimension) {
      throw new DataException("A gml:LineString needs at least two positions.");
    }
    return ordinates;
  }

  private double[] readLinearRing(int dim) throws XMLStreamException, GeometryExceptionWithContext,
                                                  DataException {
    expect("LinearRing");
    double[] ordinates = readPositions(readSrsDimension(dim));
    if (ordinates.length < 4 * dimension) {
      throw new DataException("A gml:LinearRing needs at least four positions.");
    }
    return ordinates;
  }

  /**
   * From the start tag of a Point, LineString or LinearRing, reads its positions and moves past
   * its end tag. Other children (such as gml:name) are skipped.
   */
  private double[] readPositions(int dim) throws XMLStreamException, DataException {
    String geometryName = reader.getLocalName();
    List<double[]> parts = new ArrayList<double[]>();
    int positionsDimension = 0;
    reader.next();
    while (reader.isStartElement()) {
      String name = reader.getLocalName();
      if (name.equalsIgnoreCase("pos") || name.equalsIgnoreCase("posList")
          || name.equalsIgnoreCase("coordinates")) {
        parts.add(readOrdinates(dim));
        positionsDimension = checkSameDimension(positionsDimension);
      } else {
        skipElement();
      }
    }
    if (parts.isEmpty()) {
      throw new DataException("No gml:pos, gml:posList or gml:coordinates was found in a gml:" + geometryName + ".");
    }
    reader.next();
    dimension = positionsDimension;
    return concat(parts);
  }

  /**
   * Reads the gml:pos, gml:posList or gml:coordinates at the cursor, sets dimension and moves
   * past its end tag.
   */
  private double[] readOrdinates(int dim) throws XMLStreamException, DataException {
    String name = reader.getLocalName();
    dim = readSrsDimension(dim);
    double[] ordinates;
    if (name.equalsIgnoreCase("coordinates")) {
      String decimal = attribute("decimal", ".");
      String cs = separator(attribute("cs", ","));
      String ts = separator(attribute("ts", " "));
      String[] tuples = reader.getElementText().trim().split(ts);
      if (dim == 0) {
        dim = tuples[0].trim().split(cs).length;
      }
      ordinates = new double[tuples.length * dim];
      for (int i = 0; i < tuples.length; i++) {
        String[] values = tuples[i].trim().replace(decimal, ".").split(cs);
        if (values.length != dim) {
          throw new DataException("A gml:coordinates tuple has " + values.length + " values instead of " + dim + ": " + tuples[i]);
        }
        System.arraycopy(parseDoubles(values, name), 0, ordinates, i * dim, dim);
      }
    } else {
      ordinates = parseDoubles(reader.getElementText().trim().split("\\s+"), name);
      if (dim == 0) {
        dim = name.equalsIgnoreCase("pos") ? ordinates.length : DEFAULT_DIMENSION;
      }
      if (ordinates.length % dim != 0 || (name.equalsIgnoreCase("pos") && ordinates.length != dim)) {
        throw new DataException("The gml:" + name + " has " + ordinates.length + " ordinates, which does not fit dimension " + dim + ".");
      }
    }
    if (dim < 2 || dim > 4) {
      throw new DataException("Unsupported coordinate dimension " + dim + " in a gml:" + name + ".");
    }
    reader.next();
    dimension = dim;
    return ordinates;
  }

  private double[] parseDoubles(String[] values, String name) throws XMLStreamException {
    double[] ordinates = new double[values.length];
    for (int i = 0; i < values.length; i++) {
      try {
        ordinates[i] = Double.parseDouble(values[i]);
      } catch (NumberFormatException e) {
        throw new XMLStreamException("Malformed coordinate '" + values[i] + "' in a gml:" + name + " element.",
                                     reader.getLocation(), e);
      }
    }
    return ordinates;
  }

  /**
   * The srsDimension attribute of the current start tag, or the inherited dimension (0 when
   * unknown) without one.
   */
  private int readSrsDimension(int inherited) throws DataException {
    String value = reader.getAttributeValue(null, "srsDimension");
    if (value == null) {
      return inherited;
    }
    try {
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      throw new DataException("Invalid srsDimension: " + value);
    }
  }

  /**
   * Checks the dimension read last against the one of the former parts (0 for none).
   */
  private int checkSameDimension(int former) throws DataException {
    if (former != 0 && former != dimension) {
      throw new DataException("Mixed coordinate dimensions " + former + " and " + dimension + " in one geometry.");
    }
    return dimension;
  }

  private void expect(String localName) throws GeometryExceptionWithContext {
    if (!reader.isStartElement() || !reader.getLocalName().equalsIgnoreCase(localName)) {
      throw new GeometryExceptionWithContext("A gml:" + localName + " was expected but " +
          (reader.isStartElement() ? "gml:" + reader.getLocalName() : StAXCityGMLUtilities.getEventTypeString(reader.getEventType())) +
          " was found.");
    }
  }

  private String attribute(String localName, String defaultValue) {
    String value = reader.getAttributeValue(null, localName);
    return value == null || value.isEmpty() ? defaultValue : value;
  }

  /**
   * Regular expression splitting on the given gml:coordinates separator (any white space for a
   * blank one).
   */
  private static String separator(String separator) {
    return separator.trim().isEmpty() ? "\\s+" : "\\s*" + Pattern.quote(separator) + "\\s*";
  }

  /**
   * Skips the element at the cursor with all its content.
   */
  private void skipElement() throws XMLStreamException {
    int depth = 0;
    do {
      if (reader.isStartElement()) {
        depth++;
      } else if (reader.isEndElement()) {
        depth--;
      }
      reader.next();
    } while (depth > 0);
  }

  private static double[] concat(List<double[]> parts) {
    int length = 0;
    for (double[] part : parts) {
      length += part.length;
    }
    double[] all = new double[length];
    int at = 0;
    for (double[] part : parts) {
      System.arraycopy(part, 0, all, at, part.length);
      at += part.length;
    }
    return all;
  }
}

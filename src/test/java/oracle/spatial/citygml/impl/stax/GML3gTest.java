/*
 * Reads GML 3 geometry snippets through StAXGMLReader, the generic and relief module readers and
 * GML3g. The cursor helper builds the one filtered cursor that every reader in a test is handed.
 * Results are checked through JGeometry element info, ordinates and type codes. The type code is
 * rebuilt as dimensions times 1000 plus type. The last test covers the exception each kind of bad
 * input raises.
 */
package oracle.spatial.citygml.impl.stax;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import oracle.spatial.citygml.GML3g;
import oracle.spatial.citygml.ReaderException;
import oracle.spatial.citygml.StAXCityGMLFilter;
import oracle.spatial.citygml.model.core.MultiSurface;
import oracle.spatial.citygml.model.core.Point;
import oracle.spatial.citygml.model.core.Polygon;
import oracle.spatial.citygml.model.core.Tin;
import oracle.spatial.citygml.model.generic.GenericCityObject;
import oracle.spatial.citygml.model.relief.MassPointRelief;
import oracle.spatial.geometry.DataException;
import oracle.spatial.geometry.JGeometry;
import oracle.spatial.util.GeometryExceptionWithContext;

import org.junit.jupiter.api.Test;

/**
 * GML 3 geometry read from the shared StAX cursor by GML3g, through StAXGMLReader and the module
 * readers; every read must leave the cursor on the element that follows the geometry.
 */
class GML3gTest {

	/**
	 * Closed ring of four 3D points, the first repeated as the last, giving 12 ordinates.
	 */
	private static final String RING = "<gml:LinearRing><gml:posList srsDimension='3'>0 0 0 4 0 0 4 4 0 0 0 0</gml:posList></gml:LinearRing>";

	/** A filtered cursor (as the readers use) on the first child of a wrapper element. */
	private static XMLStreamReader cursor(String content) throws XMLStreamException {
		// Wraps the content in a w element that declares the gml, CityGML 2.0 core, generics and
		// relief prefixes, and appends an empty next element as the marker where a complete read
		// must stop.
		XMLInputFactory factory = XMLInputFactory.newInstance();
		XMLStreamReader reader = factory.createFilteredReader(factory.createXMLStreamReader(new StringReader(
				"<w xmlns:gml='http://www.opengis.net/gml' xmlns:core='http://www.opengis.net/citygml/2.0'"
				+ " xmlns:gen='http://www.opengis.net/citygml/generics/2.0'"
				+ " xmlns:dem='http://www.opengis.net/citygml/relief/2.0'>" + content + "<next/></w>")),
				new StAXCityGMLFilter());
		// nextTag lands on w and next moves to the content's first start tag, where each reader
		// expects to begin.
		reader.nextTag();
		reader.next();
		return reader;
	}

	@Test
	void readsPolygonPointControlPointsAndSurfacesThroughTheGMLReader() throws Exception {
		XMLStreamReader reader = cursor("<gml:Polygon><gml:exterior>" + RING + "</gml:exterior><gml:interior><gml:LinearRing>"
				+ "<gml:coordinates>1,1,0 2,1,0 2,2,0 1,1,0</gml:coordinates></gml:LinearRing></gml:interior></gml:Polygon>"
				+ "<gml:Point><gml:pos>1 2 3</gml:pos></gml:Point>"
				+ "<gml:Tin><gml:controlPoint><gml:pos>5 6 7</gml:pos><gml:pos>8 9 10</gml:pos></gml:controlPoint></gml:Tin>"
				+ "<gml:MultiSurface><gml:surfaceMember><gml:CompositeSurface><gml:surfaceMember><gml:Polygon><gml:exterior>" + RING
				+ "</gml:exterior></gml:Polygon></gml:surfaceMember></gml:CompositeSurface></gml:surfaceMember></gml:MultiSurface>");
		// The same reader is called four times; each call consumes one geometry and leaves the
		// cursor on the next one.
		StAXGMLReader gmlReader = new StAXGMLReader(reader);

		Polygon polygon = (Polygon) gmlReader.readGMLGeometry();
		JGeometry ring = polygon.getInterior().get(0).getRing().getJGeometry();
		// 3 dimensions times 1000 plus polygon type 3 gives 3003, so the interior ring read on its
		// own becomes a 3D polygon.
		assertEquals(3003, ring.getDimensions() * 1000 + ring.getType());
		// Offset 1, element type 1003 and interpretation 1 describe one ring joined by straight
		// lines, tagged as an exterior ring when it stands alone.
		assertArrayEquals(new int[] {1, 1003, 1}, ring.getElemInfo());
		// The exterior ring's 4 points times 3 dimensions fill ordinates 1 to 12, so the interior
		// ring, typed 2003, starts at offset 13.
		assertArrayEquals(new int[] {1, 1003, 1, 13, 2003, 1}, polygon.getJGeometry().getElemInfo());
		// Four exterior points plus the four points from the comma-separated coordinates element
		// of the interior ring.
		assertEquals(8, polygon.getJGeometry().getNumPoints());

		assertArrayEquals(new double[] {1, 2, 3}, ((Point) gmlReader.readGMLGeometry()).getCoordinates());

		JGeometry controlPoints = ((Tin) gmlReader.readGMLGeometry()).getControlPoints();
		// Both control point positions are joined into one ordinate array in document order.
		assertArrayEquals(new double[] {5, 6, 7, 8, 9, 10}, controlPoints.getOrdinatesArray());

		// a CompositeSurface member of a MultiSurface is read as one member
		assertArrayEquals(new int[] {1, 1006, 1, 1, 1003, 1}, gmlReader.readGMLGeometry().getJGeometry().getElemInfo());
		// After all four reads, the cursor must sit on the appended next element.
		assertEquals("next", reader.getLocalName());
	}

	@Test
	void skipsAnOrientableSurfaceMemberAndReadsTheNextOne() throws Exception {
		XMLStreamReader reader = cursor("<gml:MultiSurface><gml:surfaceMember><gml:OrientableSurface orientation='-'>"
				+ "<gml:baseSurface><gml:Polygon><gml:exterior>" + RING + "</gml:exterior></gml:Polygon></gml:baseSurface>"
				+ "</gml:OrientableSurface></gml:surfaceMember><gml:surfaceMember><gml:Polygon><gml:exterior>" + RING
				+ "</gml:exterior></gml:Polygon></gml:surfaceMember></gml:MultiSurface>");
		MultiSurface multiSurface = (MultiSurface) new StAXGMLReader(reader).readGMLGeometry();
		// The member at index 1, the plain Polygon after the OrientableSurface member, is still
		// read, and the MultiSurface read ends on next.
		assertInstanceOf(Polygon.class, multiSurface.getSurfaceMembers().get(1).getSurface());
		assertEquals("next", reader.getLocalName());
	}

	@Test
	void readsCurvesPointsAndExtentsThroughTheModuleReaders() throws Exception {
		// The MultiCurve mixes a 2D posList with single pos elements, and the reference point uses
		// a comma-separated coordinates element.
		XMLStreamReader reader = cursor("<gen:GenericCityObject gml:id='g1'><gen:lod1TerrainIntersection><gml:MultiCurve>"
				+ "<gml:curveMember><gml:LineString><gml:posList srsDimension='2'>0 0 1 1 2 0</gml:posList></gml:LineString></gml:curveMember>"
				+ "<gml:curveMember><gml:LineString><gml:pos>5 5</gml:pos><gml:pos>6 6</gml:pos></gml:LineString></gml:curveMember>"
				+ "</gml:MultiCurve></gen:lod1TerrainIntersection><gen:lod1ImplicitRepresentation><core:ImplicitGeometry>"
				+ "<core:referencePoint><gml:Point srsDimension='3'><gml:coordinates>7,8,9</gml:coordinates></gml:Point></core:referencePoint>"
				+ "</core:ImplicitGeometry></gen:lod1ImplicitRepresentation></gen:GenericCityObject>"
				+ "<dem:MassPointRelief gml:id='m1'><dem:lod>1</dem:lod><dem:extent><gml:Polygon><gml:exterior>" + RING
				+ "</gml:exterior></gml:Polygon></dem:extent><dem:reliefPoints><gml:MultiPoint>"
				+ "<gml:pointMember><gml:Point><gml:pos>1 2 3</gml:pos></gml:Point></gml:pointMember>"
				+ "<gml:pointMembers><gml:Point><gml:pos>4 5 6</gml:pos></gml:Point></gml:pointMembers>"
				+ "</gml:MultiPoint></dem:reliefPoints></dem:MassPointRelief>");

		// The generic reader consumes the whole GenericCityObject and leaves the shared cursor on
		// the MassPointRelief, where the relief reader below picks it up.
		GenericCityObject generic = new StAXCityGMLGenericReaderImpl(reader).readGenericCityObject();
		JGeometry curves = generic.getLoD1TerrainIntersection();
		// 2 dimensions times 1000 plus type 6 gives 2006, a 2D multi-line.
		assertEquals(2006, curves.getDimensions() * 1000 + curves.getType());
		// The first line string has 3 points times 2 dimensions, filling ordinates 1 to 6, so the
		// second, also of element type 2, starts at offset 7.
		assertArrayEquals(new int[] {1, 2, 1, 7, 2, 1}, curves.getElemInfo());
		assertArrayEquals(new double[] {0, 0, 1, 1, 2, 0, 5, 5, 6, 6}, curves.getOrdinatesArray());
		assertArrayEquals(new double[] {7, 8, 9}, generic.getLoD1ImplicitGeometry().getReferencePoint().getPoint());

		MassPointRelief relief = (MassPointRelief) new StAXCityGMLReliefReaderImpl(reader).readReliefComponent();
		assertArrayEquals(new int[] {1, 1003, 1}, relief.getExtent().getElemInfo());
		assertArrayEquals(new double[] {0, 0, 0, 4, 0, 0, 4, 4, 0, 0, 0, 0}, relief.getExtent().getOrdinatesArray());
		JGeometry points = relief.getReliefPoints();
		// Points from a pointMember and from a pointMembers element end up in one 3D multipoint,
		// which gives code 3005.
		assertEquals(3005, points.getDimensions() * 1000 + points.getType());
		assertArrayEquals(new double[] {1, 2, 3, 4, 5, 6}, points.getOrdinatesArray());
		assertEquals("next", reader.getLocalName());
	}

	@Test
	void rejectsMalformedCoordinatesAndUnsupportedMembers() throws Exception {
		// A non-numeric ordinate in a posList surfaces as an XMLStreamException.
		StAXGMLReader gmlReader = new StAXGMLReader(cursor("<gml:Polygon><gml:exterior><gml:LinearRing>"
				+ "<gml:posList>0 0 0 4 0 0 4 4 0 0 0 x</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon>"));
		assertThrows(XMLStreamException.class, () -> gmlReader.readGMLGeometry());

		// Seven ordinates do not split into 3D points, and building the ring fails with the
		// geometry library's DataException.
		GML3g ringOfSevenOrdinates = GML3g.getInstance(cursor(
				"<gml:LinearRing><gml:posList srsDimension='3'>0 0 0 4 0 0 4</gml:posList></gml:LinearRing>"));
		assertThrows(DataException.class, () -> ringOfSevenOrdinates.fromNodeToLinearRing());

		// A Point holding two pos elements is refused with an XMLStreamException.
		GML3g pointWithTwoPositions = GML3g.getInstance(cursor("<gml:Point><gml:pos>1 2</gml:pos><gml:pos>3 4</gml:pos></gml:Point>"));
		assertThrows(XMLStreamException.class, () -> pointWithTwoPositions.fromNodeToPoint());

		// A CompositeCurve as a curve member makes the generic reader throw a ReaderException
		// whose cause is a GeometryExceptionWithContext.
		StAXCityGMLGenericReaderImpl genericReader = new StAXCityGMLGenericReaderImpl(cursor(
				"<gen:GenericCityObject><gen:lod1TerrainIntersection><gml:MultiCurve><gml:curveMember><gml:CompositeCurve/>"
				+ "</gml:curveMember></gml:MultiCurve></gen:lod1TerrainIntersection></gen:GenericCityObject>"));
		ReaderException e = assertThrows(ReaderException.class, () -> genericReader.readGenericCityObject());
		assertInstanceOf(GeometryExceptionWithContext.class, e.getCause());
	}
}

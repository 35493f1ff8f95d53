/*
 * Runs city objects through the importer, an H2 database in Oracle mode and the exporter, then
 * inspects the exported DOM. One import and export per class fills exported, which the module
 * tests query through feature, child, text and coords. Tests that need special input write a small
 * CityGML 1.0 document to the temporary directory and round-trip it into their own named in-memory
 * database. Because of that, newestCityModel in each database only ever sees that test's model,
 * and the shared database gets no extra rows. Most values are compared as parsed doubles, so the
 * exported number format matters only where raw text is compared.
 */
package oracle.spatial.citygml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Imports samples/sample_modules.gml, exports the stored city model and checks, module by module,
 * that every object comes back with its attributes and geometry.
 */
class ThematicModulesRoundTripTest {

	/**
	 * Named in-memory H2 database in Oracle compatibility mode; DB_CLOSE_DELAY=-1 keeps its
	 * contents after the importer's connections close, so the exporter's read and later queries
	 * still find the imported rows.
	 */
	private static final String URL = "jdbc:h2:mem:modules_roundtrip;MODE=Oracle;DB_CLOSE_DELAY=-1";
	/**
	 * feature reads gml:id in this namespace and coords collects pos and posList only from it;
	 * every inline document binds the gml prefix to this same URI.
	 */
	private static final String GML = "http://www.opengis.net/gml";

	@TempDir
	static Path dir;
	/**
	 * Set once before any test and only read afterwards, so tests do not depend on their order.
	 */
	private static Document exported;

	@BeforeAll
	static void importAndExport() throws Exception {
		// Runs the full import, newest-model lookup and export once for the whole class; any
		// failure here fails every test that reads exported.
		exported = RoundTrip.importAndExport(URL, "samples/sample_modules.gml", dir.resolve("modules_export.gml").toFile());
	}

	@Test
	void genericCityObject() {
		Element gen = feature("GEN_1", "GenericCityObject");
		assertEquals("Monument", text(gen, "description"));
		assertEquals("Fountain", text(gen, "name"));
		assertEquals("1000", text(gen, "class"));
		assertEquals("1010", text(gen, "function"));
		assertEquals("1020", text(gen, "usage"));
		// A closed ring of five 3D positions, the first repeated as the last, so 15 ordinates
		// compared in document order.
		assertArrayEquals(new double[] { 40, 40, 0, 42, 40, 0, 42, 42, 0, 40, 42, 0, 40, 40, 0 }, coords(gen, "lod1Geometry"));
		assertArrayEquals(new double[] { 40, 40, 0, 42, 40, 0, 42, 42, 0 }, coords(gen, "lod1TerrainIntersection"));
		Element implicit = child(gen, "lod2ImplicitRepresentation");
		// Compared as the exact text of the 16 matrix values, so the export must keep each value's
		// spelling and the single-space separation.
		assertEquals("2 0 0 0 0 2 0 0 0 0 2 0 0 0 0 1", text(implicit, "transformationMatrix"));
		assertEquals("model/vrml", text(implicit, "mimeType"));
		assertArrayEquals(new double[] { 41, 41, 0 }, coords(implicit, "referencePoint"));
		// Only the positions are compared, so the geometry type under relativeGMLGeometry is not
		// checked here.
		assertArrayEquals(new double[] { 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0, 0, 0, 0 }, coords(implicit, "relativeGMLGeometry"));
	}

	@Test
	void transportation() {
		Element road = feature("ROAD_1", "Road");
		assertEquals("Main Street", text(road, "name"));
		assertEquals("1000", text(road, "function"));
		assertEquals("1010", text(road, "usage"));
		assertArrayEquals(new double[] { 0, 50, 0, 100, 50, 0, 100, 58, 0, 0, 58, 0, 0, 50, 0 }, coords(road, "lod1MultiSurface"));
		Element area = feature("TA_1", "TrafficArea");
		// Checks that the TrafficArea sits directly inside a trafficArea property element instead
		// of being written somewhere else.
		assertEquals("trafficArea", ((Element) area.getParentNode()).getLocalName());
		assertEquals("Carriageway", text(area, "name"));
		assertEquals("1", text(area, "usage"));
		assertEquals("1", text(area, "function"));
		assertEquals("asphalt", text(area, "surfaceMaterial"));
		assertArrayEquals(new double[] { 0, 50, 0, 100, 50, 0, 100, 56, 0, 0, 56, 0, 0, 50, 0 }, coords(area, "lod2MultiSurface"));
		Element aux = feature("ATA_1", "AuxiliaryTrafficArea");
		assertEquals("auxiliaryTrafficArea", ((Element) aux.getParentNode()).getLocalName());
		assertEquals("1010", text(aux, "function"));
		assertEquals("grass", text(aux, "surfaceMaterial"));
		assertArrayEquals(new double[] { 0, 56, 0, 100, 56, 0, 100, 58, 0, 0, 58, 0, 0, 56, 0 }, coords(aux, "lod2MultiSurface"));
		Element square = feature("SQUARE_1", "Square");
		assertEquals("1040", text(square, "function"));
		assertArrayEquals(new double[] { 20, 60, 0, 30, 60, 0, 30, 70, 0, 20, 70, 0, 20, 60, 0 }, coords(square, "lod1MultiSurface"));
		// feature throws an AssertionError when no element matches, so these single-attribute
		// checks also prove each of the three objects was exported.
		assertEquals("1020", text(feature("TRACK_1", "Track"), "function"));
		assertEquals("1030", text(feature("RAIL_1", "Railway"), "function"));
		assertEquals("Junction", text(feature("TC_1", "TransportationComplex"), "name"));
	}

	@Test
	void lod0NetworkIsWrittenBack() throws Exception {
		Path in = dir.resolve("network.gml");
		// Minimal document with one Road whose only geometry is a two-point 3D lod0Network line
		// string.
		Files.writeString(in, "<core:CityModel xmlns:core='http://www.opengis.net/citygml/1.0' xmlns:gml='http://www.opengis.net/gml'"
				+ " xmlns:tran='http://www.opengis.net/citygml/transportation/1.0'><core:cityObjectMember><tran:Road gml:id='R'>"
				+ "<tran:lod0Network><gml:LineString><gml:posList srsDimension='3'>0 0 0 10 0 0</gml:posList></gml:LineString></tran:lod0Network>"
				+ "</tran:Road></core:cityObjectMember></core:CityModel>");
		// Uses its own database so this Road is the only content and newestCityModel returns its
		// model.
		Document network = RoundTrip.importAndExport("jdbc:h2:mem:network;MODE=Oracle;DB_CLOSE_DELAY=-1", in.toString(),
				dir.resolve("network_export.gml").toFile());
		// Takes the first Road in any namespace; coords yields the two points as six ordinates.
		assertArrayEquals(new double[] { 0, 0, 0, 10, 0, 0 }, coords((Element) network.getElementsByTagNameNS("*", "Road").item(0), "lod0Network"));
	}

	@Test
	void vegetation() {
		Element cover = feature("PC_1", "PlantCover");
		assertEquals("Meadow", text(cover, "name"));
		assertEquals("1010", text(cover, "class"));
		assertEquals("1020", text(cover, "function"));
		// Parsed as a double so 0.5 matches however the exporter spells the number.
		assertEquals(0.5, Double.parseDouble(text(cover, "averageHeight")));
		assertArrayEquals(new double[] { 60, 0, 0, 80, 0, 0, 80, 20, 0, 60, 20, 0, 60, 0, 0 }, coords(cover, "lod2MultiSurface"));
		Element tree = feature("SVO_1", "SolitaryVegetationObject");
		assertEquals("1040", text(tree, "species"));
		assertEquals(12.5, Double.parseDouble(text(tree, "height")));
		assertEquals(0.8, Double.parseDouble(text(tree, "trunkDiameter")));
		assertEquals(9.0, Double.parseDouble(text(tree, "crownDiameter")));
		Element implicit = child(tree, "lod2ImplicitRepresentation");
		assertEquals("1 0 0 0 0 1 0 0 0 0 1 0 0 0 0 1", text(implicit, "transformationMatrix"));
		assertArrayEquals(new double[] { 70, 30, 0 }, coords(implicit, "referencePoint"));
		assertArrayEquals(new double[] { -1, -1, 0, 1, -1, 0, 1, 1, 0, -1, 1, 0, -1, -1, 0 }, coords(implicit, "relativeGMLGeometry"));
	}

	@Test
	void plantCoverWritesItsSolidAfterItsSurfaces() throws Exception {
		Path in = dir.resolve("cover.gml");
		// Template for one surfaceMember polygon; String.format puts the ordinate list into the
		// %s.
		String ring = "<gml:surfaceMember><gml:Polygon><gml:exterior><gml:LinearRing><gml:posList srsDimension='3'>%s</gml:posList>"
				+ "</gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>";
		// The input gives the PlantCover a lod2MultiSurface followed by a lod1MultiSolid and no
		// averageHeight.
		Files.writeString(in, "<core:CityModel xmlns:core='http://www.opengis.net/citygml/1.0' xmlns:gml='http://www.opengis.net/gml'"
				+ " xmlns:veg='http://www.opengis.net/citygml/vegetation/1.0'><core:cityObjectMember><veg:PlantCover gml:id='PC'>"
				+ "<veg:lod2MultiSurface><gml:MultiSurface>" + String.format(ring, "0 0 0 1 0 0 1 1 0 0 1 0 0 0 0") + "</gml:MultiSurface></veg:lod2MultiSurface>"
				+ "<veg:lod1MultiSolid><gml:Solid><gml:exterior><gml:CompositeSurface>"
				+ String.format(ring, "0 0 0 0 1 0 1 1 0 1 0 0 0 0 0")
				+ "</gml:CompositeSurface></gml:exterior></gml:Solid></veg:lod1MultiSolid>"
				+ "</veg:PlantCover></core:cityObjectMember></core:CityModel>");
		Document cover = RoundTrip.importAndExport("jdbc:h2:mem:cover;MODE=Oracle;DB_CLOSE_DELAY=-1", in.toString(),
				dir.resolve("cover_export.gml").toFile());
		List<String> properties = new ArrayList<>();
		// Collects the local names of the PlantCover's element children in document order,
		// skipping text and other non-element nodes.
		for (Node n = cover.getElementsByTagNameNS("*", "PlantCover").item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				properties.add(n.getLocalName());
			}
		}
		// With n properties the surface must be at index n - 2 and the solid at n - 1; for
		// example, with four properties the indices are 2 and 3, so the solid is the last child.
		assertEquals(properties.size() - 2, properties.indexOf("lod2MultiSurface"), properties.toString());
		assertEquals(properties.size() - 1, properties.indexOf("lod1MultiSolid"), properties.toString());
		// An attribute absent from the input must not be written back as an element.
		assertFalse(properties.contains("averageHeight"), properties.toString());
	}

	@Test
	void landUse() {
		Element landUse = feature("LU_1", "LandUse");
		assertEquals("Allotments", text(landUse, "name"));
		assertEquals("1000", text(landUse, "class"));
		assertEquals("1010", text(landUse, "function"));
		assertEquals("1020", text(landUse, "usage"));
		assertArrayEquals(new double[] { 0, 80, 0, 20, 80, 0, 20, 100, 0, 0, 100, 0, 0, 80, 0 }, coords(landUse, "lod1MultiSurface"));
	}

	@Test
	void waterBody() {
		Element body = feature("WB_1", "WaterBody");
		assertEquals("Pond", text(body, "name"));
		assertEquals("1010", text(body, "class"));
		assertEquals("1030", text(body, "usage"));
		assertArrayEquals(new double[] { 80, 80, 0, 95, 80, 0, 95, 95, 0, 80, 95, 0, 80, 80, 0 }, coords(body, "lod1MultiSurface"));
		Element surface = feature("WS_1", "WaterSurface");
		assertEquals("Pond surface", text(surface, "name"));
		assertEquals("average", text(surface, "waterLevel"));
		assertArrayEquals(new double[] { 80, 80, 0, 95, 80, 0, 95, 95, 0, 80, 95, 0, 80, 80, 0 }, coords(surface, "lod2Surface"));
		Element ground = feature("WGS_1", "WaterGroundSurface");
		// The ground surface lies at z = -2 and lists its corners in the opposite turning order to
		// the water surface; the exact order is compared.
		assertArrayEquals(new double[] { 80, 80, -2, 80, 95, -2, 95, 95, -2, 95, 80, -2, 80, 80, -2 }, coords(ground, "lod2Surface"));
		Element closure = feature("WCS_1", "WaterClosureSurface");
		// A vertical closure wall at x = 95 reaching from z = -2 up to z = 0.
		assertArrayEquals(new double[] { 95, 80, -2, 95, 95, -2, 95, 95, 0, 95, 80, 0, 95, 80, -2 }, coords(closure, "lod2Surface"));
		for (Element e : new Element[] { surface, ground, closure }) {
			// Each boundary surface's grandparent, reached through its property element, must be
			// the WaterBody element itself, so all three are nested in the body.
			assertEquals(body, e.getParentNode().getParentNode());
		}
	}

	@Test
	void cityFurniture() {
		Element bench = feature("CF_1", "CityFurniture");
		assertEquals("Bench", text(bench, "name"));
		assertEquals("1000", text(bench, "class"));
		assertEquals("1080", text(bench, "function"));
		// The bench geometry is a ring raised to z = 0.5, while its terrain intersection lies at z
		// = 0.
		assertArrayEquals(new double[] { 50, 30, 0.5, 52, 30, 0.5, 52, 31, 0.5, 50, 31, 0.5, 50, 30, 0.5 }, coords(bench, "lod1Geometry"));
		assertArrayEquals(new double[] { 50, 30, 0, 52, 30, 0 }, coords(bench, "lod1TerrainIntersection"));
		Element implicit = child(bench, "lod2ImplicitRepresentation");
		assertEquals("1 0 0 0 0 1 0 0 0 0 1 0 0 0 0 1", text(implicit, "transformationMatrix"));
		assertArrayEquals(new double[] { 50, 30, 0 }, coords(implicit, "referencePoint"));
		assertArrayEquals(new double[] { 0, 0, 0, 2, 0, 0, 2, 1, 0, 0, 1, 0, 0, 0, 0 }, coords(implicit, "relativeGMLGeometry"));
	}

	@Test
	void multiCurveKeepsItsLines() throws Exception {
		Path in = dir.resolve("lines.gml");
		// Two separate curveMembers, each a two-point line string, under one MultiCurve.
		Files.writeString(in, "<core:CityModel xmlns:core='http://www.opengis.net/citygml/1.0' xmlns:gml='http://www.opengis.net/gml'"
				+ " xmlns:gen='http://www.opengis.net/citygml/generics/1.0'><core:cityObjectMember><gen:GenericCityObject gml:id='G'>"
				+ "<gen:lod1TerrainIntersection><gml:MultiCurve>"
				+ "<gml:curveMember><gml:LineString><gml:posList srsDimension='3'>40 40 0 42 40 0</gml:posList></gml:LineString></gml:curveMember>"
				+ "<gml:curveMember><gml:LineString><gml:posList srsDimension='3'>40 42 0 42 42 0</gml:posList></gml:LineString></gml:curveMember>"
				+ "</gml:MultiCurve></gen:lod1TerrainIntersection></gen:GenericCityObject></core:cityObjectMember></core:CityModel>");
		Document lines = RoundTrip.importAndExport("jdbc:h2:mem:lines;MODE=Oracle;DB_CLOSE_DELAY=-1", in.toString(),
				dir.resolve("lines_export.gml").toFile());
		// Every gml:LineString in the export, in document order, so item 0 is the first curve
		// member.
		NodeList curves = lines.getElementsByTagNameNS(GML, "LineString");
		assertEquals(2, curves.getLength());
		// Compared as raw text, so each ordinate must appear with a decimal point as written here;
		// the two lines must stay separate and keep their order.
		assertEquals("40.0 40.0 0.0 42.0 40.0 0.0", curves.item(0).getTextContent().trim());
		assertEquals("40.0 42.0 0.0 42.0 42.0 0.0", curves.item(1).getTextContent().trim());
	}

	@Test
	void ringsOfATopLevelPolygonShareItsRoot() throws Exception {
		Path in = dir.resolve("polygon.gml");
		// The polygon and its ring carry gml:ids poly and ring so their surface_geometry rows can
		// be found afterwards.
		Files.writeString(in, "<core:CityModel xmlns:core='http://www.opengis.net/citygml/1.0' xmlns:gml='http://www.opengis.net/gml'"
				+ " xmlns:gen='http://www.opengis.net/citygml/generics/1.0'><core:cityObjectMember><gen:GenericCityObject gml:id='G'>"
				+ "<gen:lod1Geometry><gml:Polygon gml:id='poly'><gml:exterior><gml:LinearRing gml:id='ring'>"
				+ "<gml:posList srsDimension='3'>0 0 0 1 0 0 1 1 0 0 1 0 0 0 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon>"
				+ "</gen:lod1Geometry></gen:GenericCityObject></core:cityObjectMember></core:CityModel>");
		String url = "jdbc:h2:mem:polygon_root;MODE=Oracle;DB_CLOSE_DELAY=-1";
		// The exported document is not used; only the stored rows are checked.
		RoundTrip.importAndExport(url, in.toString(), dir.resolve("polygon_export.gml").toFile());
		// Self-join: r is the ring's row and p the row its parent_id points at, restricted to the
		// polygon's gml:id.
		try (Connection conn = DriverManager.getConnection(url, RoundTrip.USER, RoundTrip.PASSWORD);
				ResultSet rs = conn.createStatement().executeQuery("SELECT r.root_id, p.id FROM surface_geometry r"
						+ " JOIN surface_geometry p ON r.parent_id = p.id WHERE r.gmlid = 'ring' AND p.gmlid = 'poly'")) {
			// A row exists only if the ring was stored with the polygon as its parent.
			assertTrue(rs.next());
			// The ring's root_id must equal the polygon's own id, so a polygon that is a top-level
			// geometry is the root of its tree.
			assertEquals(rs.getLong(2), rs.getLong(1));
		}
	}

	/** The exported element with this gml:id, checked to have the given local name. */
	private static Element feature(String gmlId, String localName) {
		// Scans every element with the local name in any namespace and returns the first whose
		// gml:id matches; a wrong name or id ends in an AssertionError naming both.
		NodeList all = exported.getElementsByTagNameNS("*", localName);
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			if (gmlId.equals(e.getAttributeNS(GML, "id"))) {
				return e;
			}
		}
		throw new AssertionError("No exported " + localName + " with gml:id " + gmlId);
	}

	/** The first child element with this local name (a descendant when there is none at the top). */
	private static Element child(Element parent, String localName) {
		// Direct children are tried first, so a same-named element nested deeper, such as the name
		// of a contained feature, is not picked up instead.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && localName.equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		// Falls back to the first descendant in document order, for example transformationMatrix
		// inside the ImplicitGeometry under a lod2ImplicitRepresentation property; assertNotNull
		// fails when there is none.
		Node n = parent.getElementsByTagNameNS("*", localName).item(0);
		assertNotNull(n, "missing " + localName + " in " + parent.getLocalName());
		return (Element) n;
	}

	private static String text(Element parent, String localName) {
		// getTextContent joins the text of any nested elements; trim removes the surrounding
		// whitespace before comparison.
		return child(parent, localName).getTextContent().trim();
	}

	/** All ordinates of the pos and posList elements below the named property. */
	private static double[] coords(Element parent, String property) {
		List<Double> values = new ArrayList<>();
		// The wildcard local name in the GML namespace returns every gml element at any depth
		// below the property, in document order.
		NodeList all = child(parent, property).getElementsByTagNameNS(GML, "*");
		for (int i = 0; i < all.getLength(); i++) {
			Node n = all.item(i);
			if ("pos".equals(n.getLocalName()) || "posList".equals(n.getLocalName())) {
				// Splits on runs of whitespace; for example, a posList of "0 0 0 10 0 0" adds six
				// values and each 3D pos adds three.
				for (String s : n.getTextContent().trim().split("\\s+")) {
					values.add(Double.parseDouble(s));
				}
			}
		}
		// Unboxes the collected values into the primitive array that assertArrayEquals compares.
		return values.stream().mapToDouble(Double::doubleValue).toArray();
	}
}

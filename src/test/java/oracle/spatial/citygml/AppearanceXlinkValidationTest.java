/*
 * Runs the CityGML importer and exporter against in-memory H2 databases and inspects the exported
 * XML through DOM lookups by local name. The @BeforeAll step imports and exports the appearance
 * sample once and fills the shared `exported` document, which byId searches. The other tests write
 * their own small files or re-import the sample, each into its own database named through url(),
 * so their rows never mix. The validation test imports the sample three times with different flag
 * pairs and queries surface_geometry directly over JDBC instead of exporting.
 */
package oracle.spatial.citygml;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.spatial.citygml.api.persistence.PersistenceManagerFactory;
import oracle.spatial.citygml.core.importer.CityGMLFileImporter;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCPersistenceManagerFactory;

/**
 * Appearances, xlinked geometry and geometric validation, run through the importer and the
 * exporter on samples/sample_appearance.gml.
 */
class AppearanceXlinkValidationTest {

	/**
	 * Relative path, resolved against the working directory the tests run in.
	 */
	private static final String SAMPLE = "samples/sample_appearance.gml";

	@TempDir
	static Path dir;

	/** The sample imported with doImport() and exported again. */
	private static Document exported;

	@BeforeAll
	static void importAndExport() throws Exception {
		// url("rt") gives this round trip its own database, appxlink_rt, apart from the validation
		// runs.
		exported = RoundTrip.importAndExport(url("rt"), SAMPLE, dir.resolve("exported.gml").toFile());
	}

	@Test
	void appearancesRoundTrip() {
		// byId fails the test rather than returning null when the texture is missing, so the lines
		// below never see a null element.
		Element tex = byId("ParameterizedTexture", "TEX_ROOF");
		assertEquals("roof.jpg", text(tex, "imageURI"));
		assertEquals("image/jpeg", text(tex, "mimeType"));
		Element target = (Element) tex.getElementsByTagNameNS("*", "target").item(0);
		assertEquals("#p_roof", attribute(target, "uri"));
		Element coords = (Element) target.getElementsByTagNameNS("*", "textureCoordinates").item(0);
		assertEquals("#r_roof", attribute(coords, "ring"));
		// Five coordinate pairs for four corners, because the ring repeats its first pair (0 0) at
		// the end.
		assertArrayEquals(new double[] {0, 0, 1, 0, 1, 1, 0, 1, 0, 0}, doubles(coords.getTextContent()));
		// The theme sits on the Appearance, two levels up: the texture's parent is the
		// surfaceDataMember and that element's parent is the Appearance.
		assertEquals("photo", text((Element) tex.getParentNode().getParentNode(), "theme"));

		Element material = byId("X3DMaterial", "MAT_WALL");
		// The exact double comparison holds because 0.4 is parsed from the exported text, the same
		// way the literal is parsed.
		assertEquals(0.4, Double.parseDouble(text(material, "ambientIntensity")));
		assertArrayEquals(new double[] {0.9, 0.1, 0.1}, doubles(text(material, "diffuseColor")));
		assertEquals(0.25, Double.parseDouble(text(material, "transparency")));
		assertEquals("true", text(material, "isSmooth"));
		assertEquals("#p_wall", text(material, "target"));

		Element geo = byId("GeoreferencedTexture", "GEO_TEX");
		assertEquals("ortho.png", text(geo, "imageURI"));
		assertEquals("false", text(geo, "preferWorldFile"));
		assertArrayEquals(new double[] {100, 200, 0}, doubles(text(geo, "referencePoint")));
		// Four values compared in the order they are written.
		assertArrayEquals(new double[] {0.5, 0, 0, -0.5}, doubles(text(geo, "orientation")));
		assertEquals("#p_own", text(geo, "target"));
		assertEquals("material", text((Element) geo.getParentNode().getParentNode(), "theme"));
	}

	@Test
	void xlinkedGeometryIsExportedWithItsTargetCoordinates() {
		Element building = byId("Building", "BLDG_XLINK");
		NodeList posLists = building.getElementsByTagNameNS("*", "posList");
		// getElementsByTagNameNS searches every descendant, so this counts posList elements in
		// nested parts of the building too.
		assertEquals(2, posLists.getLength());
		// Five 3D points, the last one repeating the first, for 15 ordinates.
		double[] wall = {0, 0, 0, 10, 0, 0, 10, 0, 6, 0, 0, 6, 0, 0, 0};
		boolean found = false;
		for (int i = 0; i < posLists.getLength(); i++)
			found |= java.util.Arrays.equals(wall, doubles(posLists.item(i).getTextContent()));
		assertTrue(found, "the xlinked wall is exported with the building that references it");
	}

	@Test
	void textureOnAPolygonAnotherBuildingXlinksKeepsItsCoordinates() throws Exception {
		// The textured wall follows 400 polygons, while the xlinking building is inserted after
		// the parse: its copy of the wall is stored before the wall itself.
		String polygon = "<gml:surfaceMember><gml:Polygon%s><gml:exterior><gml:LinearRing%s><gml:posList srsDimension=\"3\">"
				+ "0 0 0 1 0 0 1 0 1 0 0 1 0 0 0</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>";
		// BLDG_A holds 400 unnamed polygons and then p_a with ring r_a, which its texture targets,
		// while BLDG_B has only a surfaceMember xlinking #p_a. String.format fills both %s slots
		// with an empty string for the filler polygons and with gml:id attributes for the last
		// one.
		String gml = "<core:CityModel xmlns:core=\"http://www.opengis.net/citygml/1.0\" xmlns:gml=\"http://www.opengis.net/gml\""
				+ " xmlns:bldg=\"http://www.opengis.net/citygml/building/1.0\" xmlns:app=\"http://www.opengis.net/citygml/appearance/1.0\""
				+ " xmlns:xlink=\"http://www.w3.org/1999/xlink\"><core:cityObjectMember><bldg:Building gml:id=\"BLDG_A\">"
				+ "<app:appearance><app:Appearance><app:surfaceDataMember><app:ParameterizedTexture><app:imageURI>a.jpg</app:imageURI>"
				+ "<app:target uri=\"#p_a\"><app:TexCoordList><app:textureCoordinates ring=\"#r_a\">0 0 1 0 1 1 0 1 0 0</app:textureCoordinates>"
				+ "</app:TexCoordList></app:target></app:ParameterizedTexture></app:surfaceDataMember></app:Appearance></app:appearance>"
				+ "<bldg:lod2MultiSurface><gml:MultiSurface>" + String.format(polygon, "", "").repeat(400)
				+ String.format(polygon, " gml:id=\"p_a\"", " gml:id=\"r_a\"") + "</gml:MultiSurface></bldg:lod2MultiSurface>"
				+ "</bldg:Building></core:cityObjectMember><core:cityObjectMember><bldg:Building gml:id=\"BLDG_B\"><bldg:lod2MultiSurface>"
				+ "<gml:MultiSurface><gml:surfaceMember xlink:href=\"#p_a\"/></gml:MultiSurface></bldg:lod2MultiSurface></bldg:Building>"
				+ "</core:cityObjectMember></core:CityModel>";
		Path sample = Files.writeString(dir.resolve("texture_xlink.gml"), gml);

		Document doc = RoundTrip.importAndExport(url("texlink"), sample.toString(), dir.resolve("texture_xlink_out.gml").toFile());
		// Both buildings must be exported, including BLDG_B, which has no geometry of its own.
		assertEquals(2, doc.getElementsByTagNameNS("*", "Building").getLength());
		// The input has one texture, so the first textureCoordinates element in document order is
		// the only one.
		Element coords = (Element) doc.getElementsByTagNameNS("*", "textureCoordinates").item(0);
		assertEquals("#r_a", attribute(coords, "ring"));
		assertArrayEquals(new double[] {0, 0, 1, 0, 1, 1, 0, 1, 0, 0}, doubles(coords.getTextContent()));
	}

	@Test
	void xlinksToACompositeSurfaceCopyItsPolygonsWithTheirRings() throws Exception {
		// %1$d reuses the single argument for every z value, so the polygon formatted with 0 lies
		// at z = 0 and the one formatted with 1 at z = 1, which makes the two rings distinct.
		String polygon = "<gml:surfaceMember><gml:Polygon><gml:exterior><gml:LinearRing><gml:posList srsDimension=\"3\">"
				+ "0 0 %1$d 1 0 %1$d 1 1 %1$d 0 0 %1$d</gml:posList></gml:LinearRing></gml:exterior></gml:Polygon></gml:surfaceMember>";
		// The composite surface cs is defined in BLDG_A and referenced twice: as a surfaceMember
		// of BLDG_B and as the exterior of BLDG_C's Solid.
		String gml = "<core:CityModel xmlns:core=\"http://www.opengis.net/citygml/1.0\" xmlns:gml=\"http://www.opengis.net/gml\""
				+ " xmlns:bldg=\"http://www.opengis.net/citygml/building/1.0\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">"
				+ "<core:cityObjectMember><bldg:Building gml:id=\"BLDG_A\"><bldg:lod2MultiSurface><gml:MultiSurface><gml:surfaceMember>"
				+ "<gml:CompositeSurface gml:id=\"cs\">" + String.format(polygon, 0) + String.format(polygon, 1) + "</gml:CompositeSurface>"
				+ "</gml:surfaceMember></gml:MultiSurface></bldg:lod2MultiSurface></bldg:Building></core:cityObjectMember>"
				+ "<core:cityObjectMember><bldg:Building gml:id=\"BLDG_B\"><bldg:lod2MultiSurface><gml:MultiSurface>"
				+ "<gml:surfaceMember xlink:href=\"#cs\"/></gml:MultiSurface></bldg:lod2MultiSurface></bldg:Building>"
				+ "</core:cityObjectMember><core:cityObjectMember><bldg:Building gml:id=\"BLDG_C\"><bldg:lod2Solid><gml:Solid>"
				+ "<gml:exterior xlink:href=\"#cs\"/></gml:Solid></bldg:lod2Solid></bldg:Building></core:cityObjectMember></core:CityModel>";
		Path sample = Files.writeString(dir.resolve("composite_xlink.gml"), gml);

		Document doc = RoundTrip.importAndExport(url("cslink"), sample.toString(), dir.resolve("composite_xlink_out.gml").toFile());
		NodeList buildings = doc.getElementsByTagNameNS("*", "Building");
		assertEquals(3, buildings.getLength());
		// Each of the three buildings must hold both rings of cs, so the xlinks are expanded into
		// full copies of the polygons.
		for (int i = 0; i < buildings.getLength(); i++)
			assertEquals(2, ((Element) buildings.item(i)).getElementsByTagNameNS("*", "posList").getLength());
	}

	@Test
	void invalidPolygonIsKeptOrLeftOutByTheFlags() throws Exception {
		// Three separate databases, one per flag pair, so each run's stored rows can be counted
		// alone.
		String keep = url("keep");
		String drop = url("drop");
		String off = url("off");
		// Arguments are validate, then importInvalid: this run validates but keeps invalid
		// geometry.
		importValidated(keep, true, true);
		// Standard output is swapped only around the run that drops geometry, and the finally
		// block restores it even when the import throws.
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The true argument turns on auto-flush, so each println reaches the buffer before it is
		// read.
		System.setOut(new PrintStream(printed, true));
		try {
			importValidated(drop, true, false);
		} finally {
			System.setOut(console);
		}
		// Validation off: every polygon is stored whatever its shape.
		importValidated(off, false, false);

		// Both the keeping run and the unvalidated run must store all three objects, including the
		// open ring p_open.
		for (String gmlid : new String[] {"p_open", "p_hole", "ts_tin"}) {
			assertTrue(stored(keep, gmlid), gmlid);
			assertTrue(stored(off, gmlid), gmlid);
		}
		// Only p_open, the polygon with an unclosed ring, is left out when invalid geometry is
		// dropped.
		assertFalse(stored(drop, "p_open"));
		assertTrue(stored(drop, "p_roof"));
		assertTrue(stored(drop, "p_own"));
		assertTrue(stored(drop, "p_hole"), "a polygon with a valid interior ring is kept");
		assertTrue(stored(drop, "ts_tin"), "a TIN has nothing of its own to validate");
		// The printed text must contain this exact message, with a newline between its two parts.
		assertTrue(printed.toString().contains("Invalid geometry with the database.\nCause: Ring at offset 1 is not closed"),
				"the open ring is put to the database function");
	}

	private static String url(String name) {
		// DB_CLOSE_DELAY=-1 keeps each in-memory database alive after its last connection closes,
		// so stored() can open a fresh connection after the import has finished.
		return "jdbc:h2:mem:appxlink_" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
	}

	private static void importValidated(String url, boolean validate, boolean importInvalid) throws Exception {
		PersistenceManagerFactory factory = JDBCPersistenceManagerFactory.getInstance(url, RoundTrip.USER, RoundTrip.PASSWORD);
		CityGMLFileImporter importer = CityGMLFileImporter.getCityGMLImporter(SAMPLE);
		importer.setPersistenceManagerFactory(factory);
		// The flags decide whether geometry is validated and whether invalid geometry is still
		// stored.
		importer.doImportWithGeometricValidation(validate, importInvalid);
	}

	private static boolean stored(String url, String gmlid) throws Exception {
		try (Connection conn = DriverManager.getConnection(url, RoundTrip.USER, RoundTrip.PASSWORD);
				PreparedStatement stmt = conn.prepareStatement("SELECT COUNT(*) FROM surface_geometry WHERE gmlid = ?")) {
			stmt.setString(1, gmlid);
			try (ResultSet rs = stmt.executeQuery()) {
				rs.next();
				// COUNT(*) always returns one row, so next() is true and any match gives a count
				// above zero.
				return rs.getInt(1) > 0;
			}
		}
	}

	/**
	 * Searches the shared `exported` document only, matching the gml:id attribute in the GML
	 * namespace, so it does not apply to the documents other tests build.
	 */
	private static Element byId(String localName, String gmlid) {
		NodeList list = exported.getElementsByTagNameNS("*", localName);
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			if (gmlid.equals(e.getAttributeNS("http://www.opengis.net/gml", "id")))
				return e;
		}
		// fail throws, so the return after it is never reached.
		fail(localName + " " + gmlid + " is not exported");
		return null;
	}

	/** The writer may put these attributes in the appearance namespace; the local name decides. */
	private static String attribute(Element e, String localName) {
		// Returns the value of the first attribute whose local name matches, in whatever
		// namespace, and null if there is none.
		for (int i = 0; i < e.getAttributes().getLength(); i++) {
			org.w3c.dom.Node a = e.getAttributes().item(i);
			if (localName.equals(a.getLocalName()))
				return a.getNodeValue();
		}
		return null;
	}

	/**
	 * Takes the first matching descendant in document order, asserts with the name as the message
	 * when there is none, and trims surrounding whitespace.
	 */
	private static String text(Element parent, String localName) {
		NodeList list = parent.getElementsByTagNameNS("*", localName);
		assertTrue(list.getLength() > 0, localName + " is missing");
		return list.item(0).getTextContent().trim();
	}

	private static double[] doubles(String text) {
		// Trimming first stops a leading space from producing an empty first token, which
		// parseDouble would reject; for example " 0 0\n 1 0 " gives {0, 0, 1, 0}.
		String[] parts = text.trim().split("\\s+");
		double[] values = new double[parts.length];
		for (int i = 0; i < parts.length; i++)
			values[i] = Double.parseDouble(parts[i]);
		return values;
	}
}

/*
 * Imports a two-building sample once into a shared in-memory database, keeps the factory and the
 * city model id, and tests the stored rows and the export against it. Row counts are checked with
 * plain SQL through count(String), exports are written into the temp directory by export() either
 * whole or for an id list, and one test reads objects back through the persistence managers. The
 * tests that round-trip small inline files use their own databases, so they leave the shared
 * counts unchanged.
 */
package oracle.spatial.citygml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.spatial.citygml.api.persistence.CityObjectPersistenceManager;
import oracle.spatial.citygml.api.persistence.PersistenceManagerFactory;
import oracle.spatial.citygml.core.exporter.CityGMLFileExporter;
import oracle.spatial.citygml.core.importer.CityGMLFileImporter;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCPersistenceManagerFactory;
import oracle.spatial.citygml.model.building.Building;
import oracle.spatial.geometry.JGeometry;

/**
 * Imports samples/sample_city.gml (two buildings) and exports it back, whole and by object id.
 */
class BuildingImportExportTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between the separate connections that
	 * count() opens.
	 */
	private static final String URL = "jdbc:h2:mem:buildings;MODE=Oracle;DB_CLOSE_DELAY=-1";
	private static final String SAMPLE = "samples/sample_city.gml";

	@TempDir
	static Path dir;
	private static PersistenceManagerFactory factory;
	private static long cityModelId;

	@BeforeAll
	static void importSample() throws Exception {
		factory = JDBCPersistenceManagerFactory.getInstance(URL, "citydb", "citydb");
		CityGMLFileImporter importer = CityGMLFileImporter.getCityGMLImporter(SAMPLE);
		importer.setPersistenceManagerFactory(factory);
		importer.doImport();
		// Read after doImport has returned, so the sample's city model row exists by then.
		cityModelId = RoundTrip.newestCityModel(URL);
	}

	@Test
	void importStoresTheRowsOfTheSample() throws Exception {
		// count(String) returns the first column of the first row as a long, so the SQL must yield
		// at least one row.
		assertEquals(1, count("SELECT COUNT(*) FROM citymodel WHERE gmlid = 'CM_SAMPLE' AND name = 'Sample City'"));
		// 2 buildings, 1 part, 3 surfaces, door, window, room, furniture, installation
		assertEquals(11, count("SELECT COUNT(*) FROM cityobject"));
		assertEquals(2, count("SELECT COUNT(*) FROM cityobject_member"));
		// Two buildings plus the building part, which has its own building row.
		assertEquals(3, count("SELECT COUNT(*) FROM building"));
		// The part is the only building row with a parent set.
		assertEquals(1, count("SELECT COUNT(*) FROM building WHERE building_parent_id IS NOT NULL"));
		assertEquals(3, count("SELECT COUNT(*) FROM thematic_surface"));
		assertEquals(2, count("SELECT COUNT(*) FROM opening"));
		assertEquals(1, count("SELECT COUNT(*) FROM room"));
		assertEquals(1, count("SELECT COUNT(*) FROM building_furniture"));
		assertEquals(1, count("SELECT COUNT(*) FROM building_installation"));
		assertEquals(2, count("SELECT COUNT(*) FROM address WHERE street = 'Marktplatz' AND city = 'Musterstadt'"));
		assertEquals(2, count("SELECT COUNT(*) FROM external_reference"));
		// Six generic attribute rows from the whole sample.
		assertEquals(6, count("SELECT COUNT(*) FROM cityobject_genericattrib"));
	}

	@Test
	void exportWritesTheBuildingsBack() throws Exception {
		// A null id list exports the whole city model.
		File out = export("all.gml", null);
		Document sample = RoundTrip.parse(new File(SAMPLE));
		Document exported = RoundTrip.parse(out);
		for (String element : new String[] { "Building", "BuildingPart", "WallSurface", "RoofSurface", "GroundSurface",
				"Door", "Window", "Room", "BuildingFurniture", "IntBuildingInstallation", "Address", "Polygon",
				"stringAttribute", "intAttribute", "doubleAttribute", "dateAttribute", "uriAttribute",
				"externalReference" }) {
			// The element name doubles as the failure message, so a mismatch shows which element
			// was lost or added.
			assertEquals(count(sample, element), count(exported, element), element);
		}
		// the import's threads store the buildings in either order
		NodeList buildings = exported.getElementsByTagNameNS("*", "Building");
		// Takes the first building and switches to the second when its gml:id is not BLDG_1; the
		// assert below fails if neither one matches.
		Element townHall = (Element) buildings.item(0);
		if (!"BLDG_1".equals(townHall.getAttributeNS("http://www.opengis.net/gml", "id")))
			townHall = (Element) buildings.item(1);
		assertEquals("BLDG_1", townHall.getAttributeNS("http://www.opengis.net/gml", "id"));
		assertEquals("1901", townHall.getElementsByTagNameNS("*", "yearOfConstruction").item(0).getTextContent());
		// validateCityGML returns a boolean for the written file, and the test requires true.
		assertTrue(StAXCityGML.validateCityGML(out));
	}

	@Test
	void exportOfAnIdListWritesThoseObjectsOnly() throws Exception {
		// count(String) returns the first column, so here it yields BLDG_2's database id rather
		// than a count.
		long warehouse = count("SELECT id FROM cityobject WHERE gmlid = 'BLDG_2'");
		Document exported = RoundTrip.parse(export("warehouse.gml", List.of(warehouse)));
		assertEquals(1, count(exported, "Building"));
		// Takes the Building's second child node, so the check depends on the order and spacing of
		// the child nodes the exporter writes.
		assertEquals("Warehouse", exported.getElementsByTagNameNS("*", "Building").item(0)
				.getFirstChild().getNextSibling().getTextContent());
		// Six polygons, all of them the warehouse's own geometry.
		assertEquals(6, count(exported, "Polygon"));
	}

	@Test
	void readBuildingPartsReferToTheirRootBuilding() throws Exception {
		// A second factory on the same database, used only for this read and disposed afterwards.
		PersistenceManagerFactory reader = JDBCPersistenceManagerFactory.getInstance(URL, "citydb", "citydb");
		// The city object context is set to the stored model before any object is read.
		reader.setCityObjectContext(reader.getCityModelPersistenceManager().read(cityModelId));
		CityObjectPersistenceManager objects = reader.getCityObjectPersistenceManagerInstance();
		// The object id comes from the gmlid BLDG_1 through count(String), which returns the first
		// column.
		Building townHall = (Building) objects.read(26, count("SELECT id FROM cityobject WHERE gmlid = 'BLDG_1'"));
		reader.dispose();
		assertEquals(1, townHall.getBuildingParts().size());
		// assertSame requires the very same Building instance, not an equal copy.
		assertSame(townHall, townHall.getBuildingParts().get(0).getRootBuilding());
	}

	@Test
	void envelopeKeepsTheDimensionOfItsCorners() throws Exception {
		JGeometry envelope = factory.getCityModelPersistenceManager().read(cityModelId).getEnvelope();
		assertEquals(3, envelope.getDimensions());
		// An SRID of 0 is required.
		assertEquals(0, envelope.getSRID());
		// Six ordinates: the first three are all 0, the last three are 30, 10 and 12.
		assertArrayEquals(new double[] { 0, 0, 0, 30, 10, 12 }, envelope.getOrdinatesArray());
	}

	@Test
	void polygonWithHoleKeepsItsRings() throws Exception {
		Path in = dir.resolve("hole.gml");
		// A 10 by 10 square at z = 0 with a 2 by 2 hole from (2, 2) to (4, 4), both written as
		// closed rings of five points.
		Files.writeString(in, "<core:CityModel xmlns:core='http://www.opengis.net/citygml/1.0' xmlns:gml='http://www.opengis.net/gml'"
				+ " xmlns:bldg='http://www.opengis.net/citygml/building/1.0'><core:cityObjectMember><bldg:Building gml:id='B'>"
				+ "<bldg:lod2MultiSurface><gml:MultiSurface><gml:surfaceMember><gml:Polygon><gml:exterior><gml:LinearRing>"
				+ "<gml:posList srsDimension='3'>0 0 0 10 0 0 10 10 0 0 10 0 0 0 0</gml:posList></gml:LinearRing></gml:exterior>"
				+ "<gml:interior><gml:LinearRing><gml:posList srsDimension='3'>2 2 0 2 4 0 4 4 0 4 2 0 2 2 0</gml:posList>"
				+ "</gml:LinearRing></gml:interior></gml:Polygon></gml:surfaceMember></gml:MultiSurface></bldg:lod2MultiSurface>"
				+ "</bldg:Building></core:cityObjectMember></core:CityModel>");
		// Its own database, so the shared counts above do not change.
		Document exported = RoundTrip.importAndExport("jdbc:h2:mem:hole;MODE=Oracle;DB_CLOSE_DELAY=-1", in.toString(),
				dir.resolve("hole_export.gml").toFile());
		assertEquals(1, count(exported, "interior"));
		// Compared as text, so the exporter's number format with ".0" on each value is part of
		// what is checked.
		assertEquals("0.0 0.0 0.0 10.0 0.0 0.0 10.0 10.0 0.0 0.0 10.0 0.0 0.0 0.0 0.0",
				exported.getElementsByTagNameNS("*", "exterior").item(0).getTextContent().trim());
		assertEquals("2.0 2.0 0.0 2.0 4.0 0.0 4.0 4.0 0.0 4.0 2.0 0.0 2.0 2.0 0.0",
				exported.getElementsByTagNameNS("*", "interior").item(0).getTextContent().trim());
	}

	@Test
	void featureOfAnUnreadModuleIsSkipped() throws Exception {
		Path in = dir.resolve("bridge.gml");
		// The bridge comes from a 2.0 namespace and the building from 1.0, and only the building
		// must come back.
		Files.writeString(in, "<core:CityModel xmlns:core='http://www.opengis.net/citygml/1.0' xmlns:gml='http://www.opengis.net/gml'"
				+ " xmlns:bldg='http://www.opengis.net/citygml/building/1.0' xmlns:brid='http://www.opengis.net/citygml/bridge/2.0'>"
				+ "<core:cityObjectMember><brid:Bridge gml:id='BR'><gml:name>Bridge</gml:name></brid:Bridge></core:cityObjectMember>"
				+ "<core:cityObjectMember><bldg:Building gml:id='B'><gml:name>House</gml:name></bldg:Building></core:cityObjectMember>"
				+ "</core:CityModel>");
		Document exported = RoundTrip.importAndExport("jdbc:h2:mem:bridge;MODE=Oracle;DB_CLOSE_DELAY=-1", in.toString(),
				dir.resolve("bridge_export.gml").toFile());
		assertEquals(1, count(exported, "Building"));
		assertEquals(0, count(exported, "Bridge"));
	}

	private static File export(String name, List<Long> ids) throws Exception {
		File out = dir.resolve(name).toFile();
		// A null id list picks the whole-model exporter; otherwise only the listed object ids are
		// exported.
		CityGMLFileExporter exporter = ids == null ? CityGMLFileExporter.getCityGMLExporter(out.getPath(), cityModelId)
				: CityGMLFileExporter.getCityGMLExporter(out.getPath(), cityModelId, ids);
		exporter.setPersistenceManagerFactory(factory);
		exporter.doExport();
		return out;
	}

	private static long count(String sql) throws Exception {
		// Opens a new connection for each query and closes it together with the statement and
		// result set.
		try (Connection conn = DriverManager.getConnection(URL, "citydb", "citydb");
				PreparedStatement ps = conn.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
			rs.next();
			return rs.getLong(1);
		}
	}

	/**
	 * The wildcard namespace makes the count depend only on the local name.
	 */
	private static int count(Document doc, String localName) {
		return doc.getElementsByTagNameNS("*", localName).getLength();
	}
}

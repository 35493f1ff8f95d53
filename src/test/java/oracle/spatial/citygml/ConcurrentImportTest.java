/*
 * Builds one large CityGML file, imports it, and counts joined rows to check that each address,
 * relief component and link row arrived and points at an existing row. A second test corrupts one
 * ring in the city sample, expects the import to throw, and then checks that no new non-daemon
 * thread is still alive. The two tests write to different databases, concurrent and failed. The
 * temp directory field is per instance, so each test gets a fresh one.
 */
package oracle.spatial.citygml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.spatial.citygml.api.CityModelException;
import oracle.spatial.citygml.core.importer.CityGMLFileImporter;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCPersistenceManagerFactory;

/**
 * The importer's worker threads share one mapper and gateway per table: many buildings with an
 * address and many relief features with components must all arrive, every row in place; a failed
 * import ends the threads too.
 */
class ConcurrentImportTest {

	private static final String URL = "jdbc:h2:mem:concurrent;MODE=Oracle;DB_CLOSE_DELAY=-1";
	/**
	 * Each step adds one building with an address, one ReliefFeature with two MassPointRelief
	 * components, and one stand-alone MassPointRelief, so 300 gives 300 addresses and 900 mass
	 * point components.
	 */
	private static final int COUNT = 300;

	@TempDir
	Path dir;

	@Test
	void manyAddressesAndReliefComponentsImportCompletely() throws Exception {
		StringBuilder gml = new StringBuilder("<core:CityModel xmlns:core=\"http://www.opengis.net/citygml/1.0\""
				+ " xmlns:gml=\"http://www.opengis.net/gml\" xmlns:bldg=\"http://www.opengis.net/citygml/building/1.0\""
				+ " xmlns:dem=\"http://www.opengis.net/citygml/relief/1.0\" xmlns:xAL=\"urn:oasis:names:tc:ciq:xsdschema:xAL:2.0\">");
		// Shared body of every MassPointRelief: lod 2 and a single 3D point.
		String points = "<dem:lod>2</dem:lod><dem:reliefPoints><gml:MultiPoint><gml:pointMember><gml:Point>"
				+ "<gml:pos srsDimension=\"3\">1 2 3</gml:pos></gml:Point></gml:pointMember></gml:MultiPoint></dem:reliefPoints>";
		for (int i = 0; i < COUNT; i++) {
			// Buildings get ids B0 to B299 and streets "Street 0" to "Street 299".
			gml.append("<core:cityObjectMember><bldg:Building gml:id=\"B").append(i)
					.append("\"><bldg:address><core:Address><core:xalAddress><xAL:AddressDetails><xAL:Country><xAL:Locality>")
					.append("<xAL:Thoroughfare><xAL:ThoroughfareName>Street ").append(i)
					.append("</xAL:ThoroughfareName></xAL:Thoroughfare></xAL:Locality></xAL:Country></xAL:AddressDetails>")
					.append("</core:xalAddress></core:Address></bldg:address></bldg:Building></core:cityObjectMember>")
					.append("<core:cityObjectMember><dem:ReliefFeature><dem:lod>2</dem:lod>")
					.append("<dem:reliefComponent><dem:MassPointRelief>").append(points).append("</dem:MassPointRelief></dem:reliefComponent>")
					.append("<dem:reliefComponent><dem:MassPointRelief>").append(points).append("</dem:MassPointRelief></dem:reliefComponent>")
					.append("</dem:ReliefFeature></core:cityObjectMember>")
					.append("<core:cityObjectMember><dem:MassPointRelief>").append(points).append("</dem:MassPointRelief></core:cityObjectMember>");
		}
		// The closing tag is appended before writing; writeString takes the builder as a
		// CharSequence.
		Path file = Files.writeString(dir.resolve("many.gml"), gml.append("</core:CityModel>"));

		CityGMLFileImporter importer = CityGMLFileImporter.getCityGMLImporter(file.toString());
		importer.setPersistenceManagerFactory(JDBCPersistenceManagerFactory.getInstance(URL, "citydb", "citydb"));
		importer.doImport();

		assertEquals(COUNT, count("SELECT COUNT(*) FROM address WHERE street LIKE 'Street %'"));
		// The join counts only links whose address row exists, so a link to a missing row would
		// lower the count.
		assertEquals(COUNT, count("SELECT COUNT(*) FROM address_to_building l JOIN address a ON a.id = l.address_id"));
		// 3 * 300 = 900: the two components inside each feature plus the stand-alone one, each
		// needing a relief_component row and a masspoint_relief row with the same id.
		assertEquals(3 * COUNT, count("SELECT COUNT(*) FROM relief_component c JOIN masspoint_relief m ON m.id = c.id"));
		// Only components inside a ReliefFeature get a link row, so 2 * 300 = 600.
		assertEquals(2 * COUNT, count("SELECT COUNT(*) FROM relief_feat_to_rel_comp l JOIN relief_component c"
				+ " ON c.id = l.relief_component_id"));
	}

	@Test
	void failedImportStopsTheWorkerThreads() throws Exception {
		String city = Files.readString(Path.of("samples/sample_city.gml"));
		// Finds the first posList after the text BLDG_2.
		int ring = city.indexOf("<gml:posList srsDimension=\"3\">", city.indexOf("BLDG_2"));
		// Keeps everything before that posList and from its closing tag on, and puts three points
		// in between, the last repeating the first.
		Path file = Files.writeString(dir.resolve("three_point_ring.gml"), city.substring(0, ring)
				+ "<gml:posList srsDimension=\"3\">0 0 0 1 0 0 0 0 0" + city.substring(city.indexOf("</gml:posList>", ring)));
		// Snapshot of the threads alive before the import, copied so later changes do not affect
		// it.
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());

		CityGMLFileImporter importer = CityGMLFileImporter.getCityGMLImporter(file.toString());
		importer.setPersistenceManagerFactory(JDBCPersistenceManagerFactory.getInstance(
				"jdbc:h2:mem:failed;MODE=Oracle;DB_CLOSE_DELAY=-1", "citydb", "citydb"));
		assertThrows(CityModelException.class, importer::doImport);

		// Only threads started since the snapshot are checked; daemon threads are skipped because
		// they do not keep the JVM running.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && !thread.isDaemon()) {
				// Waits up to ten seconds for each new thread before requiring it to be dead.
				thread.join(10000);
				assertFalse(thread.isAlive(), thread.getName() + " keeps the program running");
			}
		}
	}

	private static long count(String sql) throws Exception {
		try (Connection conn = DriverManager.getConnection(URL, "citydb", "citydb");
				ResultSet rs = conn.createStatement().executeQuery(sql)) {
			rs.next();
			return rs.getLong(1);
		}
	}
}

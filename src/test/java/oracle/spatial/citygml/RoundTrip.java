package oracle.spatial.citygml;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import oracle.spatial.citygml.api.persistence.PersistenceManagerFactory;
import oracle.spatial.citygml.core.exporter.CityGMLFileExporter;
import oracle.spatial.citygml.core.importer.CityGMLFileImporter;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCPersistenceManagerFactory;

/**
 * The user's round trip the tests share: import a sample, find the new city model, export it.
 */
final class RoundTrip {
	static final String USER = "citydb";
	static final String PASSWORD = "citydb";

	private RoundTrip() {
	}

	/** Imports the sample into the database at url, exports the new city model to out and parses it. */
	static Document importAndExport(String url, String sample, File out) throws Exception {
		PersistenceManagerFactory factory = JDBCPersistenceManagerFactory.getInstance(url, USER, PASSWORD);
		CityGMLFileImporter importer = CityGMLFileImporter.getCityGMLImporter(sample);
		importer.setPersistenceManagerFactory(factory);
		importer.doImport();

		CityGMLFileExporter exporter = CityGMLFileExporter.getCityGMLExporter(out.getPath(), newestCityModel(url));
		exporter.setPersistenceManagerFactory(factory);
		exporter.doExport();
		return parse(out);
	}

	/** The importer hands no id back: the newest row of the citymodel table is the model imported last. */
	static long newestCityModel(String url) throws Exception {
		try (Connection conn = DriverManager.getConnection(url, USER, PASSWORD);
				ResultSet rs = conn.createStatement().executeQuery("SELECT MAX(id) FROM citymodel")) {
			rs.next();
			return rs.getLong(1);
		}
	}

	static Document parse(File file) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		return dbf.newDocumentBuilder().parse(file);
	}
}

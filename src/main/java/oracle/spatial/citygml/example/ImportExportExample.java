package oracle.spatial.citygml.example;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.spatial.citygml.StAXCityGML;
import oracle.spatial.citygml.api.persistence.PersistenceManagerFactory;
import oracle.spatial.citygml.core.exporter.CityGMLFileExporter;
import oracle.spatial.citygml.core.importer.CityGMLFileImporter;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCPersistenceManagerFactory;

/**
 * Imports a CityGML file into the database and exports the stored city model to a second file.
 * Arguments: [input file] [output file]; the options -Ddb.url, -Ddb.user and -Ddb.password name
 * the database, and -Dvalidate=true validates the input against the CityGML schema first.
 */
public class ImportExportExample {
	public static void main(String[] args) throws Exception {
		String input = args.length > 0 ? args[0] : "samples/sample_city.gml";
		String output = args.length > 1 ? args[1] : "target/exported_city.gml";
		String url = System.getProperty("db.url", "jdbc:h2:./target/citydb;MODE=Oracle");
		String user = System.getProperty("db.user", "citydb");
		String password = System.getProperty("db.password", "citydb");

		if (Boolean.getBoolean("validate")) {
			StAXCityGML.validateCityGML(input);
		}

		PersistenceManagerFactory factory = JDBCPersistenceManagerFactory.getInstance(url, user, password);
		CityGMLFileImporter importer = CityGMLFileImporter.getCityGMLImporter(input);
		importer.setPersistenceManagerFactory(factory);
		importer.doImport();

		// The importer does not hand the new id back: the newest row of the citymodel table is it.
		long cityModelId;
		try (Connection conn = DriverManager.getConnection(url, user, password);
				Statement stmt = conn.createStatement();
				ResultSet rs = stmt.executeQuery("SELECT MAX(id) FROM citymodel")) {
			rs.next();
			cityModelId = rs.getLong(1);
		}
		System.out.println("Imported " + input + " as city model " + cityModelId);

		new File(output).getAbsoluteFile().getParentFile().mkdirs();
		CityGMLFileExporter exporter = CityGMLFileExporter.getCityGMLExporter(output, cityModelId);
		exporter.setPersistenceManagerFactory(factory);
		exporter.doExport();
		factory.dispose();
		System.out.println("Exported city model " + cityModelId + " to " + output);
	}
}

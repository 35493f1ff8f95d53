/*
 * Checks the city model persistence manager against a named in-memory H2 database. write gives the
 * model an id, and read by that id returns the stored fields and envelope. update overwrites name,
 * description and envelope, and can clear the envelope to null.
 */
package oracle.spatial.citygml.core.persistence.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import oracle.spatial.citygml.api.persistence.CityModelPersistenceManager;
import oracle.spatial.citygml.api.persistence.PersistenceManagerFactory;
import oracle.spatial.citygml.model.CityModel;
import oracle.spatial.geometry.JGeometry;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * City model rows written through the persistence manager factory on a fresh database, which
 * gets the schema from the database stand-in, are read and updated back.
 */
class CityModelJDBCDataSourceTest {

	private static PersistenceManagerFactory factory;
	private static CityModelPersistenceManager manager;

	/**
	 * One factory and one manager serve every test, and DB_CLOSE_DELAY=-1 keeps the database alive
	 * between them; rows from earlier tests remain, so each test reads only by the id its own
	 * write produced.
	 */
	@BeforeAll
	static void openFreshDatabase() {
		factory = JDBCPersistenceManagerFactory.getInstance(
				"jdbc:h2:mem:citymodel_datasource;DB_CLOSE_DELAY=-1", "citydb", "citydb");
		manager = factory.getCityModelPersistenceManager();
	}

	@AfterAll
	static void close() throws Exception {
		factory.dispose();
	}

	@Test
	void writtenModelIsReadBack() throws Exception {
		CityModel model = new CityModel();
		model.setGmlid("model_1");
		model.setName("Sample city");
		model.setDescription("Two buildings");
		// Rectangle from (0, 0) to (100, 50) with SRID 4326; after the read its four ordinates are
		// compared in the order min x, min y, max x, max y.
		model.setEnvelope(new JGeometry(0, 0, 100, 50, 4326));
		model.setLineage("survey 2020");

		manager.write(model);
		CityModel read = manager.read(model.getId());

		// write sets the id on the model passed in, so a nonzero id shows the new row got one.
		assertNotEquals(0, model.getId());
		assertEquals(model.getId(), read.getId());
		assertEquals("model_1", read.getGmlid());
		assertEquals("Sample city", read.getName());
		assertEquals("Two buildings", read.getDescription());
		assertEquals("survey 2020", read.getLineage());
		assertEquals(4326, read.getEnvelope().getSRID());
		assertArrayEquals(new double[] {0, 0, 100, 50}, read.getEnvelope().getOrdinatesArray());
	}

	@Test
	void eachModelGetsItsOwnId() throws Exception {
		CityModel first = new CityModel();
		CityModel second = new CityModel();

		manager.write(first);
		manager.write(second);

		assertNotEquals(first.getId(), second.getId());
		// A model written without an envelope reads back with a null envelope.
		assertNull(manager.read(second.getId()).getEnvelope());
	}

	@Test
	void updateChangesNameDescriptionAndEnvelope() throws Exception {
		CityModel model = new CityModel();
		model.setName("before");
		model.setEnvelope(new JGeometry(0, 0, 1, 1, 0));
		manager.write(model);

		model.setName("after");
		model.setDescription("updated");
		// update must clear the stored envelope rather than keep the earlier unit rectangle.
		model.setEnvelope(null);
		manager.update(model);
		CityModel read = manager.read(model.getId());

		assertEquals("after", read.getName());
		assertEquals("updated", read.getDescription());
		assertNull(read.getEnvelope());
	}
}

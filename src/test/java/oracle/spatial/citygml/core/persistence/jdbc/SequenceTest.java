package oracle.spatial.citygml.core.persistence.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.util.HashSet;
import java.util.Set;

import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;

import org.junit.jupiter.api.Test;

/**
 * Sequence values come from the database in blocks; values of one sequence are never handed out
 * twice, across blocks and across connections.
 */
class SequenceTest {

	private static final String URL = "jdbc:h2:mem:sequence;DB_CLOSE_DELAY=-1";

	@Test
	void handsOutDistinctValuesAcrossBlocksAndConnections() throws Exception {
		ConnectionPool pool = new ConnectionPool(URL, "citydb", "citydb");
		try (Connection first = pool.getConnection(); Connection second = pool.getConnection()) {
			Sequence a = Sequence.getSequence(first, "cityobject_seq");
			Sequence b = Sequence.getSequence(second, "cityobject_seq");
			a.setFetchSize(3);
			b.setFetchSize(4);
			Set<Long> values = new HashSet<Long>();
			for (int i = 0; i < 10; i++) {
				values.add(a.nextValue());
				values.add(b.nextValue());
			}
			a.close();
			b.close();

			assertEquals(20, values.size());
		}
	}
}

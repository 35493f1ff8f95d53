/*
 * Writes transportation_complex rows in JDBC batches over one connection and reads a single row
 * back by id. The first insert disables the table's five foreign key constraints and prepares the
 * insert statement. Rows then collect in a batch that is executed every batchSize rows. close must
 * be the last call: it flushes the remaining batch, commits, re-enables the constraints and closes
 * the connection.
 */
package oracle.spatial.citygml.core.persistence.jdbc.transportation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.geometry.JGeometry;

public class TransportationComplexGateway {
	private static final String TABLE_NAME = "transportation_complex";

	/**
	 * Twelve placeholders in column order; insert binds them by position from 1, so a new column
	 * means changing both lists and the binding sequence.
	 */
	private static final String TRANSPORTATION_COMPLEX_INSERT_STATEMENT = "INSERT INTO transportation_complex("
			+ "id, " + "name, " + "name_codespace, " + "description, "
			+ "function, " + "usage, " + "type, " + "lod0_network, "
			+ "lod1_multi_surface_id, " + "lod2_multi_surface_id, "
			+ "lod3_multi_surface_id, " + "lod4_multi_surface_id) " + "VALUES("
			+ "?, " + "?, " + "?, " + "?, " + "?, " + "?, " + "?, " + "?, "
			+ "?, " + "?, " + "?, " + "?)";

	private static final int DEFAULT_BATCH_SIZE = 1000;

	private Connection conn;
	private PreparedStatement insertStatement;
	/**
	 * Never reset, so the modulo test in insert fires at each multiple of batchSize.
	 */
	private int insertCount;
	private int batchSize;
	/**
	 * close re-enables the constraints only when this is set, so a gateway that never inserted
	 * leaves them as they were.
	 */
	private boolean initialized = false;

	public static TransportationComplexGateway getInstance(Connection conn)
			throws SQLException {
		return new TransportationComplexGateway(conn);
	}

	private TransportationComplexGateway(Connection conn) throws SQLException {
		this.conn = conn;
		batchSize = DEFAULT_BATCH_SIZE;
	}

	private synchronized void init() throws SQLException {
		if (!initialized) {
			JDBCUtils.disableConstraint(conn, TABLE_NAME, "transportation_complex_fk");
			JDBCUtils.disableConstraint(conn, TABLE_NAME, "transportation_complex_fk1");
			JDBCUtils.disableConstraint(conn, TABLE_NAME, "transportation_complex_fk2");
			JDBCUtils.disableConstraint(conn, TABLE_NAME, "transportation_complex_fk3");
			JDBCUtils.disableConstraint(conn, TABLE_NAME, "transportation_complex_fk4");
			initialized = true;
		}
	}

	public synchronized void close() throws SQLException {
		try {
			if (insertStatement != null) {
				try {
					// Sends rows pending since the last full batch, e.g. the last 500 of 2500
					// inserts; the finally closes the statement even if this throws.
					insertStatement.executeBatch();
				} finally {
					insertStatement.close();
				}
			}
			conn.commit();
		} finally {
			// The nested finally blocks re-enable the constraints even if flushing or commit
			// fails, and close the connection even if re-enabling fails.
			try {
				if (initialized) {
					JDBCUtils.enableConstraint(conn, TABLE_NAME, "transportation_complex_fk");
					JDBCUtils.enableConstraint(conn, TABLE_NAME, "transportation_complex_fk1");
					JDBCUtils.enableConstraint(conn, TABLE_NAME, "transportation_complex_fk2");
					JDBCUtils.enableConstraint(conn, TABLE_NAME, "transportation_complex_fk3");
					JDBCUtils.enableConstraint(conn, TABLE_NAME, "transportation_complex_fk4");
				}
			} finally {
				conn.close();
			}
		}
	}

	public synchronized void insert(long id,
            							String name,
            							String nameCodespace, 
            							String description, 
            							String function, 
            							String usage, 
            							String type,
            							JGeometry lod0Network,
            							Long lod1MultiSurfaceId, 
            							Long lod2MultiSurfaceId,
            							Long lod3MultiSurfaceId,  
										Long lod4MultiSurfaceId)
			throws GatewayException {
		try {
			if (!initialized) {
				init();
			}
			if (insertStatement == null) {
				insertStatement = conn
						.prepareStatement(TRANSPORTATION_COMPLEX_INSERT_STATEMENT);
			}

			int i = 1;
			insertStatement.setLong(i++, id);
			insertStatement.setString(i++, name);
			insertStatement.setString(i++, nameCodespace);
			insertStatement.setString(i++, description);
			insertStatement.setString(i++, function);
			insertStatement.setString(i++, usage);
			insertStatement.setString(i++, type);
			JDBCUtils.setJGeometry(i++, conn, insertStatement, lod0Network);
			JDBCUtils.setLong(i++, insertStatement, lod1MultiSurfaceId);
			JDBCUtils.setLong(i++, insertStatement, lod2MultiSurfaceId);
			JDBCUtils.setLong(i++, insertStatement, lod3MultiSurfaceId);
			JDBCUtils.setLong(i++, insertStatement, lod4MultiSurfaceId);
			
			insertStatement.addBatch();
			insertCount++;
			// With the default of 1000 the batch goes out on the 1000th, 2000th and later
			// multiples; fewer rows wait for the next multiple or for close.
			if (insertCount % batchSize == 0) {
				insertStatement.executeBatch();
			}
		} catch (Exception e) {
			throw new GatewayException(
					"An error occured while inserting into the TRANSPORTATION_COMPLEX table.", e);
		}
	}

	public ResultSet read(long id) {
		ResultSet rset = null;
		try {
			PreparedStatement s = conn
					.prepareStatement("SELECT * FROM transportation_complex WHERE id = "
							+ id);
			// The statement closes when the caller closes the returned ResultSet, so that cleanup
			// belongs to the caller.
			s.closeOnCompletion();
			rset = s.executeQuery();

		} catch (Exception e) {

		}
		// Any exception leaves null here, which TransportationComplexMapper.read treats like a
		// missing row.
		return rset;
	}
}

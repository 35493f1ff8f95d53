/*
 * Writes traffic area rows in JDBC batches and reads them back either by id or by the
 * transportation complex they belong to. The first insert disables five foreign key constraints on
 * the table before preparing the statement. close flushes, commits, re-enables the constraints and
 * then closes the connection itself, so the gateway cannot be used again afterward. Both read
 * methods store their statement in one shared field that closeStatement closes.
 */
package oracle.spatial.citygml.core.persistence.jdbc.transportation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;

public class TrafficAreaGateway {
	private static final String TABLE_NAME = "traffic_area";
	/**
	 * There are twelve placeholders, bound in this order by insert.
	 */
	private static final String TRAFFIC_AREA_INSERT_STATEMENT = 
									"INSERT INTO " + TABLE_NAME + "(" +
									"id, is_auxiliary, name, " +
									"name_codespace, description, " +
									"function, usage, surface_material, " +
									"lod2_multi_surface_id, " + 
									"lod3_multi_surface_id, " +
									"lod4_multi_surface_id, " +
									"transportation_complex_id) " +
								    "VALUES(?, ?, ?, " +
								 	 	   "?, ?, ?, " + 
								 	 	   "?, ?, ?, " +
								  	 	   "?, ?, ?)";

	private static final int DEFAULT_BATCH_SIZE = 1000; 
	private Connection conn;
	private PreparedStatement insertStatement;
	private int batchSize;
	private int insertCount;
	private boolean initialized = false;

	private PreparedStatement selectStatement;
	
	public static TrafficAreaGateway getInstance(Connection conn) 
													throws SQLException {
		return new TrafficAreaGateway(conn);
	}

	private TrafficAreaGateway(Connection conn) throws SQLException {
		this.conn = conn; 
		this.batchSize = DEFAULT_BATCH_SIZE;
	}
	
	/**
	 * With these constraints off, an area can be inserted before the city object, multi-surface or
	 * transportation complex rows it refers to.
	 */
	private synchronized void init() throws SQLException {
		if (!initialized) {
            JDBCUtils.disableConstraint(conn, TABLE_NAME, TABLE_NAME + "_cityobject_fk");
            JDBCUtils.disableConstraint(conn, TABLE_NAME, TABLE_NAME + "_fk");
            JDBCUtils.disableConstraint(conn, TABLE_NAME, TABLE_NAME + "_fk1");
            JDBCUtils.disableConstraint(conn, TABLE_NAME, TABLE_NAME + "_fk2");
            JDBCUtils.disableConstraint(conn, TABLE_NAME, TABLE_NAME + "_fk3");

            initialized = true;
		}
	}

	/**
	 * Each step sits in a nested finally. The batch statement is closed even if its flush fails.
	 * The constraints are re-enabled after the commit or a failure. The connection is closed last
	 * on every path, including failures.
	 */
	public void close() throws SQLException {
		try {
			try {
				if (insertStatement != null) {
					try {
						insertStatement.executeBatch();
					} finally {
						insertStatement.close();
					}
				}
				conn.commit();
			} finally {
				if (initialized) {
					JDBCUtils.enableConstraint(conn, TABLE_NAME, TABLE_NAME + "_cityobject_fk");
					JDBCUtils.enableConstraint(conn, TABLE_NAME, TABLE_NAME + "_fk");
					JDBCUtils.enableConstraint(conn, TABLE_NAME, TABLE_NAME + "_fk1");
					JDBCUtils.enableConstraint(conn, TABLE_NAME, TABLE_NAME + "_fk2");
					JDBCUtils.enableConstraint(conn, TABLE_NAME, TABLE_NAME + "_fk3");
				}
			}
		} finally {
			conn.close();
		}
	}
	
	/**
	 * Unlike the relief gateways, init runs before the statement is prepared here, so the
	 * constraints are already disabled when the first row is added.
	 */
	public synchronized void insert(long id,
            						boolean isAuxiliary,
                                    String name,
                                    String nameCodespace,
                                    String description,
                                    String function,
                                    String usage,
                                    String surfaceMaterial,
                                    Long lod2MultiSurfaceId,
                                    Long lod3MultiSurfaceId,
                                    Long lod4MultiSurfaceId,
                                    Long transportationComplexId) throws GatewayException {
		try {
			if (!initialized) {
				init();
			}
			if (insertStatement == null) {
				insertStatement = conn.prepareStatement(TRAFFIC_AREA_INSERT_STATEMENT);
			}
			
			int i = 1;
			insertStatement.setLong(i++, id);
			// The flag is stored as the number 1 or 0.
			insertStatement.setInt(i++, (isAuxiliary) ? 1 : 0);
			insertStatement.setString(i++, name);
			insertStatement.setString(i++, nameCodespace);
			insertStatement.setString(i++, description);
			insertStatement.setString(i++, function);
	        insertStatement.setString(i++, usage);
	        insertStatement.setString(i++, surfaceMaterial);
	        // The optional foreign key ids are wrapper types and are bound through
	        // JDBCUtils.setLong.
	        JDBCUtils.setLong(i++, insertStatement, lod2MultiSurfaceId);
	        JDBCUtils.setLong(i++, insertStatement, lod3MultiSurfaceId);
	        JDBCUtils.setLong(i++, insertStatement, lod4MultiSurfaceId);
	        JDBCUtils.setLong(i++, insertStatement, transportationComplexId);

	        insertStatement.addBatch();
			
			insertCount++;
			// For example, with the default size the 1000th row triggers executeBatch, and rows
			// after the last multiple of 1000 stay queued until close.
			if (insertCount % batchSize == 0) {
				insertStatement.executeBatch();
			}
		} catch (Exception e) {
			throw new GatewayException("An error occurred while inserting into " +
					"the " + TABLE_NAME.toUpperCase() + " table.", e);
		}
	}

	/**
	 * Callers test the result for null before use; the statement stays in selectStatement until
	 * closeStatement.
	 */
	public ResultSet read(long id) {
		ResultSet result = null;
		try {
			selectStatement = 
				conn.prepareStatement("SELECT * FROM " + TABLE_NAME + " WHERE id = " + id);
			result = selectStatement.executeQuery();
		} catch (Exception e) {

		}
		return result;
	}
	
	/**
	 * Unlike read, a failure here is thrown as a RuntimeException that wraps the cause.
	 */
	public ResultSet readAreas(long transptationComplexId) {
		ResultSet result = null;
		try {
			selectStatement = 
				conn.prepareStatement("SELECT * FROM " + TABLE_NAME + 
									  " WHERE transportation_complex_id = " +
									  transptationComplexId);
			result = selectStatement.executeQuery();
		} catch (Exception e) {
			throw new RuntimeException("An error occurred while reading from " +
					"the " + TABLE_NAME.toUpperCase() + " table.", e);
		}
		return result;
	}

	/**
	 * In JDBC, closing an already closed statement has no effect, so repeated calls do nothing
	 * further.
	 */
	public void closeStatement() throws SQLException {
		if (selectStatement != null) {
			selectStatement.close();
		}
	}	
}

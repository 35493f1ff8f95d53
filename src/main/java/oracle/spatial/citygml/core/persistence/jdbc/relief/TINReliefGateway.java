/*
 * Stores TIN relief rows, with their TIN parameters as geometry columns, in batched inserts, and
 * reads one row back by id. insert prepares the statement on first use and disables the surface
 * geometry and relief component foreign keys; close flushes, commits and re-enables them. read
 * keeps its statement in a field that closeStatement later closes, so read and closeStatement are
 * used as a pair.
 */
package oracle.spatial.citygml.core.persistence.jdbc.relief;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.geometry.JGeometry;

public class TINReliefGateway {
	private static final int DEFAULT_BATCH_SIZE = 1000; 
	private static final String TABLE_NAME = "tin_relief"; 
	/**
	 * The placeholder order here fixes the parameter indexes used in insert.
	 */
	private static final String TIN_RELIEF_INSERT_STATEMENT = 
									"INSERT INTO " + TABLE_NAME + " (" +
									"id, max_length, stop_lines, " + 
									"break_lines, control_points, " + 
									"surface_geometry_id) " + 
									"VALUES(?, ?, ?, " +
										   "?, ?, ?)";

	private int batchSize;
	private Connection conn;
	private PreparedStatement insertStatement;
	private boolean initialized = false;
	private int insertCount;

	private PreparedStatement selectStatement;

	public static TINReliefGateway getInstance(Connection conn) {
		return new TINReliefGateway(conn);
	}

	private TINReliefGateway(Connection conn) {
		this.conn = conn;
		this.batchSize = DEFAULT_BATCH_SIZE;
	}
	
	/**
	 * The statement is closed even if the last executeBatch fails. The constraints are re-enabled
	 * after the commit, or after a failure, but only when init has run.
	 */
	public void close() throws SQLException {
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
				JDBCUtils.enableConstraint(conn, TABLE_NAME, TABLE_NAME + "_surface_geometry_fk");
				JDBCUtils.enableConstraint(conn, TABLE_NAME, TABLE_NAME + "_relief_component_fk");
			}
		}
	}	

	/**
	 * Not synchronized itself; it is only called from inside the synchronized insert.
	 */
	private void init() throws SQLException {
		if (!initialized) {
			JDBCUtils.disableConstraint(conn, TABLE_NAME, TABLE_NAME + "_surface_geometry_fk");
			JDBCUtils.disableConstraint(conn, TABLE_NAME, TABLE_NAME + "_relief_component_fk");
			initialized = true;
		}		
	}

	/**
	 * Nullable arguments are passed as wrapper types and bound through JDBCUtils helpers. The
	 * geometry helpers also receive the connection.
	 */
	public synchronized void insert(long id,  
									Double maxLength, 
									JGeometry stopLines, 
									JGeometry breakLines, 
									JGeometry controlPoints, 
									Long surfaceGeometryId) throws GatewayException {
		try {
			if (insertStatement == null || !initialized) {
				synchronized (this) {
					if (insertStatement == null) {
						insertStatement = conn.prepareStatement(TIN_RELIEF_INSERT_STATEMENT);
					}
					if (!initialized) {
						init();
					}
				}
			}
			int i = 1;
			insertStatement.setLong(i++, id);
			JDBCUtils.setDouble(i++, insertStatement, maxLength);
			JDBCUtils.setJGeometry(i++, conn, insertStatement, stopLines);
			JDBCUtils.setJGeometry(i++, conn, insertStatement, breakLines);
			JDBCUtils.setJGeometry(i++, conn, insertStatement, controlPoints);
			JDBCUtils.setLong(i++, insertStatement, surfaceGeometryId);
			
			insertStatement.addBatch();
			
			insertCount++;
			// The batch is run every batchSize rows, for example after rows 1000 and 2000; close
			// flushes any remainder.
			if (insertCount % batchSize == 0) {
				insertStatement.executeBatch();
			}
			
		} catch (Exception e) {
			throw new GatewayException("An error occurred while inserting into " +
					"the " + TABLE_NAME.toUpperCase() + " table.", e);
		}
	}

	/**
	 * A failed query is thrown. The statement stays open until closeStatement.
	 */
	public ResultSet read(long id) {
		ResultSet result = null;
		try {
			selectStatement = 
				conn.prepareStatement("SELECT * FROM " + TABLE_NAME + " WHERE id = " + id);
			result = selectStatement.executeQuery();
		} catch (Exception e) {
			throw new IllegalStateException("An error occurred while reading from the " +
					TABLE_NAME.toUpperCase() + " table.", e);
		}
		return result;
	}
	
	/**
	 * The field is reset to null, so calling this again without a new read does nothing.
	 */
	public void closeStatement() throws SQLException {
		if (selectStatement != null) {
			selectStatement.close();
			selectStatement = null;
		}
	}
}

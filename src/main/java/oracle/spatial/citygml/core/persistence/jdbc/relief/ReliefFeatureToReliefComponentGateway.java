/*
 * Writes links between relief features and relief components into a join table in JDBC batches,
 * and reads the component ids linked to one feature. The first insert prepares the statement and
 * disables the table's two foreign key constraints. close flushes the last partial batch, commits,
 * and turns those constraints back on. readComponents keeps its statement in a field so the
 * returned result set stays usable until closeStatement; each call replaces that field.
 */
package oracle.spatial.citygml.core.persistence.jdbc.relief;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;

public class ReliefFeatureToReliefComponentGateway {
	/**
	 * Rows are sent to the database once this many have been added; the rest wait in the batch
	 * until close.
	 */
	private static final int DEFAULT_BATCH_SIZE = 1000;
	private static final String TABLE_NAME = "relief_feat_to_rel_comp";
	
	private static final String RELIEF_FEATURE_TO_RELIEF_COMPONENT_INSERT_STATEMENT =
										"INSERT INTO " + TABLE_NAME + " (relief_component_id, " +
										"relief_feature_id) VALUES(?, ?)";

	private int batchSize;
	private Connection conn;
	private PreparedStatement insertStatement;
	/**
	 * Set by init once the constraints are disabled; close re-enables the constraints only when
	 * this is true.
	 */
	private boolean initialized = false;
	private int insertCount;
	private PreparedStatement selectStatement;

	public static ReliefFeatureToReliefComponentGateway getInstance(Connection conn) {
		return new ReliefFeatureToReliefComponentGateway(conn);
	}

	private ReliefFeatureToReliefComponentGateway(Connection conn) {
		this.conn = conn;
		this.batchSize = DEFAULT_BATCH_SIZE;
	}
	
	/**
	 * Disabling the foreign keys lets link rows be inserted before the feature or component rows
	 * they point to exist.
	 */
	private synchronized void init() throws SQLException {
		if (!initialized) {
			JDBCUtils.disableConstraint(conn, TABLE_NAME, TABLE_NAME + "_fk");
			JDBCUtils.disableConstraint(conn, TABLE_NAME, TABLE_NAME + "_fk1");
			initialized = true;
		}
	}
	
	/**
	 * The statement is closed even if the final executeBatch throws. The constraints are
	 * re-enabled in the outer finally even if the flush or commit fails.
	 */
	public synchronized void close() throws SQLException {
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
				JDBCUtils.enableConstraint(conn, TABLE_NAME, TABLE_NAME + "_fk");
				JDBCUtils.enableConstraint(conn, TABLE_NAME, TABLE_NAME + "_fk1");
			}
		}
	}

	/**
	 * The first argument is bound to relief_component_id and the second to relief_feature_id,
	 * following the column order of the insert statement.
	 */
	public synchronized void insert(long id, long geometryId) throws GatewayException {
		try {
			if (insertStatement == null || !initialized) {
				synchronized (this) {
					if (insertStatement == null) {
						insertStatement = conn.prepareStatement(
								RELIEF_FEATURE_TO_RELIEF_COMPONENT_INSERT_STATEMENT);
					}
					if (!initialized) {
						init();
					}
				}
			}
			int i = 1;
			insertStatement.setLong(i++, id);
			insertStatement.setLong(i++, geometryId);
			insertStatement.addBatch();
			
			insertCount++;
			// With a batch size of 1000, the 1000th and 2000th calls run executeBatch; if 2500
			// rows are added, the last 500 are sent only by close.
			if (insertCount % batchSize == 0) {
				insertStatement.executeBatch();
			}
			
		} catch (Exception e) {
			throw new GatewayException("An error occurred while inserting into " +
					"the " + TABLE_NAME.toUpperCase() + " table.", e);
		}
	}

	/**
	 * The feature id is concatenated into the SQL text, so a new statement is prepared on every
	 * call.
	 */
	public ResultSet readComponents (long reliefFeatureId) {
		ResultSet result = null;
		try {
			selectStatement = conn.prepareStatement(
					"SELECT relief_component_id " +
					"FROM relief_feat_to_rel_comp rftrc " +
					"WHERE rftrc.relief_feature_id =  " + reliefFeatureId);
			
			result = selectStatement.executeQuery();
		} catch (Exception e) {
			throw new IllegalStateException("An error occurred while reading from " +
					"the " + TABLE_NAME.toUpperCase() + " table.", e);
		}
		return result;
	}

	/**
	 * Setting the field to null makes a second call do nothing.
	 */
	public void closeStatement() throws SQLException {
		if (selectStatement != null) {
			selectStatement.close();
			selectStatement = null;
		}
	}

}

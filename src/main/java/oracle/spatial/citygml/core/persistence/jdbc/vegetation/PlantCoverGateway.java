/*
 * Writes plant_cover rows in JDBC batches over one connection and reads a row back by id. The
 * first insert disables the table's five foreign key constraints and prepares the insert
 * statement; the batch is executed every batchSize rows. read keeps its statement in
 * selectStatement, so closeStatement must follow each read. close flushes the remaining batch,
 * commits, re-enables the constraints and closes the connection, so it must be the last call.
 */
package oracle.spatial.citygml.core.persistence.jdbc.vegetation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;

public class PlantCoverGateway {

	private static final String TABLE_NAME = "plant_cover";

	/**
	 * Eleven placeholders matching the column list; insert binds them in this order from index 1.
	 */
	private static final String PLANT_COVER_INSERT_STATEMENT = 
			"INSERT INTO plant_cover("
			+ "id, "
			+ "name, "
			+ "name_codespace, "
			+ "description, "
			+ "class, "
			+ "function, "
			+ "average_height, "
			+ "lod1_geometry_id, "
			+ "lod2_geometry_id, "
			+ "lod3_geometry_id, "
			+ "lod4_geometry_id) "
			+ "VALUES("
			+ "?, "
			+ "?, "
			+ "?, "
			+ "?, "
			+ "?, "
			+ "?, "
			+ "?, "
			+ "?, "
			+ "?, "
			+ "?, "
			+ "?)";
	
	private static final int DEFAULT_BATCH_SIZE = 1000;
	
	private Connection conn;
	private PreparedStatement insertStatement;
	/**
	 * Counts rows added since creation and is never reset; with batchSize 1000, executeBatch runs
	 * after the 1000th, 2000th and later rows.
	 */
	private int insertCount;
	private int batchSize;
	/**
	 * Guards both the one-time disabling in init and the re-enabling in close.
	 */
	private boolean initialized = false;
	private PreparedStatement selectStatement;

	public static PlantCoverGateway getInstance(Connection conn) 
			throws SQLException {
		return new PlantCoverGateway(conn);
	}
	
	private PlantCoverGateway(Connection conn) throws SQLException { 
		this.conn = conn;
		this.batchSize = DEFAULT_BATCH_SIZE;
	}
	
	private synchronized void init() throws SQLException {
		if (!initialized) {
			// Covers the city object foreign key as well as the four numbered ones; close
			// re-enables the same five names.
			JDBCUtils.disableConstraint(conn, TABLE_NAME, "plant_cover_cityobject_fk");
			JDBCUtils.disableConstraint(conn, TABLE_NAME, "plant_cover_fk");        
			JDBCUtils.disableConstraint(conn, TABLE_NAME, "plant_cover_fk1");        
			JDBCUtils.disableConstraint(conn, TABLE_NAME, "plant_cover_fk2");        
			JDBCUtils.disableConstraint(conn, TABLE_NAME, "plant_cover_fk3");        
			initialized = true;
		}
	}
	
	public synchronized void close() throws SQLException {
		try {
			if (insertStatement != null) {
				// Sends rows still pending, e.g. the last 300 after 1300 inserts, before the
				// commit below.
				insertStatement.executeBatch();
				insertStatement.close();
			}
			conn.commit();
		} finally {
			// The nested finally re-enables the constraints even if flushing or commit throws, and
			// closes the connection even if re-enabling throws.
			try {
				if (initialized) {
					JDBCUtils.enableConstraint(conn, TABLE_NAME, "plant_cover_cityobject_fk");
					JDBCUtils.enableConstraint(conn, TABLE_NAME, "plant_cover_fk");        
					JDBCUtils.enableConstraint(conn, TABLE_NAME, "plant_cover_fk1");        
					JDBCUtils.enableConstraint(conn, TABLE_NAME, "plant_cover_fk2");        
					JDBCUtils.enableConstraint(conn, TABLE_NAME, "plant_cover_fk3");        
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
										String className,
										String function,
										Double averageHeight,
										Long lod1GeometryId,
										Long lod2GeometryId,
										Long lod3GeometryId,
										Long lod4GeometryId) throws GatewayException {
		
		try {
			if (!initialized) {
				init();
			}
			
			if (insertStatement == null) {
				insertStatement = conn.prepareStatement(PLANT_COVER_INSERT_STATEMENT);
			}
			
			int i = 1;
			insertStatement.setLong(i++, id);
			insertStatement.setString(i++, name);
			insertStatement.setString(i++, nameCodespace);
			insertStatement.setString(i++, description);
			insertStatement.setString(i++, className);
			insertStatement.setString(i++, function);
			
			// averageHeight and the four geometry ids are boxed and may be null; they reach the
			// JDBCUtils helpers as given.
			JDBCUtils.setDouble(i++, insertStatement, averageHeight);
			JDBCUtils.setLong(i++, insertStatement, lod1GeometryId);
			JDBCUtils.setLong(i++, insertStatement, lod2GeometryId);
			JDBCUtils.setLong(i++, insertStatement, lod3GeometryId);
			JDBCUtils.setLong(i++, insertStatement, lod4GeometryId);
			
			insertStatement.addBatch();
			insertCount++;
			
			if (insertCount % batchSize == 0) {
				insertStatement.executeBatch();
			}
		} catch (Exception e) {
			throw new GatewayException("An error occurred while inserting into the PLANT_COVER table.", e);
		}
	}

	/**
	 * Each call replaces selectStatement. closeStatement() must run once the caller is done with
	 * the result set, before the next read. A failed query is thrown.
	 */
	public ResultSet read(long id) {
		ResultSet rset = null;
		
		try {
			selectStatement = conn.prepareStatement("SELECT * FROM plant_cover WHERE id = " + id);
			rset = selectStatement.executeQuery();
		} catch (Exception e) {
			throw new IllegalStateException("An error occurred while reading from the PLANT_COVER table.", e);
		}
		
		return rset;
	}
	
	/**
	 * Closing the statement also closes its open result set under JDBC; clearing the field turns a
	 * second call into a no-op.
	 */
	public void closeStatement() throws SQLException {
		if (selectStatement != null) {
			selectStatement.close();
			selectStatement = null;
		}
	}
}

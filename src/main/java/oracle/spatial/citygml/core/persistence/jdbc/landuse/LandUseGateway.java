/*
 * Batches inserts into the land_use table over one connection and reads single rows back by id.
 * The first insert calls JDBCUtils.disableConstraint for six constraints of the table, and close
 * enables the same six again. Rows are sent in batches of batchSize, so a row added by insert is
 * not executed until its batch fills or close runs. close also commits and closes the connection,
 * which ends the gateway's use.
 */
package oracle.spatial.citygml.core.persistence.jdbc.landuse;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;

public class LandUseGateway {
	/**
	 * Twelve placeholders are bound by insert in exactly this column order; the id comes from the
	 * caller and is not generated here.
	 */
	private static final String LAND_USE_INSERT_STATEMENT = "INSERT INTO land_use(" + 
		"id, " + 
		"name, " + 
		"name_codespace, " + 
		"description, " + 
		"class, " +
		"function, " +
		"usage, " +
		"lod0_multi_surface_id, " +
		"lod1_multi_surface_id, " +
		"lod2_multi_surface_id, " +
		"lod3_multi_surface_id, " +
		"lod4_multi_surface_id)" +
		" VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	
	private static final int DEFAULT_BATCH_SIZE = 1000;
	private Connection conn;								
	private PreparedStatement insertStatement;
	/**
	 * Counts every row added since the gateway was created; it is never reset, so the remainder
	 * test in insert keeps working across batches.
	 */
	private int insertCount;
	private int batchSize;
	/**
	 * Set once init has disabled the constraints; close uses it to decide whether to enable them
	 * again.
	 */
	private boolean initialized = false;
	
	public static LandUseGateway getInstance(Connection connection)	throws SQLException {
		return new LandUseGateway(connection);
	}
	
	private LandUseGateway(Connection conn) throws SQLException	{
		this.conn = conn;
		this.batchSize = DEFAULT_BATCH_SIZE;
	}
	
	/**
	 * Synchronized and guarded by the flag, so the constraints are disabled at most once even when
	 * first inserts race.
	 */
	private synchronized void init() throws SQLException {
		if(!initialized) {
			JDBCUtils.disableConstraint(conn, "land_use", "land_use_cityobject_fk");
			JDBCUtils.disableConstraint(conn, "land_use", "land_use_surface_geometry_fk");
			JDBCUtils.disableConstraint(conn, "land_use", "land_use_surface_geometry_fk1");
			JDBCUtils.disableConstraint(conn, "land_use", "land_use_surface_geometry_fk2");
			JDBCUtils.disableConstraint(conn, "land_use", "land_use_surface_geometry_fk3");
			JDBCUtils.disableConstraint(conn, "land_use", "land_use_surface_geometry_fk4");
			initialized = true;
		}
	}
	
	/**
	 * Order matters: pending rows are sent before the constraints are enabled again and before the
	 * commit. The finally block closes the connection even when the flush, enable or commit
	 * throws.
	 */
	public synchronized void close() throws SQLException {
		try {
		if (insertStatement != null) {
			insertStatement.executeBatch();
			insertStatement.close();
		}
		
		if(initialized) {
			JDBCUtils.enableConstraint(conn, "land_use", "land_use_cityobject_fk");
			JDBCUtils.enableConstraint(conn, "land_use", "land_use_surface_geometry_fk");
			JDBCUtils.enableConstraint(conn, "land_use", "land_use_surface_geometry_fk1");
			JDBCUtils.enableConstraint(conn, "land_use", "land_use_surface_geometry_fk2");
			JDBCUtils.enableConstraint(conn, "land_use", "land_use_surface_geometry_fk3");
			JDBCUtils.enableConstraint(conn, "land_use", "land_use_surface_geometry_fk4");
		}
		
		conn.commit();
		} finally {
			conn.close();
		}
	}
	
	/**
	 * The five LoD ids are boxed so that a missing level can be passed as null to
	 * JDBCUtils.setLong; the id is a primitive and always bound.
	 */
	public synchronized void insert(long id, String name, String nameCodespace, String description, String className, String function, String usage, Long lod0MultiSurfaceId, Long lod1MultiSurfaceId, Long lod2MultiSurfaceId, Long lod3MultiSurfaceId, Long lod4MultiSurfaceId) throws GatewayException {
		try {
			if (!initialized)
				init();
			
			if (insertStatement == null)
				insertStatement = conn.prepareStatement(LAND_USE_INSERT_STATEMENT);

			int i = 1;
			insertStatement.setLong(i++, id);
			insertStatement.setString(i++, name);
			insertStatement.setString(i++, nameCodespace);
			insertStatement.setString(i++, description);
			insertStatement.setString(i++, className);
			insertStatement.setString(i++, function);
			insertStatement.setString(i++, usage);
			JDBCUtils.setLong(i++, insertStatement, lod0MultiSurfaceId);
			JDBCUtils.setLong(i++, insertStatement, lod1MultiSurfaceId);
			JDBCUtils.setLong(i++, insertStatement, lod2MultiSurfaceId);
			JDBCUtils.setLong(i++, insertStatement, lod3MultiSurfaceId);
			JDBCUtils.setLong(i++, insertStatement, lod4MultiSurfaceId);
			insertStatement.addBatch();
			
			// With batchSize 1000, an insertCount of 1000 leaves remainder 0 and sends rows 1 to
			// 1000. Rows 1001 to 1999 wait until insertCount reaches 2000 or close flushes them.
			insertCount++;			
			if ((insertCount % batchSize) == 0)						
				insertStatement.executeBatch();					
		} catch(Exception e) {
			throw new GatewayException("An error occurred while inserting into the LAND_USE table.", e);			
		}
	}
	
	private PreparedStatement selectStatement = null;
	
	/**
	 * Closing a statement also closes its result set, so callers call this only after they have
	 * finished reading the row.
	 */
	public void closeStatement() throws SQLException {
		if(selectStatement != null) {
			selectStatement.close();
			selectStatement = null;
		}
	}
	
	/**
	 * Prepares a new statement on each call and keeps only the latest one in selectStatement. The
	 * caller must finish with the result set and call closeStatement before the next read. Any
	 * failure becomes a RuntimeException.
	 */
	public ResultSet read(long id) {
		ResultSet resultSet = null;
		try {
			selectStatement = conn.prepareStatement("SELECT * FROM land_use " +
																			"WHERE id = " + id);
			resultSet = selectStatement.executeQuery();
		} catch(Exception e) {		
			throw new RuntimeException("An error occurred while reading from the LAND_USE table.", e);
		} 
		return resultSet;
	}
}

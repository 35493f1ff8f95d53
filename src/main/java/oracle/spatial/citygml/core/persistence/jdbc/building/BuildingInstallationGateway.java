package oracle.spatial.citygml.core.persistence.jdbc.building;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;

/**
 * Gateway object for a {@link BuildingInstallation} feature.
 */
public class BuildingInstallationGateway{
	private static final String TABLE_NAME 							= "building_installation";

	/**
	 * Bind order in insert() follows this column list; its 13 placeholders are all set by
	 * position.
	 */
	private static final String BUILDING_INSTALLATION_INSERT 		= "INSERT INTO building_installation" +
																		"(id, is_external, name, name_codespace, description, class, function, usage, building_id, room_id, lod2_geometry_id," +
																		" lod3_geometry_id, lod4_geometry_id) " +
																		"VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ? , ?, ?, ?)";
	// Default number of statements sent as a single batch to the underlying database. 
	private static final int DEFAULT_BATCH_SIZE			= 1000;
	
	// Reference to the underlying database connection. 
	private Connection							conn;
	
	// Inner statements used to execute inserts and reads.
	private PreparedStatement					insertStatement;
	/**
	 * Starts at 0 and is never reset; insert() flushes when it is a multiple of batchSize.
	 */
	private int									insertCount;
	private int									batchSize;

	private boolean								initialized = false;
	/**
	 * Shared by read(), readInstallationsToBuilding() and readInstallationsToRoom();
	 * closeStatement() closes whichever statement was assigned last.
	 */
	PreparedStatement 							selectStatement = null;
	PreparedStatement 							selectInstallationsStatement = null;
/*	*************************************************FACTORY************************************************/	
	
	/**
	 * Creates an instance of a {@link BuildingInstallationGateway}.
	 * @param connection Database connection.
	 * @return A new {@link BuildingInstallationGateway} object.
	 */
	public static BuildingInstallationGateway getInstance(Connection connection)throws SQLException{
		return new BuildingInstallationGateway(connection);
	}
	
/*	*************************************************CONSTRUCTOR************************************************/
	
	/**
	 * Creates an object to manage a {@link BuildingInstallation} feature.
	 * @param conn Connection to the underlying database.
	 * @throws SQLException
	 */
	private BuildingInstallationGateway(Connection conn)throws SQLException{
		this.conn = conn;
		batchSize = DEFAULT_BATCH_SIZE;
	}
	
/*	*************************************************PROPERTIES************************************************/
	
	/**
	 * Gets the number of insert statements sent to the underlying database in one batch insert.
	 * @return Number of insert statements to be sent as a single statement.
	 */
	public int getBatchSize(){
		return batchSize;
	}

	/**
	 * Sets the number of insert statements sent to the underlying database in one batch insert.
	 * @param batchSize Number of insert statements to send as one batch.
	 */
	public void setBatchSize(int batchSize){
		this.batchSize = batchSize;
	}
	
/* ******************************************************************* PRIVATE METHODS *****************************************/	
	/**
	 * Initializes the gateway object to be used during inserts. The table's
	 * constraints are disabled. 
	 * @throws SQLException If a constraint cannot be disabled.
	 */
	private synchronized void init()throws SQLException{
		// Runs once per gateway. The five foreign keys stay disabled until close(), so
		// installations can reference buildings, rooms or geometries not yet stored.
		if(!initialized){
			JDBCUtils.disableConstraint(conn, TABLE_NAME, "building_installation_fk");
			JDBCUtils.disableConstraint(conn, TABLE_NAME, "building_installation_fk1");
			JDBCUtils.disableConstraint(conn, TABLE_NAME, "building_installation_fk2");
			JDBCUtils.disableConstraint(conn, TABLE_NAME, "building_installation_fk3");
			JDBCUtils.disableConstraint(conn, TABLE_NAME, "building_installation_room_fk");
			initialized = true;
		}
		
	}
	
/* ******************************************************************* PUBLIC METHODS *****************************************/
	
	/**
	 * Disposes the resources used during insertion of a {@link BuildingInstallation}.
	 * @throws SQLException If the last batch cannot be inserted or for some error related to the connection to the underlying database
	 * for this object.
	 */
	public synchronized void close() throws SQLException{
		try{
			if(insertStatement != null){
				insertStatement.executeBatch();
				insertStatement.close();
			}
			conn.commit();
		}finally{
			try{
				if(initialized){
					JDBCUtils.enableConstraint(conn, TABLE_NAME, "building_installation_fk");
					JDBCUtils.enableConstraint(conn, TABLE_NAME, "building_installation_fk1");
					JDBCUtils.enableConstraint(conn, TABLE_NAME, "building_installation_fk2");
					JDBCUtils.enableConstraint(conn, TABLE_NAME, "building_installation_fk3");
					JDBCUtils.enableConstraint(conn, TABLE_NAME, "building_installation_room_fk");
				}
			}finally{
				conn.close();
			}
		}
	}
	/**
	 * Inserts a new BUILDING_INSTALLATION element.
	 * @param id ID (surrogate key) for the new installation.
	 * @param isExternal Declares if the installation is external. 
	 * @param name The name of the building installation.
	 * @param nameCodespace Codespace for the name (a URI).
	 * @param description Description for the building installation.
	 * @param classCode Class code for the building installation.
	 * @param function Building function for the installation.
	 * @param usage Building usage for the installation.
	 * @param buildingId ID of the building the installation belongs to.
	 * @param roomId Room ID to link the installation with the room to.
	 * @param lod2GeometryId ID of the LOD2 geometry.
	 * @param lod3GeometryId ID of the LOD3 geometry.
	 * @param lod4GeometryId ID of the LOD4 geometry.
	 * @throws GatewayException If any errors occur when executing the insert statement.
	 */
	public synchronized void insert( long id, boolean isExternal,
									 String name, 
									 String nameCodespace,
									 String description,
									 String classCode,
									 String function,
									 String usage,
									 Long buildingId,
									 Long roomId,
									 Long lod2GeometryId,
									 Long lod3GeometryId,
									 Long lod4GeometryId)throws GatewayException{
		
		try{
			if(!initialized)
				init();
			
			if(insertStatement == null)
				insertStatement = conn.prepareStatement(BUILDING_INSTALLATION_INSERT);
			
			int i = 1;
			insertStatement.setLong(i++, id);
			// is_external is stored as 1 or 0.
			insertStatement.setInt(i++, isExternal ? 1 : 0);
			insertStatement.setString(i++, name);
			insertStatement.setString(i++, nameCodespace);
			insertStatement.setString(i++, description);
			insertStatement.setString(i++, classCode);
			insertStatement.setString(i++, function);
			insertStatement.setString(i++, usage);
			JDBCUtils.setLong(i++, insertStatement, buildingId);
			JDBCUtils.setLong(i++, insertStatement, roomId);
			JDBCUtils.setLong(i++, insertStatement, lod2GeometryId);
			JDBCUtils.setLong(i++, insertStatement, lod3GeometryId);
			JDBCUtils.setLong(i++, insertStatement, lod4GeometryId);

			insertStatement.addBatch();
			insertCount++;
			// Unlike BuildingGateway, each full batch is also committed. With the default 1000,
			// 2500 inserts commit at rows 1000 and 2000, and the last 500 are committed by
			// close().
			if(insertCount % batchSize == 0){
				insertStatement.executeBatch();
				conn.commit();
			}
			
		}catch(SQLException e){
			throw new GatewayException("An exception was thrown when inserting into the BUILDING_INSTALLATION table.", e);
		}
		
	}

	/**
	 * Reads a {@link BuildingInstallation} entry given the installation ID.
	 * @param buildingInstallationId ID of the installation object to be read.
	 * @return The {@link BuildingInstallation} entry wrapped by a {@link ResultSet} object.
	 * @throws SQLException
	 */
	public ResultSet read(long buildingInstallationId)throws SQLException{
		
		ResultSet resultSet = null;
		try {
			selectStatement = conn.prepareStatement("SELECT * FROM building_installation WHERE id = "+buildingInstallationId);
			resultSet = selectStatement.executeQuery();	
			
		} catch (SQLException e) {
			throw e;
		}
		
		return resultSet;
	}

	

	/**
	 * Returns the ResultSet object containing all of the building's installations.
	 * 
	 * @param buildingId
	 * @return
	 * @throws SQLException 
	 */
	public ResultSet readInstallationsToBuilding(long buildingId) throws SQLException{
		ResultSet resultSet = null;
		
		try {
			selectStatement = conn.prepareStatement("SELECT * FROM building_installation WHERE building_id = "+buildingId);
			resultSet = selectStatement.executeQuery();
		} catch (SQLException e) {
			throw e;
		}
		
		return resultSet;		
	}	

	/**
	 * Returns the ResultSet object containing all of the room's installations.
	 * 
	 * @param roomId
	 * @return
	 * @throws SQLException 
	 */
	public ResultSet readInstallationsToRoom(long roomId) throws SQLException{
		ResultSet resultSet = null;
		
		try {
			selectStatement = conn.prepareStatement("SELECT * FROM building_installation WHERE room_id= "+roomId);
			resultSet = selectStatement.executeQuery();			
		} catch (SQLException e) {
			throw e;
		}
		
		return resultSet;		
	}		
	
	public void closeStatement() throws SQLException{		
		if (selectStatement != null) {
			selectStatement.close();
			selectStatement = null;
		}
	}	
}

/*
 * Batches building rows into the building table over one JDBC connection and reads building rows
 * back as open ResultSets. The first insert disables seven foreign-key constraints and prepares
 * one insert statement that later inserts reuse. Rows are sent every batchSize inserts but
 * committed only in close(), which also sends the remaining rows, re-enables the constraints and
 * closes the connection. The select methods keep their statements in fields until closeStatement()
 * or closeChildrenStatement() closes them.
 */
package oracle.spatial.citygml.core.persistence.jdbc.building;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.citygml.model.building.Building;

/**
 * A gateway class that manages interactions with the BUILDING table of the CityGML
 * database. Data access is implemented via JDBC using PreparedStatement. 
 */
class BuildingGateway{
	private static final String TABLE_NAME						= "building";

	/**
	 * The column order fixes the parameter order in insert(): 28 columns and 28 placeholders,
	 * filled by a running index from 1 to 28, so a new column needs a placeholder and a setter at
	 * the same position.
	 */
	private static final String BUILDING_INSERT_STATEMENT				= "INSERT INTO " + TABLE_NAME + " " +
																			   "(id, name, name_codespace, building_parent_id, building_root_id, " +
																	           "description, class, function, usage, year_of_construction, year_of_demolition, " + 
																	           "roof_type, measured_height, storeys_above_ground, storeys_below_ground, " +
																	           "storeys_heights_above_ground, storeys_heights_below_ground, lod1_terrain_intersection, " +
																	           "lod2_terrain_intersection, lod3_terrain_intersection, lod4_terrain_intersection, " +
																	           "lod2_multi_curve, lod3_multi_curve, lod4_multi_curve, lod1_geometry_id, lod2_geometry_id, lod3_geometry_id, lod4_geometry_id) " + 
																	           "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * With this default, 25,000 inserts execute batches at the 10,000th and 20,000th row, and the
	 * last 5,000 stay queued until close().
	 */
	private static final int DEFAULT_INSERT_BATCH_SIZE 			= 10000;							 
	
	/**
	 * The id is appended to the SQL text, not bound. A root row has no parent and its own id as
	 * root id, which is how insert() stores a top-level building.
	 */
	private static final String BUILDING_SELECT_ROOT_STATEMENT 			= "SELECT * FROM building WHERE building_parent_id IS NULL AND building_root_id = ";
	private static final String BUILDING_SELECT_CHILDREN_STATEMENT 		= "SELECT * FROM building WHERE building_root_id IS NOT NULL AND building_parent_id = ";
	
	private Connection 					connection;
	
	private PreparedStatement			insertStatement;
	private PreparedStatement			selectStatement;
	private PreparedStatement			selectChildrenStatement;
	private int							batchSize;
	/**
	 * Counts rows since construction and is never reset, so the modulo test in insert() fires on
	 * every batchSize-th row overall.
	 */
	private int							insertCount	= 0;
	
	/**
	 * close() re-enables the constraints only when this is true, so a gateway that never inserted
	 * leaves them untouched.
	 */
	private boolean						initialized				= false;
	
/*	***************************************************** FACTORY *********************************************************/
	
	public static BuildingGateway getInstance(Connection connection){
		return new BuildingGateway(connection);
	}
	
/*	***************************************************** CONSTRUCTOR ****************************************************/
	
	private BuildingGateway(Connection connection){
		this.connection 		= connection;
		this.batchSize			= DEFAULT_INSERT_BATCH_SIZE;
	}
	
	/**
	 * Returns the number of insert statements sent to the database in one batch. 
	 * @return batchSize
	 */
	public int getBatchSize(){
		return batchSize;
	}
	
	/**
	 * Sets the number of insert statements sent to the database in one batch. 
	 * @param batchSize
	 */
	public void setBatchSize(int batchSize){
		// Only the modulo test in insert() reads this value. With 0, that test throws
		// ArithmeticException after the row was added to the batch, and insert() reports it as a
		// GatewayException.
		this.batchSize = batchSize;
	}
/*	****************************************************** PRIVATE METHODS **********************************************/
	
	private synchronized void init()throws SQLException{
		if(!this.initialized){
			// While these foreign keys are disabled the database does not check them, so a
			// building row can be batched before the geometry, building or city object rows it
			// points to exist.
			JDBCUtils.disableConstraint(this.connection, TABLE_NAME, "building_surface_geometry_fk");
			JDBCUtils.disableConstraint(this.connection, TABLE_NAME, "building_surface_geometry_fk1");
			JDBCUtils.disableConstraint(this.connection, TABLE_NAME, "building_surface_geometry_fk2");
			JDBCUtils.disableConstraint(this.connection, TABLE_NAME, "building_surface_geometry_fk3");
			JDBCUtils.disableConstraint(this.connection, TABLE_NAME, "building_building_fk");
			JDBCUtils.disableConstraint(this.connection, TABLE_NAME, "building_building_fk1");
			JDBCUtils.disableConstraint(this.connection, TABLE_NAME, "building_city_object_fk");
			this.initialized = true;
		}
	}
	
/*	****************************************************** PUBLIC METHODS **********************************************/
	
	/**
	 * Commits the last pending batch, re-enables the disabled constraints and closes
	 * the insert statement and database connection.
	 * @throws SQLException
	 */
	public synchronized void close()throws SQLException{
		// The outer try sends and commits, its finally re-enables the constraints, and the inner
		// finally closes the connection. The connection is therefore closed even if an earlier
		// step fails, though an exception from a later finally step replaces the earlier one.
		try{
		if(insertStatement != null){
			try{
				insertStatement.executeBatch();
			}finally{
				insertStatement.close();
			}
		}
		// This is the only commit call in the class; batches executed during insert() are
		// committed here.
		connection.commit();
		}finally{
		try{
		if(initialized){
			JDBCUtils.enableConstraint(this.connection, TABLE_NAME, "building_surface_geometry_fk");
			JDBCUtils.enableConstraint(this.connection, TABLE_NAME, "building_surface_geometry_fk1");
			JDBCUtils.enableConstraint(this.connection, TABLE_NAME, "building_surface_geometry_fk2");
			JDBCUtils.enableConstraint(this.connection, TABLE_NAME, "building_surface_geometry_fk3");
			JDBCUtils.enableConstraint(this.connection, TABLE_NAME, "building_building_fk");
			JDBCUtils.enableConstraint(this.connection, TABLE_NAME, "building_building_fk1");
			JDBCUtils.enableConstraint(this.connection, TABLE_NAME, "building_city_object_fk");
		}
		}finally{
		connection.close();
		}
		}
	}
	/*	****************************************************** INSERT **********************************************************/		
	/**
	 * Creates a batch to insert a gml:Building feature into the database. The element 
	 * will be part of the next commit.
	 * @throws GatewayException
	 */
	public synchronized void insert(Building building)throws GatewayException{
		
			try{
				
				// The first insert disables the constraints and prepares the statement; later
				// inserts reuse both until close().
				if(!initialized)
					init();
		
				if(insertStatement == null){
					insertStatement = connection.prepareStatement(BUILDING_INSERT_STATEMENT);
				}		
				
				int i = 1;
				insertStatement.setLong( i++,  building.getId());
				insertStatement.setString( i++, building.getName());
				insertStatement.setString( i++, building.getNameCodespace());
				JDBCUtils.setLong(i++, insertStatement, building.getParentBuilding() == null ? null : building.getParentBuilding().getId());
				// A building without a root stores its own id as root. For example, building 42
				// with no root and no parent gets building_root_id 42 and matches the root query
				// for id 42.
				JDBCUtils.setLong(i++, insertStatement, building.getRootBuilding() == null ? building.getId() : building.getRootBuilding().getId()); 
				insertStatement.setString(i++, building.getDescription());
				insertStatement.setString( i++,  building.getClassType());
				insertStatement.setString( i++,  building.getFunction());
				insertStatement.setString( i++,  building.getUsage());
				insertStatement.setDate( i++, JDBCUtils.toSQLDate(building.getYearOfConstruction()));
				insertStatement.setDate( i++, JDBCUtils.toSQLDate(building.getYearOfDemolition()));
				insertStatement.setString( i++, building.getRoofType());
				JDBCUtils.setDouble( i++, insertStatement, building.getMeasuredHeight());
				JDBCUtils.setInt(i++, insertStatement, building.getStoreysAboveGround());
				JDBCUtils.setInt(i++, insertStatement, building.getStoreysBelowGround());
				insertStatement.setString( i++, building.getStoreysHeightsAboveGround());
				insertStatement.setString( i++, building.getStoreysHeightsBelowGround());
				JDBCUtils.setJGeometry(i++, connection, insertStatement,building.getLod1TerrainIntersection());
				JDBCUtils.setJGeometry(i++, connection, insertStatement,building.getLod2TerrainIntersection());
				JDBCUtils.setJGeometry(i++, connection, insertStatement,building.getLod3TerrainIntersection());
				JDBCUtils.setJGeometry(i++, connection, insertStatement,building.getLod4TerrainIntersection());
				JDBCUtils.setJGeometry(i++, connection, insertStatement,building.getLod2MultiCurve());
				JDBCUtils.setJGeometry(i++, connection, insertStatement,building.getLod3MultiCurve());
				JDBCUtils.setJGeometry(i++, connection, insertStatement,building.getLod4MultiCurve());
				JDBCUtils.setLong(i++, insertStatement, building.getLod1Geometry() == null ? null : building.getLod1Geometry().getId());
				JDBCUtils.setLong(i++, insertStatement, building.getLod2Geometry() == null ? null : building.getLod2Geometry().getId());
				JDBCUtils.setLong(i++, insertStatement, building.getLod3Geometry() == null ? null : building.getLod3Geometry().getId());
				JDBCUtils.setLong(i++, insertStatement, building.getLod4Geometry() == null ? null : building.getLod4Geometry().getId());

				// addBatch queues the row. The queued rows are executed, not committed, when the
				// running count reaches a multiple of batchSize.
				insertStatement.addBatch();
				insertCount++;
				if((insertCount % batchSize)==0)
					insertStatement.executeBatch();
					
			}catch(SQLException e){
				// SQL errors and any other exception, such as one from reading the building's
				// fields, get different messages but both keep the cause.
				throw new GatewayException("An error ocurred when inserting a gml:Building element into the database.", e);
			}catch(Exception e){
				throw new GatewayException("An error occured when parsing the data for a gml:Building element while inserting to the database", e);
			}
	}
	
/* ***************************************************** SELECT BUILDINGS FROM ROOT BUILDING ID **************************************************/

	public ResultSet getRootBuildingInfo(long rootId){


		ResultSet resultSet = null;
		try {
			// The statement is prepared once and reused until closeStatement() is called.
			if (selectStatement == null){
				// The SQL text holds the rootId given when the statement is prepared, and later
				// calls reuse that statement until closeStatement() clears the field.
				selectStatement = connection.prepareStatement(BUILDING_SELECT_ROOT_STATEMENT+rootId);
			}
 			
			resultSet = selectStatement.executeQuery();
		} catch (Exception e) {
			// Any failure is rethrown unchecked, so callers see no SQLException from this method.
			throw new RuntimeException("An error occurred when selecting root buildings from the database.", e);
		}
		return resultSet;
	
	}
	
	public ResultSet getChildrenBuildingsInfo(long parentBuildingId){
		ResultSet resultSet = null;
		try {
			// Each call prepares a new statement and stores it in the field that
			// closeChildrenStatement() closes.
			selectChildrenStatement = connection.prepareStatement("SELECT * FROM building WHERE building_parent_id = "+parentBuildingId);
			resultSet = selectChildrenStatement.executeQuery();	
			
		} catch (Exception e) {
			throw new RuntimeException("An error occurred when selecting child buildings from the database.", e);
		}
		
		return resultSet;
	
	}
	
	/**
	 * Closing the statement also closes its ResultSet, so callers must finish reading first.
	 * Setting the field to null makes the next getRootBuildingInfo prepare a new statement.
	 */
	public void closeStatement() throws SQLException{
		if (selectStatement != null) {
			selectStatement.close();
			selectStatement = null;
		}
	}
	
	public void closeChildrenStatement() throws SQLException{
		if (selectChildrenStatement != null) {
			selectChildrenStatement.close();
			selectChildrenStatement = null;
		}
	}	

}

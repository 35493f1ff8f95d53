package oracle.spatial.citygml.core.persistence.jdbc.building;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;

/**
 * The Thematic Surface Gateway.
 * This class provides some methods to perform basic DB operations on the THEMATIC_SURFACE table.
 */
public class ThematicSurfaceGateway {
     // --------------- PRIVATE VARIABLES
    /** The table name. */
    private final static String TABLE_NAME = "thematic_surface";

    /** The SQL statement used for inserting a thematic surface into the THEMATIC_SURFACE table. */
    private final static String THEMATIC_SURFACE_INSERT_STATEMENT = "INSERT INTO " + TABLE_NAME + " (id, name, name_codespace, description, type, building_id, room_id, lod2_multi_surface_id, lod3_multi_surface_id, lod4_multi_surface_id)" + " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

     /** The default batch size */
    private static final int DEFAULT_BATCH_SIZE = 10000;

     /** The database connection. */
    private Connection connection;

     /** The prepared statement used for inserting a record into the database. */
    private PreparedStatement insertStatement;

     // the number of inserted records so far
    private int insertCount = 0;

     // batch size
    private int batchSize = 0;

     // initialized
    private boolean initialized = false;

     // The prepared statement used for selecting
    private PreparedStatement selectStatement;

     /**
     * Creates a new ThematicSurfaceGateway.
     *
     * @param connection the database connection
     * @return ThematicSurfaceGateway instance
     */
    public static ThematicSurfaceGateway getInstance(Connection connection) {
        return new ThematicSurfaceGateway(connection);
    }

    private ThematicSurfaceGateway(Connection connection) {
        this.connection = connection;
        batchSize = DEFAULT_BATCH_SIZE;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }
    
   /**
     * Performs some DB operations that must be done once.
     * @throws SQLException if a constraint cannot be disabled
     */
    private synchronized void init() throws SQLException {
        if(!initialized) {
             // first disable different constraints
            JDBCUtils.disableConstraint(connection, TABLE_NAME, "themathic_surface_room_fk");
            JDBCUtils.disableConstraint(connection, TABLE_NAME, "thematic_surface_building_fk");
            JDBCUtils.disableConstraint(connection, TABLE_NAME, "thematic_surface_cityobject_fk");
            JDBCUtils.disableConstraint(connection, TABLE_NAME, "thematic_surface_fk");
            JDBCUtils.disableConstraint(connection, TABLE_NAME, "thematic_surface_fk1");
            JDBCUtils.disableConstraint(connection, TABLE_NAME, "thematic_surface_fk2");

             // finally set to true
            initialized = true;
        }
    }

     /**
     * Closes the insert statement and the database connection.
     */
    public synchronized void close() throws SQLException {
        try {
             // close the insert statement
            if(insertStatement != null){
                try {
                    insertStatement.executeBatch();
                } finally {
                    insertStatement.close();
                }
            }

            // The last batch is committed before the constraints are enabled again.
            this.connection.commit();
        } finally {
            try {
                 // reset the constraint
                if(initialized) {
                    JDBCUtils.enableConstraint(connection, TABLE_NAME, "themathic_surface_room_fk");
                    JDBCUtils.enableConstraint(connection, TABLE_NAME, "thematic_surface_building_fk");
                    JDBCUtils.enableConstraint(connection, TABLE_NAME, "thematic_surface_cityobject_fk");
                    JDBCUtils.enableConstraint(connection, TABLE_NAME, "thematic_surface_fk");
                    JDBCUtils.enableConstraint(connection, TABLE_NAME, "thematic_surface_fk1");
                    JDBCUtils.enableConstraint(connection, TABLE_NAME, "thematic_surface_fk2");
                }
            } finally {
                 // close the connection
                connection.close();
            }
        }
    }

     /**
     * Inserts a row to the THEMATIC_SURFACE table.
     * @param id the ID
     * @param name the  name
     * @param nameCodespace the name codespace
     * @param description  the description
     * @param type  the surface type
     * @param buildingId the building ID
     * @param roomId the room ID
     * @param lod2MultiSurfaceId the LOD2 multi surface ID
     * @param lod3MultiSurfaceId the LOD3 multi surface ID
     * @param lod4MultiSurfaceId the LOD4 multi surface ID
     */
    public synchronized void insert(long id, String name, String nameCodespace, String description, String type, Long buildingId, Long roomId, Long lod2MultiSurfaceId, Long lod3MultiSurfaceId, Long lod4MultiSurfaceId) throws GatewayException {
        // Only SQLException is wrapped. A zero batchSize makes the modulo throw
        // ArithmeticException, which reaches the caller unwrapped.
        try {
             // init if not done
            if(!initialized)
                init();

             // a) create the statement
            if(this.insertStatement == null) {
                this.insertStatement = this.connection.prepareStatement(THEMATIC_SURFACE_INSERT_STATEMENT);
            }

             // b) set the parameters
            int attrIndex = 1;
            insertStatement.setLong(attrIndex++, id);  //1--ID
            insertStatement.setString(attrIndex++, name);  //2
            insertStatement.setString(attrIndex++, nameCodespace);  //3
            insertStatement.setString(attrIndex++, description);  //4
            insertStatement.setString(attrIndex++, type); //5
            // The building, room and multi surface IDs are boxed so callers can pass null. A
            // surface written by RoomMapper carries a roomId.
            JDBCUtils.setLong(attrIndex++, insertStatement, buildingId); // 6
            JDBCUtils.setLong(attrIndex++, insertStatement, roomId); // 7
            JDBCUtils.setLong(attrIndex++, insertStatement, lod2MultiSurfaceId); //8
            JDBCUtils.setLong(attrIndex++, insertStatement, lod3MultiSurfaceId); //9
            JDBCUtils.setLong(attrIndex++, insertStatement, lod4MultiSurfaceId); //10

             // add to batch
            insertStatement.addBatch();
            insertCount++;
            // Flushes without committing. With the default of 10000, rows 10000, 20000 and so on
            // are executed, and all of them are committed only in close().
            if(insertCount % batchSize == 0) {
                insertStatement.executeBatch();
            }
        }catch(SQLException e){
            throw new GatewayException("An error occurred while inserting into the THEMATIC_SURFACE table.", e);
        }
    }

    /**
     * Returns null on any failure. Each call replaces selectStatement, so call closeStatement
     * after reading and before the next read.
     */
    public ResultSet readThematicSurfacesToBuilding(long buildingId) {
        ResultSet rs = null;
        try{
            selectStatement = connection.prepareStatement("SELECT * FROM " + TABLE_NAME + " WHERE building_id = " + buildingId);
            rs = selectStatement.executeQuery();

        }catch(Exception e){
            return null;
        }
        return rs;
    }

    /**
     * Same contract as readThematicSurfacesToBuilding, filtered on room_id.
     */
    public ResultSet readThematicSurfacesToRoom(long roomId) {
         ResultSet rs = null;
        try{
            selectStatement = connection.prepareStatement("SELECT * FROM " + TABLE_NAME + " WHERE room_id = " + roomId);
            rs = selectStatement.executeQuery();

        }catch(Exception e){
            return null;
        }
        return rs;
    }
    
    public void closeStatement()throws SQLException{
        if(selectStatement != null){
            selectStatement.close();
            selectStatement = null;
        }
    }
    
}

package oracle.spatial.citygml.core.persistence.jdbc.building;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;

/**
 * The Room Gateway.
 * This class provides some methods to perform basic DB operations on the ROOM table.
 */
public class RoomGateway {

    // --------------- PRIVATE VARIABLES
    /** The table name. */
    private final static String TABLE_NAME = "room";

    /** The SQL statement used for inserting a record into the ROOM table. */
    private final static String ROOM_INSERT_STATEMENT = "INSERT INTO " + TABLE_NAME + " (id, name, name_codespace, description, class, function, usage, building_id, lod4_geometry_id)" + " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /** The default batch size */
    private static final int DEFAULT_INSERT_BATCH_SIZE = 1000;

    // batch size
    private int batchSize;

    /** The database connection. */
    private Connection conn;

    /** The prepared statement used for inserting a record into the ROOM table. */
    private PreparedStatement insertStatement;

     // the number of inserted records so far
    private int insertCount;

     // initialized
    private boolean initialized;

     // The prepared statement used for selecting
    private PreparedStatement selectStatement;

    /**
     * Creates a new RoomGateway.
     *
     * @param connection the database connection
     * @return RoomGateway instance
     */
    public static RoomGateway getInstance(Connection connection) {
        return new RoomGateway(connection);
    }

    private RoomGateway(Connection conn) {
        this.conn = conn;
        this.batchSize = DEFAULT_INSERT_BATCH_SIZE;
    }

    /**
     * Disables the three constraints once per gateway. close() re-enables them only if this has
     * run.
     */
    public synchronized void init() throws SQLException {
        if(!initialized) {
            JDBCUtils.disableConstraint(conn, TABLE_NAME, "room_building_fk");
            JDBCUtils.disableConstraint(conn, TABLE_NAME, "room_surface_geometry_fk");
            JDBCUtils.disableConstraint(conn, TABLE_NAME, "room_cityobject_fk");
            initialized = true;
        }
    }

    /**
     * Closes the insert statement and the database connection.
     */
    public synchronized void close() throws SQLException {
        try {
            // close the insert statement
            if(insertStatement != null) {
                try {
                    insertStatement.executeBatch();
                } finally {
                    insertStatement.close();
                }
            }
            // The flushed rows are committed before the constraints are turned back on.
            this.conn.commit();
        } finally {
            try {
                if(initialized) {
                    JDBCUtils.enableConstraint(conn, TABLE_NAME, "room_building_fk");
                    JDBCUtils.enableConstraint(conn, TABLE_NAME, "room_surface_geometry_fk");
                    JDBCUtils.enableConstraint(conn, TABLE_NAME, "room_cityobject_fk");
                }
            } finally {
                // close the connection
                conn.close();
            }
        }
    }

    /**
     * @return the batchSize
     */
    public int getBatchSize() {
        return batchSize;
    }

    /**
     * @param batchSize the batchSize to set
     */
    public void setBatchSize(int batchSize) {
        // The value must be positive. Zero makes insertCount % batchSize throw, and insert wraps
        // that as a GatewayException.
        this.batchSize = batchSize;
    }
      
    /**
     * Inserts the given ROOM object into the ROOM table.
     * @throws GatewayException if an error occurs while inserting the record.
     */
    public synchronized void insert(long id,
                       String name,
                       String nameCodespace,
                       String description,
                       String classType,
   				       String function,
                       long buildingId,
   				       String usage,
   				       Long lod4GeometryId    ) throws GatewayException {
        try {

             // init if not done
            if(!initialized)
                init();

             // a) create the statement
            if(insertStatement == null)
            this.insertStatement = conn.prepareStatement(ROOM_INSERT_STATEMENT);

             // b) set the attributes
            int attrIndex = 1;
            this.insertStatement.setLong(attrIndex++, id);//1
            this.insertStatement.setString(attrIndex++, name);//2
            this.insertStatement.setString(attrIndex++, nameCodespace);//3
            this.insertStatement.setString(attrIndex++, description);//4
            this.insertStatement.setString(attrIndex++, classType);//5
            this.insertStatement.setString(attrIndex++, function);//6
            // usage is bound seventh and buildingId eighth to follow the column list, although the
            // method takes buildingId before usage.
            this.insertStatement.setString(attrIndex++, usage);//7
            JDBCUtils.setLong(attrIndex++, insertStatement, buildingId);//8
            JDBCUtils.setLong(attrIndex++, insertStatement, lod4GeometryId);//9

            insertStatement.addBatch();
            insertCount++;
            // Flushes every batchSize rows, e.g. rows 1000, 2000 with the default, but does not
            // commit. The commit happens in close().
            if(insertCount % batchSize == 0)
                insertStatement.executeBatch();
        }catch(Exception e) {
            throw new GatewayException("Error inserting into the ROOM table.", e);
        }
    }

    /**
     * Each call replaces selectStatement. The caller must read the result set and then call
     * closeStatement before reading again.
     */
    public ResultSet readRoomsToBuilding(long buildingId) throws GatewayException{
        try{
            selectStatement = conn.prepareStatement("SELECT * FROM room WHERE building_id = " + buildingId);
           return (selectStatement.executeQuery());
        }
        catch(Exception e){
            throw new GatewayException("Error reading from the ROOM table.", e);
        }
    }

     public void closeStatement()throws SQLException{
        if(selectStatement != null){
            selectStatement.close();
            selectStatement = null;
        }
    }

   
}

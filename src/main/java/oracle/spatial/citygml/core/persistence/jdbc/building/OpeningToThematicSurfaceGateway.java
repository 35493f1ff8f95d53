package oracle.spatial.citygml.core.persistence.jdbc.building;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;

/**
 * The Opening To Thematic Surface Gateway.
 * This class provides some methods to perform basic DB operations on the OPENING_TO_THEM_SURFACE table.
 */
public class OpeningToThematicSurfaceGateway {
     // --------------- PRIVATE VARIABLES
    /** The SQL statement used for inserting a record into the opening_to_them_surface table. */
    private final static String OPENING_TO_THEMATIC_SURFACE_INSERT_STATEMENT = "INSERT INTO opening_to_them_surface(opening_id, thematic_surface_id) VALUES(?, ?)";

     /** The default batch size */
    private static final int DEFAULT_BATCH_SIZE = 10000;

    /** The database connection. */
    private Connection conn;

    /** The prepared statement used for inserting a record into the opening_to_them_surface table. */
    private PreparedStatement insertStatement;

     // batch size
    private int batchSize;

    // the number of inserted records so far
    private int insertCount;
    
     // The prepared statement used for selecting
    private PreparedStatement selectStatement;

    /**
     * Creates a new OpeningToThematicSurfaceGateway.
     * @param connection the connection
     * @return the OpeningToThematicSurfaceGateway instance
     * @throws java.sql.SQLException if the constraints cannot be disabled
     */
    public static OpeningToThematicSurfaceGateway getInstance(Connection connection) throws SQLException {
        return new OpeningToThematicSurfaceGateway(connection);
    }

    /**
     * Constructing the gateway already disables both foreign keys on OPENING_TO_THEM_SURFACE. They
     * stay disabled until close() enables them again.
     */
    private OpeningToThematicSurfaceGateway(Connection conn) throws SQLException {
        this.conn = conn;
        this.batchSize = DEFAULT_BATCH_SIZE;
        this.init();
    }

    /**
     * Both constraints are disabled so link rows can be inserted before the referenced opening and
     * thematic surface rows are present.
     */
    private void init() throws SQLException {
         // first disable the opening constraints
        PreparedStatement fkStatement = conn.prepareStatement("ALTER TABLE opening_to_them_surface DISABLE CONSTRAINT opening_to_thematic_surface_fk");
        try {
            fkStatement.execute();
        } finally {
            fkStatement.close();
        }
        fkStatement = null;

        // then disable the thematic surface constraint
        try {
            fkStatement = conn.prepareStatement("ALTER TABLE opening_to_them_surface DISABLE CONSTRAINT opening_to_thematic_surfac_fk1");
            fkStatement.execute();
        } catch (SQLException e) {
            PreparedStatement enableStatement = null;
            try {
                enableStatement = conn.prepareStatement("ALTER TABLE opening_to_them_surface ENABLE CONSTRAINT opening_to_thematic_surface_fk");
                enableStatement.execute();
            } catch (SQLException ignored) {
            } finally {
                if (enableStatement != null)
                    enableStatement.close();
            }
            throw e;
        } finally {
            if (fkStatement != null)
                fkStatement.close();
        }
        fkStatement = null;

    }
    
    /**
     * Flushes the pending inserts, re-enables the constraints and closes the database connection.
     */
    public void close() throws SQLException {
        try {
             // flush the pending batch
            if(insertStatement != null)
                insertStatement.executeBatch();

            conn.commit();
        } finally {
            try {
                 // reset the constraints
                // The constraints are re-enabled after the final batch has been executed and
                // committed, or after that has failed.
                PreparedStatement fkStatement = conn.prepareStatement("ALTER TABLE opening_to_them_surface ENABLE CONSTRAINT opening_to_thematic_surface_fk");
                fkStatement.execute();
                fkStatement.close();
                fkStatement = null;

                fkStatement = conn.prepareStatement("ALTER TABLE opening_to_them_surface ENABLE CONSTRAINT opening_to_thematic_surfac_fk1");
                fkStatement.execute();
                fkStatement.close();
                fkStatement = null;
            } finally {
                 // close the connection
                conn.close();
            }
        }
    }

    /**
     * Inserts a relation between an opening ID and a thematic surface ID to the OPENING_TO_THEM_SURFACE table
     * @param openingId the opening ID
     * @param thematicSurfaceId  the thematic surface ID
     */
    public synchronized void insert(long openingId, long thematicSurfaceId) throws GatewayException {
        try {
             // a) create the statement
            if(insertStatement == null) {
                insertStatement = conn.prepareStatement(OPENING_TO_THEMATIC_SURFACE_INSERT_STATEMENT);
            }

             // b) set the attributes
            insertStatement.setLong(1, openingId);  // 1 -- the opening
            insertStatement.setLong(2, thematicSurfaceId);  // 2 -- the parent thematic surface
            
             // add to the batch
            insertStatement.addBatch();
            insertCount++;
            // Every batchSize-th insert flushes and commits. With 10000, inserts 10000, 20000 and
            // so on trigger it, and any remainder is flushed by close().
            if(insertCount % batchSize == 0){
                insertStatement.executeBatch();
                conn.commit();
            }
        }catch(SQLException e){
            throw new GatewayException("An error occurred while inserting into the OPENING_TO_THEM_SURFACE table", e);
        }
    }

    /**
     * Returns null on any failure. The result set depends on selectStatement, so read it fully
     * before calling closeStatement. Each call replaces selectStatement, so call closeStatement
     * before the next read.
     */
    public ResultSet readOpenings(long thematicSurfaceId) throws SQLException{
        ResultSet rs = null;
        selectStatement = null;
        try{
            selectStatement = conn.prepareStatement("SELECT op.* FROM opening op, opening_to_them_surface otm WHERE op.id = otm.opening_id AND otm.thematic_surface_id =  " + thematicSurfaceId);
            rs = selectStatement.executeQuery();
        }catch(Exception e){
            return null;
        }
        return rs;
    }
    
    /**
     * Same contract as readOpenings, but only the opening_id column is returned.
     */
    public ResultSet readOpeningIDs(long thematicSurfaceId) throws SQLException{
        ResultSet rs = null;
        selectStatement = null;
        try{
            selectStatement = conn.prepareStatement("SELECT opening_id FROM opening_to_them_surface otm WHERE otm.thematic_surface_id =  " + thematicSurfaceId);
            rs = selectStatement.executeQuery();
        }catch(Exception e){
            return null;
        }
        return rs;
    }
    /**
     * Closing the statement also closes the result set it produced, so callers must finish reading
     * first.
     */
    public void closeStatement()throws SQLException{
        if(selectStatement != null){
            selectStatement.close();
            selectStatement = null;
        }
    }
}

/*
 * Writes rows of the appearance table in JDBC batches and runs simple reads on it, all over one
 * connection that the gateway owns. The first insert runs init, which sets up the appearance_seq
 * sequence for ids and disables the table's two foreign-key constraints. close then flushes the
 * last partial batch, commits or rolls back, closes the sequence, re-enables the constraints and
 * finally closes the connection. Reads return open result sets built on the shared
 * selectStatement, which the caller releases through closeStatement.
 */
package oracle.spatial.citygml.core.persistence.jdbc.appearance;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.citygml.core.persistence.jdbc.Sequence;

public class AppearanceGateway {
    // appearance batch insert size.
    private static final int DEFAULT_BATCH_SIZE     = 1000;
    // sequence names.
    private static final String SEQUENCE_NAME       = "appearance_seq";

    private static final String TABLE_NAME          = "appearance";

    private Connection        conn;
    private Sequence          sequence;
    /**
     * Set once init has run; close checks it so the sequence is closed and the constraints
     * re-enabled only after init actually disabled them.
     */
    private boolean           initialized;
    private int               batchSize               = 0;
    private PreparedStatement insertStatement         = null;
    private int               insertCount             = 0;
    private PreparedStatement selectStatement;

    private final static String INSERT_STATEMENT = "INSERT INTO appearance(id, gmlid, gmlid_codespace, name, " +
                                                   "name_codespace, description, theme, citymodel_id, " +
                                                   "cityobject_id) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)";

    public static AppearanceGateway getInstance(Connection connection) {
        return new AppearanceGateway(connection);
    }

    private AppearanceGateway(Connection conn) {
        initialized = false;
        this.conn = conn;
        batchSize = DEFAULT_BATCH_SIZE;
    }

    private synchronized void init()
        throws SQLException {
        if (!initialized) {
            sequence = Sequence.getSequence(conn, SEQUENCE_NAME);
            JDBCUtils.disableConstraint(conn, TABLE_NAME, "appearance_citymodel_fk");
            JDBCUtils.disableConstraint(conn, TABLE_NAME, "appearance_cityobject_fk");
            initialized = true;
        }
    }

    public void close()
        throws SQLException {
        try {
            if (insertStatement != null) {
                insertStatement.executeBatch();
                insertStatement.close();
            }
            
            // The explicit commit follows the final flush; if the flush or the commit fails, the
            // transaction is rolled back and the original exception is rethrown.
            conn.commit();
        } catch (SQLException e) {
            conn.rollback();
            throw e;
        } finally {
            // The nested finally closes the connection even when closing the sequence or
            // re-enabling a constraint throws.
            try {
                if (initialized) {
                    sequence.close();
                    JDBCUtils.enableConstraint(conn, TABLE_NAME, "appearance_citymodel_fk");
                    JDBCUtils.enableConstraint(conn, TABLE_NAME, "appearance_cityobject_fk");
                }
            } finally {
                conn.close();
            }
        }
    }

    public synchronized long insert(String gmlid,
                                    String gmlidCodespace,
                                    String name,
                                    String nameCodespace,
                                    String description,
                                    String theme,
                                    Long cityModelID,
                                    Long cityObjectID) throws GatewayException {
        long dataId;

        try {
            // The insert statement is prepared once and reused for every later insert until close.
            if (!initialized || insertStatement == null) {
                if (!initialized) {
                    init();
                }
                if (insertStatement == null) {
                    insertStatement = conn.prepareStatement(INSERT_STATEMENT);
                }
            }

            // The id is taken before the row is added, so the caller gets it back even though the
            // row reaches the database only when its batch executes.
            dataId = sequence.nextValue();

            int i = 1;
            insertStatement.setLong(i++, dataId);
            insertStatement.setString(i++, gmlid);
            insertStatement.setString(i++, gmlidCodespace);
            insertStatement.setString(i++, name);
            insertStatement.setString(i++, nameCodespace);
            insertStatement.setString(i++, description);
            insertStatement.setString(i++, theme);
            JDBCUtils.setLong(i++, insertStatement, cityModelID);
            JDBCUtils.setLong(i++, insertStatement, cityObjectID);
            insertStatement.addBatch();
            insertCount++;

            // Example with the batch size of 1000: after 2500 inserts the batch ran at counts 1000
            // and 2000, and the remaining 500 rows wait for close.
            if (insertCount % batchSize == 0) {
                insertStatement.executeBatch();
            }
            return dataId;
        } catch (Exception e) {
            throw new GatewayException("An error occurred while inserting into the " +
                                       TABLE_NAME.toUpperCase() +
                                       " table.", e);
        }
    }

    /**
     * Each read replaces selectStatement, and closeStatement releases it. Callers close the
     * returned ResultSet first, then call closeStatement. A failed query is thrown.
     */
    public ResultSet readToCityObject(long cityObjectID){
        ResultSet rs = null;
        
        try{
            // The id is a long and is concatenated into the SQL text as a numeric literal.
            selectStatement = conn.prepareStatement("SELECT * FROM " + TABLE_NAME + " WHERE cityobject_id = " + cityObjectID);
            rs = selectStatement.executeQuery();
            
        }catch(Exception e){
            throw new RuntimeException("An error occurred while reading from the " +
                                       TABLE_NAME.toUpperCase() + " table.", e);
        }
        return rs;
    }
    
    /**
     * Clearing the field makes a repeated call do nothing once the statement is released.
     */
    public void closeStatement() throws SQLException{
        if(selectStatement != null){
            selectStatement.close();
            selectStatement = null;
        }
    }
    
    public ResultSet read(long id) {
        ResultSet rs = null;

        try {
            selectStatement = conn.prepareStatement("SELECT * FROM " + TABLE_NAME + " WHERE id = " + id);
            rs = selectStatement.executeQuery();
        } catch (Exception e) {
            throw new RuntimeException("An error occurred while reading from the " +
                                       TABLE_NAME.toUpperCase() + " table.", e);
        }
        return rs;
    }

    /**
     * Returns every appearance row of a city model as an open result set; the caller closes it and
     * then calls closeStatement.
     */
    public ResultSet readAppearancesToCityModel(long cityModelID) {
        ResultSet rs = null;

        try {
            selectStatement = conn.prepareStatement("SELECT * FROM " + TABLE_NAME + " WHERE citymodel_id = " + cityModelID);
            rs = selectStatement.executeQuery();
        } catch (Exception e) {
            throw new RuntimeException("An error occurred while reading from the " +
                                       TABLE_NAME.toUpperCase() + " table.", e);
        }
        return rs;
    }

}

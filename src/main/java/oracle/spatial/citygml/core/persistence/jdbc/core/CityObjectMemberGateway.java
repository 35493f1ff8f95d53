/*
 * Writes city model to city object membership rows into CITYOBJECT_MEMBER through one batched
 * prepared statement, on a connection that this gateway also closes. Creating an instance disables
 * the table's two foreign key constraints at once. insert adds rows to a batch that is sent every
 * batchSize calls. close flushes the rest, commits, re-enables the constraints and closes the
 * connection. Rows are therefore not checked against their parent tables until close runs, and the
 * gateway cannot be used after close.
 */
package oracle.spatial.citygml.core.persistence.jdbc.core;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;

/**
 * A class providing an interface for inserting records the cityobject_member
 * table.
 * 
 * 
 */
public class CityObjectMemberGateway 
{

    // Table names
    private static final String TABLE_NAME = "CITYOBJECT_MEMBER";

    // Statements
    private static final String INSERT_STATEMENT = "INSERT INTO CITYOBJECT_MEMBER (CITYMODEL_ID, CITYOBJECT_ID) VALUES(?, ?)";

    /**
     * Number of queued rows after which insert sends the batch: with 10000, the batch is executed
     * on the 10000th call, the 20000th call and so on, and close sends whatever is left.
     */
    private static final int INSERT_DEFAULT_BATCH_SIZE = 10000;

    private Connection connection;

    private PreparedStatement insertStatement;

    private int batchSize;

    /**
     * Counts every row added since construction and is never reset, so a flush depends on the
     * running total, not on how many rows the current batch holds.
     */
    private int insertCount = 0;

    public static CityObjectMemberGateway getInstance(Connection conn) throws SQLException 
    {
        return new CityObjectMemberGateway(conn);
    }

    /**
     * Constructor
     *
     * @param connection
     * @throws SQLException
     */
    private CityObjectMemberGateway(Connection connection) throws SQLException 
    {
        this.connection = connection;
        this.batchSize = INSERT_DEFAULT_BATCH_SIZE;
        // init runs from the constructor, so the constraints are already off before the first row
        // can be queued.
        init();
    }

    /**
     * Initialize the gateway
     * @throws SQLException 
     */
    private void init() throws SQLException 
    {
        
        // disable Constraints
        JDBCUtils.disableConstraint(connection, TABLE_NAME,
                "cityobject_member_citymodel_fk");
        JDBCUtils.disableConstraint(connection, TABLE_NAME,
                "cityobject_member_fk");
    }

    /**
     * Closes the gateway by executing remaining inserts and then closing
     * any open statements.
     *
     * @throws SQLException
     */
    public synchronized void close() throws SQLException 
    {

        try
        {
            if (insertStatement != null) 
            {
                try
                {
                    insertStatement.executeBatch();
                }
                finally
                {
                    insertStatement.close();
                }
            }
        }
        finally
        {
            try
            {
                // The commit follows the final batch and comes before the constraints are turned
                // back on. Each step sits in its own finally, so the connection is still closed
                // when an earlier step throws.
                connection.commit();
            }
            finally
            {
                try
                {
                    // enable Constraints
                    JDBCUtils.enableConstraint(connection, TABLE_NAME,
                            "cityobject_member_citymodel_fk");
                    JDBCUtils.enableConstraint(connection, TABLE_NAME,
                            "cityobject_member_fk");
                }
                finally
                {
                    connection.close();
                }
            }
        }
        
    }

    public int getBatchSize() {
        return batchSize;
    }

    /**
     * The running count is kept, so the new size is measured against it: at 15000 rows, a change
     * to 4000 makes the next flush happen at row 16000. A size of zero makes the modulo in insert
     * throw, which insert reports as a GatewayException.
     */
    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    /**
     * Insert a cityobject-citymodel relationship into the database.
     * 
     * @param cityObjectId
     * @param cityModelId
     * @throws GatewayException 
     */
    public synchronized void insert(
            long cityObjectId,
            long cityModelId
    ) throws GatewayException 
    {

        try 
        {
            if (insertStatement == null) 
            {
                insertStatement = connection.prepareStatement(INSERT_STATEMENT);
            }

            // The statement lists CITYMODEL_ID first, so the model id binds to the first
            // placeholder even though the method takes the object id first.
            insertStatement.setLong(1, cityModelId);
            insertStatement.setLong(2, cityObjectId);

            insertStatement.addBatch();

            insertCount++;
            if (insertCount % batchSize == 0) 
            {
                insertStatement.executeBatch();
            }
        } 
        catch (Exception e) 
        {
            throw new GatewayException("Failed to create the relationship between CityModel '"
                    + cityModelId + "' and CityObject '" + cityObjectId + "'");
        }
    }
}

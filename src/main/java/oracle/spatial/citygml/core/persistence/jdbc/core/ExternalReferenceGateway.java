/*
 * Stores external references in the external_reference table and reads them back by city object
 * id, over a connection this gateway closes when it is closed. The first insert or getReferences
 * call runs init, which fetches the id sequence and disables the table's foreign key constraint.
 * The initialized flag also tells close whether to re-enable that constraint. Inserts are queued
 * in one prepared statement and sent every batchSize rows, and close sends the rest before
 * committing. getReferences leaves its statement open so the caller can read the result set, and
 * closeStatement must follow once reading is done.
 */
package oracle.spatial.citygml.core.persistence.jdbc.core;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.citygml.core.persistence.jdbc.Sequence;
import oracle.spatial.citygml.model.ExternalReference;

/**
 * A class that maps external reference instances to records within the 
 * external_reference table.
 * 
 */
public class ExternalReferenceGateway 
{

    /**
     * A flush happens when the running insert count is a multiple of this value, for example at
     * rows 10000 and 20000.
     */
    private static final int INSERT_DEFAULT_BATCH_SIZE = 10000;
    private static final String ID_COLUMN_NAME = "ID";
    private static final String TABLE_NAME = "external_reference";
    private static final String CITYOBJECT_ID_COLUMN_NAME = "CITYOBJECT_ID";
    private static final String INFOSYS_COLUMN_NAME = "INFOSYS";
    private static final String NAME_COLUMN_NAME = "NAME";
    private static final String URI_COLUMN_NAME = "URI";
    
    // Sequences
    private static final String EXTERNALREFERENCE_SEQUENCE_NAME = "external_ref_seq";
    /**
     * The column order here matches the order of the set calls in insert, which bind through an
     * incrementing index starting at 1.
     */
    private static final String INSERT_STATEMENT = "INSERT INTO " + TABLE_NAME + " ( "
                                                            + ID_COLUMN_NAME + ", "
                                                            + CITYOBJECT_ID_COLUMN_NAME + ", "
                                                            + INFOSYS_COLUMN_NAME + ", "
                                                            + NAME_COLUMN_NAME + ", "
                                                            + URI_COLUMN_NAME + ") VALUES(?, ?, ? , ?, ?)";

    
    private Connection connection;
    private Sequence sequence;
    private PreparedStatement insertStatement;

    private int batchSize;
    private int insertCount = 0;

    /**
     * Set only by init and never cleared, so the sequence lookup and the constraint change each
     * happen at most once per gateway.
     */
    private boolean initialized = false;
    /**
     * Holds only the most recent select statement, and closeStatement closes that one.
     */
    private PreparedStatement selectStatement;

    public static ExternalReferenceGateway getInstance(Connection conn) 
    {
        return new ExternalReferenceGateway(conn);
    }

    /**
     * Constructor
     *
     * @param conn
     */
    private ExternalReferenceGateway(Connection conn) 
    {
        this.connection = conn;
        this.batchSize = INSERT_DEFAULT_BATCH_SIZE;
    }

    /**
     * Closes the gateway by executing remaining inserts and closing any open
     * statements.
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
                if (sequence != null) 
                {
                    sequence.close();
                }

                // The sequence is closed before the commit. The constraint is re-enabled only if
                // init ran, because otherwise this gateway never disabled it.
                connection.commit();

                if (this.initialized) 
                {
                    JDBCUtils.enableConstraint(connection, TABLE_NAME,
                            "external_reference_fk");
                }
            }
            finally
            {
                connection.close();
            }
        }
    }

    /**
     * Initialize the gateway, set is initialized flag, get the external
     * reference sequence, and disables constraint.
     *
     * @throws SQLException
     */
    private synchronized void init() throws SQLException 
    {
        if (!this.initialized) 
        {
            this.sequence = Sequence.getSequence(connection, EXTERNALREFERENCE_SEQUENCE_NAME);

            // disable CONSTRAINTS
            JDBCUtils.disableConstraint(connection, TABLE_NAME,
                    "external_reference_fk");

            this.initialized = true;
        }
    }

    /**
     * Insert external reference instances into the database.
     *
     * @param obj
     * @throws GatewayException
     */
    public synchronized void insert(ExternalReference obj) throws GatewayException 
    {
        try 
        {

            if (!initialized) 
            {
                init();
            }
            if (insertStatement == null) 
            {
                insertStatement = connection.prepareStatement(INSERT_STATEMENT);
            }

            int index = 1;

            // The id comes from the sequence and is written back into the caller's object, so it
            // is known before the batched row reaches the database.
            obj.setId(sequence.nextValue());
            insertStatement.setLong(index++, obj.getId());
            insertStatement.setLong(index++, obj.getCityObjectID());
            insertStatement.setString(index++, obj.getInformationSystem());
            insertStatement.setString(index++, obj.getName());
            insertStatement.setString(index++, obj.getUri());
            insertStatement.addBatch();

            insertCount++;
            if (insertCount % batchSize == 0) 
            {
                insertStatement.executeBatch();
            }
        } 
        catch (Exception e) 
        {
            // Any failure is wrapped here together with the object's string form and the cause,
            // including a failure in init or in the sequence.
            throw new GatewayException(
                    "Error inserting external reference instance: "
                    + obj, e);
        }
    }
    
    /**
     * retrieve external references linked to the cityObjectId
     * 
     * @param cityObjectId
     * @return
     * @throws SQLException 
     */
    public ResultSet getReferences(long cityObjectId) throws SQLException
    {
        // If anything fails, the exception is printed and then thrown.
        ResultSet res = null;
        
        try
        {
            if(!initialized)
            {
                init();
            }
            
            // The id is a long and is joined straight into the SQL text, and a new statement is
            // prepared on every call.
            selectStatement = connection.prepareStatement("SELECT * FROM " + TABLE_NAME + " WHERE " + CITYOBJECT_ID_COLUMN_NAME + " = " + cityObjectId);
            res = selectStatement.executeQuery();
        }
        catch(SQLException e)
        {
            e.printStackTrace();
            // The trace is printed and the same exception object is rethrown.
            throw e;
        }
        
        // The result set belongs to selectStatement, so it can no longer be used once
        // closeStatement runs.
        return res;
    }
    
    public void closeStatement() throws SQLException
    {
        if(selectStatement != null)
        {
            selectStatement.close();
            // Clearing the field makes a repeated call do nothing.
            selectStatement = null;
        }
    }
}

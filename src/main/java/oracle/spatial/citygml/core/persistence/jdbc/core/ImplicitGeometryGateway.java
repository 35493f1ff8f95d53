/*
 * Writes implicit geometry rows into implicit_geometry and reads single rows back by id, over a
 * connection that close also closes. The first insert runs init, which disables the table's
 * foreign key constraint and fetches the id sequence. close flushes pending rows, commits, closes
 * the sequence, re-enables the constraint and closes the connection, in that order. Inserts are
 * batched but return the sequence id at once, before the row is necessarily sent. read keeps its
 * statement in a per-thread slot so that concurrent readers each close their own through
 * closeStatement.
 */
package oracle.spatial.citygml.core.persistence.jdbc.core;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.citygml.core.persistence.jdbc.Sequence;

/**
 * A class that maps ImplicitGeometry instances to records within the 
 * implicit_geometry table.
 * 
 */
public class ImplicitGeometryGateway 
{

    private static final String TABLE_NAME = "implicit_geometry";
    private static final String IMPLICIT_GEOMETRY_INSERT_STATEMENT = "INSERT INTO implicit_geometry"
            + "(id, mime_type, reference_to_library, library_object, relative_geometry_id)"
            + " VALUES(?, ?, ?, ?, ?)";

    // Sequences
    private static final String IMPLICIT_GEOMETRY_SEQUENCE_NAME = "implicit_geometry_seq";
    /**
     * Pending inserts are sent when the running counter is a multiple of this value, at rows 1000,
     * 2000 and so on, and close sends the remainder.
     */
    private static final int DEFAULT_BATCH_SIZE = 1000;

    
    private Connection conn;
    private PreparedStatement insertStatement;
    private Sequence sequence;

    private int insertCounter = 0;
    private int batchSize;

    private boolean initialized = false;
    /**
     * Keeps one select statement per calling thread, so read and the matching closeStatement must
     * run on the same thread.
     */
    private final ThreadLocal<PreparedStatement> threadSelectStatement = new ThreadLocal<PreparedStatement>();

    public static ImplicitGeometryGateway getInstance(Connection conn) throws SQLException 
    {
        return new ImplicitGeometryGateway(conn);
    }

    /**
     * Constructor
     * 
     * @param conn
     * @throws java.sql.SQLException
     */
    private ImplicitGeometryGateway(Connection conn) throws SQLException 
    {
        this.conn = conn;
        this.batchSize = DEFAULT_BATCH_SIZE;
    }

    /**
     * Initialize the gateway, disable constraints and get the name of the
     * implicit geometry sequence
     * 
     * @throws java.sql.SQLException
     */
    private synchronized void init() throws SQLException 
    {
        if (!this.initialized) 
        {
            // disable implicit geometry constraint
            JDBCUtils.disableConstraint(conn, TABLE_NAME,
                    "implicit_geometry_fk");

            sequence = Sequence.getSequence(conn, IMPLICIT_GEOMETRY_SEQUENCE_NAME);
            this.initialized = true;
        }
    }

    /**
     * Close the ImplicitGeometryGateway. Executes the remaining statements and
     * then closes all open statements.
     * 
     * @throws java.sql.SQLException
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
            
            // The commit is inside the try, so it runs only if the final batch and the statement
            // close both succeed.
            conn.commit();
        }
        finally
        {
            try
            {
                // Only an initialized gateway has a sequence to close and a constraint it
                // disabled. The inner finally re-enables the constraint even when closing the
                // sequence throws.
                if(initialized)
                {
                    try
                    {
                        sequence.close();
                    }
                    finally
                    {
                        JDBCUtils.enableConstraint(conn, TABLE_NAME, "implicit_geometry_fk");
                    }
                }
            }
            finally
            {
                conn.close();
            }
        }
    }

    /**
     * Insert an implicit geometry into the database and return the id.
     * 
     * @param mimeType
     * @param referenceToLibrary
     * @param libraryObject
     * @param relativeGeometryId
     * @return
     * @throws GatewayException
     */
    public synchronized long insert(
                                String mimeType, 
                                String referenceToLibrary, 
                                Blob libraryObject,
                                Long relativeGeometryId
                             ) throws GatewayException 
    {
        // The value -1 is never returned, because every exception thrown before the id is assigned
        // leaves the method.
        long id = -1;

        try 
        {
            if (!initialized) 
            {
                this.init();
            }

            if (insertStatement == null) 
            {
                insertStatement = conn.prepareStatement(IMPLICIT_GEOMETRY_INSERT_STATEMENT);
            }

            int index = 1;

            // The id is taken from the sequence before binding, so the caller gets it even though
            // the row may wait in the batch until a later flush or close.
            id = sequence.nextValue();
            insertStatement.setLong(index++, id);
            insertStatement.setString(index++, mimeType);
            insertStatement.setString(index++, referenceToLibrary);

            if (libraryObject == null && referenceToLibrary != null) 
            {
                insertStatement.setBlob(index++, libraryObject);
            } 
            else 
            {
                insertStatement.setBlob(index++, libraryObject);
            }

            // relativeGeometryId is a nullable Long, because the mapper passes null when there is
            // no relative geometry, so it goes through JDBCUtils.setLong instead of a direct
            // primitive bind.
            JDBCUtils.setLong(index++, insertStatement, relativeGeometryId);

            insertStatement.addBatch();
            this.insertCounter++;

            if (insertCounter % batchSize == 0) 
            {
                insertStatement.executeBatch();
            }
        }
        catch (SQLException e) 
        {
            throw new GatewayException("An error occurred while inserting into the IMPLICIT_GEOMETRY "
                    + "table.", e);
        }

        return id;
    }
    
    /**
     * Retrieve an implicit geometry entry
     * 
     * @param id
     * @return 
     */
    public ResultSet read(long id)    
    {
        ResultSet res = null;
        
        try
        {
            // Each calling thread keeps its own statement. Callers must call closeStatement after
            // reading.
            PreparedStatement stmt = conn.prepareStatement("SELECT * FROM " + TABLE_NAME + " WHERE ID = " + id);
            threadSelectStatement.set(stmt);
            // If preparing or executing fails, the exception is dropped and null is returned, so
            // callers must treat null as no result.
            res = stmt.executeQuery();
        }
        catch(Exception e)
        {
            
        }
        
        return res;
    }
    
    public void closeStatement() throws SQLException
    {
        PreparedStatement stmt = threadSelectStatement.get();
        if(stmt != null)
        {
            // The slot is cleared before the close, so even if closing throws, this thread keeps
            // no stale statement.
            threadSelectStatement.remove();
            stmt.close();
        }
    }
    
    
}

/*
 * Writes rows to the opening table in JDBC batches over a single connection, and reads single rows
 * back by ID. The first insert disables four foreign key constraints on the table. Rows then
 * accumulate in one prepared statement, and every batchSize-th insert executes and commits them.
 * close flushes and commits the remaining rows, re-enables the constraints if they were disabled,
 * and closes the connection, after which the gateway cannot run further statements.
 */
package oracle.spatial.citygml.core.persistence.jdbc.building;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;

public class OpeningGateway 
{
    /**
     * Used both in the SQL and as the prefix of the constraint names, for example
     * opening_address_fk.
     */
    private static final String TABLE_NAME = "opening";

    /**
     * Eight placeholders in the listed column order. insert fills them as parameters 1 to 8 in the
     * same order.
     */
    private static final String OPENING_INSERT_STATEMENT =
        "INSERT INTO " + TABLE_NAME + "(" +
        "id, " +
        "name, " +
        "name_codespace, " +
        "description, " +
        "type, " +
        "address_id, " +
        "lod3_multi_surface_id, " +
        "lod4_multi_surface_id) " +
        "VALUES(?, ?, ?, ?, ?, ?, ?, ?)";
 
    private static final int DEFAULT_BATCH_SIZE = 1000;

    /**
     * Makes the constraints be disabled once per gateway, and tells close whether there is
     * anything to re-enable.
     */
    private boolean initialized = false;

    private Connection conn;

    private int batchSize;

    private PreparedStatement insertStatement;
    private PreparedStatement selectStatement;

    private int insertCount;

    public static OpeningGateway getInstance(Connection conn)
    {
        return new OpeningGateway(conn);
    }

    private OpeningGateway(Connection conn)
    {
        this.conn = conn;

        batchSize = DEFAULT_BATCH_SIZE;
    }

    private synchronized void init() throws SQLException
    {
        if (!initialized)
        {
            JDBCUtils.disableConstraint(conn, TABLE_NAME, TABLE_NAME + "_surface_geometry_fk1");
            JDBCUtils.disableConstraint(conn, TABLE_NAME, TABLE_NAME + "_surface_geometry_fk");
            JDBCUtils.disableConstraint(conn, TABLE_NAME, TABLE_NAME + "_cityobject_fk");
            JDBCUtils.disableConstraint(conn, TABLE_NAME, TABLE_NAME + "_address_fk");

            initialized = true;
        }
    }

    /**
     * Any batch left over is executed before the commit. The constraints are re-enabled even if
     * the commit fails, and the connection is closed even if re-enabling throws.
     */
    public synchronized void close() throws SQLException
    {
        try
        {
            if (insertStatement != null)
            {
                insertStatement.executeBatch();
                insertStatement.close();
            }

            conn.commit();
        }
        finally
        {
            try
            {
                if (initialized)
                {
                    // Re-enabled after the final commit (or its failure), and only if init ran.
                    JDBCUtils.enableConstraint(conn, TABLE_NAME, TABLE_NAME + "_surface_geometry_fk1");
                    JDBCUtils.enableConstraint(conn, TABLE_NAME, TABLE_NAME + "_surface_geometry_fk");
                    JDBCUtils.enableConstraint(conn, TABLE_NAME, TABLE_NAME + "_cityobject_fk");
                    JDBCUtils.enableConstraint(conn, TABLE_NAME, TABLE_NAME + "_address_fk");
                }
            }
            finally
            {
                conn.close();
            }
        }
    }

    public int getBatchSize()
    {
        return batchSize;
    }

    /**
     * The new value takes effect at the next insert's modulo check. A value of 0 makes that check
     * throw ArithmeticException, which the SQLException handler in insert does not catch.
     */
    public void setBatchSize(int batchSize)
    {
        this.batchSize = batchSize;
    }

    /**
     * Synchronized, so concurrent callers share the single batch statement one at a time. The
     * statement is prepared on the first call and reused afterwards.
     */
    public synchronized void insert(
            long id,
            String name,
            String nameCodespace,
            String description,
            String type,
            Long addressId,
            Long lod3MultiSurfaceId,
            Long lod4MultiSurfaceId) throws GatewayException
    {
        try
        {
            if (!initialized)
            {
                init();
            }

            if (insertStatement == null)
            {
                insertStatement = conn.prepareStatement(OPENING_INSERT_STATEMENT);
            }

            int i = 1;

            insertStatement.setLong(i++, id);
            insertStatement.setString(i++, name);
            insertStatement.setString(i++, nameCodespace);
            insertStatement.setString(i++, description);
            insertStatement.setString(i++, type);

            JDBCUtils.setLong(i++, insertStatement, addressId);
            JDBCUtils.setLong(i++, insertStatement, lod3MultiSurfaceId);
            JDBCUtils.setLong(i++, insertStatement, lod4MultiSurfaceId);

            insertStatement.addBatch();

            insertCount++;

            // With the default of 1000, the 1000th, 2000th and later inserts flush and commit.
            // Rows 1001 to 1999 stay pending until the 2000th insert or until close.
            if (insertCount % batchSize == 0)
            {
                insertStatement.executeBatch();
                conn.commit();
            }
        }
        catch (SQLException e)
        {
            // Only SQLExceptions are wrapped into GatewayException.
            throw new GatewayException("Could not insert a row into the OPENING table.", e);
        }
    }

    /**
     * Prepares a new statement on every call and keeps it in selectStatement for closeStatement.
     * On any failure the stack trace is printed and null is returned, so a caller cannot tell an
     * error apart from a missing result set.
     */
    public ResultSet read(long id) throws SQLException
    {
        ResultSet result = null;
        selectStatement = null;

        try
        {
            selectStatement = conn.prepareStatement(
                    "SELECT * FROM " + TABLE_NAME + " WHERE id = " + id);

            result = selectStatement.executeQuery();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Closing the statement also closes the result set it produced, per JDBC.
     */
    public void closeStatement() throws SQLException
    {
        if (selectStatement != null)
        {
            selectStatement.close();
            selectStatement = null;
        }
    }
}

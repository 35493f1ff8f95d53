/*
 * Records which surface data entries belong to which appearance by batching link rows into
 * appear_to_surface_data, and reads back the surface data ids linked to one appearance. Each
 * instance owns one connection. The first insert disables two foreign-key constraints on the table
 * through JDBCUtils and prepares one reusable insert statement. Rows collect in a JDBC batch that
 * is flushed every thousand rows. close flushes the rest, commits, re-enables the constraints and
 * closes the connection, so it must be the last call.
 */
package oracle.spatial.citygml.core.persistence.jdbc.appearance;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;

public class AppearanceToSurfaceDataGateway {
    private static final int DEFAULT_BATCH_SIZE = 1000;

    private static final String TABLE_NAME = "appear_to_surface_data";
    private static final String INSERT_STATEMENT = "INSERT INTO appear_to_surface_data(surface_data_id, appearance_id) VALUES(?, ?)";

    private Connection conn;

    /**
     * Set once by init; close also reads it to decide whether the constraints were disabled and
     * must be turned back on.
     */
    private boolean initialized = false;

    private int batchSize = 0;

    private PreparedStatement insertStatement = null;
    /**
     * Counts every row added since construction and is never reset, so a flush happens on the
     * 1000th, 2000th, and so on.
     */
    private int insertCount = 0;

    private PreparedStatement selectStatement;

    public static AppearanceToSurfaceDataGateway getInstance(Connection conn) {
        return new AppearanceToSurfaceDataGateway(conn);
    }

    private AppearanceToSurfaceDataGateway(Connection conn) {
        this.conn = conn;
        this.batchSize = DEFAULT_BATCH_SIZE;
    }

    /**
     * Synchronized with a guard, so repeated calls disable the constraints only once per instance.
     */
    private synchronized void init() throws SQLException {
        if(!this.initialized) {
            JDBCUtils.disableConstraint(conn, TABLE_NAME, "appear_to_surface_data_fk1");
            JDBCUtils.disableConstraint(conn, TABLE_NAME, "appear_to_surface_data_fk");

            this.initialized = true;
        }
    }

    /**
     * The batch is flushed before the commit, so a partial batch (for example 350 rows after a
     * flush at 2000) is committed too; the nested finally blocks still re-enable the constraints
     * and close the connection if the flush or commit throws.
     */
    public void close() throws SQLException {
        try {
            if(this.insertStatement != null) {
                this.insertStatement.executeBatch();
                this.insertStatement.close();
            }

            this.conn.commit();
        } finally {
            try {
                if(this.initialized) {
                    JDBCUtils.enableConstraint(conn, TABLE_NAME, "appear_to_surface_data_fk1");
                    JDBCUtils.enableConstraint(conn, TABLE_NAME, "appear_to_surface_data_fk");
                }
            } finally {
                this.conn.close();
            }
        }
    }

    public synchronized void insert(long surfaceDataId, long appearanceId) throws GatewayException {
        try {
            // Lazy setup: nothing touches the database until the first row arrives.
            if(!this.initialized || this.insertStatement == null) {
                if(!this.initialized) {
                    init();
                }

                if(this.insertStatement == null) {
                    this.insertStatement = this.conn.prepareStatement(INSERT_STATEMENT);
                }
            }

            this.insertStatement.setLong(1, surfaceDataId);
            this.insertStatement.setLong(2, appearanceId);
            this.insertStatement.addBatch();

            this.insertCount++;

            if(this.insertCount % this.batchSize == 0) {
                this.insertStatement.executeBatch();
            }

        } catch (Exception e) {
            throw new GatewayException("An error occurred while inserting into the " +
                    TABLE_NAME.toUpperCase() + " table.", e);
        }
    }

    /**
     * Each call replaces selectStatement, so closeStatement releases only the statement from the
     * latest read; on any error the exception is printed and null is returned instead of a
     * ResultSet.
     */
    public ResultSet readSurfacesIDs( long id ) {
        ResultSet rs = null;

        try {
            selectStatement = conn.prepareStatement(
                    "SELECT surface_data_id FROM appear_to_surface_data atsd " +
                    "WHERE atsd.appearance_id =  " + id);

            rs = selectStatement.executeQuery();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * Resetting the field to null makes a second call a no-op.
     */
    public void closeStatement() throws SQLException {
        if( this.selectStatement != null ) {
            this.selectStatement.close();
            this.selectStatement = null;
        }
    }
}

/*
 * Writes texture parameter rows that link a surface geometry to a surface data entry, and offers
 * several reads filtered by surface data id. Each instance owns one connection. The first insert
 * disables the table's two foreign keys and its primary key, and close re-enables all three after
 * the final commit before closing the connection. Unlike the sibling gateways, every insert
 * executes and commits at once. The read methods hand back open ResultSets whose statement is kept
 * for closeStatement, while getTexCoords opens and closes its own statement.
 */
package oracle.spatial.citygml.core.persistence.jdbc.appearance;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;

public class TextureParamGateway {
    private static final int DEFAULT_BATCH_SIZE = 1000;

    private static final String TABLE_NAME = "textureparam";
    private static final String INSERT_STATEMENT = "INSERT INTO textureparam(surface_geometry_id, is_texture_parametrization, " +
                                                   "world_to_texture, texture_coordinates, surface_data_id) " +
                                                   "VALUES(?, ?, ?, ?, ?)";

    private Connection conn;

    private boolean initialized = false;

    private int batchSize = 0;

    private PreparedStatement insertStatement = null;
    private int insertCount = 0;

    private PreparedStatement selectStatement;

    public static TextureParamGateway getInstance(Connection conn) {
        return new TextureParamGateway(conn);
    }

    private TextureParamGateway(Connection conn) {
        this.conn = conn;

        this.batchSize = DEFAULT_BATCH_SIZE;
    }

    /**
     * Disabling the primary key as well as the foreign keys means duplicate rows are not rejected
     * while the gateway is active; the check is restored in close.
     */
    private synchronized void init() throws SQLException {
        if(!this.initialized) {
            JDBCUtils.disableConstraint(conn, TABLE_NAME, "textureparam_surface_geom_fk");
            JDBCUtils.disableConstraint(conn, TABLE_NAME, "textureparam_surface_data_fk");
            JDBCUtils.disableConstraint(conn, TABLE_NAME, "textureparam_pk");

            this.initialized = true;
        }
    }

    /**
     * The constraints are re-enabled in the same order they were disabled, and only if init
     * actually ran.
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
                    JDBCUtils.enableConstraint(conn, TABLE_NAME, "textureparam_surface_geom_fk");
                    JDBCUtils.enableConstraint(conn, TABLE_NAME, "textureparam_surface_data_fk");
                    JDBCUtils.enableConstraint(conn, TABLE_NAME, "textureparam_pk");
                }
            } finally {
                this.conn.close();
            }
        }
    }

    /**
     * Both ids are boxed Longs and are bound through JDBCUtils.setLong rather than directly.
     */
    public synchronized void insert(Long surfaceGeomId, Long surfaceDataId,
                                    boolean isTextureParametrization, String worldToTexture, String texCoord) throws GatewayException {
        try {
            if(!this.initialized || this.insertStatement == null) {
                if(!this.initialized) {
                    init();
                }

                if(this.insertStatement == null) {
                    this.insertStatement = this.conn.prepareStatement(INSERT_STATEMENT);
                }
            }

            // The binding order follows INSERT_STATEMENT, with surface_data_id last even though it
            // is the second argument of this method.
            int cnt = 1;
            JDBCUtils.setLong(cnt++, insertStatement,surfaceGeomId);
            // The flag is stored as 1 or 0.
            this.insertStatement.setInt(cnt++, isTextureParametrization ? 1 : 0);
            this.insertStatement.setString(cnt++, worldToTexture);
            this.insertStatement.setString(cnt++, texCoord);
            JDBCUtils.setLong(cnt++, insertStatement,surfaceDataId);

            insertStatement.addBatch();

            this.insertCount++;
            // Executing and committing after every row means each row is visible and committed
            // immediately, so batchSize plays no part in flushing here.
            this.insertStatement.executeBatch();
            this.conn.commit();
        } catch (Exception e) {
            throw new GatewayException("An error occurred while inserting into the " +
                    TABLE_NAME.toUpperCase() + " table.", e);
        }
    }

    /**
     * Returns all texture parameter rows for one surface data id; like the other readers, it
     * overwrites selectStatement and returns null after printing any error.
     */
    public ResultSet readToSurfaceData( long surfaceDataId ) {
        ResultSet rs = null;

        try {
            selectStatement = conn.prepareStatement(
                    "SELECT * FROM textureparam WHERE surface_data_id = " + surfaceDataId);

            rs = selectStatement.executeQuery();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }
    /**
     * Limits the rows to those that carry a world_to_texture value.
     */
    public ResultSet readWorldTextures( long surfaceDataId ) {
        ResultSet rs = null;

        try {
            selectStatement = conn.prepareStatement(
                    "SELECT * FROM textureparam WHERE world_to_texture IS NOT NULL AND surface_data_id = " + surfaceDataId);

            rs = selectStatement.executeQuery();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rs;
    }

    /**
     * Limits the rows to those where both world_to_texture and texture_coordinates are null.
     */
    public ResultSet readTextureCoords(long surfaceDataId){
        ResultSet rs = null;

        try {
            selectStatement = conn.prepareStatement(
                    "SELECT * FROM textureparam WHERE world_to_texture IS NULL AND texture_coordinates IS NULL AND surface_data_id = " + surfaceDataId);

            rs = selectStatement.executeQuery();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rs;
    }

    /**
     * Uses bind parameters and a local statement closed in finally, so it does not disturb
     * selectStatement. It returns texture_coordinates from the first matching row, or null when no
     * row matches or a query error is printed.
     */
    public String getTexCoords(long surfaceGeometryId, long surfaceDataId) throws SQLException {
        String ret = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;

        try {
            stmt = conn.prepareStatement("SELECT texture_coordinates" +
                    " FROM textureparam where surface_geometry_id = ? AND surface_data_id = ?");

            stmt.setLong(1, surfaceGeometryId);
            stmt.setLong(2, surfaceDataId);

            rs = stmt.executeQuery();
            if (rs.next()){
                ret = rs.getString(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(rs != null) {
                rs.close();
            }
            if(stmt != null) {
                stmt.close();
            }
        }

        return ret;
    }

    /**
     * Releases only the statement from the most recent read call and resets the field so repeated
     * calls are no-ops.
     */
    public void closeStatement() throws SQLException {
        if( this.selectStatement != null ) {
            this.selectStatement.close();
            this.selectStatement = null;
        }
    }
}

/*
 * Stores SurfaceData appearance objects as rows of surface_data, giving each one a new id from the
 * surface_data_seq database sequence, and reads single rows back by id. Each instance owns one
 * connection. The first insert looks up the sequence and prepares a single 24-column insert
 * statement that is reused for every row. Rows are batched and flushed every thousand inserts.
 * close flushes the remainder, commits, closes the sequence and then the connection. Colour and
 * orientation arrays are flattened into space-separated strings, and the reference point is bound
 * as a geometry through JDBCUtils.
 */
package oracle.spatial.citygml.core.persistence.jdbc.appearance;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.citygml.core.persistence.jdbc.Sequence;
import oracle.spatial.citygml.model.appearance.SurfaceData;

public class SurfaceDataGateway {
    private static final int DEFAULT_BATCH_SIZE = 1000;

    private static final String SEQUENCE_NAME = "surface_data_seq";
    private static final String TABLE_NAME = "surface_data";
    private static final String INSERT_STATEMENT = "INSERT INTO surface_data(id, gmlid, gmlid_codespace, name, name_codespace, " +
                                                   "description, is_front, type, x3d_shininess, x3d_transparency, " +
                                                   "x3d_ambient_intensity, x3d_specular_color, x3d_diffuse_color, " +
                                                   "x3d_emissive_color, x3d_is_smooth, tex_image_uri, tex_image_ordsys, " +
                                                   "tex_mime_type, tex_texture_type, tex_wrap_mode, tex_border_color, " +
                                                   "gt_prefer_worldfile, gt_orientation, gt_reference_point) " +
                                                   "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    private Connection conn;
    /**
     * Obtained in init; it exists only after the first insert, which is why close checks
     * initialized before closing it.
     */
    private Sequence sequence;

    private boolean initialized = false;

    private int batchSize = 0;

    private PreparedStatement insertStatement = null;
    private int insertCount = 0;

    private PreparedStatement selectStatement;

    public static SurfaceDataGateway getInstance(Connection conn) {
        return new SurfaceDataGateway(conn);
    }

    private SurfaceDataGateway(Connection conn) {
        this.conn = conn;
        this.batchSize = DEFAULT_BATCH_SIZE;
    }

    private synchronized void init() throws SQLException {
        if(!this.initialized) {
            // The sequence handle stays open for the gateway's lifetime and serves every id this
            // instance hands out.
            this.sequence = Sequence.getSequence(this.conn, SEQUENCE_NAME);
            this.initialized = true;
        }
    }

    /**
     * The inner finally closes the insert statement even when the final executeBatch fails, before
     * the commit is skipped and the outer cleanup runs.
     */
    public void close() throws SQLException {
        try {
            if(this.insertStatement != null) {
                try {
                    this.insertStatement.executeBatch();
                } finally {
                    this.insertStatement.close();
                }
            }

            this.conn.commit();
        } finally {
            try {
                if(this.initialized) {
                    this.sequence.close();
                }
            } finally {
                this.conn.close();
            }
        }
    }

    /**
     * The id is drawn from the sequence and written into data through setId before the row is
     * batched, so the caller's object and the return value carry the same id even though the row
     * is only visible after a flush or close.
     */
    public synchronized long insert(SurfaceData data) throws GatewayException {

        try {
            if(!this.initialized || this.insertStatement == null) {
                if(!this.initialized) {
                    init();
                }

                if(this.insertStatement == null) {
                    this.insertStatement = this.conn.prepareStatement(INSERT_STATEMENT);
                }
            }

            long id = sequence.nextValue();
            data.setId(id);

            // Parameters are bound by a running index, so the order of the set calls below must
            // match the column list in INSERT_STATEMENT exactly; adding a column means updating
            // both.
            int cnt = 1;
            this.insertStatement.setLong(cnt++, id);
            insertStatement.setString(cnt++, data.getGmlid());
            insertStatement.setString(cnt++, data.getGmlid());
            insertStatement.setString(cnt++, data.getName());
            insertStatement.setString(cnt++, data.getNameCodespace());
            insertStatement.setString(cnt++, data.getDescription());
            // Booleans are stored as numbers: true becomes 1 and false becomes 0.
            insertStatement.setInt(cnt++, data.isFront() ? 1 : 0);
            insertStatement.setString(cnt++, data.getType());
            insertStatement.setDouble(cnt++, data.getX3dShininess());
            insertStatement.setDouble(cnt++, data.getX3dTransparency());
            insertStatement.setDouble(cnt++, data.getX3dAmbientIntensity());

            // Each colour array is joined with single spaces and trimmed to drop the trailing one.
            // For example, {1.0, 0.5, 0.0} becomes "1.0 0.5 0.0", and an empty array gives "". A
            // null array throws in the loop and surfaces as a GatewayException.
            StringBuilder sb = new StringBuilder();

            for(double param : data.getX3dSpecularColor()){
                sb.append(param + " " );
            }
            insertStatement.setString(cnt++, sb.toString().trim());

            StringBuilder sb01 = new StringBuilder();
            for(double param : data.getX3dDiffuseColor()){
                sb01.append(param + " " );
            }
            insertStatement.setString(cnt++, sb01.toString().trim());

            StringBuilder sb02 = new StringBuilder();
            for(double param : data.getX3dEmissiveColor()){
                sb02.append(param + " " );
            }
            insertStatement.setString(cnt++, sb02.toString().trim());

            insertStatement.setInt(cnt++, data.isSmooth() ? 1 : 0);
            insertStatement.setString(cnt++, data.getTextureImageURI());
            // The image column is always bound as a typed SQL null of ORDSYS.ORDIMAGE, so only the
            // URI in the previous column is stored.
            insertStatement.setNull(cnt++, Types.STRUCT, "ORDSYS.ORDIMAGE");
            insertStatement.setString(cnt++, data.getTextureMimeType());
            insertStatement.setString(cnt++, data.getTextureType());
            insertStatement.setString(cnt++, data.getTextureWrapMode());
            insertStatement.setString(cnt++, data.getTextureBorderColor());
            insertStatement.setInt(cnt++, data.isGeoRefPreferWorldFile() ? 1 : 0);
            // A missing orientation is stored as SQL null rather than an empty string; otherwise
            // its values are joined in the same way as the colours.
            if(data.getGeoRefOrientation() != null){
                StringBuilder sb03 = new StringBuilder();
                for(double param03 : data.getGeoRefOrientation()){
                    sb03.append(param03 + " " );
                }
                insertStatement.setString(cnt++, sb03.toString().trim());
            }else {
                insertStatement.setString(cnt++, null);
            }

            // The reference point fills the 24th and last placeholder.
            JDBCUtils.setJGeometry(cnt++, conn, insertStatement, data.getGeoRefReferencePoint());

            insertStatement.addBatch();

            this.insertCount++;

            // The flush happens only when the running count is an exact multiple of batchSize, so
            // rows after the last multiple wait for close.
            if(this.insertCount % this.batchSize == 0) {
                this.insertStatement.executeBatch();
            }

            return(id);
        } catch (Exception e) {
            throw new GatewayException("An error occurred while inserting into the " +
                    TABLE_NAME.toUpperCase() + " table.", e);
        }
    }

    /**
     * Returns every column of the row with this id. The statement is kept in selectStatement for
     * closeStatement to release; on error the exception is printed and null is returned.
     */
    public ResultSet read(long id) {
        ResultSet rs = null;

        try {
            selectStatement = conn.prepareStatement(
                    "SELECT * FROM surface_data WHERE id = " + id);

            rs = selectStatement.executeQuery();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * The caller should invoke this after finishing with the ResultSet from read, since closing
     * the statement also closes its result set.
     */
    public void closeStatement() throws SQLException {
        if( this.selectStatement != null ) {
            this.selectStatement.close();
            this.selectStatement = null;
        }
    }
}

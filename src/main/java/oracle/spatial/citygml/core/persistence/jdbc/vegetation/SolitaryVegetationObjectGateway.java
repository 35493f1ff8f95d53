/*
 * Writes rows of the solitary vegetation object table through one JDBC connection and reads single
 * rows back by id. Inserts are queued in a JDBC batch and sent every thousand rows. The first
 * insert disables the table's nine foreign key constraints, so rows are accepted without those
 * checks until close. close must be called last: it flushes the remaining batch, commits,
 * re-enables the constraints and closes the connection the gateway was given. read leaves its
 * statement open until closeStatement is called.
 */
package oracle.spatial.citygml.core.persistence.jdbc.vegetation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.geometry.JGeometry;

public class SolitaryVegetationObjectGateway {

    /**
     * Also serves as the prefix of the constraint names _fk, _fk1 to _fk8 that init and close
     * toggle.
     */
    private static final String TABLE_NAME="solitary_vegetat_object";
    private static final String SOLITARY_VEGETATION_OBJECT_INSERT_STATEMENT="INSERT INTO "+TABLE_NAME+"(id, name, name_codespace, description, class, species, function, height, trunc_diameter, crown_diameter, lod1_geometry_id, lod2_geometry_id, lod3_geometry_id, lod4_geometry_id, lod1_implicit_rep_id, lod2_implicit_rep_id, lod3_implicit_rep_id, lod4_implicit_rep_id, lod1_implicit_ref_point, lod2_implicit_ref_point, lod3_implicit_ref_point, lod4_implicit_ref_point, lod1_implicit_transformation, lod2_implicit_transformation, lod3_implicit_transformation, lod4_implicit_transformation) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Number of queued rows after which insert sends the batch; with 1000, the 1000th, 2000th and
     * later multiples trigger executeBatch.
     */
    private static final int DEFAULT_BATCH_SIZE=1000;

    /**
     * Owned by this gateway: close commits on it and then closes it.
     */
    private Connection conn;
    /**
     * Created on the first insert and reused for every later row; it stays null until then, which
     * close checks before flushing.
     */
    private PreparedStatement insertStatement;
    /**
     * Set once init has disabled the constraints; close re-enables them only when this is true.
     */
    private boolean initialized=false;
    /**
     * Counts rows added since the statement was created and is never reset, so batches fire on
     * multiples of batchSize.
     */
    private int insertCount;
    private int batchSize;
    private PreparedStatement selectStatement;

    public static SolitaryVegetationObjectGateway getInstance(Connection conn) throws SQLException {
        return new SolitaryVegetationObjectGateway(conn);
    }

    private SolitaryVegetationObjectGateway(Connection conn) throws SQLException {
        this.conn=conn;
        batchSize=DEFAULT_BATCH_SIZE;
    }

    /**
     * Disables the nine foreign keys once per gateway; the flag and the lock keep concurrent first
     * inserts from repeating it.
     */
    private synchronized void init() throws SQLException {
        if (!initialized) {
            JDBCUtils.disableConstraint(conn,TABLE_NAME,TABLE_NAME+"_fk");
            JDBCUtils.disableConstraint(conn,TABLE_NAME,TABLE_NAME+"_fk1");
            JDBCUtils.disableConstraint(conn,TABLE_NAME,TABLE_NAME+"_fk2");
            JDBCUtils.disableConstraint(conn,TABLE_NAME,TABLE_NAME+"_fk3");
            JDBCUtils.disableConstraint(conn,TABLE_NAME,TABLE_NAME+"_fk4");
            JDBCUtils.disableConstraint(conn,TABLE_NAME,TABLE_NAME+"_fk5");
            JDBCUtils.disableConstraint(conn,TABLE_NAME,TABLE_NAME+"_fk6");
            JDBCUtils.disableConstraint(conn,TABLE_NAME,TABLE_NAME+"_fk7");
            JDBCUtils.disableConstraint(conn,TABLE_NAME,TABLE_NAME+"_fk8");
            initialized=true;
        }
    }

    /**
     * The pending batch is sent before the commit so its rows are included, and constraints are
     * re-enabled only after the commit. The nested finally blocks run the constraint step even if
     * the flush or commit throws, and close the connection even if re-enabling fails.
     */
    public synchronized void close() throws SQLException {
        try {
            if (insertStatement!=null) {
                try {
                    insertStatement.executeBatch();
                } finally {
                    // Runs even when executeBatch throws.
                    insertStatement.close();
                }
            }
            conn.commit();
        } finally {
            try {
                if (initialized) {
                    JDBCUtils.enableConstraint(conn,TABLE_NAME,TABLE_NAME+"_fk");
                    JDBCUtils.enableConstraint(conn,TABLE_NAME,TABLE_NAME+"_fk1");
                    JDBCUtils.enableConstraint(conn,TABLE_NAME,TABLE_NAME+"_fk2");
                    JDBCUtils.enableConstraint(conn,TABLE_NAME,TABLE_NAME+"_fk3");
                    JDBCUtils.enableConstraint(conn,TABLE_NAME,TABLE_NAME+"_fk4");
                    JDBCUtils.enableConstraint(conn,TABLE_NAME,TABLE_NAME+"_fk5");
                    JDBCUtils.enableConstraint(conn,TABLE_NAME,TABLE_NAME+"_fk6");
                    JDBCUtils.enableConstraint(conn,TABLE_NAME,TABLE_NAME+"_fk7");
                    JDBCUtils.enableConstraint(conn,TABLE_NAME,TABLE_NAME+"_fk8");
                }
            } finally {
                conn.close();
            }
        }
    }

    /**
     * Binds the arguments to the 26 placeholders in the order of the INSERT column list, so a new
     * parameter needs a column and a placeholder at the same position. Rows are only queued here;
     * they reach the database when a batch is sent here or by close, and are committed only by
     * close. Any failure, including one from init, is wrapped in GatewayException.
     */
    public synchronized void insert(long id, String name, String nameCodespace, String description, String className, String species, String function, Double height, Double trunkDiameter, Double crownDiameter, Long lod1GeometryId, Long lod2GeometryId, Long lod3GeometryId, Long lod4GeometryId, Long lod1ImplicitRepId, Long lod2ImplicitRepId, Long lod3ImplicitRepId,Long lod4ImplicitRepId, JGeometry lod1ImplicitRefPoint, JGeometry lod2ImplicitRefPoint, JGeometry lod3ImplicitRefPoint, JGeometry lod4ImplicitRefPoint, String lod1ImplicitTransformation, String lod2ImplicitTransformation, String lod3ImplicitTransformation, String lod4ImplicitTransformation) throws GatewayException {
        try {
            if (!initialized) {
                init();
            }
            if (insertStatement==null) {
                insertStatement=conn.prepareStatement(SOLITARY_VEGETATION_OBJECT_INSERT_STATEMENT);
            }
            int index=1;
            insertStatement.setLong(index++,id);
            insertStatement.setString(index++,name);
            insertStatement.setString(index++,nameCodespace);
            insertStatement.setString(index++,description);
            insertStatement.setString(index++,className);
            insertStatement.setString(index++,species);
            insertStatement.setString(index++,function);
            // Boxed measures and ids go through JDBCUtils helpers, which receive null for absent
            // values.
            JDBCUtils.setDouble(index++,insertStatement,height);
            JDBCUtils.setDouble(index++,insertStatement,trunkDiameter);
            JDBCUtils.setDouble(index++,insertStatement,crownDiameter);
            JDBCUtils.setLong(index++,insertStatement,lod1GeometryId);
            JDBCUtils.setLong(index++,insertStatement,lod2GeometryId);
            JDBCUtils.setLong(index++,insertStatement,lod3GeometryId);
            JDBCUtils.setLong(index++,insertStatement,lod4GeometryId);
            JDBCUtils.setLong(index++,insertStatement,lod1ImplicitRepId);
            JDBCUtils.setLong(index++,insertStatement,lod2ImplicitRepId);
            JDBCUtils.setLong(index++,insertStatement,lod3ImplicitRepId);
            JDBCUtils.setLong(index++,insertStatement,lod4ImplicitRepId);
            // Reference points are bound through a helper that is also given the connection.
            JDBCUtils.setJGeometry(index++,conn,insertStatement,lod1ImplicitRefPoint);
            JDBCUtils.setJGeometry(index++,conn,insertStatement,lod2ImplicitRefPoint);
            JDBCUtils.setJGeometry(index++,conn,insertStatement,lod3ImplicitRefPoint);
            JDBCUtils.setJGeometry(index++,conn,insertStatement,lod4ImplicitRefPoint);
            insertStatement.setString(index++,lod1ImplicitTransformation);
            insertStatement.setString(index++,lod2ImplicitTransformation);
            insertStatement.setString(index++,lod3ImplicitTransformation);
            insertStatement.setString(index++,lod4ImplicitTransformation);
            insertStatement.addBatch();
            insertCount++;
            // Example: after the 2500th call, rows 1 to 2000 have been sent in two batches and 500
            // wait for close.
            if (insertCount%batchSize==0) {
                insertStatement.executeBatch();
            }
        } catch(Exception exception) {
            throw new GatewayException("An error occurred while inserting into the SOLITARY_VEGETAT_OBJECT table.",exception);
        }
    }

    /**
     * Builds the query with the id in its text and stores the statement in selectStatement. It
     * returns the open result set, or null if preparing or executing fails. The caller closes the
     * result set and then calls closeStatement.
     */
    public ResultSet read(long solitaryVegetationObjectId) {
        ResultSet resultSet=null;
        try {
            selectStatement=conn.prepareStatement("SELECT * FROM "+TABLE_NAME+" WHERE id = "+solitaryVegetationObjectId);
            resultSet=selectStatement.executeQuery();
        } catch(Exception exception) {
            resultSet=null;
        }
        return resultSet;
    }

    /**
     * Closes the statement of the latest read; a repeated call does nothing because the field is
     * cleared.
     */
    public void closeStatement() throws SQLException {
        if (selectStatement!=null) {
            selectStatement.close();
            selectStatement=null;
        }
    }
}

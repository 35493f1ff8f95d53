/*
 * Writes rows to the surface_geometry table over one JDBC connection, taking ids from a database
 * sequence and batching the inserts; it also validates geometries with a stored function, reads
 * the spatial tolerance from metadata and walks parent links to collect ring ids. The first insert
 * fetches the sequence and disables two foreign-key constraints. commit flushes the pending batch
 * and commits. close flushes, commits, re-enables the constraints and closes the connection, so it
 * has to be the last call. The methods that touch the shared insert statement are synchronized.
 */
package oracle.spatial.citygml.core.persistence.jdbc.core;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.citygml.core.persistence.jdbc.Sequence;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.geometry.JGeometry;

public class SurfaceGeometryGateway
{
    /**
     * insert runs the batch each time the running insert count is a multiple of this value, e.g.
     * on the 20000th and 40000th call.
     */
    private static final int DEFAULT_BATCH_SIZE = 20000;
    private static final String TABLE_NAME = "surface_geometry";
    /**
     * insert binds the ten parameters in this column order with a running index, so the list and
     * the binding code must change together.
     */
    private static final String SURFACE_GEOMETRY_INSERT_STATEMENT =
            "INSERT INTO " + TABLE_NAME + " (" +
            "id, gmlid, parent_id, root_id, is_xlink, is_reverse, is_solid, " +
            "is_composite, is_triangulated, geometry" +
            ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    private static final String SURFACE_GEOMETRY_SEQUENCE_NAME = "SURFACE_GEOMETRY_SEQ";
    /**
     * Parameter 1 is the VARCHAR result of the function, 2 is the geometry and 3 is the tolerance.
     */
    private static final String VALIDATION_STATEMENT = "BEGIN ?:= SDO_3DORACLEDB.VALIDATE_GEOMETRY(?,?); END;";
    /**
     * Collects distinct tolerances from every dimension entry of the user's geometry metadata;
     * getToleranceMetadata uses only the first row returned.
     */
    private static final String TOLERANCE_QUERY_STATEMENT =
            "SELECT DISTINCT dim.sdo_tolerance FROM user_sdo_geom_metadata meta, " +
            "TABLE(meta.diminfo) dim";

    private Connection conn;
    private Sequence seq;
    private int batchSize;
    private PreparedStatement insertStatement;
    /**
     * Counts every row added since the gateway was created; it is not reset by commit or by a
     * flush, so batch boundaries come from the total.
     */
    private int insertCount = 0;
    private boolean initialized = false;
    /**
     * Starting tolerance; getToleranceMetadata overwrites it with the value it reads.
     */
    private double tolerance = 0.05;
    private CallableStatement validateGeometryStatement;
    private Statement toleranceStatement;

    public static SurfaceGeometryGateway getInstance(Connection connection) throws SQLException {
        return new SurfaceGeometryGateway(connection);
    }

    private SurfaceGeometryGateway(Connection conn) throws SQLException {
        this.conn = conn;
        this.batchSize = DEFAULT_BATCH_SIZE;
    }

    /**
     * Runs its body once; the constraints disabled here are re-enabled only in close, so they stay
     * off for the gateway's whole write session.
     */
    private synchronized void init() throws SQLException {
        if (!initialized) {
            seq = Sequence.getSequence(conn, SURFACE_GEOMETRY_SEQUENCE_NAME);
            JDBCUtils.disableConstraint(conn, TABLE_NAME, "surface_geometry_fk");
            JDBCUtils.disableConstraint(conn, TABLE_NAME, "surface_geometry_fk1");
            initialized = true;
        }
    }

    public int getBatchSize()
    {
        return batchSize;
    }

    public void setBatchSize(int batchSize)
    {
        this.batchSize = batchSize;
    }

    /**
     * Runs the pending batch before committing so queued rows are included; an SQLException is
     * wrapped in an unchecked RuntimeException.
     */
    public synchronized void commit()
    {
        try {
            if (insertStatement != null) insertStatement.executeBatch();
            conn.commit();
        } catch (SQLException sqlex) {
            throw new RuntimeException(sqlex);
        }
    }

    /**
     * Flushes and commits; the nested finally blocks close the sequence, restore the constraints
     * and close the connection even when an earlier step throws.
     */
    public synchronized void close() throws SQLException {
        try {
            if (insertStatement != null) {
                try {
                    insertStatement.executeBatch();
                } finally {
                    insertStatement.close();
                }
            }
            boolean openConnection = !conn.isClosed();
            conn.commit();
        } finally {
            // The inner finally still closes the connection if closing the sequence or enabling a
            // constraint fails.
            try {
                if (initialized) {
                    seq.close();
                    JDBCUtils.enableConstraint(conn, TABLE_NAME, "surface_geometry_fk");
                    JDBCUtils.enableConstraint(conn, TABLE_NAME, "surface_geometry_fk1");
                }
            } finally {
                conn.close();
            }
        }
    }

    public void update(Long id, String gmlId, Long parentId, Long rootId,
                       boolean isXlink, boolean isReverse, boolean isSolid,
                       boolean isComposite, boolean isTriangulated,
                       JGeometry geometry) throws GatewayException   {
    }

    public static AbstractGeometry read(long id) throws GatewayException {
        return null;
    }

    public static void delete(long id) throws GatewayException {
    }

    /**
     * Returns the new id at once, but the row reaches the database only when the batch runs: on a
     * batch boundary, in commit or in close.
     */
    public synchronized long insert(String gmlId, Long parentId, Long rootId,
                       boolean isXlink, boolean isReverse, boolean isSolid,
                       boolean isComposite, boolean isTriangulated,
                       JGeometry geometry) throws GatewayException   {
        long result = 0;
        try {
            if (!initialized) init();
            if (insertStatement == null) {
                insertStatement = conn.prepareStatement(SURFACE_GEOMETRY_INSERT_STATEMENT);
            }
            int col = 1;
            long id = seq.nextValue();
            insertStatement.setLong(col++, id);
            insertStatement.setString(col++, gmlId);
            JDBCUtils.setLong(col++, insertStatement, parentId);
            // A null rootId makes the row its own root, e.g. a new id of 42 with no root stores
            // root_id 42.
            if (rootId != null) JDBCUtils.setLong(col++, insertStatement, rootId);
            else   JDBCUtils.setLong(col++, insertStatement, id);
            // The boolean flags are stored as the integers 1 and 0.
            insertStatement.setInt(col++, isXlink ? 1 : 0);
            insertStatement.setInt(col++, isReverse ? 1 : 0);
            insertStatement.setInt(col++, isSolid ? 1 : 0);
            insertStatement.setInt(col++, isComposite ? 1 : 0);
            insertStatement.setInt(col++, isTriangulated ? 1 : 0);
            JDBCUtils.setJGeometry(col++, conn, insertStatement, geometry);
            insertStatement.addBatch();
            insertCount++;
            // A batch size of 0 makes this modulo throw ArithmeticException, which the generic
            // handler turns into a GatewayException.
            if (insertCount % batchSize == 0) {
                insertStatement.executeBatch();
            }
            result = id;
        } catch(SQLException sqlex) {
            throw new GatewayException("An exception occurred while inserting a geometry object into the " +
                    "SURFACE_GEOMETRY table", sqlex);
        } catch(Exception iex) {
            throw new GatewayException("An error occurred processing a JGeometry object in a SQL statement. ", iex);
        }
        return result;
    }

    /**
     * Returns null without touching the database when the geometry is not flagged for validation
     * or has no JGeometry; otherwise it returns the string produced by the stored function. The
     * tolerance argument is used instead of the field.
     */
    public synchronized String validateJGeometry(AbstractGeometry geometry, double tolerance) throws GatewayException {
        JGeometry jgeom = geometry.getJGeometry();
        if (!geometry.getNeededValidation() || jgeom == null) return null;
        try {
            if (validateGeometryStatement == null) {
                validateGeometryStatement = conn.prepareCall(VALIDATION_STATEMENT);
            }
            int col = 1;
            // The prepared call is reused, so the out parameter and inputs are set again on each
            // call.
            validateGeometryStatement.registerOutParameter(col++, Types.VARCHAR);
            JDBCUtils.setJGeometry(col++, conn, validateGeometryStatement, jgeom);
            validateGeometryStatement.setDouble(col++, tolerance);
            validateGeometryStatement.execute();
            return validateGeometryStatement.getString(1);
        } catch (SQLException sqlex) {
            throw new GatewayException("An exception occurred while validating a JGeometry", sqlex);
        } catch(Exception iex) {
            throw new GatewayException("An error occurred processing a JGeometry object in a SQL statement. ", iex);
        }
    }

    /**
     * The first row of the query sets the tolerance. With no rows the field keeps its current
     * value. On an SQLException the field is set to 0.05. The statement is closed and cleared each
     * time.
     */
    public double getToleranceMetadata() throws Exception
    {
        ResultSet resultSet = null;

        if (toleranceStatement == null) {
            toleranceStatement = conn.createStatement();
        }

        try {
            resultSet = toleranceStatement.executeQuery(TOLERANCE_QUERY_STATEMENT);
            if (resultSet.next()) {
                tolerance = resultSet.getDouble(1);
            } else {
                System.out.println("No tolerance value found in the metadata. Using 0.05.");
            }
        } catch (SQLException ex) {
            System.out.println("There was an error when retrieving the tolerance from the metadata table: " + ex);
            System.out.println("Using the default 0.05 value for tolerance");
            tolerance = 0.05;
        } finally {
            if (toleranceStatement != null) {
                toleranceStatement.close();
                // the statement is closed, so a later call has to create a new one
                toleranceStatement = null;
            }
            if (resultSet != null) resultSet.close();
        }
        return tolerance;

    }

    /**
     * Returns the gmlid of the row with this id, or null when no such row exists.
     */
    public String getGMLID(long id) throws SQLException{
        String gmlId = null;
        ResultSet rs = null;
        PreparedStatement statement = null;
        try{
            statement = conn.prepareStatement("SELECT gmlid from " + TABLE_NAME + " WHERE id = "+id);
            rs = statement.executeQuery();
            if(rs.next())
                gmlId = rs.getString(1);
        }catch(SQLException e){
            throw e;
        }finally{
            if ( rs != null ) rs.close();
            if ( statement != null ) statement.close();
        }
        return gmlId;
    }

    /**
     * Walks the parent_id tree depth first from id. A node with no children is treated as a ring
     * and, when it has a non-null geometry and a non-null gmlid, appends its id and then its
     * gmlid, so the list alternates Long and String. E.g. id 10 with leaf children 11 and 12 adds
     * 11, "a", 12, "b". A leaf whose gmlid is null adds nothing, and a missing leaf only prints a
     * warning.
     */
    public void getRingsIds(long id, List<Object> ringIds) throws SQLException{
        Long ringId = null;
        String ringGmlId = null;
        ResultSet rs = null;
        PreparedStatement statement = null;
        PreparedStatement ringStatement = null;
        ResultSet rsRing = null;
        try{
            statement = conn.prepareStatement("SELECT id, gmlid from " + TABLE_NAME + " WHERE parent_id = ?");
            statement.setLong(1, id);
            rs = statement.executeQuery();
            // rs.next() here both tests for children and moves to the first child, which is why
            // the loop below is a do-while.
            if(!rs.next()){
                ringStatement = conn.prepareStatement("SELECT id, gmlid from " + TABLE_NAME + " WHERE id = ? AND geometry IS NOT NULL");
                ringStatement.setLong(1, id);
                rsRing = ringStatement.executeQuery();
                if(rsRing.next()){
                    ringId = rsRing.getLong(1);
                    ringGmlId = rsRing.getString(2);
                    if(ringGmlId != null){
                        if(ringIds == null) ringIds = new ArrayList<Object>();
                        ringIds.add(ringId);
                        ringIds.add(ringGmlId);
                    }
                }else{
                    System.out.println("Warning. No linear ring was found with the id "+id+", or its geometry is null.");
                }
                if ( rsRing != null ) rsRing.close();
                if ( ringStatement != null ) ringStatement.close();
                return;
            }
            // Recurses into each child in query order, appending to the same list.
            do{
                getRingsIds(rs.getLong(1), ringIds);
            }while(rs.next());
        }catch(SQLException e){
            throw e;
        }finally{
            if ( rsRing != null ) rsRing.close();
            if ( ringStatement != null ) ringStatement.close();
            if ( rs != null ) rs.close();
            if ( statement != null ) statement.close();
        }
    }

}

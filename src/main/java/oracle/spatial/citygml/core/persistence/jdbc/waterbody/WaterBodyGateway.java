/*
 * Writes rows to the waterbody table in JDBC batches and reads single rows back by id, all on the
 * one connection passed to getInstance. The first insert runs init, which disables seven
 * foreign-key constraints on the table, then prepares one insert statement that is reused for
 * every row; the batch is sent every batchSize rows. close must come last: it sends the remaining
 * rows, commits, re-enables the constraints if init ran, and closes the connection. read leaves
 * its statement open in selectStatement until closeStatement is called.
 */
package oracle.spatial.citygml.core.persistence.jdbc.waterbody;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.geometry.JGeometry;

public class WaterBodyGateway {

  /**
   * The placeholder order fixes the parameter indexes set in insert: fourteen parameters, id first
   * and lod1_multi_surface_id last.
   */
  private static final String WATER_BODY_INSERT_STATEMENT =
      "INSERT INTO waterbody(id, name, name_codespace, " +
      "description, class, usage, lod0_multi_curve, " +
      "lod1_multi_curve, lod1_solid_id, lod2_solid_id, " +
      "lod3_solid_id, lod4_solid_id, lod0_multi_surface_id, " +
      "lod1_multi_surface_id) " +
      "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

  private static final int DEFAULT_BATCH_SIZE = 1000;

  private Connection conn;
  private PreparedStatement insertStatement;
  private int batchSize;
  /**
   * Counts the rows added to the batch over the gateway's whole life and is never reset, so the
   * modulo test in insert fires on every 1000th row.
   */
  private int insertCount;
  /**
   * Set by init once the constraints are disabled; close re-enables them only when this is true,
   * so a gateway that never inserted leaves the constraints as they were.
   */
  private boolean initialized = false;
  /**
   * Holds only the statement of the latest read call; closeStatement closes that one.
   */
  private PreparedStatement selectStatement;

  public static WaterBodyGateway getInstance(Connection connection) {
    return new WaterBodyGateway(connection);
  }

  private WaterBodyGateway(Connection conn) {
    this.conn = conn;
    this.batchSize = DEFAULT_BATCH_SIZE;
  }

  /**
   * Runs once per gateway; insert calls it before preparing the statement, so the constraints are
   * off before any row is batched.
   */
  private synchronized void init() throws SQLException {
    if (!initialized) {
      JDBCUtils.disableConstraint(conn, "waterbody", "waterbody_cityobject_fk");
      JDBCUtils.disableConstraint(conn, "waterbody", "waterbody_surface_geometry_fk");
      JDBCUtils.disableConstraint(conn, "waterbody", "waterbody_surface_geometry_fk1");
      JDBCUtils.disableConstraint(conn, "waterbody", "waterbody_surface_geometry_fk2");
      JDBCUtils.disableConstraint(conn, "waterbody", "waterbody_surface_geometry_fk3");
      JDBCUtils.disableConstraint(conn, "waterbody", "waterbody_surface_geometry_fk4");
      JDBCUtils.disableConstraint(conn, "waterbody", "waterbody_surface_geometry_fk5");
      initialized = true;
    }
  }

  /**
   * The order matters: the pending batch (at most batchSize - 1 rows) is executed before the
   * commit, and the constraints are re-enabled after it. The connection is closed in the innermost
   * finally, so it is closed even when the batch, the commit or re-enabling throws.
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
      conn.commit();
    } finally {
      try {
        if (initialized) {
          JDBCUtils.enableConstraint(conn, "waterbody", "waterbody_cityobject_fk");
          JDBCUtils.enableConstraint(conn, "waterbody", "waterbody_surface_geometry_fk");
          JDBCUtils.enableConstraint(conn, "waterbody", "waterbody_surface_geometry_fk1");
          JDBCUtils.enableConstraint(conn, "waterbody", "waterbody_surface_geometry_fk2");
          JDBCUtils.enableConstraint(conn, "waterbody", "waterbody_surface_geometry_fk3");
          JDBCUtils.enableConstraint(conn, "waterbody", "waterbody_surface_geometry_fk4");
          JDBCUtils.enableConstraint(conn, "waterbody", "waterbody_surface_geometry_fk5");
        }
      } finally {
        conn.close();
      }
    }
  }

  /**
   * Adds one row to the batch; the row reaches the database only when the count hits a multiple of
   * batchSize or when close runs. Any exception, including one from init, is wrapped in
   * GatewayException.
   */
  public synchronized void insert(long id, String name, String nameCodespace, String description,
                                  String className, String usage, JGeometry loD0MultiCurve,
                                  JGeometry loD1MultiCurve, Long lod1SolidId, Long lod2SolidId,
                                  Long lod3SolidId, Long lod4SolidId, Long lod0MultiSurfaceId,
                                  Long lod1MultiSurfaceId) throws GatewayException {
    try {
      if (!initialized) {
        init();
      }
      if (insertStatement == null) {
        insertStatement = conn.prepareStatement(WATER_BODY_INSERT_STATEMENT);
      }

      // i advances with each set call, so these calls must stay in the column order of the insert
      // statement.
      int i = 1;
      insertStatement.setLong(i++, id);
      insertStatement.setString(i++, name);
      insertStatement.setString(i++, nameCodespace);
      insertStatement.setString(i++, description);
      insertStatement.setString(i++, className);
      insertStatement.setString(i++, usage);
      JDBCUtils.setJGeometry(i++, conn, insertStatement, loD0MultiCurve);
      JDBCUtils.setJGeometry(i++, conn, insertStatement, loD1MultiCurve);
      // The boxed ids go through JDBCUtils.setLong rather than the statement's own setLong, which
      // takes only a primitive.
      JDBCUtils.setLong(i++, insertStatement, lod1SolidId);
      JDBCUtils.setLong(i++, insertStatement, lod2SolidId);
      JDBCUtils.setLong(i++, insertStatement, lod3SolidId);
      JDBCUtils.setLong(i++, insertStatement, lod4SolidId);
      JDBCUtils.setLong(i++, insertStatement, lod0MultiSurfaceId);
      JDBCUtils.setLong(i++, insertStatement, lod1MultiSurfaceId);

      insertStatement.addBatch();
      insertCount++;
      // With batchSize 1000, the 1000th, 2000th and later multiples trigger executeBatch; 2500
      // inserts leave 500 rows for close.
      if (insertCount % batchSize == 0) {
        insertStatement.executeBatch();
      }
    } catch (Exception e) {
      throw new GatewayException("An error occurred while inserting into the " +
                                 "WATERBODY table.", e);
    }
  }

  /**
   * The id is concatenated into the SQL text. The method returns null if preparing or executing
   * fails, and the statement stays open in selectStatement.
   */
  public ResultSet read(long id) {
    ResultSet result = null;
    try {
      selectStatement = 
          conn.prepareStatement("SELECT * FROM waterbody WHERE id = " + id);
      result = selectStatement.executeQuery();
    } catch (Exception e) {
      // Just return null
    }
    return result;
  }

  /**
   * Resets the field to null, so a second call does nothing.
   */
  public void closeStatement() throws SQLException {
    if (selectStatement != null) {
      selectStatement.close();
      selectStatement = null;
    }
  }

}

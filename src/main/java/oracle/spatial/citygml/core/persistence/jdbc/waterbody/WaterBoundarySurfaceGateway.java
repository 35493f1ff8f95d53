/*
 * Writes rows to the waterboundary_surface table in batches and reads single rows by id, all on
 * the one connection given to getInstance. The first insert disables four foreign-key constraints
 * through init and prepares one statement that is reused for every row; every batchSize-th row
 * triggers executeBatch. close then sends the remaining rows, commits, re-enables the constraints
 * if they were disabled, and closes the connection, so no insert may follow it. read keeps its
 * statement in selectStatement until closeStatement closes it.
 */
package oracle.spatial.citygml.core.persistence.jdbc.waterbody;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;

public class WaterBoundarySurfaceGateway {

  private static final String WATER_BOUNDARY_SURFACE_INSERT_STATEMENT =
      "INSERT INTO waterboundary_surface(id, name, name_codespace, " +
      "description, type, water_level, lod2_surface_id, " +
      "lod3_surface_id, lod4_surface_id) " +
      "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";

  private static final int DEFAULT_BATCH_SIZE = 1000;

  private Connection conn;
  private PreparedStatement insertStatement;
  /**
   * Total rows batched by this gateway; it is never reset, so batches are sent at 1000, 2000 and
   * so on.
   */
  private int insertCount;
  private int batchSize;
  /**
   * Guards both init, which disables the constraints once, and close, which re-enables them only
   * if init ran.
   */
  private boolean initialized = false;
  private PreparedStatement selectStatement;

  public static WaterBoundarySurfaceGateway getInstance(Connection connection) {
    return new WaterBoundarySurfaceGateway(connection);
  }

  private WaterBoundarySurfaceGateway(Connection conn) {
    this.conn = conn;
    this.batchSize = DEFAULT_BATCH_SIZE;
  }

  private synchronized void init() throws SQLException {
    if (!initialized) {
      JDBCUtils.disableConstraint(conn, "waterboundary_surface",
                                  "waterboundary_srf_cityobj_fk");
      JDBCUtils.disableConstraint(conn, "waterboundary_surface",
                                  "waterboundary_surface_fk");
      JDBCUtils.disableConstraint(conn, "waterboundary_surface",
                                  "waterboundary_surface_fk1");
      JDBCUtils.disableConstraint(conn, "waterboundary_surface",
                                  "waterboundary_surface_fk2");
      initialized = true;
    }
  }

  /**
   * The connection is closed in the innermost finally, so it is released even when executeBatch,
   * commit or re-enabling a constraint throws; if executeBatch throws, the commit is skipped.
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
          JDBCUtils.enableConstraint(conn, "waterboundary_surface",
                                     "waterboundary_srf_cityobj_fk");
          JDBCUtils.enableConstraint(conn, "waterboundary_surface",
                                     "waterboundary_surface_fk");
          JDBCUtils.enableConstraint(conn, "waterboundary_surface",
                                     "waterboundary_surface_fk1");
          JDBCUtils.enableConstraint(conn, "waterboundary_surface",
                                     "waterboundary_surface_fk2");
        }
      } finally {
        conn.close();
      }
    }
  }

  /**
   * type and waterLevel are bound as strings. The three surface ids are boxed so that a missing
   * level of detail can be passed, and they go through JDBCUtils.setLong.
   */
  public synchronized void insert(long id, String name, String nameCodespace,
                                  String description, String type, String waterLevel,
                                  Long lod2SurfaceId, Long lod3SurfaceId, Long lod4SurfaceId)
      throws GatewayException {
    try {
      if (!initialized) {
        init();
      }

      if (insertStatement == null) {
        insertStatement = conn.prepareStatement(WATER_BOUNDARY_SURFACE_INSERT_STATEMENT);
      }

      // The indexes follow the insert column list: id at 1, the text columns at 2 to 6, and the
      // surface ids at 7 to 9.
      int i = 1;
      insertStatement.setLong(i++, id);
      insertStatement.setString(i++, name);
      insertStatement.setString(i++, nameCodespace);
      insertStatement.setString(i++, description);
      insertStatement.setString(i++, type);
      insertStatement.setString(i++, waterLevel);
      JDBCUtils.setLong(i++, insertStatement, lod2SurfaceId);
      JDBCUtils.setLong(i++, insertStatement, lod3SurfaceId);
      JDBCUtils.setLong(i++, insertStatement, lod4SurfaceId);

      insertStatement.addBatch();
      insertCount++;
      // Example: after the 2500th row, rows 2001 to 2500 form a batch of 500 that stays pending
      // until close.
      if (insertCount % batchSize == 0) {
        insertStatement.executeBatch();
      }
    } catch (Exception e) {
      throw new GatewayException("An error occured while inserting into the " +
                                 "WATERBOUNDARY_SURFACE table.", e);
    }
  }

  /**
   * Returns null when preparing or executing fails; otherwise the caller closes the ResultSet and
   * then calls closeStatement.
   */
  public ResultSet read(long id) {
    ResultSet result = null;
    try {
      selectStatement = conn.prepareStatement("SELECT * FROM waterboundary_surface " +
          "WHERE id = " + id);
      result = selectStatement.executeQuery();
    } catch (Exception e) {
      // Just return null
    }
    return result;
  }

  /**
   * Clears the field, so repeated calls do nothing.
   */
  public void closeStatement() throws SQLException {
    if (selectStatement != null) {
      selectStatement.close();
      selectStatement = null;
    }
  }

}

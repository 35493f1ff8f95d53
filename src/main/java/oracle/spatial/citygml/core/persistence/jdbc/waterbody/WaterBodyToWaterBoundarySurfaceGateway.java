/*
 * Records which water boundary surfaces belong to which water body as rows of a link table:
 * inserts are batched on one connection, and the surface ids for a body can be read back. The
 * first insert disables the table's two foreign-key constraints. close flushes the batch, commits,
 * re-enables the constraints and closes the connection, so it must come last. Lookup statements
 * are kept per thread until closeStatement is called.
 */
package oracle.spatial.citygml.core.persistence.jdbc.waterbody;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;

public class WaterBodyToWaterBoundarySurfaceGateway {

  private static final String TABLE_NAME = "waterbod_to_waterbnd_srf";

  private static final String WATER_BODY_TO_WATER_BOUNDARY_INSERT_STATEMENT =
      "INSERT INTO " + TABLE_NAME + "(waterboundary_surface_id, waterbody_id) " +
      "VALUES (?, ?)";

  private static final int DEFAULT_BATCH_SIZE = 1000;

  private PreparedStatement insertStatement;
  private Connection conn;
  private int batchSize;
  private int insertCount;
  private boolean initialized = false;
  /**
   * Keeps one select statement per thread, so closeStatement on a thread closes only the statement
   * that this thread's readToWaterBody opened.
   */
  private final ThreadLocal<PreparedStatement> selectStatements =
      new ThreadLocal<PreparedStatement>();

  public static WaterBodyToWaterBoundarySurfaceGateway getInstance(Connection conn) {
    return new WaterBodyToWaterBoundarySurfaceGateway(conn);
  }

  private WaterBodyToWaterBoundarySurfaceGateway(Connection conn) {
    this.conn = conn;
    this.batchSize = DEFAULT_BATCH_SIZE;
  }

  private synchronized void init() throws SQLException {
    if (!initialized) {
      JDBCUtils.disableConstraint(conn, TABLE_NAME, "waterbod_to_waterbnd_fk");
      JDBCUtils.disableConstraint(conn, TABLE_NAME, "waterbod_to_waterbnd_fk1");
      initialized = true;
    }
  }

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
          JDBCUtils.enableConstraint(conn, TABLE_NAME, "waterbod_to_waterbnd_fk");
          JDBCUtils.enableConstraint(conn, TABLE_NAME, "waterbod_to_waterbnd_fk1");
        }
      } finally {
        conn.close();
      }
    }
  }

  /**
   * Takes the surface id first and the body id second, the same order as the insert column list;
   * every 1000th call sends the batch.
   */
  public synchronized void insert(long waterBoundarySurfaceId, long waterBodyId)
      throws GatewayException {
    try {
      if (!initialized) {
        init();
      }

      if (insertStatement == null) {
        insertStatement = conn.prepareStatement(WATER_BODY_TO_WATER_BOUNDARY_INSERT_STATEMENT);
      }

      insertStatement.setLong(1, waterBoundarySurfaceId);
      insertStatement.setLong(2, waterBodyId);

      insertStatement.addBatch();
      insertCount++;

      // Example: the 1000th and 2000th calls execute the batch, while calls 2001 to 2500 stay
      // pending until close.
      if (insertCount % batchSize == 0) {
        insertStatement.executeBatch();
      }
    } catch (Exception e) {
      throw new GatewayException("An error occurred while inserting into " +
                                 "the WATERBOD_TO_WATERBND_SRF table.", e);
    }
  }

  public ResultSet readToWaterBody(long waterBodyId) {
    ResultSet result = null;
    try {
      // The statement is stored before executeQuery, so closeStatement can still close it when the
      // query throws; any failure makes the method return null.
      PreparedStatement statement =
          conn.prepareStatement("SELECT waterboundary_surface_id FROM " + TABLE_NAME + " wbtws " +
              "WHERE wbtws.waterbody_id =  " + waterBodyId);
      selectStatements.set(statement);
      result = statement.executeQuery();
    } catch (Exception e) {
      // Just return null
    }
    return result;
  }

  public void closeStatement() throws SQLException {
    PreparedStatement statement = selectStatements.get();
    if (statement != null) {
      // The statement is removed from the ThreadLocal before it is closed, so the thread's slot is
      // cleared even if close throws.
      selectStatements.remove();
      statement.close();
    }
  }

}

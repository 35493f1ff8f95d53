package oracle.spatial.citygml.core.persistence.jdbc.relief;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.geometry.JGeometry;

/**
 * Inserts rows into the Mass Point Relief table.
 */
public class MassPointReliefGateway {
  private static final int DEFAULT_BATCH_SIZE = 1000;
  private static final String TABLE_NAME = "masspoint_relief";

  private static final String MASSPOINT_RELIEF_INSERT_STATEMENT = "INSERT INTO "
      + TABLE_NAME + " (id, relief_points) VALUES(?, ?)";

  private int batchSize;
  private Connection conn;
  private PreparedStatement insertStatement;
  private boolean initialized = false;
  private int insertCount = 0;
  private PreparedStatement selectStatement;

  /**
   * Gets an instance of the Mass Point Relief gateway.
   * 
   * @param conn The database connection.
   * @return an instance of the Mass Point Relief gateway
   */
  public static MassPointReliefGateway getInstance(Connection conn) {
    return new MassPointReliefGateway(conn);
  }

  private MassPointReliefGateway(Connection conn) {
    this.conn = conn;
    batchSize = DEFAULT_BATCH_SIZE;
  }

  /**
   * Disables the foreign key constraint of the table on first use.
   * 
   * @throws SQLException If an error occurs while accessing the database.
   */
  private void init() throws SQLException {
    if (!initialized) {
      JDBCUtils.disableConstraint(conn, TABLE_NAME, "masspoint_relief_fk");
      initialized = true;
    }
  }

  /**
   * Flushes and closes the insert statement, commits, and re-enables the
   * foreign key constraint.
   * 
   * @throws SQLException if an error occurs while closing the gateway.
   */
  public void close() throws SQLException {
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
      if (initialized) {
        JDBCUtils.enableConstraint(conn, TABLE_NAME, "masspoint_relief_fk");
      }
    }
  }

  /**
   * Inserts a Mass Point Relief object into the database.
   * 
   * @param id The id of the relief feature.
   * @param reliefPoints The relief points.
   * @throws GatewayException if an error occurs while saving the relief
   *           feature.
   */
  public synchronized void insert(long id, JGeometry reliefPoints)
      throws GatewayException {
    try {
      if (insertStatement == null || !initialized) {
        synchronized (this) {
          if (insertStatement == null) {
            insertStatement = conn
                .prepareStatement(MASSPOINT_RELIEF_INSERT_STATEMENT);
          }

          if (!initialized) {
            init();
          }
        }
      }

      int col = 1;
      insertStatement.setLong(col++, id);
      JDBCUtils.setJGeometry(col++, conn, insertStatement, reliefPoints);

      insertStatement.addBatch();
      insertCount++;

      if ((insertCount % batchSize) == 0) {
        insertStatement.executeBatch();
      }

    } catch (Exception e) {
      throw new GatewayException(
          "An error occurred while inserting into the "
              + TABLE_NAME.toUpperCase() + " table.", e);
    }
  }

  /**
   * Reads the data for a relief feature.
   * 
   * @param id The id of the relief feature.
   * @return The data for the specified feature, or null if it does not exist.
   */
  public ResultSet read(long id) {
    ResultSet rs = null;
    try {
      selectStatement = conn.prepareStatement("SELECT * FROM "
          + TABLE_NAME + " WHERE id = " + id);
      rs = selectStatement.executeQuery();
    } catch (Exception e) {
      throw new IllegalStateException(
          "An error occurred while reading from the "
              + TABLE_NAME.toUpperCase() + " table.", e);
    }
    return rs;
  }

  /**
   * Closes the select statement, if open.
   * 
   * @throws SQLException If an error occurs while closing the statement.
   */
  public void closeStatement() throws SQLException {
    if (selectStatement != null) {
      selectStatement.close();
      selectStatement = null;
    }
  }
}

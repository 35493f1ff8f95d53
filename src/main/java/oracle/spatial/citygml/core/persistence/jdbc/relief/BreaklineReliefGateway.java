package oracle.spatial.citygml.core.persistence.jdbc.relief;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.geometry.JGeometry;

/**
 * Inserts rows into the Breakline Relief table.
 */
class BreaklineReliefGateway {
  private static final int DEFAULT_BATCH_SIZE = 1000;
  private static final String TABLE_NAME = "breakline_relief";

  private static final String BREAKLINE_RELIEF_INSERT_STATEMENT = "INSERT INTO "
      + TABLE_NAME
      + " (id, ridge_or_valley_lines, break_lines) VALUES(?, ?, ?)";

  private int batchSize;
  private Connection conn;
  private PreparedStatement insertStatement;
  private boolean initialized = false;
  private int insertCount;
  private PreparedStatement selectStatement;

  /**
   * Get an instance of this class for the Breakline Relief table.
   * 
   * @param conn The existing connection.
   * @return an instance of this class for the Breakline Relief table.
   */
  public static BreaklineReliefGateway getInstance(Connection conn) {
    return new BreaklineReliefGateway(conn);
  }

  private BreaklineReliefGateway(Connection conn) {
    this.conn = conn;
    batchSize = DEFAULT_BATCH_SIZE;
  }

  /**
   * Releases the Breakline Relief statement.
   * 
   * @throws SQLException If an error occurs while working with the database.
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
        JDBCUtils.enableConstraint(conn, TABLE_NAME, "breakline_relief_fk");
      }
    }
  }

  /**
   * Inserts a row into the Breakline Relief table.
   * 
   * @param id The feature id.
   * @param ridgeOrValleyLines The ridge or valley lines.
   * @param breaklines The breaklines.
   * @throws GatewayException If an error occurs while saving the data.
   */
  public synchronized void insert(long id, JGeometry ridgeOrValleyLines,
      JGeometry breaklines) throws GatewayException {

    try {
      if (insertStatement == null || !initialized) {
        synchronized (this) {
          if (insertStatement == null) {
            insertStatement = conn
                .prepareStatement(BREAKLINE_RELIEF_INSERT_STATEMENT);
          }

          if (!initialized) {
            init();
          }
        }
      }

      int index = 1;
      insertStatement.setLong(index++, id);
      JDBCUtils.setJGeometry(index++, conn, insertStatement,
          ridgeOrValleyLines);
      JDBCUtils.setJGeometry(index++, conn, insertStatement, breaklines);

      insertStatement.addBatch();
      insertCount++;

      if ((insertCount % batchSize) == 0) {
        insertStatement.executeBatch();
      }

    } catch (Exception e) {
      throw new GatewayException(
          "An error occurred while inserting into the BREAKLINE_RELIEF table.",
          e);
    }
  }

  /**
   * Initializes the Break Line Relief gateway.
   * 
   * @throws SQLException If an error occurs while accessing the database.
   */
  private void init() throws SQLException {
    if (!initialized) {
      JDBCUtils.disableConstraint(conn, TABLE_NAME, "breakline_relief_fk");
      initialized = true;
    }
  }

  /**
   * Reads the data for a relief feature.
   * 
   * @param id The id for the relief feature.
   * @return The data for the specified feature, or null if it does not exist.
   */
  public ResultSet read(long id) {
    ResultSet rs = null;
    try {
      selectStatement = conn.prepareStatement("SELECT * FROM "
          + TABLE_NAME + " WHERE id = " + id);
      rs = selectStatement.executeQuery();
    } catch (Exception e) {
      throw new IllegalStateException("An error occurred while reading from the "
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

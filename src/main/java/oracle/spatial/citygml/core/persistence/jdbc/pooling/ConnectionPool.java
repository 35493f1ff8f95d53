package oracle.spatial.citygml.core.persistence.jdbc.pooling;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jdbc.pool.OracleDataSource;

/**
 * This class wraps Oracle's implicit connection caching mechanism for JDBC
 * applications.
 */
public class ConnectionPool {
  private static final String CONNECTION_CACHE_NAME = "3D_ORACLEDB_CONNECTION_CACHE";

  private OracleDataSource dataSource;

  /**
   * Creates a connection cache object with the specified connection parameters,
   * so that a pool of connections can be shared by all the threads in a Java
   * application.
   * 
   * @param url The connection url.
   * @param user The connection user.
   * @param password The connection password.
   */
  public ConnectionPool(String url, String user, String password) {
    try {

      dataSource = new OracleDataSource();
      dataSource.setURL(url);
      dataSource.setUser(user);
      dataSource.setPassword(password);
      dataSource.setImplicitCachingEnabled(true);

      // set the pool configuration information
      Properties properties = new Properties();
      properties.setProperty("MinLimit", "5");
      properties.setProperty("MaxLimit", "250");
      properties.setProperty("ConnectionWaitTimeout", "120");
      properties.setProperty("InitialLimit", "5");
      properties.setProperty("MaxStatementLimit", "20");

      // enable connection caching
      dataSource.setConnectionCachingEnabled(true);
      dataSource.setConnectionCacheProperties(properties);
      dataSource.setConnectionCacheName(CONNECTION_CACHE_NAME);

    } catch (Exception e) {
      System.out.println(e);
      throw new IllegalStateException("Failed to initialize the connection pool.", e);
    }
  }

  /**
   * Gets a connection from the connection pool.
   * 
   * @return The connection.
   * @throws SQLException If an error occurs while retrieving the connection.
   */
  public Connection getConnection() throws SQLException {
    Connection conn = dataSource.getConnection();
    conn.setAutoCommit(false);
    return conn;
  }

  /**
   * Close the connection pool.
   * 
   * @throws SQLException If an error occurs while closing the connections.
   */
  public void close() throws SQLException {
    dataSource.close();
  }
}

/*
 * Stand-in for the maker's JDBC driver and database server (neither can be had): a data source
 * that opens its URL with the embedded database H2.
 */
package oracle.jdbc.pool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class OracleDataSource {
  private String url;
  private String user;
  private String password;

  public void setURL(String url) {
    this.url = url;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  /** Statement caching is left to H2. */
  public void setImplicitCachingEnabled(boolean enabled) {
  }

  /** Connection caching is left to H2. */
  public void setConnectionCachingEnabled(boolean enabled) {
  }

  public void setConnectionCacheProperties(Properties properties) {
  }

  public void setConnectionCacheName(String name) {
  }

  public Connection getConnection() throws SQLException {
    return DriverManager.getConnection(url, user, password);
  }

  public void close() throws SQLException {
  }
}

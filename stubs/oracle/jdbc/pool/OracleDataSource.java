/*
 * Stand-in for the maker's JDBC driver and database server (neither can be had): a data source
 * that opens its URL with the embedded database H2 in its mode for the maker's server. A jdbc:h2:
 * URL is opened as it is, with that mode added when it names no MODE. The connections it hands
 * out turn the SQL that H2 does not know into what H2 runs (see translate, call and constraint),
 * and the first connection installs the server's objects and the city model schema
 * (DatabaseServer).
 */
package oracle.jdbc.pool;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleDataSource {
  private static final Pattern MODE = Pattern.compile("(?i).*;\\s*MODE\\s*=.*");
  private static final Pattern CONNECT_BY_LEVEL =
      Pattern.compile("(?i)FROM\\s+dual\\s+CONNECT\\s+BY\\s+LEVEL\\s*<=\\s*(\\?|\\d+)");
  private static final Pattern TABLE_OF_DIMINFO =
      Pattern.compile("(?i),\\s*TABLE\\s*\\(\\s*(\\w+)\\.diminfo\\s*\\)\\s+(\\w+)");
  private static final Pattern ANONYMOUS_BLOCK =
      Pattern.compile("(?is)\\s*BEGIN\\s*\\?\\s*:=\\s*(.*?)\\s*;\\s*END\\s*;\\s*");
  private static final Pattern CALL_ESCAPE = Pattern.compile("(?is)\\s*\\{\\s*CALL\\s+(.*?)\\s*\\}\\s*");
  private static final Pattern ALTER_CONSTRAINT =
      Pattern.compile("(?is)\\s*ALTER\\s+TABLE\\s+(\\w+)\\s+(DISABLE|ENABLE)\\s+CONSTRAINT\\s+(\\w+)\\s*");

  private String url;
  private String user;
  private String password;
  private boolean installed;
  private final List<Connection> opened = new ArrayList<>();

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
    if (url == null || !url.startsWith("jdbc:h2:")) {
      throw new SQLException("The database stand-in opens H2 URLs only (jdbc:h2:...), not " + url);
    }
    Connection connection =
        DriverManager.getConnection(MODE.matcher(url).matches() ? url : url + ";MODE=Oracle", user, password);
    synchronized (this) {
      if (!installed) {
        DatabaseServer.install(connection);
        installed = true;
      }
      opened.add(connection);
    }
    return wrap(connection);
  }

  /** Closes the connections handed out, so that H2 closes a database that nothing else holds open. */
  public synchronized void close() throws SQLException {
    for (Connection connection : opened) {
      connection.close();
    }
    opened.clear();
  }

  /** The SQL of the maker's server that H2 runs in another form. */
  static String translate(String sql) {
    sql = CONNECT_BY_LEVEL.matcher(sql).replaceAll("FROM SYSTEM_RANGE(1, $1)");
    return TABLE_OF_DIMINFO.matcher(sql).replaceAll(
        " JOIN MDSYS.SDO_DIM_ELEMENTS $2 ON $2.TABLE_NAME = $1.TABLE_NAME AND $2.COLUMN_NAME = $1.COLUMN_NAME");
  }

  private static Connection wrap(Connection connection) {
    return proxy(Connection.class, (p, method, args) -> {
      switch (method.getName()) {
        case "prepareStatement":
          Matcher alter = ALTER_CONSTRAINT.matcher((String) args[0]);
          if (alter.matches()) {
            boolean enable = alter.group(2).equalsIgnoreCase("ENABLE");
            return constraint(connection, alter.group(1), enable, alter.group(3));
          }
          args[0] = translate((String) args[0]);
          break;
        case "prepareCall":
          return call(connection, (String) args[0]);
        case "createStatement":
          Statement statement = (Statement) invoke(connection, method, args);
          return proxy(Statement.class, (q, m, a) -> {
            if ((m.getName().startsWith("execute") || m.getName().equals("addBatch")) && a != null
                && a[0] instanceof String) {
              a[0] = translate((String) a[0]);
            }
            return invoke(statement, m, a);
          });
        default:
      }
      return invoke(connection, method, args);
    });
  }

  /**
   * A call of a database function or procedure: "BEGIN ?:= f(...); END;", whose parameter 1 is
   * the function's result, or "{CALL p(?, ...)}", whose parameter 1 may be IN OUT. H2 runs it as
   * "CALL f(...)" and the function's result is the value of the out parameter 1.
   */
  private static CallableStatement call(Connection connection, String sql) throws SQLException {
    Matcher block = ANONYMOUS_BLOCK.matcher(sql);
    Matcher escape = CALL_ESCAPE.matcher(sql);
    if (!block.matches() && !escape.matches()) {
      return connection.prepareCall(translate(sql));
    }
    int shift = block.matches() ? 1 : 0;
    PreparedStatement statement = connection.prepareStatement("CALL " + (shift == 1 ? block : escape).group(1));
    ResultSet[] result = new ResultSet[1];
    return proxy(CallableStatement.class, (p, method, args) -> {
      String name = method.getName();
      boolean byIndex = args != null && args.length > 0 && args[0] instanceof Integer;
      if (name.equals("registerOutParameter")) {
        return null;
      }
      if (name.startsWith("set") && byIndex) {
        if ((Integer) args[0] <= shift) {
          return null;
        }
        args[0] = (Integer) args[0] - shift;
      } else if (name.equals("execute")) {
        result[0] = statement.executeQuery();
        result[0].next();
        return false;
      } else if (name.startsWith("get") && byIndex) {
        return invoke(result[0], ResultSet.class.getMethod(name, method.getParameterTypes()), args);
      } else if (name.equals("wasNull")) {
        return result[0].wasNull();
      }
      return invoke(statement, method, args);
    });
  }

  /**
   * ALTER TABLE t DISABLE|ENABLE CONSTRAINT c: H2 switches the foreign key checks of table t as a
   * whole (check constraints stay checked, enabling does not check the rows already there). As on
   * the maker's server, the DDL commits the open transaction, and it fails for an unknown
   * constraint.
   */
  private static PreparedStatement constraint(Connection connection, String table, boolean enable, String name)
      throws SQLException {
    PreparedStatement alter =
        connection.prepareStatement("ALTER TABLE " + table + " SET REFERENTIAL_INTEGRITY " + enable);
    return proxy(PreparedStatement.class, (p, method, args) -> {
      if (!method.getName().startsWith("execute")) {
        return invoke(alter, method, args);
      }
      try (PreparedStatement query = connection.prepareStatement("SELECT COUNT(*) FROM "
          + "INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE TABLE_SCHEMA = SCHEMA() AND TABLE_NAME = ? "
          + "AND CONSTRAINT_NAME = ?")) {
        query.setString(1, table.toUpperCase());
        query.setString(2, name.toUpperCase());
        try (ResultSet rs = query.executeQuery()) {
          rs.next();
          if (rs.getInt(1) == 0) {
            throw new SQLException("Cannot " + (enable ? "enable" : "disable") + " constraint " + name
                + " of table " + table + ": no such constraint");
          }
        }
      }
      connection.commit();
      Object result = invoke(alter, method, args);
      connection.commit();
      return result;
    });
  }

  @SuppressWarnings("unchecked")
  private static <T> T proxy(Class<T> type, InvocationHandler handler) {
    return (T) Proxy.newProxyInstance(OracleDataSource.class.getClassLoader(), new Class<?>[] {type}, handler);
  }

  private static Object invoke(Object target, Method method, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }
}

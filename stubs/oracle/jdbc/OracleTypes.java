/*
 * Stand-in for the maker's JDBC driver (not served): the type codes the code names.
 */
package oracle.jdbc;

public class OracleTypes {
  public static final int STRUCT = java.sql.Types.STRUCT;
  public static final int BINARY_DOUBLE = 101;
}

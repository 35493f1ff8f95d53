/*
 * Stand-in for the maker's JDBC driver (not served): a character large object held in memory.
 */
package oracle.sql;

public class CLOB {
  private final String text;

  public CLOB(String text) {
    this.text = text;
  }

  public long length() {
    return text == null ? 0 : text.length();
  }
}

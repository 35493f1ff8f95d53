/*
 * Stand-in for the maker's spatial Java API (not served): the SQL name check that
 * Sequence calls before it puts a sequence name into a statement.
 */
package oracle.spatial.util;

import java.util.regex.Pattern;

public class Util {
  private static final Pattern SQL_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_$#]*(\\.[A-Za-z][A-Za-z0-9_$#]*)?");

  /** Returns the name when it is a plain (optionally schema-qualified) SQL name of at most maxLength characters. */
  public static String checkSQLName(String name, int maxLength) {
    if (name == null || !SQL_NAME.matcher(name).matches()) {
      throw new IllegalArgumentException("Invalid SQL name: " + name);
    }
    for (String part : name.split("\\.")) {
      if (part.length() > maxLength) {
        throw new IllegalArgumentException("SQL name longer than " + maxLength + ": " + name);
      }
    }
    return name;
  }
}

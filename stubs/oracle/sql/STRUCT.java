/*
 * Stand-in for the maker's JDBC driver (not served): a structured SQL value (an object type
 * such as MDSYS.SDO_GEOMETRY) held as its type name and attribute values. It is serializable,
 * so the database stand-in stores it as it is in a column.
 */
package oracle.sql;

import java.io.Serializable;
import java.sql.Struct;
import java.util.Map;

public class STRUCT implements Struct, Serializable {
  private static final long serialVersionUID = 1L;

  private final String typeName;
  private final Object[] attributes;

  public STRUCT(String typeName, Object[] attributes) {
    this.typeName = typeName;
    this.attributes = attributes;
  }

  @Override
  public String getSQLTypeName() {
    return typeName;
  }

  @Override
  public Object[] getAttributes() {
    return attributes;
  }

  @Override
  public Object[] getAttributes(Map<String, Class<?>> map) {
    return attributes;
  }
}

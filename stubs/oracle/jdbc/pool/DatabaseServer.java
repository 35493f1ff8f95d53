/*
 * Stand-in for the maker's database server (it cannot be had): what the server offers the
 * library, built on the embedded database H2. Object types are Java objects in columns
 * (SDO_GEOMETRY, SDO_GEORASTER and ORDIMAGE hold oracle.sql.STRUCT values), the server's
 * tables and packages are H2 tables and Java functions, and the 3D city model schema
 * (oracle/spatial/citygml/schema.sql) is created when a database does not hold it yet.
 */
package oracle.jdbc.pool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Struct;

import oracle.spatial.geometry.J3D_Geometry;
import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;

public class DatabaseServer {
  private static final String SCHEMA_SCRIPT = "classpath:/oracle/spatial/citygml/schema.sql";

  private static final String FUNCTIONS = DatabaseServer.class.getName() + ".";

  /** The server's types, tables and packages, in the order they are created. */
  private static final String[] SERVER_OBJECTS = {
    "CREATE DOMAIN IF NOT EXISTS SDO_GEOMETRY AS JAVA_OBJECT",
    "CREATE DOMAIN IF NOT EXISTS SDO_GEORASTER AS JAVA_OBJECT",
    "CREATE DOMAIN IF NOT EXISTS ORDIMAGE AS JAVA_OBJECT",
    "CREATE SCHEMA IF NOT EXISTS MDSYS",
    "CREATE TABLE IF NOT EXISTS MDSYS.SRSNAMESPACE_TABLE (SRSNAMESPACE VARCHAR2(2000) NOT NULL, "
        + "SRSNAME VARCHAR2(2000) NOT NULL, SDO_SRID NUMBER(38) NOT NULL, PRIMARY KEY (SRSNAMESPACE, SRSNAME))",
    "CREATE TABLE IF NOT EXISTS USER_SDO_GEOM_METADATA (TABLE_NAME VARCHAR2(32) NOT NULL, "
        + "COLUMN_NAME VARCHAR2(1024) NOT NULL, DIMINFO ROW(SDO_DIMNAME VARCHAR2(64), SDO_LB DOUBLE PRECISION, "
        + "SDO_UB DOUBLE PRECISION, SDO_TOLERANCE DOUBLE PRECISION) ARRAY[4], SRID NUMBER(38), "
        + "PRIMARY KEY (TABLE_NAME, COLUMN_NAME))",
    // The elements of every DIMINFO array, one row each: what TABLE(meta.diminfo) yields.
    "CREATE VIEW IF NOT EXISTS MDSYS.SDO_DIM_ELEMENTS AS SELECT M.TABLE_NAME, M.COLUMN_NAME, "
        + "(M.DIMINFO[R.X]).SDO_DIMNAME SDO_DIMNAME, (M.DIMINFO[R.X]).SDO_LB SDO_LB, "
        + "(M.DIMINFO[R.X]).SDO_UB SDO_UB, (M.DIMINFO[R.X]).SDO_TOLERANCE SDO_TOLERANCE "
        + "FROM USER_SDO_GEOM_METADATA M JOIN SYSTEM_RANGE(1, 4) R ON R.X <= CARDINALITY(M.DIMINFO)",
    "CREATE SCHEMA IF NOT EXISTS SDO_GEOR",
    "CREATE ALIAS IF NOT EXISTS SDO_GEOR.INIT FOR '" + FUNCTIONS + "init'",
    "CREATE ALIAS IF NOT EXISTS SDO_GEOR.IMPORTFROM FOR '" + FUNCTIONS + "importFrom'",
    "CREATE ALIAS IF NOT EXISTS SDO_GEOR.SETMODELSRID FOR '" + FUNCTIONS + "setModelSRID'",
    "CREATE SCHEMA IF NOT EXISTS SDO_3DORACLEDB",
    "CREATE ALIAS IF NOT EXISTS SDO_3DORACLEDB.CREATE_CITY_MODEL FOR '" + FUNCTIONS + "createCityModel'",
    "CREATE ALIAS IF NOT EXISTS SDO_3DORACLEDB.VALIDATE_GEOMETRY FOR '" + FUNCTIONS + "validateGeometry'",
  };

  /**
   * Creates the server's objects that are missing, then the 3D city model schema when the
   * database has no CITYMODEL table.
   */
  static synchronized void install(Connection connection) throws SQLException {
    try (Statement statement = connection.createStatement()) {
      for (String sql : SERVER_OBJECTS) {
        statement.execute(sql);
      }
      boolean schemaPresent;
      try (PreparedStatement query = connection.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES "
          + "WHERE TABLE_SCHEMA = SCHEMA() AND TABLE_NAME = ?")) {
        query.setString(1, "CITYMODEL");
        try (ResultSet rs = query.executeQuery()) {
          rs.next();
          schemaPresent = rs.getInt(1) > 0;
        }
      }
      if (!schemaPresent) {
        statement.execute("RUNSCRIPT FROM '" + SCHEMA_SCRIPT + "'");
      }
    }
  }

  /** SDO_3DORACLEDB.CREATE_CITY_MODEL: inserts a city model row under a new id and returns the id. */
  public static long createCityModel(Connection connection, String name, String description, Object envelope,
      String gmlid, String lineage) throws SQLException {
    long id;
    try (PreparedStatement next = connection.prepareStatement("SELECT citymodel_seq.nextval FROM dual");
        ResultSet rs = next.executeQuery()) {
      rs.next();
      id = rs.getLong(1);
    }
    try (PreparedStatement insert = connection.prepareStatement(
        "INSERT INTO citymodel (id, gmlid, name, description, envelope, lineage) VALUES (?, ?, ?, ?, ?, ?)")) {
      insert.setLong(1, id);
      insert.setString(2, gmlid);
      insert.setString(3, name);
      insert.setString(4, description);
      insert.setObject(5, envelope);
      insert.setString(6, lineage);
      insert.executeUpdate();
    }
    return id;
  }

  /** SDO_3DORACLEDB.VALIDATE_GEOMETRY: "TRUE" or the text that says what is wrong. */
  public static String validateGeometry(Object geometry, double tolerance) throws Exception {
    if (geometry == null) {
      return null;
    }
    JGeometry g = JGeometry.loadJS((Struct) geometry);
    return new J3D_Geometry(g.getType() + 1000 * g.getDimensions(), g.getSRID(), g.getElemInfo(),
        g.getOrdinatesArray()).validate(false, tolerance);
  }

  /*
   * A GeoRaster value keeps its raster inline: MDSYS.SDO_GEORASTER with the attributes
   * {format name, bytes of the raster file, model SRID}. The raster data table named to init is
   * not needed for that.
   */

  /** SDO_GEOR.INIT: an empty GeoRaster. */
  public static STRUCT init(String rasterDataTable) {
    return new STRUCT("MDSYS.SDO_GEORASTER", new Object[] {null, null, null});
  }

  /** SDO_GEOR.IMPORTFROM: the GeoRaster given, holding the image file of the given format. */
  public static STRUCT importFrom(Object raster, String storageParam, String format, byte[] data,
      String sourceWorldFile, String worldFileFormat) throws SQLException {
    Object[] attributes = ((Struct) raster).getAttributes();
    return new STRUCT("MDSYS.SDO_GEORASTER", new Object[] {format, data, attributes[2]});
  }

  /** SDO_GEOR.SETMODELSRID: the GeoRaster given, with its model SRID set. */
  public static STRUCT setModelSRID(Object raster, Integer srid) throws SQLException {
    Object[] attributes = ((Struct) raster).getAttributes();
    return new STRUCT("MDSYS.SDO_GEORASTER", new Object[] {attributes[0], attributes[1], srid});
  }
}

package oracle.spatial.citygml.core.persistence.jdbc.relief;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;

import oracle.jdbc.OracleTypes;
import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.citygml.impl.stax.StAXCityGMLReaderImpl;
import oracle.spatial.geometry.JGeometry;
import oracle.spatial.georaster.JGeoRaster;
import oracle.spatial.util.Logger;
import oracle.sql.STRUCT;

/**
 * Inserts rows into the Raster Relief table.
 */
public class RasterReliefGateway {
  private final Logger logger = Logger.getLogger(RasterReliefGateway.class
      .getPackage().getName());

  private static final String RASTER_RELIEF_IMP_TABLE_NAME = "raster_relief_imp";
  private static final String RASTER_RELIEF_IMP_RDT_TABLE_NAME = "raster_relief_imp_rdt";

  private static final String RASTER_RELIEF_FILE_INSERT_EMPTY_GEORASTER = "INSERT INTO "
      + RASTER_RELIEF_IMP_TABLE_NAME
      + " (id, rasterproperty, filename, footprint) VALUES(?, sdo_geor.init('"
      + RASTER_RELIEF_IMP_RDT_TABLE_NAME + "'), ?, ?)";

  private static final String RASTER_RELIEF_FILE_SELECT_GEORASTER_COLUMN = "SELECT rasterproperty FROM "
      + RASTER_RELIEF_IMP_TABLE_NAME + " WHERE id = ?";

  private static final String RASTER_RELIEF_IMPORT_FROM_CALL = "{CALL sdo_geor.importFrom(?, ?, ?, ?, NULL, NULL)}";
  private static final String RASTER_RELIEF_SET_SRID = "{CALL sdo_geor.setModelSRID(?, ?)}";
  private static final String RASTER_RELIEF_UPDATE_RASTERPROPERTY_COLUMN = "UPDATE "
      + RASTER_RELIEF_IMP_TABLE_NAME
      + " SET rasterproperty = ? WHERE id = ?";

  private Connection conn;
  private PreparedStatement insertStatement;
  private boolean initialized = false;
  private PreparedStatement selectStatement;

  /**
   * Gets an instance of the Raster Relief data gateway.
   * 
   * @param conn The database connection.
   * @return an instance of the Raster Relief data gateway.
   */
  public static RasterReliefGateway getInstance(Connection conn) {
    return new RasterReliefGateway(conn);
  }

  private RasterReliefGateway(Connection conn) {
    this.conn = conn;
  }

  /**
   * Disables the foreign key constraint of the table on first use.
   * 
   * @throws SQLException If an error occurs while accessing the database.
   */
  private void init() throws SQLException {
    if (!initialized) {
      JDBCUtils.disableConstraint(conn, RASTER_RELIEF_IMP_TABLE_NAME,
          "raster_relief_imp_fk");
      initialized = true;
    }
  }

  /**
   * Closes the insert statement, commits, and re-enables the foreign key
   * constraint.
   * 
   * @throws SQLException If an error occurs while closing the gateway.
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
        JDBCUtils.enableConstraint(conn, RASTER_RELIEF_IMP_TABLE_NAME,
            "raster_relief_imp_fk");
      }
    }
  }

  /**
   * Inserts a raster relief row and imports the raster file, read from the
   * local file system or from a URL, into its GeoRaster column.
   * 
   * @param id The id of the relief feature.
   * @param file The file with the relief raster data.
   * @param footprint The footprint of the relief.
   * @param description The second argument for the importFrom call.
   * @param srid The spatial reference ID for the raster (unused).
   * @throws Exception If an error occurs while saving the raster relief.
   */
  public synchronized void insert(long id, String file, JGeometry footprint,
      String description, Integer srid) throws Exception {

    InputStream stream = null;
    try {
      if (file == null) {
        logger.warn("Received a null filename parameter.");
        throw new NullPointerException("The filename parameter cannot be null.");
      }

      if (insertStatement == null || !initialized) {
        if (logger.getLevel() == 3) {
          logger.debug("Initializing " + this.getClass().getSimpleName());
        }

        if (insertStatement == null) {
          insertStatement = conn
              .prepareStatement(RASTER_RELIEF_FILE_INSERT_EMPTY_GEORASTER);
        }

        if (!initialized) {
          init();
        }
      }

      // initialize stream from provided raster file
      try {
        File dataFile = new File(file);

        if (dataFile.exists()) {
          if (logger.getLevel() == 3) {
            logger.debug(dataFile
                + " found in the file system using its absolute path.");
          }
          stream = createInputStreamFromFile(dataFile);
        } else {
          File citygmlFile = new File(StAXCityGMLReaderImpl.getCityGMLFilename());
          File relativeFile = new File(citygmlFile.getParent()
              + System.getProperty("file.separator") + file);

          if (relativeFile.exists()) {
            if (logger.getLevel() == 3) {
              logger.debug(dataFile
                  + " found in the file system using its relative path.");
            }
            stream = createInputStreamFromFile(relativeFile);
          }
        }
      } catch (Exception e) {
        logger.warn("Failed to read " + file + " as a local file.");
      }

      if (stream == null) {
        try {
          URL url = new URL(file);
          stream = createInputStreamFromURL(url);

          if (logger.getLevel() == 3) {
            logger.debug(url
                + " was successfully resolved and loaded into a Blob object.");
          }
        } catch (Exception e) {
          logger.error("Failed to read " + file + " using HTTP.");
          logger.error(e);
          throw new GatewayException("Couldn't read the raster file " + file, e);
        }
      }

      // create an empty GeoRaster placeholder with the
      // global identifier of the relief feature.
      PreparedStatement stmt = conn
          .prepareStatement(RASTER_RELIEF_FILE_INSERT_EMPTY_GEORASTER);

      stmt.setLong(1, id);
      stmt.setString(2, file);
      JDBCUtils.setJGeometry(3, conn, stmt, footprint);

      stmt.executeUpdate();
      stmt.close();

      // Assume that an empty GeoRaster was inserted in the database.
      // get the GeoRaster column object by selecting the RASTERPROPERTY
      // for this (key) row
      PreparedStatement stmt1 = conn
          .prepareStatement(RASTER_RELIEF_FILE_SELECT_GEORASTER_COLUMN);
      stmt1.setLong(1, id);
      ResultSet rs = stmt1.executeQuery();

      if (rs.next()) {
        Object obj = rs.getObject(1);

        // use the STRUCT obtained in the previous step as raster placeholder
        // for importFrom parameter
        Struct rasterStruct = (Struct) obj;

        // execute PL/SQL procedure
        CallableStatement pstmt = conn
            .prepareCall(RASTER_RELIEF_IMPORT_FROM_CALL);

        pstmt.registerOutParameter(1, OracleTypes.STRUCT,
            "MDSYS.SDO_GEORASTER");
        pstmt.setObject(1, rasterStruct);
        pstmt.setString(2, description);

        String ext = "";
        if (file.lastIndexOf('.') > 0) {
          ext = file.substring(file.lastIndexOf('.') + 1).toUpperCase();
        }

        if (ext.equalsIgnoreCase("TIF")) {
          ext = "TIFF";
        }

        pstmt.setString(3, ext);
        pstmt.setBinaryStream(4, stream);

        pstmt.execute();

        // get the updated STRUCT and use it in an UPDATE DML to push the
        // changes into the RASTERPROPERTY column of the raster relief table
        Struct updatedRasterPorperty = (Struct) pstmt.getObject(1);
        PreparedStatement stmt2 = conn
            .prepareStatement(RASTER_RELIEF_UPDATE_RASTERPROPERTY_COLUMN);
        stmt2.setObject(1, updatedRasterPorperty);
        stmt2.setLong(2, id);

        if (stmt2.executeUpdate() != 1) {
          logger
              .error("The RASTERPROPERTY column was not updated with the latest SDO_GEORASTER value.");
        }
        stmt2.close();
        pstmt.close();
        rs.close();
        stmt1.close();
      } else {
        rs.close();
        stmt1.close();
        logger.error("Error retrieving GeoRaster rasterproperty column from the database.");
        throw new GatewayException(
            "Couldn't retrieve the value for the empty GeoRaster column with "
                + "relief_component_id=" + id);
      }
    } catch (SQLException ex) {
      for (Throwable e : ex) {
        if (e instanceof SQLException) {
          e.printStackTrace(System.err);

          System.out.println("SQLState: "
              + ((SQLException) e).getSQLState());

          System.out.println("Error Code: "
              + ((SQLException) e).getErrorCode());

          System.out.println("Message: " + e.getMessage());

          Throwable t = e.getCause();
          while (t != null) {
            System.out.println("Cause: " + t);
            t = t.getCause();
          }
        }
      }

      throw new GatewayException(
          "An error occurred while inserting into the "
              + RASTER_RELIEF_IMP_TABLE_NAME + " table.", ex);
    } finally {
      if (stream != null) {
        stream.close();
      }
    }
  }

  /**
   * Creates the InputStream used as source for populating the GeoRaster.
   * 
   * @param f The file to load.
   * @return The input stream used by importFrom to import a GeoRaster.
   * @throws SQLException If an error occurs while reading the file.
   */
  private static InputStream createInputStreamFromFile(File f)
      throws SQLException, IOException {
    return new FileInputStream(f);
  }

  /**
   * Creates the InputStream used as source for populating the GeoRaster.
   * 
   * @param u The URL of the file to load.
   * @return The input stream used by importFrom to import a GeoRaster.
   * @throws SQLException If an error occurs while reading the file.
   */
  private static InputStream createInputStreamFromURL(URL u)
      throws SQLException, IOException {
    return u.openStream();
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
          + RASTER_RELIEF_IMP_TABLE_NAME + " WHERE id = " + id);
      rs = selectStatement.executeQuery();
    } catch (Exception e) {
      throw new IllegalStateException("An error occurred while reading from the "
          + RASTER_RELIEF_IMP_TABLE_NAME.toUpperCase() + " table.", e);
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

  /**
   * Loads the values of a GeoRaster object stored in the SQL data type
   * SDO_GEORASTER.
   * 
   * @param id The id of the feature to retrieve.
   * @return The filled GeoRaster object.
   */
  public JGeoRaster getGeoRaster(long id) throws Exception {
    JGeoRaster geoRaster = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;

    if (conn == null) {
      return null;
    }

    try {
      String queryString = "SELECT rasterproperty FROM "
          + RASTER_RELIEF_IMP_TABLE_NAME + " WHERE id = ?";

      stmt = conn.prepareStatement(queryString);
      stmt.setLong(1, id);

      rs = stmt.executeQuery();

      if (rs != null) {
        if (rs.next()) {
          STRUCT geoRasterStruct = (STRUCT) rs.getObject(1);
          geoRaster = new JGeoRaster(geoRasterStruct);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
      if (stmt != null) {
        stmt.close();
      }
    }

    return geoRaster;
  }
}

package oracle.spatial.citygml.core.persistence.jdbc.relief;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMapper;
import oracle.spatial.citygml.model.relief.BreaklineRelief;
import oracle.spatial.citygml.model.relief.impl.BreaklineReliefImpl;
import oracle.spatial.geometry.JGeometry;

/**
 * Inserts BreaklineRelief objects into the database.
 */
class BreaklineReliefMapper {
  private CityObjectMapper cityObjectMapper;
  private BreaklineReliefGateway gateway;
  private Connection conn;

  /**
   * Gets an instance of the Breakline Relief mapper.
   * 
   * @param conn The open connection.
   * @param cityObjectMapper The city object mapper.
   * @return an instance of the Breakline Relief mapper.
   */
  public static BreaklineReliefMapper getInstance(Connection conn,
      CityObjectMapper cityObjectMapper) {
    return new BreaklineReliefMapper(conn, cityObjectMapper);
  }

  private BreaklineReliefMapper(Connection conn,
      CityObjectMapper cityObjectMapper) {
    this.conn = conn;
    this.cityObjectMapper = cityObjectMapper;
  }

  /**
   * Releases the Breakline Relief mapper and its resources.
   * 
   * @throws SQLException If an error occurs while closing the database
   *           statement.
   */
  public void dispose() throws SQLException {
    if (gateway != null) {
      gateway.close();
    }
  }

  /**
   * Inserts a Breakline Relief row into the database.
   * 
   * @param breaklineRelief The Breakline Relief object.
   * @throws DataMapperException If an error occurs while writing to the
   *           database.
   */
  public void insert(BreaklineRelief breaklineRelief)
      throws DataMapperException {

    try {
      if (gateway == null) {
        synchronized (this) {
          if (gateway == null) {
            gateway = BreaklineReliefGateway.getInstance(conn);
          }
        }
      }

      if (breaklineRelief.getId() == null) {
        cityObjectMapper.insert(breaklineRelief);
      }

      gateway.insert(breaklineRelief.getId(),
          breaklineRelief.getRidgeOrValleyLines(),
          breaklineRelief.getBreaklines());

    } catch (Exception e) {
      throw new DataMapperException(
          "An error occurred while inserting a BreaklineRelief feature into the database. ",
          e);
    }
  }

  /**
   * Reads the Breakline Relief feature from the database and builds an implied
   * feature.
   * 
   * @param id The id for the Breakline Relief object.
   * @return The retrieved Breakline Relief object.
   * @throws SQLException If an error occurs while accessing the database.
   */
  public BreaklineRelief read(long id) throws SQLException {
    ResultSet rs = null;
    BreaklineRelief br = null;

    try {
      if (gateway == null) {
        synchronized (this) {
          if (gateway == null) {
            gateway = BreaklineReliefGateway.getInstance(conn);
          }
        }
      }

      rs = gateway.read(id);

      if (rs != null && rs.next()) {
        br = new BreaklineReliefImpl();

        int index = 1;
        br.setId(rs.getLong(index++));

        Struct struct = (Struct) rs.getObject(index++);
        if (struct != null) {
          br.setRidgeOrValleyLines(JGeometry.loadJS(struct));
        }

        struct = (Struct) rs.getObject(index++);
        if (struct != null) {
          br.setBreaklines(JGeometry.loadJS(struct));
        }

      }

    } catch (SQLException e) {
      throw e;
    } catch (Exception e) {
      // other errors (e.g. while loading a geometry) are reported as SQL errors
      throw new SQLException(
          "An error occurred while reading a BreaklineRelief feature from the database. ",
          e);
    } finally {
      if (rs != null) {
        rs.close();
      }
      gateway.closeStatement();
    }

    return br;
  }
}

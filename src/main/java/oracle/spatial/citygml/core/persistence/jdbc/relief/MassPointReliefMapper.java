package oracle.spatial.citygml.core.persistence.jdbc.relief;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMapper;
import oracle.spatial.citygml.model.relief.MassPointRelief;
import oracle.spatial.citygml.model.relief.impl.MassPointReliefImpl;
import oracle.spatial.geometry.JGeometry;

/**
 * Inserts data into the Mass Point Relief table using the Mass Point Relief
 * gateway.
 */
class MassPointReliefMapper {
  private CityObjectMapper cityObjectMapper;
  private MassPointReliefGateway gateway;
  private Connection conn;

  /**
   * Gets an instance of the Mass Point Relief mapper.
   * 
   * @param conn The database connection.
   * @param cityObjectMapper A mapper for the city objects.
   * @return an instance of the Mass Point Relief mapper.
   */
  public static MassPointReliefMapper getInstance(Connection conn,
      CityObjectMapper cityObjectMapper) {
    return new MassPointReliefMapper(conn, cityObjectMapper);
  }

  private MassPointReliefMapper(Connection conn,
      CityObjectMapper cityObjectMapper) {
    this.conn = conn;
    this.cityObjectMapper = cityObjectMapper;
  }

  /**
   * Releases the Mass Point Relief mapper and its gateway.
   * 
   * @throws SQLException If an error occurs while closing the gateway.
   */
  public void dispose() throws SQLException {
    if (gateway != null) {
      gateway.close();
    }
  }

  /**
   * Inserts a MassPointRelief object into the database table identified for
   * the gateway at creation time.
   * 
   * @param object The MassPointRelief object to insert.
   * @throws DataMapperException If an error occurs while writing to the
   *           database.
   */
  public void insert(MassPointRelief object) throws DataMapperException {

    try {
      if (gateway == null) {
        synchronized (this) {
          if (gateway == null) {
            gateway = MassPointReliefGateway.getInstance(conn);
          }
        }
      }

      // Insert super type first, then sub type
      if (object.getId() == null) {
        cityObjectMapper.insert(object);
      }

      gateway.insert(object.getId(), object.getReliefPoints());

    } catch (Exception e) {
      throw new DataMapperException(
          "An error occurred while inserting a MassPointRelief feature into the database.",
          e);
    }

  }

  /**
   * Reads the Mass Point Relief feature from the database and builds an implied
   * feature.
   * 
   * @param id The id for the Mass Point Relief feature.
   * @return The retrieved Mass Point Relief feature.
   * @throws SQLException If an error occurs while accessing the database.
   */
  public MassPointRelief read(long id) throws SQLException {

    MassPointRelief mpr = null;
    ResultSet rs = null;

    try {
      if (gateway == null) {
        synchronized (this) {
          if (gateway == null) {
            gateway = MassPointReliefGateway.getInstance(conn);
          }
        }
      }

      rs = gateway.read(id);

      if (rs != null && rs.next()) {
        int col = 1;
        mpr = new MassPointReliefImpl();
        mpr.setId(rs.getLong(col++));

        Struct struct = (Struct) rs.getObject(col++);

        if (struct != null) {
          mpr.setReliefPoints(JGeometry.loadJS(struct));
        }

      }
    } catch (Exception e) {
      if (e instanceof SQLException) {
        throw (SQLException) e;
      }
      throw new SQLException(
          "An error occurred while reading a MassPointRelief feature from the database.",
          e);
    } finally {
      if (rs != null) {
        rs.close();
      }
      gateway.closeStatement();
    }

    return mpr;
  }

}

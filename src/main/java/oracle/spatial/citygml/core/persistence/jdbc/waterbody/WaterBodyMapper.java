/*
 * Maps WaterBody model objects to and from the database by combining the two gateways with the
 * city-object, surface-geometry and boundary-surface mappers. insert first persists whatever still
 * lacks an id (the body itself, its geometries and new boundary surfaces), then batches the link
 * rows and finally the waterbody row, whose column values come from those ids. read loads one row,
 * resolves each geometry id through the geometry mapper, and then loads the linked boundary
 * surfaces. dispose closes both gateways, which flushes their batches, commits and closes their
 * connections, so it must follow the last insert.
 */
package oracle.spatial.citygml.core.persistence.jdbc.waterbody;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.List;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.SurfaceGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.waterbody.WaterBody;
import oracle.spatial.citygml.model.waterbody.WaterBoundarySurface;
import oracle.spatial.citygml.model.waterbody.impl.WaterBodyImpl;
import oracle.spatial.geometry.JGeometry;

public class WaterBodyMapper {

  private ConnectionPool connPool;
  private CityObjectMapper cityObjectMapper;
  private SurfaceGeometryMapper geometryMapper;
  private WaterBoundarySurfaceMapper boundarySurfaceMapper;
  /**
   * Both gateways are created lazily, each on its own pooled connection; the fields are volatile
   * to support the double-checked creation in insert and read.
   */
  private volatile WaterBodyGateway waterBodyGateway;
  private volatile WaterBodyToWaterBoundarySurfaceGateway bodyToBoundaryGateway;

  public static WaterBodyMapper getInstance(ConnectionPool pool,
                                            CityObjectMapper cityObjectMapper,
                                            SurfaceGeometryMapper geometryMapper,
                                            WaterBoundarySurfaceMapper boundarySurfaceMapper) {
    return new WaterBodyMapper(pool, cityObjectMapper, geometryMapper, boundarySurfaceMapper);
  }

  private WaterBodyMapper(ConnectionPool connPool, CityObjectMapper cityObjectMapper,
                          SurfaceGeometryMapper geometryMapper, WaterBoundarySurfaceMapper boundarySurfaceMapper) {
    this.connPool = connPool;
    this.cityObjectMapper = cityObjectMapper;
    this.geometryMapper = geometryMapper;
    this.boundarySurfaceMapper = boundarySurfaceMapper;
  }

  /**
   * The finally closes the link gateway even when closing the waterbody gateway throws; if both
   * throw, the later exception is the one that propagates.
   */
  public synchronized void dispose() throws SQLException {
    try {
      if (waterBodyGateway != null) {
        waterBodyGateway.close();
      }
    } finally {
      if (bodyToBoundaryGateway != null) {
        bodyToBoundaryGateway.close();
      }
    }
  }

  public void insert(WaterBody body) throws DataMapperException {
    try {
      // Double-checked creation: the unsynchronized test skips the lock once both gateways exist,
      // and each field is tested again inside the lock so that concurrent callers do not create a
      // second gateway.
      if (waterBodyGateway == null || bodyToBoundaryGateway == null) {
        synchronized (this) {
          if (waterBodyGateway == null) {
            waterBodyGateway = WaterBodyGateway.getInstance(connPool.getConnection());
          }
          if (bodyToBoundaryGateway == null) {
            bodyToBoundaryGateway =
                WaterBodyToWaterBoundarySurfaceGateway.getInstance(connPool.getConnection());
          }
        }
      }

      // cityObjectMapper.insert runs only for a body without an id; every later step reads
      // body.getId() again, so each one sees whatever id the body holds after that call.
      if (body.getId() == null) {
        cityObjectMapper.insert(body);
      }

      // Insert associated surface geometries that have no id yet
      if (body.getLoD0MultiSurface() != null && body.getLoD0MultiSurface().getId() == null) {
        geometryMapper.insert(body.getLoD0MultiSurface());
      }
      if (body.getLoD1MultiSurface() != null && body.getLoD1MultiSurface().getId() == null) {
        geometryMapper.insert(body.getLoD1MultiSurface());
      }
      if (body.getLoD1Solid() != null && body.getLoD1Solid().getId() == null) {
        geometryMapper.insert(body.getLoD1Solid());
      }
      if (body.getLoD2Solid() != null && body.getLoD2Solid().getId() == null) {
        geometryMapper.insert(body.getLoD2Solid());
      }
      if (body.getLoD3Solid() != null && body.getLoD3Solid().getId() == null) {
        geometryMapper.insert(body.getLoD3Solid());
      }
      if (body.getLoD4Solid() != null && body.getLoD4Solid().getId() == null) {
        geometryMapper.insert(body.getLoD4Solid());
      }

      // A link row is batched for every surface, including those that already had an id; only the
      // surfaces without an id are first inserted as city objects and as boundary surfaces.
      if (body.getWaterBoundarySurfaces() != null) {
        for (WaterBoundarySurface surface : body.getWaterBoundarySurfaces()) {
          if (surface.getId() == null) {
            cityObjectMapper.insert(surface);
            boundarySurfaceMapper.insert(surface);
          }
          // The getId values are unboxed for the long parameters, so a null id raises
          // NullPointerException, which the catch below wraps in DataMapperException.
          bodyToBoundaryGateway.insert(surface.getId(), body.getId());
        }
      }

      // Each geometry id is passed only when that geometry is present; an absent geometry gives a
      // null argument for its column.
      waterBodyGateway.insert(body.getId(), body.getName(), body.getNameCodespace(),
                              body.getDescription(), body.getClassName(), body.getUsage(),
                              body.getLoD0MultiCurve(), body.getLoD1MultiCurve(),
                              body.getLoD1Solid() != null ? body.getLoD1Solid().getId() : null,
                              body.getLoD2Solid() != null ? body.getLoD2Solid().getId() : null,
                              body.getLoD3Solid() != null ? body.getLoD3Solid().getId() : null,
                              body.getLoD4Solid() != null ? body.getLoD4Solid().getId() : null,
                              body.getLoD0MultiSurface() != null ? body.getLoD0MultiSurface().getId() : null,
                              body.getLoD1MultiSurface() != null ? body.getLoD1MultiSurface().getId() : null);
    } catch (Exception e) {
      throw new DataMapperException("An error occurred while inserting a " +
                                    "WaterBody feature into the database", e);
    }
  }

  /**
   * Returns null when no row matches or the gateway read fails. If an exception occurs after the
   * row is found, the partly filled body is returned.
   */
  public WaterBody read(long id) throws SQLException {

    WaterBody body = null;
    ResultSet result = null;
    try {

      if (waterBodyGateway == null || bodyToBoundaryGateway == null) {
        synchronized (this) {
          if (waterBodyGateway == null) {
            waterBodyGateway = WaterBodyGateway.getInstance(connPool.getConnection());
          }
          if (bodyToBoundaryGateway == null) {
            bodyToBoundaryGateway =
                WaterBodyToWaterBoundarySurfaceGateway.getInstance(connPool.getConnection());
          }
        }
      }
      result = waterBodyGateway.read(id);

      // Columns are read by position from SELECT *, so this sequence assumes the table's columns
      // are in the same order as the insert statement's column list.
      if (result != null && result.next()) {
        int i = 1;
        body = new WaterBodyImpl();
        body.setId(result.getLong(i++));
        body.setName(result.getString(i++));
        body.setNameCodespace(result.getString(i++));
        body.setDescription(result.getString(i++));
        body.setClassName(result.getString(i++));
        body.setUsage(result.getString(i++));

        // Geometry columns arrive as Struct values and are converted with JGeometry.loadJS; a NULL
        // column leaves the multi-curve unset.
        Struct geomStruct = (Struct) result.getObject(i++);
        if (geomStruct != null) {
          body.setLoD0MultiCurve(JGeometry.loadJS(geomStruct));
        }

        geomStruct = (Struct) result.getObject(i++);
        if (geomStruct != null) {
          body.setLoD1MultiCurve(JGeometry.loadJS(geomStruct));
        }

        // getLong returns 0 for a NULL column, so an absent solid or surface reaches
        // geometryMapper.read as id 0.
        body.setLoD1Solid(geometryMapper.read(result.getLong(i++)));
        body.setLoD2Solid(geometryMapper.read(result.getLong(i++)));
        body.setLoD3Solid(geometryMapper.read(result.getLong(i++)));
        body.setLoD4Solid(geometryMapper.read(result.getLong(i++)));
        body.setLoD0MultiSurface(geometryMapper.read(result.getLong(i++)));
        body.setLoD1MultiSurface(geometryMapper.read(result.getLong(i++)));
        body.setWaterBoundarySurfaces(getBoundarySurfaces(body.getId()));
      }
    } catch (Exception e) {
      // Return what has been read so far
    } finally {
      // Both the ResultSet and the gateway's select statement are closed here, because the
      // gateway's read leaves its statement open.
      if (result != null) {
        result.close();
      }
      if (waterBodyGateway != null) {
        waterBodyGateway.closeStatement();
      }
    }

    return body;
  }

  /**
   * Returns null rather than an empty list when no linked surface is found, because the list is
   * created only on the first non-null surface.
   */
  private List<WaterBoundarySurface> getBoundarySurfaces(long bodyId) throws SQLException {
    List<WaterBoundarySurface> surfaces = null;
    ResultSet result = null;
    try {
      // Normally already created, because read runs its own creation step before calling this
      // method.
      if (bodyToBoundaryGateway == null) {
        bodyToBoundaryGateway =
            WaterBodyToWaterBoundarySurfaceGateway.getInstance(connPool.getConnection());
      }
      result = bodyToBoundaryGateway.readToWaterBody(bodyId);
      if (result != null) {
        while (result.next()) {
          // Column 1 is waterboundary_surface_id from the link query; a surface the boundary
          // mapper returns as null is skipped.
          WaterBoundarySurface surface = boundarySurfaceMapper.read(result.getLong(1));
          if (surface != null) {
            if (surfaces == null) {
              surfaces = new ArrayList<WaterBoundarySurface>();
            }
            cityObjectMapper.addCityObjectData(surface);
            surfaces.add(surface);
          }
        }
      }
    } catch (Exception e) {
      // Return what has been read so far
    } finally {
      if (result != null) result.close();
      if (bodyToBoundaryGateway != null) {
        bodyToBoundaryGateway.closeStatement();
      }
    }

    return surfaces;
  }

}

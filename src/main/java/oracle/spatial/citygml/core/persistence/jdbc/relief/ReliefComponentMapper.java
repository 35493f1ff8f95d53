/*
 * Writes and reads relief components. The common attributes go to relief_component through
 * ReliefComponentGateway, and subtype data goes to the breakline, mass point, TIN or raster
 * mapper. All of these share one pooled connection, taken on the first insert or read. read loads
 * the common row first, then asks each subtype mapper in a fixed order until one returns a
 * component, and copies the common columns onto it. dispose releases the gateway, the subtype
 * mappers and the connection, in that order.
 */
package oracle.spatial.citygml.core.persistence.jdbc.relief;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.SurfaceGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.relief.BreaklineRelief;
import oracle.spatial.citygml.model.relief.MassPointRelief;
import oracle.spatial.citygml.model.relief.RasterRelief;
import oracle.spatial.citygml.model.relief.ReliefComponent;
import oracle.spatial.citygml.model.relief.TINRelief;
import oracle.spatial.geometry.JGeometry;

public class ReliefComponentMapper {
  private ConnectionPool connPool;
  /**
   * Taken from the pool on the first insert or read, then shared by the gateway and every subtype
   * mapper, and closed in dispose.
   */
  private Connection conn;
  private CityObjectMapper cityObjectMapper;
  private SurfaceGeometryMapper geometryMapper;
  private ReliefComponentGateway gateway;
  private BreaklineReliefMapper breaklineReliefMapper;
  private MassPointReliefMapper massPointReliefMapper;
  private TINReliefMapper tinReliefMapper;
  private RasterReliefMapper rasterReliefMapper;
  
  public static ReliefComponentMapper getInstance(ConnectionPool connPool,CityObjectMapper cityObjectMapper,SurfaceGeometryMapper geometryMapper){
    return new ReliefComponentMapper(connPool,cityObjectMapper,geometryMapper);
  }

  private ReliefComponentMapper(ConnectionPool connPool,CityObjectMapper cityObjectMapper,SurfaceGeometryMapper geometryMapper){
    this.connPool = connPool; 
    this.cityObjectMapper = cityObjectMapper;
    this.geometryMapper = geometryMapper;
  }

  /**
   * Nested finally blocks keep the order. The gateway flushes and commits first, then each subtype
   * mapper that was created is disposed, and the connection is closed last, even if an earlier
   * step throws.
   */
  public void dispose() throws SQLException{
    try{
      if(gateway != null){
        gateway.close();
      }
    } finally {
      try{
        if(breaklineReliefMapper != null){
          breaklineReliefMapper.dispose();
        }
        if(massPointReliefMapper != null){
          massPointReliefMapper.dispose();
        }
        if(tinReliefMapper != null){
          tinReliefMapper.dispose();
        }
        if(rasterReliefMapper != null){
          rasterReliefMapper.dispose();
        }
      } finally {
        if(conn != null && conn.isClosed() == false){
          conn.close();
        }
      }
    }
  }
    
  public synchronized void insert(ReliefComponent reliefComponent) throws DataMapperException{
    try{
      // The first insert or read takes the connection from the pool and builds the gateway on it.
      // Later calls reuse both.
      if(gateway == null){
        synchronized(this){
          if(gateway == null){
            conn = connPool.getConnection();
            gateway = ReliefComponentGateway.getInstance(conn);
          }
        }
      }      
      // The city-object base record comes first when the component has no id. The id passed to the
      // gateway is read only after that call.
      if(reliefComponent.getId() == null){
        cityObjectMapper.insert(reliefComponent);
      } // inserting high level objects
 
      // The common relief_component row is batched before the subtype data is written.
      gateway.insert(reliefComponent.getId(),
                     reliefComponent.getName(),
                     reliefComponent.getNameCodespace(),
                     reliefComponent.getDescription(),
                     reliefComponent.getLoD(),
                     reliefComponent.getExtent());

      // Subtype mappers are created lazily on the shared connection; insert holds the lock.
      if(reliefComponent instanceof BreaklineRelief){
        if(breaklineReliefMapper == null){
          breaklineReliefMapper = BreaklineReliefMapper.getInstance(conn,cityObjectMapper);
        }  
        breaklineReliefMapper.insert((BreaklineRelief)reliefComponent);
      } else if(reliefComponent instanceof MassPointRelief){
        if(massPointReliefMapper == null){
          massPointReliefMapper = MassPointReliefMapper.getInstance(conn,cityObjectMapper);
        }  
        massPointReliefMapper.insert((MassPointRelief)reliefComponent);
       } else if(reliefComponent instanceof TINRelief){
        if(tinReliefMapper == null){
          tinReliefMapper = TINReliefMapper.getInstance(conn,cityObjectMapper,geometryMapper);
        }  
        tinReliefMapper.insert((TINRelief)reliefComponent);
      } else {
        if(rasterReliefMapper == null){
          rasterReliefMapper = RasterReliefMapper.getInstance(conn,cityObjectMapper);
        }  
        rasterReliefMapper.insert((RasterRelief)reliefComponent);
       }
    } catch (Exception e) {
      throw new DataMapperException("An error occurred while inserting a ReliefComponent feature into the database.",e);      
    } 
  }
  
  public synchronized ReliefComponent read(long id) throws SQLException{
    int index;
    ReliefComponent reliefComponent = null;
    ResultSet rset = null;
    try{
      if(gateway == null){
        synchronized(this){
          if(gateway == null){
            conn = connPool.getConnection();
            gateway = ReliefComponentGateway.getInstance(conn);
          }
        }
      }
      // The common row is looked up first. If there is no row, the method returns null without
      // asking any subtype mapper.
      rset = gateway.read(id);

      if(rset != null && rset.next()){
        if(breaklineReliefMapper == null){
          breaklineReliefMapper = BreaklineReliefMapper.getInstance(conn,cityObjectMapper);
        }   
        // Subtype mappers are tried in the fixed order breakline, mass point, TIN, raster. Each
        // later one runs only while the result is still null.
        reliefComponent = breaklineReliefMapper.read(id);

        if(reliefComponent == null){
          if(massPointReliefMapper == null){
            massPointReliefMapper = MassPointReliefMapper.getInstance(conn,cityObjectMapper);
          }   
          reliefComponent = massPointReliefMapper.read(id);
        }

        if(reliefComponent == null){
          if(tinReliefMapper == null){
            tinReliefMapper = TINReliefMapper.getInstance(conn,cityObjectMapper,geometryMapper);
          }   
          reliefComponent = tinReliefMapper.read(id);
        }

        if(reliefComponent == null){
          if(rasterReliefMapper == null){
            rasterReliefMapper = RasterReliefMapper.getInstance(conn,cityObjectMapper);
          }   
          // The raster mapper's read also writes the raster image to a file under exportedModels/.
          reliefComponent = rasterReliefMapper.read(id);
        }

        if(reliefComponent != null){
          index = 1;
          // The common columns are read by position 1 to 6 and overwrite the id, name, codespace,
          // description and LoD the subtype mapper set. A null extent Struct leaves the extent as
          // the subtype mapper left it.
          reliefComponent.setId(rset.getLong(index++));
          reliefComponent.setName(rset.getString(index++));
          reliefComponent.setNameCodespace(rset.getString(index++));
          reliefComponent.setDescription(rset.getString(index++));
          reliefComponent.setLoD(rset.getInt(index++));
          Struct st1 = (Struct) rset.getObject(index++);
          if(st1 != null){
            reliefComponent.setExtent(JGeometry.loadJS(st1));
          }        
        } else {
          // none of the mappers could read the component:
          // either it is not supported or an error has been found reading the records
          System.out.println("Error instantiating a ReliefComponent");
          // A common row that no subtype mapper could read gives a null result.
          reliefComponent = null;
        }
      }

    } catch(Exception e){
      // Failures are reported to the caller as an SQLException.
      throw new SQLException("An error occurred while reading a ReliefComponent feature from the database.", e);
    } finally {
      if (rset != null){
        rset.close();
      }
      // The select statement is released whether the read succeeded or failed. The null check
      // covers a failure to build the gateway.
      if (gateway != null){
        gateway.closeStatement();
      }
    }
    return reliefComponent;
  }
  
}

/*
 * Saves and loads relief features together with their components. insert writes the city-object
 * base record when needed, then the relief_feature row. It then passes each component to the
 * shared ReliefComponentMapper and records a feature-to-component link row. read loads the
 * relief_feature row, then follows the link rows to read each component and add its city-object
 * data. Both gateways are built lazily on one connection taken once from the pool. dispose closes
 * and clears the gateways.
 */
package oracle.spatial.citygml.core.persistence.jdbc.relief;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMapper;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.relief.ReliefComponent;
import oracle.spatial.citygml.model.relief.ReliefFeature;
import oracle.spatial.citygml.model.relief.impl.ReliefFeatureImpl;

public class ReliefFeatureMapper {
  private ConnectionPool connPool;
  /**
   * Taken from the pool once and then reused. Both gateways are built on it.
   */
  private Connection conn;
  private CityObjectMapper cityObjectMapper;
  private ReliefComponentMapper reliefComponentMapper;
  private ReliefFeatureToReliefComponentGateway reliefFeatureToReliefComponentGateway;
  private ReliefFeatureGateway gateway;
  
  public static ReliefFeatureMapper getInstance(ConnectionPool connPool,CityObjectMapper cityObjectMapper,ReliefComponentMapper reliefComponentMapper){
    return new ReliefFeatureMapper(connPool,cityObjectMapper,reliefComponentMapper);
  }

  private ReliefFeatureMapper(ConnectionPool connPool,CityObjectMapper cityObjectMapper,ReliefComponentMapper reliefComponentMapper){
    this.connPool = connPool; 
    this.cityObjectMapper = cityObjectMapper;
    this.reliefComponentMapper = reliefComponentMapper;
  }

  /**
   * Both gateways are closed, the link gateway even if the first close throws, and the fields are
   * cleared. The connection field stays set, so a later insert or read builds new gateways on the
   * same connection.
   */
  public synchronized void dispose() throws SQLException{
    try{
      if(gateway != null){
        gateway.close();
        gateway = null;
      }
    } finally {
      if(reliefFeatureToReliefComponentGateway != null){
        reliefFeatureToReliefComponentGateway.close();
        reliefFeatureToReliefComponentGateway = null;
      }
    }
  }

  public void insert(ReliefFeature feature) throws DataMapperException{
    try{
      // The connection and whichever gateway is missing are created under the lock. Later calls
      // skip the block once both exist.
      if(gateway == null || reliefFeatureToReliefComponentGateway == null){
    	  synchronized(this){
    		  if(conn == null){
    			  conn = connPool.getConnection();
    		  }
    		  if(gateway == null){
    			  gateway = ReliefFeatureGateway.getInstance(conn);
    		  }  
    		  if(reliefFeatureToReliefComponentGateway == null){
    			  reliefFeatureToReliefComponentGateway = ReliefFeatureToReliefComponentGateway.getInstance(conn);
    		  }
    	  }
      }      
      // The base record is written first when the feature has no id. The ids below are read only
      // after that call.
      if(feature.getId() == null){
        cityObjectMapper.insert(feature);
      } // inserting high level objects

      gateway.insert(feature.getId(),
                     feature.getName(),
                     feature.getNameCodespace(),
                     feature.getDescription(),
                     feature.getLoD());
 
      if(feature.getReliefComponents() != null){
        // Each component is inserted before its link row, and the link takes the component's id as
        // read after that insert.
        for(ReliefComponent reliefComponent: feature.getReliefComponents()){
          // inserting the related relief component
          reliefComponentMapper.insert(reliefComponent);
          // necessary to insert the relationship also
          reliefFeatureToReliefComponentGateway.insert(reliefComponent.getId(),feature.getId());
        }
      }
    } catch (Exception e) {
      // The cause is not attached to this exception.
      throw new DataMapperException("An error occurred while inserting a ReliefFeature into the database.");      
    } 
  }
  
  /**
   * Returns null when no row exists. A failed read is passed on as an SQLException.
   */
  public ReliefFeature read(long id) throws SQLException {
    ReliefFeature reliefFeature = null;
    ResultSet rset = null;
    try{
      if(gateway == null || reliefFeatureToReliefComponentGateway == null){
    	  synchronized(this){
    		  if(conn == null){
    			  conn = connPool.getConnection();
    		  }
    		  if(gateway == null){
    			  gateway = ReliefFeatureGateway.getInstance(conn);
    		  }  
    		  if(reliefFeatureToReliefComponentGateway == null){
    			  reliefFeatureToReliefComponentGateway = ReliefFeatureToReliefComponentGateway.getInstance(conn);
    		  }
    	  }
      }
      rset = gateway.read(id);      
      // Columns are read by position: id, name, codespace, description, then LoD.
      if(rset != null && rset.next()){
        int index = 1;
        reliefFeature = new ReliefFeatureImpl();
        reliefFeature.setId(rset.getLong(index++));
        reliefFeature.setName(rset.getString(index++));
        reliefFeature.setNameCodespace(rset.getString(index++));
        reliefFeature.setDescription(rset.getString(index++));
        reliefFeature.setLoD(rset.getInt(index++));
        // Components are loaded while this result set is still open. They use the link gateway's
        // own statement, not this one.
        reliefFeature.setReliefComponents(getReliefComponents(reliefFeature.getId())); // retrieving relationship
      }
    } catch (Exception e) {
      // Any failure, including an unchecked one from a gateway, is rethrown as an SQLException.
      throw new SQLException(e);
    } finally {
      if (rset != null){
        rset.close();
      }
      if (gateway != null){
        gateway.closeStatement();
      }
    } 
    return reliefFeature;
  }

  /**
   * Returns null rather than an empty list when there are no link rows or none of the linked
   * components could be read.
   */
  private List<ReliefComponent> getReliefComponents(long reliefFeatureId) throws SQLException{
    List<ReliefComponent> components = null;
    ReliefComponent reliefComponent;
    ResultSet rset = null;
    
    try{
      if(reliefFeatureToReliefComponentGateway == null) { 
    	  reliefFeatureToReliefComponentGateway = ReliefFeatureToReliefComponentGateway.getInstance(conn);
      }
     
      rset = reliefFeatureToReliefComponentGateway.readComponents(reliefFeatureId);
      
      if(rset != null){
        while(rset.next()){
          // Column 1 of each link row is the component id. A component that cannot be read is
          // skipped.
          reliefComponent = reliefComponentMapper.read(rset.getLong(1));
          if(reliefComponent != null){
            // City-object data is added before the component joins the list, which is created on
            // the first component found.
            cityObjectMapper.addCityObjectData(reliefComponent);
            if(components == null){
              components = new Vector<ReliefComponent>();
            }
            components.add(reliefComponent);
          }
        }
      }

    } catch (Exception e) {
      throw new SQLException(e);
    } finally {
      if(rset != null){
        rset.close();
      }
      // The link gateway's statement is released in every case, after the result set is closed.
      reliefFeatureToReliefComponentGateway.closeStatement();
    } 

    return components;
  }
  
}

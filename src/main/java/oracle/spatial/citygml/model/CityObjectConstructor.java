/*
 * Builds model objects from a JDBC result set, but both factory methods return null for every
 * input, null or not.
 */
package oracle.spatial.citygml.model;

import java.sql.ResultSet;

import oracle.spatial.citygml.model.building.Building;

public class CityObjectConstructor {

  public static CityObject constructCityObject(ResultSet rs){
    
    if(rs == null){
      return null;
    }
    
    return null;    
  }
  
  public static Building constructBuilding(ResultSet rs){
    
    if(rs == null){
      return null;
    }
    
    return null;
    
  } 
  
}

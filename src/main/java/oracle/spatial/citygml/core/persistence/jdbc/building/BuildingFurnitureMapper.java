/*
 * Converts BuildingFurniture objects to and from building_furniture rows through a lazily created
 * gateway. The lod4 surface geometry and the implicit geometry are handled by two shared mappers.
 * insert first stores any referenced geometry that has no id, then passes the geometry ids and the
 * remaining fields to the gateway. readFurnitureToRoom rebuilds one object per row and resolves
 * the two geometry id columns through the same mappers. It then copies the reference point and the
 * transformation into the implicit geometry. dispose closes the gateway, which commits, re-enables
 * its constraints and closes its connection.
 */
package oracle.spatial.citygml.core.persistence.jdbc.building;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.List;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.ImplicitGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.SurfaceGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.building.BuildingFurniture;
import oracle.spatial.citygml.model.building.impl.BuildingFurnitureImpl;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.ImplicitGeometry;
import oracle.spatial.geometry.JGeometry;

public class BuildingFurnitureMapper {
  
  /**
   * Volatile so that the gateway created under the lock in insert or readFurnitureToRoom is fully
   * visible to other threads.
   */
  private volatile BuildingFurnitureGateway gateway;
  /**
   * Shared mappers passed in by the caller; this class only calls their insert and read.
   */
  private SurfaceGeometryMapper surfaceGeometryMapper;
  private ImplicitGeometryMapper implicitGeometryMapper;
  private ConnectionPool connPool;

  public static BuildingFurnitureMapper getInstance(ConnectionPool connPool, SurfaceGeometryMapper surfaceGeometryMapper, ImplicitGeometryMapper implicitGeometryMapper) throws SQLException
  {
    return new BuildingFurnitureMapper(connPool, surfaceGeometryMapper, implicitGeometryMapper);
  }
  
  private BuildingFurnitureMapper(ConnectionPool connPool, SurfaceGeometryMapper surfaceGeometryMapper, ImplicitGeometryMapper implicitGeometryMapper) throws SQLException
  {
    this.connPool = connPool;
    this.surfaceGeometryMapper = surfaceGeometryMapper;
    this.implicitGeometryMapper = implicitGeometryMapper;
  }
  
  /**
   * Does nothing if the gateway was never created.
   */
  public void dispose() throws SQLException
  {    
    if(this.gateway != null)
    {
      this.gateway.close();
    }
  }
  
  public void insert(BuildingFurniture buildingFurniture) throws DataMapperException
  {
    try 
    {
      if(this.gateway == null)
      {
        synchronized(this)
        {
          if(this.gateway == null)
          {
            this.gateway = BuildingFurnitureGateway.getInstance(this.connPool.getConnection());
          }
        }
      }
         
      // Geometry that already has an id is not inserted again. Both inserts run before the ids are
      // read below, so the foreign key columns get whatever id each geometry holds after its
      // insert.
      if(buildingFurniture.getLod4Geometry() != null && buildingFurniture.getLod4Geometry().getId() == null)
      {
        this.surfaceGeometryMapper.insert(buildingFurniture.getLod4Geometry());
      }

      if(buildingFurniture.getLod4ImplicitGeometry() != null && buildingFurniture.getLod4ImplicitGeometry().getId()== null){
        this.implicitGeometryMapper.insert(buildingFurniture.getLod4ImplicitGeometry());
      }

      // Stays null when there is no lod4 geometry; the gateway binds it through JDBCUtils.setLong.
      Long lod4GeometryId = null;
      if(buildingFurniture.getLod4Geometry() != null)
      {
        lod4GeometryId = buildingFurniture.getLod4Geometry().getId();
      }

      Long lod4ImplicitGeometryId = null;
      if(buildingFurniture.getLod4ImplicitGeometry() != null)
      {
        lod4ImplicitGeometryId = buildingFurniture.getLod4ImplicitGeometry().getId();
      }

      JGeometry implicitGeomRefPoint = buildingFurniture.getLod4ImplicitGeometryReferencePoint();
      String implicitTransformation = buildingFurniture.getLod4ImplicitGeometryTransformation();

      // The furniture id is taken from the object itself; neither this mapper nor the gateway
      // generates one.
      this.gateway.insert(buildingFurniture.getId(), buildingFurniture.getName(), buildingFurniture.getNameCodespace(),
       buildingFurniture.getDescription(), 
       buildingFurniture.getClassType(), buildingFurniture.getFunction(), 
       buildingFurniture.getUsage(), buildingFurniture.getRoomId(), lod4GeometryId, lod4ImplicitGeometryId, 
       implicitGeomRefPoint, implicitTransformation);
    
    } catch (Exception e) {
      // Any failure, from the geometry mappers or from the gateway, is wrapped in one
      // DataMapperException.
      throw new DataMapperException("An error occurred while trying to insert a BuildingFurniture feature into the database.", e);
    }
    
  }
  
  /**
   * Returns null rather than an empty list when there are no rows. A failure is thrown.
   */
  public List<BuildingFurniture> readFurnitureToRoom(long roomId) throws SQLException
  {    
    ResultSet rset = null;
    BuildingFurniture buildingFurniture;
    List<BuildingFurniture> furnitureList = null;
    
    try {
      
      if(this.gateway == null)
      {
        synchronized(this)
        {
          if(this.gateway == null)
          {
            this.gateway = BuildingFurnitureGateway.getInstance(this.connPool.getConnection());
          }
        }
      }
      // Reset to 1 for each row, because the columns are read by position.
      int index = 1;
      // If the query fails, rset is null and rset.next() throws. The catch passes that on.
      rset = this.gateway.readFurnitureToRoom(roomId);
      
      while (rset.next()) 
      {
        index = 1;
        buildingFurniture = new BuildingFurnitureImpl();
        buildingFurniture.setId(rset.getLong(index++));
        buildingFurniture.setName(rset.getString(index++));
        buildingFurniture.setNameCodespace(rset.getString(index++));
        buildingFurniture.setDescription(rset.getString(index++));
        buildingFurniture.setClassType(rset.getString(index++));
        buildingFurniture.setFunction(rset.getString(index++));
        buildingFurniture.setUsage(rset.getString(index++));
        // skip room_id
        index++;
       
        // Column 9, lod4_geometry_id, is read after room_id is skipped. getLong returns 0 for a
        // SQL NULL, so the mapper is asked for id 0 when the furniture has no geometry, and a null
        // result leaves the field unset.
        AbstractGeometry lod4Geometry = this.surfaceGeometryMapper.read(rset.getLong(index++));

        if(lod4Geometry != null)
        {
          buildingFurniture.setLod4Geometry(lod4Geometry);
        } 
        
        // Column 10, the implicit representation id, follows the same rule: a NULL is passed as 0.
        ImplicitGeometry implicitGeometry = this.implicitGeometryMapper.read(rset.getLong(index++));
        if(implicitGeometry != null)
        {
          buildingFurniture.setLod4ImplicitGeometry(implicitGeometry);
        }

        JGeometry lod4ImplicitGeometryReferencePoint = null;
        // Column 11 is the reference point STRUCT, which is converted with loadJS only when it is
        // not NULL.
        Struct struct = (Struct)rset.getObject(index++);

        if(struct != null)
        {
          lod4ImplicitGeometryReferencePoint = JGeometry.loadJS(struct);  
        }

        if(lod4ImplicitGeometryReferencePoint != null){
          buildingFurniture.setLod4ImplicitGeometryReferencePoint(lod4ImplicitGeometryReferencePoint);
        }
        // Column 12 is the transformation string, stored with the setter as it is named.
        buildingFurniture.setLod4ImplicitGeometryTranformation(rset.getString(index++));
        
        // Copies the reference point and the transformation from the furniture row into the
        // implicit geometry, so the geometry carries its placement as well.
        if(implicitGeometry != null){
          implicitGeometry.setReferencePoint(buildingFurniture.getLod4ImplicitGeometryReferencePoint());
          implicitGeometry.setTransformationMatrix(buildingFurniture.getLod4ImplicitGeometryTransformation());
        }
        if(furnitureList == null)
        {
          furnitureList = new ArrayList<>();
        }
        furnitureList.add(buildingFurniture);     
        
      }     
      
    } catch (Exception e) {    
      // Every failure is rethrown as an SQLException, including a null ResultSet and errors from
      // the geometry mappers, with the original exception as the cause.
      throw new SQLException("An error occurred while reading the furniture of a room from the database.", e);
    } finally{
      // Runs on success and on failure, releasing both the ResultSet and the gateway's select
      // statement.
      if(rset != null){
        rset.close();
      }
      if(this.gateway != null){
        this.gateway.closeStatement();
      }
    }
    
    return furnitureList;
    
  }

}

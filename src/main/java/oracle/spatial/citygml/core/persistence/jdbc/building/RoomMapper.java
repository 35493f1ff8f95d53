/*
 * Maps Room objects to and from the database by combining several other mappers with one lazily
 * created RoomGateway. Insert writes the room's city object data, geometry, thematic surfaces,
 * furniture and installations through their mappers, then queues the room row itself in the
 * gateway's batch. Reading queries the room rows of a building and rebuilds each room with its
 * geometry, city object data and child features. The gateway holds one pooled connection from its
 * creation until dispose, which flushes the pending batch, commits, re-enables the room
 * constraints and closes that connection.
 */
package oracle.spatial.citygml.core.persistence.jdbc.building;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.SurfaceGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.building.BuildingFurniture;
import oracle.spatial.citygml.model.building.BuildingInstallation;
import oracle.spatial.citygml.model.building.Room;
import oracle.spatial.citygml.model.building.ThematicSurface;
import oracle.spatial.citygml.model.building.impl.RoomImpl;
import oracle.spatial.citygml.model.core.AbstractGeometry;

/**
 * The Room Mapper.
 * This class provides some methods to perform basic DB operations on the ROOM table.
 */
public class RoomMapper {
    
    /**
     * Supplies the one connection handed to the gateway when it is first needed; nothing else here
     * takes a connection from it.
     */
    private ConnectionPool connPool;
    private SurfaceGeometryMapper geometryMapper;
    private CityObjectMapper cityObjectMapper;
    private ThematicSurfaceMapper thematicSurfaceMapper;
    /**
     * Volatile so the double-checked creation in insert and readRoomsToBuilding hands other
     * threads a fully built gateway; it stays null until the first insert or read.
     */
    private volatile RoomGateway roomGateway;
    private BuildingFurnitureMapper buildingFurnitureMapper;
    private BuildingInstallationMapper buildingInstallationMapper;

    /**
     * Creates a new RoomMapper.
     *
     * @param pool the connection pool
     * @param cityObjectMapper the city object mapper
     * @param geometryMapper the geometry mapper
     * @param thematicSurfaceMapper the thematic Surface Mapper
     * @param buildingFurnitureMapper the building Furniture mapper
     * @param buildingInstallationMapper the building installation mapper
     * @return RoomMapper instance
     */
    public static RoomMapper getInstance(ConnectionPool pool,
                                         CityObjectMapper cityObjectMapper,
                                         SurfaceGeometryMapper geometryMapper,
                                         ThematicSurfaceMapper thematicSurfaceMapper,
                                         BuildingFurnitureMapper buildingFurnitureMapper,
                                         BuildingInstallationMapper buildingInstallationMapper) throws SQLException {
        return new RoomMapper(pool, cityObjectMapper, geometryMapper, thematicSurfaceMapper, buildingFurnitureMapper, buildingInstallationMapper);
    }

    private RoomMapper(ConnectionPool connPool,
                       CityObjectMapper cityObjectMapper,
                       SurfaceGeometryMapper geometryMapper,
                       ThematicSurfaceMapper thematicSurfaceMapper,
                       BuildingFurnitureMapper buildingFurnitureMapper,
                       BuildingInstallationMapper buildingInstallationMapper) throws SQLException {
        this.connPool = connPool;
        this.cityObjectMapper = cityObjectMapper;
        this.geometryMapper = geometryMapper;
        this.thematicSurfaceMapper = thematicSurfaceMapper;
        this.buildingFurnitureMapper = buildingFurnitureMapper;
        this.buildingInstallationMapper = buildingInstallationMapper;
    }

    /**
     * Call once after the last insert. RoomGateway executes its batch only every 1000 rows and
     * commits only in close, so without this the final rows stay uncommitted and the room
     * constraints stay disabled. Does nothing if no gateway was ever created.
     */
    public void dispose() throws SQLException{
        if(roomGateway!= null)
            roomGateway.close();
    }
    
    /**
     * Inserts the given ROOM object into the ROOM table.
     *
     * @param room the ROOM object
     * @throws DataMapperException if an error occurs while inserting the record.
     */
    public void insert(Room room) throws DataMapperException {
        // Any failure, from gateway creation or from a child mapper, is wrapped in a
        // DataMapperException; rows that earlier steps already queued are not undone here.
        try {
            if(roomGateway == null){
                synchronized (this) {
                    // The second check inside the lock stops two threads from each creating a
                    // gateway and each taking a pooled connection.
                    if(roomGateway == null)
                        roomGateway = RoomGateway.getInstance(this.connPool.getConnection());
                }
            }

            // first insert the city object record of the room
            cityObjectMapper.insert(room);

            // insert the Geometry
            if(room.getLod4Geometry() != null)
                this.geometryMapper.insert(room.getLod4Geometry());
            
            // insert thematic surfaces 1) first add the roomId to the thematic surface 2) then insert the thematic surface
            if(room.getThematicSurfaces() != null)
                for(ThematicSurface ts : room.getThematicSurfaces()) {
                    // The surface carries the room's id as its reference to the room, so
                    // room.getId() must already be set at this point.
                    ts.setRoomId(room.getId());
                    this.thematicSurfaceMapper.insert(ts);
                }            
            
             //insert Interior Furniture
            if(room.getInteriorFurniture() != null)
                for(BuildingFurniture bf : room.getInteriorFurniture()) {
                   // Only furniture without an id has its city object row inserted first;
                   // furniture that already has an id skips that call.
                   if(bf.getId() == null)
                       cityObjectMapper.insert(bf);
                   bf.setRoomId(room.getId());
                   this.buildingFurnitureMapper.insert(bf);
                }

            //insert RoomInstallation
            if(room.getRoomInstallations() != null)
                for(BuildingInstallation bi : room.getRoomInstallations()) {
                   // Same rule as for furniture: only installations with a null id go through
                   // cityObjectMapper.insert before being linked to the room.
                   if(bi.getId() == null)
                       cityObjectMapper.insert(bi);
                   bi.setRoomId(room.getId());
                   this.buildingInstallationMapper.insert(bi);
                }

            // and finally insert the ROOM record.
            roomGateway.insert(room.getId(),
                                room.getName(),
                                room.getNameCodespace(),
                                room.getDescription(),
                                room.getClassType(),
                                room.getFunction(),
                                room.getBuildingId(),
                                room.getUsage(),
                                room.getLod4Geometry()== null ? null :room.getLod4Geometry().getId()   );
        }catch(Exception e) {
            throw new DataMapperException("Error inserting a room feature to the database", e);
        }
    }

    /**
     * Returns null, not an empty list, when the building has no rooms. Rows come from SELECT *, so
     * the positional reads below depend on the ROOM table's column order: id, name,
     * name_codespace, description, class, function, usage, building_id, lod4_geometry_id.
     */
    public List<Room> readRoomsToBuilding(long buildingId) throws SQLException{
        List<Room> rooms = null;
        ResultSet rs = null;
        try{
            if(roomGateway == null){
                synchronized (this) {
                    if(roomGateway == null)
                        roomGateway = RoomGateway.getInstance(this.connPool.getConnection());
                }
            }

           // The gateway keeps this query's statement in a field; closeStatement in the finally
           // block releases it.
           rs = roomGateway.readRoomsToBuilding(buildingId);
           if(rs != null)
                while(  rs.next()){
                   Room room = new RoomImpl();
                   int attrIndex = 1;
                   room.setId(rs.getLong(attrIndex++));  // 1 -- ID
                   room.setName(rs.getString(attrIndex++));  // 2 -- NAME
                   room.setNameCodespace(rs.getString(attrIndex++));  // 3 -- NAME_CODESPACE
                   room.setDescription(rs.getString(attrIndex++));
                   room.setClassType(rs.getString(attrIndex++));
                   room.setFunction(rs.getString(attrIndex++));
                   room.setUsage(rs.getString(attrIndex++));
                   // skip BUILDING_ID
                   attrIndex++;
                   // getLong returns 0 for a SQL NULL, so a room without LOD4 geometry passes 0 to
                   // read; the geometry is set only when read returns a non-null result.
                   AbstractGeometry lod4Geom = geometryMapper.read(rs.getLong(attrIndex++));
                   if(lod4Geom != null)
                       room.setLod4Geometry(lod4Geom);
                   // Fills the room's shared city object fields, looked up by the id read from
                   // position 1.
                   cityObjectMapper.addCityObjectData(room);
                    // add the thematicSurfaces
                   List<ThematicSurface>list = thematicSurfaceMapper.readthematicSurfacesToRoom(room.getId());
                   // A null list leaves the room's thematic surfaces unset.
                   if(list != null)
                        room.setThematicSurfaces(list);

                    // add the RoomInstallations
                   List<BuildingInstallation> interiorBis = buildingInstallationMapper.readInstallationsToRoom(room.getId());
                    if(interiorBis != null) {
                        // prepare the city objects
                        for (BuildingInstallation bi : interiorBis) {
                            // Each installation gets its city object data through the same mapper
                            // before the list is attached to the room.
                            cityObjectMapper.addCityObjectData(bi);
                        }                        
                        room.setRoomInstallations(interiorBis);
                    }

                    // add the InteriorFurniture
                    List<BuildingFurniture> interiorBfs = buildingFurnitureMapper.readFurnitureToRoom(room.getId());
                    if(interiorBfs != null) {
                        // prepare the city objects
                        for (BuildingFurniture bf : interiorBfs) {
                            // Furniture is completed the same way as installations before the list
                            // is attached.
                            cityObjectMapper.addCityObjectData(bf);
                        }

                        room.setInteriorFurniture(interiorBfs);
                    }
                   // The list is created only when the first row arrives, which is why a building
                   // without rooms yields null.
                   if(rooms == null)
                       rooms = new ArrayList<Room>();
                   rooms.add(room);
                }
        }catch(Exception e){
            // On any failure the error is passed on to the caller. The
            // finally block still closes the result set and statement.
            throw new SQLException("Error reading the rooms of a building from the database", e);
        }
        finally{
            // Runs on success and on failure alike; the result set is closed before the gateway's
            // statement that produced it.
            if(rs != null)
                rs.close();
            if(roomGateway != null)
                roomGateway.closeStatement();
        }
        return rooms;
    }

   
    
}

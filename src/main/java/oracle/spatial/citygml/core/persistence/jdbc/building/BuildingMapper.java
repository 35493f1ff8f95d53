/*
 * Writes a Building and everything attached to it to the database, and reads a top-level building
 * back with its whole tree of parts. insert handles the LOD geometries, rooms, thematic surfaces,
 * installations, nested parts (by recursion) and address links, and writes the building row itself
 * last; each kind of object goes to the mapper injected for it. readRoot reads one building row by
 * column position and then loads the related objects through the same mappers. Parts come from the
 * recursive getChildBuildings, and setRootBuilding then points every nested part at the top
 * building. The two gateways are created lazily, each on its own pool connection, and are shared
 * by all later calls until dispose closes them.
 */
package oracle.spatial.citygml.core.persistence.jdbc.building;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.SurfaceGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.building.Address;
import oracle.spatial.citygml.model.building.Building;
import oracle.spatial.citygml.model.building.BuildingFactory;
import oracle.spatial.citygml.model.building.BuildingInstallation;
import oracle.spatial.citygml.model.building.Room;
import oracle.spatial.citygml.model.building.ThematicSurface;
import oracle.spatial.geometry.JGeometry;

public class BuildingMapper
{
    private ConnectionPool connPool;
    /**
     * Created on first use by insert, readRoot, getChildBuildings or getAddresses. It is volatile
     * so that the unlocked null check in insert sees a fully constructed gateway.
     */
    private volatile BuildingGateway buildingGateway;
    private volatile AddressToBuildingGateway addressToBuildingGateway;

    private CityObjectMapper cityObjectMapper;
    private SurfaceGeometryMapper surfaceGeometryMapper;
    private ThematicSurfaceMapper thematicSurfaceMapper;
    private RoomMapper roomMapper;
    private BuildingInstallationMapper buildingInstallationMapper;
    private AddressMapper addressMapper;

    /**
     * Used to create the Building instances filled in by readRoot and getChildBuildings.
     */
    private BuildingFactory buildingFactory;

    /**
     * Builds a new mapper on every call; nothing is cached or shared between the returned
     * instances.
     */
    public static BuildingMapper getInstance(ConnectionPool connPool,
            CityObjectMapper cityObjectMapper,
            SurfaceGeometryMapper surfaceGeometryMapper,
            RoomMapper roomMapper,
            ThematicSurfaceMapper thematicSurfaceMapper,
            BuildingInstallationMapper buildingInstallationMapper,
            AddressMapper addressMapper) throws SQLException
    {
        return new BuildingMapper(connPool,
                cityObjectMapper, surfaceGeometryMapper, roomMapper,
                thematicSurfaceMapper, buildingInstallationMapper,
                addressMapper);
    }

    private BuildingMapper(ConnectionPool connPool,
            CityObjectMapper cityObjectMapper,
            SurfaceGeometryMapper surfaceGeometryMapper,
            RoomMapper roomMapper,
            ThematicSurfaceMapper thematicSurfaceMapper,
            BuildingInstallationMapper buildingInstallationMapper,
            AddressMapper addressMapper) throws SQLException
    {
        this.connPool = connPool;
        this.cityObjectMapper = cityObjectMapper;
        this.surfaceGeometryMapper = surfaceGeometryMapper;
        this.roomMapper = roomMapper;
        this.thematicSurfaceMapper = thematicSurfaceMapper;
        this.buildingInstallationMapper = buildingInstallationMapper;
        this.addressMapper = addressMapper;

        buildingFactory = BuildingFactory.getInstance();
    }

    /**
     * Closes only the gateways that were actually created. The injected mappers are not closed
     * here, so their owner must dispose of them separately.
     */
    public void dispose() throws SQLException
    {
        if (buildingGateway != null)
        {
            buildingGateway.close();
        }

        if (addressToBuildingGateway != null)
        {
            addressToBuildingGateway.close();
        }
    }

    /**
     * Writes the geometries first, then the rooms, surfaces, installations, parts and address
     * links, and the building row last. Child objects are stamped with building.getId(), so the
     * building's ID must already be set on entry. Rows written before a failure are not undone
     * here.
     */
    public void insert(Building building) throws DataMapperException
    {
        try
        {
            // Double-checked locking: the outer check avoids taking the lock once both gateways
            // exist, and the inner checks stop two threads that both saw null from each creating a
            // gateway and taking a connection.
            if (buildingGateway == null || addressToBuildingGateway == null)
            {
                synchronized (this)
                {
                    if (buildingGateway == null)
                    {
                        buildingGateway = BuildingGateway.getInstance(connPool.getConnection());
                    }

                    if (addressToBuildingGateway == null)
                    {
                        addressToBuildingGateway = AddressToBuildingGateway.getInstance(connPool.getConnection());
                    }
                }
            }

            // geometry
            if (building.getLod1Geometry() != null)  surfaceGeometryMapper.insert(building.getLod1Geometry());
            // Each LOD geometry that is present is passed to surfaceGeometryMapper before the
            // building row is written. An absent LOD is skipped rather than inserted as empty.
            if (building.getLod2Geometry() != null)  surfaceGeometryMapper.insert(building.getLod2Geometry());
            if (building.getLod3Geometry() != null)  surfaceGeometryMapper.insert(building.getLod3Geometry());
            if (building.getLod4Geometry() != null)  surfaceGeometryMapper.insert(building.getLod4Geometry());

            // rooms
            if (building.getInteriorRooms() != null)
            {
                // Each room receives this building's ID as its building ID immediately before its
                // own insert.
                for (Room room : building.getInteriorRooms())
                {
                    room.setBuildingId(building.getId());
                    roomMapper.insert(room);
                }
            }

            // thematic surfaces
            if (building.getThematicSurfaces() != null)
            {
                for (ThematicSurface thematicSurface : building.getThematicSurfaces())
                {
                    thematicSurface.setBuildingId(building.getId());
                    thematicSurfaceMapper.insert(thematicSurface);
                }
            }

            // building installations
            if (building.getBuildingInstallations() != null)
            {
                for (BuildingInstallation buildingInstallation : building.getBuildingInstallations())
                {
                    if (buildingInstallation.getId() == null)
                    {
                        // no ID has been set for this building installation yet: must insert
                        // CityObject data
                        cityObjectMapper.insert(buildingInstallation);
                    }
                    buildingInstallation.setBuildingId(building.getId());
                    buildingInstallationMapper.insert(buildingInstallation);

                }
            }

            // building parts
            if (building.getBuildingParts() != null)
            {
                for (Building buildingPart : building.getBuildingParts())
                {
                    if (buildingPart.getId() == null)
                    {
                        // no ID has been set for this building part yet: must insert
                        // CityObject data
                        cityObjectMapper.insert(buildingPart);
                    }
                    // Recursion runs the whole insert sequence for the part, including the part's
                    // own parts. Nesting is therefore handled depth first, and every part's row is
                    // written before this building's row.
                    insert(buildingPart);
                }
            }

            // address
            if (building.getAddress() != null)
            {
                // Only addresses without an ID are inserted; every address gets a link row to this
                // building.
                for (Address address : building.getAddress())
                {
                    if (address.getId() == null)
                    {
                        // no ID has been set for this address yet: must insert
                        // address data
                        addressMapper.insert(address);
                    }
                    // One link row is written per list entry, so an address that appears twice in
                    // the list produces two link rows.
                    addressToBuildingGateway.insert(building.getId(), address.getId());
                }
            }

            // building
            buildingGateway.insert(building);
        }
        catch (Exception e)
        {
            // Any exception is wrapped, including a DataMapperException from a nested part's
            // insert, so a failure deep in the part tree arrives wrapped once per level.
            throw new DataMapperException("An exception occurred while mapping a Building object to its corresponding table.", e);
        }
    }

    public void update()
    {
    }

    /**
     * Returns null when no row exists for the ID. Otherwise loads the building with its geometry,
     * installations, thematic surfaces, rooms, nested parts and addresses; exceptions inside are
     * thrown as DataMapperException.
     */
    public Building readRoot(long buildingID) throws DataMapperException, SQLException
    {
        Building building = null;
        ResultSet result = null;
        long t1 = System.currentTimeMillis();

        try
        {
            if (buildingGateway == null || addressToBuildingGateway == null)
            {
                if (buildingGateway == null)
                {
                    buildingGateway = BuildingGateway.getInstance(connPool.getConnection());
                }

                if (addressToBuildingGateway == null)
                {
                    addressToBuildingGateway = AddressToBuildingGateway.getInstance(connPool.getConnection());
                }
            }

            // Only the first row of this result is used.
            result = buildingGateway.getRootBuildingInfo(buildingID);

            if (result != null && result.next())
            {
                // Columns are read by position and must match the select list of
                // getRootBuildingInfo. With positions 4 (envelope) and 5 (second ID) skipped,
                // description is column 6, the storey heights end at 17, the seven Struct columns
                // fill 18 to 24, and the four geometry IDs are 25 to 28.
                int i = 1;
                Struct lod1TerrainIntersection = null;
                Struct lod2TerrainIntersection = null;
                Struct lod3TerrainIntersection = null;
                Struct lod4TerrainIntersection = null;
                Struct lod2MultiCurve = null;
                Struct lod3MultiCurve = null;
                Struct lod4MultiCurve = null;
                
                building = buildingFactory.createBuilding();
                building.setClassId(CityObject.CLASS_ID_BUILDING);

                building.setId(result.getLong(i++)); // ID
                building.setName(result.getString(i++)); // name
                building.setNameCodespace(result.getString(i++)); // name codespace

                i++; // envelope

                // The top building is its own root. Its parts are repointed to it after they are
                // loaded.
                building.setRootBuilding(building); // root building
                i++; // ID
                
                building.setDescription(result.getString(i++)); // description
                building.setClassType(result.getString(i++));  // class type
                building.setFunction(result.getString(i++)); // function
                building.setUsage(result.getString(i++)); // usage
                building.setYearOfConstruction(
                        result.getDate(i++));  // year of construction
                building.setYearOfDemolition(
                        result.getDate(i++));  // year of demolition
                building.setRoofType(result.getString(i++)); // roof type
                // JDBC getDouble and getInt return 0 for SQL NULL, so an unrecorded height or
                // storey count reads back as 0 rather than as absent.
                building.setMeasuredHeight(result.getDouble(i++)); // measured height
                building.setStoreysAboveGround(result.getInt(i++)); // storeys above ground
                building.setStoreysBelowGround(result.getInt(i++));// no. of storeys below ground 
                building.setStoreysHeightsAboveGround(result.getString(i++)); // storey heights above ground
                building.setStoreysHeightsBelowGround(result.getString(i++)); // storey heights below ground

                // Spatial columns arrive as Struct values and JGeometry.loadJS converts them. A
                // NULL column leaves the property unset.
                lod1TerrainIntersection = (Struct)result.getObject(i++); // LOD1 Terrain Intersection
                if (lod1TerrainIntersection != null)
                {
                    building.setLod1TerrainIntersection(JGeometry.loadJS(lod1TerrainIntersection));
                }
                lod2TerrainIntersection = (Struct)result.getObject(i++); // LOD2 Terrain Intersection
                if (lod2TerrainIntersection != null)
                {
                    building.setLod2TerrainIntersection(JGeometry.loadJS(lod2TerrainIntersection));
                }
                lod3TerrainIntersection = (Struct)result.getObject(i++); // LOD3 Terrain Intersection
                if (lod3TerrainIntersection != null)
                {
                    building.setLod3TerrainIntersection(JGeometry.loadJS(lod3TerrainIntersection));
                }
                lod4TerrainIntersection = (Struct)result.getObject(i++); // LOD4 Terrain Intersection
                if (lod4TerrainIntersection != null)
                {
                    building.setLod4TerrainIntersection(JGeometry.loadJS(lod4TerrainIntersection));
                }

                lod2MultiCurve = (Struct)result.getObject(i++); // LOD2 Multi Curve
                if (lod2MultiCurve != null)
                {
                    building.setLod2MultiCurve(JGeometry.loadJS(lod2MultiCurve));
                }

                lod3MultiCurve = (Struct)result.getObject(i++); // LOD3 Multi Curve
                if (lod3MultiCurve != null)
                {
                    building.setLod3MultiCurve(JGeometry.loadJS(lod3MultiCurve));
                }

                lod4MultiCurve = (Struct)result.getObject(i++); // LOD4 Multi Curve
                if (lod4MultiCurve != null)
                {
                    building.setLod4MultiCurve(JGeometry.loadJS(lod4MultiCurve));
                }

                // getLong returns 0 for a NULL geometry ID, so surfaceGeometryMapper.read receives
                // 0 in that case, and the setter gets whatever that call returns.
                building.setLod1Geometry(
                        surfaceGeometryMapper.read(result.getLong(i++))); // LOD1 geometry

                building.setLod2Geometry(
                        surfaceGeometryMapper.read(result.getLong(i++))); // LOD2 geometry

                building.setLod3Geometry(
                        surfaceGeometryMapper.read(result.getLong(i++))); // LOD3 geometry

                building.setLod4Geometry(
                        surfaceGeometryMapper.read(result.getLong(i++))); // LOD4 geometry

                // retrieving building installations
                List<BuildingInstallation> installations =  buildingInstallationMapper.readInstallationsToBuilding(buildingID);

                // A null list leaves the installations unset. Otherwise each installation is
                // completed with its city object data before being attached.
                if (installations != null)
                {
                    for (BuildingInstallation installation : installations)
                    {
                        cityObjectMapper.addCityObjectData(installation);
                    }

                    building.setBuildingInstallations(installations);
                }

                long t2 = System.currentTimeMillis();
                long dt = t2-t1;

                // retrieving thematic surfaces
                building.setThematicSurfaces(
                        thematicSurfaceMapper.readthematicSurfacesToBuilding(
                            building.getId()));

                dt = t2-t1;

                // retrieving rooms
                building.setInteriorRooms(
                        roomMapper.readRoomsToBuilding(building.getId()));

                // getChildBuildings gives each part itself as root, and setRootBuilding then
                // overwrites that at every depth with this building.
                building.setBuildingParts(getChildBuildings(building.getId()));
                setRootBuilding(building.getBuildingParts(), building);
                building.setAddress(getAddresses(building.getId()));
            }
        }
        catch (Exception e)
        {
            // The SQLException thrown by getChildBuildings or getAddresses is wrapped again here,
            // so a part-level failure reaches the caller as a DataMapperException.
            throw new DataMapperException("An exception occurred while reading a Building object from its corresponding table.", e);
        }
        finally
        {
            if (result != null)
            {
                result.close();
            }

            // Both of the gateway's select statements are released after every readRoot call,
            // whether it succeeded or failed: the one for the root row and the one for the
            // children rows.
            if (buildingGateway != null)
            {
                buildingGateway.closeStatement();
                buildingGateway.closeChildrenStatement();
            }
        }

        return building;
    }

    /**
     * Reads the direct parts of a building and recurses into each part's own parts, depth first.
     * Returns null, not an empty list, when there are none. A failure is thrown.
     */
    protected List<Building> getChildBuildings(long parentBuildingID) throws SQLException
    {
        List<Building> children = null;
        ResultSet result = null;

        try
        {
            if (buildingGateway == null || addressToBuildingGateway == null)
            {
                if (buildingGateway == null)
                {
                    buildingGateway = BuildingGateway.getInstance(connPool.getConnection());
                }

                if (addressToBuildingGateway == null)
                {
                    addressToBuildingGateway = AddressToBuildingGateway.getInstance(connPool.getConnection());
                }
            }

            // One row per direct part of the given parent.
            result = buildingGateway.getChildrenBuildingsInfo(parentBuildingID);

            if (result != null)
            {
                while (result.next())
                {
                    Struct lod1TerrainIntersection = null;
                    Struct lod2TerrainIntersection = null;
                    Struct lod3TerrainIntersection = null;
                    Struct lod4TerrainIntersection = null;
                    Struct lod2MultiCurve = null;
                    Struct lod3MultiCurve = null;
                    Struct lod4MultiCurve = null;
                    // The column layout is the same as in readRoot: 28 positions, with 4 and 5
                    // skipped and the four geometry IDs at 25 to 28.
                    int i = 1;
                    
                    Building building = buildingFactory.createBuilding();

                    building.setClassId(CityObject.CLASS_ID_BUILDING);

                    building.setId(result.getLong(i++)); // ID
                    building.setName(result.getString(i++)); // name
                    building.setNameCodespace(result.getString(i++)); // name codespace
                    i++; // envelope
                    
                    // Each part is first set as its own root; readRoot then sets the real root building.
                    building.setRootBuilding(building); // root building
                    
                    i++; // ID

                    building.setDescription(result.getString(i++)); // description
                    building.setClassType(result.getString(i++));  // class type
                    building.setFunction(result.getString(i++)); // function
                    building.setUsage(result.getString(i++)); // usage
                    building.setYearOfConstruction(result.getDate(i++));  // year of construction
                    building.setYearOfDemolition(result.getDate(i++));  // year of demolition

                    building.setRoofType(result.getString(i++)); // roof type

                    building.setMeasuredHeight(result.getDouble(i++)); // measured height

                    building.setStoreysAboveGround(result.getInt(i++)); // storeys above ground
                    building.setStoreysBelowGround(result.getInt(i++)); // storeys below ground

                    building.setStoreysHeightsAboveGround(result.getString(i++)); // storey heights above ground
                    building.setStoreysHeightsBelowGround(result.getString(i++)); // storey heights below ground

                    lod1TerrainIntersection = (Struct)result.getObject(i++); // LOD1 Terrain Intersection Curve
                    if (lod1TerrainIntersection != null)
                    {
                        building.setLod1TerrainIntersection(JGeometry.loadJS(lod1TerrainIntersection));
                    }
                    lod2TerrainIntersection = (Struct)result.getObject(i++); // LOD2 Terrain Intersection Curve
                    if (lod2TerrainIntersection != null)
                    {
                        building.setLod2TerrainIntersection(JGeometry.loadJS(lod2TerrainIntersection));
                    }
                    lod3TerrainIntersection = (Struct)result.getObject(i++); // LOD3 Terrain Intersection Curve
                    if (lod3TerrainIntersection != null)
                    {
                        building.setLod3TerrainIntersection(JGeometry.loadJS(lod3TerrainIntersection));
                    }
                    lod4TerrainIntersection = (Struct)result.getObject(i++); // LOD4 Terrain Intersection Curve
                    if (lod4TerrainIntersection != null)
                    {
                        building.setLod4TerrainIntersection(JGeometry.loadJS(lod4TerrainIntersection));
                    }

                    lod2MultiCurve = (Struct)result.getObject(i++); // LOD2 MultiCurve
                    if (lod2MultiCurve != null)
                    {
                        building.setLod2MultiCurve(JGeometry.loadJS(lod2MultiCurve));
                    }

                    lod3MultiCurve = (Struct)result.getObject(i++); // LOD3 MultiCurve
                    if (lod3MultiCurve != null)
                    {
                        building.setLod3MultiCurve(JGeometry.loadJS(lod3MultiCurve));
                    }

                    lod4MultiCurve = (Struct)result.getObject(i++); // LOD4 MultiCurve
                    if (lod4MultiCurve != null)
                    {
                        building.setLod4MultiCurve(JGeometry.loadJS(lod4MultiCurve));
                    }

                    // retrieving building geometries
                    building.setLod1Geometry(
                            surfaceGeometryMapper.read(result.getLong(i++))); // LOD1 geometry

                    building.setLod2Geometry(
                            surfaceGeometryMapper.read(result.getLong(i++))); // LOD2 geometry

                    building.setLod3Geometry(
                            surfaceGeometryMapper.read(result.getLong(i++))); // LOD3 geometry

                    building.setLod4Geometry(
                            surfaceGeometryMapper.read(result.getLong(i++))); // LOD4 geometry

                    // retrieving building installations
                    List<BuildingInstallation> installations =  buildingInstallationMapper.readInstallationsToBuilding(building.getId());

                    if (installations != null)
                    {
                        for (BuildingInstallation installation : installations)
                        {
                            cityObjectMapper.addCityObjectData(installation);
                        }

                        building.setBuildingInstallations(installations);
                    }

                    // retrieving thematic surfaces
                    building.setThematicSurfaces(
                            thematicSurfaceMapper.readthematicSurfacesToBuilding(building.getId()));

                    // retrieving rooms
                    building.setInteriorRooms(
                            roomMapper.readRoomsToBuilding(building.getId()));

                    // retrieving child building parts
                    building.setBuildingParts(
                            getChildBuildings(building.getId()));

                    // Each part gets its own linked addresses. getAddresses returns null when
                    // there are none.
                    building.setAddress(getAddresses(building.getId()));

                    // Unlike the installations, the part itself is completed with city object data
                    // here before being added to the list.
                    cityObjectMapper.addCityObjectData(building);

                    // The list is created only when the first row arrives, which is why a parent
                    // with no parts yields null.
                    if (children == null)
                    {
                        children = new ArrayList<Building>();
                    }

                    children.add(building);
                }
            }
        }
        catch (Exception e)
        {
            // Every exception, including one from a nested call or from a mapper, becomes a single
            // SQLException, which readRoot then wraps in a DataMapperException.
            throw new SQLException("An exception occurred while reading the parts of a building.", e);
        }
        finally
        {
            if (result != null)
            {
                result.close();
            }

            if (buildingGateway != null)
            {
                buildingGateway.closeChildrenStatement();
            }
        }

        return children;
    }

    /**
     * Collects the addresses linked to a building. Returns null, not an empty list, when there are
     * none; a reading failure is thrown. IDs for which the address mapper returns null are skipped.
     */
    private List<Address> getAddresses(long buildingId) throws SQLException
    {
        List<Address> addresses = null;
        ResultSet result = null;

        try
        {
            // Only the address gateway is needed here, so only that one is created on demand.
            if (addressToBuildingGateway == null)
            {
                addressToBuildingGateway = AddressToBuildingGateway.getInstance(connPool.getConnection());
            }

            // retrieving IDs of addresses, if any, associated with the given building
            result = addressToBuildingGateway.readAddressIDs(buildingId);

            if (result != null)
            {
                // Column 1 of each row holds an address ID, which addressMapper.read resolves to
                // an Address.
                while (result.next())
                {
                    // retrieving address object
                    Address address = addressMapper.read(result.getLong(1));

                    if (address != null)
                    {
                        if (addresses == null)
                        {
                            // A Vector is used here, whose methods are synchronized, while
                            // getChildBuildings collects parts in an ArrayList.
                            addresses = new Vector<Address>();
                        }

                        addresses.add(address);
                    }
                }
            }
        }
        catch (Exception e)
        {
            throw new SQLException("An exception occurred while reading the addresses of a Building object.", e);
        }
        finally
        {
            if (result != null)
            {
                result.close();
            }

            if (addressToBuildingGateway != null)
            {
                // Releases the gateway's select statement after every call, so the next building's
                // lookup starts from a fresh statement.
                addressToBuildingGateway.closeStatement();
            }
        }

        return addresses;
    }

    /**
     * Walks the part tree depth first and gives every part at every depth the same root. For
     * example, with root A, part B and B's part C, both B and C end with A as their root. A null
     * list ends a branch.
     */
    private void setRootBuilding(List<Building> parts, Building root)
    {
        if (parts == null)
        {
            return;
        }

        for (Building part : parts)
        {
            part.setRootBuilding(root);
            setRootBuilding(part.getBuildingParts(), root);
        }
    }
}

/*
 * Stores the city objects of one city model in the database through a set of type-specific
 * mappers, writing on background threads and reading on the caller's thread. The constructor
 * checks the model and calls init, which builds the mappers in dependency order over one shared
 * connection pool, most of them reusing the same surface geometry and city object mappers. insert
 * and resolveXlinks each take a permit from a 300-permit semaphore and queue a task on a 20-thread
 * pool, so callers block once 300 tasks are pending or running. pause or stop drains that pool,
 * and dispose then closes every mapper and finally the pool.
 */
package oracle.spatial.citygml.core.persistence.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import oracle.spatial.citygml.api.CityObjectFilter;
import oracle.spatial.citygml.api.persistence.CityObjectPersistenceManager;
import oracle.spatial.citygml.core.persistence.jdbc.appearance.AppearanceMapper;
import oracle.spatial.citygml.core.persistence.jdbc.building.AddressMapper;
import oracle.spatial.citygml.core.persistence.jdbc.building.BuildingFurnitureMapper;
import oracle.spatial.citygml.core.persistence.jdbc.building.BuildingInstallationMapper;
import oracle.spatial.citygml.core.persistence.jdbc.building.BuildingMapper;
import oracle.spatial.citygml.core.persistence.jdbc.building.OpeningMapper;
import oracle.spatial.citygml.core.persistence.jdbc.building.RoomMapper;
import oracle.spatial.citygml.core.persistence.jdbc.building.ThematicSurfaceMapper;
import oracle.spatial.citygml.core.persistence.jdbc.cityfurniture.CityFurnitureMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMemberMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.ImplicitGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.SurfaceGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.generic.CityObjectGenericAttributeMapper;
import oracle.spatial.citygml.core.persistence.jdbc.generic.GenericCityObjectMapper;
import oracle.spatial.citygml.core.persistence.jdbc.landuse.LandUseMapper;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.core.persistence.jdbc.relief.ReliefComponentMapper;
import oracle.spatial.citygml.core.persistence.jdbc.relief.ReliefFeatureMapper;
import oracle.spatial.citygml.core.persistence.jdbc.transportation.TrafficAreaMapper;
import oracle.spatial.citygml.core.persistence.jdbc.transportation.TransportationComplexMapper;
import oracle.spatial.citygml.core.persistence.jdbc.vegetation.PlantCoverMapper;
import oracle.spatial.citygml.core.persistence.jdbc.vegetation.SolitaryVegetationObjectMapper;
import oracle.spatial.citygml.core.persistence.jdbc.waterbody.WaterBodyMapper;
import oracle.spatial.citygml.core.persistence.jdbc.waterbody.WaterBoundarySurfaceMapper;
import oracle.spatial.citygml.model.CityModel;
import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.appearance.Appearance;
import oracle.spatial.citygml.model.building.Building;
import oracle.spatial.citygml.model.cityfurniture.CityFurniture;
import oracle.spatial.citygml.model.generic.GenericCityObject;
import oracle.spatial.citygml.model.landuse.LandUse;
import oracle.spatial.citygml.model.relief.ReliefComponent;
import oracle.spatial.citygml.model.relief.ReliefFeature;
import oracle.spatial.citygml.model.transportation.TrafficArea;
import oracle.spatial.citygml.model.transportation.TransportationComplex;
import oracle.spatial.citygml.model.vegetation.PlantCover;
import oracle.spatial.citygml.model.vegetation.SolitaryVegetationObject;
import oracle.spatial.citygml.model.waterbody.WaterBody;
import oracle.spatial.citygml.model.waterbody.WaterBoundarySurface;

public class CityObjectJDBCDataSource implements CityObjectPersistenceManager {

    private ConnectionPool connectionPool = null;
    private CityModel cityModelContext = null;
    private CityObjectMapper cityObjectMapper;
    private CityObjectMemberMapper cityObjectMemberMapper;
    private BuildingMapper buildingMapper;
    private SurfaceGeometryMapper surfaceGeometryMapper;
    private RoomMapper roomMapper;
    private BuildingFurnitureMapper buildingFurnitureMapper;
    private ThematicSurfaceMapper thematicSurfaceMapper;
    private ImplicitGeometryMapper implicitGeometryMapper;
    private BuildingInstallationMapper buildingInstallationMapper;
    private OpeningMapper openingMapper;
    private AddressMapper addressMapper;
    private GenericCityObjectMapper genericCityObjectMapper;
    private CityObjectGenericAttributeMapper genericAttributeMapper;
    private TrafficAreaMapper trafficAreaMapper;
    private TransportationComplexMapper transComplexMapper;
    private PlantCoverMapper plantCoverMapper;
    private SolitaryVegetationObjectMapper solitaryVegetationObjectMapper;
    private LandUseMapper landUseMapper;
    private WaterBoundarySurfaceMapper waterBoundarySurfaceMapper;
    private WaterBodyMapper waterBodyMapper;
    private CityFurnitureMapper cityFurnitureMapper;
    private ReliefComponentMapper reliefComponentMapper;
    private ReliefFeatureMapper reliefFeatureMapper;
    private AppearanceMapper appearanceMapper;
    /**
     * Size of every thread pool this class creates, both at construction and when pause replaces
     * the pool.
     */
    private static final int NUMBER_OF_WORKER_THREADS = 20;
    /**
     * Most insert and xlink tasks that may be queued or running at once; the next caller blocks in
     * acquire until one of them finishes.
     */
    private static final int SEMAPHORE_BOUNDARY = 300;
    /**
     * Not final because pause swaps in a new pool after draining the old one; stop does not, so
     * after stop every later submission is rejected.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(NUMBER_OF_WORKER_THREADS);
    /**
     * Each task holds one permit from just before it is queued until its run ends or its
     * submission is rejected.
     */
    final private Semaphore semaphore = new Semaphore(SEMAPHORE_BOUNDARY);
    /**
     * Becomes true only when pause has seen the pool terminate within its wait; nothing in this
     * class sets it back to false.
     */
    private boolean finishedInserting = false;

    /**
     * Fails fast with IllegalArgumentException for a null model or one whose id is 0. Any failure
     * in init, such as a SQLException while building a mapper, is printed and rethrown as
     * IllegalStateException with the original exception as its cause.
     */
    CityObjectJDBCDataSource(CityModel cityModelContext, ConnectionPool connectionPool) {
        if (cityModelContext == null || cityModelContext.getId() == 0)
            throw new IllegalArgumentException("You must provide a valid CityModel context before creating a CityObjectPersistenceManager.");
        this.cityModelContext = cityModelContext;
        this.connectionPool = connectionPool;

        try {
            init();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Sets both flags on the single surface geometry mapper reference that init handed to the
     * other mappers, so every mapper holding that reference works with the same settings; tasks
     * that already ran are not affected.
     */
    public void geometricValidation(boolean validate, boolean importInvalid) {
        surfaceGeometryMapper.setGeometricValidation(validate);
        surfaceGeometryMapper.importInvalidGeometries(importInvalid);
    }

    /**
     * Order matters: each mapper is built after every mapper it takes as an argument, e.g. opening
     * before thematic surface, thematic surface, furniture and installation before room, and room
     * before building. Moving a line above one of its dependencies would pass a still-null field
     * into getInstance.
     */
    public void init() throws SQLException {
        surfaceGeometryMapper = SurfaceGeometryMapper.getInstance(this.connectionPool);
        genericAttributeMapper = CityObjectGenericAttributeMapper.getInstance(this.connectionPool, this.surfaceGeometryMapper);
        // This mapper and the member mapper below are given one Connection taken from the pool
        // here, while the others receive the pool itself.
        cityObjectMapper = CityObjectMapper.getInstance(this.connectionPool.getConnection(), this.genericAttributeMapper);
        cityObjectMemberMapper = CityObjectMemberMapper.getInstance(this.connectionPool.getConnection());
        addressMapper = AddressMapper.getInstance(this.connectionPool);
        openingMapper = OpeningMapper.getInstance(this.connectionPool, this.cityObjectMapper, this.surfaceGeometryMapper, this.addressMapper);
        thematicSurfaceMapper = ThematicSurfaceMapper.getInstance(this.connectionPool, this.cityObjectMapper, this.surfaceGeometryMapper, this.openingMapper);
        implicitGeometryMapper = ImplicitGeometryMapper.getInstance(this.connectionPool, this.surfaceGeometryMapper);
        genericCityObjectMapper = GenericCityObjectMapper.getInstance(this.connectionPool, this.cityObjectMapper, this.surfaceGeometryMapper, this.implicitGeometryMapper);
        buildingFurnitureMapper = BuildingFurnitureMapper.getInstance(this.connectionPool, this.surfaceGeometryMapper, this.implicitGeometryMapper);
        buildingInstallationMapper = BuildingInstallationMapper.getInstance(this.connectionPool, this.surfaceGeometryMapper);
        roomMapper = RoomMapper.getInstance(this.connectionPool, this.cityObjectMapper, this.surfaceGeometryMapper, this.thematicSurfaceMapper, this.buildingFurnitureMapper, this.buildingInstallationMapper);
        buildingMapper = BuildingMapper.getInstance(this.connectionPool, this.cityObjectMapper, this.surfaceGeometryMapper, this.roomMapper, this.thematicSurfaceMapper, this.buildingInstallationMapper, this.addressMapper);
        trafficAreaMapper = TrafficAreaMapper.getInstance(this.connectionPool, this.cityObjectMapper, this.surfaceGeometryMapper);
        transComplexMapper = TransportationComplexMapper.getInstance(this.connectionPool, this.cityObjectMapper, this.surfaceGeometryMapper, this.trafficAreaMapper);
        plantCoverMapper = PlantCoverMapper.getInstance(this.connectionPool, this.cityObjectMapper, this.surfaceGeometryMapper);
        solitaryVegetationObjectMapper = SolitaryVegetationObjectMapper.getInstance(this.connectionPool, this.cityObjectMapper, this.surfaceGeometryMapper, this.implicitGeometryMapper);
        landUseMapper = LandUseMapper.getInstance(this.connectionPool, this.cityObjectMapper, this.surfaceGeometryMapper);
        waterBoundarySurfaceMapper = WaterBoundarySurfaceMapper.getInstance(this.connectionPool, this.cityObjectMapper, this.surfaceGeometryMapper);
        waterBodyMapper = WaterBodyMapper.getInstance(this.connectionPool, this.cityObjectMapper, this.surfaceGeometryMapper, this.waterBoundarySurfaceMapper);
        cityFurnitureMapper = CityFurnitureMapper.getInstance(this.connectionPool, this.cityObjectMapper, this.surfaceGeometryMapper, this.implicitGeometryMapper);
        reliefComponentMapper = ReliefComponentMapper.getInstance(this.connectionPool, this.cityObjectMapper, this.surfaceGeometryMapper);
        reliefFeatureMapper = ReliefFeatureMapper.getInstance(this.connectionPool, this.cityObjectMapper, this.reliefComponentMapper);
        appearanceMapper = AppearanceMapper.getInstance(this.connectionPool);
    }

    /**
     * Call only after pause or stop has drained the executor, because queued insert tasks use
     * these mappers. The pool is closed last, so each mapper's dispose runs while the pool is
     * still open.
     */
    public void dispose() throws SQLException {
        surfaceGeometryMapper.dispose();
        cityObjectMapper.dispose();
        waterBoundarySurfaceMapper.dispose();
        waterBodyMapper.dispose();
        landUseMapper.dispose();
        plantCoverMapper.dispose();
        transComplexMapper.dispose();
        trafficAreaMapper.dispose();
        genericAttributeMapper.dispose();
        cityObjectMemberMapper.dispose();
        addressMapper.dispose();
        buildingMapper.dispose();
        openingMapper.dispose();
        roomMapper.dispose();
        buildingInstallationMapper.dispose();
        thematicSurfaceMapper.dispose();
        implicitGeometryMapper.dispose();
        cityFurnitureMapper.dispose();
        solitaryVegetationObjectMapper.dispose();
        genericCityObjectMapper.dispose();
        buildingFurnitureMapper.dispose();
        reliefComponentMapper.dispose();
        reliefFeatureMapper.dispose();
        appearanceMapper.dispose();
        connectionPool.close();
    }

    /**
     * Shuts the pool down for good: queued tasks still run, but new submissions are rejected, so
     * insert then throws CityObjectPersistenceException and resolveXlinks rethrows the rejection.
     */
    public boolean stop() {
        this.executor.shutdown();
        long start = System.currentTimeMillis();
        try {
            //30 minutes wait before timing out
            this.executor.awaitTermination(30, TimeUnit.MINUTES);
        } catch (Exception e) {
            // An interrupt or other failure during the wait is only printed; the loops below still
            // keep waiting.
            System.out.println(e);
        }
        // shutdown() has already made isShutdown true, so this loop ends at once.
        while (!this.executor.isShutdown()) {
            long now = System.currentTimeMillis();
            // Prints only when the elapsed milliseconds happen to be an exact multiple of 3600000
            // at the moment sampled, e.g. 7200000 prints "Hours elapsed: 2".
            if (((now - start) % 3600000) == 0) System.out.println("Awaiting executor to be shutdown. Hours elapsed: " + (now - start)/3600000);
        }
        // Spins without sleeping and without a time limit until all tasks have ended, so whenever
        // stop returns it returns true.
        while (!this.executor.isTerminated()) {
            long now = System.currentTimeMillis();
            if (((now - start) % 3600000) == 0) System.out.println("Awaiting executor to be terminated. Hours elapsed: " + (now - start)/3600000);
        }
        return this.executor.isTerminated();
    }

    /**
     * Blocks the caller until a permit is free, then queues the write and returns at once;
     * failures inside the write are not reported back to the caller.
     */
    @Override
    public void insert(final CityObject cityObject) throws CityObjectPersistenceException {

        try {
            semaphore.acquire();
        } catch (InterruptedException ex) {
            // No permit was taken, so none is released on this path.
            throw new CityObjectPersistenceException("Couldn't create a task to insert a CityObject: " + cityObject);
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // Appearances get no base city object row and no model membership; every other
                    // object gets both, linked to cityModelContext, before its subtype row is
                    // written.
                    if (!(cityObject instanceof Appearance)) {
                        cityObjectMapper.insert(cityObject);
                        cityObjectMemberMapper.insert(cityObject, cityModelContext);
                    }
                    // The first matching type wins, so a type that is a subtype of an earlier
                    // branch's type is handled by that earlier branch; an object that matches no
                    // branch gets only the base rows written above.
                    if (cityObject instanceof Building) {
                        buildingMapper.insert((Building) cityObject);
                    } else if (cityObject instanceof GenericCityObject) {
                        genericCityObjectMapper.insert((GenericCityObject) cityObject);
                    } else if (cityObject instanceof TrafficArea) {
                        trafficAreaMapper.insert((TrafficArea) cityObject, null);
                    } else if (cityObject instanceof TransportationComplex) {
                        transComplexMapper.insert((TransportationComplex) cityObject);
                    } else if (cityObject instanceof PlantCover) {
                        plantCoverMapper.insert((PlantCover) cityObject);
                    } else if (cityObject instanceof SolitaryVegetationObject) {
                        solitaryVegetationObjectMapper.insert((SolitaryVegetationObject) cityObject);
                    } else if (cityObject instanceof LandUse) {
                        landUseMapper.insert((LandUse) cityObject);
                    } else if (cityObject instanceof WaterBoundarySurface) {
                        waterBoundarySurfaceMapper.insert((WaterBoundarySurface) cityObject);
                    } else if (cityObject instanceof WaterBody) {
                        waterBodyMapper.insert((WaterBody) cityObject);
                    } else if (cityObject instanceof CityFurniture) {
                        cityFurnitureMapper.insert((CityFurniture) cityObject);
                    } else if (cityObject instanceof ReliefComponent) {
                        reliefComponentMapper.insert((ReliefComponent)cityObject);
                    } else if (cityObject instanceof ReliefFeature) {
                        reliefFeatureMapper.insert((ReliefFeature) cityObject);
                    } else if (cityObject instanceof Appearance) {
                        appearanceMapper.insert((Appearance) cityObject);
                    }

                    // Nested appearances are tied to the id the object carries after the inserts
                    // above and are written through the same appearance mapper.
                    if (cityObject.getAppearance() != null) {
                        for (Appearance app : cityObject.getAppearance()) {
                            app.setCityObjectID(cityObject.getId());
                            appearanceMapper.insert(app);
                        }
                    }
                } catch (DataMapperException ex) {
                    System.out.println("An error occurred while inserting a CityObject instance: " + cityObject);
                    ex.printStackTrace();
                } finally {
                    semaphore.release();
                }
            }
        };
        try {
            this.executor.execute(task);
        } catch (RejectedExecutionException ex) {
            semaphore.release();
            throw new CityObjectPersistenceException("Couldn't create a task to insert a CityObject: " + cityObject);
        }
    }

    @Override
    public void update(CityObject cityObject) {
    }

    @Override
    public List<CityObject> writeList(List<CityObject> list) {
        return null;
    }

    @Override
    public void delete(long id) {
    }

    @Override
    public void deleteList(List<Long> list) {
    }

    @Override
    public CityObject read(long id) {
        return null;
    }

    /**
     * Dispatches on the numeric class id, and several ids share one mapper. Afterwards the base
     * city object data and appearances are added; an appearance (50) is returned as read. Any
     * exception is passed on as an IllegalStateException. An unknown id or a null classId ends with null.
     */
    @Override
    public CityObject read(Integer classId, long id) {
        CityObject cityObject = null;

        if (classId == null) {
            return null;
        }
        try {
            switch (classId){
                // Raster ids leave cityObject null, so the null check below returns null.
                case CityObject.CLASS_ID_RASTER:
                    break;
                case CityObject.CLASS_ID_GENERIC_CITY_OBJECT:
                    cityObject = this.genericCityObjectMapper.read(id);
                    break;
                case CityObject.CLASS_ID_BUILDING:
                    cityObject = this.buildingMapper.readRoot(id);
                    break;
                case CityObject.CLASS_ID_TRAFFIC_AREA:
                case CityObject.CLASS_ID_AUXILIARY_TRAFFIC_AREA:
                    cityObject = this.trafficAreaMapper.read(id);
                    break;
                case CityObject.CLASS_ID_TRANSPORTATION_COMPLEX:
                case CityObject.CLASS_ID_TRACK:
                case CityObject.CLASS_ID_RAILWAY:
                case CityObject.CLASS_ID_ROAD:
                case CityObject.CLASS_ID_SQUARE:
                    cityObject = this.transComplexMapper.read(id);
                    break;
                case CityObject.CLASS_ID_PLANT_COVER:
                    cityObject = this.plantCoverMapper.read(id);
                    break;
                case CityObject.CLASS_ID_SOLITARY_VEGETATION_OBJECT:
                    cityObject = this.solitaryVegetationObjectMapper.read(id);
                    break;
                case CityObject.CLASS_ID_LAND_USE:
                    cityObject = this.landUseMapper.read(id);
                    break;
                case CityObject.CLASS_ID_WATER_SURFACE:
                case CityObject.CLASS_ID_WATER_CLOSURE_SURFACE:
                case CityObject.CLASS_ID_WATER_GROUND_SURFACE:
                    cityObject = this.waterBoundarySurfaceMapper.read(id);
                    break;
                case CityObject.CLASS_ID_WATER_BODY:
                    cityObject = this.waterBodyMapper.read(id);
                    break;
                case CityObject.CLASS_ID_CITY_FURNITURE:
                    cityObject = this.cityFurnitureMapper.read(id);
                    break;
                case CityObject.CLASS_ID_RELIEF_COMPONENT:
                    cityObject = this.reliefComponentMapper.read(id);
                    break;
                case CityObject.CLASS_ID_RELIEF_FEATURE:
                    cityObject = this.reliefFeatureMapper.read(id);
                    break;
                case CityObject.CLASS_ID_APPEARANCE:
                    // An appearance has no city object row; its id is one of the appearance table.
                    return this.appearanceMapper.read(id);
                default:
                    System.out.println("Class ID not found at the city object jdbc datasource.");
            }
            if (cityObject == null) {
                return null;
            }
            // Base city object columns are filled in after the subtype read, for the same id, and
            // the appearances are then looked up by the object's id.
            this.cityObjectMapper.addCityObjectData(cityObject);
            cityObject.setAppearance(this.appearanceMapper.readToCityObject(cityObject.getId()));
        } catch (Exception ex) {
            throw new IllegalStateException("Couldn't read the city object " + id, ex);
        }
        return cityObject;
    }

    @Override
    public List<CityObject> readList(List<Long> list) {
        return null;
    }

    @Override
    public List<CityObject> readList(CityObjectFilter cof) {
        return null;
    }

    /**
     * Unlike stop, this waits at most 10 minutes. If every queued task has ended, it marks
     * inserting as finished and installs a fresh pool, so later insert and resolveXlinks calls are
     * accepted again.
     */
    public boolean pause() {
        this.executor.shutdown();
        try {
            //10 minutes wait before timing out
            if(this.executor.awaitTermination(10, TimeUnit.MINUTES)){
                this.finishedInserting = true;
                this.executor = Executors.newFixedThreadPool(NUMBER_OF_WORKER_THREADS);
                return true;
            }
            // On timeout the old, shut-down pool stays assigned, so later submissions are rejected
            // while its remaining tasks keep running.
            System.out.println("Thread interrupted after 10 minutes.");
        } catch (Exception e) {
            // An interrupt during the wait lands here and also leads to a false result.
            System.out.println(e);
        }
        return false;
    }

    /**
     * Queues one task that resolves xlinks in the surface geometry mapper. Nothing here orders it
     * after pending inserts, so with 20 threads it can run beside them unless pause has drained
     * the pool first.
     */
    public void resolveXlinks() {
        try {
            semaphore.acquire();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
            // The interrupt flag is restored and no task is queued.
            Thread.currentThread().interrupt();
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    surfaceGeometryMapper.resolveXlinks();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    semaphore.release();
                }
            }
        };
        try {
            this.executor.execute(task);
        } catch (RejectedExecutionException ex) {
            // Returns the permit before rethrowing the RejectedExecutionException unchanged,
            // whereas insert converts it to CityObjectPersistenceException.
            semaphore.release();
            throw ex;
        }
    }

    public boolean finishedInserting() {
        return this.finishedInserting;
    }

    /**
     * Queries run on the caller's thread, outside the executor, so objects whose insert tasks are
     * still queued are not yet written; drain the pool with pause first to see all of them.
     */
    public ResultSet getObjectsInfo(long modelId) throws GatewayException, SQLException{
        return cityObjectMapper.readCityObjects(modelId);
    }

    public ResultSet getObjectsInfo(long from, Long to) throws GatewayException, SQLException {
        return cityObjectMapper.readCityObject(from, to);
    }

    /**
     * Each mapper is skipped while its field is null. Call this only after the ResultSets from
     * getObjectsInfo and getAppearancesInfo have been read, since they came from these same two
     * mappers.
     */
    public void closeStatements() throws SQLException {
        if(this.cityObjectMapper != null) this.cityObjectMapper.closeCityObjectsStatement();
        if(this.appearanceMapper != null) this.appearanceMapper.closeStatement();
    }

    public ResultSet getAppearancesInfo(long modelId) throws GatewayException, SQLException{
        return this.appearanceMapper.readAppearances(modelId);
    }
}

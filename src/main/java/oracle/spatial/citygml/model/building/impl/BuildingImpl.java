package oracle.spatial.citygml.model.building.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import oracle.spatial.citygml.model.building.Address;
import oracle.spatial.citygml.model.building.Building;
import oracle.spatial.citygml.model.building.BuildingInstallation;
import oracle.spatial.citygml.model.building.Room;
import oracle.spatial.citygml.model.building.ThematicSurface;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.SurfaceDescriptor;
import oracle.spatial.geometry.JGeometry;

/**
 * Plain holder for a Building or building part. Apart from the xlink helpers at the end, each
 * accessor only reads or writes its field, with no validation, so any value may be null.
 */
public class BuildingImpl extends Building {

  /**
   * Aggregation link to the parent building if this building is a building part.
   */
  private Building parentBuilding;
  /**
   * Aggregation link to the root building (if this building is a building part)
   * or to the building itself, if this building is a building.
   */
  private Building rootBuilding;
  /**
   * Indicates the class of features specified by a more concrete type.
   */
  private String classType;
  /**
   * Indicates the function of an object in a more precise way.
   */
  private String function;
  /**
   * Indicates the usage of an object in a more precise way.
   */
  private String usage;
  /**
   * The year the building was initially built. 
   * This value is stored as a dateTime value.
   */
  private Date yearOfConstruction;
  /**
   * The year the building was demolished. 
   * This value is stored as a dateTime value.
   */
  private Date yearOfDemolition;
  /**
   * Indicates the roof type (e. g., “gabled roof”).
   */
  private String roofType;
  /**
   * The total height of the building.
   */
  private Double measuredHeight;
  /**
   *  Number of storeys above ground.
   */
  private Integer storeysAboveGround;
  /**
   * Number of storeys below ground.
   */
  private Integer storeysBelowGround;
  /**
   * An ordered list containing the heights of all storeys above the ground 
   * floor. These heights are given as double values (feet or meters).
   */
  private String storeysHeightsAboveGround;
  /**
   * An ordered list containing the heights of all storeys below the ground 
   * floor, positive heighs indicate the lower limit, negative the upper limit 
   * of the storey. These heights are given as double values (feet or meters).
   */
  private String storeysHeightBelowGround;

  // LOD and geometries
  
  /**
   * 3D line geometry indicating where the building intersects the terrain.
   */
  private JGeometry lod1TerrainIntersection;
  /**
   * 3D line geometry indicating where the building intersects the terrain.
   */
  private JGeometry lod2TerrainIntersection;
  /**
   * 3D line geometry indicating where the building intersects the terrain.
   */
  private JGeometry lod3TerrainIntersection;
  /**
   * 3D line geometry indicating where the building intersects the terrain.
   */
  private JGeometry lod4TerrainIntersection;
  
  /**
   * 2D multi curve representing the ground plan of the building.
   * (The ground plan is always a horizontal projection to the ground of an 
   * exterior level 2-5 building model.)
   */
  private JGeometry lod2MultiCurve;
  /**
   * 2D multi curve representing the ground plan of the building.
   * (The ground plan is always a horizontal projection to the ground of an 
   * exterior level 2-5 building model.)
   */
  private JGeometry lod3MultiCurve;
  /**
   * 2D multi curve representing the ground plan of the building.
   * (The ground plan is always a horizontal projection to the ground of an 
   * exterior level 2-5 building model.)
   */
  private JGeometry lod4MultiCurve;
  
  /**
   * It can be a simple solid, MultiSurface or a CompositeSurface.
   */
  private AbstractGeometry lod1Geometry;
  /**
   * It can be a simple solid, MultiSurface or a CompositeSurface.
   */
  private AbstractGeometry lod2Geometry;
  /**
   * It can be a simple solid, MultiSurface or a CompositeSurface.
   */
  private AbstractGeometry lod3Geometry;
  /**
   * It can be a simple solid, MultiSurface or a CompositeSurface.
   */
  private AbstractGeometry lod4Geometry;

  /**
   * These lists stay null until their setters are called. The setters keep the caller's list
   * reference rather than a copy, so later changes to that list show up here.
   */
  private List<BuildingInstallation> buildingInstallations;
  private List<ThematicSurface> thematicSurfaces;
  private List<Room> interiorRooms;
  private List<Building> buildingParts;
  private List<Address> buildingAddresses;
  /**
   * Indicates if this feature has Xlinks.
   */
  private boolean hasXlinks = false;
  /**
   * Number of vertices of the xlink geometries collected so far.
   */
  private int currentVertices = 0;

  /**
   * Constructor.
   */
  public BuildingImpl() {
    super();
  }

  /**
   * Sets if this feature has Xlinks.
   * @param hasXlinks boolean indicating if this feature has xlinks
   */
  public void setXlinks(final boolean hasXlinks) {
    // Defaults to false. Nothing in this class derives it from the collected xlink geometries.
    this.hasXlinks = hasXlinks;
  }

  /**
   * Indicates if this feature has Xlinks.
   * @return a boolean indicating if this feature has xlinks
   */
  public boolean hasXlinks() {
    return hasXlinks;
  }

  public Building getParentBuilding() {
    return parentBuilding;
  }

  /**
   * Parent and root are set independently. Nothing here keeps rootBuilding consistent with
   * parentBuilding, so callers must set both.
   */
  public void setParentBuilding(final Building parentBuilding) {
    this.parentBuilding = parentBuilding;
  }

  public Building getRootBuilding() {
    return rootBuilding;
  }

  public void setRootBuilding(final Building rootBuilding) {
    this.rootBuilding = rootBuilding;
  }

  public String getClassType() {
    return classType;
  }

  public void setClassType(final String classType) {
    this.classType = classType;
  }

  public String getFunction() {
    return function;
  }

  public void setFunction(final String function) {
    this.function = function;
  }

  public String getUsage() {
    return usage;
  }

  public void setUsage(final String usage) {
    this.usage = usage;
  }

  public Date getYearOfConstruction() {
    return yearOfConstruction;
  }

  public void setYearOfConstruction(final Date yearOfConstruction) {
    this.yearOfConstruction = yearOfConstruction;
  }

  public Date getYearOfDemolition() {
    return yearOfDemolition;
  }

  public void setYearOfDemolition(final Date yearOfDemolition) {
    this.yearOfDemolition = yearOfDemolition;
  }

  public String getRoofType() {
    return roofType;
  }

  public void setRoofType(final String roofType) {
    this.roofType = roofType;
  }

  /**
   * The numeric attributes are boxed, so null marks a value that was never set, as distinct from
   * zero.
   */
  public Double getMeasuredHeight() {
    return measuredHeight;
  }

  public void setMeasuredHeight(final Double measuredHeight) {
    this.measuredHeight = measuredHeight;
  }

  public Integer getStoreysAboveGround() {
    return storeysAboveGround;
  }

  public void setStoreysAboveGround(final Integer storeysAboveGround) {
    this.storeysAboveGround = storeysAboveGround;
  }

  public Integer getStoreysBelowGround() {
    return storeysBelowGround;
  }

  public void setStoreysBelowGround(final Integer storeysBelowGround) {
    this.storeysBelowGround = storeysBelowGround;
  }

  public String getStoreysHeightsAboveGround() {
    return storeysHeightsAboveGround;
  }

  public void setStoreysHeightsAboveGround(final String storeysHeightsAboveGround) {
    this.storeysHeightsAboveGround = storeysHeightsAboveGround;
  }

  /**
   * Reads the storeysHeightBelowGround field, which holds the heights as an unparsed String.
   */
  public String getStoreysHeightsBelowGround() {
    return storeysHeightBelowGround;
  }

  public void setStoreysHeightsBelowGround(final String storeysHeightBelowGround) {
    this.storeysHeightBelowGround = storeysHeightBelowGround;
  }

  public JGeometry getLod1TerrainIntersection() {
    return lod1TerrainIntersection;
  }

  public void setLod1TerrainIntersection(
      final JGeometry lod1TerrainIntersection) {
    this.lod1TerrainIntersection = lod1TerrainIntersection;
  }

  public JGeometry getLod2TerrainIntersection() {
    return lod2TerrainIntersection;
  }

  public void setLod2TerrainIntersection(
      final JGeometry lod2TerrainIntersection) {
    this.lod2TerrainIntersection = lod2TerrainIntersection;
  }

  public JGeometry getLod3TerrainIntersection() {
    return lod3TerrainIntersection;
  }

  public void setLod3TerrainIntersection(
      final JGeometry lod3TerrainIntersection) {
    this.lod3TerrainIntersection = lod3TerrainIntersection;
  }

  public JGeometry getLod4TerrainIntersection() {
    return lod4TerrainIntersection;
  }

  public void setLod4TerrainIntersection(
      final JGeometry lod4TerrainIntersection) {
    this.lod4TerrainIntersection = lod4TerrainIntersection;
  }

  public JGeometry getLod2MultiCurve() {
    return lod2MultiCurve;
  }

  public void setLod2MultiCurve(final JGeometry lod2MultiCurve) {
    this.lod2MultiCurve = lod2MultiCurve;
  }

  public JGeometry getLod3MultiCurve() {
    return lod3MultiCurve;
  }

  public void setLod3MultiCurve(final JGeometry lod3MultiCurve) {
    this.lod3MultiCurve = lod3MultiCurve;
  }

  public JGeometry getLod4MultiCurve() {
    return lod4MultiCurve;
  }

  public void setLod4MultiCurve(final JGeometry lod4MultiCurve) {
    this.lod4MultiCurve = lod4MultiCurve;
  }

  // Geometries

  public AbstractGeometry getLod1Geometry() {
    return lod1Geometry;
  }

  public void setLod1Geometry(final AbstractGeometry lod1Geometry) {
    this.lod1Geometry = lod1Geometry;
  }

  public AbstractGeometry getLod2Geometry() {
    return lod2Geometry;
  }

  public void setLod2Geometry(final AbstractGeometry lod2Geometry) {
    this.lod2Geometry = lod2Geometry;
  }

  public AbstractGeometry getLod3Geometry() {
    return lod3Geometry;
  }

  public void setLod3Geometry(final AbstractGeometry lod3Geometry) {
    this.lod3Geometry = lod3Geometry;
  }

  public AbstractGeometry getLod4Geometry() {
    return lod4Geometry;
  }

  public void setLod4Geometry(final AbstractGeometry lod4Geometry) {
    this.lod4Geometry = lod4Geometry;
  }

  public List<BuildingInstallation> getBuildingInstallations() {
    return buildingInstallations;
  }

  public void setBuildingInstallations(
      final List<BuildingInstallation> buildingInstallations) {
    this.buildingInstallations = buildingInstallations;
  }

  public List<ThematicSurface> getThematicSurfaces() {
    return thematicSurfaces;
  }

  public void setThematicSurfaces(final List<ThematicSurface> thematicSurfaces) {
    this.thematicSurfaces = thematicSurfaces;
  }

  public List<Room> getInteriorRooms() {
    return interiorRooms;
  }

  public void setInteriorRooms(final List<Room> interiorRooms) {
    this.interiorRooms = interiorRooms;
  }

  public List<Building> getBuildingParts() {
    return buildingParts;
  }

  public void setBuildingParts(final List<Building> buildingParts) {
    this.buildingParts = buildingParts;
  }

  /**
   * Returns the whole address list stored by setAddress, which may be null.
   */
  public List<Address> getAddress() {
    return buildingAddresses;
  }

  public void setAddress(final List<Address> buildingAddresses) {
    this.buildingAddresses = buildingAddresses;
  }

  @Override
  public void addXlinkGeometry(final AbstractGeometry geometry) {
    // geometries is inherited and created lazily on the first call. Every call appends, so a
    // geometry added twice is kept twice.
    if (geometries == null) {
      geometries = new ArrayList<AbstractGeometry>();
    }
    geometries.add(geometry);
  }
  
  @Override
  public boolean addXlinkHash(AbstractGeometry geometry) {
    // The limit is checked before the geometry is counted, so one geometry can push the total past
    // getMaxVertices(). With a max of 1000 and 990 vertices counted, a 50-point geometry is still
    // accepted (total 1040). Only the next call returns false.
    if (currentVertices < getMaxVertices()) {
      if (xlinksHashmap == null) {
        xlinksHashmap = new HashMap<>();
      }
      // The geometry is both key and value. Adding a geometry equal to one already stored replaces
      // that entry, yet its points are still added to currentVertices again.
      xlinksHashmap.put(geometry,geometry);
      // getJGeometry() must not return null here. If it does, this throws a NullPointerException
      // after the entry has already been stored.
      currentVertices += geometry.getJGeometry().getNumPoints();
      return true;
    } else {
      return false; // Too many vertices, this is our current batch LIMIT
    }
  }
  
  /**
   * This overload stores nothing and always returns true, so every SurfaceDescriptor is reported
   * as accepted and currentVertices is not touched.
   */
  public boolean  addXlinkHash(SurfaceDescriptor co) {
    return true; // Not needed in this model
  }
}

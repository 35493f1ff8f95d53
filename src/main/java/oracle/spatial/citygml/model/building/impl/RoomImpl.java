package oracle.spatial.citygml.model.building.impl;

import java.util.List;

import oracle.spatial.citygml.model.building.BuildingFurniture;
import oracle.spatial.citygml.model.building.BuildingInstallation;
import oracle.spatial.citygml.model.building.Room;
import oracle.spatial.citygml.model.building.ThematicSurface;
import oracle.spatial.citygml.model.core.AbstractGeometry;

/**
 * Plain holder for a Room. The accessors only read or write fields, and the list setters keep the
 * caller's list rather than a copy.
 */
public class RoomImpl extends Room {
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
   * Repeat if in multiple buildings.
   */
  private long buildingId;

  /**
   * A Room can have an exterior shell, modeled by a solid or MultiSurface.
   */
  private AbstractGeometry lod4Geometry;
 
  /**
   * These lists are null until set. Code reading them must check for null rather than expect an
   * empty list.
   */
  private List<ThematicSurface> thematicSurfaces;
  private List<BuildingFurniture> interiorFurniture;
  private List<BuildingInstallation> roomInstallations;
  /**
   * Constructor.
   */
  public RoomImpl() {
    super();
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

  /**
   * buildingId is a primitive long, so this returns 0 until setBuildingId is called and is never
   * null, unlike the Long ids of ThematicSurfaceImpl.
   */
  public long getBuildingId() {
    return buildingId;
  }

  public void setBuildingId(final long buildingId) {
    this.buildingId = buildingId;
  }

  public AbstractGeometry getLod4Geometry() {
    return lod4Geometry;
  }

  public void setLod4Geometry(final AbstractGeometry lod4Geometry) {
    this.lod4Geometry = lod4Geometry;
  }
  
  public List<ThematicSurface> getThematicSurfaces() {
    return thematicSurfaces;
  }

  public void setThematicSurfaces(List<ThematicSurface> thematicSurfaces) {
    this.thematicSurfaces = thematicSurfaces;
  }

  public List<BuildingFurniture> getInteriorFurniture() {
    return interiorFurniture;
  }

  public void setInteriorFurniture(List<BuildingFurniture> interiorFurniture) {
    this.interiorFurniture = interiorFurniture;
  }

  public List<BuildingInstallation> getRoomInstallations() {
    return roomInstallations;
  }

  public void setRoomInstallations(
      List<BuildingInstallation> roomInstallations) {
    this.roomInstallations = roomInstallations;
  }
}

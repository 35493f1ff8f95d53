package oracle.spatial.citygml.model.building.impl;

import oracle.spatial.citygml.model.building.BuildingInstallation;
import oracle.spatial.citygml.model.core.AbstractGeometry;

/**
 * Plain holder for a BuildingInstallation (outer) or IntBuildingInstallation (inner). The
 * accessors only read or write fields.
 */
public class BuildingInstallationImpl extends BuildingInstallation {

  /**
   * Reference to the building this installation belongs to; null until set.
   */
  private Long buildingId;
  /**
   * Reference to the room this installation belongs to; null until set.
   */
  private Long roomId;
  /**
   * True for an outer BuildingInstallation, false for an IntBuildingInstallation.
   */
  private boolean external;
  private String classType;
  private String function;
  private String usage;
  private AbstractGeometry lod2Geometry;
  private AbstractGeometry lod3Geometry;
  private AbstractGeometry lod4Geometry;

  /**
   * Constructor.
   */
  public BuildingInstallationImpl() {
    super();
  }

  @Override
  public Long getBuildingId() {
    return buildingId;
  }

  @Override
  public void setBuildingId(final long buildingId) {
    this.buildingId = buildingId;
  }

  @Override
  public Long getRoomId() {
    return roomId;
  }

  @Override
  public void setRoomId(final long roomId) {
    this.roomId = roomId;
  }

  @Override
  public boolean isExternal() {
    return external;
  }

  @Override
  public void setExternal(final boolean external) {
    this.external = external;
  }

  @Override
  public String getClassType() {
    return classType;
  }

  @Override
  public void setClassType(final String classType) {
    this.classType = classType;
  }

  @Override
  public String getFunction() {
    return function;
  }

  @Override
  public void setFunction(final String function) {
    this.function = function;
  }

  @Override
  public String getUsage() {
    return usage;
  }

  @Override
  public void setUsage(final String usage) {
    this.usage = usage;
  }

  @Override
  public AbstractGeometry getLod2Geometry() {
    return lod2Geometry;
  }

  @Override
  public void setLod2Geometry(final AbstractGeometry lod2Geometry) {
    this.lod2Geometry = lod2Geometry;
  }

  @Override
  public AbstractGeometry getLod3Geometry() {
    return lod3Geometry;
  }

  @Override
  public void setLod3Geometry(final AbstractGeometry lod3Geometry) {
    this.lod3Geometry = lod3Geometry;
  }

  @Override
  public AbstractGeometry getLod4Geometry() {
    return lod4Geometry;
  }

  @Override
  public void setLod4Geometry(final AbstractGeometry lod4Geometry) {
    this.lod4Geometry = lod4Geometry;
  }
}

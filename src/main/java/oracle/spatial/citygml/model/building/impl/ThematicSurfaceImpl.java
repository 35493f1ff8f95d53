package oracle.spatial.citygml.model.building.impl;

import java.util.List;

import oracle.spatial.citygml.model.building.Opening;
import oracle.spatial.citygml.model.building.ThematicSurface;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.MultiSurface;

/**
 * Plain holder for a ThematicSurface. The accessors only read or write fields, and the openings
 * setter keeps the caller's list.
 */
public class  ThematicSurfaceImpl extends ThematicSurface {

  /**
   * The feature type of this object (e.g. FEATUREGROUNDSURFACE, FEATUREWALLSURFACE, FEATUREROOFSURFACE).
   */
  private String type;
  /**
   * Repeat if its in multiple buildings.
   */
  private Long buildingId;
  /**
   * Repeat if its in multiple rooms.
   */
  private Long roomId;
  /**
   * The 2D-geometry is only filled for ground surfaces, where only the 
   * LOD2_MULTI_CURVE geometry is already a 2.5D (not a true 3D) geometry.
   */
  private MultiSurface lod2MultiSurface;
  /**
   * True 3D geometry.
   */
  private MultiSurface lod3MultiSurface;
  /**
   * True 3D geometry.
   */
  private MultiSurface lod4MultiSurface;
  /**
   * Relations to all contained openings (e.g. doors or windows).
   */
  private List<Opening> openings;
  
  /**
   * Constructor.
   */
  public ThematicSurfaceImpl() {
    super();
  }
  
  public String getType() {
    return type;
  }

  public void setType(final String type) {
    this.type = type;
  }

  /**
   * Both ids are boxed Longs, so they read as null until set. The setters take a primitive long,
   * so they cannot clear an id back to null.
   */
  public Long getBuildingId() {
    return buildingId;
  }

  public void setBuildingId(final long buildingId) {
    this.buildingId = buildingId;
  }

  public Long getRoomId() {
    return roomId;
  }

  public void setRoomId(final long roomId) {
    this.roomId = roomId;
  }

  /**
   * The getter is typed as AbstractGeometry while the setter only accepts a MultiSurface, so
   * callers needing the MultiSurface type must cast.
   */
  public AbstractGeometry getLod2MultiSurface() {
    return lod2MultiSurface;
  }

  public void setLod2MultiSurface(final MultiSurface lod2MultiSurface) {
    this.lod2MultiSurface = lod2MultiSurface;
  }

  public MultiSurface getLod3MultiSurface() {
    return lod3MultiSurface;
  }

  public void setLod3MultiSurface(final MultiSurface lod3MultiSurface) {
    this.lod3MultiSurface = lod3MultiSurface;
  }

  public MultiSurface getLod4MultiSurface() {
    return lod4MultiSurface;
  }

  public void setLod4MultiSurface(final MultiSurface lod4MultiSurface) {
    this.lod4MultiSurface = lod4MultiSurface;
  }

  public List<Opening> getOpenings() {
    return openings;
  }

  public void setOpenings(List<Opening> openings) {
    this.openings = openings;
  }
}

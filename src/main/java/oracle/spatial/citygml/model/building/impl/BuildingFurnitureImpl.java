package oracle.spatial.citygml.model.building.impl;

import oracle.spatial.citygml.model.building.BuildingFurniture;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.ImplicitGeometry;
import oracle.spatial.geometry.JGeometry;

/**
 * Plain holder for a BuildingFurniture feature. Every accessor only reads or writes one field,
 * with no validation or copying, so null is accepted everywhere and references are shared with the
 * caller.
 */
public class BuildingFurnitureImpl extends BuildingFurniture {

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
   * Reference to the rooms in which this the BuildingFurniture object is located.
   */
  private Long roomId;

  /**
   * LOD4 representations of the geometry of the BuildingFurniture object.
   */
  private AbstractGeometry lod4Geometry;

  // The following two parameters (reference point and transformation matrix) 
  // together with the implicit geometry provide a shortcut link to some 
  // geometric point, which can be interpreted as an anchor. 
  // This allows to freely place implicitly stored geometries in an urban 3D 
  // scene.
  /**
   * It refers to an ImplicitGeometry object.
   */
  private ImplicitGeometry lod4ImplicitGeometry;
  /**
   * It represents a reference point that allows a freely positioning and 
   * orientation of implicitly stored objects.
   */
  private JGeometry lod4ImplicitGeometryReferencePoint;
  /**
   * It represents the orientation of an implicitly stored geometry.
   */
  private String tranformationMatrix;

  /**
   * {@inheritDoc}
   */
  @Override
  public String getClassType() {
    return classType;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setClassType(final String classType) {
    this.classType = classType;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getFunction() {
    return function;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setFunction(final String function) {
    this.function = function;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getUsage() {
    return usage;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setUsage(final String usage) {
    this.usage = usage;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Long getRoomId() {
    // roomId is a boxed Long, so this returns null until setRoomId is first called.
    return roomId;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setRoomId(final long roomId) {
    // The primitive parameter is autoboxed, so once a room is set this setter cannot put the field
    // back to null.
    this.roomId = roomId;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public AbstractGeometry getLod4Geometry() {
    return lod4Geometry;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setLod4Geometry(final AbstractGeometry lod4Geometry) {
    this.lod4Geometry = lod4Geometry;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ImplicitGeometry getLod4ImplicitGeometry() {
    return lod4ImplicitGeometry;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setLod4ImplicitGeometry(
      final ImplicitGeometry lod4ImplicitGeometry) {
    this.lod4ImplicitGeometry = lod4ImplicitGeometry;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public JGeometry getLod4ImplicitGeometryReferencePoint() {
    return lod4ImplicitGeometryReferencePoint;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setLod4ImplicitGeometryReferencePoint(
      final JGeometry lod4ImplicitGeometryReferencePoint) {
    this.lod4ImplicitGeometryReferencePoint = lod4ImplicitGeometryReferencePoint;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getLod4ImplicitGeometryTransformation() {
    // This getter and the setter below are spelled differently but use the same
    // tranformationMatrix field. It is kept as a String and nothing here parses it.
    return tranformationMatrix;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setLod4ImplicitGeometryTranformation(final String tranformationMatrix) {
    this.tranformationMatrix = tranformationMatrix;
  }

}

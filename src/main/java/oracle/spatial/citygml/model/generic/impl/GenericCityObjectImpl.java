/*
 * Supplies the storage behind GenericCityObject: every abstract accessor pair is backed by one
 * private field that the setter overwrites and the getter returns unchanged. There is no
 * constructor or initializer, so each field starts null and stays null until its setter runs. The
 * setters do no validation, copying or cross-field updates. In particular, setting a level's
 * implicit geometry leaves that level's separate reference point and matrix fields untouched, and
 * the reverse also holds.
 */
package oracle.spatial.citygml.model.generic.impl;

import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.ImplicitGeometry;
import oracle.spatial.citygml.model.generic.GenericCityObject;
import oracle.spatial.geometry.JGeometry;

public class GenericCityObjectImpl extends GenericCityObject {
  /**
   * These are plain strings, and no restricted set of values is enforced here.
   */
  private String className;
  private String function;
  private String usage;
  /**
   * Explicit geometries are kept one field per level; index n matches the getLoDnGeometry and
   * setLoDnGeometry pair.
   */
  private AbstractGeometry lod0Geometry;
  private AbstractGeometry lod1Geometry;
  private AbstractGeometry lod2Geometry;
  private AbstractGeometry lod3Geometry;
  private AbstractGeometry lod4Geometry;
  /**
   * Implicit geometries per level are stored as references to the objects that callers pass in.
   */
  private ImplicitGeometry lod0ImplicitGeometry;
  private ImplicitGeometry lod1ImplicitGeometry;
  private ImplicitGeometry lod2ImplicitGeometry;
  private ImplicitGeometry lod3ImplicitGeometry;
  private ImplicitGeometry lod4ImplicitGeometry;
  /**
   * These fields are JGeometry, the same type that ImplicitGeometry returns from
   * getReferencePoint.
   */
  private JGeometry lod0ImplicitGeometryReferencePoint;
  private JGeometry lod1ImplicitGeometryReferencePoint;
  private JGeometry lod2ImplicitGeometryReferencePoint;
  private JGeometry lod3ImplicitGeometryReferencePoint;
  private JGeometry lod4ImplicitGeometryReferencePoint;
  /**
   * The field names spell Transformation while the accessors spell Tranformation; fields are
   * matched to accessors by level number, not by name.
   */
  private String lod0ImplicitGeometryTransformationMatrix;
  private String lod1ImplicitGeometryTransformationMatrix;
  private String lod2ImplicitGeometryTransformationMatrix;
  private String lod3ImplicitGeometryTransformationMatrix;
  private String lod4ImplicitGeometryTransformationMatrix;
  /**
   * Terrain intersections are JGeometry, one per level, independent of the explicit geometry at
   * the same level.
   */
  private JGeometry lod0TerrainIntersection;
  private JGeometry lod1TerrainIntersection;
  private JGeometry lod2TerrainIntersection;
  private JGeometry lod3TerrainIntersection;
  private JGeometry lod4TerrainIntersection;

  /**
   * Returns whatever setClassName last stored, or null on a fresh object.
   */
  public String getClassName() {
    return this.className;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public String getFunction() {
    return this.function;
  }

  public void setFunction(String function) {
    this.function = function;
  }

  public String getUsage() {
    return this.usage;
  }

  public void setUsage(String usage) {
    this.usage = usage;
  }

  /**
   * The getter and setter for each level read and write only their own field. For example, on a
   * fresh object, setLoD2Geometry(g) followed by getLoD1Geometry() still returns null.
   */
  public AbstractGeometry getLoD0Geometry() {
    return this.lod0Geometry;
  }

  public void setLoD0Geometry(AbstractGeometry lod0Geometry) {
    this.lod0Geometry = lod0Geometry;
  }

  public AbstractGeometry getLoD1Geometry() {
    return this.lod1Geometry;
  }

  public void setLoD1Geometry(AbstractGeometry lod1Geometry) {
    this.lod1Geometry = lod1Geometry;
  }

  public AbstractGeometry getLoD2Geometry() {
    return this.lod2Geometry;
  }

  public void setLoD2Geometry(AbstractGeometry lod2Geometry) {
    this.lod2Geometry = lod2Geometry;
  }

  public AbstractGeometry getLoD3Geometry() {
    return this.lod3Geometry;
  }

  public void setLoD3Geometry(AbstractGeometry lod3Geometry) {
    this.lod3Geometry = lod3Geometry;
  }

  public AbstractGeometry getLoD4Geometry() {
    return this.lod4Geometry;
  }

  public void setLoD4Geometry(AbstractGeometry lod4Geometry) {
    this.lod4Geometry = lod4Geometry;
  }

  /**
   * Returns the stored reference, so changes made through it are seen by every holder of the same
   * ImplicitGeometry.
   */
  public ImplicitGeometry getLoD0ImplicitGeometry() {
    return this.lod0ImplicitGeometry;
  }

  /**
   * Passing null clears only this field; the level's reference point and matrix fields keep their
   * values.
   */
  public void setLoD0ImplicitGeometry(ImplicitGeometry lod0ImplicitGeometry) {
    this.lod0ImplicitGeometry = lod0ImplicitGeometry;
  }

  public ImplicitGeometry getLoD1ImplicitGeometry() {
    return this.lod1ImplicitGeometry;
  }

  public void setLoD1ImplicitGeometry(ImplicitGeometry lod1ImplicitGeometry) {
    this.lod1ImplicitGeometry = lod1ImplicitGeometry;
  }

  public ImplicitGeometry getLoD2ImplicitGeometry() {
    return this.lod2ImplicitGeometry;
  }

  public void setLoD2ImplicitGeometry(ImplicitGeometry lod2ImplicitGeometry) {
    this.lod2ImplicitGeometry = lod2ImplicitGeometry;
  }

  public ImplicitGeometry getLoD3ImplicitGeometry() {
    return this.lod3ImplicitGeometry;
  }

  public void setLoD3ImplicitGeometry(ImplicitGeometry lod3ImplicitGeometry) {
    this.lod3ImplicitGeometry = lod3ImplicitGeometry;
  }

  public ImplicitGeometry getLoD4ImplicitGeometry() {
    return this.lod4ImplicitGeometry;
  }

  public void setLoD4ImplicitGeometry(ImplicitGeometry lod4ImplicitGeometry) {
    this.lod4ImplicitGeometry = lod4ImplicitGeometry;
  }

  /**
   * Reads the level's standalone point field, not getReferencePoint of lod0ImplicitGeometry, so
   * the two values can differ.
   */
  public JGeometry getLoD0ImplicitGeometryReferencePoint() {
    return this.lod0ImplicitGeometryReferencePoint;
  }

  public void setLoD0ImplicitGeometryReferencePoint(JGeometry lod0ImplicitGeometryReferencePoint) {
    this.lod0ImplicitGeometryReferencePoint = lod0ImplicitGeometryReferencePoint;
  }

  public JGeometry getLoD1ImplicitGeometryReferencePoint() {
    return this.lod1ImplicitGeometryReferencePoint;
  }

  public void setLoD1ImplicitGeometryReferencePoint(JGeometry lod1ImplicitGeometryReferencePoint) {
    this.lod1ImplicitGeometryReferencePoint = lod1ImplicitGeometryReferencePoint;
  }

  public JGeometry getLoD2ImplicitGeometryReferencePoint() {
    return this.lod2ImplicitGeometryReferencePoint;
  }

  public void setLoD2ImplicitGeometryReferencePoint(JGeometry lod2ImplicitGeometryReferencePoint) {
    this.lod2ImplicitGeometryReferencePoint = lod2ImplicitGeometryReferencePoint;
  }

  public JGeometry getLoD3ImplicitGeometryReferencePoint() {
    return this.lod3ImplicitGeometryReferencePoint;
  }

  public void setLoD3ImplicitGeometryReferencePoint(JGeometry lod3ImplicitGeometryReferencePoint) {
    this.lod3ImplicitGeometryReferencePoint = lod3ImplicitGeometryReferencePoint;
  }

  public JGeometry getLoD4ImplicitGeometryReferencePoint() {
    return this.lod4ImplicitGeometryReferencePoint;
  }

  public void setLoD4ImplicitGeometryReferencePoint(JGeometry lod4ImplicitGeometryReferencePoint) {
    this.lod4ImplicitGeometryReferencePoint = lod4ImplicitGeometryReferencePoint;
  }

  /**
   * Returns the matrix text exactly as stored; no parsing or format check happens here.
   */
  public String getLoD0ImplicitTranformationMatrix() {
    return this.lod0ImplicitGeometryTransformationMatrix;
  }

  /**
   * Accepts any string, including null or an empty one, without checking its shape.
   */
  public void setLoD0ImplicitTranformationMatrix(String lod0ImplicitGeometryTransformationMatrix) {
    this.lod0ImplicitGeometryTransformationMatrix = lod0ImplicitGeometryTransformationMatrix;
  }

  public String getLoD1ImplicitTranformationMatrix() {
    return this.lod1ImplicitGeometryTransformationMatrix;
  }

  public void setLoD1ImplicitTranformationMatrix(String lod1ImplicitGeometryTransformationMatrix) {
    this.lod1ImplicitGeometryTransformationMatrix = lod1ImplicitGeometryTransformationMatrix;
  }

  public String getLoD2ImplicitTranformationMatrix() {
    return this.lod2ImplicitGeometryTransformationMatrix;
  }

  public void setLoD2ImplicitTranformationMatrix(String lod2ImplicitGeometryTransformationMatrix) {
    this.lod2ImplicitGeometryTransformationMatrix = lod2ImplicitGeometryTransformationMatrix;
  }

  public String getLoD3ImplicitTranformationMatrix() {
    return this.lod3ImplicitGeometryTransformationMatrix;
  }

  public void setLoD3ImplicitTranformationMatrix(String lod3ImplicitGeometryTransformationMatrix) {
    this.lod3ImplicitGeometryTransformationMatrix = lod3ImplicitGeometryTransformationMatrix;
  }

  public String getLoD4ImplicitTranformationMatrix() {
    return this.lod4ImplicitGeometryTransformationMatrix;
  }

  public void setLoD4ImplicitTranformationMatrix(String lod4ImplicitGeometryTransformationMatrix) {
    this.lod4ImplicitGeometryTransformationMatrix = lod4ImplicitGeometryTransformationMatrix;
  }

  /**
   * Reads only lod0TerrainIntersection; the value is not derived from lod0Geometry.
   */
  public JGeometry getLoD0TerrainIntersection() {
    return this.lod0TerrainIntersection;
  }

  public void setLoD0TerrainIntersection(JGeometry lod0TerrainIntersection) {
    this.lod0TerrainIntersection = lod0TerrainIntersection;
  }

  public JGeometry getLoD1TerrainIntersection() {
    return this.lod1TerrainIntersection;
  }

  public void setLoD1TerrainIntersection(JGeometry lod1TerrainIntersection) {
    this.lod1TerrainIntersection = lod1TerrainIntersection;
  }

  public JGeometry getLoD2TerrainIntersection() {
    return this.lod2TerrainIntersection;
  }

  public void setLoD2TerrainIntersection(JGeometry lod2TerrainIntersection) {
    this.lod2TerrainIntersection = lod2TerrainIntersection;
  }

  public JGeometry getLoD3TerrainIntersection() {
    return this.lod3TerrainIntersection;
  }

  public void setLoD3TerrainIntersection(JGeometry lod3TerrainIntersection) {
    this.lod3TerrainIntersection = lod3TerrainIntersection;
  }

  public JGeometry getLoD4TerrainIntersection() {
    return this.lod4TerrainIntersection;
  }

  /**
   * LoD4 is the last level this class stores.
   */
  public void setLoD4TerrainIntersection(JGeometry lod4TerrainIntersection) {
    this.lod4TerrainIntersection = lod4TerrainIntersection;
  }
}

/*
 * Defines, as abstract accessor pairs, the data a generic city object adds to CityObject: a class
 * name, function and usage, and for each of the levels LoD0 to LoD4 an explicit geometry, a
 * terrain intersection, an implicit geometry, a reference point and a transformation matrix. Each
 * level has its own pair rather than an indexed slot, so code that handles every level must call
 * five methods per kind. Subclasses supply the storage.
 */
package oracle.spatial.citygml.model.generic;

import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.ImplicitGeometry;
import oracle.spatial.geometry.JGeometry;

public abstract class GenericCityObject extends CityObject {
  public abstract String getClassName();

  public abstract void setClassName(String className);

  public abstract String getFunction();

  public abstract void setFunction(String function);

  public abstract String getUsage();

  public abstract void setUsage(String usage);

  /**
   * The five explicit-geometry pairs for LoD0 to LoD4 share one signature pattern and differ only
   * in the level number.
   */
  public abstract AbstractGeometry getLoD0Geometry();

  public abstract void setLoD0Geometry(AbstractGeometry geometry);

  public abstract AbstractGeometry getLoD1Geometry();

  public abstract void setLoD1Geometry(AbstractGeometry geometry);

  public abstract AbstractGeometry getLoD2Geometry();

  public abstract void setLoD2Geometry(AbstractGeometry geometry);

  public abstract AbstractGeometry getLoD3Geometry();

  public abstract void setLoD3Geometry(AbstractGeometry geometry);

  public abstract AbstractGeometry getLoD4Geometry();

  public abstract void setLoD4Geometry(AbstractGeometry geometry);

  /**
   * Terrain intersections use JGeometry rather than the AbstractGeometry type used by the explicit
   * geometries above.
   */
  public abstract JGeometry getLoD0TerrainIntersection();

  public abstract void setLoD0TerrainIntersection(JGeometry terrainIntersection);

  public abstract JGeometry getLoD1TerrainIntersection();

  public abstract void setLoD1TerrainIntersection(JGeometry terrainIntersection);

  public abstract JGeometry getLoD2TerrainIntersection();

  public abstract void setLoD2TerrainIntersection(JGeometry terrainIntersection);

  public abstract JGeometry getLoD3TerrainIntersection();

  public abstract void setLoD3TerrainIntersection(JGeometry terrainIntersection);

  public abstract JGeometry getLoD4TerrainIntersection();

  public abstract void setLoD4TerrainIntersection(JGeometry terrainIntersection);

  /**
   * ImplicitGeometry already exposes its own reference point and transformation matrix; the
   * per-level pairs below are declared separately, and nothing here keeps the two in step.
   */
  public abstract ImplicitGeometry getLoD0ImplicitGeometry();

  public abstract void setLoD0ImplicitGeometry(ImplicitGeometry implicitGeometry);

  public abstract ImplicitGeometry getLoD1ImplicitGeometry();

  public abstract void setLoD1ImplicitGeometry(ImplicitGeometry implicitGeometry);

  public abstract ImplicitGeometry getLoD2ImplicitGeometry();

  public abstract void setLoD2ImplicitGeometry(ImplicitGeometry implicitGeometry);

  public abstract ImplicitGeometry getLoD3ImplicitGeometry();

  public abstract void setLoD3ImplicitGeometry(ImplicitGeometry implicitGeometry);

  public abstract ImplicitGeometry getLoD4ImplicitGeometry();

  public abstract void setLoD4ImplicitGeometry(ImplicitGeometry implicitGeometry);

  /**
   * Reference points are JGeometry values, the same type that ImplicitGeometry.getReferencePoint
   * returns.
   */
  public abstract JGeometry getLoD0ImplicitGeometryReferencePoint();

  public abstract void setLoD0ImplicitGeometryReferencePoint(JGeometry referencePoint);

  public abstract JGeometry getLoD1ImplicitGeometryReferencePoint();

  public abstract void setLoD1ImplicitGeometryReferencePoint(JGeometry referencePoint);

  public abstract JGeometry getLoD2ImplicitGeometryReferencePoint();

  public abstract void setLoD2ImplicitGeometryReferencePoint(JGeometry referencePoint);

  public abstract JGeometry getLoD3ImplicitGeometryReferencePoint();

  public abstract void setLoD3ImplicitGeometryReferencePoint(JGeometry referencePoint);

  public abstract JGeometry getLoD4ImplicitGeometryReferencePoint();

  public abstract void setLoD4ImplicitGeometryReferencePoint(JGeometry referencePoint);

  /**
   * The matrix is passed as a String, the same type ImplicitGeometry uses for its matrix, so
   * callers exchange it as text.
   */
  public abstract String getLoD0ImplicitTranformationMatrix();

  public abstract void setLoD0ImplicitTranformationMatrix(String transformationMatrix);

  public abstract String getLoD1ImplicitTranformationMatrix();

  public abstract void setLoD1ImplicitTranformationMatrix(String transformationMatrix);

  public abstract String getLoD2ImplicitTranformationMatrix();

  public abstract void setLoD2ImplicitTranformationMatrix(String transformationMatrix);

  public abstract String getLoD3ImplicitTranformationMatrix();

  public abstract void setLoD3ImplicitTranformationMatrix(String transformationMatrix);

  /**
   * LoD4 is the highest level declared, and no accessor exists beyond it.
   */
  public abstract String getLoD4ImplicitTranformationMatrix();

  public abstract void setLoD4ImplicitTranformationMatrix(String transformationMatrix);
}

/*
 * Declares the contract for a land use city object: class name, function and usage strings, and
 * one multi-surface geometry for each level of detail from 0 to 4. Every accessor is abstract, so
 * callers depend on this type while the factory supplies the object that stores the values.
 */
package oracle.spatial.citygml.model.landuse;

import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.core.AbstractGeometry;

/**
 * This abstract class represents the feature type LandUse.
 */
public abstract class LandUse extends CityObject { 

  public abstract String getClassName();

  public abstract void setClassName(String className);

  public abstract String getFunction();

  public abstract void setFunction(String function);

  public abstract String getUsage();

  public abstract void setUsage(String usage);

  /**
   * Each level of detail has its own getter and setter pair, so geometries for different levels
   * are set independently.
   */
  public abstract AbstractGeometry getLoD0MultiSurface();

  public abstract void setLoD0MultiSurface(AbstractGeometry lod0MultiSurface);

  public abstract AbstractGeometry getLoD1MultiSurface();

  public abstract void setLoD1MultiSurface(AbstractGeometry lod1MultiSurface);

  public abstract AbstractGeometry getLoD2MultiSurface();

  public abstract void setLoD2MultiSurface(AbstractGeometry lod2MultiSurface);

	public abstract AbstractGeometry getLoD3MultiSurface();

	public abstract void setLoD3MultiSurface(AbstractGeometry lod3MultiSurface);

	public abstract AbstractGeometry getLoD4MultiSurface();

	public abstract void setLoD4MultiSurface(AbstractGeometry lod4MultiSurface);

}

/*
 * Stores the land use attributes and geometries in plain fields, implementing each abstract
 * accessor by reading or writing one field with no validation or copying.
 */
package oracle.spatial.citygml.model.landuse.impl;

import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.landuse.LandUse;

/**
 * This class represents the feature type LandUse.
 */
public class LandUseImpl extends LandUse {
  /**
   * The three descriptive strings start null and are replaced wholesale by their setters; an empty
   * string is stored as is.
   */
  private String className;
  private String function;
  private String usage;
  /**
   * One geometry slot per level of detail, 0 to 4; all start null, and a getter returns null for
   * any level that was never set.
   */
  private AbstractGeometry lod0MultiSurface;
  private AbstractGeometry lod1MultiSurface;
  private AbstractGeometry lod2MultiSurface;
	private AbstractGeometry lod3MultiSurface;
	private AbstractGeometry lod4MultiSurface;

  public String getClassName() {
    return className;
  }

  // "class" is reserved  
  public void setClassName(String className) {
    this.className = className;
  }

  public String getFunction() {
    return function;
  }

	public void setFunction(String function) {
		this.function = function;
	}

  public String getUsage() {
    return usage;
  }

  public void setUsage(String usage) {
    this.usage = usage;
  }

  /**
   * The level-of-detail accessors do not check that a geometry is a multi-surface; any geometry
   * passed in is stored as given.
   */
  public AbstractGeometry getLoD0MultiSurface() {
    return lod0MultiSurface;
  }

  public void setLoD0MultiSurface(AbstractGeometry lod0MultiSurface) {
    this.lod0MultiSurface = lod0MultiSurface;
  }

  public AbstractGeometry getLoD1MultiSurface() {
    return lod1MultiSurface;
  }

  public void setLoD1MultiSurface(AbstractGeometry lod1MultiSurface) {
    this.lod1MultiSurface = lod1MultiSurface;
  }

	public AbstractGeometry getLoD2MultiSurface() {
		return lod2MultiSurface;
	}

	public void setLoD2MultiSurface(AbstractGeometry lod2MultiSurface) {
		this.lod2MultiSurface = lod2MultiSurface;
	}

	public AbstractGeometry getLoD3MultiSurface() {
		return lod3MultiSurface;
	}

	public void setLoD3MultiSurface(AbstractGeometry lod3MultiSurface) {
		this.lod3MultiSurface = lod3MultiSurface;
	}

	public AbstractGeometry getLoD4MultiSurface() {
		return lod4MultiSurface;
	}

	public void setLoD4MultiSurface(AbstractGeometry lod4MultiSurface) {
		this.lod4MultiSurface = lod4MultiSurface;
	}
}

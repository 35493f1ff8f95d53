package oracle.spatial.citygml.model.relief;

import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.geometry.JGeometry;

/**
 * This abstract class represents the feature type ReliefComponent.
 */
public abstract class ReliefComponent extends CityObject {

	// LoD is here Integer, keep this in mind while converting

  private Integer lod;
  private JGeometry extent;

  /**
   * Returns null until setLoD is called; setLoD takes a primitive int, so once set, the level
   * cannot be cleared back to null.
   */
  public Integer getLoD() {
    return lod;
  }

  public void setLoD(int lod) {
    this.lod = lod;
  }

  public JGeometry getExtent() {
    return extent;
  }

  public void setExtent(JGeometry extent) {
    this.extent = extent;
  }

}

package oracle.spatial.citygml.model.relief;

import oracle.spatial.citygml.model.gml.RectifiedGridCoverage;

/**
 * This class represents the abstract class Grid.
 */
public abstract class Grid {

  /**
   * A grid carries its terrain data as one RectifiedGridCoverage.
   */
  public abstract RectifiedGridCoverage getRectifiedGridCoverage();
  public abstract void setRectifiedGridCoverage(RectifiedGridCoverage rectifiedGridCoverage);
  
}

package oracle.spatial.citygml.model.relief;

import oracle.spatial.geometry.JGeometry;

/**
 * This abstract class represents the feature type MassPointRelief.
 */

public abstract class MassPointRelief extends ReliefComponent {

  /**
   * All relief points are carried in a single JGeometry rather than a list.
   */
  public abstract JGeometry getReliefPoints();

  public abstract void setReliefPoints(JGeometry reliefPoints);

}

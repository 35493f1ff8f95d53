/*
 * Declares a relief component described by line geometries: ridge or valley lines and breaklines,
 * each held as one geometry with its own accessor pair.
 */
package oracle.spatial.citygml.model.relief;

import oracle.spatial.geometry.JGeometry;

/**
 * This abstract class represents the feature type BreaklineRelief.
 */

public abstract class BreaklineRelief extends ReliefComponent {

  public abstract JGeometry getRidgeOrValleyLines();

  public abstract void setRidgeOrValleyLines(JGeometry ridgeOrValleyLines);

  public abstract JGeometry getBreaklines();

  public abstract void setBreaklines(JGeometry breaklines);

}

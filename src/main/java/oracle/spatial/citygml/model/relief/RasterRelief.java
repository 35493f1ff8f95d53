package oracle.spatial.citygml.model.relief;

/**
 * This abstract class represents the feature type RasterRelief.
 */
public abstract class RasterRelief extends ReliefComponent {

  /**
   * The raster data is reached through the Grid, then its RectifiedGridCoverage.
   */
  public abstract Grid getGrid();

  public abstract void setGrid(Grid grid);

}

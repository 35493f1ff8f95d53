/*
 * Stand-in for the maker's GeoRaster Java API (not served): the image of a raster.
 */
package oracle.spatial.georaster.image;

import java.awt.image.BufferedImage;

public class GeoRasterImage {
  private final BufferedImage image;

  public GeoRasterImage(BufferedImage image) {
    this.image = image;
  }

  /** The image at the given pyramid level; the stand-in holds level 0 only. */
  public BufferedImage getRasterImage(int pyramidLevel) {
    return pyramidLevel == 0 ? image : null;
  }
}

/*
 * Stand-in for the maker's GeoRaster Java API (not served): a raster read from an
 * MDSYS.SDO_GEORASTER value of the database stand-in, whose attributes are the image format
 * name and the image file's bytes.
 */
package oracle.spatial.georaster;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.SQLException;

import javax.imageio.ImageIO;

import oracle.spatial.georaster.image.GeoRasterImage;
import oracle.sql.STRUCT;

public class JGeoRaster {
  private final BufferedImage image;

  public JGeoRaster(STRUCT struct) throws SQLException, IOException {
    Object[] attributes = struct.getAttributes();
    byte[] data = attributes.length > 1 ? (byte[]) attributes[1] : null;
    image = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
  }

  public GeoRasterImage getGeoRasterImageObject() {
    return new GeoRasterImage(image);
  }

  public Metadata getMetadataObject() {
    return new Metadata();
  }

  /** The raster's metadata. */
  public class Metadata {
    public RasterInfo getRasterInfo() {
      return new RasterInfo();
    }
  }

  /** The raster's cell description. */
  public class RasterInfo {
    public int getCellDepthBits() {
      return image == null ? 0 : image.getSampleModel().getSampleSize(0);
    }
  }
}

/*
 * Stand-in for Java Advanced Imaging (not served): the "filestore" operation, which writes an
 * image to a file, handed on to javax.imageio.
 */
package javax.media.jai;

import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public class JAI {
  public static RenderedImage create(String operation, RenderedImage image, String path, String format) {
    return create(operation, image, path, format, null);
  }

  public static RenderedImage create(String operation, RenderedImage image, String path, String format,
      Object encodeParam) {
    if (!"filestore".equalsIgnoreCase(operation)) {
      throw new IllegalArgumentException("Unsupported operation: " + operation);
    }
    try {
      File file = new File(path);
      if (file.getParentFile() != null) {
        file.getParentFile().mkdirs();
      }
      if (!ImageIO.write(image, format, file)) {
        throw new IllegalArgumentException("No writer for the format " + format);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return image;
  }
}

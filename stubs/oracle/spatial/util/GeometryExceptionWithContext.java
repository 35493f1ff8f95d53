/*
 * Stand-in for the maker's spatial Java API (not served): an error raised while reading
 * geometry, with the context it was found in.
 */
package oracle.spatial.util;

public class GeometryExceptionWithContext extends Exception {
  private static final long serialVersionUID = 1L;

  public GeometryExceptionWithContext(String message) {
    super(message);
  }
}

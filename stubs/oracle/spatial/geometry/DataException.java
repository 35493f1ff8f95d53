/*
 * Stand-in for the maker's spatial Java API (not served): the exception its geometry
 * methods throw for bad input.
 */
package oracle.spatial.geometry;

public class DataException extends Exception {
  private static final long serialVersionUID = 1L;

  public DataException(String message) {
    super(message);
  }
}

/*
 * Checked exception for CityGML reading failures, carrying a message and optionally the exception
 * that caused it.
 */
package oracle.spatial.citygml;

public class ReaderException extends Exception {

  private static final long serialVersionUID = 345166403565838743L;

  public ReaderException(String message) {
    super(message);
  }

  public ReaderException(String message, Exception e) {
    super(message, e);
  }
}

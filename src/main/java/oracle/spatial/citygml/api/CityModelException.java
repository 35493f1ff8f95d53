package oracle.spatial.citygml.api;

/**
 * The CityModelException is raised when a city model operation fails
 */
public class CityModelException extends Exception {

    private static final long serialVersionUID = -7717732604128339383L;

    /**
     * Create an instance
     * 
     * @param message
     *            the error message
     */
    public CityModelException(String message) {
        super(message);
    }

    /**
     * Create an instance
     * 
     * @param message
     *            the error message
     * @param cause
     *            the underlying exception
     */
    public CityModelException(String message, Exception cause) {
        super(message, cause);
    }
}

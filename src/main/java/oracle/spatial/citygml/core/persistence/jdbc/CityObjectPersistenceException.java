/*
 * Checked exception raised by the city object data source when an insert task cannot be queued; it
 * can also wrap a cause.
 */
package oracle.spatial.citygml.core.persistence.jdbc;

public class CityObjectPersistenceException extends Exception {

    public CityObjectPersistenceException(String message) {
        super(message);
    }

    public CityObjectPersistenceException(String message, Exception inner) {
        super(message, inner);
    }

}

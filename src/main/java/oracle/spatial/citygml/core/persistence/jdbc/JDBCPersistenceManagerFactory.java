/*
 * Creates the JDBC persistence managers, all sharing one connection pool built from the URL and
 * credentials given to getInstance. The city model manager is created lazily once and then reused.
 * Each request for a city object manager builds a new data source bound to whatever model
 * setCityObjectContext last stored. That method must be called first with a model whose id is
 * nonzero; otherwise the data source constructor throws IllegalArgumentException. dispose closes
 * the shared pool.
 */
package oracle.spatial.citygml.core.persistence.jdbc;

import java.sql.SQLException;

import oracle.spatial.citygml.api.persistence.CityModelPersistenceManager;
import oracle.spatial.citygml.api.persistence.CityObjectPersistenceManager;
import oracle.spatial.citygml.api.persistence.PersistenceManagerFactory;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.CityModel;

public class JDBCPersistenceManagerFactory implements PersistenceManagerFactory {

    private ConnectionPool connectionPool;
    private CityObjectPersistenceManager cityObjectManager;
    private CityModelPersistenceManager cityModelManager;
    private CityModel cityModelContext;

    public static PersistenceManagerFactory getInstance(String url, String user, String password) {
        return new JDBCPersistenceManagerFactory(url, user, password);
    }

    private JDBCPersistenceManagerFactory(String url, String user, String password) {
        this.connectionPool = new ConnectionPool(url, user, password);
    }

    @Override
    public CityModelPersistenceManager getCityModelPersistenceManager() {
        if (this.cityModelManager == null) {
            this.cityModelManager = new CityModelJDBCDataSource(connectionPool);
        }
        return this.cityModelManager;
    }

    @Override
    public CityObjectPersistenceManager getCityObjectPersistenceManagerInstance() {
        // Each call returns a separate instance with its own 20-thread pool and 300-permit
        // semaphore, so those limits apply per instance and not across instances.
        return new CityObjectJDBCDataSource(cityModelContext, connectionPool);
    }

    @Override
    public void setCityObjectContext(CityModel model) {
        cityModelContext = model;
    }

    @Override
    public void dispose() throws SQLException {
        // This is the same pool that every manager from this factory was given, including data
        // sources that also close it in their own dispose.
        this.connectionPool.close();
    }
}

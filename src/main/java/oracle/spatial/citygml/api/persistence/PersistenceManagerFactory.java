package oracle.spatial.citygml.api.persistence;

import java.sql.SQLException;

import oracle.spatial.citygml.model.CityModel;

/**
 * The PersistenceManagerFactory is the connection channel between CityModel source and persistent manager.
 * 
 *
 */
public interface PersistenceManagerFactory {

    /**
     * Returns Persistence Manager associated to CityModel
     * 
     * @return The CityModelPersistenceManager that was created
     */
    public CityModelPersistenceManager getCityModelPersistenceManager();

    /**
     * Returns Persistence Manager associated to CityObjects
     * 
     * @return The CityObjectPersistenceManager that was created
     */
    public CityObjectPersistenceManager getCityObjectPersistenceManagerInstance();

    /**
     * Sets CityModel context to CityObject context
     * 
     * @param cityModel
     */
    public void setCityObjectContext(CityModel cityModel);

    /**
     * Close the persistance object manager result in a flush data source context and all associated statements.
     * 
     * @throws SQLException
     */
    public void dispose() throws SQLException;
}

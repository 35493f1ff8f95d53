package oracle.spatial.citygml.api.persistence;

import java.util.List;

import oracle.spatial.citygml.api.CityModelException;
import oracle.spatial.citygml.model.CityModel;

/**
 * The CityModelPersistenceManager class is responsible to access City Model Persistence data source.
 *
 */
public interface CityModelPersistenceManager {
    /**
     * It reads the CityModel informations
     * 
     * @param cityModelId
     * @return CityModel instance
     * @throws CityModelException
     */
    public CityModel read(long cityModelId) throws CityModelException;

    /**
     * inserts the CityModel instance using extension
     * 
     * @param cityModel
     * @throws CityModelException
     */
    public void write(CityModel cityModel) throws CityModelException;

    /**
     * deletes CityModel instance using extension
     * 
     * @param cityModelId
     */
    public void delete(long cityModelId);

    /**
     * returns City Model list available in persistence manager
     * 
     * @return CityModel list
     */
    public List<CityModel> getCityModelList();

    /**
     * returns CityModel list associated to the identification list
     * 
     * @param objectIds
     * @return City model list
     */
    public List<CityModel> getCityModelList(List<Long> objectIds);

    /**
     * Update City Model instance
     * 
     * @param cityModel
     * 
     * @throws CityModelException
     */
    public void update(CityModel cityModel) throws CityModelException;

}

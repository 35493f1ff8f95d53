package oracle.spatial.citygml.api;

import java.util.List;

import oracle.spatial.citygml.model.CityModel;

/**
 * This interface represents the generic implementation for data source metadata operations.
 *
 */
public interface AbstractCityModelDataSource extends AbstractCityGMLDataSource {
    /**
     * Metadata management Creates a new CityModel into data source
     * 
     * @param cModel
     *            City GML city model
     * 
     * @return CityModel
     * @throws CityModelException
     */
    public CityModel createCityModel(CityModel cModel) throws CityModelException;

    /**
     * Deletes an existing CityModel from data source
     * 
     * @param cityModelId
     *            The CityModel identification
     * 
     * @throws CityModelException
     */
    public void dropCityModel(long cityModelId) throws CityModelException;

    /**
     * Updates an existing CityModel
     * 
     * @param cModel
     *            City GML city model
     * 
     * @throws CityModelException
     */
    public void updateCityModel(CityModel cModel) throws CityModelException;

    /**
     * Return a list of CityModel available
     * 
     * @return List<CityModel> list of CityModel instances
     * 
     * @throws CityModelException
     */
    public List<CityModel> getCityModelList() throws CityModelException;

    /**
     * Return a list of CityModel available associated to identification list
     * 
     * @param modelIds
     *            the list of cityModel identifications
     * 
     * @return List<CityModel> list of CityModel instances
     * 
     * @throws CityModelException
     */
    public List<CityModel> getCityModelList(List<Long> modelIds) throws CityModelException;

}

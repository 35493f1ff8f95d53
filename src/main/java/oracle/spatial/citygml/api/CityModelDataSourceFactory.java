package oracle.spatial.citygml.api;

import java.util.Map;

/**
 * The CityModelDataSourceFactory class is responsible to get data source handling.
 *
 */
public interface CityModelDataSourceFactory {

    /**
     * Returns the CityModelDatasource associated to parameter
     * 
     * @param spData
     *            is the name that identifies cityModel datasource
     * 
     * @return The CityModelDatasource instance
     */
    public AbstractCityModelDataSource getInstance(String spData);

    /**
     * Returns the CityModelDatasource associated to parameter
     * 
     * @param spData
     *            is the name that identifies cityModel datasource
     * @param properties
     *            the properties necessary to connect to the data source
     * 
     * @return The CityModelDatasource instance
     */
    public AbstractCityModelDataSource getInstance(String spData, Map<String, Object> properties);
}

package oracle.spatial.citygml.api;

import java.util.List;

import oracle.spatial.citygml.model.CityModel;
import oracle.spatial.citygml.model.CityObject;

/**
 * This interface represents the generic implementation for data source CityObject operations.
 *
 */
public interface AbstractCityObjectDataSource {
	/**
	 * Adds CityModel context to concrete implementation.
	 * 
	 * @param cModel
	 * 		The CityModel instance
	 */
	public void addCityModelContext(CityModel cModel);
	/**
	 * Removes CityModel context from concrete implementation.
	 * 
	 * @param cModel
	 * 		The CityModel instance
	 */
	public void removeCityModelContext(CityModel cModel);
	
	/**
	 * Creates a CityObject into data source
	 * @param object
	 * @return CityObject
	 */
	public CityObject createCityObject(CityObject object);
	
	/**
	 * Creates a List of CityObject into data source
	 * @param object
	 * @return List of CityObject
	 */
	public List<CityObject> createCityObject(List<CityObject> object);
	
	/**
	 * Updates a CityObject from a data source
	 * @param object
	 * @return CityObject
	 */
	public CityObject updateCityObject(CityObject object);
	
	/**
	 * Updates a List of CityObject from data source
	 * @param objects
	 * @return List of CityObject
	 */
	public List<CityObject> updateCityObject(List<CityObject> objects);
	
	/**
	 * Deletes a CityObject from data source
	 * @param objectId
	 * 		The CityObject identifier
	 * @return boolean
	 */
	public boolean deleteCityObject(long objectId);
	/**
	 * Deletes a List of CityObject identifier from data source
	 * @param objectIds
	 * 		The List of CityObject identifier
	 * @return boolean
	 */
	public boolean deleteCityObjectIDList(List<Long> objectIds);
	
	/**
	 * Deletes a List of CityObject from data source
	 * @param objectIds
	 * 		The List of CityObject
	 * @return boolean
	 */
	public boolean deleteCityObjectList(List<CityObject> objectIds);
	/**
	 * Reads a CityObject from data source
	 * @param objectId
	 * 		The CityObject identifier
	 * @return CityObject
	 */
	public CityObject readCityObject(long objectId);
	/**
	 * Reads a list of CityObject from data source
	 * @param objectIds
	 * 		The list of CityObject identifiers
	 * @return List of CityObject
	 */
	public List<CityObject> readCityObjects(List<Long> objectIds);
	
	/**
	 * Reads a list of CityObject from data source
	 * @param filter
	 * 		The predicates for searching CityObject
	 * @return List of CityObject
	 */
	public List<CityObject> readCityObjects(CityObjectFilter filter);	
	
}

package oracle.spatial.citygml.api.persistence;

import java.util.List;

import oracle.spatial.citygml.api.CityObjectFilter;
import oracle.spatial.citygml.core.persistence.jdbc.CityObjectPersistenceException;
import oracle.spatial.citygml.model.CityObject;

/**
 * The CityObjectPersistenceManager class is responsible to access City Model Persistence data source.
 * 
 *
 */
public interface CityObjectPersistenceManager {
	/**
	 * It reads a CityObject from data source
	 * 
	 * @param objectId
	 * @throws CityObjectPersistenceException 
	 */
	public CityObject read(long objectId) throws CityObjectPersistenceException;

	/**
	 * inserts CityObject instance using extension
	 * 
	 * @throws CityObjectPersistenceException 
	 */
	public void insert(CityObject object) throws CityObjectPersistenceException;

	/**
	 * updates CityObject instance using extension
	 * 
	 * @param object
	 * @throws CityObjectPersistenceException 
	 */
	public void update(CityObject object) throws CityObjectPersistenceException;
	
	/**
	 * It writes a set of CityObject
	 * 
	 * @param objs
	 * @return the CityObject List with its identifications
	 * @throws CityObjectPersistenceException 
	 */
	public List<CityObject> writeList(List<CityObject> objs) throws CityObjectPersistenceException;

	/**
	 * deletes CityObject instance using extension
	 * 
	 * @param featureId
	 * @throws CityObjectPersistenceException 
	 */
	public void delete(long featureId) throws CityObjectPersistenceException;
	/**
	 * It gives the possibility of delete one or more CityObject at same time from data source.
	 * 
	 * @param objectIds The CityObject identification list
	 * @throws CityObjectPersistenceException 
	 */
	public void deleteList(List<Long> objectIds) throws CityObjectPersistenceException;
	
	/**
	 * It reads one or more CityObject at same time from data source.
	 * 
	 * @param objectIds The CityObject identification list
	 * @throws CityObjectPersistenceException 
	 */
	public List<CityObject> readList(List<Long> objectIds) throws CityObjectPersistenceException;

	/**
	 * It reads one or more CityObject at same time from data source.
	 * 
	 * @param filter The CityObject filter criteria
	 * @throws CityObjectPersistenceException 
	 */
	public List<CityObject> readList(CityObjectFilter filter) throws CityObjectPersistenceException;
	
	/**
	 * reads a CityObject instance using extension
	 * 
	 * @param classId
	 * @param featureId
	 * @return CityObject instance
	 */
	CityObject read(Integer classId, long featureId);
}

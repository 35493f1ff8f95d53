package oracle.spatial.citygml.api;

/**
 * The CityObjectCriteria class is an interface responsible to give the CityObject search filter parameters.
 *
 */
public interface CityObjectCriteria {
	/**
	 * It sets the filter parameters for the data source.
	 * 
	 * @param key
	 * 	The CityObject attribute
	 * @param value
	 * 	The CityObject attribute value
	 * @param operation
	 * 	The logic operation which be applied 
	 */
	public void setParameter(String key, Object value, Operation operation);
	/**
	 * It defines which CityObject feature type which filter will be applied
	 * 
	 * @param featureType
	 * 	The CityObject feature type
	 */
	public void setFeatureType(FeatureType featureType);
	
	enum Operation {
        AND, OR, NOT, LIKE, EQUALS
    }
}

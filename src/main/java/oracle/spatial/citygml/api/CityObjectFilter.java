package oracle.spatial.citygml.api;

public interface CityObjectFilter {
	/**
	 * Adds filter to CityObjects from a data source
	 * @param cityobjectcriteria
	 */
	public void addCityObjectCriteria(CityObjectCriteria cityobjectcriteria);

	/**
	 * It returns a Data Source CityObject filtered according to defined criteria
	 * 
	 * @return Object
	 */
	public Object executeFilter();
}

package oracle.spatial.citygml.api;

/**
 * Observer interface for City Model producer (Subject pattern implementation)
 * 
 *
 */
public interface CityModelProducer {
	public void registerCityModelListener(CityModelListener listener);
	public void removeCityModelListener(CityModelListener listener);
	public void notifyListeners();
}

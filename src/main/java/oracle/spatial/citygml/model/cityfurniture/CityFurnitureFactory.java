/*
 * Hands out factories through getInstance, which builds a new one on every call, and creates
 * CityFurnitureImpl instances.
 */
package oracle.spatial.citygml.model.cityfurniture;

import oracle.spatial.citygml.model.cityfurniture.impl.CityFurnitureImpl;

public class CityFurnitureFactory {
	public static CityFurnitureFactory getInstance () {
		return new CityFurnitureFactory ();
	}
	private CityFurnitureFactory () {
	}	
	public CityFurniture createCityFurniture () {
		return new CityFurnitureImpl ();
	}
}

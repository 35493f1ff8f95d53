package oracle.spatial.citygml;

import oracle.spatial.citygml.model.cityfurniture.CityFurniture;

/**
 * Reads the CityGML city furniture module.
 */
public interface CityGMLCityFurnitureReader {

	/**
	 * Read the city furniture XML element from the CityGML document given the
	 * current reader position in the document.
	 *
	 * @return a java representation of the city furniture XML model data
	 *
	 * @throws ReaderException
	 */
	public CityFurniture readCityFurniture() throws ReaderException;
}

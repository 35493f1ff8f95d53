package oracle.spatial.citygml;

import oracle.spatial.citygml.model.generic.GenericCityObject;

/**
 * Reads the CityGML generics module: generic city objects.
 */
public interface CityGMLGenericReader {

	/**
	 * Read the generic city object XML element from the CityGML document given
	 * the current reader position in the document.
	 *
	 * @return a java representation of the generic city object XML model data
	 *
	 * @throws ReaderException
	 */
	public GenericCityObject readGenericCityObject() throws ReaderException;
}

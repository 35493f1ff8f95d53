package oracle.spatial.citygml;

import javax.xml.stream.XMLStreamException;

import oracle.spatial.citygml.model.generic.GenericCityObject;

/**
 * Writes the CityGML generics module: generic city objects.
 */
public interface CityGMLGenericWriter {

	/**
	 * Write the generic city object XML.
	 *
	 * @param genericCityObject
	 *            XML model data object representation of a generic city object
	 * @throws XMLStreamException
	 */
	public void writeGenericCityObject(GenericCityObject genericCityObject)
			throws XMLStreamException;
}

package oracle.spatial.citygml;

import javax.xml.stream.XMLStreamException;

import oracle.spatial.citygml.model.cityfurniture.CityFurniture;

/**
 * Writes the CityGML city furniture module.
 */
public interface CityGMLCityFurnitureWriter {

	/**
	 * Write the city furniture XML.
	 *
	 * @param cityFurniture
	 *            XML model data object representation of a city furniture
	 * @throws XMLStreamException
	 */
	public void writeCityFurniture(CityFurniture cityFurniture)
			throws XMLStreamException;
}

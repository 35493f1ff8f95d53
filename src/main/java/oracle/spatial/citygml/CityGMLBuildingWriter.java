package oracle.spatial.citygml;

import javax.xml.stream.XMLStreamException;

import oracle.spatial.citygml.model.building.Building;

/**
 * Writes the CityGML building module. A Building is written with everything it holds: its parts,
 * installations, thematic surfaces with their openings, rooms and xAL addresses.
 */
public interface CityGMLBuildingWriter {

	void writeBuilding(Building building) throws XMLStreamException;

}

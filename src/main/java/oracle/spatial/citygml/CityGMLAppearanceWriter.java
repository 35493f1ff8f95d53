package oracle.spatial.citygml;

import javax.xml.stream.XMLStreamException;

import oracle.spatial.citygml.model.appearance.Appearance;

/**
 * Writes the CityGML appearance module: as the appearance property of a city object, as an
 * appearanceMember of the city model, or as the Appearance element itself.
 */
public interface CityGMLAppearanceWriter {

	/**
	 * Write an app:appearance property holding the given appearance.
	 *
	 * @param appearance
	 *            XML model data object representation of an appearance
	 * @throws XMLStreamException
	 */
	public void writeAppearanceProperty(Appearance appearance)
			throws XMLStreamException;

	/**
	 * Write the app:Appearance element.
	 *
	 * @param appearance
	 *            XML model data object representation of an appearance
	 * @throws XMLStreamException
	 */
	public void writeAppearanceType(Appearance appearance)
			throws XMLStreamException;

	/**
	 * Write an app:appearanceMember holding the given appearance.
	 *
	 * @param appearance
	 *            XML model data object representation of an appearance
	 * @throws XMLStreamException
	 */
	public void writeAppearanceMember(Appearance appearance)
			throws XMLStreamException;
}

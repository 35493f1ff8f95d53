package oracle.spatial.citygml;

import oracle.spatial.citygml.model.appearance.Appearance;

/**
 * Reads the CityGML appearance module. An Appearance is met in three places: as the appearance
 * property of a city object, as an appearanceMember of the city model, and as the Appearance
 * element itself.
 */
public interface CityGMLAppearanceReader {

	/**
	 * Read the appearance property of a city object given the current reader
	 * position (the app:appearance element) in the document.
	 *
	 * @return a java representation of the appearance XML model data
	 *
	 * @throws ReaderException
	 */
	public Appearance readAppearanceProperty() throws ReaderException;

	/**
	 * Read an appearanceMember of the city model given the current reader
	 * position (the app:appearanceMember element) in the document.
	 *
	 * @return a java representation of the appearance XML model data
	 *
	 * @throws ReaderException
	 */
	public Appearance readAppearanceMember() throws ReaderException;

	/**
	 * Read the Appearance XML element given the current reader position in the
	 * document.
	 *
	 * @return a java representation of the appearance XML model data
	 *
	 * @throws ReaderException
	 */
	public Appearance readAppearanceType() throws ReaderException;
}

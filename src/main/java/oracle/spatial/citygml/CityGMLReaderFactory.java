package oracle.spatial.citygml;

import javax.xml.stream.XMLStreamReader;

import oracle.spatial.citygml.impl.stax.StAXCityGMLReaderFactoryImpl;

/**
 * Every reader is built on an XMLStreamReader, which is a stateful forward-only cursor. When
 * several readers are given the same stream, a read by any of them moves the position seen by all,
 * so the caller must order their calls.
 */
public abstract class CityGMLReaderFactory
{

    /**
     * Get an instance of a CityGMLReaderFactory.
     *
     * @return the instance
     */
    public static CityGMLReaderFactory getInstance()
    {
        // Always returns the StAX implementation; no other factory is selected here. Whether a
        // fresh instance is returned on each call depends on createStAXReaderFactory.
        return StAXCityGMLReaderFactoryImpl.createStAXReaderFactory();
    }

    /**
     * Create a new CityGMLReader with a StAX XMLReader.
     *
     * @param stream configured stream from which CityGML data will be read
     *
     * @return the new reader built from the stream
     */
    public abstract CityGMLReader getCityGMLReader(XMLStreamReader stream);

    /**
     * Create a new CityGMLBuildingReader with a StAX XMLReader.
     *
     * @param stream configured stream from which CityGML data will be read
     * @return the new reader built from the stream
     */
    public abstract CityGMLBuildingReader getBuildingReader(XMLStreamReader stream);

    /**
     * Create a new CityGMLGenericReader with a StAX XMLReader.
     *
     * @param stream configured stream from which CityGML data will be read
     * @return the new reader built from the stream
     */
    public abstract CityGMLGenericReader getGenericReader(XMLStreamReader stream);

    /**
     * Create a new CityGMLTransportationReader with a StAX XMLReader.
     *
     * @param stream configured stream from which CityGML data will be read
     * @return the new reader built from the stream
     */
    public abstract CityGMLTransportationReader getTransportationReader(
        XMLStreamReader stream );

    /**
     * Create a new CityGMLVegetationReader with a StAX XMLReader.
     *
     * @param stream configured stream from which CityGML data will be read
     * @return the new reader built from the stream
     */
    public abstract CityGMLVegetationReader getVegetationReader(
        XMLStreamReader stream );

    /**
     * Create a new CityGMLLandUseReader with a StAX XMLReader.
     *
     * @param stream configured stream from which CityGML data will be read
     * @return the new reader built from the stream
     */
    public abstract CityGMLLandUseReader getLandUseReader(
        XMLStreamReader stream);

    /**
     * Create a new CityGMLWaterBodyReader with a StAX XMLReader.
     *
     * @param stream configured stream from which CityGML data will be read
     * @return the new reader built from the stream
     */
    public abstract CityGMLWaterBodyReader getWaterBodyReader(
        XMLStreamReader stream );

    /**
     * Create a new CityGMLCityFurnitureReader with a StAX XMLReader.
     *
     * @param stream configured stream from which CityGML data will be read
     * @return the new reader built from the stream
     */
    public abstract CityGMLCityFurnitureReader getCityFurnitureReader(
        XMLStreamReader stream);

    /**
     * Create a new CityGMLReliefReader with a StAX XMLReader.
     *
     * @param stream configured stream from which CityGML data will be read
     * @return the new reader built from the stream
     */
    public abstract CityGMLReliefReader getReliefReader(
        XMLStreamReader stream);

    /**
     * Create a new CityGMLAppearanceReader with a StAX XMLReader.
     *
     * @param stream configured stream from which CityGML data will be read
     * @return the new reader built from the stream
     */
    public abstract CityGMLAppearanceReader getAppearanceReader(
        XMLStreamReader stream ) ;
    
}

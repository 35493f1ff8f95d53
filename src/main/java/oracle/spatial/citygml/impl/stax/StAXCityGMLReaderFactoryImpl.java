/*
 * Hands out StAX-backed CityGML readers, with one factory method per thematic module. Each method
 * builds a new reader around the XMLStreamReader it is given and returns it through that module's
 * reader interface. No reader is cached, so every call yields a fresh object, and readers built
 * from one stream all receive that same stream object. Callers pick the reader that matches the
 * element the stream is on; the land-use reader, for example, returns null unless the stream is on
 * a LandUse element.
 */
package oracle.spatial.citygml.impl.stax;

import javax.xml.stream.XMLStreamReader;

import oracle.spatial.citygml.CityGMLAppearanceReader;
import oracle.spatial.citygml.CityGMLBuildingReader;
import oracle.spatial.citygml.CityGMLCityFurnitureReader;
import oracle.spatial.citygml.CityGMLGenericReader;
import oracle.spatial.citygml.CityGMLLandUseReader;
import oracle.spatial.citygml.CityGMLReader;
import oracle.spatial.citygml.CityGMLReaderFactory;
import oracle.spatial.citygml.CityGMLReliefReader;
import oracle.spatial.citygml.CityGMLTransportationReader;
import oracle.spatial.citygml.CityGMLVegetationReader;
import oracle.spatial.citygml.CityGMLWaterBodyReader;

/**
 * Applications use this class to obtain CityGMLReaders. Factory class for instantiating different
 * readers based on the specified reader. */
public class StAXCityGMLReaderFactoryImpl extends CityGMLReaderFactory {

    /**
     * Creates a new instance of the CityGMLReaderFactory.
     *
     * @return a CityGMLReaderFactory new instance
     */
    public static StAXCityGMLReaderFactoryImpl createStAXReaderFactory() {
        // Each call returns a separate factory, and this class declares no fields to share between
        // them.
        return new StAXCityGMLReaderFactoryImpl();
    }

    /**
     * Creates a CityGMLReader
     *
     * @param xmlStreamReader reader (StAX implementation).
     * @return the CityGMLReader
     */
    @Override
    public CityGMLReader getCityGMLReader(XMLStreamReader xmlStreamReader) {
        // The general reader; the module readers below are built the same way on the stream passed
        // in.
        return  new StAXCityGMLReaderImpl(xmlStreamReader);
    }

    @Override
    public CityGMLBuildingReader getBuildingReader(XMLStreamReader xmlStreamReader) {
        return  new StAXCityGMLBuildingReaderImpl(xmlStreamReader);
    }

    @Override
    public CityGMLGenericReader getGenericReader(XMLStreamReader xmlStreamReader) {
        return  new StAXCityGMLGenericReaderImpl(xmlStreamReader);
    }

    @Override
    public CityGMLTransportationReader getTransportationReader(XMLStreamReader xmlStreamReader) {
        return  new StAXCityGMLTransportationReaderImpl(xmlStreamReader);
    }

    @Override
    public CityGMLVegetationReader getVegetationReader(XMLStreamReader xmlStreamReader) {
        return new StAXCityGMLVegetationReaderImpl(xmlStreamReader);
    }

    @Override
    public CityGMLLandUseReader getLandUseReader(XMLStreamReader xmlStreamReader) {
        // The land-use reader's constructor is protected, and this call compiles because the
        // factory is in the same package.
        return new StAXCityGMLLandUseReaderImpl(xmlStreamReader);
    }

    @Override
    public CityGMLWaterBodyReader getWaterBodyReader(XMLStreamReader xmlStreamReader) {
        return new StAXCityGMLWaterBodyReaderImpl(xmlStreamReader);
    }

    @Override
    public CityGMLCityFurnitureReader getCityFurnitureReader(XMLStreamReader xmlStreamReader) {
        return new StAXCityGMLCityFurnitureReaderImpl(xmlStreamReader);
    }

    @Override
    public CityGMLReliefReader getReliefReader(XMLStreamReader xmlStreamReader) {
        return new StAXCityGMLReliefReaderImpl(xmlStreamReader);
    }

    @Override
    public CityGMLAppearanceReader getAppearanceReader(XMLStreamReader xmlStreamReader) {
        return new StAXCityGMLAppearanceReaderImpl(xmlStreamReader);
    }
}

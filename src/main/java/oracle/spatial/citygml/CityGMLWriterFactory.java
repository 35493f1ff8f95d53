/*
 * Abstract entry point that hands out one writer per CityGML module, each built for the
 * XMLStreamWriter the caller supplies.
 */
package oracle.spatial.citygml;

import javax.xml.stream.XMLStreamWriter;

import oracle.spatial.citygml.impl.stax.StAXCityGMLWriterFactoryImpl;

public abstract class CityGMLWriterFactory {
	
    /**
     * Always returns the StAX-based implementation; no lookup or configuration decides which
     * concrete factory is used.
     */
    public static CityGMLWriterFactory getInstance() {
		return StAXCityGMLWriterFactoryImpl.createStAXWriterFactory();
	}

	/**
	 * The core writer covers the city model and its members; each module getter below takes an
	 * XMLStreamWriter of the same type, so all of them can be built over one output.
	 */
	public abstract CityGMLWriter getCityGMLWriter(XMLStreamWriter xmlWriter);

	public abstract CityGMLBuildingWriter getBuildingWriter(XMLStreamWriter xmlWriter);

	public abstract CityGMLGenericWriter getGenericWriter(XMLStreamWriter xmlWriter);

	public abstract CityGMLTransportationWriter getTransportationWriter(XMLStreamWriter xmlWriter);

	public abstract CityGMLVegetationWriter getVegetationWriter(XMLStreamWriter xmlWriter);

	public abstract CityGMLLandUseWriter getLandUseWriter(XMLStreamWriter xmlWriter);

	public abstract CityGMLWaterBodyWriter getWaterBodyWriter(XMLStreamWriter xmlWriter);

	public abstract CityGMLCityFurnitureWriter getCityFurnitureWriter(XMLStreamWriter xmlWriter);

	public abstract CityGMLReliefWriter getReliefWriter(XMLStreamWriter xmlWriter);

	public abstract CityGMLAppearanceWriter getAppearanceWriter(XMLStreamWriter xmlWriter);

}

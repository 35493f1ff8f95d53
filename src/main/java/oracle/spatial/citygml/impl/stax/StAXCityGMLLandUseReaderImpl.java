/*
 * Reads one CityGML land-use feature from a StAX stream that is positioned on its start element,
 * and builds a LandUse through the factory obtained at construction. readLandUse first fills the
 * common city-object properties, then the class, function and usage, then up to five multi-surface
 * geometries, each taken only if the current element's local name matches, in that fixed order.
 * Repeated function or usage elements are joined into one comma-separated string, which the
 * land-use writer splits back apart.
 */
package oracle.spatial.citygml.impl.stax;

import javax.xml.stream.XMLStreamReader;

import oracle.spatial.citygml.CityGMLLandUseReader;
import oracle.spatial.citygml.ReaderException;
import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.landuse.LandUse;
import oracle.spatial.citygml.model.landuse.LandUseFactory;

public class StAXCityGMLLandUseReaderImpl extends StAXCityGMLReaderImpl implements CityGMLLandUseReader {
    /**
     * Obtained once in the constructor and reused for every feature read.
     */
    private LandUseFactory landUseFactory;

    protected StAXCityGMLLandUseReaderImpl(XMLStreamReader reader) {
        super(reader);
         landUseFactory = LandUseFactory.getInstance();
    }

    @Override
    public LandUse readLandUse() throws ReaderException {
        LandUse landUse = null;
        // Names are compared without case; on any other element nothing is read and null is
        // returned.
        if (reader.getLocalName().equalsIgnoreCase("LandUse")) {
            try {
                landUse = landUseFactory.createLandUse();
                landUse.setClassId(CityObject.CLASS_ID_LAND_USE);

                readCityObjectProperties(landUse);

                if (reader.getLocalName().equalsIgnoreCase("class"))
                    landUse.setClassName(readTextElement(null, "class"));

                // Loops while elements keep this name, e.g. function values 1010 then 1020 give
                // "1010" and then "1010,1020".
                while (reader.getLocalName().equalsIgnoreCase("function"))
                    if (landUse.getFunction() == null)
                        landUse.setFunction(readTextElement(null, "function"));
                    else {
                        landUse.setFunction(landUse.getFunction() + "," + readTextElement(null, "function"));
                    }

                while (reader.getLocalName().equalsIgnoreCase("usage"))
                    if (landUse.getUsage() == null)
                        landUse.setUsage(readTextElement(null, "usage"));
                    else {
                        landUse.setUsage(landUse.getUsage() + "," + readTextElement(null, "usage"));
                    }

                // Each level of detail is checked only once, in order 0 to 4, so a geometry that
                // comes out of this order is not read here.
                if (reader.getLocalName().equalsIgnoreCase("lod0MultiSurface")) {
                    // Advances one event past the property start tag before reading the geometry,
                    // and one more after it.
                    reader.next();
                    landUse.setLoD0MultiSurface(readGMLGeometry());
                    reader.next();
                }

                if (reader.getLocalName().equalsIgnoreCase("lod1MultiSurface")) {
                    reader.next();
                    landUse.setLoD1MultiSurface(readGMLGeometry());
                    reader.next();
                }

                if (reader.getLocalName().equalsIgnoreCase("lod2MultiSurface")) {
                    reader.next();
                    landUse.setLoD2MultiSurface(readGMLGeometry());
                    reader.next();
                }

                if (reader.getLocalName().equalsIgnoreCase("lod3MultiSurface")) {
                    reader.next();
                    landUse.setLoD3MultiSurface(readGMLGeometry());
                    reader.next();
                }

                if (reader.getLocalName().equalsIgnoreCase("lod4MultiSurface")) {
                    reader.next();
                    landUse.setLoD4MultiSurface(readGMLGeometry());
                    reader.next();
                }

                // Records the stream's current character offset before stepping past the current
                // event.
                landUse.setXMLOffsetEnd(reader.getLocation().getCharacterOffset());
                reader.next();
            } catch (Exception e) {
                throw new ReaderException("An error occurred while reading a LandUse feature from the XML stream", e);
            }
        }

        return landUse;
    }
}

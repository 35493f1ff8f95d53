/*
 * Writes a LandUse as a luse-prefixed LandUse element in the CityGML 2.0 land-use namespace. The
 * children follow the order the land-use reader expects: city-object properties, class, function,
 * usage, then the lod0 to lod4 multi-surfaces.
 */
package oracle.spatial.citygml.impl.stax;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import oracle.spatial.citygml.CityGMLLandUseWriter;
import oracle.spatial.citygml.model.landuse.LandUse;

public class StAXCityGMLLandUseWriterImpl extends StAXCityGMLWriterImpl implements CityGMLLandUseWriter {

    public StAXCityGMLLandUseWriterImpl(XMLStreamWriter writer) throws XMLStreamException {
        super(writer);
        // Replaces the prefix and namespace values used for the elements written below, including
        // the class element.
        prefix = "luse";
        namespace = "http://www.opengis.net/citygml/landuse/2.0";
    }

    @Override
    public void writeLandUse(LandUse landUse) throws XMLStreamException {
        // A null feature writes nothing, not even an empty element.
        if(landUse == null)
            return;
        writeStartElement("LandUse");
        writeCityObjectProperties(landUse);
        writeTextElement(prefix, namespace, "class", landUse.getClassName());
        // Splits the joined string, so "1010,1020" becomes two function elements; a null value
        // emits none.
        if (landUse.getFunction() != null)
            writeArrayStrings(landUse.getFunction().split(","), "function");
        if (landUse.getUsage() != null)
            writeArrayStrings(landUse.getUsage().split(","), "usage");
        // Each geometry gets its wrapping property element only when it is set.
        if (landUse.getLoD0MultiSurface() != null) {
            writeStartElement("lod0MultiSurface");
            writeGMLGeometry(landUse.getLoD0MultiSurface());
            writeEndElement();
        }
        if (landUse.getLoD1MultiSurface() != null) {
            writeStartElement("lod1MultiSurface");
            writeGMLGeometry(landUse.getLoD1MultiSurface());
            writeEndElement();
        }
        if (landUse.getLoD2MultiSurface() != null) {
            writeStartElement("lod2MultiSurface");
            writeGMLGeometry(landUse.getLoD2MultiSurface());
            writeEndElement();
        }
        if (landUse.getLoD3MultiSurface() != null) {
            writeStartElement("lod3MultiSurface");
            writeGMLGeometry(landUse.getLoD3MultiSurface());
            writeEndElement();
        }
        if (landUse.getLoD4MultiSurface() != null) {
            writeStartElement("lod4MultiSurface");
            writeGMLGeometry(landUse.getLoD4MultiSurface());
            writeEndElement();
        }
        // Closes the LandUse element opened at the start.
        writeEndElement();
    }
}

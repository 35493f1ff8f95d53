/*
 * Serialises a CityFurniture model object as a CityFurniture element in the CityGML 2.0 city
 * furniture namespace. writeCityFurniture first emits the inherited city object properties. It
 * then writes class, the comma-split function values, and the LoD 1 to 4 geometry, terrain
 * intersection and implicit representation properties, skipping each one that is null. The order
 * matches the order the StAX CityFurniture reader checks for, so written properties are matched
 * again when read back.
 */
package oracle.spatial.citygml.impl.stax;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import oracle.spatial.citygml.CityGMLCityFurnitureWriter;
import oracle.spatial.citygml.model.cityfurniture.CityFurniture;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.ImplicitGeometry;

/**
 * A StAX-based writer implementation for the CityFurniture CityGML module
 *
 */
public class StAXCityGMLCityFurnitureWriterImpl extends StAXCityGMLWriterImpl implements CityGMLCityFurnitureWriter {

	/**
	 * 
	 * @param writer
	 */
	public StAXCityGMLCityFurnitureWriterImpl(XMLStreamWriter writer) throws XMLStreamException {
		// Overwrites the inherited prefix and namespace fields after super(writer); the terrain
		// intersection calls below pass both on explicitly.
		super(writer);
		
		//Prefix & Namespace
		this.prefix = "frn";
		this.namespace = "http://www.opengis.net/citygml/cityfurniture/2.0";
	}
	
	/**
	 * A null feature writes nothing at all. Every element opened here is closed before returning,
	 * and the last writeEndElement closes CityFurniture itself.
	 */
	@Override
	public void writeCityFurniture(CityFurniture cityFurniture) throws XMLStreamException {
		if(cityFurniture == null) return;
		
		writeStartElement("CityFurniture");
		
		writeCityObjectProperties(cityFurniture);
		
		//cf:class
		writeTextElement("class", cityFurniture.getClassName());
		
		//Multiple: cf:function
		if(cityFurniture.getFunction() != null) {
			// The stored function is one comma-joined string, as the reader builds it, and
			// splitting writes one function element per part: "1000,1010" becomes two elements.
			// Text that held a comma inside a single original element therefore also comes out as
			// two.
			writeArrayStrings(cityFurniture.getFunction().split(","), "function");
		}
		
		//cf:lod1Geometry
		AbstractGeometry lod1Geoemtry = cityFurniture.getLoD1Geometry();
		// Each LoD geometry is wrapped in its own lodNGeometry property element; a null geometry
		// produces no wrapper.
		if(lod1Geoemtry != null) {
			writeStartElement("lod1Geometry");
			writeGMLGeometry(lod1Geoemtry);
			writeEndElement();
		}
		
		//cf:lod2Geometry
		AbstractGeometry lod2Geoemtry = cityFurniture.getLoD2Geometry();
		if(lod2Geoemtry != null) {
			writeStartElement("lod2Geometry");
			writeGMLGeometry(lod2Geoemtry);
			writeEndElement();
		}
		
		//cf:lod3Geometry
		AbstractGeometry lod3Geoemtry = cityFurniture.getLoD3Geometry();
		if(lod3Geoemtry != null) {
			writeStartElement("lod3Geometry");
			writeGMLGeometry(lod3Geoemtry);
			writeEndElement();
		}
		
		//cf:lod4Geometry
		AbstractGeometry lod4Geoemtry = cityFurniture.getLoD4Geometry();
		if(lod4Geoemtry != null) {
			writeStartElement("lod4Geometry");
			writeGMLGeometry(lod4Geoemtry);
			writeEndElement();
		}
		
		//cf:lod1TerrainIntersection
		this.writeLODXTerrainIntersection(cityFurniture.getLoD1TerrainIntersection(), prefix, "lod1TerrainIntersection", namespace);
		
		//cf:lod2TerrainIntersection
		this.writeLODXTerrainIntersection(cityFurniture.getLoD2TerrainIntersection(), prefix, "lod2TerrainIntersection", namespace);
		
		//cf:lod3TerrainIntersection
		this.writeLODXTerrainIntersection(cityFurniture.getLoD3TerrainIntersection(), prefix, "lod3TerrainIntersection", namespace);
		
		//cf:lod4TerrainIntersection
		this.writeLODXTerrainIntersection(cityFurniture.getLoD4TerrainIntersection(), prefix, "lod4TerrainIntersection", namespace);
		
		//cf:lod1ImplicitRepresentation
		ImplicitGeometry lod1ImplicitGeometry = cityFurniture.getLoD1ImplicitRepresentation();
		// Only the ImplicitGeometry object is written inside lodNImplicitRepresentation. The
		// separate reference point and matrix fields that the reader fills are not written on
		// their own.
		if(lod1ImplicitGeometry != null) {
			writeStartElement("lod1ImplicitRepresentation");
			writeImplicitGeometry(lod1ImplicitGeometry);
			writeEndElement();
		}
		
		//cf:lod2ImplicitRepresentation
		ImplicitGeometry lod2ImplicitGeometry = cityFurniture.getLoD2ImplicitRepresentation();
		if(lod2ImplicitGeometry != null) {
			writeStartElement("lod2ImplicitRepresentation");
			writeImplicitGeometry(lod2ImplicitGeometry);
			writeEndElement();
		}
		
		//cf:lod3ImplicitRepresentation
		ImplicitGeometry lod3ImplicitGeometry = cityFurniture.getLoD3ImplicitRepresentation();
		if(lod3ImplicitGeometry != null) {
			writeStartElement("lod3ImplicitRepresentation");
			writeImplicitGeometry(lod3ImplicitGeometry);
			writeEndElement();
		}
		
		//cf:lod4ImplicitRepresentation
		ImplicitGeometry lod4ImplicitGeometry = cityFurniture.getLoD4ImplicitRepresentation();
		if(lod4ImplicitGeometry != null) {
			writeStartElement("lod4ImplicitRepresentation");
			writeImplicitGeometry(lod4ImplicitGeometry);
			writeEndElement();
		}
		
		//End cityfurniture
		writeEndElement();
	}
}

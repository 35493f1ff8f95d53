/*
 * Writes a GenericCityObject as a GenericCityObject element in the CityGML 2.0 generics namespace,
 * in the same property order the generic reader checks for. writeGenericCityObject emits the
 * inherited city object properties, class, and the comma-split function and usage values. It then
 * hands LoD 0 to 4 geometries, terrain intersections and implicit representations to three private
 * helpers, and null properties produce no output. writeEOL follows the feature and each plain
 * geometry, but not the implicit representations.
 */
package oracle.spatial.citygml.impl.stax;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import oracle.spatial.citygml.CityGMLGenericWriter;
import oracle.spatial.citygml.model.generic.GenericCityObject;
import oracle.spatial.geometry.JGeometry;

/**
 * A StAX-based writer implementation for the Generics CityGML module
 *
 */
public class StAXCityGMLGenericWriterImpl extends StAXCityGMLWriterImpl implements CityGMLGenericWriter {

	/**
	 * Constructor
	 * 
	 * @param writer
	 * @throws XMLStreamException
	 */
	public StAXCityGMLGenericWriterImpl(XMLStreamWriter writer) throws XMLStreamException {
		// The inherited prefix and namespace are replaced after super(writer);
		// writeLODXTerrainIntersection passes both on explicitly.
		super(writer);
	
		//Setting the default namespace and prefix
		this.prefix = "gen";
		this.namespace = "http://www.opengis.net/citygml/generics/2.0";
	}

	@Override
	public void writeGenericCityObject(GenericCityObject genericCityObject) throws XMLStreamException {
		// A null object writes nothing at all, not even an empty element.
		if(genericCityObject == null) return;
		
		//Start GenericCityObject
		writeStartElement("GenericCityObject");
		
		//CityObject properties
		this.writeCityObjectProperties(genericCityObject);
		
		//class
		writeTextElement("class", genericCityObject.getClassName());
		
		//function (multiple)
		if(genericCityObject.getFunction() != null) {
			// Splitting the stored comma-joined string writes one function element per part, so
			// "1000,1010" becomes two elements; usage below works the same way.
			writeArrayStrings(genericCityObject.getFunction().split(","), "function");
		}
		
		//usage (multiple)
		if(genericCityObject.getUsage() != null) {
			writeArrayStrings(genericCityObject.getUsage().split(","), "usage");
		}
		
		//Geometries
		this.writeGenericGeometries(genericCityObject);
		
		//lod0TerrainIntersection
		this.writeLODXTerrainIntersection(genericCityObject.getLoD0TerrainIntersection(),0);
		
		//lod1TerrainIntersection
		this.writeLODXTerrainIntersection(genericCityObject.getLoD1TerrainIntersection(),1);
		
		//lod2TerrainIntersection
		this.writeLODXTerrainIntersection(genericCityObject.getLoD2TerrainIntersection(),2);
		
		//lod3TerrainIntersection
		this.writeLODXTerrainIntersection(genericCityObject.getLoD3TerrainIntersection(),3);
		
		//lod4TerrainIntersection
		this.writeLODXTerrainIntersection(genericCityObject.getLoD4TerrainIntersection(),4);
		
		//Implicit Geometries
		this.writeImplicitGeometries(genericCityObject);
		
		// Closes the GenericCityObject element opened above. Each helper closes its own wrappers
		// first, so this end tag matches.
		writeEndElement();
		writeEOL();
	}
	
	/**
	 * Helper method to write the terrain intersection element of the given LoD
	 * 
	 * @param terrainIntersection
	 * @param lodNumber
	 * @throws XMLStreamException
	 */
	private void writeLODXTerrainIntersection(JGeometry terrainIntersection, int lodNumber) throws XMLStreamException {
		// A null intersection writes nothing. Numbers 0 to 4 map onto the lodN element names, e.g.
		// 2 gives "lod2TerrainIntersection", before the inherited four-argument overload is called
		// with this writer's prefix and namespace. Any other number leaves elementName null and
		// passes it on as is; writeGenericCityObject only passes 0 to 4.
		if(terrainIntersection == null) return;
		
		String elementName = null;
		switch(lodNumber) {
			case 0: elementName = "lod0TerrainIntersection";
					break;
			case 1: elementName = "lod1TerrainIntersection";
					break;
			case 2: elementName = "lod2TerrainIntersection";
					break;
			case 3: elementName = "lod3TerrainIntersection";
					break;
			case 4: elementName = "lod4TerrainIntersection";
					break;
		}
		this.writeLODXTerrainIntersection(terrainIntersection, prefix, elementName, namespace);
	}
	
	/**
	 * Writes the geometry properties LODXGeometry of a genericcityobject
	 */
	private void writeGenericGeometries(GenericCityObject genericCityObject) throws XMLStreamException {
		// Each non-null lodN geometry is wrapped in a lodNGeometry element, closed, and followed
		// by an end of line. The null check repeats the caller's.
		if(genericCityObject == null) return;
		
		//lod0Geometry
		if(genericCityObject.getLoD0Geometry() != null) {
			writeStartElement("lod0Geometry");
			writeGMLGeometry(genericCityObject.getLoD0Geometry());
			writeEndElement();
			writeEOL();
		}
		
		//lod1Geometry
		if(genericCityObject.getLoD1Geometry() != null) {
			writeStartElement("lod1Geometry");
			writeGMLGeometry(genericCityObject.getLoD1Geometry());
			writeEndElement();
			writeEOL();
		}
		
		//lod2Geometry
		if(genericCityObject.getLoD2Geometry() != null) {
			writeStartElement("lod2Geometry");
			writeGMLGeometry(genericCityObject.getLoD2Geometry());
			writeEndElement();
			writeEOL();
		}
		
		//lod3Geometry
		if(genericCityObject.getLoD3Geometry() != null) {
			writeStartElement("lod3Geometry");
			writeGMLGeometry(genericCityObject.getLoD3Geometry());
			writeEndElement();
			writeEOL();
		}
		
		//lod4Geometry
		if(genericCityObject.getLoD4Geometry() != null) {
			writeStartElement("lod4Geometry");
			writeGMLGeometry(genericCityObject.getLoD4Geometry());
			writeEndElement();
			writeEOL();
		}
	}
	
	/**
	 * No null check here: the only caller has already returned for a null object. Implicit
	 * representations are wrapped like geometries but get no end of line after them.
	 */
	private void writeImplicitGeometries(GenericCityObject genericCityObject) throws XMLStreamException {
		
		//lod0ImplicitRepresentation
		if(genericCityObject.getLoD0ImplicitGeometry() != null) {
			writeStartElement("lod0ImplicitRepresentation");
			writeImplicitGeometry(genericCityObject.getLoD0ImplicitGeometry());
			writeEndElement();
		}
		
		//lod1ImplicitRepresentation
		if(genericCityObject.getLoD1ImplicitGeometry() != null) {
			writeStartElement("lod1ImplicitRepresentation");
			writeImplicitGeometry(genericCityObject.getLoD1ImplicitGeometry());
			writeEndElement();
		}
		
		//lod2ImplicitRepresentation
		if(genericCityObject.getLoD2ImplicitGeometry() != null) {
			writeStartElement("lod2ImplicitRepresentation");
			writeImplicitGeometry(genericCityObject.getLoD2ImplicitGeometry());
			writeEndElement();
		}
		
		//lod3ImplicitRepresentation
		if(genericCityObject.getLoD3ImplicitGeometry() != null) {
			writeStartElement("lod3ImplicitRepresentation");
			writeImplicitGeometry(genericCityObject.getLoD3ImplicitGeometry());
			writeEndElement();
		}
		
		//lod4ImplicitRepresentation
		if(genericCityObject.getLoD4ImplicitGeometry() != null) {
			writeStartElement("lod4ImplicitRepresentation");
			writeImplicitGeometry(genericCityObject.getLoD4ImplicitGeometry());
			writeEndElement();
		}
		
		
	}
	
}

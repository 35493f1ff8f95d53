/*
 * Builds a CityFurniture model object from a StAX cursor that sits on a CityFurniture start
 * element. It walks the element's children in a fixed order. The inherited
 * readCityObjectProperties consumes the common city object properties first. After that come
 * class, function, and the LoD 1 to 4 geometry, terrain intersection and implicit representation
 * properties, each read only when the cursor is on it. Geometry parsing goes to inherited helpers
 * that advance the same shared cursor, so each step must leave it where the next check looks.
 */
package oracle.spatial.citygml.impl.stax;

import javax.xml.stream.XMLStreamReader;

import oracle.spatial.citygml.CityGMLCityFurnitureReader;
import oracle.spatial.citygml.ReaderException;
import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.cityfurniture.CityFurniture;
import oracle.spatial.citygml.model.cityfurniture.CityFurnitureFactory;

/**
 * A StAX-based reader implementation for the CityFurniture CityGML module
 *
 */
public class StAXCityGMLCityFurnitureReaderImpl extends StAXCityGMLReaderImpl implements CityGMLCityFurnitureReader {

	/**
	 * Factory taken once per reader instance and used to create every CityFurniture it returns.
	 */
	private CityFurnitureFactory cityFurnitureFactory = CityFurnitureFactory.getInstance();

	/**
	 * Constructor
	 * 
	 * @param reader
	 */
	public StAXCityGMLCityFurnitureReaderImpl(XMLStreamReader reader) {
		super(reader);
	}
	
	/**
	 * Returns null, without moving the cursor, when the current element's local name (compared
	 * ignoring case) is not CityFurniture. Any exception thrown inside the try block, checked or
	 * runtime, is wrapped in a ReaderException with the original as cause.
	 */
	@Override
	public CityFurniture readCityFurniture() throws ReaderException {
		CityFurniture cityFurniture = null;
		
		if(reader.getLocalName().equalsIgnoreCase("CityFurniture")) {
			cityFurniture = cityFurnitureFactory.createCityFurniture();
			cityFurniture.setClassId(CityObject.CLASS_ID_CITY_FURNITURE);
			
			try {
				
				// Has to run first: the checks below expect the cursor already past the common
				// city object properties, on the first furniture-specific element.
				this.readCityObjectProperties(cityFurniture);
				
				//cf:class
				if(reader.getLocalName().equalsIgnoreCase("class")) {
					cityFurniture.setClassName(this.readTextElement(null, "class"));
				}
				
				//Multiple: cf:function (delimited by ,)
				while(reader.getLocalName().equalsIgnoreCase("function")) {
					if(cityFurniture.getFunction() == null) {
						cityFurniture.setFunction(this.readTextElement(null, "function"));
					}else {
						cityFurniture.setFunction(cityFurniture.getFunction() + "," + this.readTextElement(null, "function"));
					}
				}
				
				// Each property is tested once, in this order, so the input must list them the
				// same way; one that appears after a later property is not matched. The first
				// next() steps from the property tag to its content, and the second moves on after
				// the geometry is read.
				if(reader.getLocalName().equalsIgnoreCase("lod1Geometry")) {
					reader.next();
					cityFurniture.setLoD1Geometry(this.readGMLGeometry());
					reader.next();
				}
				
				if(reader.getLocalName().equalsIgnoreCase("lod2Geometry")) {
					reader.next();
					cityFurniture.setLoD2Geometry(this.readGMLGeometry());
					reader.next();
				}
				
				if(reader.getLocalName().equalsIgnoreCase("lod3Geometry")) {
					reader.next();
					cityFurniture.setLoD3Geometry(this.readGMLGeometry());
					reader.next();
				}
				
				if(reader.getLocalName().equalsIgnoreCase("lod4Geometry")) {
					reader.next();
					cityFurniture.setLoD4Geometry(this.readGMLGeometry());
					reader.next();
				}
				
				// Terrain intersections are read by the geometry reader straight from the node as
				// a multi-curve, not through readGMLGeometry.
				if(reader.getLocalName().equalsIgnoreCase("lod1TerrainIntersection")) {
					reader.next();
					cityFurniture.setLoD1TerrainIntersection(this.getGeometryReader().fromNodeToMultiCurve());
					reader.next();
				}
				
				if(reader.getLocalName().equalsIgnoreCase("lod2TerrainIntersection")) {
					reader.next();
					cityFurniture.setLoD2TerrainIntersection(this.getGeometryReader().fromNodeToMultiCurve());
					reader.next();
				}
				
				if(reader.getLocalName().equalsIgnoreCase("lod3TerrainIntersection")) {
					reader.next();
					cityFurniture.setLoD3TerrainIntersection(this.getGeometryReader().fromNodeToMultiCurve());
					reader.next();
				}
				
				if(reader.getLocalName().equalsIgnoreCase("lod4TerrainIntersection")) {
					reader.next();
					cityFurniture.setLoD4TerrainIntersection(this.getGeometryReader().fromNodeToMultiCurve());
					reader.next();
				}
				
				// The reference point and transformation matrix are also copied onto the object as
				// separate fields; if readImplicitGeometry returns null, both setters are skipped
				// and those fields are left as they were.
				if(reader.getLocalName().equalsIgnoreCase("lod1ImplicitRepresentation")) {
					reader.next();
					cityFurniture.setLoD1ImplicitRepresetation(this.readImplicitGeometry());
					if(cityFurniture.getLoD1ImplicitRepresentation() != null) {
						cityFurniture.setLoD1ImplicitGeometryRefPoint(cityFurniture.getLoD1ImplicitRepresentation().getReferencePoint());
						cityFurniture.setLoD1mplicitGeometryTranformationMatrix(cityFurniture.getLoD1ImplicitRepresentation().getTranformationMatrix());
					}
					reader.next();
				}
				
				if(reader.getLocalName().equalsIgnoreCase("lod2ImplicitRepresentation")) {
					reader.next();
					cityFurniture.setLoD2ImplicitRepresetation(this.readImplicitGeometry());
					if(cityFurniture.getLoD2ImplicitRepresentation() != null) {
						cityFurniture.setLoD2ImplicitGeometryRefPoint(cityFurniture.getLoD2ImplicitRepresentation().getReferencePoint());
						cityFurniture.setLoD2mplicitGeometryTranformationMatrix(cityFurniture.getLoD2ImplicitRepresentation().getTranformationMatrix());
					}
					reader.next();
				}
				
				if(reader.getLocalName().equalsIgnoreCase("lod3ImplicitRepresentation")) {
					reader.next();
					cityFurniture.setLoD3ImplicitRepresetation(this.readImplicitGeometry());
					if(cityFurniture.getLoD3ImplicitRepresentation() != null) {
						cityFurniture.setLoD3ImplicitGeometryRefPoint(cityFurniture.getLoD3ImplicitRepresentation().getReferencePoint());
						cityFurniture.setLoD3mplicitGeometryTranformationMatrix(cityFurniture.getLoD3ImplicitRepresentation().getTranformationMatrix());
					}
					reader.next();
				}
				
				if(reader.getLocalName().equalsIgnoreCase("lod4ImplicitRepresentation")) {
					reader.next();
					cityFurniture.setLoD4ImplicitRepresetation(this.readImplicitGeometry());
					if(cityFurniture.getLoD4ImplicitRepresentation() != null) {
						cityFurniture.setLoD4ImplicitGeometryRefPoint(cityFurniture.getLoD4ImplicitRepresentation().getReferencePoint());
						cityFurniture.setLoD4mplicitGeometryTranformationMatrix(cityFurniture.getLoD4ImplicitRepresentation().getTranformationMatrix());
					}
					reader.next();
				}
				
				
				//End of class
				cityFurniture.setXMLOffsetEnd(reader.getLocation().getCharacterOffset());
				// The end offset is recorded just before this (Location.getCharacterOffset gives
				// -1 when no offset is available); this next() moves the cursor on so the caller
				// sees the following event.
				reader.next();
				
			} catch (Exception e) {
				throw new ReaderException("An error occurred while reading a CityFurniture feature from the XML stream.", e);
			}
		}
		
		return (cityFurniture);
	}

}

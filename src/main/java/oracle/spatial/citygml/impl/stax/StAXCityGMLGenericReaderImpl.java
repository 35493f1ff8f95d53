/*
 * Builds a GenericCityObject from a StAX cursor that sits on a GenericCityObject start element.
 * After the inherited readCityObjectProperties consumes the common city object properties, it
 * reads class and repeated function and usage values. It then reads LoD 0 to 4 geometries, terrain
 * intersections and implicit representations, each only when the cursor is on that element.
 * Geometry content is parsed by inherited helpers that advance the same shared cursor, so the
 * sequence of checks and next() calls fixes the element order the input must follow. Stream,
 * geometry and data failures become ReaderExceptions with distinct messages.
 */
package oracle.spatial.citygml.impl.stax;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import oracle.spatial.citygml.CityGMLGenericReader;
import oracle.spatial.citygml.ReaderException;
import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.generic.GenericCityObject;
import oracle.spatial.citygml.model.generic.GenericFactory;
import oracle.spatial.geometry.DataException;
import oracle.spatial.util.GeometryExceptionWithContext;

/**
 * A StAX-based reader implementation for the Generics CityGML module
 *
 */
public class StAXCityGMLGenericReaderImpl extends StAXCityGMLReaderImpl implements CityGMLGenericReader {
	
	/**
	 * Factory obtained once per reader and used for every GenericCityObject it creates.
	 */
	private GenericFactory genericFactory = GenericFactory.getInstance();
	
	/**
	 * 
	 * @param reader
	 */
	protected StAXCityGMLGenericReaderImpl(XMLStreamReader reader) {
		super(reader);
	}
	
	
	/**
	 * Returns null and leaves the cursor alone when the current local name, compared ignoring
	 * case, is not GenericCityObject. Only the three caught exception types are wrapped; any other
	 * exception propagates unchanged.
	 */
	@Override
	public GenericCityObject readGenericCityObject() throws ReaderException {
		GenericCityObject genericCityObject = null;
		
		if(reader.getLocalName().equalsIgnoreCase("GenericCityObject")) {
			
			try {
				// Created inside the try, so when reading fails no partly filled object is
				// returned; the exception is thrown instead.
				genericCityObject = genericFactory.createGenericCityObject();
				
				genericCityObject.setClassId(CityObject.CLASS_ID_GENERIC_CITY_OBJECT);
				
				// Has to come first: the checks below expect the cursor already past the common
				// city object properties.
				this.readCityObjectProperties(genericCityObject);
				
				//class
				if(reader.getLocalName().equalsIgnoreCase("class")) {
					genericCityObject.setClassName(this.readTextElement(null, "class"));
				}
				
				//function (multiple)
				while(reader.getLocalName().equalsIgnoreCase("function")) {
					if(genericCityObject.getFunction() == null) {
						genericCityObject.setFunction(this.readTextElement(null, "function"));
					}else {
						genericCityObject.setFunction(genericCityObject.getFunction() + "," + this.readTextElement(null, "function"));
					}
				}
				
				//usage (multiple)
				while(reader.getLocalName().equalsIgnoreCase("usage")) {
					if(genericCityObject.getUsage() == null) {
						genericCityObject.setUsage(this.readTextElement(null, "usage"));
					}else {
						genericCityObject.setUsage(genericCityObject.getUsage() + "," + this.readTextElement(null, "usage"));
					}
				}
				
				//Geometries
				//lod0Geometry
				if(reader.getLocalName().equalsIgnoreCase("lod0Geometry")) {
					reader.next();
					genericCityObject.setLoD0Geometry(this.readGMLGeometry());
					reader.next();
				}
				
				//lod1Geometry
				if(reader.getLocalName().equalsIgnoreCase("lod1Geometry")) {
					reader.next();
					genericCityObject.setLoD1Geometry(this.readGMLGeometry());
					reader.next();
				}
				
				//lod2Geometry
				if(reader.getLocalName().equalsIgnoreCase("lod2Geometry")) {
					reader.next();
					genericCityObject.setLoD2Geometry(this.readGMLGeometry());
					reader.next();
				}
				
				//lod3Geometry
				if(reader.getLocalName().equalsIgnoreCase("lod3Geometry")) {
					reader.next();
					genericCityObject.setLoD3Geometry(this.readGMLGeometry());
					reader.next();
				}
				
				//lod4Geometry
				if(reader.getLocalName().equalsIgnoreCase("lod4Geometry")) {
					reader.next();
					genericCityObject.setLoD4Geometry(this.readGMLGeometry());
					reader.next();
				}
				
				//lod0TerrainIntersection
				if(reader.getLocalName().equalsIgnoreCase("lod0TerrainIntersection")) {
					// Terrain intersections go through the geometry reader's fromNodeToMultiCurve
					// and are stored as a multi-curve.
					reader.next();
					genericCityObject.setLoD0TerrainIntersection(this.getGeometryReader().fromNodeToMultiCurve());
					reader.next();
				}
				
				//lod1TerrainIntersection
				if(reader.getLocalName().equalsIgnoreCase("lod1TerrainIntersection")) {
					reader.next();
					genericCityObject.setLoD1TerrainIntersection(this.getGeometryReader().fromNodeToMultiCurve());
					reader.next();
				}
				
				//lod2TerrainIntersection
				if(reader.getLocalName().equalsIgnoreCase("lod2TerrainIntersection")) {
					reader.next();
					genericCityObject.setLoD2TerrainIntersection(this.getGeometryReader().fromNodeToMultiCurve());
					reader.next();
				}
				
				//lod3TerrainIntersection
				if(reader.getLocalName().equalsIgnoreCase("lod3TerrainIntersection")) {
					reader.next();
					genericCityObject.setLoD3TerrainIntersection(this.getGeometryReader().fromNodeToMultiCurve());
					reader.next();
				}
				
				//lod4TerrainIntersection
				if(reader.getLocalName().equalsIgnoreCase("lod4TerrainIntersection")) {
					reader.next();
					genericCityObject.setLoD4TerrainIntersection(this.getGeometryReader().fromNodeToMultiCurve());
					reader.next();
				}
				
				
				//ImplicitGeometries
				//lod0ImplicitRepresentation
				if(reader.getLocalName().equalsIgnoreCase("lod0ImplicitRepresentation")) {
					// When an implicit geometry is read, its reference point and transformation
					// matrix are also stored as separate fields on the object. A null result skips
					// both setters.
					reader.next();
					genericCityObject.setLoD0ImplicitGeometry(this.readImplicitGeometry());
					if(genericCityObject.getLoD0ImplicitGeometry() != null) {
						genericCityObject.setLoD0ImplicitGeometryReferencePoint(genericCityObject.getLoD0ImplicitGeometry().getReferencePoint());
						genericCityObject.setLoD0ImplicitTranformationMatrix(genericCityObject.getLoD0ImplicitGeometry().getTranformationMatrix());
					}
					reader.next();
				}
				
				//lod1ImplicitRepresentation
				if(reader.getLocalName().equalsIgnoreCase("lod1ImplicitRepresentation")) {
					reader.next();
					genericCityObject.setLoD1ImplicitGeometry(this.readImplicitGeometry());
					if(genericCityObject.getLoD1ImplicitGeometry() != null) {
						genericCityObject.setLoD1ImplicitGeometryReferencePoint(genericCityObject.getLoD1ImplicitGeometry().getReferencePoint());
						genericCityObject.setLoD1ImplicitTranformationMatrix(genericCityObject.getLoD1ImplicitGeometry().getTranformationMatrix());
					}
					reader.next();
				}
				
				//lod2ImplicitRepresentation
				if(reader.getLocalName().equalsIgnoreCase("lod2ImplicitRepresentation")) {
					reader.next();
					genericCityObject.setLoD2ImplicitGeometry(this.readImplicitGeometry());
					if(genericCityObject.getLoD2ImplicitGeometry() != null) {
						genericCityObject.setLoD2ImplicitGeometryReferencePoint(genericCityObject.getLoD2ImplicitGeometry().getReferencePoint());
						genericCityObject.setLoD2ImplicitTranformationMatrix(genericCityObject.getLoD2ImplicitGeometry().getTranformationMatrix());
					}
					reader.next();
				}
				
				//lod3ImplicitRepresentation
				if(reader.getLocalName().equalsIgnoreCase("lod3ImplicitRepresentation")) {
					reader.next();
					genericCityObject.setLoD3ImplicitGeometry(this.readImplicitGeometry());
					if(genericCityObject.getLoD3ImplicitGeometry() != null) {
						genericCityObject.setLoD3ImplicitGeometryReferencePoint(genericCityObject.getLoD3ImplicitGeometry().getReferencePoint());
						genericCityObject.setLoD3ImplicitTranformationMatrix(genericCityObject.getLoD3ImplicitGeometry().getTranformationMatrix());
					}
					reader.next();
				}
				
				//lod4ImplicitRepresentation
				if(reader.getLocalName().equalsIgnoreCase("lod4ImplicitRepresentation")) {
					reader.next();
					genericCityObject.setLoD4ImplicitGeometry(this.readImplicitGeometry());
					if(genericCityObject.getLoD4ImplicitGeometry() != null) {
						genericCityObject.setLoD4ImplicitGeometryReferencePoint(genericCityObject.getLoD4ImplicitGeometry().getReferencePoint());
						genericCityObject.setLoD4ImplicitTranformationMatrix(genericCityObject.getLoD4ImplicitGeometry().getTranformationMatrix());
					}
					reader.next();
				}
				
				//End of class
				genericCityObject.setXMLOffsetEnd(reader.getLocation().getCharacterOffset());
				// The end character offset is taken just before this step
				// (Location.getCharacterOffset gives -1 if none is available); this next() moves
				// the cursor on so the caller sees the following event.
				reader.next();
				
			} catch (XMLStreamException e) {
				// Each catch keeps the original exception as cause; only the message tells which
				// stage failed.
				throw new ReaderException("An error occured while reading a GenericCityObject feature from the XML stream.", e);
			} catch (GeometryExceptionWithContext e) {
				throw new ReaderException("An error occured while parsing a geometry inside a GenericCityObject feature from the XML stream.", e);
			} catch (DataException e) {
				throw new ReaderException("Invalid data was found while parsing a geometry inside a GenericCityObject feature from the XML stream.", e);
			}
		}
		
		return (genericCityObject);
	}

}

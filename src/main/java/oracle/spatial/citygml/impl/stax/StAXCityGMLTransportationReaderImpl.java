/*
 * Parses transportation features from a StAX stream that is already positioned on the feature's
 * start element. readTransportationComplex checks the element name, sets the type and class id,
 * reads the city object properties, and then reads the properties in a fixed order: function,
 * usage, trafficArea, auxiliaryTrafficArea, lod0Network, then lod1 to lod4 MultiSurface. Each
 * trafficArea or auxiliaryTrafficArea wrapper is stepped into and passed to readTrafficArea, which
 * reads its own properties the same way. Both methods record the character offset of the feature's
 * end and step past its end tag. Stream and geometry errors are rethrown as ReaderException.
 */
package oracle.spatial.citygml.impl.stax;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import oracle.spatial.citygml.CityGMLTransportationReader;
import oracle.spatial.citygml.ReaderException;
import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.transportation.TrafficArea;
import oracle.spatial.citygml.model.transportation.TransportationComplex;
import oracle.spatial.citygml.model.transportation.TransportationFactory;
import oracle.spatial.geometry.DataException;
import oracle.spatial.geometry.JGeometry;
import oracle.spatial.util.GeometryExceptionWithContext;

/**
 * StAX implementation of the CityGMLTransportationReader interface.
 */
public class StAXCityGMLTransportationReaderImpl extends
		StAXCityGMLReaderImpl implements CityGMLTransportationReader {

	/**
	 * The factory is a shared instance, fetched once in the constructor and used to create every
	 * feature this reader returns.
	 */
	private TransportationFactory transportationFactory;

	/**
	 * This is a package protected constructor that instantiates a new
	 * CityGMLTransportationReader using a StAX XMLStreamReader.
	 * 
	 * @param reader
	 *            a StAX XMLStreamReader that will be used to read the XML
	 *            serialization of a transportation feature.
	 */
	protected StAXCityGMLTransportationReaderImpl(XMLStreamReader reader) {
		super(reader);
		transportationFactory = TransportationFactory.getInstance();
	}

	/**
	 * Reads an individual TrafficArea feature from the CityGML input
	 * 
	 * @return TrafficArea a TrafficArea instance
	 * @throws ReaderException
	 *             when the next TrafficArea feature could not be read
	 */
	public TrafficArea readTrafficArea() throws ReaderException {
		TrafficArea area = null;
		try {
			// Names are matched without regard to case. On any other element the method returns
			// null and does not move the reader.
			if (reader.getLocalName().equalsIgnoreCase("AuxiliaryTrafficArea")
					|| reader.getLocalName().equalsIgnoreCase("TrafficArea")) {
				area = transportationFactory.createTrafficArea();
				// An AuxiliaryTrafficArea gets its own class id and also the auxiliary flag, so
				// writers can choose the element name again from either one.
				if (reader.getLocalName().equalsIgnoreCase(
						"AuxiliaryTrafficArea")){ 
					area.setClassId(CityObject.CLASS_ID_AUXILIARY_TRAFFIC_AREA);
					area.setAuxiliary(true);
				}else{
					area.setClassId(CityObject.CLASS_ID_TRAFFIC_AREA);
				}
				readCityObjectProperties(area);
				// Repeated usage elements are joined with commas; for example, usage elements "1"
				// and "2" give "1,2", which the writer splits back into two elements.
				while (reader.getLocalName().equalsIgnoreCase("usage")) {
					if (area.getUsage() == null){
						area.setUsage(readTextElement(null, "usage"));						
					} else {
						area.setUsage(area.getUsage() + "," +
								readTextElement(null, "usage"));
					}
				}
				while (reader.getLocalName().equalsIgnoreCase("function")) {
					if (area.getFunction() == null){
						area.setFunction(readTextElement(null, "function"));						
					} else {
						area.setFunction(area.getFunction() + "," +
								readTextElement(null, "function"));
					}
				}
				// Only one surfaceMaterial element is read, and only if it is the next element.
				if (reader.getLocalName().equalsIgnoreCase("surfaceMaterial"))
					area.setSurfaceMaterial(readTextElement(null,
							"surfaceMaterial"));
				// read the lodXMultiSurface attributes
				if (reader.getLocalName().equalsIgnoreCase("lod2MultiSurface")) {
					// The first next() moves from the wrapper's start tag onto the geometry. The
					// second moves past the wrapper so that the next check sees the following
					// sibling.
					reader.next();
					area.setLoD2MultiSurface(readGMLGeometry());
					reader.next();
				}
				if (reader.getLocalName().equalsIgnoreCase("lod3MultiSurface")) {
					reader.next();
					area.setLoD3MultiSurface(readGMLGeometry());
					reader.next();
				}
				if (reader.getLocalName().equalsIgnoreCase("lod4MultiSurface")) {
					reader.next();
					area.setLoD4MultiSurface(readGMLGeometry());
					reader.next();
				}
				// The end offset is taken while the reader is on the closing tag, before next()
				// moves past it.
				area.setXMLOffsetEnd(reader.getLocation()
						.getCharacterOffset());
				reader.next();
			}
			return area;
		} catch (XMLStreamException ex) {
			throw new ReaderException(
					"An error occurred while reading the XML stream for a TrafficArea feature",
					ex);
		}
	}

	/**
	 * Reads an individual TransportationComplex feature from the CityGML input
	 * NOTE: This is only the high level properties of the Transportation
	 * Complex
	 * 
	 * @return TransportationComplex the Transportation Complex feature.
	 * @throws ReaderException
	 *             when the next Transportation Complex feature could not be
	 *             read
	 */
	public TransportationComplex readTransportationComplex()
			throws ReaderException {
		TransportationComplex complex = null;
		try {
			// Five element names are accepted. The local name is stored as the type with its case
			// as it appears in the document.
			if (reader.getLocalName().equalsIgnoreCase("TransportationComplex")
					|| reader.getLocalName().equalsIgnoreCase("Track")
					|| reader.getLocalName().equalsIgnoreCase("Road")
					|| reader.getLocalName().equalsIgnoreCase("Railway")
					|| reader.getLocalName().equalsIgnoreCase("Square")) {
				complex = transportationFactory.createTransportationComplex();
				complex.setType(reader.getLocalName());
				if (reader.getLocalName().equalsIgnoreCase(
						"TransportationComplex"))
					complex.setClassId(CityObject.CLASS_ID_TRANSPORTATION_COMPLEX);
				else if (reader.getLocalName().equalsIgnoreCase("Track"))
					complex.setClassId(CityObject.CLASS_ID_TRACK);
				else if (reader.getLocalName().equalsIgnoreCase("Railway"))
					complex.setClassId(CityObject.CLASS_ID_RAILWAY);
				else if (reader.getLocalName().equalsIgnoreCase("Road"))
					complex.setClassId(CityObject.CLASS_ID_ROAD);
				else
					complex.setClassId(CityObject.CLASS_ID_SQUARE);
				readCityObjectProperties(complex);
				// Function is read before usage here, the reverse of the TrafficArea order, to
				// follow the element order of the complex.
				while (reader.getLocalName().equalsIgnoreCase("function")) {
					if (complex.getFunction() == null){
						complex.setFunction(readTextElement(null, "function"));	
					} else {
						complex.setFunction(complex.getFunction() + "," +
								readTextElement(null, 
								"function"));
					}
				}
				while (reader.getLocalName().equalsIgnoreCase("usage")) {
					if (complex.getUsage() == null){
						complex.setUsage(readTextElement(null, "usage"));	
					} else {
						complex.setUsage(complex.getUsage() + "," +
								readTextElement(null, "usage"));
					}
				}
				// read the trafficArea property
				ArrayList<TrafficArea> trafficAreas = null;
				while (reader.getLocalName().equalsIgnoreCase("trafficArea")) {
					if (trafficAreas == null)
						trafficAreas = new ArrayList<TrafficArea>();
					// The start offset is taken on the wrapper's start tag before stepping inside.
					// The area's start therefore points at the trafficArea property, while
					// readTrafficArea sets its end offset.
					int offsetStart = reader.getLocation()
							.getCharacterOffset();
					reader.next();
					TrafficArea area = readTrafficArea();
					area.setXMLOffsetStart(offsetStart);
					trafficAreas.add(area);
					reader.next();
				}
				complex.setTrafficAreas(trafficAreas);

				// read the AuxiliaryTrafficArea property
				ArrayList<TrafficArea> auxTrafficAreas = null;
				while (reader.getLocalName().equalsIgnoreCase(
						"auxiliaryTrafficArea")) {
					if (auxTrafficAreas == null)
						auxTrafficAreas = new ArrayList<TrafficArea>();
					int offsetStart = reader.getLocation()
							.getCharacterOffset();
					reader.next();
					TrafficArea area = readTrafficArea();
					area.setXMLOffsetStart(offsetStart);
					auxTrafficAreas.add(area);
					reader.next();
				}
				complex.setAuxiliaryTrafficAreas(auxTrafficAreas);

				ArrayList<JGeometry> lod0Networks = null;
				while (reader.getLocalName().equalsIgnoreCase("lod0Network")) {
					if (lod0Networks == null)
						lod0Networks = new ArrayList<JGeometry>();
					reader.next();
					// Network geometries are read directly through the geometry reader rather than
					// through readGMLGeometry.
					lod0Networks.add(getGeometryReader().fromNodeToGeometry());
					reader.next();
				}
				complex.setLoD0NetworkGeometries(lod0Networks);

				// read the lodXMultiSurface attributes
				if (reader.getLocalName().equalsIgnoreCase("lod1MultiSurface")) {
					reader.next();
					complex.setLoD1MultiSurface(readGMLGeometry());
					reader.next();
				}
				if (reader.getLocalName().equalsIgnoreCase("lod2MultiSurface")) {
					reader.next();
					complex.setLoD2MultiSurface(readGMLGeometry());
					reader.next();
				}
				if (reader.getLocalName().equalsIgnoreCase("lod3MultiSurface")) {
					reader.next();
					complex.setLoD3MultiSurface(readGMLGeometry());
					reader.next();
				}
				if (reader.getLocalName().equalsIgnoreCase("lod4MultiSurface")) {
					reader.next();
					complex.setLoD4MultiSurface(readGMLGeometry());
					reader.next();
				}
				complex.setXMLOffsetEnd(reader.getLocation()
						.getCharacterOffset());
				reader.next();
			}
			return complex;
		} catch (XMLStreamException ex) {
			throw new ReaderException(
					"An error occurred while reading from the XML stream for a Transportation Complex feature.",
					ex);
		} catch (DataException ex) {
			throw new ReaderException("An invalid geometry was found when "
					+ "parsing a Transportation Complex feature.", ex);
		} catch (GeometryExceptionWithContext ex) {
			throw new ReaderException("An invalid geometry was found when "
					+ "parsing a Transportation Complex feature.", ex);
		}
	}
}

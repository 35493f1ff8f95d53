/*
 * Writes TrafficArea and TransportationComplex objects as CityGML transportation elements under
 * the prefix and namespace set in the constructor. writeTransportationComplex wraps each traffic
 * area in a trafficArea or auxiliaryTrafficArea element and calls writeTrafficArea for it.
 * Comma-joined usage and function strings are split back into repeated elements, the reverse of
 * the join done when reading.
 */
package oracle.spatial.citygml.impl.stax;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import oracle.spatial.citygml.CityGMLTransportationWriter;
import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.core.MultiSurface;
import oracle.spatial.citygml.model.transportation.TrafficArea;
import oracle.spatial.citygml.model.transportation.TransportationComplex;
import oracle.spatial.geometry.JGeometry;

/**
 * StAX implementation of the CityGMLTransportationWriter interface.
 */
public class StAXCityGMLTransportationWriterImpl extends
		StAXCityGMLWriterImpl implements CityGMLTransportationWriter {

	public StAXCityGMLTransportationWriterImpl(XMLStreamWriter writer)
			throws XMLStreamException {
		super(writer);
		prefix = "trans";
		namespace = "http://www.opengis.net/citygml/transportation/2.0";
	}

	/**
	 * Write to the CityGML output the specified TrafficArea object
	 * 
	 * @param t
	 *            The TrafficArea for serialization
	 * @throws XMLStreamException
	 */
	public void writeTrafficArea(TrafficArea t) throws XMLStreamException {
		if (t == null)
			return;
		// Only the auxiliary class id selects AuxiliaryTrafficArea; any other id writes
		// TrafficArea.
		String elementName = t.getClassId() == CityObject.CLASS_ID_AUXILIARY_TRAFFIC_AREA ? "AuxiliaryTrafficArea"
				: "TrafficArea";

		writeStartElement(elementName);
		writeCityObjectProperties(t);
		if (t.getUsage() != null) {
			// Splitting on commas gives one element per value; for example, "1,2" becomes two
			// usage elements.
			writeArrayStrings(t.getUsage().split(","), "usage");
		}
		if (t.getFunction() != null) {
			writeArrayStrings(t.getFunction().split(","), "function");
		}
		// The prefix and namespace are passed explicitly so that surfaceMaterial is qualified in
		// the transportation namespace.
		writeTextElement(prefix, namespace, "surfaceMaterial",
				t.getSurfaceMaterial());

		// The stored geometries are cast to MultiSurface before being written.
		writeLODXMultiSurface((MultiSurface) t.getLoD2MultiSurface(), prefix,
				"lod2MultiSurface", namespace);
		writeLODXMultiSurface((MultiSurface) t.getLoD3MultiSurface(), prefix,
				"lod3MultiSurface", namespace);
		writeLODXMultiSurface((MultiSurface) t.getLoD4MultiSurface(), prefix,
				"lod4MultiSurface", namespace);
		writeEndElement();// TrafficArea
	}

	/**
	 * Write to the CityGML output the specified TransportationComplex object
	 * 
	 * @param t
	 *            The TransportationComplex object for serialization
	 * @throws XMLStreamException
	 */
	public void writeTransportationComplex(TransportationComplex t)
			throws XMLStreamException {
		if (t == null)
			return;

		String elementName = null;
		// The element name is chosen from the class id that the reader assigned from the element
		// name.
		switch (t.getClassId()) {
		case CityObject.CLASS_ID_TRANSPORTATION_COMPLEX:
			elementName = "TransportationComplex";
			break;
		case CityObject.CLASS_ID_TRACK:
			elementName = "Track";
			break;
		case CityObject.CLASS_ID_RAILWAY:
			elementName = "Railway";
			break;
		case CityObject.CLASS_ID_ROAD:
			elementName = "Road";
			break;
		case CityObject.CLASS_ID_SQUARE:
			elementName = "Square";
			break;
		}
		writeStartElement(elementName);
		writeCityObjectProperties(t);
		if (t.getFunction() != null) {
			writeArrayStrings(t.getFunction().split(","), "function");
		}
		if (t.getUsage() != null) {
			writeArrayStrings(t.getUsage().split(","), "usage");
		}
		if (t.getTrafficAreas() != null) {
			for (TrafficArea a : t.getTrafficAreas()) {
				writeStartElement("trafficArea");
				writeTrafficArea(a);
				writeEndElement();
			}
		}
		if (t.getAuxiliaryTrafficAreas() != null) {
			for (TrafficArea a : t.getAuxiliaryTrafficAreas()) {
				writeStartElement("auxiliaryTrafficArea");
				writeTrafficArea(a);
				writeEndElement();
			}
		}
		if (t.getLoD0NetworkGeometries() != null) {
			for (JGeometry network : t.getLoD0NetworkGeometries()) {
				// Each network geometry becomes its own lod0Network element, qualified with this
				// writer's prefix and namespace.
				writeLODXTerrainIntersection(network, this.prefix, "lod0Network", this.namespace);
			}
		}
		// lod1MultiSurface is written for complexes only; traffic areas start at lod2.
		if (t.getLoD1MultiSurface() != null) {
			writeStartElement("lod1MultiSurface");
			writeGMLGeometry(t.getLoD1MultiSurface());
			writeEndElement();
		}
		if (t.getLoD2MultiSurface() != null) {
			writeStartElement("lod2MultiSurface");
			writeGMLGeometry(t.getLoD2MultiSurface());
			writeEndElement();
		}
		if (t.getLoD3MultiSurface() != null) {
			writeStartElement("lod3MultiSurface");
			writeGMLGeometry(t.getLoD3MultiSurface());
			writeEndElement();
		}
		if (t.getLoD4MultiSurface() != null) {
			writeStartElement("lod4MultiSurface");
			writeGMLGeometry(t.getLoD4MultiSurface());
			writeEndElement();
		}
		writeEndElement();// end of TransportationComplex
	}
}

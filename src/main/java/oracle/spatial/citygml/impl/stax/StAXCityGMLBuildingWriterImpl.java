/*
 * Serializes a Building model and its nested parts, installations, thematic surfaces, openings,
 * rooms, furniture and addresses as CityGML building XML through a StAX writer. Each write method
 * opens an element, delegates common city-object data and geometry to inherited helpers, recurses
 * into children and closes the element, so starts and ends must stay paired. Element order follows
 * the schema sequence, and two shared static objects, a year formatter and an XML input factory,
 * serve every writer instance.
 */
package oracle.spatial.citygml.impl.stax;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import oracle.spatial.citygml.CityGMLBuildingWriter;
import oracle.spatial.citygml.model.building.Address;
import oracle.spatial.citygml.model.building.Building;
import oracle.spatial.citygml.model.building.BuildingFurniture;
import oracle.spatial.citygml.model.building.BuildingInstallation;
import oracle.spatial.citygml.model.building.Opening;
import oracle.spatial.citygml.model.building.Room;
import oracle.spatial.citygml.model.building.ThematicSurface;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.Solid;

/**
 * A StAX-based writer implementation for the Building CityGML module. Properties are written in
 * the sequence order of the building schema, so the output can be read back by the reader's
 * ordered pass.
 */
public class StAXCityGMLBuildingWriterImpl extends StAXCityGMLWriterImpl implements CityGMLBuildingWriter {

	/**
	 * Years of construction and demolition are xsd:gYear values, the counterpart of the reader's
	 * gregorian year format.
	 */
	private static final SimpleDateFormat GREGORIAN_YEAR_FORMATTER = new SimpleDateFormat("yyyy", Locale.US);

	/**
	 * The address wrapper is written in the core namespace with this fixed prefix through the raw
	 * writer, not through the module helpers that use the bldg prefix.
	 */
	private static final String CORE_PREFIX = "core";
	private static final String CORE_NAMESPACE = "http://www.opengis.net/citygml/2.0";
	/**
	 * Used only for AddressDetails built from an address's separate fields; a stored xAL source
	 * keeps its own prefixes and namespaces.
	 */
	private static final String XAL_PREFIX = "xAL";
	private static final String XAL_NAMESPACE = "urn:oasis:names:tc:ciq:xsdschema:xAL:2.0";

	/**
	 * Parses the xAL source kept with an address, so it can be copied into the output.
	 */
	private static XMLInputFactory xalInputFactory = XMLInputFactory.newInstance();

	static {
		// Set once at class load on the shared factory, so external entity references inside a
		// stored xAL source are not resolved when it is copied.
		xalInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
	}

	/**
	 * The prefix and namespace are assigned after the super call, so they are in place before any
	 * write method of this class runs; writeLODXTerrainIntersection also receives them explicitly.
	 */
	public StAXCityGMLBuildingWriterImpl(XMLStreamWriter writer) throws XMLStreamException {
		super(writer);

		//Prefix & Namespace
		this.prefix = "bldg";
		this.namespace = "http://www.opengis.net/citygml/building/1.0";
	}

	/**
	 * Writes nothing for null.
	 */
	@Override
	public void writeBuilding(Building building) throws XMLStreamException {
		if(building == null) return;

		writeStartElement("Building");
		writeAbstractBuildingProperties(building);
		writeEndElement();
	}

	/**
	 * A part holds the same properties as a building; only its element name differs.
	 */
	private void writeBuildingPart(Building buildingPart) throws XMLStreamException {
		if(buildingPart == null) return;

		writeStartElement("BuildingPart");
		writeAbstractBuildingProperties(buildingPart);
		writeEndElement();
	}

	/**
	 * The call order here is the element order in the output. Moving a call puts its element out
	 * of the schema sequence the class comment relies on.
	 */
	private void writeAbstractBuildingProperties(Building building) throws XMLStreamException {
		writeCityObjectProperties(building);

		//bldg:class, bldg:function, bldg:usage
		writeClassFunctionUsage(building.getClassType(), building.getFunction(), building.getUsage());

		// A null year writes no element; see writeYear for how the year text is produced.
		writeYear("yearOfConstruction", building.getYearOfConstruction());
		writeYear("yearOfDemolition", building.getYearOfDemolition());
		writeTextElement("roofType", building.getRoofType());

		// Double.toString switches to exponent form for large values, e.g. 12.5 is written as
		// "12.5" but 10000000.0 as "1.0E7".
		if(building.getMeasuredHeight() != null) {
			writeTextElement("measuredHeight", Double.toString(building.getMeasuredHeight()));
		}
		// Unboxing happens only after the null check; a null Integer passed to Integer.toString
		// would throw NullPointerException.
		if(building.getStoreysAboveGround() != null) {
			writeTextElement("storeysAboveGround", Integer.toString(building.getStoreysAboveGround()));
		}
		if(building.getStoreysBelowGround() != null) {
			writeTextElement("storeysBelowGround", Integer.toString(building.getStoreysBelowGround()));
		}
		// Storey heights are passed on as the stored strings, with no parsing or reformatting.
		writeTextElement("storeyHeightsAboveGround", building.getStoreysHeightsAboveGround());
		writeTextElement("storeyHeightsBelowGround", building.getStoreysHeightsBelowGround());

		//LOD1
		writeSolidOrMultiSurface(building.getLod1Geometry(), "lod1Solid", "lod1MultiSurface");
		writeLODXTerrainIntersection(building.getLod1TerrainIntersection(), prefix, "lod1TerrainIntersection", namespace);

		//LOD2
		writeSolidOrMultiSurface(building.getLod2Geometry(), "lod2Solid", "lod2MultiSurface");
		writeLODXTerrainIntersection(building.getLod2MultiCurve(), prefix, "lod2MultiCurve", namespace);
		writeLODXTerrainIntersection(building.getLod2TerrainIntersection(), prefix, "lod2TerrainIntersection", namespace);

		// The schema puts all outer installations before the interior ones.
		List<BuildingInstallation> installations = building.getBuildingInstallations();
		// Two passes over the same list keep the list order within each group. For example,
		// [interior A, external B, interior C] becomes outer B, then interior A and interior C.
		// Null entries are skipped in both passes.
		if(installations != null) {
			for(BuildingInstallation installation : installations) {
				if(installation != null && installation.isExternal()) {
					writeStartElement("outerBuildingInstallation");
					writeBuildingInstallation(installation);
					writeEndElement();
				}
			}
			for(BuildingInstallation installation : installations) {
				if(installation != null && !installation.isExternal()) {
					writeStartElement("interiorBuildingInstallation");
					writeIntBuildingInstallation(installation);
					writeEndElement();
				}
			}
		}

		//bldg:boundedBy
		writeBoundedBy(building.getThematicSurfaces());

		//LOD3
		writeSolidOrMultiSurface(building.getLod3Geometry(), "lod3Solid", "lod3MultiSurface");
		writeLODXTerrainIntersection(building.getLod3MultiCurve(), prefix, "lod3MultiCurve", namespace);
		writeLODXTerrainIntersection(building.getLod3TerrainIntersection(), prefix, "lod3TerrainIntersection", namespace);

		//LOD4
		writeSolidOrMultiSurface(building.getLod4Geometry(), "lod4Solid", "lod4MultiSurface");
		writeLODXTerrainIntersection(building.getLod4MultiCurve(), prefix, "lod4MultiCurve", namespace);
		writeLODXTerrainIntersection(building.getLod4TerrainIntersection(), prefix, "lod4TerrainIntersection", namespace);

		//bldg:interiorRoom
		if(building.getInteriorRooms() != null) {
			// Null rooms are skipped, and each remaining room is wrapped in its own interiorRoom
			// property element.
			for(Room room : building.getInteriorRooms()) {
				if(room == null) continue;
				writeStartElement("interiorRoom");
				writeRoom(room);
				writeEndElement();
			}
		}

		//bldg:consistsOfBuildingPart
		if(building.getBuildingParts() != null) {
			// Parts go back through writeAbstractBuildingProperties via writeBuildingPart, so
			// parts nested inside parts are written to whatever depth the model holds.
			for(Building buildingPart : building.getBuildingParts()) {
				if(buildingPart == null) continue;
				writeStartElement("consistsOfBuildingPart");
				writeBuildingPart(buildingPart);
				writeEndElement();
			}
		}

		//bldg:address
		if(building.getAddress() != null) {
			// Each address becomes a separate bldg:address property; null entries are dropped
			// inside writeAddressProperty.
			for(Address address : building.getAddress()) {
				writeAddressProperty(address);
			}
		}
	}

	/**
	 * Function and usage are split on commas, the inverse of the reader's join.
	 */
	private void writeClassFunctionUsage(String classType, String function, String usage) throws XMLStreamException {
		// The split does not trim, and String.split drops trailing empty pieces. For example,
		// "residential, office," yields "residential" and " office", keeping the leading space,
		// while "" yields a single empty entry.
		writeTextElement("class", classType);
		if(function != null) {
			writeArrayStrings(function.split(","), "function");
		}
		if(usage != null) {
			writeArrayStrings(usage.split(","), "usage");
		}
	}

	/**
	 * The static formatter is shared by every writer instance, and SimpleDateFormat keeps mutable
	 * state, so formatting is synchronized on it. It formats in the JVM default time zone, so a
	 * Date near a year boundary can come out as the neighbouring year.
	 */
	private void writeYear(String localName, Date year) throws XMLStreamException {
		if(year != null) {
			String text;
			synchronized(GREGORIAN_YEAR_FORMATTER) {
				text = GREGORIAN_YEAR_FORMATTER.format(year);
			}
			writeTextElement(localName, text);
		}
	}

	/**
	 * The runtime type of the geometry decides the element name: solids go under lodXSolid, all
	 * other geometries under lodXMultiSurface.
	 */
	private void writeSolidOrMultiSurface(AbstractGeometry geometry, String solidName, String multiSurfaceName) throws XMLStreamException {
		if(geometry == null) return;

		// A null geometry has already returned above, so every other non-Solid type lands under
		// the multi-surface name.
		if(geometry instanceof Solid) {
			writeStartElement(solidName);
		}else {
			writeStartElement(multiSurfaceName);
		}
		writeGMLGeometry(geometry);
		writeEndElement();
	}

	/**
	 * Wraps any geometry in a property element of the given name; null writes neither the wrapper
	 * nor the geometry.
	 */
	private void writeGeometryProperty(String localName, AbstractGeometry geometry) throws XMLStreamException {
		if(geometry == null) return;

		writeStartElement(localName);
		writeGMLGeometry(geometry);
		writeEndElement();
	}

	/**
	 * External installations may carry LOD 2, 3 and 4 geometry, each written only when present.
	 */
	private void writeBuildingInstallation(BuildingInstallation installation) throws XMLStreamException {
		writeStartElement("BuildingInstallation");
		writeCityObjectProperties(installation);
		writeClassFunctionUsage(installation.getClassType(), installation.getFunction(), installation.getUsage());
		writeGeometryProperty("lod2Geometry", installation.getLod2Geometry());
		writeGeometryProperty("lod3Geometry", installation.getLod3Geometry());
		writeGeometryProperty("lod4Geometry", installation.getLod4Geometry());
		writeEndElement();
	}

	/**
	 * Interior installations have LOD 4 geometry only.
	 */
	private void writeIntBuildingInstallation(BuildingInstallation installation) throws XMLStreamException {
		writeStartElement("IntBuildingInstallation");
		writeCityObjectProperties(installation);
		writeClassFunctionUsage(installation.getClassType(), installation.getFunction(), installation.getUsage());
		writeGeometryProperty("lod4Geometry", installation.getLod4Geometry());
		writeEndElement();
	}

	/**
	 * Shared by buildings and rooms. A null list writes nothing, and each non-null surface gets
	 * its own boundedBy wrapper.
	 */
	private void writeBoundedBy(List<ThematicSurface> thematicSurfaces) throws XMLStreamException {
		if(thematicSurfaces == null) return;

		for(ThematicSurface thematicSurface : thematicSurfaces) {
			if(thematicSurface == null) continue;
			writeStartElement("boundedBy");
			writeThematicSurface(thematicSurface);
			writeEndElement();
		}
	}

	/**
	 * The surface type (WallSurface, RoofSurface, ...) is the element name.
	 */
	private void writeThematicSurface(ThematicSurface thematicSurface) throws XMLStreamException {
		// The closing writeEndElement at the end of this method matches this start, so the
		// openings are nested inside the surface element.
		writeStartElement(thematicSurface.getType());
		writeCityObjectProperties(thematicSurface);
		writeGeometryProperty("lod2MultiSurface", thematicSurface.getLod2MultiSurface());
		writeGeometryProperty("lod3MultiSurface", thematicSurface.getLod3MultiSurface());
		writeGeometryProperty("lod4MultiSurface", thematicSurface.getLod4MultiSurface());

		// Openings come after the three multi-surface properties and before the surface element is
		// closed.
		if(thematicSurface.getOpenings() != null) {
			for(Opening opening : thematicSurface.getOpenings()) {
				if(opening == null) continue;
				writeStartElement("opening");
				writeOpening(opening);
				writeEndElement();
			}
		}
		writeEndElement();
	}

	/**
	 * The opening type (Door or Window) is the element name. Only a door carries an address.
	 */
	private void writeOpening(Opening opening) throws XMLStreamException {
		// As with thematic surfaces, the element name comes from the model's type string.
		writeStartElement(opening.getType());
		writeCityObjectProperties(opening);
		writeGeometryProperty("lod3MultiSurface", opening.getLod3MultiSurface());
		writeGeometryProperty("lod4MultiSurface", opening.getLod4MultiSurface());
		writeAddressProperty(opening.getAddressList());
		writeEndElement();
	}

	private void writeRoom(Room room) throws XMLStreamException {
		writeStartElement("Room");
		writeCityObjectProperties(room);
		writeClassFunctionUsage(room.getClassType(), room.getFunction(), room.getUsage());
		// A room has only LOD 4 geometry, written as a solid or multi-surface according to its
		// runtime type.
		writeSolidOrMultiSurface(room.getLod4Geometry(), "lod4Solid", "lod4MultiSurface");

		writeBoundedBy(room.getThematicSurfaces());

		// Furniture is written before room installations, and null entries in either list are
		// skipped.
		if(room.getInteriorFurniture() != null) {
			for(BuildingFurniture furniture : room.getInteriorFurniture()) {
				if(furniture == null) continue;
				writeStartElement("interiorFurniture");
				writeBuildingFurniture(furniture);
				writeEndElement();
			}
		}

		// Room installations use the interior element form, carrying LOD 4 geometry only.
		if(room.getRoomInstallations() != null) {
			for(BuildingInstallation installation : room.getRoomInstallations()) {
				if(installation == null) continue;
				writeStartElement("roomInstallation");
				writeIntBuildingInstallation(installation);
				writeEndElement();
			}
		}
		writeEndElement();
	}

	/**
	 * Only the implicit geometry object is written; it carries the reference point and the
	 * transformation matrix of the furniture.
	 */
	private void writeBuildingFurniture(BuildingFurniture furniture) throws XMLStreamException {
		// Furniture can carry both an explicit LOD 4 geometry and an implicit representation; each
		// is written when present.
		writeStartElement("BuildingFurniture");
		writeCityObjectProperties(furniture);
		writeClassFunctionUsage(furniture.getClassType(), furniture.getFunction(), furniture.getUsage());
		writeGeometryProperty("lod4Geometry", furniture.getLod4Geometry());

		if(furniture.getLod4ImplicitGeometry() != null) {
			writeStartElement("lod4ImplicitRepresentation");
			writeImplicitGeometry(furniture.getLod4ImplicitGeometry());
			writeEndElement();
		}
		writeEndElement();
	}

	/**
	 * bldg:address/core:Address with its xAL details and multi point. The xAL source kept with an
	 * address is the AddressDetails element as it was read, holding more than the address fields, so
	 * it is copied as it is; an address without one is written from its fields.
	 */
	private void writeAddressProperty(Address address) throws XMLStreamException {
		// Returning on null lets callers pass list entries without checking them first.
		if(address == null) return;

		// The property element uses the bldg helper, while the nested core:Address and
		// core:xalAddress are opened on the raw writer with explicit prefix and namespace. The
		// three end calls below close them in reverse order: xalAddress, Address, then address.
		writeStartElement("address");
		writer.writeStartElement(CORE_PREFIX, "Address", CORE_NAMESPACE);
		writer.writeStartElement(CORE_PREFIX, "xalAddress", CORE_NAMESPACE);
		// A stored source takes precedence, and the separate fields are ignored whenever it is
		// non-null.
		if(address.getXalSource() != null) {
			writeXalSource(address.getXalSource());
		}else {
			writeXalAddressDetails(address);
		}
		writer.writeEndElement();

		if(address.getMultiPoint() != null) {
			writer.writeStartElement(CORE_PREFIX, "multiPoint", CORE_NAMESPACE);
			writeMultiPoint(address.getMultiPoint());
			writer.writeEndElement();
		}
		writer.writeEndElement();
		writeEndElement();
	}

	/**
	 * xAL nests Country / AdministrativeArea (state) / Locality (city), and the locality holds the
	 * post box, the thoroughfare (house number and street) and the postal code. A level is left out
	 * when it has nothing to hold.
	 */
	private void writeXalAddressDetails(Address address) throws XMLStreamException {
		// Country and AdministrativeArea stay open while the lower levels are written inside them,
		// and they are closed near the end of this method.
		writer.writeStartElement(XAL_PREFIX, "AddressDetails", XAL_NAMESPACE);

		if(address.getCountry() != null) {
			writer.writeStartElement(XAL_PREFIX, "Country", XAL_NAMESPACE);
			writeTextElement(XAL_PREFIX, XAL_NAMESPACE, "CountryName", address.getCountry());
		}
		if(address.getState() != null) {
			writer.writeStartElement(XAL_PREFIX, "AdministrativeArea", XAL_NAMESPACE);
			writeTextElement(XAL_PREFIX, XAL_NAMESPACE, "AdministrativeAreaName", address.getState());
		}

		// Locality is opened if any one of the five fields is set. For example, an address with
		// only a zip code gives Locality holding PostalCode, with LocalityName called for a null
		// city.
		if(address.getCity() != null || address.getPoBox() != null || address.getStreet() != null
				|| address.getHouseNumber() != null || address.getZipCode() != null) {
			writer.writeStartElement(XAL_PREFIX, "Locality", XAL_NAMESPACE);
			writeTextElement(XAL_PREFIX, XAL_NAMESPACE, "LocalityName", address.getCity());

			if(address.getPoBox() != null) {
				writer.writeStartElement(XAL_PREFIX, "PostBox", XAL_NAMESPACE);
				writeTextElement(XAL_PREFIX, XAL_NAMESPACE, "PostBoxNumber", address.getPoBox());
				writer.writeEndElement();
			}

			// Both values share one Thoroughfare element, which is written when either of them is
			// set.
			if(address.getStreet() != null || address.getHouseNumber() != null) {
				writer.writeStartElement(XAL_PREFIX, "Thoroughfare", XAL_NAMESPACE);
				writeTextElement(XAL_PREFIX, XAL_NAMESPACE, "ThoroughfareNumber", address.getHouseNumber());
				writeTextElement(XAL_PREFIX, XAL_NAMESPACE, "ThoroughfareName", address.getStreet());
				writer.writeEndElement();
			}

			if(address.getZipCode() != null) {
				writer.writeStartElement(XAL_PREFIX, "PostalCode", XAL_NAMESPACE);
				writeTextElement(XAL_PREFIX, XAL_NAMESPACE, "PostalCodeNumber", address.getZipCode());
				writer.writeEndElement();
			}
			writer.writeEndElement();
		}

		// The same null checks decide both opening and closing, so the counts match. For example,
		// with a country and no state, only Country is closed here before AddressDetails.
		if(address.getState() != null) {
			writer.writeEndElement();
		}
		if(address.getCountry() != null) {
			writer.writeEndElement();
		}
		writer.writeEndElement();
	}

	/**
	 * Copies the elements, namespace declarations, attributes and text of the xAL source into the
	 * output.
	 */
	private void writeXalSource(String xalSource) throws XMLStreamException {
		// The source is parsed with the shared, entity-restricted factory.
		XMLStreamReader xal = xalInputFactory.createXMLStreamReader(new StringReader(xalSource));
		try {
			// Only start-element, character and end-element events are copied; document start and
			// end and any other event type are ignored.
			while(xal.hasNext()) {
				int event = xal.next();
				if(event == XMLStreamReader.START_ELEMENT) {
					// StAX writers take empty strings rather than null for an absent prefix or
					// namespace, so nulls from the reader are mapped to "".
					writer.writeStartElement(xal.getPrefix() == null ? "" : xal.getPrefix(), xal.getLocalName(),
							xal.getNamespaceURI() == null ? "" : xal.getNamespaceURI());
					// Namespace declarations and attributes must follow writeStartElement
					// directly, before any character data is written.
					for(int i = 0; i < xal.getNamespaceCount(); i++) {
						// A null or empty prefix marks a default namespace declaration.
						if(xal.getNamespacePrefix(i) == null || xal.getNamespacePrefix(i).isEmpty()) {
							writer.writeDefaultNamespace(xal.getNamespaceURI(i));
						}else {
							writer.writeNamespace(xal.getNamespacePrefix(i), xal.getNamespaceURI(i));
						}
					}
					for(int i = 0; i < xal.getAttributeCount(); i++) {
						String attributeNamespace = xal.getAttributeNamespace(i);
						// Attributes without a namespace are written unqualified; the others keep
						// their prefix and namespace.
						if(attributeNamespace == null || attributeNamespace.isEmpty()) {
							writer.writeAttribute(xal.getAttributeLocalName(i), xal.getAttributeValue(i));
						}else {
							writer.writeAttribute(xal.getAttributePrefix(i), attributeNamespace,
									xal.getAttributeLocalName(i), xal.getAttributeValue(i));
						}
					}
				}else if(event == XMLStreamReader.CHARACTERS) {
					writer.writeCharacters(xal.getText());
				}else if(event == XMLStreamReader.END_ELEMENT) {
					// Well-formed input closes every element it opened, so the writer ends up back
					// inside core:xalAddress. If the source is malformed, next() throws
					// XMLStreamException after part of it has already been written.
					writer.writeEndElement();
				}
			}
		}finally {
			// The reader is closed on success and on failure alike.
			xal.close();
		}
	}
}

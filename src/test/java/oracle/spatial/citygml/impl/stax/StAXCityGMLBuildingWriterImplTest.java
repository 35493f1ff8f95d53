/*
 * Checks the building writer by writing Building objects built in memory and parsing the output
 * back with the building reader. write() puts one building under a CityModel root that declares
 * every prefix the writer uses. readBack() positions a filtered reader on that building and reads
 * it. The main test fills one property of each kind (rooms, parts, openings, installations and
 * addresses), compares the round trip, and then writes the read building again to check the kept
 * xAL text. Two smaller tests inspect the raw output for the creation date format and the xlink
 * attribute.
 */
package oracle.spatial.citygml.impl.stax;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.junit.jupiter.api.Test;

import oracle.spatial.citygml.CityGMLReaderFactory;
import oracle.spatial.citygml.CityGMLWriterFactory;
import oracle.spatial.citygml.StAXCityGMLFilter;
import oracle.spatial.citygml.model.building.Address;
import oracle.spatial.citygml.model.building.Building;
import oracle.spatial.citygml.model.building.BuildingFactory;
import oracle.spatial.citygml.model.building.BuildingFurniture;
import oracle.spatial.citygml.model.building.BuildingInstallation;
import oracle.spatial.citygml.model.building.Opening;
import oracle.spatial.citygml.model.building.Room;
import oracle.spatial.citygml.model.building.ThematicSurface;
import oracle.spatial.citygml.model.core.Exterior;
import oracle.spatial.citygml.model.core.LinearRing;
import oracle.spatial.citygml.model.core.MultiSurface;
import oracle.spatial.citygml.model.core.Polygon;
import oracle.spatial.citygml.model.core.SurfaceDescriptor;
import oracle.spatial.geometry.JGeometry;

class StAXCityGMLBuildingWriterImplTest {

	/**
	 * Every model object in these tests comes from this one factory instance; square() builds its
	 * geometry with plain constructors instead.
	 */
	private final BuildingFactory factory = BuildingFactory.getInstance();

	@Test
	void writtenBuildingIsReadBack() throws Exception {
		Building building = factory.createBuilding();
		building.setGmlid("B1");
		building.setClassType("1000");
		// Functions are given as one comma-separated string and must come back identical.
		building.setFunction("1000,1010");
		building.setYearOfConstruction(new SimpleDateFormat("yyyy").parse("1985"));
		building.setRoofType("3100");
		building.setMeasuredHeight(12.5);
		building.setStoreysAboveGround(3);
		building.setStoreysHeightsAboveGround("3.0 3.0 3.5");
		building.setLod2Geometry(square(0));
		// A two-point 3D line with SRID 0; after the round trip its six ordinates must be
		// unchanged.
		building.setLod2TerrainIntersection(JGeometry.createLinearLineString(new double[] {0, 0, 0, 10, 0, 0}, 3, 0));

		ThematicSurface wall = factory.createThematicSurface();
		wall.setGmlid("WALL");
		wall.setType(ThematicSurface.TYPE_WALL_SURFACE);
		wall.setLod2MultiSurface(square(1));
		Opening door = factory.createOpening();
		door.setGmlid("DOOR");
		door.setType(Opening.TYPE_DOOR_OPENING);
		door.setLod3MultiSurface(square(2));
		// The door's address differs from the building's only in the street, so the two cannot be
		// mixed up without a check failing.
		door.setAddress(address("Side Street"));
		wall.setOpenings(List.of(door));
		building.setThematicSurfaces(List.of(wall));

		BuildingInstallation outer = factory.createBuildingInstallation();
		outer.setGmlid("CHIMNEY");
		// External is set explicitly here; STAIRS never has it set and is placed under the room
		// instead.
		outer.setExternal(true);
		outer.setLod2Geometry(square(3));
		building.setBuildingInstallations(List.of(outer));

		Room room = factory.createRoom();
		room.setGmlid("ROOM");
		room.setClassType("2000");
		BuildingFurniture table = factory.createBuildingFurniture();
		table.setGmlid("TABLE");
		table.setFunction("1010");
		room.setInteriorFurniture(List.of(table));
		BuildingInstallation stairs = factory.createBuildingInstallation();
		stairs.setGmlid("STAIRS");
		// The room installation carries only LoD 4 geometry, and the test checks that it survives
		// the round trip.
		stairs.setLod4Geometry(square(4));
		room.setRoomInstallations(List.of(stairs));
		building.setInteriorRooms(List.of(room));

		Building part = factory.createBuilding();
		part.setGmlid("PART");
		part.setRoofType("1000");
		building.setBuildingParts(List.of(part));

		Address address = address("Main Street");
		address.setMultiPoint(JGeometry.createMultiPoint(new Object[] {new double[] {1, 2, 3}}, 3, 0));
		building.setAddress(List.of(address));

		// Everything below compares the parsed copy, not the objects built above.
		Building read = readBack(write(building));

		assertEquals("B1", read.getGmlid());
		assertEquals("1000", read.getClassType());
		assertEquals("1000,1010", read.getFunction());
		assertEquals("1985", new SimpleDateFormat("yyyy").format(read.getYearOfConstruction()));
		assertEquals("3100", read.getRoofType());
		assertEquals(12.5, read.getMeasuredHeight());
		assertEquals(3, read.getStoreysAboveGround());
		assertEquals("3.0 3.0 3.5", read.getStoreysHeightsAboveGround());
		// The LoD 2 geometry must come back with its type, MultiSurface, preserved.
		assertInstanceOf(MultiSurface.class, read.getLod2Geometry());
		assertArrayEquals(new double[] {0, 0, 0, 10, 0, 0}, read.getLod2TerrainIntersection().getOrdinatesArray());

		ThematicSurface readWall = read.getThematicSurfaces().get(0);
		assertEquals("WALL", readWall.getGmlid());
		assertEquals(ThematicSurface.TYPE_WALL_SURFACE, readWall.getType());
		Opening readDoor = readWall.getOpenings().get(0);
		assertEquals(Opening.TYPE_DOOR_OPENING, readDoor.getType());
		assertNotNull(readDoor.getLod3MultiSurface());
		assertEquals("Side Street", readDoor.getAddressList().getStreet());

		BuildingInstallation readOuter = read.getBuildingInstallations().get(0);
		assertEquals("CHIMNEY", readOuter.getGmlid());
		assertTrue(readOuter.isExternal());
		assertNotNull(readOuter.getLod2Geometry());

		Room readRoom = read.getInteriorRooms().get(0);
		assertEquals("2000", readRoom.getClassType());
		assertEquals("1010", readRoom.getInteriorFurniture().get(0).getFunction());
		assertEquals("STAIRS", readRoom.getRoomInstallations().get(0).getGmlid());
		assertNotNull(readRoom.getRoomInstallations().get(0).getLod4Geometry());

		assertEquals("PART", read.getBuildingParts().get(0).getGmlid());
		assertEquals("1000", read.getBuildingParts().get(0).getRoofType());

		Address readAddress = read.getAddress().get(0);
		assertEquals("Main Street", readAddress.getStreet());
		// The house number, PO box and the remaining fields come from address(), so both addresses
		// share them.
		assertEquals("7a", readAddress.getHouseNumber());
		assertEquals("PO 12", readAddress.getPoBox());
		assertEquals("12345", readAddress.getZipCode());
		assertEquals("Musterstadt", readAddress.getCity());
		assertEquals("Bavaria", readAddress.getState());
		assertEquals("Germany", readAddress.getCountry());
		assertArrayEquals(new double[] {1, 2, 3}, readAddress.getMultiPoint().getOrdinatesArray());

		// Written again, the address copies the xAL source the reader kept.
		Address again = readBack(write(read)).getAddress().get(0);
		// This rules out both sources being null, which would let the equality below pass
		// trivially.
		assertNotNull(readAddress.getXalSource());
		assertEquals(readAddress.getXalSource(), again.getXalSource());
		assertEquals("Main Street", again.getStreet());
	}

	@Test
	void creationDateIsWrittenAsAnXsdDate() throws Exception {
		Building building = factory.createBuilding();
		building.setGmlid("B2");
		building.setCreationDate(new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-15"));

		String document = write(building);

		// The second argument prints the whole document if the check fails. The element text must
		// be exactly the date, with no time or zone after it.
		assertTrue(document.contains(">2020-01-15</"), document);
		// Parsing that text back gives the same calendar day.
		assertEquals("2020-01-15", new SimpleDateFormat("yyyy-MM-dd").format(readBack(document).getCreationDate()));
	}

	@Test
	void geometryXlinkIsWrittenInTheXlinkNamespace() throws Exception {
		Building building = factory.createBuilding();
		building.setGmlid("B3");
		MultiSurface surface = square(0);
		// The surface still keeps its square member; only the start tag is checked.
		surface.setXlinkRef("#W1");
		building.setLod2Geometry(surface);

		// The attribute uses the xlink prefix bound on the root in write(), and the href value is
		// written as given, including its #.
		assertTrue(write(building).contains("<gml:MultiSurface xlink:href=\"#W1\">"));
	}

	/**
	 * Fills every address field except the street with fixed values that the round-trip test
	 * asserts.
	 */
	private Address address(String street) {
		Address address = factory.createAddress();
		address.setStreet(street);
		address.setHouseNumber("7a");
		address.setPoBox("PO 12");
		address.setZipCode("12345");
		address.setCity("Musterstadt");
		address.setState("Bavaria");
		address.setCountry("Germany");
		return address;
	}

	/**
	 * Builds a unit square at height z through ring, exterior, polygon, surface member and
	 * MultiSurface. Its five points (15 ordinates) repeat the first point at the end, and
	 * different z values keep the surfaces apart.
	 */
	private static MultiSurface square(double z) {
		LinearRing ring = new LinearRing();
		ring.setJGeometry(new JGeometry(3003, 0, new int[] {1, 1003, 1},
				new double[] {0, 0, z, 1, 0, z, 1, 1, z, 0, 1, z, 0, 0, z}));
		Exterior exterior = new Exterior();
		exterior.setRing(ring);
		Polygon polygon = new Polygon();
		polygon.setExterior(exterior);
		SurfaceDescriptor descriptor = new SurfaceDescriptor();
		descriptor.setSurface(polygon);
		MultiSurface multiSurface = new MultiSurface();
		multiSurface.addSurfaceMember(descriptor);
		return multiSurface;
	}

	/**
	 * The namespaces are declared on a root element, as the city model writer does.
	 */
	private static String write(Building building) throws Exception {
		StringWriter out = new StringWriter();
		XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
		xml.writeStartDocument();
		// Naming a prefix here does not declare it; the writeNamespace calls after it emit the
		// xmlns attributes, core included.
		xml.writeStartElement("core", "CityModel", "http://www.opengis.net/citygml/2.0");
		xml.writeNamespace("gml", "http://www.opengis.net/gml");
		xml.writeNamespace("core", "http://www.opengis.net/citygml/2.0");
		xml.writeNamespace("bldg", "http://www.opengis.net/citygml/building/1.0");
		xml.writeNamespace("xAL", "urn:oasis:names:tc:ciq:xsdschema:xAL:2.0");
		xml.writeNamespace("gen", "http://www.opengis.net/citygml/generics/2.0");
		xml.writeNamespace("xlink", "http://www.w3.org/1999/xlink");
		// The building writer starts inside the open CityModel element, so the Building becomes
		// its direct child, which readBack relies on.
		CityGMLWriterFactory.getInstance().getBuildingWriter(xml).writeBuilding(building);
		xml.writeEndElement();
		xml.writeEndDocument();
		xml.close();
		return out.toString();
	}

	private static Building readBack(String document) throws Exception {
		XMLInputFactory inputFactory = XMLInputFactory.newInstance();
		// Coalescing is set as in the reader test, so each text value arrives as one event.
		inputFactory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
		XMLStreamReader reader = inputFactory.createFilteredReader(
				inputFactory.createXMLStreamReader(new StringReader(document)), new StAXCityGMLFilter());
		reader.nextTag(); // CityModel
		reader.nextTag(); // Building
		// The building reader starts at the Building start tag itself; readCityObjectMember in the
		// reader test starts at a cityObjectMember instead.
		return CityGMLReaderFactory.getInstance().getBuildingReader(reader).readBuilding();
	}
}

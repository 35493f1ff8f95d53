/*
 * Checks that the StAX city object member reader turns one CityGML building into a full Building
 * object tree and leaves the cursor where the next member can be read. Fixed XML fragments (a
 * ring, a square surface, a curve and an xAL address) are spliced into one large building.
 * document() wraps that building in a city model followed by a second, empty building. open()
 * positions a filtered reader and initialises the CityGML reader, and each test then reads members
 * in document order. A second test checks that a bad value raises a reader exception.
 */
package oracle.spatial.citygml.impl.stax;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.junit.jupiter.api.Test;

import oracle.spatial.citygml.CityGMLReader;
import oracle.spatial.citygml.CityGMLReaderFactory;
import oracle.spatial.citygml.ReaderException;
import oracle.spatial.citygml.StAXCityGMLFilter;
import oracle.spatial.citygml.model.building.Address;
import oracle.spatial.citygml.model.building.Building;
import oracle.spatial.citygml.model.building.BuildingInstallation;
import oracle.spatial.citygml.model.building.Opening;
import oracle.spatial.citygml.model.building.Room;
import oracle.spatial.citygml.model.building.ThematicSurface;
import oracle.spatial.citygml.model.core.GeometryReconstructor;
import oracle.spatial.citygml.model.core.MultiSurface;
import oracle.spatial.citygml.model.core.Solid;

class StAXCityGMLBuildingReaderImplTest {

	/**
	 * A closed ring of five 3D points, 15 ordinates, whose last point repeats the first; SQUARE
	 * and the wall polygon W1 both reuse it.
	 */
	private static final String RING = "<gml:exterior><gml:LinearRing><gml:posList srsDimension=\"3\">"
			+ "0 0 0 1 0 0 1 0 1 0 0 1 0 0 0</gml:posList></gml:LinearRing></gml:exterior>";
	/**
	 * A MultiSurface with one square member around RING, used as the chimney and door geometry.
	 */
	private static final String SQUARE = "<gml:MultiSurface><gml:surfaceMember><gml:Polygon>" + RING
			+ "</gml:Polygon></gml:surfaceMember></gml:MultiSurface>";
	/**
	 * A two-point line, so whatever reads it should yield the six ordinates 0 0 0 1 0 0.
	 */
	private static final String CURVE = "<gml:MultiCurve><gml:curveMember><gml:LineString>"
			+ "<gml:posList srsDimension=\"3\">0 0 0 1 0 0</gml:posList></gml:LineString></gml:curveMember></gml:MultiCurve>";
	/**
	 * Opens bldg:address and core:Address but closes only xalAddress, so each user appends its own
	 * remaining content and the closing Address and address tags.
	 */
	private static final String ADDRESS = "<bldg:address><core:Address><core:xalAddress><xAL:AddressDetails>"
			+ "<xAL:Country><xAL:CountryName>Germany</xAL:CountryName><xAL:AdministrativeArea>"
			+ "<xAL:AdministrativeAreaName>Bavaria</xAL:AdministrativeAreaName><xAL:Locality Type=\"Town\">"
			+ "<xAL:LocalityName>Musterstadt</xAL:LocalityName><xAL:Thoroughfare Type=\"Street\">"
			+ "<xAL:ThoroughfareNumber>1a</xAL:ThoroughfareNumber><xAL:ThoroughfareName>Marktplatz</xAL:ThoroughfareName>"
			+ "</xAL:Thoroughfare><xAL:PostalCode><xAL:PostalCodeNumber>12345</xAL:PostalCodeNumber></xAL:PostalCode>"
			+ "<xAL:PostBox><xAL:PostBoxNumber>77</xAL:PostBoxNumber></xAL:PostBox></xAL:Locality>"
			+ "</xAL:AdministrativeArea></xAL:Country></xAL:AddressDetails></core:xalAddress>";

	/**
	 * Declares the CityGML 1.0 prefixes the fragments use and adds a second member, Building NEXT,
	 * so a test can check that reading the first member stops at its end tag.
	 */
	private static String document(String building) {
		return "<core:CityModel xmlns:core=\"http://www.opengis.net/citygml/1.0\" xmlns:gml=\"http://www.opengis.net/gml\""
				+ " xmlns:bldg=\"http://www.opengis.net/citygml/building/1.0\" xmlns:xlink=\"http://www.w3.org/1999/xlink\""
				+ " xmlns:xAL=\"urn:oasis:names:tc:ciq:xsdschema:xAL:2.0\"><core:cityObjectMember>" + building
				+ "</core:cityObjectMember><core:cityObjectMember><bldg:Building gml:id=\"NEXT\"/></core:cityObjectMember>"
				+ "</core:CityModel>";
	}

	/**
	 * Holds each building property the test asserts: plain attributes, repeated functions, storey
	 * lists, geometry at several levels, a solid whose only surface member points by href at
	 * polygon W1 further down, a wall with a door and a window, a room with furniture and an
	 * installation, nested building parts, and an address with a point.
	 */
	private static final String BUILDING = "<bldg:Building gml:id=\"B1\"><gml:name>Hall</gml:name>"
			+ "<bldg:class>1000</bldg:class><bldg:function>1010</bldg:function><bldg:function>1020</bldg:function>"
			+ "<bldg:usage>1030</bldg:usage><bldg:yearOfConstruction>1901</bldg:yearOfConstruction>"
			+ "<bldg:yearOfDemolition>2001</bldg:yearOfDemolition><bldg:roofType>3100</bldg:roofType>"
			+ "<bldg:measuredHeight uom=\"m\">6.5</bldg:measuredHeight><bldg:storeysAboveGround>2</bldg:storeysAboveGround>"
			+ "<bldg:storeysBelowGround>1</bldg:storeysBelowGround>"
			+ "<bldg:storeyHeightsAboveGround uom=\"m\">3.0 3.5</bldg:storeyHeightsAboveGround>"
			+ "<bldg:storeyHeightsBelowGround uom=\"m\">2.5</bldg:storeyHeightsBelowGround>"
			+ "<bldg:lod1TerrainIntersection>" + CURVE + "</bldg:lod1TerrainIntersection>"
			+ "<bldg:lod2Solid><gml:Solid><gml:exterior><gml:CompositeSurface><gml:surfaceMember xlink:href=\"#W1\"/>"
			+ "</gml:CompositeSurface></gml:exterior></gml:Solid></bldg:lod2Solid>"
			+ "<bldg:lod2MultiCurve>" + CURVE + "</bldg:lod2MultiCurve>"
			+ "<bldg:outerBuildingInstallation><bldg:BuildingInstallation gml:id=\"CHIMNEY\"><bldg:lod2Geometry>" + SQUARE
			+ "</bldg:lod2Geometry></bldg:BuildingInstallation></bldg:outerBuildingInstallation>"
			+ "<bldg:boundedBy><bldg:WallSurface gml:id=\"WALL\"><bldg:lod2MultiSurface><gml:MultiSurface><gml:surfaceMember>"
			+ "<gml:Polygon gml:id=\"W1\">" + RING + "</gml:Polygon></gml:surfaceMember></gml:MultiSurface></bldg:lod2MultiSurface>"
			+ "<bldg:opening><bldg:Door gml:id=\"DOOR\"><bldg:lod3MultiSurface>" + SQUARE + "</bldg:lod3MultiSurface>"
			+ ADDRESS + "</core:Address></bldg:address></bldg:Door></bldg:opening>"
			+ "<bldg:opening><bldg:Window gml:id=\"WINDOW\"/></bldg:opening></bldg:WallSurface></bldg:boundedBy>"
			+ "<bldg:interiorRoom><bldg:Room gml:id=\"ROOM\"><bldg:function>2000</bldg:function>"
			+ "<bldg:boundedBy><bldg:FloorSurface gml:id=\"FLOOR\"/></bldg:boundedBy>"
			+ "<bldg:interiorFurniture><bldg:BuildingFurniture gml:id=\"TABLE\"><bldg:class>1</bldg:class>"
			+ "</bldg:BuildingFurniture></bldg:interiorFurniture>"
			+ "<bldg:roomInstallation><bldg:IntBuildingInstallation gml:id=\"STAIRS\"/></bldg:roomInstallation>"
			+ "</bldg:Room></bldg:interiorRoom>"
			+ "<bldg:consistsOfBuildingPart><bldg:BuildingPart gml:id=\"PART\"><bldg:consistsOfBuildingPart>"
			+ "<bldg:BuildingPart gml:id=\"SUBPART\"/></bldg:consistsOfBuildingPart></bldg:BuildingPart></bldg:consistsOfBuildingPart>"
			+ ADDRESS + "<core:multiPoint><gml:MultiPoint><gml:pointMember><gml:Point><gml:pos>1 2 3</gml:pos></gml:Point>"
			+ "</gml:pointMember></gml:MultiPoint></core:multiPoint></core:Address></bldg:address></bldg:Building>";

	/**
	 * The cursor is put on the first cityObjectMember, as readCityObjectMemberSequence does.
	 */
	private static CityGMLReader open(String document) throws Exception {
		// Coalescing merges adjacent text into one event, so a posList or a name arrives as a
		// single piece of text.
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
		XMLStreamReader reader = factory.createFilteredReader(
				factory.createXMLStreamReader(new StringReader(document)), new StAXCityGMLFilter());
		reader.nextTag();
		reader.nextTag();
		CityGMLReader cityGMLReader = CityGMLReaderFactory.getInstance().getCityGMLReader(reader);
		cityGMLReader.init();
		return cityGMLReader;
	}

	@Test
	void buildingLandsInTheModel() throws Exception {
		CityGMLReader cityGMLReader = open(document(BUILDING));
		Building b = (Building) cityGMLReader.readCityObjectMember();

		assertEquals("B1", b.getGmlid());
		// The class ids 26, 27 and 34 in this test are pinned as plain numbers, so a change in how
		// the reader assigns them breaks these checks.
		assertEquals(26, b.getClassId());
		// A top-level building is its own root; the parts further down point back to it.
		assertSame(b, b.getRootBuilding());
		assertEquals("1000", b.getClassType());
		// Repeated function elements come back as one comma-joined string, in document order.
		assertEquals("1010,1020", b.getFunction());
		assertEquals("1030", b.getUsage());
		// Years are held as dates, so only the year part is compared.
		SimpleDateFormat year = new SimpleDateFormat("yyyy");
		assertEquals("1901", year.format(b.getYearOfConstruction()));
		assertEquals("2001", year.format(b.getYearOfDemolition()));
		assertEquals("3100", b.getRoofType());
		assertEquals(6.5, b.getMeasuredHeight());
		assertEquals(2, b.getStoreysAboveGround());
		assertEquals(1, b.getStoreysBelowGround());
		// Storey heights stay as the space-separated text of the element; the uom attribute is not
		// part of the value.
		assertEquals("3.0 3.5", b.getStoreysHeightsAboveGround());
		assertEquals("2.5", b.getStoreysHeightsBelowGround());
		// The terrain intersection is a JGeometry whose ordinates are exactly the six numbers in
		// CURVE's posList.
		assertArrayEquals(new double[] {0, 0, 0, 1, 0, 0}, b.getLod1TerrainIntersection().getOrdinatesArray());
		assertNotNull(b.getLod2MultiCurve());

		BuildingInstallation chimney = b.getBuildingInstallations().get(0);
		// An installation reached through outerBuildingInstallation is external; the one under
		// roomInstallation, checked below, is not.
		assertTrue(chimney.isExternal());
		assertEquals(27, chimney.getClassId());
		assertInstanceOf(MultiSurface.class, chimney.getLod2Geometry());

		ThematicSurface wall = b.getThematicSurfaces().get(0);
		assertEquals(ThematicSurface.TYPE_WALL_SURFACE, wall.getType());
		assertEquals(34, wall.getClassId());
		assertNotNull(wall.getLod2MultiSurface());
		Opening door = wall.getOpenings().get(0);
		assertEquals(Opening.TYPE_DOOR_OPENING, door.getType());
		assertNotNull(door.getLod3MultiSurface());
		// The street is taken from ThoroughfareName, here inside an opening's address.
		assertEquals("Marktplatz", door.getAddressList().getStreet());
		// Openings keep document order: the door first, then the empty window.
		assertEquals(Opening.TYPE_WINDOW_OPENING, wall.getOpenings().get(1).getType());

		Room room = b.getInteriorRooms().get(0);
		assertEquals("2000", room.getFunction());
		assertEquals(ThematicSurface.TYPE_FLOOR_SURFACE, room.getThematicSurfaces().get(0).getType());
		assertEquals("1", room.getInteriorFurniture().get(0).getClassType());
		assertFalse(room.getRoomInstallations().get(0).isExternal());

		Building part = b.getBuildingParts().get(0);
		// SUBPART sits two levels down. Each part's parent is the part that holds it, while the
		// root stays the top building.
		Building subpart = part.getBuildingParts().get(0);
		assertEquals("SUBPART", subpart.getGmlid());
		assertSame(b, part.getParentBuilding());
		assertSame(part, subpart.getParentBuilding());
		assertSame(b, subpart.getRootBuilding());

		Address address = b.getAddress().get(0);
		assertEquals("Marktplatz", address.getStreet());
		assertEquals("1a", address.getHouseNumber());
		assertEquals("77", address.getPoBox());
		assertEquals("12345", address.getZipCode());
		assertEquals("Musterstadt", address.getCity());
		assertEquals("Bavaria", address.getState());
		assertEquals("Germany", address.getCountry());
		// The kept xAL text redeclares the xAL namespace on AddressDetails, because in the source
		// that declaration sits on CityModel; this lets the copied text stand on its own.
		assertTrue(address.getXalSource().startsWith("<xAL:AddressDetails xmlns:xAL=\"urn:oasis:names:tc:ciq:xsdschema:xAL:2.0\">"));
		// Attributes and nesting inside the address details are copied as written.
		assertTrue(address.getXalSource().contains("<xAL:Locality Type=\"Town\"><xAL:LocalityName>Musterstadt</xAL:LocalityName>"));
		// The address point comes back with the three ordinates of its gml:pos.
		assertArrayEquals(new double[] {1, 2, 3}, address.getMultiPoint().getOrdinatesArray());

		// The solid refers to the wall polygon: both go with the building and are rebuilt together.
		assertTrue(b.hasXlinks());
		// The solid's only surface member is an href, so no JGeometry can be built for it while
		// parsing.
		Solid solid = (Solid) b.getLod2Geometry();
		assertNull(solid.getJGeometry());
		// The rebuild is given the building's pending xlinked geometries and its gml:id map, the
		// same two inputs GeometryReconstructorTest passes by hand.
		new GeometryReconstructor(new ArrayList<>(b.getXlinkGeometries()), b.getXlinksHashmap()).reconstructGeometries();
		assertNotNull(solid.getJGeometry());

		// The cursor is after the Building: the next member reads on.
		assertEquals("NEXT", cityGMLReader.readCityObjectMember().getGmlid());
	}

	@Test
	void badElementIsReported() throws Exception {
		// The year element holds words instead of digits.
		CityGMLReader cityGMLReader = open(document(
				"<bldg:Building gml:id=\"B1\"><bldg:yearOfConstruction>nineteen</bldg:yearOfConstruction></bldg:Building>"));
		// The failure comes out of readCityObjectMember as a ReaderException. The test requires
		// only that its message names Building; it does not check the element or the value.
		ReaderException e = assertThrows(ReaderException.class, cityGMLReader::readCityObjectMember);
		assertTrue(e.getMessage().contains("Building"));
	}
}

package oracle.spatial.citygml.impl.stax;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import oracle.spatial.citygml.CityGMLBuildingReader;
import oracle.spatial.citygml.ReaderException;
import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.building.Address;
import oracle.spatial.citygml.model.building.Building;
import oracle.spatial.citygml.model.building.BuildingFactory;
import oracle.spatial.citygml.model.building.BuildingFurniture;
import oracle.spatial.citygml.model.building.BuildingInstallation;
import oracle.spatial.citygml.model.building.Opening;
import oracle.spatial.citygml.model.building.Room;
import oracle.spatial.citygml.model.building.ThematicSurface;
import oracle.spatial.citygml.model.core.AbstractGeometry;

/**
 * Reads building features from a StAX cursor. readBuilding expects the cursor on the Building's
 * start tag and, on success, leaves it after the Building's end tag. Every nested feature (part,
 * installation, thematic surface, opening, room, furniture, address) is read the same way, from
 * its start tag to past its end tag.
 */
public class StAXCityGMLBuildingReaderImpl extends StAXCityGMLReaderImpl
  implements CityGMLBuildingReader {

  /**
   * One factory instance is fetched per reader and shared by all read methods.
   */
  private BuildingFactory buildingFactory = BuildingFactory.getInstance();

  /**
   * Writes the xAL source of an address. Repairing namespaces declares the xAL prefix on the
   * copied AddressDetails element, so the text stands on its own.
   */
  private static XMLOutputFactory xalOutputFactory;

  static {
    xalOutputFactory = XMLOutputFactory.newInstance();
    xalOutputFactory.setProperty(XMLOutputFactory.IS_REPAIRING_NAMESPACES, Boolean.TRUE);
  }

  public StAXCityGMLBuildingReaderImpl(XMLStreamReader reader) {
    super(reader);
  }

  /**
   * Reads a Building with everything it holds. Geometries whose xlinks are left to resolve go with
   * the building, together with the surfaces read for it, so the calling reader can rebuild them
   * once the whole document is parsed.
   */
  @Override
  public Building readBuilding() throws ReaderException {
    // Stays null, and the cursor is not moved, when the current element is not a Building.
    Building building = null;
    if (reader.getLocalName().equalsIgnoreCase("Building")) {
      try {
        building = buildingFactory.createBuilding();
        building.setClassId(CityObject.CLASS_ID_BUILDING);
        // A building is its own root.
        building.setRootBuilding(building);
        // The geometries collected for xlinks belong to one building at a time.
        abstractGeometries.clear();
        xlinksMap.clear();
        readBuildingProperties(building);
        if (!abstractGeometries.isEmpty()) {
          building.setXlinks(true);
          building.setXlinksHashmap(new HashMap<AbstractGeometry, AbstractGeometry>());
          for (AbstractGeometry geometry : abstractGeometries) {
            building.addXlinkGeometry(geometry);
          }
          // Only surfaces already built can be referenced. The building refuses more once its
          // vertex limit is reached.
          for (AbstractGeometry geometry : xlinksMap.values()) {
            if (geometry.getJGeometry() != null && !building.addXlinkHash(geometry)) {
              break;
            }
          }
        }
      } catch (Exception e) {
        // Any failure is wrapped with the original as the cause. The partly read object is
        // discarded.
        throw new ReaderException("An error occurred while reading "+
          "a Building feature from the XML stream.", e);
      }
    }
    return building;
  }

  /**
   * Reads a BuildingPart below the given building. The part is linked to its parent and to the
   * parent's root.
   */
  protected Building readBuildingPart(Building parent) throws Exception {
    Building part = null;
    if (reader.getLocalName().equalsIgnoreCase("BuildingPart")) {
      part = buildingFactory.createBuilding();
      part.setClassId(CityObject.CLASS_ID_BUILDING_PART);
      part.setParentBuilding(parent);
      part.setRootBuilding(parent.getRootBuilding());
      readBuildingProperties(part);
    }
    return part;
  }

  /**
   * <xsd:complexType name="AbstractBuildingType" abstract="true">
        <xsd:complexContent>
            <xsd:extension base="core:AbstractSiteType">
                <xsd:sequence>
                    <xsd:element name="class" type="gml:CodeType" minOccurs="0"/>
                    <xsd:element name="function" type="gml:CodeType" minOccurs="0" maxOccurs="unbounded"/>
                    <xsd:element name="usage" type="gml:CodeType" minOccurs="0" maxOccurs="unbounded"/>
                    <xsd:element name="yearOfConstruction" type="xsd:gYear" minOccurs="0"/>
                    <xsd:element name="yearOfDemolition" type="xsd:gYear" minOccurs="0"/>
                    <xsd:element name="roofType" type="gml:CodeType" minOccurs="0"/>
                    <xsd:element name="measuredHeight" type="gml:LengthType" minOccurs="0"/>
                    <xsd:element name="storeysAboveGround" type="xsd:nonNegativeInteger" minOccurs="0"/>
                    <xsd:element name="storeysBelowGround" type="xsd:nonNegativeInteger" minOccurs="0"/>
                    <xsd:element name="storeyHeightsAboveGround" type="gml:MeasureOrNullListType" minOccurs="0"/>
                    <xsd:element name="storeyHeightsBelowGround" type="gml:MeasureOrNullListType" minOccurs="0"/>
                    <xsd:element name="lod1Solid" type="gml:SolidPropertyType" minOccurs="0"/>
                    <xsd:element name="lod1MultiSurface" type="gml:MultiSurfacePropertyType" minOccurs="0"/>
                    <xsd:element name="lod1TerrainIntersection" type="gml:MultiCurvePropertyType" minOccurs="0"/>
                    <xsd:element name="lod2Solid" type="gml:SolidPropertyType" minOccurs="0"/>
                    <xsd:element name="lod2MultiSurface" type="gml:MultiSurfacePropertyType" minOccurs="0"/>
                    <xsd:element name="lod2MultiCurve" type="gml:MultiCurvePropertyType" minOccurs="0"/>
                    <xsd:element name="lod2TerrainIntersection" type="gml:MultiCurvePropertyType" minOccurs="0"/>
                    <xsd:element name="outerBuildingInstallation" type="BuildingInstallationPropertyType" minOccurs="0" maxOccurs="unbounded"/>
                    <xsd:element name="interiorBuildingInstallation" type="IntBuildingInstallationPropertyType" minOccurs="0" maxOccurs="unbounded"/>
                    <xsd:element name="boundedBy" type="BoundarySurfacePropertyType" minOccurs="0" maxOccurs="unbounded"/>
                    <xsd:element name="lod3Solid" type="gml:SolidPropertyType" minOccurs="0"/>
                    <xsd:element name="lod3MultiSurface" type="gml:MultiSurfacePropertyType" minOccurs="0"/>
                    <xsd:element name="lod3MultiCurve" type="gml:MultiCurvePropertyType" minOccurs="0"/>
                    <xsd:element name="lod3TerrainIntersection" type="gml:MultiCurvePropertyType" minOccurs="0"/>
                    <xsd:element name="lod4Solid" type="gml:SolidPropertyType" minOccurs="0"/>
                    <xsd:element name="lod4MultiSurface" type="gml:MultiSurfacePropertyType" minOccurs="0"/>
                    <xsd:element name="lod4MultiCurve" type="gml:MultiCurvePropertyType" minOccurs="0"/>
                    <xsd:element name="lod4TerrainIntersection" type="gml:MultiCurvePropertyType" minOccurs="0"/>
                    <xsd:element name="interiorRoom" type="InteriorRoomPropertyType" minOccurs="0" maxOccurs="unbounded"/>
                    <xsd:element name="consistsOfBuildingPart" type="BuildingPartPropertyType" minOccurs="0" maxOccurs="unbounded"/>
                    <xsd:element name="address" type="core:AddressPropertyType" minOccurs="0" maxOccurs="unbounded"/>
                </xsd:sequence>
            </xsd:extension>
        </xsd:complexContent>
    </xsd:complexType>
   *
   * Shared by Building and BuildingPart. Each property is tested in schema order; an element
   * placed after a later sibling is not picked up.
   */
  private void readBuildingProperties(Building building) throws Exception {
    // Read CityObject properties. A bldg:boundedBy is left for the thematic surfaces below.
    readCityObjectProperties(building);
    if (reader.getLocalName().equalsIgnoreCase("class")) {
      building.setClassType(readTextElement(null, "class"));
    }
    // Repeated function and usage elements are joined with commas, as in the other modules.
    while (reader.getLocalName().equalsIgnoreCase("function")) {
      String currentFunction = readTextElement(null, "function");
      if (building.getFunction() == null) {
        building.setFunction(currentFunction);
      } else {
        building.setFunction(building.getFunction()+","+currentFunction);
      }
    }
    while (reader.getLocalName().equalsIgnoreCase("usage")) {
      String currentUsage = readTextElement(null, "usage");
      if (building.getUsage() == null) {
        building.setUsage(currentUsage);
      } else {
        building.setUsage(building.getUsage()+","+currentUsage);
      }
    }
    if (reader.getLocalName().equalsIgnoreCase("yearOfConstruction")) {
      building.setYearOfConstruction(readGregorianYearElement());
    }
    if (reader.getLocalName().equalsIgnoreCase("yearOfDemolition")) {
      building.setYearOfDemolition(readGregorianYearElement());
    }
    if (reader.getLocalName().equalsIgnoreCase("roofType")) {
      building.setRoofType(readTextElement(null, "roofType"));
    }
    if (reader.getLocalName().equalsIgnoreCase("measuredHeight")) {
      building.setMeasuredHeight(readDouble());
    }
    if (reader.getLocalName().equalsIgnoreCase("storeysAboveGround")) {
      building.setStoreysAboveGround(readInteger());
    }
    if (reader.getLocalName().equalsIgnoreCase("storeysBelowGround")) {
      building.setStoreysBelowGround(readInteger());
    }
    // The storey heights are kept as the list text given in the document.
    if (reader.getLocalName().equalsIgnoreCase("storeyHeightsAboveGround")) {
      building.setStoreysHeightsAboveGround(readTextElement(null, "storeyHeightsAboveGround"));
    }
    if (reader.getLocalName().equalsIgnoreCase("storeyHeightsBelowGround")) {
      building.setStoreysHeightsBelowGround(readTextElement(null, "storeyHeightsBelowGround"));
    }
    // The first next() moves from the property tag onto the geometry. The second steps past the
    // property's closing tag so the following check sees the next sibling. A solid and a
    // multi-surface of one level share the level's geometry slot.
    if (reader.getLocalName().equalsIgnoreCase("lod1Solid")) {
      reader.next();
      building.setLod1Geometry(readGMLGeometry());
      reader.next();
    }
    if (reader.getLocalName().equalsIgnoreCase("lod1MultiSurface")) {
      reader.next();
      building.setLod1Geometry(readGMLGeometry());
      reader.next();
    }
    if (reader.getLocalName().equalsIgnoreCase("lod1TerrainIntersection")) {
      reader.next();
      building.setLod1TerrainIntersection(getGeometryReader().fromNodeToMultiCurve());
      reader.next();
    }
    if (reader.getLocalName().equalsIgnoreCase("lod2Solid")) {
      reader.next();
      building.setLod2Geometry(readGMLGeometry());
      reader.next();
    }
    if (reader.getLocalName().equalsIgnoreCase("lod2MultiSurface")) {
      reader.next();
      building.setLod2Geometry(readGMLGeometry());
      reader.next();
    }
    if (reader.getLocalName().equalsIgnoreCase("lod2MultiCurve")) {
      reader.next();
      building.setLod2MultiCurve(getGeometryReader().fromNodeToMultiCurve());
      reader.next();
    }
    if (reader.getLocalName().equalsIgnoreCase("lod2TerrainIntersection")) {
      reader.next();
      building.setLod2TerrainIntersection(getGeometryReader().fromNodeToMultiCurve());
      reader.next();
    }
    // Outer and interior installations go to one list; each keeps whether it is external.
    while (reader.getLocalName().equalsIgnoreCase("outerBuildingInstallation") ||
        reader.getLocalName().equalsIgnoreCase("interiorBuildingInstallation")) {
      reader.next();
      BuildingInstallation installation = readBuildingInstallation();
      if (installation != null) {
        if (building.getBuildingInstallations() == null) {
          building.setBuildingInstallations(new ArrayList<BuildingInstallation>());
        }
        building.getBuildingInstallations().add(installation);
      }
      reader.next();
    }
    while (reader.isStartElement() && reader.getLocalName().equalsIgnoreCase("boundedBy")) {
      reader.next();
      ThematicSurface thematicSurface = readThematicSurface();
      if (thematicSurface != null) {
        if (building.getThematicSurfaces() == null) {
          building.setThematicSurfaces(new ArrayList<ThematicSurface>());
        }
        building.getThematicSurfaces().add(thematicSurface);
      }
      reader.next();
    }
    if (reader.getLocalName().equalsIgnoreCase("lod3Solid")) {
      reader.next();
      building.setLod3Geometry(readGMLGeometry());
      reader.next();
    }
    if (reader.getLocalName().equalsIgnoreCase("lod3MultiSurface")) {
      reader.next();
      building.setLod3Geometry(readGMLGeometry());
      reader.next();
    }
    if (reader.getLocalName().equalsIgnoreCase("lod3MultiCurve")) {
      reader.next();
      building.setLod3MultiCurve(getGeometryReader().fromNodeToMultiCurve());
      reader.next();
    }
    if (reader.getLocalName().equalsIgnoreCase("lod3TerrainIntersection")) {
      reader.next();
      building.setLod3TerrainIntersection(getGeometryReader().fromNodeToMultiCurve());
      reader.next();
    }
    if (reader.getLocalName().equalsIgnoreCase("lod4Solid")) {
      reader.next();
      building.setLod4Geometry(readGMLGeometry());
      reader.next();
    }
    if (reader.getLocalName().equalsIgnoreCase("lod4MultiSurface")) {
      reader.next();
      building.setLod4Geometry(readGMLGeometry());
      reader.next();
    }
    if (reader.getLocalName().equalsIgnoreCase("lod4MultiCurve")) {
      reader.next();
      building.setLod4MultiCurve(getGeometryReader().fromNodeToMultiCurve());
      reader.next();
    }
    if (reader.getLocalName().equalsIgnoreCase("lod4TerrainIntersection")) {
      reader.next();
      building.setLod4TerrainIntersection(getGeometryReader().fromNodeToMultiCurve());
      reader.next();
    }
    while (reader.getLocalName().equalsIgnoreCase("interiorRoom")) {
      reader.next();
      Room room = readRoom();
      if (room != null) {
        if (building.getInteriorRooms() == null) {
          building.setInteriorRooms(new ArrayList<Room>());
        }
        building.getInteriorRooms().add(room);
      }
      reader.next();
    }
    while (reader.getLocalName().equalsIgnoreCase("consistsOfBuildingPart")) {
      reader.next();
      Building part = readBuildingPart(building);
      if (part != null) {
        if (building.getBuildingParts() == null) {
          building.setBuildingParts(new ArrayList<Building>());
        }
        building.getBuildingParts().add(part);
      }
      reader.next();
    }
    while (reader.getLocalName().equalsIgnoreCase("address")) {
      reader.next();
      Address address = readAddress();
      if (address != null) {
        if (building.getAddress() == null) {
          building.setAddress(new ArrayList<Address>());
        }
        building.getAddress().add(address);
      }
      reader.next();
    }
    // The offset is taken before the end tag is skipped. Location returns -1 when the parser has
    // no offset available.
    building.setXMLOffsetEnd(reader.getLocation().getCharacterOffset());
    // Skip </Building> or </BuildingPart> tag
    reader.next();
  }

  /**
   * Reads a BuildingInstallation (external, lod2Geometry to lod4Geometry) or an
   * IntBuildingInstallation (interior, lod4Geometry only) starting at the current element.
   */
  protected BuildingInstallation readBuildingInstallation() throws XMLStreamException {
    BuildingInstallation installation = null;
    String localName = reader.getLocalName();
    if (localName.equalsIgnoreCase("BuildingInstallation") ||
        localName.equalsIgnoreCase("IntBuildingInstallation")) {
      installation = buildingFactory.createBuildingInstallation();
      boolean external = localName.equalsIgnoreCase("BuildingInstallation");
      installation.setExternal(external);
      installation.setClassId(external ? CityObject.CLASS_ID_BUILDING_INSTALLATION : CityObject.CLASS_ID_INT_BUILDING_INSTALLATION);
      readCityObjectProperties(installation);
      if (reader.getLocalName().equalsIgnoreCase("class")) {
        installation.setClassType(readTextElement(null, "class"));
      }
      while (reader.getLocalName().equalsIgnoreCase("function")) {
        String currentFunction = readTextElement(null, "function");
        if (installation.getFunction() == null) {
          installation.setFunction(currentFunction);
        } else {
          installation.setFunction(installation.getFunction()+","+currentFunction);
        }
      }
      while (reader.getLocalName().equalsIgnoreCase("usage")) {
        String currentUsage = readTextElement(null, "usage");
        if (installation.getUsage() == null) {
          installation.setUsage(currentUsage);
        } else {
          installation.setUsage(installation.getUsage()+","+currentUsage);
        }
      }
      if (reader.getLocalName().equalsIgnoreCase("lod2Geometry")) {
        reader.next();
        installation.setLod2Geometry(readGMLGeometry());
        reader.next();
      }
      if (reader.getLocalName().equalsIgnoreCase("lod3Geometry")) {
        reader.next();
        installation.setLod3Geometry(readGMLGeometry());
        reader.next();
      }
      if (reader.getLocalName().equalsIgnoreCase("lod4Geometry")) {
        reader.next();
        installation.setLod4Geometry(readGMLGeometry());
        reader.next();
      }
      installation.setXMLOffsetEnd(reader.getLocation().getCharacterOffset());
      // Skip the installation's end tag
      reader.next();
    }
    return installation;
  }

  /**
   * Reads one of the seven thematic surfaces, with its openings, starting at the current element.
   * The type is the ThematicSurface type string of the element.
   */
  protected ThematicSurface readThematicSurface() throws XMLStreamException {
    ThematicSurface thematicSurface = null;
    String localName = reader.getLocalName();
    String type = null;
    int classId = 0;
    if (localName.equalsIgnoreCase(ThematicSurface.TYPE_CEILING_SURFACE)) {
      type = ThematicSurface.TYPE_CEILING_SURFACE;
      classId = CityObject.CLASS_ID_CEILING_SURFACE;
    } else if (localName.equalsIgnoreCase(ThematicSurface.TYPE_INTERIOR_WALL_SURFACE)) {
      type = ThematicSurface.TYPE_INTERIOR_WALL_SURFACE;
      classId = CityObject.CLASS_ID_INTERIOR_WALL_SURFACE;
    } else if (localName.equalsIgnoreCase(ThematicSurface.TYPE_FLOOR_SURFACE)) {
      type = ThematicSurface.TYPE_FLOOR_SURFACE;
      classId = CityObject.CLASS_ID_FLOOR_SURFACE;
    } else if (localName.equalsIgnoreCase(ThematicSurface.TYPE_ROOF_SURFACE)) {
      type = ThematicSurface.TYPE_ROOF_SURFACE;
      classId = CityObject.CLASS_ID_ROOF_SURFACE;
    } else if (localName.equalsIgnoreCase(ThematicSurface.TYPE_WALL_SURFACE)) {
      type = ThematicSurface.TYPE_WALL_SURFACE;
      classId = CityObject.CLASS_ID_WALL_SURFACE;
    } else if (localName.equalsIgnoreCase(ThematicSurface.TYPE_GROUND_SURFACE)) {
      type = ThematicSurface.TYPE_GROUND_SURFACE;
      classId = CityObject.CLASS_ID_GROUND_SURFACE;
    } else if (localName.equalsIgnoreCase(ThematicSurface.TYPE_CLOSURE_SURFACE)) {
      type = ThematicSurface.TYPE_CLOSURE_SURFACE;
      classId = CityObject.CLASS_ID_CLOSURE_SURFACE;
    }
    if (type != null) {
      thematicSurface = buildingFactory.createThematicSurface();
      thematicSurface.setType(type);
      thematicSurface.setClassId(classId);
      readCityObjectProperties(thematicSurface);
      if (reader.getLocalName().equalsIgnoreCase("lod2MultiSurface")) {
        reader.next();
        thematicSurface.setLod2MultiSurface(readGMLMultiSurface());
        reader.next();
      }
      if (reader.getLocalName().equalsIgnoreCase("lod3MultiSurface")) {
        reader.next();
        thematicSurface.setLod3MultiSurface(readGMLMultiSurface());
        reader.next();
      }
      if (reader.getLocalName().equalsIgnoreCase("lod4MultiSurface")) {
        reader.next();
        thematicSurface.setLod4MultiSurface(readGMLMultiSurface());
        reader.next();
      }
      while (reader.getLocalName().equalsIgnoreCase("opening")) {
        reader.next();
        Opening opening = readOpening();
        if (opening != null) {
          if (thematicSurface.getOpenings() == null) {
            thematicSurface.setOpenings(new ArrayList<Opening>());
          }
          thematicSurface.getOpenings().add(opening);
        }
        reader.next();
      }
      thematicSurface.setXMLOffsetEnd(reader.getLocation().getCharacterOffset());
      // Skip the surface's end tag
      reader.next();
    }
    return thematicSurface;
  }

  /**
   * Reads a Door or a Window starting at the current element. A door keeps the first of its
   * addresses.
   */
  protected Opening readOpening() throws XMLStreamException {
    Opening opening = null;
    String localName = reader.getLocalName();
    if (localName.equalsIgnoreCase(Opening.TYPE_DOOR_OPENING) ||
        localName.equalsIgnoreCase(Opening.TYPE_WINDOW_OPENING)) {
      opening = buildingFactory.createOpening();
      if (localName.equalsIgnoreCase(Opening.TYPE_DOOR_OPENING)) {
        opening.setType(Opening.TYPE_DOOR_OPENING);
        opening.setClassId(CityObject.CLASS_ID_DOOR);
      } else {
        opening.setType(Opening.TYPE_WINDOW_OPENING);
        opening.setClassId(CityObject.CLASS_ID_WINDOW);
      }
      readCityObjectProperties(opening);
      if (reader.getLocalName().equalsIgnoreCase("lod3MultiSurface")) {
        reader.next();
        opening.setLod3MultiSurface(readGMLMultiSurface());
        reader.next();
      }
      if (reader.getLocalName().equalsIgnoreCase("lod4MultiSurface")) {
        reader.next();
        opening.setLod4MultiSurface(readGMLMultiSurface());
        reader.next();
      }
      while (reader.getLocalName().equalsIgnoreCase("address")) {
        reader.next();
        Address address = readAddress();
        if (opening.getAddressList() == null) {
          opening.setAddress(address);
        }
        reader.next();
      }
      opening.setXMLOffsetEnd(reader.getLocation().getCharacterOffset());
      // Skip the opening's end tag
      reader.next();
    }
    return opening;
  }

  /**
   * Reads a Room with its thematic surfaces, furniture and installations starting at the current
   * element.
   */
  protected Room readRoom() throws XMLStreamException, ReaderException {
    Room room = null;
    if (reader.getLocalName().equalsIgnoreCase("Room")) {
      room = buildingFactory.createRoom();
      room.setClassId(CityObject.CLASS_ID_ROOM);
      readCityObjectProperties(room);
      if (reader.getLocalName().equalsIgnoreCase("class")) {
        room.setClassType(readTextElement(null, "class"));
      }
      while (reader.getLocalName().equalsIgnoreCase("function")) {
        String currentFunction = readTextElement(null, "function");
        if (room.getFunction() == null) {
          room.setFunction(currentFunction);
        } else {
          room.setFunction(room.getFunction()+","+currentFunction);
        }
      }
      while (reader.getLocalName().equalsIgnoreCase("usage")) {
        String currentUsage = readTextElement(null, "usage");
        if (room.getUsage() == null) {
          room.setUsage(currentUsage);
        } else {
          room.setUsage(room.getUsage()+","+currentUsage);
        }
      }
      // A room has one level 4 geometry slot for its solid or multi-surface.
      if (reader.getLocalName().equalsIgnoreCase("lod4Solid")) {
        reader.next();
        room.setLod4Geometry(readGMLGeometry());
        reader.next();
      }
      if (reader.getLocalName().equalsIgnoreCase("lod4MultiSurface")) {
        reader.next();
        room.setLod4Geometry(readGMLGeometry());
        reader.next();
      }
      while (reader.isStartElement() && reader.getLocalName().equalsIgnoreCase("boundedBy")) {
        reader.next();
        ThematicSurface thematicSurface = readThematicSurface();
        if (thematicSurface != null) {
          if (room.getThematicSurfaces() == null) {
            room.setThematicSurfaces(new ArrayList<ThematicSurface>());
          }
          room.getThematicSurfaces().add(thematicSurface);
        }
        reader.next();
      }
      while (reader.getLocalName().equalsIgnoreCase("interiorFurniture")) {
        reader.next();
        BuildingFurniture furniture = readBuildingFurniture();
        if (furniture != null) {
          if (room.getInteriorFurniture() == null) {
            room.setInteriorFurniture(new ArrayList<BuildingFurniture>());
          }
          room.getInteriorFurniture().add(furniture);
        }
        reader.next();
      }
      while (reader.getLocalName().equalsIgnoreCase("roomInstallation")) {
        reader.next();
        BuildingInstallation installation = readBuildingInstallation();
        if (installation != null) {
          if (room.getRoomInstallations() == null) {
            room.setRoomInstallations(new ArrayList<BuildingInstallation>());
          }
          room.getRoomInstallations().add(installation);
        }
        reader.next();
      }
      room.setXMLOffsetEnd(reader.getLocation().getCharacterOffset());
      // Skip </Room> tag
      reader.next();
    }
    return room;
  }

  /**
   * Reads a BuildingFurniture starting at the current element. Its level 4 geometry is explicit
   * or implicit; the implicit reference point and matrix are copied onto the furniture.
   */
  protected BuildingFurniture readBuildingFurniture() throws XMLStreamException, ReaderException {
    BuildingFurniture furniture = null;
    if (reader.getLocalName().equalsIgnoreCase("BuildingFurniture")) {
      furniture = buildingFactory.createBuildingFurniture();
      furniture.setClassId(CityObject.CLASS_ID_BUILDING_FURNITURE);
      readCityObjectProperties(furniture);
      if (reader.getLocalName().equalsIgnoreCase("class")) {
        furniture.setClassType(readTextElement(null, "class"));
      }
      while (reader.getLocalName().equalsIgnoreCase("function")) {
        String currentFunction = readTextElement(null, "function");
        if (furniture.getFunction() == null) {
          furniture.setFunction(currentFunction);
        } else {
          furniture.setFunction(furniture.getFunction()+","+currentFunction);
        }
      }
      while (reader.getLocalName().equalsIgnoreCase("usage")) {
        String currentUsage = readTextElement(null, "usage");
        if (furniture.getUsage() == null) {
          furniture.setUsage(currentUsage);
        } else {
          furniture.setUsage(furniture.getUsage()+","+currentUsage);
        }
      }
      if (reader.getLocalName().equalsIgnoreCase("lod4Geometry")) {
        reader.next();
        furniture.setLod4Geometry(readGMLGeometry());
        reader.next();
      }
      if (reader.getLocalName().equalsIgnoreCase("lod4ImplicitRepresentation")) {
        reader.next();
        furniture.setLod4ImplicitGeometry(readImplicitGeometry());
        if (furniture.getLod4ImplicitGeometry() != null) {
          furniture.setLod4ImplicitGeometryReferencePoint(furniture.getLod4ImplicitGeometry().getReferencePoint());
          furniture.setLod4ImplicitGeometryTranformation(furniture.getLod4ImplicitGeometry().getTranformationMatrix());
        }
        reader.next();
      }
      furniture.setXMLOffsetEnd(reader.getLocation().getCharacterOffset());
      // Skip </BuildingFurniture> tag
      reader.next();
    }
    return furniture;
  }

  /**
   * <xs:complexType name="AddressType">
        <xs:complexContent>
            <xs:extension base="gml:AbstractFeatureType">
                <xs:sequence>
                    <xs:element name="xalAddress" type="xAddressPropertyType"/>
                    <xs:element name="multiPoint" type="gml:MultiPointPropertyType" minOccurs="0"/>
                </xs:sequence>
            </xs:extension>
        </xs:complexContent>
    </xs:complexType>
   *
   * Reads a core:Address starting at the current element.
   */
  protected Address readAddress() throws XMLStreamException {
    Address address = null;
    if (reader.getLocalName().equalsIgnoreCase("Address")) {
      address = buildingFactory.createAddress();
      address.setXMLOffsetStart(reader.getLocation().getCharacterOffset());
      reader.next();
      if (reader.getLocalName().equalsIgnoreCase("xalAddress")) {
        // Steps onto the xAL AddressDetails element, which readXalAddress consumes whole.
        reader.next();
        address.setXalSource(readXalAddress(address));
        // Skip </xalAddress> tag
        reader.next();
      }
      if (reader.getLocalName().equalsIgnoreCase("multiPoint")) {
        reader.next();
        address.setMultiPoint(getGeometryReader().fromNodeToMultiPoint());
        reader.next();
      }
      address.setXMLOffsetEnd(reader.getLocation().getCharacterOffset());
      // Skip </Address> tag
      reader.next();
    }
    return address;
  }

  /**
   * Copies the xAL element at the cursor, with everything inside it, into a text that is returned
   * as the address's xAL source, and takes the address fields from the xAL names on the way. The
   * first value found for a field is kept. On return the cursor is past the element's end tag.
   */
  private String readXalAddress(Address address) throws XMLStreamException {
    StringWriter xal = new StringWriter();
    XMLStreamWriter writer = xalOutputFactory.createXMLStreamWriter(xal);
    String element = null;
    int depth = 0;
    do {
      if (reader.isStartElement()) {
        depth++;
        element = reader.getLocalName();
        writer.writeStartElement(reader.getPrefix() == null ? "" : reader.getPrefix(),
            element, reader.getNamespaceURI() == null ? "" : reader.getNamespaceURI());
        for (int i = 0; i < reader.getAttributeCount(); i++) {
          String namespace = reader.getAttributeNamespace(i);
          if (namespace == null || namespace.length() == 0) {
            writer.writeAttribute(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
          } else {
            writer.writeAttribute(reader.getAttributePrefix(i), namespace,
                reader.getAttributeLocalName(i), reader.getAttributeValue(i));
          }
        }
      } else if (reader.isCharacters()) {
        String text = reader.getText();
        writer.writeCharacters(text);
        text = text.trim();
        if (element.equals("CountryName") && address.getCountry() == null) {
          address.setCountry(text);
        } else if (element.equals("AdministrativeAreaName") && address.getState() == null) {
          address.setState(text);
        } else if (element.equals("LocalityName") && address.getCity() == null) {
          address.setCity(text);
        } else if (element.equals("ThoroughfareName") && address.getStreet() == null) {
          address.setStreet(text);
        } else if ((element.equals("ThoroughfareNumber") || element.equals("PremiseNumber"))
            && address.getHouseNumber() == null) {
          address.setHouseNumber(text);
        } else if (element.equals("PostBoxNumber") && address.getPoBox() == null) {
          address.setPoBox(text);
        } else if (element.equals("PostalCodeNumber") && address.getZipCode() == null) {
          address.setZipCode(text);
        }
      } else if (reader.isEndElement()) {
        depth--;
        writer.writeEndElement();
      }
      reader.next();
    } while (depth > 0);
    writer.close();
    return xal.toString();
  }

}

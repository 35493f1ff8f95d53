/*
 * Parses CityGML water body features from a StAX stream. readWaterBody builds a WaterBody and, for
 * each boundedBy child, calls readWaterBoundarySurface to build the nested surface. Both methods
 * follow the cursor discipline of the other feature readers: confirm the current start element,
 * read the common city-object properties, and test each optional child in schema order, consuming
 * it on a match. Each then records an end offset and steps past the closing tag. Multi-valued code
 * lists become comma-joined strings, and boundary surfaces are gathered into a list that stays
 * null when there are none.
 */
package oracle.spatial.citygml.impl.stax;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import oracle.spatial.citygml.CityGMLWaterBodyReader;
import oracle.spatial.citygml.ReaderException;
import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.waterbody.WaterBody;
import oracle.spatial.citygml.model.waterbody.WaterBodyFactory;
import oracle.spatial.citygml.model.waterbody.WaterBoundarySurface;

public class StAXCityGMLWaterBodyReaderImpl extends StAXCityGMLReaderImpl 
  implements CityGMLWaterBodyReader{

  /**
   * Factory for the WaterBody and WaterBoundarySurface objects this reader returns, obtained once
   * per reader instance.
   */
  private WaterBodyFactory factory = WaterBodyFactory.getInstance();

  protected StAXCityGMLWaterBodyReaderImpl(XMLStreamReader reader) {
    super(reader);
  }

  /**
   * <xsd:complexType name="WaterBodyType">
        <xsd:complexContent>
            <xsd:extension base="core:_CityObjectType">
                <xsd:sequence>
                    <xsd:element name="class" type="gml:CodeType" minOccurs="0"/>
                    <xsd:element name="function" type="gml:CodeType" minOccurs="0" maxOccurs="unbounded"/>
                    <xsd:element name="usage" type="gml:CodeType" minOccurs="0" maxOccurs="unbounded"/>
                    <xsd:choice>
                        <xsd:element name="lod0MultiCurve" type="gml:MultiCurvePropertyType" minOccurs="0" maxOccurs="1"/>
                        <xsd:element name="lod0MultiSurface" type="gml:MultiSurfacePropertyType" minOccurs="0" maxOccurs="1"/>
                    </xsd:choice>
                    <xsd:choice>
                        <xsd:element name="lod1MultiCurve" type="gml:MultiCurvePropertyType" minOccurs="0" maxOccurs="1"/>
                        <xsd:element name="lod1MultiSurface" type="gml:MultiSurfacePropertyType" minOccurs="0" maxOccurs="1"/>
                        <xsd:element name="lod1Solid" type="gml:SolidPropertyType" minOccurs="0" maxOccurs="1"/>
                    </xsd:choice>
                    <xsd:element name="lod2Solid" type="gml:SolidPropertyType" minOccurs="0" maxOccurs="1"/>
                    <xsd:element name="lod3Solid" type="gml:SolidPropertyType" minOccurs="0" maxOccurs="1"/>
                    <xsd:element name="lod4Solid" type="gml:SolidPropertyType" minOccurs="0" maxOccurs="1"/>
                    <xsd:element name="consistsOfWaterBody" type="wtr:WaterBodyType" minOccurs="0" maxOccurs="unbounded"/>
                    <xsd:element name="boundedBy" type="wtr:WaterBoundarySurfacePropertyType" minOccurs="0" maxOccurs="unbounded"/>
                </xsd:sequence>
            </xsd:extension>
        </xsd:complexContent>
    </xsd:complexType>
   *
   */
  public WaterBody readWaterBody() throws ReaderException {
    WaterBody obj = null;
    // The start-element test comes first, so a cursor on text or an end tag returns null instead
    // of reaching getLocalName. The object is created before the try, but it is returned only when
    // the whole read succeeds.
    if (reader.isStartElement() &&
        reader.getLocalName().equalsIgnoreCase("WaterBody")) {
      obj = factory.createWaterBody();
      obj.setClassId(CityObject.CLASS_ID_WATER_BODY);
      try{
        // Read CityObject properties
        readCityObjectProperties(obj);
        if (reader.getLocalName().equalsIgnoreCase("class")){
          obj.setClassName(readTextElement(null, "class"));
        }
        // function and usage are each folded into one comma-separated string. For example, usage
        // elements "a" and "b" give "a,b".
        while(reader.getLocalName().equalsIgnoreCase("function")){
          String currentFunction = readTextElement(null, "function");
          if (obj.getFunction() == null){
            obj.setFunction(currentFunction);
          }else{
            obj.setFunction(obj.getFunction()+","+currentFunction);
          }
        }
        while(reader.getLocalName().equalsIgnoreCase("usage")){
          String currentUsage = readTextElement(null, "usage");
          if (obj.getUsage() == null){
            obj.setUsage(currentUsage);
          }else{
            obj.setUsage(obj.getUsage()+","+currentUsage);
          }
        }
        // The lod0 and lod1 MultiCurve properties are parsed by fromNodeToMultiCurve on the
        // geometry reader instead of readGMLGeometry. Every member of each choice group is tested
        // in turn, so a document that supplies only one member fills just that field.
        if (reader.getLocalName().equalsIgnoreCase("lod0MultiCurve")) {
          reader.next();
          obj.setLoD0MultiCurve(this.getGeometryReader().fromNodeToMultiCurve());
          reader.next();
        }
        if (reader.getLocalName().equalsIgnoreCase("lod0MultiSurface")) {
          reader.next();
          obj.setLoD0MultiSurface(readGMLGeometry());
          reader.next();
        }
        if (reader.getLocalName().equalsIgnoreCase("lod1MultiCurve")) {
          reader.next();
          obj.setLoD1MultiCurve(this.getGeometryReader().fromNodeToMultiCurve());
          reader.next();
        }
        if (reader.getLocalName().equalsIgnoreCase("lod1MultiSurface")) {
          reader.next();
          obj.setLoD1MultiSurface(readGMLGeometry());
          reader.next();
        }
        // lod1Solid through lod4Solid each have their own field, so no solid element replaces
        // another.
        if (reader.getLocalName().equalsIgnoreCase("lod1Solid")) {
          reader.next();
          obj.setLoD1Solid(readGMLGeometry());
          reader.next();
        }
        if (reader.getLocalName().equalsIgnoreCase("lod2Solid")) {
          reader.next();
          obj.setLoD2Solid(readGMLGeometry());
          reader.next();
        }
        if (reader.getLocalName().equalsIgnoreCase("lod3Solid")) {
          reader.next();
          obj.setLoD3Solid(readGMLGeometry());
          reader.next();
        }
        if (reader.getLocalName().equalsIgnoreCase("lod4Solid")) {
          reader.next();
          obj.setLoD4Solid(readGMLGeometry());
          reader.next();
        }
        // Left null unless at least one boundedBy is found, so a body without boundary surfaces
        // gets null rather than an empty list.
        List<WaterBoundarySurface>waterBoundarySurfaceList = null;
        // The isStartElement test ends the loop on an end tag such as </WaterBody>. For each
        // boundedBy, next() moves onto the surface element, and readWaterBoundarySurface reads the
        // surface and steps past the surface's own end tag. The final next() then moves on toward
        // the following sibling.
        while(reader.isStartElement() &&
              reader.getLocalName().equalsIgnoreCase("boundedBy")){
          reader.next();
          if (waterBoundarySurfaceList == null){
            waterBoundarySurfaceList = new ArrayList<WaterBoundarySurface>();
          }
          WaterBoundarySurface waterBoundarySurface = readWaterBoundarySurface();
          waterBoundarySurfaceList.add(waterBoundarySurface);
          reader.next();
        }
        obj.setWaterBoundarySurfaces(waterBoundarySurfaceList);
        obj.setXMLOffsetEnd(this.reader.getLocation().getCharacterOffset());
        // Skip </WaterBody> tag
        reader.next();
      } catch (Exception e) {
        // Every exception from the read is wrapped in a new ReaderException, including a
        // ReaderException thrown while reading a boundary surface.
        throw new ReaderException("An error occurred while reading "+
          "a WaterBody feature from the XML stream.", e);
      }
    }
    return obj;
  }

  /**
   * <xsd:complexType name="WaterBoundarySurfaceType">
        <xsd:complexContent>
            <xsd:extension base="core:_CityObjectType">
                <xsd:sequence>
                    <xsd:element name="lod2Surface" type="gml:MultiSurfacePropertyType" minOccurs="0"/>
                    <xsd:element name="lod3Surface" type="gml:MultiSurfacePropertyType" minOccurs="0"/>
                    <xsd:element name="lod4Surface" type="gml:MultiSurfacePropertyType" minOccurs="0"/>
                    <xsd:element name="waterLevel" type="xsd:string" minOccurs="0"/>
                </xsd:sequence>
            </xsd:extension>
        </xsd:complexContent>
    </xsd:complexType>
    <xsd:complexType name="WaterSurfaceType">
        <xsd:complexContent>
            <xsd:extension base="wtr:WaterBoundarySurfaceType">
                <xsd:sequence>
                    <xsd:element name="extent" type="gml:CurvePropertyType" minOccurs="0"/>
                </xsd:sequence>
            </xsd:extension>
        </xsd:complexContent>
    </xsd:complexType>
   * 
   */
  public WaterBoundarySurface readWaterBoundarySurface() throws ReaderException{
    WaterBoundarySurface obj = null;
    // Returns null, with the cursor left where it was, when the cursor is not on a start element
    // or the element is not one of the three surface kinds.
    if (reader.isStartElement()){
      String localName = reader.getLocalName();
      if (localName.equalsIgnoreCase("WaterSurface") ||
          localName.equalsIgnoreCase("WaterGroundSurface") ||
          localName.equalsIgnoreCase("WaterClosureSurface") ){
        obj = factory.createWaterBoundarySurface();
        // The type keeps the local name exactly as written, including its case, while the class id
        // is chosen by a case-insensitive match. For example, "watersurface" gets
        // CLASS_ID_WATER_SURFACE and keeps the type "watersurface".
        obj.setType(localName);
        if (localName.equalsIgnoreCase("WaterSurface")){
          obj.setClassId(CityObject.CLASS_ID_WATER_SURFACE);
        } else if (localName.equalsIgnoreCase("WaterGroundSurface")){
          obj.setClassId(CityObject.CLASS_ID_WATER_GROUND_SURFACE);
        } else if (localName.equalsIgnoreCase("WaterClosureSurface")){
          obj.setClassId(CityObject.CLASS_ID_WATER_CLOSURE_SURFACE);
        }
        // Only XMLStreamException is wrapped here; other exceptions propagate as they are, and
        // readWaterBody wraps them when the call comes from there.
        try{
          readCityObjectProperties(obj);
          if (reader.getLocalName().equalsIgnoreCase("lod2Surface")) {
            reader.next();
            obj.setLoD2Surface(readGMLGeometry());
            reader.next();
          }
          if (reader.getLocalName().equalsIgnoreCase("lod3Surface")) {
            reader.next();
            obj.setLoD3Surface(readGMLGeometry());
            reader.next();
          }
          if (reader.getLocalName().equalsIgnoreCase("lod4Surface")) {
            reader.next();
            obj.setLoD4Surface(readGMLGeometry());
            reader.next();
          }
          // waterLevel is kept as the raw string from readTextElement, with no numeric parsing.
          if (reader.getLocalName().equalsIgnoreCase("waterLevel")) {
            obj.setWaterLevel(readTextElement(null, "waterLevel"));
          }
          obj.setXMLOffsetEnd(this.reader.getLocation().getCharacterOffset());
          // Skip the surface's end tag
          reader.next();
        } catch (XMLStreamException e){
          throw new ReaderException("An exception occurred while reading "+
            "a WaterBoundarySurface feature from the XML stream.", e);
        }
      }
    }
    return obj;
  }

}

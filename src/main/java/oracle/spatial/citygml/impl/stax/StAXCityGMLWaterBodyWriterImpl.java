/*
 * Writes WaterBody features and their boundary surfaces as CityGML in the water body namespace,
 * the reverse of the water body reader. writeWaterBody emits the common city-object properties,
 * splits the comma-joined function and usage strings back into repeated elements, and writes the
 * LoD geometries. It then emits one boundedBy wrapper per boundary surface and hands each surface
 * to writeWaterBoundarySurface. A surface's element name comes from its class id, so the id set by
 * the reader decides how the surface is written back.
 */
package oracle.spatial.citygml.impl.stax;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import oracle.spatial.citygml.CityGMLWaterBodyWriter;
import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.MultiSurface;
import oracle.spatial.citygml.model.core.Solid;
import oracle.spatial.citygml.model.waterbody.WaterBody;
import oracle.spatial.citygml.model.waterbody.WaterBoundarySurface;

public class StAXCityGMLWaterBodyWriterImpl extends StAXCityGMLWriterImpl 
  implements CityGMLWaterBodyWriter{

  public StAXCityGMLWaterBodyWriterImpl(XMLStreamWriter xmlWriter) 
    throws XMLStreamException {
    super(xmlWriter);
    // Assigned after super(), so these values replace anything the base constructor set.
    prefix = "wtr";
    namespace = "http://www.opengis.net/citygml/waterbody/2.0";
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
   */
  public void writeWaterBody(WaterBody waterBody) throws XMLStreamException {
    // A null body writes nothing.
    if (waterBody == null)
      return;
    // <WaterBody> start tag
    writeStartElement("WaterBody");
    // Write CityObject props
    writeCityObjectProperties(waterBody);
    // Write class
    writeTextElement("class", waterBody.getClassName());
    if (waterBody.getFunction() != null){
      String [] arrayFuctions =
        waterBody.getFunction().split(",");
      writeArrayStrings(arrayFuctions, "function");
    }
    // Usage values are split on commas just like function, so "a,b" becomes two usage elements.
    if (waterBody.getUsage() != null){
      String [] arrayFuctions =
        waterBody.getUsage().split(",");
      writeArrayStrings(arrayFuctions, "usage");
    }
    // The lod0 and lod1 curve and surface properties go to the inherited helpers whether or not
    // they are set. Casting null to MultiSurface succeeds, so an absent surface reaches the helper
    // as null. A stored surface of any other type throws ClassCastException at the cast.
    writeLODXTerrainIntersection(waterBody.getLoD0MultiCurve(),
        this.prefix, "lod0MultiCurve", this.namespace);
    writeLODXMultiSurface((MultiSurface)waterBody.getLoD0MultiSurface(),
        this.prefix, "lod0MultiSurface", this.namespace);
    writeLODXTerrainIntersection(waterBody.getLoD1MultiCurve(),
        this.prefix, "lod1MultiCurve", this.namespace);
    writeLODXMultiSurface((MultiSurface)waterBody.getLoD1MultiSurface(),
        this.prefix, "lod1MultiSurface", this.namespace);
    // Solids are written only when present. The cast to Solid throws ClassCastException for any
    // other geometry type.
    AbstractGeometry lod1Solid = waterBody.getLoD1Solid();
    if (lod1Solid != null){
      writeStartElement("lod1Solid");
      writeGMLSolid((Solid)lod1Solid);
      writeEndElement();
    }
    AbstractGeometry lod2Solid = waterBody.getLoD2Solid();
    if (lod2Solid != null){
      writeStartElement("lod2Solid");
      writeGMLSolid((Solid)lod2Solid);
      writeEndElement();
    }
    AbstractGeometry lod3Solid = waterBody.getLoD3Solid();
    if (lod3Solid != null){
      writeStartElement("lod3Solid");
      writeGMLSolid((Solid)lod3Solid);
      writeEndElement();
    }
    AbstractGeometry lod4Solid = waterBody.getLoD4Solid();
    if (lod4Solid != null){
      writeStartElement("lod4Solid");
      writeGMLSolid((Solid)lod4Solid);
      writeEndElement();
    }
    // Each surface gets its own boundedBy wrapper, in list order, and a null list writes no
    // wrappers. A null entry yields an empty boundedBy, since writeWaterBoundarySurface writes
    // nothing for null.
    if (waterBody.getWaterBoundarySurfaces() != null){
      for (WaterBoundarySurface wbs:
        waterBody.getWaterBoundarySurfaces()){
        // <boundedBy> start tag
        writeStartElement("boundedBy");
        writeWaterBoundarySurface(wbs);
        // </boundedBy> end tag
        writeEndElement();
      }
    }
    // </WaterBody> end tag
    writeEndElement();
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
  public void writeWaterBoundarySurface(WaterBoundarySurface wbSurface)
    throws XMLStreamException {
    // A null surface writes nothing.
    if (wbSurface == null)
      return;
    String wbsTagName = null;
    // The tag is chosen from the class id the reader set, so CLASS_ID_WATER_GROUND_SURFACE gives
    // WaterGroundSurface. Any id outside the three falls back to WaterSurface and prints a warning
    // to standard output. The stored type string is not consulted.
    switch(wbSurface.getClassId()){
      case CityObject.CLASS_ID_WATER_SURFACE:
        wbsTagName = "WaterSurface";
        break;
      case CityObject.CLASS_ID_WATER_GROUND_SURFACE:
        wbsTagName = "WaterGroundSurface";
        break;
      case CityObject.CLASS_ID_WATER_CLOSURE_SURFACE:
        wbsTagName = "WaterClosureSurface";
        break;
      default:
        wbsTagName = "WaterSurface";
        System.out.println("Warning. A Water Boundary Surface has no ID. " +
          "The element name will be set to WaterSurface.");
        break;
    }
    writeStartElement(wbsTagName);
    // Write CityObject props
    writeCityObjectProperties(wbSurface);
    // Each LoD surface goes through writeGMLGeometry without a cast, so any geometry type is
    // accepted here.
    AbstractGeometry lod2Surface = wbSurface.getLoD2Surface();
    if (lod2Surface != null){
      writeStartElement("lod2Surface");
      writeGMLGeometry(lod2Surface);
      writeEndElement();
    }
    AbstractGeometry lod3Surface = wbSurface.getLoD3Surface();
    if (lod3Surface != null){
      writeStartElement("lod3Surface");
      writeGMLGeometry(lod3Surface);
      writeEndElement();
    }
    AbstractGeometry lod4Surface = wbSurface.getLoD4Surface();
    if (lod4Surface != null){
      writeStartElement("lod4Surface");
      writeGMLGeometry(lod4Surface);
      writeEndElement();
    }
    // waterLevel is passed on without a null test, so writeTextElement determines what happens
    // when no value is set.
    writeTextElement("waterLevel", wbSurface.getWaterLevel());
    writeEndElement();
  }

}

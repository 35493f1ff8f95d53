/*
 * Serializes vegetation model objects back to CityGML elements in the vegetation namespace, the
 * reverse of the vegetation reader. Each method writes the feature start tag and the common
 * city-object properties through the inherited helper, then its optional children in schema
 * sequence order, and finally closes the feature. Start and end calls must stay paired, because
 * XMLStreamWriter closes whichever element was opened last. The comma-joined function strings
 * built by the reader are split back into one function element per value.
 */
package oracle.spatial.citygml.impl.stax;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import oracle.spatial.citygml.CityGMLVegetationWriter;
import oracle.spatial.citygml.model.core.MultiSurface;
import oracle.spatial.citygml.model.vegetation.PlantCover;
import oracle.spatial.citygml.model.vegetation.SolitaryVegetationObject;

public class StAXCityGMLVegetationWriterImpl  extends StAXCityGMLWriterImpl
  implements CityGMLVegetationWriter{

  public StAXCityGMLVegetationWriterImpl(XMLStreamWriter xmlWriter) throws XMLStreamException{
    super(xmlWriter);
    // Assigned after super(), so these values replace anything the base constructor set. The
    // text-element calls below pass them explicitly as prefix and namespace.
    prefix = "veg";
    namespace = "http://www.opengis.net/citygml/vegetation/2.0";
  }

  /**
   *  <xsd:complexType name="PlantCoverType">
        <xsd:complexContent>
            <xsd:extension base="core:_CityObjectType">
                <xsd:sequence>
                    <xsd:element name="class" type="gml:CodeType" minOccurs="0"/>
                    <xsd:element name="function" type="gml:CodeType" minOccurs="0" maxOccurs="unbounded"/>
                    <xsd:element name="averageHeight" type="gml:LengthType" minOccurs="0"/>
                    <xsd:element name="lod1MultiSurface" type="gml:MultiSurfacePropertyType" minOccurs="0"/>
                    <xsd:element name="lod2MultiSurface" type="gml:MultiSurfacePropertyType" minOccurs="0"/>
                    <xsd:element name="lod3MultiSurface" type="gml:MultiSurfacePropertyType" minOccurs="0"/>
                    <xsd:element name="lod4MultiSurface" type="gml:MultiSurfacePropertyType" minOccurs="0"/>
                    <xsd:element name="lod1MultiSolid" type="gml:SolidPropertyType" minOccurs="0"/>
                    <xsd:element name="lod2MultiSolid" type="gml:SolidPropertyType" minOccurs="0"/>
                    <xsd:element name="lod3MultiSolid" type="gml:SolidPropertyType" minOccurs="0"/>
                </xsd:sequence>
            </xsd:extension>
        </xsd:complexContent>
    </xsd:complexType>
  */
  public void writePlantCover(PlantCover plantCover) throws XMLStreamException {
    // A null cover produces no output, not even an empty element.
    if (plantCover == null)
      return;
    // Start PlantCover element
    writeStartElement("PlantCover");
    // Write CityObject props
    writeCityObjectProperties(plantCover);
    // Write class
    writeTextElement(prefix, this.namespace, "class",
        plantCover.getClassName());
    // The stored string is split on commas, so "1010,1020" yields two function elements, 1010 and
    // 1020. When no function is set, no function element is written.
    if (plantCover.getFunction() != null){
      String [] arrayFuctions =
        plantCover.getFunction().split(",");
      writeArrayStrings(arrayFuctions, "function");
    }
    // Written only when a height was read.
    if (plantCover.getAverageHeight() != null){
      writeTextElement(prefix, this.namespace, "averageHeight",
          Double.toString(plantCover.getAverageHeight()));
    }
    // Anything that is not a MultiSurface is written under the MultiSolid name, after all the
    // MultiSurface elements. The runtime type decides the element name, not the element it was
    // read from.
    if (plantCover.getLoD1Geometry() instanceof MultiSurface) {
      writeStartElement("lod1MultiSurface");
      writeGMLGeometry(plantCover.getLoD1Geometry());
      writeEndElement();
    }
    if (plantCover.getLoD2Geometry() instanceof MultiSurface) {
      writeStartElement("lod2MultiSurface");
      writeGMLGeometry(plantCover.getLoD2Geometry());
      writeEndElement();
    }
    if (plantCover.getLoD3Geometry() instanceof MultiSurface) {
      writeStartElement("lod3MultiSurface");
      writeGMLGeometry(plantCover.getLoD3Geometry());
      writeEndElement();
    }
    // The schema has no lod4MultiSolid, so any non-null LoD4 geometry is written under
    // lod4MultiSurface whatever its type.
    if (plantCover.getLoD4Geometry() != null) {
      writeStartElement("lod4MultiSurface");
      writeGMLGeometry(plantCover.getLoD4Geometry());
      writeEndElement();
    }
    // Null must be excluded here because !(null instanceof MultiSurface) is true; in the branches
    // above, instanceof alone already rejected null. Example: a Solid at LoD1 skips the
    // lod1MultiSurface branch and is written here as lod1MultiSolid, after all the surface
    // elements.
    if (plantCover.getLoD1Geometry() != null && !(plantCover.getLoD1Geometry() instanceof MultiSurface)) {
      writeStartElement("lod1MultiSolid");
      writeGMLGeometry(plantCover.getLoD1Geometry());
      writeEndElement();
    }
    if (plantCover.getLoD2Geometry() != null && !(plantCover.getLoD2Geometry() instanceof MultiSurface)) {
      writeStartElement("lod2MultiSolid");
      writeGMLGeometry(plantCover.getLoD2Geometry());
      writeEndElement();
    }
    if (plantCover.getLoD3Geometry() != null && !(plantCover.getLoD3Geometry() instanceof MultiSurface)) {
      writeStartElement("lod3MultiSolid");
      writeGMLGeometry(plantCover.getLoD3Geometry());
      writeEndElement();
    }
    // End PlantCover element
    writeEndElement();
  }

  /**
   * Writes a SolitaryVegetationObject feature: class, functions, species,
   * sizes, explicit and implicit geometries.
   */
  public void writeSolitaryVegetationObject(SolitaryVegetationObject solidVegetationObj) throws XMLStreamException {
    // A null object writes nothing.
    if (solidVegetationObj == null)
      return;
    // Start SolitaryVegetationObject element
    writeStartElement("SolitaryVegetationObject");
    // Write CityObject props
    writeCityObjectProperties(solidVegetationObj);
    // Write class
    writeTextElement(prefix, this.namespace, "class",
        solidVegetationObj.getClassName());
    if (solidVegetationObj.getFunction() != null){
      String [] arrayFuctions =
        solidVegetationObj.getFunction().split(",");
      writeArrayStrings(arrayFuctions, "function");
    }
    // species and the three sizes are written without a presence test, unlike averageHeight in
    // writePlantCover. Double.toString turns each size into text, so 12 is written as "12.0".
    writeTextElement(prefix, this.namespace, "species",
        solidVegetationObj.getSpecies());
    writeTextElement(prefix, this.namespace, "height",
        Double.toString(solidVegetationObj.getHeight()));
    writeTextElement(prefix, this.namespace, "trunkDiameter",
        Double.toString(solidVegetationObj.getTrunkDiameter()));
    writeTextElement(prefix, this.namespace, "crownDiameter",
        Double.toString(solidVegetationObj.getCrownDiameter()));
    // Explicit geometries use fixed element names and are written only when set. Their runtime
    // type does not affect the name here.
    if (solidVegetationObj.getLoD1Geometry() != null) {
      writeStartElement("lod1Geometry");
      writeGMLGeometry(solidVegetationObj.getLoD1Geometry());
      writeEndElement();
    }
    if (solidVegetationObj.getLoD2Geometry() != null) {
      writeStartElement("lod2Geometry");
      writeGMLGeometry(solidVegetationObj.getLoD2Geometry());
      writeEndElement();
    }
    if (solidVegetationObj.getLoD3Geometry() != null) {
      writeStartElement("lod3Geometry");
      writeGMLGeometry(solidVegetationObj.getLoD3Geometry());
      writeEndElement();
    }
    if (solidVegetationObj.getLoD4Geometry() != null) {
      writeStartElement("lod4Geometry");
      writeGMLGeometry(solidVegetationObj.getLoD4Geometry());
      writeEndElement();
    }
    // Only the implicit geometry object is written, and it carries its own reference point and
    // matrix. The copies the reader placed in separate fields are not used here.
    if (solidVegetationObj.getLoD1ImplicitGeometry() != null) {
      writeStartElement("lod1ImplicitRepresentation");
      writeImplicitGeometry(solidVegetationObj.getLoD1ImplicitGeometry());
      writeEndElement();
    }
    if (solidVegetationObj.getLoD2ImplicitGeometry() != null) {
      writeStartElement("lod2ImplicitRepresentation");
      writeImplicitGeometry(solidVegetationObj.getLoD2ImplicitGeometry());
      writeEndElement();
    }
    if (solidVegetationObj.getLoD3ImplicitGeometry() != null) {
      writeStartElement("lod3ImplicitRepresentation");
      writeImplicitGeometry(solidVegetationObj.getLoD3ImplicitGeometry());
      writeEndElement();
    }
    if (solidVegetationObj.getLoD4ImplicitGeometry() != null) {
      writeStartElement("lod4ImplicitRepresentation");
      writeImplicitGeometry(solidVegetationObj.getLoD4ImplicitGeometry());
      writeEndElement();
    }
    // End SolitaryVegetationObject element
    writeEndElement();
  }

}

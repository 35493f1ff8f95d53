/*
 * Parses CityGML vegetation features from a StAX stream into model objects made by the vegetation
 * factory. One method builds a PlantCover and the other a SolitaryVegetationObject, and both
 * follow one pattern. Each checks that the current element names the feature, reads the common
 * city-object properties through the inherited helper, then tests the current local name against
 * each optional child in schema order, consuming the child when it matches. The cursor of the
 * shared reader is the only state passed between steps, so each step depends on the one before it
 * leaving the cursor on the next child element.
 */
package oracle.spatial.citygml.impl.stax;

import javax.xml.stream.XMLStreamReader;

import oracle.spatial.citygml.CityGMLVegetationReader;
import oracle.spatial.citygml.ReaderException;
import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.vegetation.PlantCover;
import oracle.spatial.citygml.model.vegetation.SolitaryVegetationObject;
import oracle.spatial.citygml.model.vegetation.VegetationFactory;

public class StAXCityGMLVegetationReaderImpl extends StAXCityGMLReaderImpl
  implements CityGMLVegetationReader {


  /**
   * Source of every PlantCover and SolitaryVegetationObject this reader returns, obtained once per
   * reader instance.
   */
  private VegetationFactory vegetationFactory =
    VegetationFactory.getInstance();

  /**
   * The StAX reader goes to the base class, and both read methods move its cursor through the
   * inherited reader field.
   */
  public StAXCityGMLVegetationReaderImpl(XMLStreamReader reader) {
    super(reader);
  }
  
  /**
   * <xsd:complexType name="PlantCoverType">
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
   *
   */
  public PlantCover readPlantCover() throws ReaderException{
    PlantCover obj = null;
    // Returns null without moving the cursor when the current element is not PlantCover. The name
    // match ignores case, and it ignores namespace because only the local name is compared.
    // getLocalName throws IllegalStateException unless the cursor is on an element, and this test
    // sits outside the try, so that error reaches the caller unwrapped.
    if (reader.getLocalName().equalsIgnoreCase("PlantCover")){
      try{
          obj = vegetationFactory.createPlantCover();
          obj.setClassId(CityObject.CLASS_ID_PLANT_COVER);
          // Read CityObject properties
          readCityObjectProperties(obj);
          // The single optional class value. The function loop below then relies on
          // readTextElement having left the cursor on the following element.
          if (reader.getLocalName().equalsIgnoreCase("class")){
            obj.setClassName(readTextElement(null, "class"));
          }
          // Repeated function elements are folded into one comma-separated string. Values 1010
          // then 1020 give "1010" after the first pass and "1010,1020" after the second, and the
          // writer splits this string on commas to restore the separate elements.
          while(reader.getLocalName().equalsIgnoreCase("function")){
            String currentFunction = readTextElement(null, "function");
            if (obj.getFunction() == null){
              obj.setFunction(currentFunction);
            }else{  
              obj.setFunction(obj.getFunction()+","+currentFunction);
            }
          }
          // Read average height
          if (reader.getLocalName().equalsIgnoreCase("averageHeight"))
            obj.setAverageHeight(readDouble());
          // Each optional geometry is tested once, in the schema's order, so an element that comes
          // earlier than its place in that order is not matched by any later check. The first
          // next() moves off the property tag before readGMLGeometry parses its content. The
          // second moves on so that the next test sees the following sibling.
          if (reader.getLocalName().equalsIgnoreCase("lod1MultiSurface")) {
            reader.next();
            obj.setLoD1Geometry(readGMLGeometry());
            reader.next();
          }
          if (reader.getLocalName().equalsIgnoreCase("lod2MultiSurface")) {
            reader.next();
            obj.setLoD2Geometry(readGMLGeometry());
            reader.next();
          }
          if (reader.getLocalName().equalsIgnoreCase("lod3MultiSurface")) {
            reader.next();
            obj.setLoD3Geometry(readGMLGeometry());
            reader.next();
          }
          if (reader.getLocalName().equalsIgnoreCase("lod4MultiSurface")) {
            reader.next();
            obj.setLoD4Geometry(readGMLGeometry());
            reader.next();
          }
          // A MultiSolid is stored in the same LoD field as the MultiSurface of that level, so
          // when both are present the solid replaces the surface. This type has no lod4MultiSolid.
          if (reader.getLocalName().equalsIgnoreCase("lod1MultiSolid")) {
            // Read geoemtry
            reader.next();
            obj.setLoD1Geometry(readGMLGeometry());
            reader.next();
          }
          if (reader.getLocalName().equalsIgnoreCase("lod2MultiSolid")) {
            // Read geoemtry
            reader.next();
            obj.setLoD2Geometry(readGMLGeometry());
            reader.next();
          }
          if (reader.getLocalName().equalsIgnoreCase("lod3MultiSolid")) {
            // Read geoemtry
            reader.next();
            obj.setLoD3Geometry(readGMLGeometry());
            reader.next();
          }
          // The end offset is recorded while the cursor is still on the closing tag, before the
          // following next() steps past it.
          obj.setXMLOffsetEnd(this.reader.getLocation().getCharacterOffset());
          // Skip </PlantCover> tag
          reader.next();
      } catch (Exception e) {
        // Every exception from the steps above is wrapped, XMLStreamException and runtime errors
        // alike, and the partly built object is dropped.
        throw new ReaderException("An error occurred while reading "+
          "a PlantCover feature from the XML stream.", e);
      }
    }
    return obj;
  }

  /**
   * Reads a SolitaryVegetationObject feature starting at the current
   * element: class, functions, species, sizes, explicit and implicit
   * geometries.
   */
  public SolitaryVegetationObject readSolitaryVegetationObject() throws ReaderException {
    SolitaryVegetationObject obj = null;
    // Same entry rule as readPlantCover: when the element is not SolitaryVegetationObject, the
    // method returns null and leaves the cursor where it was.
    if (reader.getLocalName().equalsIgnoreCase("SolitaryVegetationObject")){
      try{
        obj = vegetationFactory.createSolitaryVegetationObject();
        obj.setClassId(CityObject.CLASS_ID_SOLITARY_VEGETATION_OBJECT);
        // Read CityObject properties
        readCityObjectProperties(obj);
        if (reader.getLocalName().equalsIgnoreCase("class")){
            obj.setClassName(readTextElement(null, "class"));
        }
        while(reader.getLocalName().equalsIgnoreCase("function")){
            String currentFunction = readTextElement(null, "function");
            if (obj.getFunction() == null){
              obj.setFunction(currentFunction);
            }else{
              obj.setFunction(obj.getFunction()+","+currentFunction);
            }
        }
        // species, height, trunkDiameter and crownDiameter are each optional, read at most once
        // and only in this order. The three sizes are parsed by readDouble.
        if (reader.getLocalName().equalsIgnoreCase("species")) {
          obj.setSpecies(readTextElement(null, "species"));
        }
        if (reader.getLocalName().equalsIgnoreCase("height")){
          obj.setHeight(readDouble()); 
        }
        if (reader.getLocalName().equalsIgnoreCase("trunkDiameter")) {
          obj.setTrunkDiameter(readDouble());
        }
        if (reader.getLocalName().equalsIgnoreCase("crownDiameter")) {
          obj.setCrownDiameter(readDouble());
        }
        // Explicit geometries for LoD 1 to 4 each fill their own field, unlike PlantCover, where a
        // surface and a solid share one field.
        if (reader.getLocalName().equalsIgnoreCase("lod1Geometry")){
          // Read geometry
          reader.next();
          obj.setLoD1Geometry(readGMLGeometry());
          reader.next();
        }
        if (reader.getLocalName().equalsIgnoreCase("lod2Geometry")){
          // Read geometry
          reader.next();
          obj.setLoD2Geometry(readGMLGeometry());
          reader.next();
        }
        if (reader.getLocalName().equalsIgnoreCase("lod3Geometry")){
          // Read geometry
          reader.next();
          obj.setLoD3Geometry(readGMLGeometry());
          reader.next();
        }
        if (reader.getLocalName().equalsIgnoreCase("lod4Geometry")){
          // Read geometry
          reader.next();
          obj.setLoD4Geometry(readGMLGeometry());
          reader.next();
        }
        // The implicit representation is stored whole, and its reference point and transformation
        // matrix are also copied onto the object's own fields. When readImplicitGeometry returns
        // null those two fields stay unset, and the second next() still runs.
        if (reader.getLocalName().equalsIgnoreCase("lod1ImplicitRepresentation")){
          // Read geometry
          reader.next();
          obj.setLoD1ImplicitGeometry(readImplicitGeometry());
          if (obj.getLoD1ImplicitGeometry() != null) {
            obj.setLoD1ImplicitGeometryReferencePoint(obj.getLoD1ImplicitGeometry().getReferencePoint());
            obj.setLoD1ImplicitGeometryTransformationMatrix(obj.getLoD1ImplicitGeometry().getTranformationMatrix());
          }
          reader.next();
        }
        if (reader.getLocalName().equalsIgnoreCase("lod2ImplicitRepresentation")){
          // Read geometry
          reader.next();
          obj.setLoD2ImplicitGeometry(readImplicitGeometry());
          if (obj.getLoD2ImplicitGeometry() != null) {
            obj.setLoD2ImplicitGeometryReferencePoint(obj.getLoD2ImplicitGeometry().getReferencePoint());
            obj.setLoD2ImplicitGeometryTransformationMatrix(obj.getLoD2ImplicitGeometry().getTranformationMatrix());
          }
          reader.next();
        }
        if (reader.getLocalName().equalsIgnoreCase("lod3ImplicitRepresentation")){
          // Read geometry
          reader.next();
          obj.setLoD3ImplicitGeometry(readImplicitGeometry());
          if (obj.getLoD3ImplicitGeometry() != null) {
            obj.setLoD3ImplicitGeometryReferencePoint(obj.getLoD3ImplicitGeometry().getReferencePoint());
            obj.setLoD3ImplicitGeometryTransformationMatrix(obj.getLoD3ImplicitGeometry().getTranformationMatrix());
          }
          reader.next();
        }
        if (reader.getLocalName().equalsIgnoreCase("lod4ImplicitRepresentation")){
          // Read geometry
          reader.next();
          obj.setLoD4ImplicitGeometry(readImplicitGeometry());
          if (obj.getLoD4ImplicitGeometry() != null) {
            obj.setLoD4ImplicitGeometryReferencePoint(obj.getLoD4ImplicitGeometry().getReferencePoint());
            obj.setLoD4ImplicitGeometryTransformationMatrix(obj.getLoD4ImplicitGeometry().getTranformationMatrix());
          }
          reader.next();
        }
        // Same end-offset step as in readPlantCover.
        obj.setXMLOffsetEnd(this.reader.getLocation().getCharacterOffset());
        // Skip </SolitaryVegetationObject> tag
        reader.next();
      }catch(Exception e){
        // A read error is wrapped with the original as the cause. The partly read object is discarded.
        throw new ReaderException("An error occurred while reading "+
          "a SolitaryVegetationObject feature from the XML stream.", e);
      }
    }
    return obj;
  }
  
}

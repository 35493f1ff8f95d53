/*
 * Hands out CityGML writers that all write to the caller's XMLStreamWriter, one getter per kind of
 * content (core, building, generic, transportation, vegetation, land use, water body, city
 * furniture, relief, appearance). Each getter builds a new StAX-based writer on the given stream
 * and returns it. The getters share no state, so callers can request them in any order. When a
 * writer's constructor throws XMLStreamException, the getter prints the stack trace and returns
 * null instead of passing the exception on, so callers must check the result for null.
 */
package oracle.spatial.citygml.impl.stax;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import oracle.spatial.citygml.CityGMLAppearanceWriter;
import oracle.spatial.citygml.CityGMLBuildingWriter;
import oracle.spatial.citygml.CityGMLCityFurnitureWriter;
import oracle.spatial.citygml.CityGMLGenericWriter;
import oracle.spatial.citygml.CityGMLLandUseWriter;
import oracle.spatial.citygml.CityGMLReliefWriter;
import oracle.spatial.citygml.CityGMLTransportationWriter;
import oracle.spatial.citygml.CityGMLVegetationWriter;
import oracle.spatial.citygml.CityGMLWaterBodyWriter;
import oracle.spatial.citygml.CityGMLWriter;
import oracle.spatial.citygml.CityGMLWriterFactory;

public class StAXCityGMLWriterFactoryImpl extends CityGMLWriterFactory
{

  /**
   * Static entry point that returns a new factory each time. The factory has no fields, so
   * separate instances behave the same.
   */
  public static StAXCityGMLWriterFactoryImpl createStAXWriterFactory()
  {
    return new StAXCityGMLWriterFactoryImpl();
  }

  @Override
  public CityGMLWriter getCityGMLWriter(XMLStreamWriter writer)
  {
    // Stays null if the constructor below throws, and that null is what the caller receives.
    CityGMLWriter result = null;

    try {
      // The stream passed in goes straight to the constructor, so the returned writer writes to
      // the caller's own stream.
      result=new StAXCityGMLWriterImpl(writer);
    }catch (XMLStreamException e) {e.printStackTrace();}
    return result;
  }
  
  @Override
  public CityGMLBuildingWriter getBuildingWriter(XMLStreamWriter writer)
  {
    CityGMLBuildingWriter result = null;
    try{
      // Same pattern as above: a new building writer, or null after its constructor throws
      // XMLStreamException.
      result=new StAXCityGMLBuildingWriterImpl(writer);
    }catch(XMLStreamException e){e.printStackTrace();}
    return result;
  }

  @Override
  public CityGMLGenericWriter getGenericWriter(XMLStreamWriter writer)
  {
    CityGMLGenericWriter result = null;

    try {
      result=new StAXCityGMLGenericWriterImpl(writer);
    }catch (XMLStreamException e) {e.printStackTrace();}
    return result;
  }
 
  
  @Override
  public CityGMLTransportationWriter getTransportationWriter(
      XMLStreamWriter writer)
  {
    CityGMLTransportationWriter result = null;

    try {
      // The transportation writer follows the same rule: a fresh instance each call, or null on a
      // constructor failure.
      result=new StAXCityGMLTransportationWriterImpl(writer);
    }catch (XMLStreamException e) {e.printStackTrace();}
    return result;
  }
  
  @Override
  public CityGMLVegetationWriter getVegetationWriter(
      XMLStreamWriter writer)
  {
    CityGMLVegetationWriter result = null;

    try {
      result=new StAXCityGMLVegetationWriterImpl(writer);
    }catch (XMLStreamException e) {e.printStackTrace();}
    return result;
  }
  
  @Override
  public CityGMLLandUseWriter getLandUseWriter(
      XMLStreamWriter writer)
  {
    CityGMLLandUseWriter result = null;

    try {
      result=new StAXCityGMLLandUseWriterImpl(writer);
    }catch (XMLStreamException e) {e.printStackTrace();}
    return result;
  }
  
  @Override
  public CityGMLWaterBodyWriter getWaterBodyWriter(
      XMLStreamWriter writer)
  {
    CityGMLWaterBodyWriter result = null;

    try {
      // The water body writer is handled the same way; an XMLStreamException is printed, not
      // thrown.
      result=new StAXCityGMLWaterBodyWriterImpl(writer);
    }catch (XMLStreamException e) {e.printStackTrace();}
    return result;
  }
  
  @Override
  public CityGMLCityFurnitureWriter getCityFurnitureWriter(
      XMLStreamWriter writer)
  {
    CityGMLCityFurnitureWriter result = null;

    try {
      result=new StAXCityGMLCityFurnitureWriterImpl(writer);
    }catch (XMLStreamException e) {e.printStackTrace();}
    return result;
  }
  
  @Override
  public CityGMLReliefWriter getReliefWriter(
      XMLStreamWriter writer)
  {
    CityGMLReliefWriter result = null;

    try {
      result=new StAXCityGMLReliefWriterImpl(writer);
    }catch (XMLStreamException e) {e.printStackTrace();}
    return result;
  }

  @Override
  public CityGMLAppearanceWriter getAppearanceWriter(XMLStreamWriter writer)
  {
    CityGMLAppearanceWriter result = null;

    try {
      // The appearance writer also returns null when its constructor fails, so check it before
      // use.
      result=new StAXCityGMLAppearanceWriterImpl(writer);
    }catch (XMLStreamException e) {e.printStackTrace();}
    return result;
  }

}

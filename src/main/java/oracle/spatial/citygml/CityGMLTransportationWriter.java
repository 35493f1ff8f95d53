/*
 * Names the transportation module's XML elements and declares writes that emit a trafficArea or a
 * transportationComplex element from its model object. The constants match those in
 * CityGMLTransportationReader by name and value, so written output uses the names the reader
 * matches.
 */
package oracle.spatial.citygml;

import javax.xml.stream.XMLStreamException;

import oracle.spatial.citygml.model.transportation.TrafficArea;
import oracle.spatial.citygml.model.transportation.TransportationComplex;

public interface CityGMLTransportationWriter
{ 
   
  public static final String TRANSPORTATION_AUXILIARY_TRAFFIC_AREA = "AuxiliaryTrafficArea";
  public static final String TRANSPORTATION_TRAFFIC_AREA = "TrafficArea";
  /**
   * Each lower-case name differs from the feature name above only in its first letter; XML names
   * are case-sensitive, so each pair names two distinct elements.
   */
  public static final String TRANSPORTATION_INNER_AUXILIARY_TRAFFIC_AREA = "auxiliaryTrafficArea";
  public static final String TRANSPORTATION_INNER_TRAFFIC_AREA = "trafficArea";
  
  /**
   * Track, Road, Railway and Square are the element names for the four kinds of transportation
   * complex.
   */
  public static final String TRANSPORTATION_TRANS_COMPLEX = "TransportationComplex";
  public static final String TRANSPORTATION_TRACK = "Track";
  public static final String TRANSPORTATION_ROAD = "Road";
  public static final String TRANSPORTATION_RAILWAY = "Railway";
  public static final String TRANSPORTATION_SQUARE = "Square";
  
  public static final String TRANSPORTATION_FUNCTION = "function";
  public static final String TRANSPORTATION_USAGE = "usage";
  public static final String TRANSPORTATION_SURFACE_MATERIAL = "surfaceMaterial";
  
  /**
   * Only level 0 is written as a network; levels 1 to 4 are multi-surfaces.
   */
  public static final String TRANSPORTATION_LOD0_NETWORK = "lod0Network";
  public static final String TRANSPORTATION_LOD1_MULTI_SURFACE = "lod1MultiSurface";
  public static final String TRANSPORTATION_LOD2_MULTI_SURFACE = "lod2MultiSurface";
  public static final String TRANSPORTATION_LOD3_MULTI_SURFACE = "lod3MultiSurface";
  public static final String TRANSPORTATION_LOD4_MULTI_SURFACE = "lod4MultiSurface";
  
  
   
    /**
     * Write the <code>trafficArea</code> element from the given model object.
     * 
     * @param trafficArea
     * @throws XMLStreamException
     */
  public void writeTrafficArea(TrafficArea trafficArea) throws XMLStreamException;

  /**
     * Write the <code>transportationComplex</code> element from the given model object.
     * 
     * @param transportationComplex
     * @throws XMLStreamException
     */
  public void writeTransportationComplex(TransportationComplex transportationComplex) throws XMLStreamException;

  
 
    
}

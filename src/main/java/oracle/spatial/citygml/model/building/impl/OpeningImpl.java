/*
 * Stores an opening's type string, one Address and optional LOD3 and LOD4 multi-surfaces in plain
 * fields, with getters and setters that assign and return them unchecked.
 */
package oracle.spatial.citygml.model.building.impl;

import oracle.spatial.citygml.model.building.Address;
import oracle.spatial.citygml.model.building.Opening;
import oracle.spatial.citygml.model.core.MultiSurface;

public class OpeningImpl extends Opening {

  /**
   * It indicates FEATUREWINDOW when its a building window or FEATUREDOOR when 
   * its a building door).
   */
  private String type;
  /**
   * It references the next superaggregated Building Feature.
   */
  private Address address;
  
  /**
   * Both surfaces stay null until their setters run, and nothing requires either level to be
   * filled.
   */
  private MultiSurface lod3MultiSurface;
  private MultiSurface lod4MultiSurface;
  /**
   * Constructor.
   */
  public OpeningImpl() {
    super();
  }

  public String getType() {
    return type;
  }

  public void setType(final String type) {
    this.type = type;
  }

  /**
   * Returns the single Address last passed to setAddress, or null if none was set.
   */
  public Address getAddressList() {
    return address;
  }

  public void setAddress(final Address address) {
    this.address = address;
  }

  public MultiSurface getLod3MultiSurface() {
    return lod3MultiSurface;
  }

  public void setLod3MultiSurface(final MultiSurface lod3MultiSurface) {
    this.lod3MultiSurface = lod3MultiSurface;
  }

  public MultiSurface getLod4MultiSurface() {
    return lod4MultiSurface;
  }

  public void setLod4MultiSurface(final MultiSurface lod4MultiSurface) {
    this.lod4MultiSurface = lod4MultiSurface;
  }
}

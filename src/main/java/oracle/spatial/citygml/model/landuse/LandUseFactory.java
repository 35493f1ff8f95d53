/*
 * Creates land use objects; each getInstance call builds a new factory, and each createLandUse
 * call returns a new, empty implementation.
 */
package oracle.spatial.citygml.model.landuse;

import oracle.spatial.citygml.model.landuse.impl.LandUseImpl;

/**
 * A factory for creating {@link LandUse} objects.
 */
public class LandUseFactory {

  public static LandUseFactory getInstance() {
    return new LandUseFactory();
  }

  private LandUseFactory() {

  }

  public LandUse createLandUse() {
    return new LandUseImpl();
  }
}

/*
 * Creates the default implementations of the generic-module model types.
 */
package oracle.spatial.citygml.model.generic;

import oracle.spatial.citygml.model.generic.impl.CityObjectGenericAttributeImpl;
import oracle.spatial.citygml.model.generic.impl.GenericCityObjectImpl;

public class GenericFactory {
  /**
   * Builds a new stateless factory on each call rather than returning a shared instance.
   */
  public static GenericFactory getInstance() {
    return new GenericFactory();
  }

  public GenericCityObject createGenericCityObject() {
    return new GenericCityObjectImpl();
  }

  public CityObjectGenericAttribute createCityObjectGenericAttribute() {
    return new CityObjectGenericAttributeImpl();
  }
}

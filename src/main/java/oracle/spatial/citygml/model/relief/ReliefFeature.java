/*
 * Declares a relief feature that groups relief components under one integer level of detail;
 * implementations supply storage for the level and the component list.
 */
package oracle.spatial.citygml.model.relief;

import java.util.List;

import oracle.spatial.citygml.model.CityObject;

/** 
 * This abstract class represents the feature type ReliefFeature.
 */
public abstract class ReliefFeature extends CityObject {

  public abstract int getLoD();

  public abstract void setLoD(int lod);

  public abstract List<ReliefComponent> getReliefComponents();

  public abstract void setReliefComponents(
    List<ReliefComponent> reliefComponents);

}

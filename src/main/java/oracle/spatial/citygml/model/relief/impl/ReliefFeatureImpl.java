/*
 * Concrete ReliefFeature holding a level-of-detail integer and a list of relief components, both
 * set and read through plain accessors.
 */
package oracle.spatial.citygml.model.relief.impl;

import java.util.List;

import oracle.spatial.citygml.model.relief.ReliefComponent;
import oracle.spatial.citygml.model.relief.ReliefFeature;

public class ReliefFeatureImpl extends ReliefFeature {

	/**
	 * Stays 0 until setLoD is called, and no range check is applied to the value.
	 */
	private int lod;
	/**
	 * The list reference is stored as given, so later edits by the caller show through the getter;
	 * it is null until set.
	 */
	private List<ReliefComponent> reliefComponents;
	
	
	@Override
	public int getLoD() {
		return lod;
	}

	@Override
	public void setLoD(int lod) {
		this.lod = lod;
	}

	@Override
	public List<ReliefComponent> getReliefComponents() {
		return reliefComponents;
	}

	@Override
	public void setReliefComponents(List<ReliefComponent> reliefComponents) {
		this.reliefComponents = reliefComponents;
	}

}

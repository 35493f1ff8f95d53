/*
 * Concrete Grid holding one RectifiedGridCoverage reference. The getter returns it exactly as the
 * setter last passed it, or null before any set.
 */
package oracle.spatial.citygml.model.relief.impl;

import oracle.spatial.citygml.model.gml.RectifiedGridCoverage;
import oracle.spatial.citygml.model.relief.Grid;

public class GridImpl extends Grid{

	private RectifiedGridCoverage rectifiedGridCoverage;
	
	@Override
	public RectifiedGridCoverage getRectifiedGridCoverage() {
		return rectifiedGridCoverage;
	}

	@Override
	public void setRectifiedGridCoverage(
			RectifiedGridCoverage rectifiedGridCoverage) {
		this.rectifiedGridCoverage = rectifiedGridCoverage;
	}

}

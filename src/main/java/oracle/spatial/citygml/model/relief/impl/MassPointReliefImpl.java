/*
 * Concrete MassPointRelief storing the relief points as one JGeometry. The getter returns whatever
 * reference the setter last stored, or null at first.
 */
package oracle.spatial.citygml.model.relief.impl;

import oracle.spatial.citygml.model.relief.MassPointRelief;
import oracle.spatial.geometry.JGeometry;

public class MassPointReliefImpl extends MassPointRelief {

	private JGeometry reliefPoints;
	
	@Override
	public JGeometry getReliefPoints() {
		return reliefPoints;
	}

	@Override
	public void setReliefPoints(JGeometry reliefPoints) {
		this.reliefPoints = reliefPoints;
	}

}

/*
 * Concrete BreaklineRelief that keeps two line geometries in plain fields. Each setter overwrites
 * its field, and each getter returns the stored reference, which is null until set.
 */
package oracle.spatial.citygml.model.relief.impl;

import oracle.spatial.citygml.model.relief.BreaklineRelief;
import oracle.spatial.geometry.JGeometry;

public class BreaklineReliefImpl extends BreaklineRelief{

	private JGeometry ridgeOrValleyLines;
	private JGeometry breakLines;
	
	@Override
	public JGeometry getRidgeOrValleyLines() {
		return ridgeOrValleyLines;
	}

	@Override
	public void setRidgeOrValleyLines(JGeometry ridgeOrValleyLines) {
		this.ridgeOrValleyLines = ridgeOrValleyLines;

	}

	@Override
	public JGeometry getBreaklines() {
		return breakLines;
	}

	/**
	 * This accessor pair is spelled Breaklines, but it reads and writes the breakLines field.
	 */
	@Override
	public void setBreaklines(JGeometry breakLines) {
		this.breakLines = breakLines;
	}

}

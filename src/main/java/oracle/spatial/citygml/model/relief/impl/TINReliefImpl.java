/*
 * Concrete TINRelief keeping a maximum length, three JGeometry values and a surface geometry in
 * separate fields. Every setter overwrites one field, and the matching getter returns it.
 */
package oracle.spatial.citygml.model.relief.impl;

import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.relief.TINRelief;
import oracle.spatial.geometry.JGeometry;

public class TINReliefImpl extends TINRelief {

	/**
	 * A boxed Double, so null means no value has been set; there is no range check on it.
	 */
	private Double maxLength;
	private JGeometry stopLines;
	private JGeometry breaklines;
	private JGeometry controlPoints;
	private AbstractGeometry surfaceGeometry;

	
	@Override
	public Double getMaxLength() {
		return maxLength;
	}

	@Override
	public void setMaxLength(Double maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public JGeometry getStopLines() {
		return stopLines;
	}

	@Override
	public void setStopLines(JGeometry stopLines) {
		this.stopLines = stopLines;
	}

	@Override
	public JGeometry getBreaklines() {
		return breaklines;
	}

	/**
	 * The setter is spelled setBreakLines while the getter is getBreaklines; both use the
	 * breaklines field.
	 */
	@Override
	public void setBreakLines(JGeometry breaklines) {
		this.breaklines = breaklines;
	}

	@Override
	public JGeometry getControlPoints() {
		return controlPoints;
	}

	@Override
	public void setControlPoints(JGeometry controlPoints) {
		this.controlPoints = controlPoints;
	}

	@Override
	public AbstractGeometry getSurfaceGeometry() {
		return surfaceGeometry;
	}

	@Override
	public void setSurfaceGeometry(AbstractGeometry surfaceGeometry) {
		this.surfaceGeometry = surfaceGeometry;
	}

}

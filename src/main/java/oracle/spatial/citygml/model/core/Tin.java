package oracle.spatial.citygml.model.core;

import oracle.spatial.geometry.JGeometry;

/**
 * Adds TIN parameters to the inherited triangle patches.
 */
public class Tin extends TriangulatedSurface {
	
	/**
	 * Stays 0.0 unless set.
	 */
	private double maxLength;
	/**
	 * The three JGeometry fields stay null until set.
	 */
	private JGeometry stopLines;
	private JGeometry breakLines;
	private JGeometry controlPoints;	

	/**
	 * Obtains the maxlength of this TIN
	 * 
	 * @return
	 */
	public double getMaxLength() {
		return maxLength;
	}

	/**
	 * Sets the maxlength of this TIN
	 * 
	 * @param maxLength
	 */
	public void setMaxLength(double maxLength) {
		this.maxLength = maxLength;
	}	

	/**
	 * Obtains a JGeometry composed of stoplines of this TIN
	 * 
	 * @return
	 */
	public JGeometry getStopLines() {
		return stopLines;
	}

	/**
	 * Sets the stoplines of this TIN
	 * 
	 * @param stopLines
	 */
	public void setStopLines(JGeometry stopLines) {
		this.stopLines = stopLines;
	}

	/**
	 * Obtains the breaklines of this TIN
	 * 
	 * @return
	 */
	public JGeometry getBreakLines() {
		return breakLines;
	}

	/**
	 * Sets the breaklines of this TIN
	 * 
	 * @param breakLines
	 */
	public void setBreakLines(JGeometry breakLines) {
		this.breakLines = breakLines;
	}

	/**
	 * Obtains the control points of this TIN
	 * 
	 * @return
	 */
	public JGeometry getControlPoints() {
		return controlPoints;
	}

	/**
	 * Sets the control points of this TIN
	 * 
	 * @param controlPoints
	 */
	public void setControlPoints(JGeometry controlPoints) {
		this.controlPoints = controlPoints;
	}
}

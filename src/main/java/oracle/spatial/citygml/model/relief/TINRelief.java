/*
 * Declares a triangulated relief component with a maximum length held as a boxed Double, plus stop
 * lines, breaklines, control points and a surface geometry, each with its own accessor pair.
 */
package oracle.spatial.citygml.model.relief;

import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.geometry.JGeometry;

/**
 * This abstract class represents the feature type TINRelief.
 */

public abstract class TINRelief extends ReliefComponent {

	public abstract Double getMaxLength();

	public abstract void setMaxLength(Double maxLength);

	public abstract JGeometry getStopLines();

	public abstract void setStopLines(JGeometry stopLines);

	public abstract JGeometry getBreaklines();

	/**
	 * The setter capitalizes Lines while the getter does not, so the pair is getBreaklines and
	 * setBreakLines.
	 */
	public abstract void setBreakLines(JGeometry breaklines);

	public abstract JGeometry getControlPoints();

	public abstract void setControlPoints(JGeometry controlPoints);

	public abstract AbstractGeometry getSurfaceGeometry();

	public abstract void setSurfaceGeometry(AbstractGeometry surfaceGeometry);

}

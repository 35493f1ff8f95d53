package oracle.spatial.citygml.model.core;

/**
 * A gml:Point: the ordinates of one position, null until set. The setter stores the given array
 * itself.
 */
public class Point extends AbstractGeometry {
	private double[] coordinates = null;

	/**
	 * Obtains the ordinates of this point.
	 * @return double[]
	 */
	public double[] getCoordinates() {
		return coordinates;
	}

	/**
	 * Sets the ordinates of this point.
	 * @param coordinates
	 */
	public void setCoordinates(double[] coordinates) {
		this.coordinates = coordinates;
	}
}

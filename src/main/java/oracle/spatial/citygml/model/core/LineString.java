package oracle.spatial.citygml.model.core;

import java.util.List;

/**
 * Holds a flat ordinate list, null until set. The setter stores the given list itself.
 */
public class LineString extends AbstractCurve {
	private List<Double> ordinatesList = null;

	/**
	 * Obtains the list of ordinates of this Linestring
	 * @return List<Double>
	 */
	public List<Double> getOrdinatesList() {
		return ordinatesList;
	}

	/**
	 * Sets the list of ordinates of this Linestring
	 * @param ordinatesList
	 */
	public void setOrdinatesList(List<Double> ordinatesList) {
		this.ordinatesList = ordinatesList;
	}
}

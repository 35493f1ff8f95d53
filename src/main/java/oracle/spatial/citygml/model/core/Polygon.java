package oracle.spatial.citygml.model.core;

import java.util.List;

/**
 * The inner-ring flag is kept apart from the interior list. constructSolid rejects a solid whose
 * exterior polygon has the flag set. constructPolygon reads only the list.
 */
public class Polygon extends AbstractSurface {
	private Exterior exterior;
	private List<Interior> interiorList;
	private boolean polygonWithInnerRings = false;

	/**
	 * Sets if a polygon has inner rings.
	 * 
	 * @param p
	 */
	public void setPolygonWithInnterRings(boolean p) {
		polygonWithInnerRings = p;
	}

	public boolean getPolygonWithInnterRings() {
		return polygonWithInnerRings;
	}

	/**
	 * Obtains the exterior ring of this polygon
	 * @return
	 */
	public Exterior getExterior() {
		return exterior;
	}

	/**
	 * Sets the exterior ring of this polygon. Contains the boundary of the polygon.
	 * @param exterior
	 */
	public void setExterior(Exterior exterior) {
		this.exterior = exterior;
	}

	/**
	 * Obtains the list of interior rings of this polygon
	 * @return List<Interior>
	 */
	public List<Interior> getInterior() {
		return interiorList;
	}

	/**
	 * Sets the list of interior rings of this polygon
	 * @param interiorList
	 */
	public void setInterior(List<Interior> interiorList) {
		this.interiorList = interiorList;
	}
}

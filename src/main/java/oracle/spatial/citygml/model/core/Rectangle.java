package oracle.spatial.citygml.model.core;

/**
 * A surface patch with only an exterior ring, null until set.
 */
public class Rectangle implements SurfacePatch {
	private Exterior exterior;

	/**
	 * Obtains the exterior ring of this rectangle.
	 * @return Exterior
	 */
	public Exterior getExterior() {
		return exterior;
	}

	/**
	 * Sets the exterior ring of this rectangle.
	 * @param exterior
	 */
	public void setExterior(Exterior exterior) {
		this.exterior = exterior;
	}
}

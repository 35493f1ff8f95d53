package oracle.spatial.citygml.model.core;

/**
 * A surface patch with only an exterior ring, null until set.
 */
public class Triangle implements SurfacePatch {
	private Exterior exterior;

	/**
	 * Obtains the exterior ring of this triangle
	 * @return
	 */
	public Exterior getExterior() {
		return exterior;
	}

	/**
	 * Sets the exterior ring of this triangle
	 * @param exterior
	 */
	public void setExterior(Exterior exterior) {
		this.exterior = exterior;
	}
}

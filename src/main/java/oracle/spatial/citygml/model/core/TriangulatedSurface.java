package oracle.spatial.citygml.model.core;

import java.util.List;

/**
 * Unlike Surface, its patches are limited to Triangle.
 */
public class TriangulatedSurface extends AbstractSurface {
	private List<Triangle> patches;

	/**
	 * Sets the triangle patches of this TriangulatedSurface
	 * 
	 * @param patches
	 */
	public void setPatches(List<Triangle> patches) {
		this.patches = patches;
	}

	/**
	 * Obtain the triangle patches of this TriangulatedSurface
	 * 
	 * @return
	 */
	public List<Triangle> getPatches() {
		return patches;
	}
}

package oracle.spatial.citygml.model.core;

import java.util.List;

/**
 * Patches may be any SurfacePatch type. The wildcard makes the returned list read-only for adding.
 */
public class Surface extends AbstractSurface {
	private List<? extends SurfacePatch> patches;

	/**
	 * Sets the patches of this surface
	 * 
	 * @param patches
	 */
	public void setPatches(List<? extends SurfacePatch> patches) {
		this.patches = patches;
	}

	/**
	 * Obtains the patches of this surface
	 * 
	 * @return
	 */
	public List<? extends SurfacePatch> getPatches() {
		return patches;
	}
}

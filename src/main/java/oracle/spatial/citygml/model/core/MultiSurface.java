package oracle.spatial.citygml.model.core;

import java.util.List;
import java.util.Vector;

/**
 * The list may hold null entries. constructMultiSurface returns null when it meets one.
 */
public class MultiSurface extends AbstractGeometry {
	private List<SurfaceDescriptor> surfaceMembers = null;

	/**
	 * Obtains the list of surface members of this multisurface
	 * @return
	 */
	public List<SurfaceDescriptor> getSurfaceMembers() {
		return surfaceMembers;
	}

	/**
	 * Sets a list of surface members for this multisurface
	 * @param surfaceMembers
	 */
	public void setSurfaceMembers(List<SurfaceDescriptor> surfaceMembers) {
		this.surfaceMembers = surfaceMembers;
	}

	/**
	 * Adds a surface member to the list of surface members of the multisurface.
	 */
	public void addSurfaceMember(SurfaceDescriptor s) {
		// Creates a Vector on first add.
		if (surfaceMembers == null) {
			surfaceMembers = new Vector<SurfaceDescriptor>();
		}
		surfaceMembers.add(s);
	}
}

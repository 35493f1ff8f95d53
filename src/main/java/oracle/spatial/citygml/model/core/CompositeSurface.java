/*
 * A surface built from SurfaceDescriptor members, which GeometryReconstructor walks to resolve
 * xlink references.
 */
package oracle.spatial.citygml.model.core;

import java.util.List;
import java.util.Vector;

public class CompositeSurface extends AbstractSurface {

	private List<SurfaceDescriptor> surfaceMembers = null;

	public List<SurfaceDescriptor> getSurfaceMembers() {
		return surfaceMembers;
	}

	public void setSurfaceMembers(List<SurfaceDescriptor> surfaceMembers) {
		this.surfaceMembers = surfaceMembers;
	}
	/**
	 * Creates the list on first add; a list passed to setSurfaceMembers is appended to directly.
	 */
	public void addSurfaceMember(  SurfaceDescriptor descriptor){
		if (surfaceMembers == null) {
			surfaceMembers = new Vector<SurfaceDescriptor>();
		}

		surfaceMembers.add(descriptor);
	}
	
}

package oracle.spatial.citygml.model.core;

import java.util.List;
import java.util.Vector;

/**
 * The exterior is a single surface descriptor. Interior surfaces stay null until set or added.
 */
public class Solid extends AbstractGeometry {

	private SurfaceDescriptor exteriorSurface;
	private List<SurfaceDescriptor> interiorSurfaces = null;

	/**
	 * New solids start out needing validation. lowerValidationFlags and a rejected constructSolid
	 * clear the flag.
	 */
	public Solid() {
		setNeededValidation(true);
	}

	/**
	 * Obtains the solid exterior surface
	 * 
	 * @return
	 */
	public SurfaceDescriptor getExteriorSurface() {
		return exteriorSurface;
	}

	/**
	 * Sets the solid exterior surface
	 * 
	 * @param exteriorSurface
	 */
	public void setExteriorSurface(SurfaceDescriptor exteriorSurface) {
		this.exteriorSurface = exteriorSurface;
	}

	/**
	 * Sets the solid interior surfaces list
	 * 
	 * @param interiorSurfaces
	 */
	public void setInteriorSurfaces(List<SurfaceDescriptor> interiorSurfaces) {
		this.interiorSurfaces = interiorSurfaces;
	}

	/**
	 * Obtains the solid interior surfaces list
	 * 
	 * @return
	 */
	public List<SurfaceDescriptor> getInteriorSurfaces() {
		return interiorSurfaces;
	}

	/**
	 * Adds an interior surface to the list of interior surfaces of the solid.
	 */
	public void addInteriorSurface(SurfaceDescriptor s) {
		// Creates a Vector on first add.
		if (interiorSurfaces == null) {
			interiorSurfaces = new Vector<SurfaceDescriptor>();
		}
		interiorSurfaces.add(s);
	}
}

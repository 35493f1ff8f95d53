package oracle.spatial.citygml.model.core;

/**
 * Pairs a surface with an optional xlink reference. The hasXlinks flag is set separately and is
 * not derived from xlinkRef.
 */
public class SurfaceDescriptor {
	private AbstractSurface surface;
	private String xlinkRef;
	/**
	 * Defaults to false until setXlinks is called.
	 */
	private boolean hasXlinks = false;

	public void setXlinks(boolean x) {
		hasXlinks = x;
	}
	
	public boolean hasXlinks(){
		return hasXlinks;
	}
	
	/**
	 * Obtains the associated surface of this descriptor
	 * 
	 * @return
	 */
	public AbstractSurface getSurface() {
		return surface;
	}

	/**
	 * Sets the associated surface of this descriptor
	 * 
	 * @param surface
	 */
	public void setSurface(AbstractSurface surface) {
		this.surface = surface;
	}
	
	/**
	 * Sets the xlink reference to the associated surface of this descriptor.
	 * 
	 * @param xlinkRef
	 */
	public void setXlinkRef(String xlinkRef) {
		this.xlinkRef = xlinkRef;
	}
	
	/**
	 * Obtains the xlink reference to the associated surface of this descriptor
	 * 
	 * @return
	 */
	public String getXlinkRef(){
		return this.xlinkRef;
	}
}

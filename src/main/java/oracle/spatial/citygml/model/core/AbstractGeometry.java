/*
 * Holds the state shared by every geometry type: the database id, parent and root links, shape
 * flags, spatial reference attributes, validation flags, a cached JGeometry and an xlink
 * reference. Every member is a plain getter or setter, so nothing here keeps the fields
 * consistent; callers own that. GeometryReconstructor resolves xlinks, then calls
 * setXlinks(false), and stores the built geometry through setJGeometry.
 */
package oracle.spatial.citygml.model.core;

import oracle.spatial.citygml.model.GMLObject;
import oracle.spatial.geometry.JGeometry;

public abstract class AbstractGeometry extends GMLObject {
	/**
	 * Boxed, so getId returns null until an id is assigned.
	 */
	private Long id = null;
	private AbstractGeometry parent;
	/**
	 * Set apart from parent, and nothing here checks that root matches the top of the parent
	 * chain.
	 */
	private AbstractGeometry root;
	// is a xlink refered by other geometry
	private boolean xlink;
	// has a reverse orientation
	private boolean reverse;
	// is a solid
	private boolean solid;
	// is a composite surface
	private boolean composite;
	// is a triangulated composite surface
	private boolean triangulated;
	private String srsName;
	private Integer srsDimension;
	private String axisLabels;
	private String uomLabels;
	/**
	 * A new geometry starts as needing validation but not valid; the two flags are set
	 * independently, so any combination can occur.
	 */
	private boolean needsValidation = true;
	private boolean isValid = false;
	/**
	 * Cached JGeometry, null until setJGeometry is called and null again after disposeJGeometry.
	 */
	private JGeometry geometry;
	/**
	 * The reference this object points to, kept apart from the xlink flag, which marks an object
	 * that other geometries refer to.
	 */
	private String xlinkRef;
	/**
	 * Cleared once references are resolved; distinct from the xlink flag above.
	 */
	private boolean hasXlinks = false;
	
	/**
	 * True if the object contains xlinks to other objects that need to be
	 * resolved
	 **/
	public void setXlinks(boolean hasXlinks) {
		this.hasXlinks = hasXlinks;
	}

	public boolean hasXlinks() {
		return hasXlinks;
	}

	public void setXlinkRef(String xlinkRef) {
		this.xlinkRef = xlinkRef;
	}

	public String getXlinkRef() {
		return xlinkRef;
	}
	
	
	/**
	 * Acts as a setter, overloading isValid() with a boolean argument.
	 */
	public void isValid(boolean isValid) {
		this.isValid = isValid;
	}

	public boolean isValid() {
		return isValid;
	}

	public void setNeededValidation(boolean needsValidation) {
		this.needsValidation = needsValidation;
	}

	public boolean getNeededValidation() {
		return needsValidation;
	}

	public void setJGeometry(JGeometry geometry) {
		this.geometry = geometry;
	}

	public JGeometry getJGeometry() {
		return geometry;
	}

	/**
	 * Releases only the cached JGeometry; all other fields keep their values.
	 */
	public void disposeJGeometry() {
		this.geometry = null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public AbstractGeometry getParent() {
		return parent;
	}

	public void setParent(AbstractGeometry parent) {
		this.parent = parent;
	}

	public AbstractGeometry getRoot() {
		return root;
	}

	public void setRoot(AbstractGeometry root) {
		this.root = root;
	}

	public boolean isXlink() {
		return xlink;
	}

	public void setXlink(boolean xlink) {
		this.xlink = xlink;
	}

	public boolean isReverse() {
		return reverse;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	public boolean isSolid() {
		return solid;
	}

	public void setSolid(boolean solid) {
		this.solid = solid;
	}

	public boolean isComposite() {
		return composite;
	}

	public void setComposite(boolean composite) {
		this.composite = composite;
	}

	public boolean isTriangulated() {
		return triangulated;
	}

	public void setTriangulated(boolean triangulated) {
		this.triangulated = triangulated;
	}

	public String getSrsName() {
		return srsName;
	}

	public void setSrsName(String srsName) {
		this.srsName = srsName;
	}

	public Integer getSrsDimension() {
		return srsDimension;
	}

	public void setSrsDimension(Integer srsDimension) {
		this.srsDimension = srsDimension;
	}

	public String getAxisLabels() {
		return axisLabels;
	}

	public void setAxisLabels(String axisLabels) {
		this.axisLabels = axisLabels;
	}

	public String getUomLabels() {
		return uomLabels;
	}

	public void setUomLabels(String uomLabels) {
		this.uomLabels = uomLabels;
	}

}

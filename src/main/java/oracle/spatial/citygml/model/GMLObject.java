package oracle.spatial.citygml.model;

/**
 * Base class of the GML objects in the model (geometries and coverages): the gml:id and the
 * gml:name and gml:description properties, each null until set.
 * <p>
 * A gml:id names one object in a document, so two objects with the same gml:id are equal. This is
 * what lets an xlink be resolved by looking up a new object carrying only the referenced id in the
 * maps the readers keep (see GeometryReconstructor). Objects without an id equal only themselves.
 * Set the id before an object goes into such a map.
 */
public abstract class GMLObject {

	private String gmlid = null;
	/**
	 * Several gml:name values are kept here joined with commas.
	 */
	private String name = null;
	private String description = null;

	public String getGmlid() {
		return gmlid;
	}

	public void setGmlid(String gmlid) {
		this.gmlid = gmlid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (gmlid == null || !(obj instanceof GMLObject)) {
			return false;
		}
		return gmlid.equals(((GMLObject) obj).getGmlid());
	}

	@Override
	public int hashCode() {
		return gmlid != null ? gmlid.hashCode() : System.identityHashCode(this);
	}
}

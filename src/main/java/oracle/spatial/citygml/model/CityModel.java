package oracle.spatial.citygml.model;

import oracle.spatial.geometry.JGeometry;

/**
 * The city model a set of city objects belongs to: one row of the citymodel table. Its gml id,
 * name and description are those of a GML object.
 */
public class CityModel extends GMLObject {

	/**
	 * 0 until the model is written or read; the database assigns it.
	 */
	private long id;
	private JGeometry envelope = null;
	private String lineage = null;
	private String updatingPerson = null;
	private String reasonForUpdate = null;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public JGeometry getEnvelope() {
		return envelope;
	}

	public void setEnvelope(JGeometry envelope) {
		this.envelope = envelope;
	}

	public String getLineage() {
		return lineage;
	}

	public void setLineage(String lineage) {
		this.lineage = lineage;
	}

	public String getUpdatingPerson() {
		return updatingPerson;
	}

	public void setUpdatingPerson(String updatingPerson) {
		this.updatingPerson = updatingPerson;
	}

	public String getReasonForUpdate() {
		return reasonForUpdate;
	}

	public void setReasonForUpdate(String reasonForUpdate) {
		this.reasonForUpdate = reasonForUpdate;
	}

	@Override
	public String toString() {
		// Unset fields print as "null".
		return "ID: " + this.getId() + ", GMLID: " + this.getGmlid() + ", Name: " + this.getName() +
				", Description: " + this.getDescription() + ", Envelope: " + this.getEnvelope();
	}
}

package oracle.spatial.citygml.model;

/**
 * A reference from a city object to an object in an external information system: one row of the
 * external_reference table.
 */
public class ExternalReference {

	private long id;
	private long cityObjectID;
	private String informationSystem = null;
	/**
	 * Name of the external object; null when the reference gives only its URI.
	 */
	private String name = null;
	private String uri = null;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCityObjectID() {
		return cityObjectID;
	}

	public void setCityObjectID(long cityObjectID) {
		this.cityObjectID = cityObjectID;
	}

	public String getInformationSystem() {
		return informationSystem;
	}

	public void setInformationSystem(String informationSystem) {
		this.informationSystem = informationSystem;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	@Override
	public String toString() {
		return "ID: " + this.getId() + ", CityObjectID: " + this.getCityObjectID() +
				", InformationSystem: " + this.getInformationSystem() + ", Name: " + this.getName() +
				", URI: " + this.getUri();
	}
}

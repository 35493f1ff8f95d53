/*
 * Holds one appearance as plain data: a theme string, optional Long links to a city model and a
 * city object, and the list of SurfaceData it groups. Every accessor stores or returns its field
 * directly, with no checks.
 */
package oracle.spatial.citygml.model.appearance;

import java.util.List;

import oracle.spatial.citygml.model.CityObject;

public class Appearance extends CityObject {

	private String theme;
	/**
	 * Both IDs are boxed and stay null until their setters run, so readers must handle null.
	 */
	private Long cityModelID;
	private Long cityObjectID;
	private List<SurfaceData> surfaceDataMembers;
	
	public String getTheme() {
		return theme;
	}
	
	public void setTheme(String theme) {
		this.theme = theme;
	}
	
	public Long getCityModelID() {
		return cityModelID;
	}
	
	public void setCityModelID(Long cityModelID) {
		this.cityModelID = cityModelID;
	}
	
	public Long getCityObjectID() {
		return cityObjectID;
	}
	
	public void setCityObjectID(Long cityObjectID) {
		this.cityObjectID = cityObjectID;
	}
	
	public List<SurfaceData> getSurfaceDataMembers() {
		// Returns the list reference itself, not a copy.
		return surfaceDataMembers;
	}
	
	public void setSurfaceDataMembers(List<SurfaceData> surfaceDataMembers) {
		this.surfaceDataMembers = surfaceDataMembers;
	}
}

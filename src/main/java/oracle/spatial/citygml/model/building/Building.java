/*
 * Declares the abstract contract of a building city object and leaves all storage to subclasses. A
 * building links to its parent and root buildings and holds descriptive attributes. It carries
 * terrain intersections for LOD 1 to 4, multi-curves for LOD 2 to 4 and generic geometries for LOD
 * 1 to 4. It also holds lists of installations, thematic surfaces, interior rooms, building parts
 * and addresses. Parts are Building objects themselves, so a building can nest into a hierarchy.
 */
package oracle.spatial.citygml.model.building;

import java.util.Date;
import java.util.List;

import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.geometry.JGeometry;

public abstract class Building extends CityObject {
	/**
	 * Parent and root are separate references, and nothing here keeps them consistent with each
	 * other or with buildingParts.
	 */
	public abstract Building getParentBuilding();

	public abstract void setParentBuilding(Building parentBuilding);

	public abstract Building getRootBuilding();

	public abstract void setRootBuilding(Building rootBuilding);

	public abstract String getClassType();

	public abstract void setClassType(String classType);

	public abstract String getFunction();

	public abstract void setFunction(String function);

	public abstract String getUsage();

	public abstract void setUsage(String usage);

	/**
	 * Construction and demolition years are typed as full Date values.
	 */
	public abstract Date getYearOfConstruction();

	public abstract void setYearOfConstruction(Date yearOfConstruction);

	public abstract Date getYearOfDemolition();

	public abstract void setYearOfDemolition(Date yearOfDemolition);

	public abstract String getRoofType();

	public abstract void setRoofType(String roofType);

	/**
	 * Height and storey counts are boxed types, so null is a possible value.
	 */
	public abstract Double getMeasuredHeight();

	public abstract void setMeasuredHeight(Double measuredHeight);

	public abstract Integer getStoreysAboveGround();

	public abstract void setStoreysAboveGround(Integer storeysAboveGround);

	public abstract Integer getStoreysBelowGround();

	public abstract void setStoreysBelowGround(Integer storeysBelowGround);

	/**
	 * Storey heights are carried as single strings, not numeric lists; their format is not defined
	 * here.
	 */
	public abstract String getStoreysHeightsAboveGround();

	public abstract void setStoreysHeightsAboveGround(String storeysHeightsAboveGround);

	public abstract String getStoreysHeightsBelowGround();

	public abstract void setStoreysHeightsBelowGround(String storeysHeightsBelowGround);

	/**
	 * Terrain intersections are JGeometry values for LOD 1 to 4.
	 */
	public abstract JGeometry getLod1TerrainIntersection();

	public abstract void setLod1TerrainIntersection(JGeometry lod1TerrainIntersection);

	public abstract JGeometry getLod2TerrainIntersection();

	public abstract void setLod2TerrainIntersection(JGeometry lod2TerrainIntersection);

	public abstract JGeometry getLod3TerrainIntersection();

	public abstract void setLod3TerrainIntersection(JGeometry lod3TerrainIntersection);

	public abstract JGeometry getLod4TerrainIntersection();

	public abstract void setLod4TerrainIntersection(JGeometry lod4TerrainIntersection);

	/**
	 * Multi-curves exist only for LOD 2 to 4, with no LOD 1 accessor.
	 */
	public abstract JGeometry getLod2MultiCurve();

	public abstract void setLod2MultiCurve(JGeometry lod2MultiCurve);

	public abstract JGeometry getLod3MultiCurve();

	public abstract void setLod3MultiCurve(JGeometry lod3MultiCurve);

	public abstract JGeometry getLod4MultiCurve();

	public abstract void setLod4MultiCurve(JGeometry lod4MultiCurve);

	/**
	 * Main geometries use the model's AbstractGeometry type instead of JGeometry.
	 */
	public abstract AbstractGeometry getLod1Geometry();

	public abstract void setLod1Geometry(AbstractGeometry lod1Geometry);

	public abstract AbstractGeometry getLod2Geometry();

	public abstract void setLod2Geometry(AbstractGeometry lod2Geometry);

	public abstract AbstractGeometry getLod3Geometry();

	public abstract void setLod3Geometry(AbstractGeometry lod3Geometry);

	public abstract AbstractGeometry getLod4Geometry();

	public abstract void setLod4Geometry(AbstractGeometry lod4Geometry);

	public abstract List<BuildingInstallation> getBuildingInstallations();

	public abstract void setBuildingInstallations(List<BuildingInstallation> buildingInstallations);

	public abstract List<ThematicSurface> getThematicSurfaces();

	public abstract void setThematicSurfaces(List<ThematicSurface> thematicSurfaces);

	public abstract List<Room> getInteriorRooms();

	public abstract void setInteriorRooms(List<Room> interiorRooms);

	/**
	 * Parts are typed as Building, allowing recursive nesting.
	 */
	public abstract List<Building> getBuildingParts();

	public abstract void setBuildingParts(List<Building> buildingParts);

	/**
	 * Holds a list of addresses despite the singular method name.
	 */
	public abstract List<Address> getAddress();

	public abstract void setAddress(List<Address> address);

}

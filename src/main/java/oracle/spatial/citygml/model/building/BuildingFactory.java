/*
 * Builds the building model objects, and every create method returns a new instance of its
 * implementation class behind the abstract type or interface. The caller sees only the abstract
 * type.
 */
package oracle.spatial.citygml.model.building;

import oracle.spatial.citygml.model.building.impl.AddressImpl;
import oracle.spatial.citygml.model.building.impl.BuildingFurnitureImpl;
import oracle.spatial.citygml.model.building.impl.BuildingImpl;
import oracle.spatial.citygml.model.building.impl.BuildingInstallationImpl;
import oracle.spatial.citygml.model.building.impl.OpeningImpl;
import oracle.spatial.citygml.model.building.impl.RoomImpl;
import oracle.spatial.citygml.model.building.impl.ThematicSurfaceImpl;

public class BuildingFactory {

	/**
	 * Returns a new factory on each call; the class also keeps the implicit public constructor.
	 */
	public static BuildingFactory getInstance() {
		return new BuildingFactory();
	}

	/**
	 * Each create method returns a new, empty implementation object.
	 */
	public Address createAddress() {
		return new AddressImpl();
	}

	public Building createBuilding() {
		return new BuildingImpl();
	}

	public BuildingInstallation createBuildingInstallation() {
		return new BuildingInstallationImpl();
	}

	public Opening createOpening() {
		return new OpeningImpl();
	}

	public ThematicSurface createThematicSurface() {
		return new ThematicSurfaceImpl();
	}

	public Room createRoom() {
		return new RoomImpl();
	}

	public BuildingFurniture createBuildingFurniture() {
		return new BuildingFurnitureImpl();
	}
}

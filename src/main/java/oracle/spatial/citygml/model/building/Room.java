/*
 * Declares the abstract contract for a room inside a building. It holds class, function and usage
 * strings, a building ID and an LOD 4 geometry. It also holds lists of thematic surfaces,
 * furniture and installations.
 */
package oracle.spatial.citygml.model.building;

import java.util.List;

import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.core.AbstractGeometry;

public abstract class Room  extends CityObject {
    public abstract String getClassType();

    public abstract void setClassType(String classType);

    public abstract String getFunction();

    public abstract void setFunction(String function);

    public abstract String getUsage();

    public abstract void setUsage(String usage);

    /**
     * Returns a primitive long, unlike the boxed Long ID getters of the other building types.
     */
    public abstract long getBuildingId();

    public abstract void setBuildingId(long buildingId);

    public abstract AbstractGeometry getLod4Geometry();

    public abstract void setLod4Geometry(AbstractGeometry lod4Geometry);

    /**
     * The three lists are read and written as whole lists; this contract offers no per-item add or
     * remove.
     */
    public abstract List<ThematicSurface> getThematicSurfaces();

    public abstract void setThematicSurfaces(List<ThematicSurface> thematicSurfaces);

    public abstract List<BuildingFurniture> getInteriorFurniture();

    public abstract void setInteriorFurniture(List<BuildingFurniture> interiorFurniture);

    public abstract List<BuildingInstallation> getRoomInstallations();

    public abstract void setRoomInstallations(List<BuildingInstallation> roomInstallations);
}

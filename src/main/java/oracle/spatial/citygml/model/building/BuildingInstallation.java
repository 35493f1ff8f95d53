/*
 * Declares the abstract contract for an installation attached to a building or a room. It holds
 * IDs for both, an external flag, class, function and usage strings, and geometries for LOD 2 to
 * 4.
 */
package oracle.spatial.citygml.model.building;

import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.core.AbstractGeometry;

public abstract class BuildingInstallation extends CityObject {
    /**
     * Both ID getters return boxed Long, while the setters take primitive long.
     */
    public abstract Long getBuildingId();

    public abstract void setBuildingId(long buildingId);

    public abstract Long getRoomId();

    public abstract void setRoomId(long roomId);

    public abstract boolean isExternal();

    public abstract void setExternal(boolean external);

    public abstract String getClassType();

    public abstract void setClassType(String classType);

    public abstract String getFunction();

    public abstract void setFunction(String function);

    public abstract String getUsage();

    public abstract void setUsage(String usage);

    /**
     * The parameter names say multi-surface, but the declared type is the broader
     * AbstractGeometry.
     */
    public abstract AbstractGeometry getLod2Geometry();

    public abstract void setLod2Geometry(AbstractGeometry lod2MultiSurface);

    public abstract AbstractGeometry getLod3Geometry();

    public abstract void setLod3Geometry(AbstractGeometry lod3MultiSurface);

    public abstract AbstractGeometry getLod4Geometry();

    public abstract void setLod4Geometry(AbstractGeometry lod4MultiSurface);
}

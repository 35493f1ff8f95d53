/*
 * Declares the abstract contract for furniture inside a room. It holds class, function and usage
 * strings and a room ID. For LOD 4 it holds either a plain geometry or an implicit geometry given
 * with a reference point and a transformation string.
 */
package oracle.spatial.citygml.model.building;

import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.ImplicitGeometry;
import oracle.spatial.geometry.JGeometry;

public abstract class BuildingFurniture extends CityObject {
        public abstract String getClassType();

        public abstract void setClassType(String classType);

        public abstract String getFunction();

        public abstract void setFunction(String function);

        public abstract String getUsage();

        public abstract void setUsage(String usage);

        /**
         * The getter returns a boxed Long, while the setter takes a primitive long.
         */
        public abstract Long getRoomId();

        public abstract void setRoomId(long roomId);

        public abstract AbstractGeometry getLod4Geometry();

        public abstract void setLod4Geometry(AbstractGeometry lod4Geometry);

        /**
         * The implicit geometry, its reference point and its transformation are set through three
         * separate accessors.
         */
        public abstract ImplicitGeometry getLod4ImplicitGeometry();

        public abstract void setLod4ImplicitGeometry(ImplicitGeometry lod4ImplicitGeometry);

        public abstract JGeometry getLod4ImplicitGeometryReferencePoint();

        public abstract void setLod4ImplicitGeometryReferencePoint(JGeometry lod4ImplicitReferencePoint);

        public abstract String getLod4ImplicitGeometryTransformation();

        /**
         * The setter spells its name Tranformation, unlike the getter, so callers must use this
         * exact name.
         */
        public abstract void setLod4ImplicitGeometryTranformation(String transformation);

}

/*
 * Abstract city object for a transportation complex. It declares function, usage and type strings,
 * a list of level 0 network geometries, and multi-surface geometries for levels 1 to 4. It also
 * declares two lists of traffic areas, one for regular areas and one for auxiliary areas.
 */
package oracle.spatial.citygml.model.transportation;

import java.util.List;

import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.geometry.JGeometry;

public abstract class TransportationComplex extends CityObject{

	public abstract String getFunction();
	public abstract void setFunction(String function);
	
	public abstract String getUsage();
	public abstract void setUsage(String usage);
	
	public abstract String getType();
	public abstract void setType(String type);
	
	/**
	 * Level 0 is a list of raw JGeometry values rather than one AbstractGeometry, unlike levels 1
	 * to 4.
	 */
	public abstract List<JGeometry> getLoD0NetworkGeometries();
	public abstract void setLoD0NetworkGeometries(List<JGeometry> lod0NetworkComponents);
	
	public abstract AbstractGeometry getLoD1MultiSurface();
	public abstract void setLoD1MultiSurface(AbstractGeometry lod1MultiSurface);
	
	public abstract AbstractGeometry getLoD2MultiSurface();
	public abstract void setLoD2MultiSurface(AbstractGeometry lod2MultiSurface);
	
	public abstract AbstractGeometry getLoD3MultiSurface();
	public abstract void setLoD3MultiSurface(AbstractGeometry lod3MultiSurface);
	
	public abstract AbstractGeometry getLoD4MultiSurface();
	public abstract void setLoD4MultiSurface(AbstractGeometry lod4MultiSurface);
	
	public abstract List<TrafficArea> getTrafficAreas();
	public abstract void setTrafficAreas(List<TrafficArea> trafficAreas);
	
	/**
	 * Kept apart from getTrafficAreas; nothing declared here ties membership in either list to
	 * each area's isAuxiliary flag.
	 */
	public abstract List<TrafficArea> getAuxiliaryTrafficAreas();
	public abstract void setAuxiliaryTrafficAreas(List<TrafficArea> auxTrafficAreas);
	
}

/*
 * Abstract city object for one traffic area. It declares an auxiliary flag, three descriptive
 * strings, and a separate multi-surface geometry for each of levels of detail 2, 3 and 4, all
 * reached through abstract getter and setter pairs.
 */
package oracle.spatial.citygml.model.transportation;

import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.core.AbstractGeometry;

public abstract class TrafficArea extends CityObject{
	
	/**
	 * TrafficAreaImpl starts this flag at false, so a new area reads as not auxiliary.
	 */
	public abstract boolean isAuxiliary();
	public abstract void setAuxiliary(boolean auxiliary);
	
	public abstract String getFunction();
	public abstract void setFunction(String function);
	
	public abstract String getUsage();
	public abstract void setUsage(String usage);
	
	public abstract String getSurfaceMaterial();
	public abstract void setSurfaceMaterial(String surfaceMaterial);
	
	public abstract AbstractGeometry getLoD2MultiSurface();
	public abstract void setLoD2MultiSurface(AbstractGeometry lod2MultiSurface);
	
	public abstract AbstractGeometry getLoD3MultiSurface();
	public abstract void setLoD3MultiSurface(AbstractGeometry lod3MultiSurface);

	public abstract AbstractGeometry getLoD4MultiSurface();
	public abstract void setLoD4MultiSurface(AbstractGeometry lod4MultiSurface);
}

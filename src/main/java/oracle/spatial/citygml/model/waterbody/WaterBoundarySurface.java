/*
 * Declares the abstract model for a surface bounding a water body. It has a type string, a water
 * level string, and one AbstractGeometry slot each for LoD2, LoD3 and LoD4.
 * WaterBoundarySurfaceImpl stores these as plain fields.
 */
package oracle.spatial.citygml.model.waterbody;

import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.core.AbstractGeometry;

public abstract class WaterBoundarySurface extends CityObject {

	public abstract String getType();

	public abstract void setType(String type);

	/**
	 * Water level is kept as text, so no numeric parsing or range check happens at this level.
	 */
	public abstract String getWaterLevel();

	public abstract void setWaterLevel(String waterLevel);

	public abstract AbstractGeometry getLoD2Surface();

	public abstract void setLoD2Surface(AbstractGeometry lod2Surface);

	public abstract AbstractGeometry getLoD3Surface();

	public abstract void setLoD3Surface(AbstractGeometry lod3Surface);

	
	public abstract AbstractGeometry getLoD4Surface();

	public abstract void setLoD4Surface(AbstractGeometry lod4Surface);
}

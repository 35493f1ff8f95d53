/*
 * Declares the abstract model for a water body city object as paired getters and setters. It
 * covers three string attributes, geometry slots for several LoD levels, and a list of
 * WaterBoundarySurface objects. Curve geometry at LoD0 and LoD1 is typed as JGeometry, while the
 * solids and multi-surfaces use AbstractGeometry, so callers must supply the matching type for
 * each slot. No behaviour lives here: WaterBodyImpl supplies field storage, and
 * WaterBodyFactory.createWaterBody returns that implementation.
 */
package oracle.spatial.citygml.model.waterbody;

import java.util.List;

import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.geometry.JGeometry;

public abstract class WaterBody extends CityObject {

	public abstract String getClassName();

	public abstract void setClassName(String className);

	public abstract String getFunction();

	public abstract void setFunction(String function);

	public abstract String getUsage();

	public abstract void setUsage(String usage);

	/**
	 * Only the two multi-curve slots take JGeometry; every solid and multi-surface slot below
	 * takes AbstractGeometry.
	 */
	public abstract JGeometry getLoD0MultiCurve();

	public abstract void setLoD0MultiCurve(JGeometry lod0MultiCurve);

	public abstract JGeometry getLoD1MultiCurve();

	public abstract void setLoD1MultiCurve(JGeometry lod1MultiCurve);

	public abstract AbstractGeometry getLoD1Solid();

	public abstract void setLoD1Solid(AbstractGeometry lod1Solid);

	public abstract AbstractGeometry getLoD2Solid();

	public abstract void setLoD2Solid(AbstractGeometry lod2Solid);

	public abstract AbstractGeometry getLoD3Solid();

	public abstract void setLoD3Solid(AbstractGeometry lod3Solid);

	
	public abstract AbstractGeometry getLoD4Solid();

	public abstract void setLoD4Solid(AbstractGeometry lod4Solid);
	
	public abstract AbstractGeometry getLoD0MultiSurface();

	public abstract void setLoD0MultiSurface(AbstractGeometry lod0MultiSurface);

	public abstract AbstractGeometry getLoD1MultiSurface();

	public abstract void setLoD1MultiSurface(AbstractGeometry lod1MultiSurface);

	/**
	 * Each WaterBoundarySurface in this list carries its own type, water level and LoD2 to LoD4
	 * geometry.
	 */
	public abstract void setWaterBoundarySurfaces(
			List<WaterBoundarySurface> waterBoundarySurfaces);

	public abstract List<WaterBoundarySurface> getWaterBoundarySurfaces();
}

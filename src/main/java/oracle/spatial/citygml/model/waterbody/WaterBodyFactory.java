/*
 * Creates the concrete water body objects, so callers can work against the abstract WaterBody and
 * WaterBoundarySurface types.
 */
package oracle.spatial.citygml.model.waterbody;

import oracle.spatial.citygml.model.waterbody.impl.WaterBodyImpl;
import oracle.spatial.citygml.model.waterbody.impl.WaterBoundarySurfaceImpl;

public class WaterBodyFactory {
	
	/**
	 * Builds a new factory on each call; the factory has no state, so any instance behaves the
	 * same.
	 */
	public static WaterBodyFactory getInstance() {
		return new WaterBodyFactory();
	}
	
	/**
	 * Private, so instances come only through getInstance.
	 */
	private WaterBodyFactory() {
		
	}

	public WaterBody createWaterBody() {
		return new WaterBodyImpl();
	}
	
	public WaterBoundarySurface createWaterBoundarySurface() {
		return new WaterBoundarySurfaceImpl();
	}
}

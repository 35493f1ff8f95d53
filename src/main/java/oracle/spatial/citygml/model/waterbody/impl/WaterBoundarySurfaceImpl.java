/*
 * Backs each WaterBoundarySurface accessor with a private field. Setters store the given value or
 * reference, and getters return it with no validation or copying. All fields start as null, so an
 * unset LoD geometry or water level reads back as null.
 * WaterBodyFactory.createWaterBoundarySurface returns instances of this class.
 */
package oracle.spatial.citygml.model.waterbody.impl;

import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.waterbody.WaterBoundarySurface;

public class WaterBoundarySurfaceImpl extends WaterBoundarySurface {

	private String type;
	private String waterLevel;
	/**
	 * There is one independent slot per LoD, so a surface may have any subset of LoD2, LoD3 and
	 * LoD4 filled.
	 */
	private AbstractGeometry lod2Surface;
	private AbstractGeometry lod3Surface;
	private AbstractGeometry lod4Surface;
	
	@Override
	public String getType() {
		return this.type;
	}
	
	@Override
	public void setType(String type) {
		this.type = type;
	}
	
	@Override
	public String getWaterLevel() {
		return this.waterLevel;
	}
	
	@Override
	public void setWaterLevel(String waterLevel) {
		this.waterLevel = waterLevel;
	}
	
	@Override
	public AbstractGeometry getLoD2Surface() {
		return this.lod2Surface;
	}
	
	@Override
	public void setLoD2Surface(AbstractGeometry lod2Surface) {
		this.lod2Surface = lod2Surface;
	}
			
	@Override
	public AbstractGeometry getLoD3Surface() {
		return this.lod3Surface;
	}
	
	@Override
	public void setLoD3Surface(AbstractGeometry lod3Surface) {
		this.lod3Surface = lod3Surface;
	}
	
	
	@Override
	public AbstractGeometry getLoD4Surface() {
		return this.lod4Surface;
	}
	
	@Override
	public void setLoD4Surface(AbstractGeometry lod4Surface) {
		this.lod4Surface = lod4Surface;
	}
}

/*
 * Backs each WaterBody accessor with a private field and no other logic. Setters overwrite the
 * field with the given value or reference, and getters return it unchanged. Nothing is validated,
 * copied or defaulted, so every field reads as null until set, and passing null to a setter clears
 * it. WaterBodyFactory.createWaterBody returns instances of this class.
 */
package oracle.spatial.citygml.model.waterbody.impl;

import java.util.List;

import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.waterbody.WaterBody;
import oracle.spatial.citygml.model.waterbody.WaterBoundarySurface;
import oracle.spatial.geometry.JGeometry;

public class WaterBodyImpl extends WaterBody {

	/**
	 * These three strings are stored exactly as given, with no check on their values.
	 */
	private String className;
	private String function;
	private String usage;
	/**
	 * Curve geometry for LoD0 and LoD1 is held as JGeometry, matching the abstract signatures.
	 */
	private JGeometry lod0MultiCurve;
	private JGeometry lod1MultiCurve;
	/**
	 * The solid and multi-surface slots are independent of one another, so setting one LoD never
	 * fills or clears another.
	 */
	private AbstractGeometry lod1Solid;
	private AbstractGeometry lod2Solid;
	private AbstractGeometry lod3Solid;
	private AbstractGeometry lod4Solid;
	private AbstractGeometry lod0MultiSurface;
	private AbstractGeometry lod1MultiSurface;
	/**
	 * Held by reference, not copied. The list passed to setWaterBoundarySurfaces is the same
	 * object that getWaterBoundarySurfaces returns, so later changes to it through either
	 * reference are seen by both.
	 */
	private List<WaterBoundarySurface> waterBoundarySurfaces;
	
	@Override
	public String getClassName() {
		return this.className;
	}
		
	@Override
	public void setClassName(String className) {
		this.className = className;
	}
	
	@Override
	public String getUsage() {
		return this.usage;
	}

	@Override
	public void setUsage(String usage) {
		this.usage = usage;
	}
	
		
	@Override
	public JGeometry getLoD0MultiCurve() {
		return this.lod0MultiCurve;
	}
	
	@Override
	public void setLoD0MultiCurve(JGeometry lod0MultiCurve) {
		this.lod0MultiCurve = lod0MultiCurve;
	}
	
	@Override
	public JGeometry getLoD1MultiCurve() {
		return this.lod1MultiCurve;
	}
	
	@Override
	public void setLoD1MultiCurve(JGeometry lod1MultiCurve) {
		this.lod1MultiCurve = lod1MultiCurve;
	}
	
	@Override
	public AbstractGeometry getLoD1Solid() {
		return this.lod1Solid;
	}
	
	@Override
	public void setLoD1Solid(AbstractGeometry lod1Solid) {
		this.lod1Solid = lod1Solid;
	}
	
	@Override
	public AbstractGeometry getLoD2Solid() {
		return this.lod2Solid;
	}
	
	@Override
	public void setLoD2Solid(AbstractGeometry lod2Solid) {
		this.lod2Solid = lod2Solid;
	}
	
	@Override
	public AbstractGeometry getLoD3Solid() {
		return this.lod3Solid;
	}
	
	@Override
	public void setLoD3Solid(AbstractGeometry lod3Solid) {
		this.lod3Solid = lod3Solid;
	}
	

	@Override
	public AbstractGeometry getLoD4Solid() {
		return this.lod4Solid;
	}
	
	@Override
	public void setLoD4Solid(AbstractGeometry lod4Solid) {
		this.lod4Solid = lod4Solid;
	}
	
	@Override
	public AbstractGeometry getLoD0MultiSurface() {
		return this.lod0MultiSurface;
	}
	
	@Override
	public void setLoD0MultiSurface(AbstractGeometry lod0MultiSurface) {
		this.lod0MultiSurface = lod0MultiSurface;
	}
	
	@Override
	public AbstractGeometry getLoD1MultiSurface() {
		return this.lod1MultiSurface;
	}
	
	@Override
	public void setLoD1MultiSurface(AbstractGeometry lod1MultiSurface) {
		this.lod1MultiSurface = lod1MultiSurface;
	}
	
	/**
	 * Returns null, not an empty list, when no list has been set, so callers that iterate the
	 * result must check for null first.
	 */
	@Override
	public List<WaterBoundarySurface> getWaterBoundarySurfaces() {
		return this.waterBoundarySurfaces;
	}
	
	@Override
	public void setWaterBoundarySurfaces(List<WaterBoundarySurface> waterBoundarySurfaces) {
		this.waterBoundarySurfaces = waterBoundarySurfaces;
	}

	@Override
	public String getFunction() {
		return this.function;
	}

	@Override
	public void setFunction(String function) {
		this.function = function;
	}
}

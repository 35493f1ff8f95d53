/*
 * Concrete TrafficArea keeping every property in its own private field. Each setter overwrites one
 * field, and the matching getter returns it. Strings and geometries are null, and the auxiliary
 * flag is false, until they are set.
 */
package oracle.spatial.citygml.model.transportation.impl;

import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.transportation.TrafficArea;

public class TrafficAreaImpl extends TrafficArea {

	/**
	 * The explicit false matches Java's default for a boolean field.
	 */
	private boolean auxiliary =false;
	private String function;
	private String usage;
	private String surfaceMaterial;
	/**
	 * The geometries for each level of detail are independent: setting one level leaves the others
	 * untouched, and any of them may stay null.
	 */
	private AbstractGeometry lod2MultiSurface;
	private AbstractGeometry lod3MultiSurface;
	private AbstractGeometry lod4MultiSurface;
	
	@Override
	public boolean isAuxiliary() {
		return auxiliary;
	}

	@Override
	public void setAuxiliary(boolean auxiliary) {
		this.auxiliary = auxiliary;
	}

	@Override
	public String getFunction() {
		return function;
	}

	@Override
	public void setFunction(String function) {
		this.function = function;
	}

	@Override
	public String getUsage() {
		return usage;
	}

	@Override
	public void setUsage(String usage) {
		this.usage = usage;

	}

	@Override
	public String getSurfaceMaterial() {
		return surfaceMaterial;
	}

	@Override
	public void setSurfaceMaterial(String surfaceMaterial) {
		this.surfaceMaterial = surfaceMaterial;
	}

	@Override
	public AbstractGeometry getLoD2MultiSurface() {
		return lod2MultiSurface;
	}

	@Override
	public void setLoD2MultiSurface(AbstractGeometry lod2MultiSurface) {
		this.lod2MultiSurface = lod2MultiSurface;

	}

	@Override
	public AbstractGeometry getLoD3MultiSurface() {
		return lod3MultiSurface;
	}

	@Override
	public void setLoD3MultiSurface(AbstractGeometry lod3MultiSurface) {
		this.lod3MultiSurface = lod3MultiSurface;
		
	}

	@Override
	public AbstractGeometry getLoD4MultiSurface() {
		return lod4MultiSurface;
	}

	@Override
	public void setLoD4MultiSurface(AbstractGeometry lod4MultiSurface) {
		this.lod4MultiSurface = lod4MultiSurface;
	}

}

/*
 * Concrete TransportationComplex backed by plain fields: three strings, a list of level 0 network
 * geometries, four level-specific multi-surfaces and two traffic-area lists. Every setter stores
 * the argument reference directly, with no copying or validation. A list passed in therefore stays
 * shared with the caller, and later edits to it show through the getters. All fields start null.
 */
package oracle.spatial.citygml.model.transportation.impl;

import java.util.List;

import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.transportation.TrafficArea;
import oracle.spatial.citygml.model.transportation.TransportationComplex;
import oracle.spatial.geometry.JGeometry;

public class TransportationComplexImpl extends TransportationComplex{

	private String function;
	private String usage;
	private String type;
	/**
	 * Null until setLoD0NetworkGeometries runs, since no empty list is created; callers that
	 * iterate it must allow for that.
	 */
	private List<JGeometry> lod0NetworkGeometries;
	private AbstractGeometry lod1MultiSurface;
	private AbstractGeometry lod2MultiSurface;
	private AbstractGeometry lod3MultiSurface;
	private AbstractGeometry lod4MultiSurface;
	/**
	 * Regular and auxiliary areas live in separate lists, and no check here keeps the two lists
	 * disjoint.
	 */
	private List<TrafficArea> trafficAreas;
	private List<TrafficArea> auxiliaryTrafficAreas;
	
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
	public String getType() {
		return type;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public List<JGeometry> getLoD0NetworkGeometries() {
		return lod0NetworkGeometries;
	}

	@Override
	public void setLoD0NetworkGeometries(List<JGeometry> lod0NetworkComponents) {
		this.lod0NetworkGeometries = lod0NetworkComponents;
	}

	@Override
	public AbstractGeometry getLoD1MultiSurface() {
		return lod1MultiSurface;
	}

	@Override
	public void setLoD1MultiSurface(AbstractGeometry lod1MultiSurface) {
		this.lod1MultiSurface = lod1MultiSurface;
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

	@Override
	public List<TrafficArea> getTrafficAreas() {
		return trafficAreas;
	}

	@Override
	public void setTrafficAreas(List<TrafficArea> trafficAreas) {
		this.trafficAreas = trafficAreas;
	}

	@Override
	public List<TrafficArea> getAuxiliaryTrafficAreas() {
		return auxiliaryTrafficAreas;
	}

	@Override
	public void setAuxiliaryTrafficAreas(List<TrafficArea> auxTrafficAreas) {
		this.auxiliaryTrafficAreas = auxTrafficAreas;
	}

}

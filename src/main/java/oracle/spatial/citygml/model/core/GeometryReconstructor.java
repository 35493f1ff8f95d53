package oracle.spatial.citygml.model.core;

import java.util.ArrayList;
import java.util.HashMap;

import oracle.spatial.geometry.JGeometry;

/**
 * GeometryReconstructor objects get all the validated abstract
 * geometries, resolve their xlink references and construct their
 * JGeometry representations.
 */
public class GeometryReconstructor {
	/**
	 * Maps a geometry to the geometry it stands for, used to find surfaces referenced by gmlid.
	 */
	private HashMap<AbstractGeometry, AbstractGeometry> xlinksMap;
	private ArrayList<AbstractGeometry> abstractGeometries;

	public GeometryReconstructor(
			ArrayList<AbstractGeometry> abstractGeometries,
			HashMap<AbstractGeometry, AbstractGeometry> xlinksMap) {
		this.xlinksMap = xlinksMap;
		this.abstractGeometries = abstractGeometries;
	}

	/** reconstruct solid, composite surface, and multisurface geometries. 
	 * For solid, the exterior surface is reconstructed, for the composite surfaces,
	 * the composite surface members are resolved and for the multisurface,
	 * the underlying surfaces are reconstructed if they are composite surfaces.
	 * Afterwards the JGeometry of each geometry is constructed.
	 **/ 
	public void reconstructGeometries() {
		for (AbstractGeometry abstractGeometry : abstractGeometries) {
			if (abstractGeometry instanceof Solid) {
				reconstrucSolid((Solid) abstractGeometry);
			} else if (abstractGeometry instanceof CompositeSurface) {
				reconstructCompositeSurface((CompositeSurface) abstractGeometry);
			} else if (abstractGeometry instanceof MultiSurface) {
				reconstructMultisurface((MultiSurface) abstractGeometry);
			}
			// Runs after the reference resolution above, so the JGeometry is built from members
			// that are already linked in.
			JGeometry oracleGeometry = JGeometryConstructor
					.constructGeometry(abstractGeometry);
			abstractGeometry.setJGeometry(oracleGeometry);

		}

	}
	
	private void reconstructMultisolid(MultiSolid multiSolid){
		for (Solid solid : multiSolid.getSolidMembers()) {
			
		}
	}

	// resolve the members of a multisurface, reconstructing those
	// that are composite surfaces
	private void reconstructMultisurface(MultiSurface multiSurface) {

		for (int i = 0; i < multiSurface.getSurfaceMembers().size(); i++) {
			SurfaceDescriptor surfaceDescriptor = multiSurface
					.getSurfaceMembers().get(i);
			if (surfaceDescriptor == null)
				continue;
			AbstractSurface abstractSurface = this
					.resolveAbstractSurface(surfaceDescriptor);
			if (abstractSurface instanceof CompositeSurface) {
				reconstructCompositeSurface((CompositeSurface) abstractSurface);
			}
		}

	}

	// reconstruct the exterior surface of solids
	private void reconstrucSolid(Solid solid) {
		// A solid with no exterior descriptor is left untouched, and its xlink flag stays set.
		SurfaceDescriptor surfaceDescriptor = solid.getExteriorSurface();
		if (surfaceDescriptor == null)
			return;
		AbstractSurface exterior = resolveAbstractSurface(surfaceDescriptor);
		if (exterior != null) {
			// resolveAbstractSurface has already stored any looked-up surface in the descriptor,
			// so getSurface here returns it. The exterior must be a CompositeSurface, or the cast
			// throws.
			CompositeSurface composite = (CompositeSurface) solid
					.getExteriorSurface().getSurface();
			reconstructCompositeSurface(composite);
			// Cleared only when the exterior was found.
			solid.setXlinks(false);
		}
	}

	// resolve the members of composite surface geometries
	private void reconstructCompositeSurface(CompositeSurface compSurface) {
		if (compSurface == null)
			return;
		for (SurfaceDescriptor surfaceDescriptor : compSurface
				.getSurfaceMembers()) {
			if(surfaceDescriptor == null) continue;
			resolveAbstractSurface(surfaceDescriptor);
		}
		// Cleared only after every member has been passed through resolveAbstractSurface.
		compSurface.setXlinks(false);

	}

	// returns the surface of the descriptor, looking it up by its xlink
	// reference if it is not set
	private AbstractSurface resolveAbstractSurface(
			SurfaceDescriptor surfaceDescriptor) {
		AbstractSurface abstractSurface = surfaceDescriptor.getSurface();
		if (abstractSurface == null) {
			// no surface and no reference to resolve
			String xlinkref = surfaceDescriptor.getXlinkRef();
			if (xlinkref == null)
				return null;
			// surface descriptor is a xlink ref
			Polygon polygon = new Polygon();
			polygon.setGmlid(xlinkref);
			abstractSurface = (AbstractSurface) this.xlinksMap.get(polygon);
			// An unknown reference is reported and null is returned; the descriptor keeps its
			// xlink flag.
			if (abstractSurface == null) {
				System.out
						.println("Error. A surface could not be validated since one of its surfaces was not found by its gmlid.");
				return null;
			}
			// Caches the resolved surface, so a second call returns it directly without a map
			// lookup.
			surfaceDescriptor.setSurface(abstractSurface);
			surfaceDescriptor.setXlinks(false);
		}
		return abstractSurface;
	}

}

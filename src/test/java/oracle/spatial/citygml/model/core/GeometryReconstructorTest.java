/*
 * Tests GeometryReconstructor on MultiSurfaces built by hand. One test resolves an xlinked member,
 * and another checks the element info layout when a composite follows a polygon. A third test
 * checks the key equality that the map lookup depends on. polygon() and multiSurfaceReferencing()
 * build the inputs, and each reconstruction test calls reconstructGeometries() once.
 */
package oracle.spatial.citygml.model.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.HashMap;

import oracle.spatial.geometry.JGeometry;

import org.junit.jupiter.api.Test;

/**
 * Xlinked surface members are resolved after parsing by looking the referenced gml:id up in the
 * map the reader filled; this rests on geometries being equal by gml:id.
 */
class GeometryReconstructorTest {

	/**
	 * The ring has four points, 12 ordinates, so the offset of the next element can be worked out
	 * in advance.
	 */
	private static Polygon polygon(String gmlid) {
		LinearRing ring = new LinearRing();
		ring.setJGeometry(new JGeometry(3003, 0, new int[] {1, 1003, 1},
				new double[] {0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 0, 0}));
		Exterior exterior = new Exterior();
		exterior.setRing(ring);
		Polygon polygon = new Polygon();
		polygon.setGmlid(gmlid);
		polygon.setExterior(exterior);
		return polygon;
	}

	/**
	 * The member carries only a reference and the xlinks flag, with no surface set.
	 */
	private static MultiSurface multiSurfaceReferencing(String xlinkRef) {
		SurfaceDescriptor member = new SurfaceDescriptor();
		member.setXlinkRef(xlinkRef);
		member.setXlinks(true);
		MultiSurface multiSurface = new MultiSurface();
		multiSurface.setSurfaceMembers(new ArrayList<SurfaceDescriptor>());
		multiSurface.addSurfaceMember(member);
		return multiSurface;
	}

	@Test
	void resolvesAnXlinkedMemberByItsGmlId() {
		Polygon target = polygon("wall_1");
		HashMap<AbstractGeometry, AbstractGeometry> xlinks = new HashMap<AbstractGeometry, AbstractGeometry>();
		// The target is stored under itself, and the reference used below is "wall_1" without a
		// leading #.
		xlinks.put(target, target);
		MultiSurface multiSurface = multiSurfaceReferencing("wall_1");
		ArrayList<AbstractGeometry> geometries = new ArrayList<AbstractGeometry>();
		geometries.add(multiSurface);

		new GeometryReconstructor(geometries, xlinks).reconstructGeometries();

		// Resolution puts the very target instance into the member, not a copy.
		assertSame(target, multiSurface.getSurfaceMembers().get(0).getSurface());
		assertNotNull(multiSurface.getJGeometry());
	}

	@Test
	void compositeMemberAfterAPolygonStartsAtItsOwnOrdinates() {
		Polygon first = polygon("p1");
		first.setJGeometry(JGeometryConstructor.constructPolygon(first));
		Polygon second = polygon("p2");
		second.setJGeometry(JGeometryConstructor.constructPolygon(second));
		SurfaceDescriptor inner = new SurfaceDescriptor();
		inner.setSurface(second);
		CompositeSurface composite = new CompositeSurface();
		composite.addSurfaceMember(inner);
		SurfaceDescriptor polygonMember = new SurfaceDescriptor();
		polygonMember.setSurface(first);
		SurfaceDescriptor compositeMember = new SurfaceDescriptor();
		compositeMember.setSurface(composite);
		MultiSurface multiSurface = new MultiSurface();
		multiSurface.addSurfaceMember(polygonMember);
		multiSurface.addSurfaceMember(compositeMember);
		ArrayList<AbstractGeometry> geometries = new ArrayList<AbstractGeometry>();
		geometries.add(multiSurface);

		new GeometryReconstructor(geometries, new HashMap<AbstractGeometry, AbstractGeometry>()).reconstructGeometries();

		// The first polygon takes ordinates 1 to 12, so both the composite entry and the ring of
		// its polygon start at offset 13. Restarting at 1 would make the composite overlap the
		// first polygon.
		assertArrayEquals(new int[] {1, 1003, 1, 13, 1006, 1, 13, 1003, 1}, multiSurface.getJGeometry().getElemInfo());
	}

	@Test
	void geometriesWithoutGmlIdDoNotStandForEachOther() {
		Polygon first = polygon(null);
		Polygon second = polygon(null);
		HashMap<AbstractGeometry, AbstractGeometry> xlinks = new HashMap<AbstractGeometry, AbstractGeometry>();
		xlinks.put(first, first);

		// A polygon with no gml:id does not find another polygon with none, and a polygon with an
		// id does not match the null-id key either.
		assertNull(xlinks.get(second));
		assertNull(xlinks.get(polygon("wall_1")));
	}
}

/*
 * Converts the CityGML geometry model into Oracle Spatial JGeometry objects. Each builder fills an
 * element-info list of (1-based ordinate offset, etype, interpretation) triplets alongside a flat
 * ordinate list. constructGeometry dispatches by type to a builder per gtype: 3003 polygon or
 * composite surface, 3007 multisurface, 3008 solid or composite solid, and 3009 multisolid. Each
 * builder writes header triplets, then calls the recursive extractors, which flatten composites
 * and append ring triplets and ordinates; counts not known until the recursion ends are written as
 * placeholders and patched with set. The static fields polygonNumber and exteriorComposite carry
 * state between the builders and the polygon extractor, so calls must not overlap.
 */
package oracle.spatial.citygml.model.core;

import java.util.ArrayList;
import java.util.List;

import oracle.spatial.citygml.StAXCityGMLUtilities;
import oracle.spatial.geometry.JGeometry;

public class JGeometryConstructor {

	/**
	 * Counts the polygons appended by the polygon extractor since the last reset; builders zero it
	 * before extraction and copy it into the count slot of their 1006 or 2006 header afterwards.
	 */
	static int polygonNumber;
	/**
	 * When true, the polygon extractor tags each polygon as an outer ring (1003); when false, as
	 * an interior ring (2003). Only constructSolid lowers it, and it restores it to true.
	 */
	static boolean exteriorComposite = true;

	/**
	 * Builds a 3009 multisolid: each simple member adds a 1007 triplet, and each composite member
	 * adds a 1008 header whose interpretation is patched with the number of simple solids found
	 * under it. A null member list or any null member yields null for the whole geometry.
	 */
	public static JGeometry constructMultiSolid(MultiSolid solid) {
		int gtype = 3009;
		int srid = 0;
		int offset = 0;
		int etype = 0;
		ArrayList<Integer> elem_info = new ArrayList<Integer>();
		ArrayList<Double> ordinates = new ArrayList<Double>();
		List<Solid> sM = solid.getSolidMembers();
		if (sM == null) {
			return null;
		}
		for (Solid s : sM) {
			if (s == null) {
				return null;
			}
			if (s instanceof Solid && !(s instanceof CompositeSolid)) {
				extractSolidElemInfoOrdinates(s, elem_info, ordinates);
			} else if (s instanceof CompositeSolid) {
				int number = 0;
				// Interpretation slot of the 1008 triplet added next; with 3 triplets already
				// present (size 9) it is index 11.
				offset = elem_info.size() + 2;
				elem_info.add(ordinates.size() + 1);
				elem_info.add(1008);
				elem_info.add(1);
				number = extractSolidElemInfoOrdinates(s, elem_info, ordinates);
				elem_info.set(offset, number);
			}
		}
		return new JGeometry(gtype, srid,
				StAXCityGMLUtilities.asIntArray(elem_info),
				StAXCityGMLUtilities.asDoubleArray(ordinates));
	}

	/**
	 * Builds a 3008 geometry headed by one 1008 triplet whose interpretation is set to the total
	 * number of simple solids counted recursively over all members; returns null if the member
	 * list is null.
	 */
	public static JGeometry constructCompositeSolid(CompositeSolid solid) {
		int gtype = 3008;
		int srid = 0;
		int offset = 0;
		int quantity = 0;
		ArrayList<Integer> elem_info = new ArrayList<Integer>();
		ArrayList<Double> ordinates = new ArrayList<Double>();
		elem_info.add(1);
		elem_info.add(1008);
		// Index 2, the interpretation slot of the 1008 header, kept so it can be patched after the
		// loop.
		offset = elem_info.size();
		elem_info.add(1);

		List<Solid> sM = solid.getSolidMembers();
		if (sM == null) {
			return null;
		}
		for (Solid d : sM) {
			quantity += extractSolidElemInfoOrdinates(d, elem_info, ordinates);
		}
		elem_info.set(offset, quantity);
		return new JGeometry(gtype, srid,
				StAXCityGMLUtilities.asIntArray(elem_info),
				StAXCityGMLUtilities.asDoubleArray(ordinates));
	}

	/**
	 * Builds a 3008 solid: a 1007 header, a 1006 header for the exterior polygons, one triplet per
	 * exterior polygon, then, for a composite exterior, one 2006 group per interior surface. When
	 * the exterior is a single polygon marked as having inner rings, it prints a warning, clears
	 * the solid's validation flag and returns null.
	 */
	public static JGeometry constructSolid(Solid solid) {
		// Both statics are reset here because the extractors depend on them and an earlier call
		// may have left them changed.
		polygonNumber = 0;
		exteriorComposite = true;
		int gtype = 3008;
		int srid = 0;
		// Interpretation slot of the 1006 triplet (the sixth value), patched once the exterior
		// polygons are counted.
		int numbersIndex = 5;
		ArrayList<Integer> elem_info = new ArrayList<Integer>();
		ArrayList<Double> ordinates = new ArrayList<Double>();
		elem_info.add(1);
		elem_info.add(1007);
		elem_info.add(1);
		elem_info.add(1);
		elem_info.add(1006);
		elem_info.add(1);
		// This call also resets polygonNumber, so the count read afterwards covers only this
		// solid's exterior.
		int valid = extractPolygonElemInfoOrdinates(solid, elem_info, ordinates);
		if (valid < 0) {
			System.out
					.println("Warning. A polygon with inner rings cannot be part of a solid in Oracle. The solid will not be validated.");
			solid.setNeededValidation(false);
			return null;
		}
		// number of polygons of the exterior surface
		elem_info.set(numbersIndex, polygonNumber);
		AbstractSurface mainSurface = solid.getExteriorSurface().getSurface();
		if (mainSurface == null) {
			return null;
		}
		if (mainSurface instanceof CompositeSurface) {

			// The interior surfaces that follow are written as 2003.
			exteriorComposite = false;
			List<SurfaceDescriptor> is = solid.getInteriorSurfaces();
			if (is != null) {
				for (SurfaceDescriptor iS : is) {
					// Count slot of the header added next; the triplets before it may include
					// interior rings. An exterior of 6 polygons without holes gives 3 + 3 + 6*3 + 2
					// = 26, the count slot of the triplet starting at 24.
					numbersIndex = elem_info.size() + 2;
					// Reset for each interior surface so that each 2006 header counts only its own
					// polygons.
					polygonNumber = 0;
					elem_info.add(ordinates.size() + 1);
					elem_info.add(2006);
					elem_info.add(1);
					extractPolygonElemInfoOrdinates(iS.getSurface(), elem_info,
							ordinates);
					elem_info.set(numbersIndex, polygonNumber);
				}
			}
			// Only this solid's interior surfaces are written as 2003.
			exteriorComposite = true;
		} else if (mainSurface instanceof Polygon) {
		}		

		return new JGeometry(gtype, srid,
				StAXCityGMLUtilities.asIntArray(elem_info),
				StAXCityGMLUtilities.asDoubleArray(ordinates));
	}

	/**
	 * Builds a 3007 multisurface: a composite member becomes a 1006 header plus its polygons, a
	 * polygon member adds its triplets directly, and other surface types add nothing. A null
	 * member list or any null member yields null.
	 */
	public static JGeometry constructMultiSurface(MultiSurface surface) {
		int gtype = 3007;
		int srid = 0;
		int etype = 0;
		ArrayList<Integer> elem_info = new ArrayList<Integer>();
		ArrayList<Double> ordinates = new ArrayList<Double>();
		List<SurfaceDescriptor> sM = surface.getSurfaceMembers();
		if (sM == null) {
			return null;
		}
		for (SurfaceDescriptor s : sM) {
			if (s == null) {
				return null;
			}
			polygonNumber = 0;
			AbstractSurface s1 = s.getSurface();
			if (s1 instanceof CompositeSurface) {
				// Interpretation slot of the 1006 triplet added next, filled with polygonNumber
				// after the member is flattened.
				int offset = elem_info.size() + 2;
				elem_info.add(ordinates.size() + 1);
				elem_info.add(1006);
				elem_info.add(1);
				extractPolygonElemInfoOrdinates(s1, elem_info, ordinates);
				elem_info.set(offset, polygonNumber);
			} else if (s1 instanceof Polygon) {
				extractPolygonElemInfoOrdinates(s1, elem_info, ordinates);
			}
		}
		return new JGeometry(gtype, srid,
				StAXCityGMLUtilities.asIntArray(elem_info),
				StAXCityGMLUtilities.asDoubleArray(ordinates));
	}

	/**
	 * Resets the polygon count and dispatches on the concrete surface type; any other surface type
	 * gives null.
	 */
	public static JGeometry constructSurface(AbstractSurface surface) {
		polygonNumber = 0;
		if (surface instanceof CompositeSurface) {
			return constructCompositeSurface((CompositeSurface) surface);
		} else if (surface instanceof Polygon) {
			return constructPolygon((Polygon) surface);
		}
		return null;
	}

	/**
	 * Builds a 3003 geometry from one 1006 header whose interpretation, at index 2, becomes the
	 * number of polygons flattened from the composite.
	 */
	public static JGeometry constructCompositeSurface(CompositeSurface surface) {
		polygonNumber = 0;
		int gtype = 3003;
		int srid = 0;
		ArrayList<Integer> elem_info = new ArrayList<Integer>();
		ArrayList<Double> ordinates = new ArrayList<Double>();
		elem_info.add(1);
		elem_info.add(1006);
		elem_info.add(1);
		extractPolygonElemInfoOrdinates(surface, elem_info, ordinates);
		elem_info.set(2, polygonNumber);
		return new JGeometry(gtype, srid,
				StAXCityGMLUtilities.asIntArray(elem_info),
				StAXCityGMLUtilities.asDoubleArray(ordinates));
	}

	/**
	 * Builds a 3003 polygon from the exterior ring's ordinates plus one 2003 triplet per interior
	 * ring. Returns null if the polygon, the exterior geometry or any interior ring geometry is
	 * null; a null entry in the interior list ends the loop and keeps the rings before it.
	 */
	public static JGeometry constructPolygon(Polygon polygon) {
		if (polygon == null) {
			return null;
		}

		JGeometry exterior = polygon.getExterior().getRing().getJGeometry();
		if (exterior == null) {
			return null;
		}

		int gtype = 3003;
		int srid = 0;
		ArrayList<Integer> elem_info = new ArrayList<Integer>();
		ArrayList<Double> ordinates = new ArrayList<Double>();

		elem_info.add(1);
		elem_info.add(1003);
		elem_info.add(1);

		for (double d : exterior.getOrdinatesArray()) {
			ordinates.add(d);
		}

		List<Interior> interiorList = polygon.getInterior();

		if (interiorList != null) {

			// Printed whenever an interior list exists, even an empty one.
			System.out
					.println("Warning. A polygon has inner rings, so it can't be part of an Oracle simple solid.");

			for (Interior i : interiorList) {
				if (i == null) {
					break;
				}
				JGeometry interior = i.getRing().getJGeometry();
				if (interior == null) {
					return null;
				}
				// 1-based offset of this ring in the combined ordinates; after a 15-ordinate
				// exterior, the first interior ring starts at 16.
				elem_info.add(ordinates.size() + 1);
				elem_info.add(2003);
				elem_info.add(1);
				for (double d : interior.getOrdinatesArray()) {
					ordinates.add(d);
				}
			}
		}
		return new JGeometry(gtype, srid,
				StAXCityGMLUtilities.asIntArray(elem_info),
				StAXCityGMLUtilities.asDoubleArray(ordinates));
	}

	/**
	 * Appends one triplet per polygon, plus one per interior ring, and increments polygonNumber
	 * once per polygon. Composites are flattened
	 * recursively, and other surface types add nothing.
	 */
	private static void extractPolygonElemInfoOrdinates(
			AbstractSurface surface, ArrayList<Integer> ea,
			ArrayList<Double> oa) {

		if (surface instanceof Polygon) {
			JGeometry jT = surface.getJGeometry();
			if (jT == null) {
				System.out
						.println("Warning. A Polygon object does not contain a JGeometry. Its ordinates cannot be retrieved.");
				return;
			}
			// Number of ordinates already appended; the polygon's own 1-based offsets are shifted
			// by this amount.
			int base = oa.size();
			ea.add(base + 1);

			if (exteriorComposite) {
				ea.add(1003);
			} else {
				ea.add(2003);
			}
			ea.add(1);
			// Each interior ring keeps its own 2003 triplet, shifted to this polygon's offset.
			int[] rings = jT.getElemInfo();
			// Starts at index 3 to skip the polygon's own exterior triplet, which was written
			// above with the chosen etype; for example, base 30 and a ring offset of 16 give 46.
			for (int i = 3; rings != null && i + 2 < rings.length; i += 3) {
				ea.add(base + rings[i]);
				ea.add(rings[i + 1]);
				ea.add(rings[i + 2]);
			}
			// Even without ordinates, the triplet is kept and the polygon is counted.
			if (jT.getOrdinatesArray() == null) {
				System.out
						.println("Warning. A Polygon JGeometry does not contain ordinates.");
			}
			polygonNumber++;
			if (jT.getOrdinatesArray() != null) {
				for (double d : jT.getOrdinatesArray()) {
					oa.add(d);
				}
			}
		} else if (surface instanceof CompositeSurface) {
			CompositeSurface cS = (CompositeSurface) surface;
			List<SurfaceDescriptor> sM = cS.getSurfaceMembers();
			for (SurfaceDescriptor s : sM) {
				extractPolygonElemInfoOrdinates(s.getSurface(), ea, oa);
			}
		}
	}

	/**
	 * Returns the number of simple solids found. Each gets a 1007 triplet at its ordinate offset,
	 * followed by the ordinates of all its surfaces, with no polygon triplets. CompositeSolid must
	 * be tested before plain Solid, as here, because it is a subtype of Solid.
	 */
	private static int extractSolidElemInfoOrdinates(Solid solid,
			ArrayList<Integer> ea, ArrayList<Double> oa) {
		int number = 0;
		if (solid instanceof Solid && !(solid instanceof CompositeSolid)) {
			number += 1;
			ea.add(oa.size() + 1);
			ea.add(1007);
			ea.add(1);
			extractPolygonOrdinates(solid, oa);
		} else if (solid instanceof CompositeSolid) {
			for (Solid s : ((CompositeSolid) solid).getSolidMembers()) {
				number += extractSolidElemInfoOrdinates(s, ea, oa);
			}
		}
		return number;
	}

	/**
	 * Appends the ordinates of the exterior and every interior surface, recursing through
	 * composite solids and composite surfaces; polygons without a geometry or ordinates are
	 * skipped.
	 */
	private static void extractPolygonOrdinates(Solid solid, ArrayList<Double> oa) {
		if (solid instanceof CompositeSolid) {
			for (Solid s : ((CompositeSolid) solid).getSolidMembers()) {
				extractPolygonOrdinates(s, oa);
			}
		} else if (solid instanceof Solid) {
			extractPolygonOrdinates(solid.getExteriorSurface().getSurface(), oa);
			List<SurfaceDescriptor> interiorSurfaces = solid.getInteriorSurfaces();
			if (interiorSurfaces != null) {
				for (SurfaceDescriptor s : interiorSurfaces) {
					extractPolygonOrdinates(s.getSurface(), oa);
				}
			}
		}
	}

	private static void extractPolygonOrdinates(AbstractSurface surface, ArrayList<Double> oa) {
		if (surface instanceof CompositeSurface) {
			for (SurfaceDescriptor s : ((CompositeSurface) surface).getSurfaceMembers()) {
				extractPolygonOrdinates(s.getSurface(), oa);
			}
		} else if (surface instanceof Polygon) {
			JGeometry j = surface.getJGeometry();
			if (j != null && j.getOrdinatesArray() != null) {
				for (double d : j.getOrdinatesArray()) {
					oa.add(d);
				}
			}
		}
	}

	/**
	 * Resets polygonNumber, appends the exterior surface's polygon triplets and ordinates, and
	 * returns 1. It returns -1 after clearing the validation flag when the exterior is a single
	 * polygon flagged with inner rings. Interior surfaces are not written here.
	 */
	private static int extractPolygonElemInfoOrdinates(Solid solid,
			ArrayList<Integer> ea, ArrayList<Double> oa) {
		int number = 0;
		polygonNumber = 0;
		if (solid instanceof Solid) {
			number += 1;
			AbstractSurface xS = solid.getExteriorSurface().getSurface();
			if (xS instanceof Polygon
					&& ((Polygon) xS).getPolygonWithInnterRings()) {
				solid.setNeededValidation(false);
				return -1;
			}

			extractPolygonElemInfoOrdinates(xS, ea, oa);
		} else if (solid instanceof CompositeSolid) {
			for (Solid s : ((CompositeSolid) solid).getSolidMembers()) {
				int r = extractPolygonElemInfoOrdinates(s, ea, oa);
				if (r < 0) {
					return -1;
				}
				number += r;
			}
		}
		return number;
	}

	/**
	 * Clears the validation flag on a geometry and its descendants. Recursion stops at any
	 * geometry whose flag is already false, so its children are left untouched; each flag is
	 * cleared before descending, and for a solid only the exterior surface is visited.
	 */
	public static void lowerValidationFlags(AbstractGeometry geometry) {
		if (geometry == null) {
			return;
		}
		if (!geometry.getNeededValidation()) {
			return;
		}
		geometry.setNeededValidation(false);
		if (geometry instanceof MultiSolid) {
			List<Solid> sM = ((MultiSolid) geometry).getSolidMembers();
			if (sM == null) {
				// By the time this is reported, the parent's flag has already been cleared.
				System.out.println("A MultiSolid has null children");
				return;
			}
			for (Solid s : sM) {
				lowerValidationFlags(s);
			}
		} else if (geometry instanceof CompositeSolid) {			
			List<Solid> sM = ((CompositeSolid) geometry).getSolidMembers();
			if (sM == null) {
				System.out.println("A CompositeSolid has null children");
				return;
			}
			for (Solid s : sM) {
				lowerValidationFlags(s);
			}			
		} else if (geometry instanceof Solid) {
			lowerValidationFlags(((Solid) geometry).getExteriorSurface()
					.getSurface());
		} else if (geometry instanceof MultiSurface) {			
			List<SurfaceDescriptor> sD = ((MultiSurface) geometry)
					.getSurfaceMembers();	
			if (sD == null) {
				System.out.println("A MultiSurface has null children");
				return;
			}
			for (SurfaceDescriptor s : sD) {
				if (s != null) {
					lowerValidationFlags(s.getSurface());
				}
			}
		} else if (geometry instanceof CompositeSurface) {
			List<SurfaceDescriptor> sD = ((CompositeSurface) geometry)
					.getSurfaceMembers();
			if (sD == null) {
				System.out.println("A CompositeSurface has null children");
				return;
			}
			for (SurfaceDescriptor s : sD) {
				if (s != null) {
					lowerValidationFlags(s.getSurface());
				}
			}
		}
	}

	/**
	 * Dispatches to the matching builder; subtypes are tested before their supertypes
	 * (CompositeSolid before Solid), and any other geometry type gives null.
	 */
	public static JGeometry constructGeometry(AbstractGeometry geometry) {
		JGeometry j = null;

		if (geometry instanceof MultiSolid) {
			j = constructMultiSolid((MultiSolid) geometry);

		} else if (geometry instanceof CompositeSolid) {
			j = constructCompositeSolid((CompositeSolid) geometry);

		} else if (geometry instanceof Solid) {
			j = constructSolid((Solid) geometry);

		} else if (geometry instanceof MultiSurface) {
			j = constructMultiSurface((MultiSurface) geometry);

		} else if (geometry instanceof CompositeSurface) {
			j = constructCompositeSurface((CompositeSurface) geometry);

		} else if (geometry instanceof Polygon) {
			j = constructPolygon((Polygon) geometry);

		}
		return j;
	}

}

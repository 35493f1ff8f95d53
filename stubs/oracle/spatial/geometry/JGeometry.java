/*
 * Stand-in for the maker's spatial Java API (not served): an SDO_GEOMETRY value in memory
 * (gtype DLTT, srid, optional point, element info triplets and ordinates), with the members
 * that the library calls. storeJS/loadJS turn it into and back from a java.sql.Struct.
 */
package oracle.spatial.geometry;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.sql.STRUCT;

/**
 * Holds an SDO_GEOMETRY value in memory as its gtype, SRID, optional point, element-info triplets
 * and ordinates. getElements splits it into top-level elements by walking the triplets, with
 * nextElement and skipCount stepping over polygons' interior rings, compound headers and the
 * surfaces of solids.
 */
public class JGeometry implements Serializable {
  private static final long serialVersionUID = 1L;

  public static final String SQL_TYPE_NAME = "MDSYS.SDO_GEOMETRY";

  public static final int GTYPE_POINT = 1;
  public static final int GTYPE_CURVE = 2;
  public static final int GTYPE_POLYGON = 3;
  public static final int GTYPE_COLLECTION = 4;
  public static final int GTYPE_MULTIPOINT = 5;
  public static final int GTYPE_MULTICURVE = 6;
  public static final int GTYPE_MULTIPOLYGON = 7;
  public static final int GTYPE_SOLID = 8;
  public static final int GTYPE_MULTISOLID = 9;

  private final int gtype;
  private int srid;
  private final double[] point;
  private final int[] elemInfo;
  private final double[] ordinates;

  public JGeometry(int gtype, int srid, int[] elemInfo, double[] ordinates) {
    this(gtype, srid, null, elemInfo, ordinates);
  }

  private JGeometry(int gtype, int srid, double[] point, int[] elemInfo, double[] ordinates) {
    this.gtype = gtype;
    this.srid = srid;
    this.point = point;
    this.elemInfo = elemInfo;
    this.ordinates = ordinates;
  }

  /** A 2D optimized rectangle polygon. */
  public JGeometry(double minX, double minY, double maxX, double maxY, int srid) {
    this(2003, srid, null, new int[] {1, 1003, 3}, new double[] {minX, minY, maxX, maxY});
  }

  public static JGeometry createPoint(double[] coords, int dim, int srid) {
    return new JGeometry(dim * 1000 + GTYPE_POINT, srid, Arrays.copyOf(coords, dim), null, null);
  }

  public static JGeometry createLinearLineString(double[] coords, int dim, int srid) {
    return new JGeometry(dim * 1000 + GTYPE_CURVE, srid, null, new int[] {1, 2, 1}, coords);
  }

  public static JGeometry createMultiPoint(Object[] coords, int dim, int srid) {
    double[] ordinates = concat(coords);
    return new JGeometry(dim * 1000 + GTYPE_MULTIPOINT, srid, null,
        new int[] {1, 1, ordinates.length / dim}, ordinates);
  }

  public static JGeometry createLinearMultiLineString(Object[] coords, int dim, int srid) {
    int[] info = new int[coords.length * 3];
    int offset = 1;
    for (int i = 0; i < coords.length; i++) {
      info[3 * i] = offset;
      info[3 * i + 1] = 2;
      info[3 * i + 2] = 1;
      offset += ((double[]) coords[i]).length;
    }
    return new JGeometry(dim * 1000 + GTYPE_MULTICURVE, srid, null, info, concat(coords));
  }

  private static double[] concat(Object[] parts) {
    int length = 0;
    for (Object part : parts) {
      length += ((double[]) part).length;
    }
    double[] all = new double[length];
    int at = 0;
    for (Object part : parts) {
      double[] p = (double[]) part;
      System.arraycopy(p, 0, all, at, p.length);
      at += p.length;
    }
    return all;
  }

  public int getType() {
    return gtype % 10;
  }

  public int getDimensions() {
    return gtype / 1000;
  }

  public int getSRID() {
    return srid;
  }

  public void setSRID(int srid) {
    this.srid = srid;
  }

  public int[] getElemInfo() {
    return elemInfo;
  }

  public double[] getOrdinatesArray() {
    return ordinates;
  }

  public double[] getPoint() {
    return point;
  }

  public boolean isPoint() {
    return getType() == GTYPE_POINT;
  }

  public boolean isMultiPoint() {
    return getType() == GTYPE_MULTIPOINT;
  }

  public boolean hasCircularArcs() {
    if (elemInfo == null) {
      return false;
    }
    for (int i = 0; i + 2 < elemInfo.length; i += 3) {
      int etype = elemInfo[i + 1] % 1000;
      if ((etype == 2 || etype == 3) && elemInfo[i + 2] == 2) {
        return true;
      }
    }
    return false;
  }

  public int getNumPoints() {
    if (ordinates == null) {
      return point == null ? 0 : 1;
    }
    return ordinates.length / getDimensions();
  }

  /** The top-level elements: each point, line, polygon (with its interior rings) or solid. */
  public JGeometry[] getElements() {
    if (ordinates == null) {
      return point == null ? new JGeometry[0] : new JGeometry[] {this};
    }
    int dim = getDimensions();
    List<JGeometry> elements = new ArrayList<JGeometry>();
    int i = 0;
    while (i < elemInfo.length) {
      int etype = elemInfo[i + 1];
      int next = nextElement(i);
      int start = elemInfo[i] - 1;
      int end = next < elemInfo.length ? elemInfo[next] - 1 : ordinates.length;
      if (etype == 1) {
        for (int p = start; p < end; p += dim) {
          elements.add(createPoint(Arrays.copyOfRange(ordinates, p, p + dim), dim, srid));
        }
      } else {
        int[] info = Arrays.copyOfRange(elemInfo, i, next);
        for (int k = 0; k < info.length; k += 3) {
          info[k] -= start;
        }
        int type = etype == 2 || etype == 4 ? GTYPE_CURVE : etype == 1007 ? GTYPE_SOLID : GTYPE_POLYGON;
        elements.add(new JGeometry(dim * 1000 + type, srid, null, info,
            Arrays.copyOfRange(ordinates, start, end)));
      }
      i = next;
    }
    return elements.toArray(new JGeometry[0]);
  }

  /** The ordinates of each top-level element, one double[] each. */
  public Object[] getOrdinatesOfElements() {
    JGeometry[] elements = getElements();
    Object[] result = new Object[elements.length];
    for (int i = 0; i < elements.length; i++) {
      result[i] = elements[i].ordinates != null ? elements[i].ordinates : elements[i].point;
    }
    return result;
  }

  /** Index of the triplet that starts the element after the one at index i. */
  private int nextElement(int i) {
    int etype = elemInfo[i + 1];
    int next = i + 3;
    if (etype == 1007 || etype == 1006 || etype == 2006 || etype == 1005 || etype == 2005 || etype == 4) {
      if (etype == 1007) {
        // a solid: its composite surfaces follow until the next element that is not 2006/1006 of it
        while (next < elemInfo.length && (elemInfo[next + 1] == 1006 || elemInfo[next + 1] == 2006)) {
          next = skipCount(next);
        }
        return next;
      }
      return skipCount(i);
    }
    if (etype == 1003) {
      while (next < elemInfo.length && elemInfo[next + 1] == 2003) {
        next += 3;
      }
    }
    return next;
  }

  /** Skips a header triplet whose interpretation counts the triplets (or rings) that follow. */
  private int skipCount(int i) {
    int etype = elemInfo[i + 1];
    int count = elemInfo[i + 2];
    int next = i + 3;
    for (int n = 0; n < count && next < elemInfo.length; n++) {
      if (etype % 1000 == 6) {
        next = nextElement(next);
      } else {
        next += 3;
      }
    }
    return next;
  }

  /**
   * The connection argument is ignored in this stub: the gtype, SRID and the Java arrays go into
   * the STRUCT as they are, unlike the Oracle library, which builds the value through the
   * connection's database type descriptors.
   */
  public static Struct storeJS(Connection connection, JGeometry geometry) throws SQLException {
    if (geometry == null) {
      return null;
    }
    return new STRUCT(SQL_TYPE_NAME, new Object[] {geometry.gtype, geometry.srid,
        geometry.point, geometry.elemInfo, geometry.ordinates});
  }

  /**
   * The attributes are cast straight to Integer and Java arrays, so this stub reads only structs
   * built by its own storeJS. An Oracle driver hands back NUMBER attributes as BigDecimal and
   * varrays as java.sql.Array, which these casts would reject.
   */
  public static JGeometry loadJS(Struct struct) throws SQLException {
    if (struct == null) {
      return null;
    }
    Object[] a = struct.getAttributes();
    return new JGeometry((Integer) a[0], (Integer) a[1], (double[]) a[2], (int[]) a[3], (double[]) a[4]);
  }

  @Override
  public String toString() {
    return "JGeometry(gtype=" + gtype + ", srid=" + srid + ", point=" + Arrays.toString(point)
        + ", elemInfo=" + Arrays.toString(elemInfo) + ", ordinates=" + Arrays.toString(ordinates) + ")";
  }
}

/*
 * Stand-in for the maker's spatial Java API (not served): a 3D geometry that validates its
 * polygon rings. validate answers "TRUE" or a text that says what is wrong.
 */
package oracle.spatial.geometry;

public class J3D_Geometry {
  private final int gtype;
  private final int[] elemInfo;
  private final double[] ordinates;

  public J3D_Geometry(int gtype, int srid, int[] elemInfo, double[] ordinates) {
    this.gtype = gtype;
    this.elemInfo = elemInfo;
    this.ordinates = ordinates;
  }

  /**
   * Checks every linear ring (etype 1003/2003, interpretation 1): it must hold at least four
   * points and end where it starts, within the tolerance.
   */
  public String validate(boolean conditional, double tolerance) throws DataException {
    if (elemInfo == null || ordinates == null) {
      return "TRUE";
    }
    int dim = gtype / 1000;
    for (int i = 0; i + 2 < elemInfo.length; i += 3) {
      int etype = elemInfo[i + 1];
      if ((etype != 1003 && etype != 2003) || elemInfo[i + 2] != 1) {
        continue;
      }
      int start = elemInfo[i] - 1;
      int end = ordinates.length;
      for (int j = i + 3; j + 2 < elemInfo.length; j += 3) {
        if (elemInfo[j] - 1 > start) {
          end = elemInfo[j] - 1;
          break;
        }
      }
      int points = (end - start) / dim;
      if (points < 4) {
        return "Ring at offset " + (start + 1) + " has " + points + " points; a ring needs at least 4";
      }
      double distance = 0;
      for (int d = 0; d < dim; d++) {
        double delta = ordinates[start + d] - ordinates[end - dim + d];
        distance += delta * delta;
      }
      if (Math.sqrt(distance) > tolerance) {
        return "Ring at offset " + (start + 1) + " is not closed";
      }
    }
    return "TRUE";
  }
}

/*
 * Marker type for surface patches; Rectangle and Triangle implement it.
 */
package oracle.spatial.citygml.model.core;

public interface SurfacePatch {

}

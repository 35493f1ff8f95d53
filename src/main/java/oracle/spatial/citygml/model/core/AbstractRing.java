/*
 * Abstract base for ring geometries, adding no members to AbstractGeometry.
 */
package oracle.spatial.citygml.model.core;

public abstract class AbstractRing extends AbstractGeometry{

}

/*
 * Abstract base for surface geometries, adding no members to AbstractGeometry.
 */
package oracle.spatial.citygml.model.core;

public abstract class AbstractSurface extends AbstractGeometry{

}

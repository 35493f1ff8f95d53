/*
 * Abstract base for curve geometries, adding no members to AbstractGeometry.
 */
package oracle.spatial.citygml.model.core;

public abstract class AbstractCurve extends AbstractGeometry{


}

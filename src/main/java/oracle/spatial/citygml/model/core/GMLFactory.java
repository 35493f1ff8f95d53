/*
 * An empty abstract class with no members.
 */
package oracle.spatial.citygml.model.core;

public abstract class GMLFactory {

}

package oracle.spatial.citygml.model.gml;

/**
 * This class represents the abstract GML object ValueExtent.
 */
public abstract class ValueExtent extends ValueObject {

}

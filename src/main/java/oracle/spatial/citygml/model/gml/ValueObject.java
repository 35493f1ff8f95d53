package oracle.spatial.citygml.model.gml;

/**
 * This class represents the abstract GML object ValueObject.
 */
public abstract class ValueObject {

}

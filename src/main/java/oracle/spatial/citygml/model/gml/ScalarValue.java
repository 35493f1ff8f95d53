package oracle.spatial.citygml.model.gml;

/**
 * This class represents the abstract GML object ScalarValue.
 */
public abstract class ScalarValue {

}

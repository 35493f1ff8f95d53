package oracle.spatial.citygml.model.gml;

/**
 * This class represents the abstract GML object CoverageFunction.
 */
abstract public class CoverageFunction {

}

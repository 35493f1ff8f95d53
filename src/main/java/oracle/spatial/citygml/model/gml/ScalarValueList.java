package oracle.spatial.citygml.model.gml;

/**
 * This class represents the abstract GML object ScalarValueList.
 */
public abstract class ScalarValueList extends ValueObject implements
  RangeSetType {

}

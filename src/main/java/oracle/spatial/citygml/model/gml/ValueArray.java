package oracle.spatial.citygml.model.gml;

/**
 * This class represents the GML object ValueArray.
 */
public class ValueArray extends ValueObject implements RangeSetType {

}

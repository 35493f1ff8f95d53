package oracle.spatial.citygml.model.gml;

/**
 * This interface represents the GML object RangeSetType.
 */
public interface RangeSetType {

}

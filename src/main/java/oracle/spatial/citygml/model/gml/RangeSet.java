/*
 * Holds a list of range set values, each any type implementing the range set interface; the list
 * field is public, so it can also be read directly.
 */
package oracle.spatial.citygml.model.gml;

import java.util.List;

/**
 * This class represents the GML object RangeSet.
 */
public class RangeSet {
    public List<RangeSetType> rangeSetValues;

    public List<RangeSetType> getRangeSetValues() {
        return rangeSetValues;
    }

    public void setRangeSetValues(List<RangeSetType> rangeSetValues) {
        this.rangeSetValues = rangeSetValues;
    }
}

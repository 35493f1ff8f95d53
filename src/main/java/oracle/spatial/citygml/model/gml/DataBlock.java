/*
 * Carries a block of range data: range parameters that list value objects, plus tuples held as a
 * list of strings and as a separate list of doubles.
 */
package oracle.spatial.citygml.model.gml;

import java.util.List;

/**
 * This class represents the GML object DataBlock.
 */
public class DataBlock extends ValueObject implements RangeSetType {
    private RangeParameters rangeParameters;
    private List<String> tupleList;
    /**
     * Numeric form of the tuples, kept apart from the string list; the two lists are set
     * independently, and nothing here keeps them in step.
     */
    private List<Double> doubleTupleList;

    public RangeParameters getRangeParameters() {
        return rangeParameters;
    }

    public void setRangeParameters(RangeParameters rangeParameters) {
        this.rangeParameters = rangeParameters;
    }

    public List<String> getTupleList() {
        return tupleList;
    }

    public void setTupleList(List<String> tupleList) {
        this.tupleList = tupleList;
    }

    public List<Double> getDoubleTupleList() {
        return doubleTupleList;
    }

    public void setDoubleTupleList(List<Double> doubleTupleList) {
        this.doubleTupleList = doubleTupleList;
    }
}

package oracle.spatial.citygml.model.gml;

import java.util.List;

/**
 * This class represents the GML object GridFunction.
 */
public class GridFunction extends CoverageFunction {
    /**
     * The order attribute of the sequence rule; null when the document gives none.
     */
    private String order;
    private String sequenceRuleName;
    private List<Integer> startPoint;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getSequenceRuleName() {
        return sequenceRuleName;
    }

    public void setSequenceRuleName(String sequenceRuleName) {
        this.sequenceRuleName = sequenceRuleName;
    }

    public List<Integer> getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(List<Integer> startPoint) {
        this.startPoint = startPoint;
    }
}

package oracle.spatial.citygml.model.gml;

import java.util.List;

/**
 * This class represents the GML object GridEnvelope: the low and high grid coordinates, one entry
 * per axis, each list null until set.
 */
public class GridEnvelope {
    private List<Integer> low;
    private List<Integer> high;

    public List<Integer> getLow() {
        return low;
    }

    public void setLow(List<Integer> low) {
        this.low = low;
    }

    public List<Integer> getHigh() {
        return high;
    }

    public void setHigh(List<Integer> high) {
        this.high = high;
    }
}

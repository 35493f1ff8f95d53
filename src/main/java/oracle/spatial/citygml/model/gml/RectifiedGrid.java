/*
 * Holds the values of a GML RectifiedGrid geometry: its dimension, grid limits, axis names, an
 * origin point and the offset vectors as text. Each value has a plain getter and setter pair with
 * no checks and no link between the fields, so a dimension of 3 does not require three axis names
 * or offset vectors.
 */
package oracle.spatial.citygml.model.gml;

import java.util.List;

import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.Point;

/**
 * This class represents the GML object RectifiedGrid.
 */
public class RectifiedGrid extends AbstractGeometry {
    /**
     * 0 until set.
     */
    private int dimension;
    /**
     * Null until setLimits is called, like the other reference fields.
     */
    private GridEnvelope limits;
    private List<String> axisNames;
    private Point origin;
    /**
     * Each offset vector is kept as the text of its gml:offsetVector element.
     */
    private List<String> offsetVector;

    public int getDimension() {
        return dimension;
    }

    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    public GridEnvelope getLimits() {
        return limits;
    }

    public void setLimits(GridEnvelope limits) {
        this.limits = limits;
    }

    public List<String> getAxisNames() {
        return axisNames;
    }

    /**
     * Stores the caller's list itself, and getAxisNames returns that same list, so changes made
     * through either reference show up in the grid.
     */
    public void setAxisNames(List<String> axisNames) {
        this.axisNames = axisNames;
    }

    public Point getOrigin() {
        return origin;
    }

    public void setOrigin(Point origin) {
        this.origin = origin;
    }

    public List<String> getOffsetVector() {
        return offsetVector;
    }

    /**
     * The list is stored without a copy, so every text entry stays exactly as the caller built it.
     */
    public void setOffsetVector(List<String> offsetVector) {
        this.offsetVector = offsetVector;
    }
}

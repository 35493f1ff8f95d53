/*
 * Wraps a single rectified grid as the domain of a grid coverage; the reference stays null until
 * it is set.
 */
package oracle.spatial.citygml.model.gml;

/**
 * This class represents the GML object RectifiedGridDomain.
 */
public class RectifiedGridDomain {
    private RectifiedGrid rectifiedGrid;

    public RectifiedGrid getRectifiedGrid() {
        return rectifiedGrid;
    }

    public void setRectifiedGrid(RectifiedGrid rectifiedGrid) {
        this.rectifiedGrid = rectifiedGrid;
    }

}

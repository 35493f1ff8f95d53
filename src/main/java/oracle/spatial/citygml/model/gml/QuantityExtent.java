/*
 * Keeps a value extent of quantities as a list of doubles, stored and returned as given.
 */
package oracle.spatial.citygml.model.gml;

import java.util.List;

/**
 * This class represents the GML object QuantityExtent.
 */
public class QuantityExtent extends ValueExtent {
    private List<Double> quantityExtentList;

    public List<Double> getQuantityExtentList() {
        return quantityExtentList;
    }

    public void setQuantityExtentList(List<Double> quantityExtentList) {
        this.quantityExtentList = quantityExtentList;
    }
}

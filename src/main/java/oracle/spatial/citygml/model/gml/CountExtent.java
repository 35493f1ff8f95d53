/*
 * Keeps a value extent of integer counts; the list is stored as given and returned unchanged by
 * the getter.
 */
package oracle.spatial.citygml.model.gml;

import java.util.List;

/**
 * This class represents the GML object CountExtent.
 */
public class CountExtent extends ValueExtent {
    private List<Integer> countExtentList;

    public List<Integer> getCountExtentList() {
        return countExtentList;
    }

    public void setCountExtentList(List<Integer> countExtentList) {
        this.countExtentList = countExtentList;
    }
}

/*
 * Holds an integer lookup table as a grid function; the table starts null and stays null until a
 * list is set.
 */
package oracle.spatial.citygml.model.gml;

import java.util.List;

/**
 * This class represents the GML object IndexMap.
 */
public class IndexMap extends GridFunction {
    private List<Integer> lookUpTable = null;

    public List<Integer> getLookUpTable() {
        return lookUpTable;
    }

    public void setLookUpTable(List<Integer> lookUpTable) {
        this.lookUpTable = lookUpTable;
    }
}

/*
 * Keeps a value extent of category strings as one list; the setter stores the caller's list as
 * given and the getter returns it.
 */
package oracle.spatial.citygml.model.gml;

import java.util.List;

/**
 * This class represents the GML object CategoryExtent.
 */
public class CategoryExtent extends ValueExtent {
    private List<String> categoryExtentList;

    public List<String> getCategoryExtentList() {
        return categoryExtentList;
    }

    public void setCategoryExtentList(List<String> categoryExtentList) {
        this.categoryExtentList = categoryExtentList;
    }
}

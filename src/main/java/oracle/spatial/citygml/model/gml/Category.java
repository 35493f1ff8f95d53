/*
 * Holds a category as a scalar value: a category string and the code space it comes from, each
 * stored and returned by plain accessors.
 */
package oracle.spatial.citygml.model.gml;

/**
 * This class represents the GML object Category.
 */
public class Category extends ScalarValue {
    private String category;
    private String codeSpace;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCodeSpace() {
        return codeSpace;
    }

    public void setCodeSpace(String codeSpace) {
        this.codeSpace = codeSpace;
    }
}

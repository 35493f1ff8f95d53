/*
 * Groups value objects into one composite value; a component can be any value object, including
 * another composite, so values can nest.
 */
package oracle.spatial.citygml.model.gml;

import java.util.List;

/**
 * This class represents the GML object CompositeValue.
 */
public class CompositeValue extends ValueObject {
    private List<ValueObject> valueComponents;

    public List<ValueObject> getValueComponents() {
        return valueComponents;
    }

    public void setValueComponents(List<ValueObject> valueComponents) {
        this.valueComponents = valueComponents;
    }
}

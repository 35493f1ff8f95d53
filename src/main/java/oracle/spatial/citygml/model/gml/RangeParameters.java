/*
 * Wraps the list of value objects used as range parameters; the list is passed through the
 * accessors unchanged.
 */
package oracle.spatial.citygml.model.gml;

import java.util.List;

/**
 * This class represents the GML object RangeParameters.
 */
public class RangeParameters {
    private List<ValueObject> parameters;

    public List<ValueObject> getParameters() {
        return parameters;
    }

    public void setParameters(List<ValueObject> parameters) {
        this.parameters = parameters;
    }
}

package oracle.spatial.citygml.model.gml;

/**
 * This class represents the GML object MappingRule, a coverage function given as text.
 */
public class MappingRule extends CoverageFunction {
    private String rule;

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}

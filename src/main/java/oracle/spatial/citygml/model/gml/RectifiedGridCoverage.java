/*
 * Assembles a rectified grid coverage from four parts: a bounding envelope geometry, a grid
 * domain, a list of range set values and a coverage function. Each part is stored as given, with
 * no checks between them.
 */
package oracle.spatial.citygml.model.gml;

import java.util.List;

import oracle.spatial.citygml.model.GMLObject;
import oracle.spatial.geometry.JGeometry;

/**
 * This class represents the GML object RectifiedGridCoverage.
 */

public class RectifiedGridCoverage extends GMLObject {
  
    private JGeometry envelope;
    private RectifiedGridDomain rectifiedGridDomain;
    private List<RangeSetType> rangeSetValues;
    private CoverageFunction coverageFunction;

    public JGeometry getEnvelope() {
      return this.envelope;
    }

    public void setEnvelope(JGeometry envelope)
    {
      this.envelope = envelope;
    }

    public RectifiedGridDomain getRectifiedGridDomain() {
        return rectifiedGridDomain;
    }

    public void setRectifiedGridDomain(RectifiedGridDomain rectifiedGridDomain)
    {
      this.rectifiedGridDomain = rectifiedGridDomain;
    }

    public List<RangeSetType> getRangeSetValues() {
        return rangeSetValues;
    }

    /**
     * Stores the list in rangeSetValues even though the method is named setRangeSet; callers read
     * it back through getRangeSetValues.
     */
    public void setRangeSet(List<RangeSetType> rangeSetValues)
    {
      this.rangeSetValues = rangeSetValues;
    }

    public CoverageFunction getCoverageFunction() {
        return coverageFunction;
    }

    public void setCoverageFunction(CoverageFunction coverageFunction)
    {
      this.coverageFunction = coverageFunction;
    }
}

/*
 * Checks how the relief writer lays out a grid coverage function: the GridFunction's order must
 * appear as an attribute of gml:sequenceRule, with the rule name as the element text. A raster
 * relief is built down to its GridFunction and written under a ReliefFeature root opened by hand.
 */
package oracle.spatial.citygml.impl.stax;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.junit.jupiter.api.Test;

import oracle.spatial.citygml.CityGMLWriterFactory;
import oracle.spatial.citygml.model.gml.GridFunction;
import oracle.spatial.citygml.model.gml.RectifiedGridCoverage;
import oracle.spatial.citygml.model.relief.Grid;
import oracle.spatial.citygml.model.relief.RasterRelief;
import oracle.spatial.citygml.model.relief.ReliefFactory;

class StAXCityGMLReliefWriterImplTest {

	@Test
	void gridFunctionOrderIsAnAttributeOfItsSequenceRule() throws Exception {
		GridFunction function = new GridFunction();
		function.setOrder("+x+y");
		function.setSequenceRuleName("Linear");
		RectifiedGridCoverage coverage = new RectifiedGridCoverage();
		coverage.setCoverageFunction(function);
		Grid grid = ReliefFactory.getInstance().createGrid();
		grid.setRectifiedGridCoverage(coverage);
		RasterRelief relief = ReliefFactory.getInstance().createRasterRelief();
		relief.setLoD(2);
		relief.setGrid(grid);

		StringWriter out = new StringWriter();
		XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
		xml.writeStartElement("dem", "ReliefFeature", "http://www.opengis.net/citygml/relief/2.0");
		xml.writeNamespace("gml", "http://www.opengis.net/gml");
		xml.writeNamespace("dem", "http://www.opengis.net/citygml/relief/2.0");
		CityGMLWriterFactory.getInstance().getReliefWriter(xml).writeReliefComponent(relief);
		xml.writeEndElement();
		xml.close();

		String document = out.toString();
		// The expected text includes the four spaces the writer emits between GridFunction and
		// sequenceRule, so a change in that whitespace also fails this test.
		assertTrue(document.contains("<gml:GridFunction>    <gml:sequenceRule order=\"+x+y\">Linear</gml:sequenceRule>"), document);
	}
}

/*
 * Serializes relief features as CityGML relief elements, qualified with the prefix and namespace
 * that the constructor sets. writeReliefFeature writes the feature's properties and level of
 * detail, then wraps each component in a reliefComponent element. writeReliefComponent picks the
 * element name from the component's runtime subtype, writes the shared properties and extent, and
 * hands the body to a subtype writer. The raster path goes through the rectified grid coverage
 * helpers, which switch the shared prefix and namespace fields to GML and then restore them. Most
 * helpers return without writing anything when given null, so absent parts produce no elements.
 */
package oracle.spatial.citygml.impl.stax;

import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import oracle.spatial.citygml.CityGMLReliefWriter;
import oracle.spatial.citygml.StAXCityGMLUtilities;
import oracle.spatial.citygml.model.core.AbstractRing;
import oracle.spatial.citygml.model.core.Exterior;
import oracle.spatial.citygml.model.core.LinearRing;
import oracle.spatial.citygml.model.core.Point;
import oracle.spatial.citygml.model.core.Polygon;
import oracle.spatial.citygml.model.core.Tin;
import oracle.spatial.citygml.model.gml.CoverageFunction;
import oracle.spatial.citygml.model.gml.File;
import oracle.spatial.citygml.model.gml.GridEnvelope;
import oracle.spatial.citygml.model.gml.GridFunction;
import oracle.spatial.citygml.model.gml.IndexMap;
import oracle.spatial.citygml.model.gml.MappingRule;
import oracle.spatial.citygml.model.gml.RangeParameters;
import oracle.spatial.citygml.model.gml.RangeSetType;
import oracle.spatial.citygml.model.gml.RectifiedGrid;
import oracle.spatial.citygml.model.gml.RectifiedGridCoverage;
import oracle.spatial.citygml.model.gml.RectifiedGridDomain;
import oracle.spatial.citygml.model.relief.BreaklineRelief;
import oracle.spatial.citygml.model.relief.Grid;
import oracle.spatial.citygml.model.relief.MassPointRelief;
import oracle.spatial.citygml.model.relief.RasterRelief;
import oracle.spatial.citygml.model.relief.ReliefComponent;
import oracle.spatial.citygml.model.relief.ReliefFeature;
import oracle.spatial.citygml.model.relief.TINRelief;
import oracle.spatial.geometry.JGeometry;

/**
 * StAX implementation of the CityGMLReliefWriter interface.
 */
public class StAXCityGMLReliefWriterImpl extends StAXCityGMLWriterImpl
		implements CityGMLReliefWriter {

	public StAXCityGMLReliefWriterImpl(XMLStreamWriter writer)
			throws XMLStreamException {
		// The inherited prefix and namespace fields are set after the superclass constructor runs,
		// and the elements this writer starts are qualified with them.
		super(writer);
		namespace = "http://www.opengis.net/citygml/relief/2.0";
		prefix = "dem";
	}

	/**
	 * Write to the CityGML output the specified ReliefFeature object
	 * 
	 * @param relief
	 *            The ReliefFeature object for serialization
	 * @throws XMLStreamException
	 */
	public void writeReliefFeature(ReliefFeature relief)
			throws XMLStreamException {
		if (relief == null)
			return;
		writeStartElement("ReliefFeature");
		writeCityObjectProperties(relief);
		// A negative LoD means no level is set, so the lod element is skipped; for example, -1
		// writes nothing and 2 writes <lod>2</lod>.
		if (relief.getLoD() >= 0) {
			writeStartElement("lod");
			writeInteger(relief.getLoD());
			writeEndElement();
		}
		List<ReliefComponent> reliefComponents = relief.getReliefComponents();
		if (reliefComponents != null) {
			for (ReliefComponent rf : reliefComponents) {
				// Null entries are skipped, so no empty reliefComponent wrapper is produced for
				// them.
				if (rf == null)
					continue;
				writeStartElement("reliefComponent");
				writeReliefComponent(rf);
				writeEndElement();// endElement for the reliefComponent
			}
		}
		writeEndElement();// ReliefFeature
	}

	/**
	 * Write to the CityGML output the specified ReliefComponent object
	 * 
	 * @param r
	 *            The ReliefComponent object for serialization
	 * @throws XMLStreamException
	 */
	public void writeReliefComponent(ReliefComponent r)
			throws XMLStreamException {
		if (r == null)
			return;
		String elementName = null;
		// The subtype checks here run in the same order as the dispatch below, so the element name
		// and the body written into it always come from the same branch.
		if (r instanceof BreaklineRelief)
			elementName = "BreaklineRelief";
		else if (r instanceof MassPointRelief)
			elementName = "MassPointRelief";
		else if (r instanceof RasterRelief)
			elementName = "RasterRelief";
		else if (r instanceof TINRelief)
			elementName = "TINRelief";

		writeStartElement(elementName);
		writeCityObjectProperties(r);
		if (r.getLoD() >= 0) {
			writeStartElement("lod");
			writeInteger(r.getLoD());
			writeEndElement();
		}

		// The extent geometry is wrapped in a Polygon by assemblePolygon before being written as
		// GML.
		if (r.getExtent() != null) {
			writeStartElement("extent");
			Polygon p = assemblePolygon(r.getExtent());
			writeGMLPolygon(p);
			writeEndElement(); // end of extent
		}

		if (r instanceof BreaklineRelief) {
			writeBreaklineRelief((BreaklineRelief) r);
		} else if (r instanceof MassPointRelief) {
			writeMassPointRelief((MassPointRelief) r);
		} else if (r instanceof RasterRelief) {
			writeRasterRasterRelief((RasterRelief) r);
		} else if (r instanceof TINRelief) {
			writeTINRelief((TINRelief) r);
		}

		writeEndElement();// reliefComponent_subtype
	}

	private void writeBreaklineRelief(BreaklineRelief b)
			throws XMLStreamException {
		if (b == null)
			return;
		// Each line set is written only if it is present, with ridgeOrValleyLines always placed
		// before breaklines.
		if (b.getRidgeOrValleyLines() != null) {
			writeStartElement("ridgeOrValleyLines");
			writeGMLMultiCurve(assembleMultiCurve(b.getRidgeOrValleyLines()));
			writeEndElement();
		}
		if (b.getBreaklines() != null) {
			writeStartElement("breaklines");
			writeGMLMultiCurve(assembleMultiCurve(b.getBreaklines()));
			writeEndElement();
		}
	}

	private void writeMassPointRelief(MassPointRelief m)
			throws XMLStreamException {
		if (m == null)
			return;

		// The reliefPoints wrapper is written for any non-null MassPointRelief, and its content is
		// left to writeMultiPoint.
		writeStartElement("reliefPoints");
		writeMultiPoint(m.getReliefPoints());
		writeEndElement();// reliefPoints
	}

	private void writeTINRelief(TINRelief t) throws XMLStreamException {
		if (t == null)
			return;

		// The tin wrapper is written even when the surface geometry is null, and in that case the
		// element is left empty.
		writeStartElement("tin");
		Tin tin = (Tin) t.getSurfaceGeometry();
		if (tin != null)
			writeTin(tin);
		writeEndElement();
	}

	private void writeRasterRasterRelief(RasterRelief r)
			throws XMLStreamException {
		if (r == null)
			return;

		// The grid wrapper is written even without a Grid, and in that case it stays empty.
		writeStartElement("grid");
		Grid g = r.getGrid();
		if (g != null) {
			writeRectifiedGridCoverage(g.getRectifiedGridCoverage());
		}
		writeEndElement();// grid
	}

	private void writeRectifiedGridCoverage(RectifiedGridCoverage rgc)
			throws XMLStreamException {
		if (rgc == null)
			return;

		// The coverage and all its parts are GML elements, written in the GML namespace.
		String reliefPrefix = prefix, reliefNamespace = namespace;
		// The relief prefix and namespace are saved first so they can be put back once the
		// coverage is closed.
		prefix = "gml";
		namespace = "http://www.opengis.net/gml";
		writeStartElement("RectifiedGridCoverage");

		// The children are written in GML coverage order: description, names, boundedBy, domain,
		// rangeSet and then coverageFunction.
		writeGMLDescriptionElement(rgc.getDescription());
		writeGMLNames(rgc.getName());
		writeGMLBoundedBy(rgc.getEnvelope());
		writeRectifiedGridDomain(rgc.getRectifiedGridDomain());
		writeRangeSet(rgc.getRangeSetValues());
		writeCoverageFunction(rgc.getCoverageFunction());

		writeEndElement(); // RectifiedGridCoverage
		// Restoring the relief prefix and namespace makes elements written after the grid use the
		// dem qualification again.
		prefix = reliefPrefix;
		namespace = reliefNamespace;
	}

	private void writeRectifiedGridDomain(RectifiedGridDomain rgd)
			throws XMLStreamException {
		if (rgd == null)
			return;

		writeStartElement("RectifiedGridDomain");
		writeRectifiedGrid(rgd.getRectifiedGrid());
		writeEndElement();// RectifiedGridDomain
	}

	private void writeRectifiedGrid(RectifiedGrid r) throws XMLStreamException {
		if (r == null)
			return;

		writeStartElement("RectifiedGrid");// gml:RectifiedGrid
		// Attributes must be written while the RectifiedGrid start tag is still open, so both
		// attribute writes come before any child element.
		writeAbstractGeometryAttributes(r);
		writeAttributeValue("dimension", Integer.toString(r.getDimension()));
		writeGMLDescriptionElement(r.getDescription());
		writeGMLNames(r.getName());
		writeLimits(r.getLimits());
		writeAxesNames(r.getAxisNames());
		writeOrigin(r.getOrigin());
		writeOffsetVectors(r.getOffsetVector());

		writeEndElement();// RectifiedGrid
	}

	private void writeLimits(GridEnvelope g) throws XMLStreamException {
		if (g == null)
			return;

		writeStartElement("limits"); // gml:limits
		writeGridEnvelope(g);
		writeEndElement();// limits
	}

	private void writeGridEnvelope(GridEnvelope g) throws XMLStreamException {
		// An envelope without high bounds is skipped entirely. listToString joins values with
		// spaces, so a low of [0, 0] and a high of [99, 49] become "0 0" and "99 49".
		if (g == null || g.getHigh() == null)
			return;
		writeStartElement("GridEnvelope"); // gml:GridEnvelope
		writeTextElement("low",
				StAXCityGMLUtilities.listToString(g.getLow(), " "));
		writeTextElement("high",
				StAXCityGMLUtilities.listToString(g.getHigh(), " "));
		writeEndElement(); // GridEnvelope
	}

	private void writeAxesNames(List<String> axesNames)
			throws XMLStreamException {
		if (axesNames == null)
			return;

		// Each name becomes its own axisName element, in list order.
		for (String s : axesNames) {
			writeTextElement("axisName", s);
		}
	}

	private void writeOrigin(Point o) throws XMLStreamException {
		if (o == null)
			return;

		writeStartElement("origin"); // gml:origin
		writeGMLPoint(o);
		writeEndElement();// end origin
	}

	private void writeOffsetVectors(List<String> offsets)
			throws XMLStreamException {
		if (offsets == null)
			return;

		// Each offset string is written unchanged as one offsetVector element, in list order.
		for (String s : offsets) {
			writeTextElement("offsetVector", s);
		}
	}

	private void writeRangeSet(List<RangeSetType> rangeSet)
			throws XMLStreamException {
		if (rangeSet == null)
			return;

		writeStartElement("rangeSet"); // gml:rangeSet
		// All entries go inside a single rangeSet element, in list order.
		for (int i = 0; i < rangeSet.size(); i++){
			writeRangeSetFile((File) rangeSet.get(i));
		}
		writeEndElement(); // rangeSet
	}

	private void writeRangeParameters(
			RangeParameters rangeParameters) {
		// range parameters are not serialized
	}

	private void writeRangeSetFile(File f) throws XMLStreamException {
		if (f == null)
			return;

		writeStartElement("File");
		writeRangeParameters(f.getRangeParameters());
		// The File children are written in a fixed order: fileName, fileStructure, mimeType, then
		// compression.
		writeTextElement("fileName", f.getFileName());
		writeTextElement("fileStructure", f.getFileStructure());
		writeTextElement("mimeType", f.getMimeType());
		writeTextElement("compression", f.getCompression());
		writeEndElement(); // File
	}

	private void writeCoverageFunction(CoverageFunction cf)
			throws XMLStreamException {
		if (cf == null)
			return;

		writeStartElement("coverageFunction"); // gml:coverageFunction
		String elementName = null;
		// A MappingRule is written as a text element directly under coverageFunction. Any other
		// function is treated as a GridFunction, and an IndexMap is the only kind that also gets a
		// lookUpTable.
		if (cf instanceof MappingRule) {
			elementName = "MappingRule";
			writeTextElement(elementName, ((MappingRule) cf).getRule());
		} else {
			if (cf instanceof IndexMap)
				elementName = "IndexMap";
			else
				elementName = "GridFunction";
			writeStartElement(elementName);
			// sequenceRule is written only when a rule name is set.
			if (((GridFunction) cf).getSequenceRuleName() != null) {
				writeStartElement("sequenceRule");
				// order is an unqualified attribute of sequenceRule, so it comes before the rule's text.
				writeAttributeValue(null, "order", ((GridFunction) cf).getOrder());
				writer.writeCharacters(((GridFunction) cf).getSequenceRuleName());
				writeEndElement();
			}
			// The lookup table is written as a single space-joined text element, for example [1,
			// 2, 3] becomes "1 2 3".
			if(cf instanceof IndexMap && ((IndexMap) cf).getLookUpTable() != null){
				writeTextElement
				("lookUpTable", StAXCityGMLUtilities.listToString(((IndexMap) cf).getLookUpTable(), 
						" "));
			}
			writeEndElement();
		}
		writeEndElement();// end coverageFunction
	}

	/**
	 * Builds a Polygon whose exterior ring is a LinearRing holding the given geometry. No interior
	 * rings are added, and a null input gives null.
	 */
	private Polygon assemblePolygon(JGeometry g) {
		if (g == null)
			return null;
		Polygon p = new Polygon();
		AbstractRing ring = new LinearRing();
		ring.setJGeometry(g);
		Exterior e = new Exterior();
		e.setRing(ring);
		p.setExterior(e);
		return p;
	}
}

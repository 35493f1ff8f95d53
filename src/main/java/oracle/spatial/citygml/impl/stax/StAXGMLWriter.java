package oracle.spatial.citygml.impl.stax;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import oracle.spatial.citygml.GMLWriter;
import oracle.spatial.citygml.StAXCityGMLUtilities;
import oracle.spatial.citygml.model.core.AbstractCurve;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.AbstractRing;
import oracle.spatial.citygml.model.core.AbstractSurface;
import oracle.spatial.citygml.model.core.CompositeCurve;
import oracle.spatial.citygml.model.core.CompositeSolid;
import oracle.spatial.citygml.model.core.CompositeSurface;
import oracle.spatial.citygml.model.core.Exterior;
import oracle.spatial.citygml.model.core.Interior;
import oracle.spatial.citygml.model.core.LineString;
import oracle.spatial.citygml.model.core.MultiCurve;
import oracle.spatial.citygml.model.core.MultiSolid;
import oracle.spatial.citygml.model.core.MultiSurface;
import oracle.spatial.citygml.model.core.Point;
import oracle.spatial.citygml.model.core.Polygon;
import oracle.spatial.citygml.model.core.Solid;
import oracle.spatial.citygml.model.core.SurfaceDescriptor;
import oracle.spatial.citygml.model.core.Tin;
import oracle.spatial.citygml.model.core.Triangle;
import oracle.spatial.citygml.model.core.TriangulatedSurface;
import oracle.spatial.geometry.JGeometry;

/**
 * The member lists returned by the model getters are cast to typed lists, which needs unchecked
 * casts.
 */
@SuppressWarnings("unchecked")
public class StAXGMLWriter extends StAXWriter implements GMLWriter {

	private long multiSurfacesNum = 0;

	private enum Position {
		pos, coord, posList, coordinates
	}

	/**
	 * Positions are written as posList unless setPositionToWrite changes this.
	 */
	private Position position = Position.posList;

	/**
	 * Constructor
	 *
	 * @param writer
	 *            XMLStreamWriter to be used.
	 * @throws XMLStreamException
	 */
	public StAXGMLWriter(XMLStreamWriter writer) throws XMLStreamException {
		super(writer);
		this.prefix = "gml";
		this.namespace = "http://www.opengis.net/gml";
	}

	/**
	 * Constructor
	 *
	 * @param writerName
	 *            name passed to the base writer.
	 * @param writer
	 *            XMLStreamWriter to be used.
	 * @throws XMLStreamException
	 */
	protected StAXGMLWriter(String writerName, XMLStreamWriter writer)
			throws XMLStreamException {
		super(writerName);
		// The named base constructor does not receive the stream writer, so it is assigned here
		// before any writing happens.
		this.writer = writer;
		this.prefix = "gml";
		this.namespace = "http://www.opengis.net/gml";
	}

	/**
	 * Sets the way of writing positions.
	 *
	 * @param position
	 *            The position enum describing the preferred location data
	 *            encoding for this writer.
	 */
	public void setPositionToWrite(Position position) {
		this.position = position;
	}

	/**
	 * Returns the position type
	 *
	 * @return The position enum describing the preferred location data encoding
	 *         for this writer.
	 */
	public Position getPositionToWrite() {
		return position;
	}

	/**
	 * Writes an ID attribute with the provided namespace prefix, namespace and
	 * value to the generated document.
	 *
	 * @param prefix
	 *            namespace prefix.
	 * @param namespace
	 *            namespace URI of the GML version.
	 * @param gmlid
	 *            value to be written.
	 */
	@Override
	public void writeGMLIDAttribute(final String prefix,
			final String namespace, final String gmlid) {
		// Nothing is written unless all three arguments are non-null.
		if (prefix != null && namespace != null && gmlid != null) {
			this.writeAttributeValue(namespace, "id", gmlid);
		}
	}

	/**
	 * Writes an ID attribute with the default namespace to the generated
	 * document.
	 *
	 * @param gmlid
	 *            value to be written.
	 */
	public void writeGMLIDAttribute(final String gmlid) {
		if (gmlid != null) {
			this.writeAttributeValue("http://www.opengis.net/gml", "id", gmlid);
		}
	}

	/**
	 * Writes a 'remoteSchema' attribute with the default namespace to the
	 * generated document.
	 *
	 * @param remoteSchema
	 *            location of the schema document.
	 */
	@Override
	public void writeGMLRemoteSchemaAttribute(final String remoteSchema) {
		if (remoteSchema != null) {
			this.writeAttributeValue("http://www.opengis.net/gml",
					"remoteSchema", remoteSchema);
		}
	}

	/**
	 * Writes a 'codeSpace' attribute with the default namespace to the
	 * generated document.
	 *
	 * @param codeSpace
	 *            code space value to be written.
	 */
	@Override
	public void writeGMLCodeSpaceAttribute(final String codeSpace) {
		if (codeSpace != null) {
			this.writeAttributeValue("http://www.opengis.net/gml", "codeSpace",
					codeSpace);
		}
	}

	/**
	 * Writes a description element with the default namespace prefix and
	 * namespace to the generated document.
	 *
	 * @param description
	 *            value to be written.
	 */
	@Override
	public void writeGMLDescriptionElement(final String description)
			throws XMLStreamException {
		if (description != null) {
			writeTextElement("gml", "http://www.opengis.net/gml",
					"description", description);
		}
	}

	/**
	 * Writes a name element with the default namespace prefix and namespace to
	 * the generated document.
	 *
	 * @param name
	 *            value to be written.
	 */
	@Override
	public void writeGMLNameElement(final String name) throws XMLStreamException {
		if (name != null) {
			writeTextElement("gml", "http://www.opengis.net/gml", "name", name);
		}
	}

	/**
	 * Writes an element with the given local name and text value to the
	 * generated document.
	 *
	 * @param name
	 *            local name of the element.
	 * @param value
	 *            text value to be written.
	 */
	public void writeGMLNameElement(String name, final String value)
			throws XMLStreamException {
		if (name != null && value != null) {
			// This element is written with its bare local name, not with the gml prefix and
			// namespace that the other writers use.
			writer.writeStartElement(name);
			writer.writeCharacters(value);
			writer.writeEndElement();
		}
	}

	/**
	 * Writes each entry of the list of names as a name element with the
	 * default namespace prefix and namespace to the generated document.
	 *
	 * @param names
	 *            names to be written.
	 */
	@Override
	public void writeGMLNames(String names) throws XMLStreamException {
		if (names != null) {
			// The names string is split into a list, and each entry is written as its own gml:name
			// element.
			for (String name : StAXCityGMLUtilities.stringToList(names)) {
				writeCityModelName(name);
			}
		}
	}

	private void writeCityModelName(String name) throws XMLStreamException {
		if (name != null) {
			writeTextElement("gml", "http://www.opengis.net/gml", "name", name);
		}
	}

	/**
	 * Writes a boundedBy element with the provided namespace prefix, namespace
	 * and value to the generated document.
	 *
	 * @param envelope
	 *            value to be written.
	 */
	@Override
	public void writeGMLBoundedBy(JGeometry envelope) throws XMLStreamException {
		if (envelope != null) {
			writer.writeStartElement("gml", "boundedBy",
					"http://www.opengis.net/gml");
			writer.writeCharacters("\n");
			writeGMLEnvelopeGeometry(envelope);
			writer.writeEndElement();
		}
	}

	/**
	 * Writes an Envelope geometry element with the provided namespace prefix,
	 * namespace and value to the generated document.
	 *
	 * @param envelope
	 *            JGeometry value to be written.
	 */
	@Override
	public void writeGMLEnvelopeGeometry(JGeometry envelope)
			throws XMLStreamException {
		if (envelope == null) {
			System.out.println("Error. Empty envelope.");
			return;
		}

		// Write Envelope element
		writer.writeStartElement("gml", "Envelope",
				"http://www.opengis.net/gml");
		writer.writeCharacters("\n");
		// Both corner writers receive the same full ordinate array, and each one picks its own
		// half of it.
		writeGMLLowerCornerElement(envelope.getOrdinatesArray());
		writer.writeCharacters("\n");
		writeGMLUpperCornerElement(envelope.getOrdinatesArray());
		writer.writeCharacters("\n");
		writer.writeEndElement();
	}

	/**
	 * Writes a lowerCorner element with the provided namespace prefix,
	 * namespace and value to the generated document.
	 *
	 * @param lowerCornerArray
	 *            double array value (first two components of the lower corner)
	 *            to be written.
	 */
	@Override
	public void writeGMLLowerCornerElement(double[] lowerCornerArray)
			throws XMLStreamException {

		String lowerCorner = "";
		int boundaryLimit = 2;
		if (lowerCornerArray.length != 4) {
			System.out
					.println("Warning. The envelope does not contain four ordinates. CityGML establishes that the envelope is a 2D rectangle of interpretation 3.");
			// The first half of the ordinate array is taken as the lower corner. Four ordinates
			// give indices 0 and 1 (minX, minY); six ordinates give indices 0 to 2 (a 3D corner).
			boundaryLimit = lowerCornerArray.length / 2;
		}

		for (int i = 0; i < boundaryLimit; i++) {
			lowerCorner += Double.toString(lowerCornerArray[i]) + " ";
		}

		// Remove last whitespace character from lowerCorner variable.
		lowerCorner = lowerCorner.substring(0, lowerCorner.length() - 1);

		// Write lowerCorner element
		writer.writeStartElement("gml", "lowerCorner",
				"http://www.opengis.net/gml");
		writer.writeCharacters(lowerCorner);
		writer.writeEndElement();
	}

	/**
	 * Writes a upperCorner element with the provided namespace prefix,
	 * namespace and value to the generated document.
	 *
	 * @param upperCornerArray
	 *            double array value (last two components of the upper corner) to
	 *            be written.
	 */
	@Override
	public void writeGMLUpperCornerElement(double[] upperCornerArray)
			throws XMLStreamException {
		String upperCorner = "";
		int boundaryLimit = 4;
		if (upperCornerArray.length != 4) {
			System.out
					.println("Warning. The envelope does not contain four ordinates. CityGML establishes that the envelope is a 2D rectangle of interpretation 3.");
			boundaryLimit = upperCornerArray.length;
		}

		// With the usual four ordinates {minX, minY, maxX, maxY}, boundaryLimit is 4 and indices 2
		// and 3 are written, so maxX and maxY end up here. With six ordinates, indices 3 to 5 are
		// written, which is the second half of the array.
		for (int i = boundaryLimit / 2; i < boundaryLimit; i++) {
			upperCorner += Double.toString(upperCornerArray[i]) + " ";
		}

		// Remove last whitespace character from upperCorner variable.
		upperCorner = upperCorner.substring(0, upperCorner.length() - 1);

		// Write upperCorner element
		writer.writeStartElement("gml", "upperCorner",
				"http://www.opengis.net/gml");
		writer.writeCharacters(upperCorner);
		writer.writeEndElement();
	}

	/**
	 * Writes a pos element with the provided namespace prefix, namespace and
	 * value to the generated document.
	 *
	 * @param value
	 *            value to be written.
	 */
	@Override
	public void writeGMLPosElement(double[] value) throws XMLStreamException {
		if (value != null) {
			writer.writeStartElement("gml", "pos", "http://www.opengis.net/gml");
			writeDoubleArray(value);
			writer.writeEndElement();
		}
	}

	/**
	 * Writes a coord element with the provided namespace prefix, namespace and
	 * value to the generated document.
	 *
	 * @param value
	 *            values to be written in a <gml:coord>.
	 */
	@Override
	public void writeGMLCoordElement(double[] value) throws XMLStreamException {
		// Only x and y components and x, y and z components are allowed.
		if (value.length == 3 || value.length == 2) {
			writer.writeStartElement("gml", "coord",
					"http://www.opengis.net/gml");
			writeTextElement("gml", "http://www.opengis.net/gml", "X",
					Double.toString(value[0]));
			writeTextElement("gml", "http://www.opengis.net/gml", "Y",
					Double.toString(value[1]));
			if (value.length == 3) {
				writeTextElement("gml", "http://www.opengis.net/gml", "Z",
						Double.toString(value[2]));
			}
			writer.writeEndElement();
		}
	}

	/**
	 * Writes a posList element with the provided namespace prefix, namespace
	 * and value to the generated document.
	 *
	 * @param value
	 *            value to be written.
	 */
	@Override
	public void writeGMLPosListElement(double[] value) throws XMLStreamException {
		if (value != null) {
			writer.writeStartElement("gml", "posList",
					"http://www.opengis.net/gml");
			writeDoubleArray(value);
			writer.writeEndElement();
		}
	}

	/**
	 * Writes a coordinates element with the provided namespace prefix,
	 * namespace and value to the generated document.
	 *
	 * @param value
	 *            value to be written.
	 */
	@Override
	public void writeGMLCoordinatesElement(double[] value)
			throws XMLStreamException {
		if (value != null) {
			writer.writeStartElement("gml", "coordinates",
					"http://www.opengis.net/gml");
			writeDoubleArray(value);
			writer.writeEndElement();
		}
	}

	/**
	 * Writes a timePosition element with the provided namespace prefix,
	 * namespace and creationDate string to the generated document.
	 *
	 * @param creationDate
	 *            value to be written.
	 */
	@Override
	public void writeGMLTimePositionElement(String creationDate)
			throws XMLStreamException {
		if (creationDate != null) {
			writeTextElement("gml", "http://www.opengis.net/gml",
					"timePosition", creationDate);
		}
	}

	/**
	 * Writes a Solid element with the provided namespace prefix, namespace and
	 * Solid to the generated document. Consider that at the moment only one
	 * exterior surface will be supported.
	 *
	 * @param solid
	 *            Solid element to be written with its components.
	 */
	@Override
	public void writeGMLSolid(final Solid solid) throws XMLStreamException {
		if (solid != null) {
			writer.writeStartElement("gml", "Solid",
					"http://www.opengis.net/gml");
			writeAbstractGeometryAttributes(solid);
			writer.writeCharacters("\n");
			// Only the exterior surface is written, and getExteriorSurface() must return a
			// non-null descriptor.
			final AbstractSurface exteriorSurface = solid.getExteriorSurface()
					.getSurface();
			if (exteriorSurface == null) {
				writer.writeEndElement();
				return;
			}

			writer.writeStartElement("gml", "exterior",
					"http://www.opengis.net/gml");
			writer.writeCharacters("\n");
			writeGMLSurface(exteriorSurface);
			writer.writeEndElement();
			writer.writeCharacters("\n");
			writer.writeEndElement();
			writer.writeCharacters("\n");
		}
	}

	@Override
	public void writeGMLCompositeSolid(final CompositeSolid compositeSolid)
			throws XMLStreamException {

		if (compositeSolid == null) {
			return;
		}

		final List<Solid> solidMembers = compositeSolid
				.getSolidMembers();

		writer.writeStartElement("gml", "CompositeSolid",
				"http://www.opengis.net/gml");
		writeAbstractGeometryAttributes(compositeSolid);

		if (solidMembers != null) {
			// Write solid members.
			for (Solid solid : solidMembers) {
				if (solid != null) {
					writer.writeStartElement("gml", "solidMember",
							"http://www.opengis.net/gml");
					if (solid instanceof Solid && !(solid instanceof CompositeSolid)) {
						writeGMLSolid(solid);
					} else if (solid instanceof CompositeSolid) {
						writeGMLCompositeSolid((CompositeSolid) solid);
					}
					writer.writeEndElement();
				}
			}
		}
		writer.writeEndElement();
	}

	/**
	 * Writes a MultiSurface with the provided namespace prefix, namespace and
	 * Surface elements to the generated document.
	 *
	 * @param multiSurface
	 *            MultiSurface element to be written.
	 */
	@Override
	public void writeGMLMultiSurface(final MultiSurface multiSurface)
			throws XMLStreamException {

		// A null multiSurface is reported and nothing is written.
		if (multiSurface == null) {
			System.out.println("Warning. Tried to write a null multisurface.");
			return;
		}

		final List<SurfaceDescriptor> surfaceMembers = multiSurface
				.getSurfaceMembers();

		// Write multiSurfaceElement
		writer.writeStartElement("gml", "MultiSurface",
				"http://www.opengis.net/gml");
		writeAbstractGeometryAttributes(multiSurface);

		if (surfaceMembers != null) {
			// Write surface members.
			for (SurfaceDescriptor surfaceDescriptor : surfaceMembers) {
				if (surfaceDescriptor != null) {
					writer.writeStartElement("gml", "surfaceMember",
							"http://www.opengis.net/gml");
					// A descriptor with a null surface still produces a surfaceMember element, but
					// one with no content.
					writeGMLSurface(surfaceDescriptor.getSurface());
					writer.writeEndElement();
				}
			}
		}

		writer.writeEndElement();
	}

	/**
	 * Writes a MultiCurve with the provided namespace prefix, namespace and
	 * curves to the generated document.
	 *
	 * @param multiCurve
	 *            MultiCurve element to be written.
	 */
	@Override
	public void writeGMLMultiCurve(final MultiCurve multiCurve)
			throws XMLStreamException {

		// multiCurves that are null are not written.
		if (multiCurve == null) {
			return;
		}

		final List<AbstractCurve> curves = multiCurve
				.getCurveMembers();

		// Write MultiCurve element
		writer.writeStartElement("gml", "MultiCurve",
				"http://www.opengis.net/gml");
		writeAbstractGeometryAttributes(multiCurve);

		if (curves != null) {
			// Write curve members.
			for (AbstractCurve curve : curves) {
				if (curve != null) {
					// A curve without a JGeometry is only reported on the console, and its member
					// is still written.
					if (curve.getJGeometry() == null) {
						System.out
								.println("Warning. Writing an Curve with no JGeometry.");
					}

					writer.writeStartElement("gml", "curveMember",
							"http://www.opengis.net/gml");
					// Curve types other than CompositeCurve and LineString produce an empty
					// curveMember.
					if (curve instanceof CompositeCurve) {
						writeGMLCompositeCurve((CompositeCurve) curve);
					} else if (curve instanceof LineString) {
						writeGMLLineString((LineString) curve);
					}
					writer.writeEndElement();
				}
			}
		}

		writer.writeEndElement();
	}

	/**
	 * Writes a MultiSolid with the provided namespace prefix, namespace and
	 * solids to the generated document.
	 *
	 * @param multiSolid
	 *            MultiSolid element to be written.
	 */
	@Override
	public void writeGMLMultiSolid(final MultiSolid multiSolid)
			throws XMLStreamException {

		// multiSolids that are null are not written.
		if (multiSolid == null) {
			return;
		}

		final List<Solid> solidMembers = multiSolid
				.getSolidMembers();

		// Write MultiSolid element
		writer.writeStartElement("gml", "MultiSolid",
				"http://www.opengis.net/gml");
		writeAbstractGeometryAttributes(multiSolid);

		if (solidMembers != null) {
			// Write solid members.
			for (Solid solid : solidMembers) {
				if (solid != null) {
					writer.writeStartElement("gml", "solidMember",
							"http://www.opengis.net/gml");
					if (solid instanceof Solid && !(solid instanceof CompositeSolid)) {
						writeGMLSolid(solid);
					} else if (solid instanceof CompositeSolid) {
						writeGMLCompositeSolid((CompositeSolid) solid);
					}
					writer.writeEndElement();
				}
			}
		}

		writer.writeEndElement();
	}

	/**
	 * Writes a Surface element with the provided namespace prefix, namespace
	 * and Surface to the generated document.
	 *
	 * @param surface
	 *            Surface element to be written with its patches.
	 */
	@Override
	public void writeGMLSurface(final AbstractSurface surface)
			throws XMLStreamException {
		if (surface == null) {
			return;
		}

		// Check the type of surface to find the correct writer.
		if (surface instanceof CompositeSurface) {
			writeCompositeSurface((CompositeSurface) surface);
		} else if (surface instanceof Polygon) {
			writeGMLPolygon((Polygon) surface);
		} else if (surface instanceof TriangulatedSurface) {
			writeGMLTriangulatedSurface((TriangulatedSurface) surface);
		}
	}

	/**
	 * Writes a CompositeSurface element with the provided namespace prefix,
	 * namespace and surface members to the generated document. If there aren't
	 * any surface members, nothing is written out.
	 *
	 * @param surface
	 *            Surface element to be written with its patches.
	 */
	private void writeCompositeSurface(CompositeSurface surface)
			throws XMLStreamException {
		if (surface == null) {
			return;
		}

		// Get the surface members to be written.
		final List<SurfaceDescriptor> surfaceMembers = surface
				.getSurfaceMembers();

		// A null member list writes nothing at all, but an empty list still writes an empty
		// CompositeSurface.
		if (surfaceMembers == null) {
			// If there are no surface members, we will not write anything
			// out.
			return;
		}

		// Write surface start tag.
		writer.writeStartElement("gml", "CompositeSurface",
				"http://www.opengis.net/gml");
		writeAbstractGeometryAttributes(surface);
		writer.writeCharacters("\n");

		// Write surface members.
		for (SurfaceDescriptor surfaceDescriptor : surfaceMembers) {
			if (surfaceDescriptor != null) {
				// Members whose descriptor holds no surface are dropped entirely by
				// writeGMLSurfaceMember. writeGMLMultiSurface behaves differently and writes an
				// empty surfaceMember instead.
				writeGMLSurfaceMember(surfaceDescriptor);
			}
		}

		// Write surface end tag.
		writer.writeEndElement();
		writer.writeCharacters("\n");
	}

	/**
	 * Writes a SurfaceMember element with its contained surface to the
	 * generated document. If there is no surface, nothing is written out.
	 *
	 * @param sd
	 *            SurfaceDescriptor the surface to be written.
	 */
	@Override
	public void writeGMLSurfaceMember(SurfaceDescriptor sd)
			throws XMLStreamException {

		if (sd == null) {
			return;
		}
		final AbstractSurface surface = sd.getSurface();

		if (surface != null) {
			writer.writeStartElement("gml", "surfaceMember",
					"http://www.opengis.net/gml");
			writer.writeCharacters("\n");
			writeGMLSurface(surface);
			writer.writeEndElement();
			writer.writeCharacters("\n");
		}
	}

	/**
	 * Writes a polygon to the document. Any Interior surfaces will also be
	 * added to the document. If interior surfaces are null, they will not be
	 * written in the document.
	 *
	 * @param polygon
	 *            Polygon to be written.
	 */
	@Override
	public void writeGMLPolygon(final Polygon polygon)
			throws XMLStreamException {
		if (polygon == null) {
			return;
		}
		// The leading spaces and newlines only indent the output and carry no content.
		writer.writeCharacters("    ");
		writer.writeStartElement("gml", "Polygon", "http://www.opengis.net/gml");
		writeAbstractGeometryAttributes(polygon);
		writer.writeCharacters("\n");

		// The exterior must be written before any interior, because GML orders the rings that way
		// inside a Polygon.
		writeGMLExterior(polygon.getExterior());

		// Interior surfaces are only written if available.
		final List<Interior> interior = polygon.getInterior();
		if (interior != null) {
			// Null entries in the interior list are skipped by writeGMLInterior.
			for (Interior i : interior) {
				writeGMLInterior(i);
			}
		}

		writer.writeEndElement();
		writer.writeCharacters("\n");
	}

	/**
	 * Writes an Exterior element to the generated document. An exterior
	 * contains a GML ring.
	 *
	 * @param exterior
	 *            Exterior element to be written.
	 */
	@Override
	public void writeGMLExterior(Exterior exterior) throws XMLStreamException {
		if (exterior == null) {
			return;
		}

		writer.writeCharacters("    ");
		writer.writeStartElement("gml", "exterior",
				"http://www.opengis.net/gml");
		writer.writeCharacters("\n");

		writeGMLRing(exterior.getRing());

		writer.writeEndElement();
		writer.writeCharacters("\n");
	}

	/**
	 * Writes an Interior element to the generated document. An interior
	 * contains a GML ring.
	 *
	 * @param interior
	 *            Interior element to be written.
	 */
	@Override
	public void writeGMLInterior(Interior interior) throws XMLStreamException {
		if (interior == null) {
			return;
		}
		writer.writeStartElement("gml", "interior",
				"http://www.opengis.net/gml");
		writeGMLRing(interior.getRing());
		writer.writeEndElement();
		writer.writeCharacters("\n");
	}

	/**
	 * Writes a GML Ring to the generated document.
	 *
	 * @param ring
	 *            Ring to be written.
	 */
	@Override
	public void writeGMLRing(AbstractRing ring) throws XMLStreamException {
		if (ring == null) {
			return;
		}

		writer.writeCharacters("    ");
		// Every ring is written as a LinearRing, whatever its concrete AbstractRing type. A ring
		// without a JGeometry produces an empty LinearRing.
		writer.writeStartElement("gml", "LinearRing",
				"http://www.opengis.net/gml");
		writeAbstractGeometryAttributes(ring);
		writer.writeCharacters("\n");

		final JGeometry jGeo = ring.getJGeometry();

		if (jGeo != null) {
			writePosElements(jGeo.getOrdinatesArray());
		}

		writer.writeEndElement();
		writer.writeCharacters("\n");
	}

	/**
	 * Writes a GML LineString to the generated document.
	 *
	 * @param lineString
	 *            LineString to be written.
	 */
	@Override
	public void writeGMLLineString(LineString lineString)
			throws XMLStreamException {
		if (lineString == null) {
			return;
		}
		writer.writeStartElement("gml", "LineString",
				"http://www.opengis.net/gml");
		writeAbstractGeometryAttributes(lineString);
		// The line string must carry a JGeometry, because there is no null check here, unlike the
		// one in writeGMLRing.
		writePosElements(lineString.getJGeometry().getOrdinatesArray());
		writer.writeEndElement();
		writer.writeCharacters("\n");
	}

	@Override
	public void writeGMLCompositeCurve(final CompositeCurve compositeCurve)
			throws XMLStreamException {
		if (compositeCurve == null) {
			return;
		}

		writer.writeStartElement("gml", "CompositeCurve",
				"http://www.opengis.net/gml");
		writeAbstractGeometryAttributes(compositeCurve);

		// Write curve members.
		final List<AbstractCurve> curves = compositeCurve
				.getCurveMembers();

		if (curves != null) {
			for (AbstractCurve curve : curves) {
				if (curve != null) {
					writer.writeStartElement("gml", "curveMember",
							"http://www.opengis.net/gml");
					// Nested composite curves are written recursively, one curveMember per entry.
					if (curve instanceof CompositeCurve) {
						writeGMLCompositeCurve((CompositeCurve) curve);
					} else if (curve instanceof LineString) {
						writeGMLLineString((LineString) curve);
					}
					writer.writeEndElement();
				}
			}
		}

		writer.writeEndElement();
	}

	/**
	 * Writes a GML Point to the generated document.
	 *
	 * @param point
	 *            Point to be written.
	 */
	@Override
	public void writeGMLPoint(Point point) throws XMLStreamException {
		if (point == null) {
			return;
		}

		writer.writeStartElement("gml", "Point", "http://www.opengis.net/gml");
		writeAbstractGeometryAttributes(point);
		writePosElements(point.getCoordinates());
		writer.writeEndElement();
	}

	/**
	 * Writes a GML Triangle with its exterior to the generated document.
	 *
	 * @param triangle
	 *            Triangle element to be written.
	 */
	@Override
	public void writeGMLTriangle(Triangle triangle) throws XMLStreamException {
		if (triangle == null) {
			return;
		}
		// Triangles carry no geometry attributes, only their exterior ring.
		writer.writeStartElement("gml", "Triangle",
				"http://www.opengis.net/gml");
		writeGMLExterior(triangle.getExterior());
		writer.writeEndElement();
	}

	/**
	 * Writes out a GML TriangulatedElement to the generated document. We can
	 * support Tin, and TriangulatedSurface elements.
	 *
	 * @param triangulated
	 *            TriangulatedSurface element to be written.
	 */
	@Override
	public void writeGMLTriangulatedSurface(TriangulatedSurface triangulated)
			throws XMLStreamException {
		if (triangulated == null) {
			return;
		}

		if (triangulated instanceof Tin) {
			writeTin((Tin) triangulated);
		} else if (triangulated instanceof TriangulatedSurface) {
			writeTriangulatedSurface(triangulated);
		}
	}

	/**
	 * Writes the trianglePatches of a TriangulatedSurface.
	 *
	 * @param trianglePatches
	 *            list of triangles.
	 * @throws XMLStreamException
	 */
	protected void writeGMLTrianglePatches(List<Triangle> trianglePatches)
			throws XMLStreamException {
		// A null list writes nothing, while an empty list writes an empty trianglePatches element.
		if (trianglePatches != null) {
			writer.writeStartElement("gml", "trianglePatches",
					"http://www.opengis.net/gml");
			for (Triangle t : trianglePatches) {
				if (t != null) {
					writeGMLTriangle(t);
				}
			}
			writeEndElement();
		}
	}

	/**
	 * Writes out the GML for the TriangulatedSurface.
	 *
	 * @param geometry
	 *            TriangulatedSurface element to be written.
	 */
	private void writeTriangulatedSurface(TriangulatedSurface geometry)
			throws XMLStreamException {
		if (geometry == null) {
			return;
		}
		writer.writeStartElement("gml", "TriangulatedSurface",
				"http://www.opengis.net/gml");
		writeAbstractGeometryAttributes(geometry);
		writer.writeCharacters("\n");
		writeGMLTrianglePatches(geometry.getPatches());
		writer.writeEndElement();
		writer.writeCharacters("\n");
	}

	/**
	 * Writes out a GML Tin to the generated document.
	 *
	 * @param tin
	 *            Tin element to be written.
	 */
	public void writeTin(Tin tin) throws XMLStreamException {
		if (tin == null) {
			return;
		}
		writer.writeStartElement("gml", "Tin", "http://www.opengis.net/gml");
		writeAbstractGeometryAttributes(tin);
		writer.writeCharacters("\n");
		writeGMLTrianglePatches(tin.getPatches());

		writer.writeCharacters("\n");
		// The Tin children are written in the sequence GML requires for a Tin: trianglePatches,
		// stopLines, breakLines, maxLength and then controlPoint. Reordering these calls produces
		// a document that does not follow the schema.
		writeTinStopBreakLines(tin.getStopLines(), true);
		writer.writeCharacters("\n");
		writeTinStopBreakLines(tin.getBreakLines(), false);
		// maxLength is written every time, even when the Tin has no stop or break lines.
		writeTextElement("gml", "http://www.opengis.net/gml", "maxLength",
				Double.toString(tin.getMaxLength()));
		writeTinControlPoints(tin.getControlPoints());

		writer.writeEndElement();
		writer.writeCharacters("\n");
	}

	/**
	 * Writes out the GML stopLines and breakLines of a Tin.
	 *
	 * @param geodesics
	 *            JGeometry to be converted into a LineString.
	 * @param isStopLines
	 *            true to write stopLines elements, false for breakLines.
	 */
	private void writeTinStopBreakLines(JGeometry geodesics, boolean isStopLines)
			throws XMLStreamException {
		if (geodesics == null) {
			return;
		}

		final Object[] ordinatesOfElements = geodesics
				.getOrdinatesOfElements();
		double[] element = null;

		// Each element of the geometry becomes its own stopLines or breakLines element, wrapping
		// one LineString.
		for (int i = 0; i < ordinatesOfElements.length; i++) {
			writer.writeStartElement("gml",
					(isStopLines ? "stopLines" : "breakLines"),
					"http://www.opengis.net/gml");
			final LineString lineString = new LineString();
			element = (double[]) ordinatesOfElements[i];
			// Each element's ordinates are read as 3D triples with SRID 0, so six doubles make a
			// two-vertex line. Two-dimensional input would be regrouped wrongly.
			lineString
					.setJGeometry(JGeometry.createLinearLineString(element, 3, 0));
			writeGMLLineString(lineString);
			writer.writeEndElement();
			writer.writeCharacters("\n");
		}
	}

	/**
	 * Writes out the GML controlPoint of a Tin.
	 *
	 * @param controlPoints
	 *            JGeometry control points to be converted into a list of
	 *            coordinates.
	 * @throws XMLStreamException
	 */
	private void writeTinControlPoints(final JGeometry controlPoints)
			throws XMLStreamException {

		if (controlPoints == null) {
			return;
		}

		// The coordinates of all control points are joined into one flat array and written as a
		// single position element. For example, two 3D points give six numbers in one posList.
		final JGeometry[] points = controlPoints.getElements();
		final List<Double> coords = new ArrayList<>();
		// Get the coords of the point to write.
		for (final JGeometry point : points) {
			for (int i = 0; i < point.getPoint().length; i++) {
				coords.add(point.getPoint()[i]);
			}
		}

		writer.writeStartElement("gml", "controlPoint",
				"http://www.opengis.net/gml");
		writer.writeCharacters("\n");
		// An empty control point geometry still writes a controlPoint element. writePosElements
		// skips the empty array, so the element has no position inside.
		writePosElements(StAXCityGMLUtilities.asDoubleArray(coords));
		writer.writeCharacters("\n");
		writer.writeEndElement();
		writer.writeCharacters("\n");
	}

	/**
	 * Write a point in pos|coord|posList|coordinates format
	 *
	 * @param point
	 *            The point to be written in the specified format.
	 */
	public void writePoint(JGeometry point) throws XMLStreamException {
		if (point == null) {
			return;
		}

		// The point's coordinates are copied from getPoint into an array and written through the
		// current position setting, without any geometry attributes.
		final List<Double> coords = new ArrayList<>();
		// Get the coords of the point to write.
		for (int i = 0; i < point.getPoint().length; i++) {
			coords.add(point.getPoint()[i]);
		}

		// Write the point.
		writer.writeStartElement("gml", "Point", "http://www.opengis.net/gml");
		writer.writeCharacters("\n");
		writePosElements(StAXCityGMLUtilities.asDoubleArray(coords));
		writer.writeCharacters("\n");
		writer.writeEndElement();
		writer.writeCharacters("\n");
	}

	/**
	 * Writes a MultiPoint object to a GML:MultiPoint/{pos|coord|posList}.
	 *
	 * @param multiPoint
	 *            the JGeometry multipoint to be written.
	 */
	public void writeMultiPoint(JGeometry multiPoint) throws XMLStreamException {
		// Geometries that are not multipoints are ignored, and nothing is written for them.
		if (multiPoint == null || !multiPoint.isMultiPoint()) {
			return;
		}

		writer.writeStartElement("gml", "MultiPoint",
				"http://www.opengis.net/gml");

		for (JGeometry point : multiPoint.getElements()) {
			// Each point is wrapped in its own pointMember holding a complete gml:Point.
			writer.writeStartElement("gml", "pointMember",
					"http://www.opengis.net/gml");
			writePoint(point);
			writeEndElement();
		}

		writeEndElement();
	}

	/**
	 * Writes out the GML for an AbstractGeometry.
	 *
	 * @param geometry
	 *            AbstractGeometry to be written.
	 */
	@Override
	public void writeGMLGeometry(AbstractGeometry geometry)
			throws XMLStreamException {
		if (geometry == null) {
			return;
		}

		// The first matching type test wins, so a class that matches several branches is written
		// by the earliest one. Types that are not listed write nothing.
		if (geometry instanceof CompositeCurve) {
			writeGMLCompositeCurve((CompositeCurve) geometry);
		} else if (geometry instanceof CompositeSurface) {
			// CompositeSurface is routed through writeGMLSurface, which dispatches on the concrete
			// surface type.
			writeGMLSurface((AbstractSurface) geometry);
		} else if (geometry instanceof MultiSurface) {
			writeGMLMultiSurface((MultiSurface) geometry);
		} else if (geometry instanceof CompositeSolid) {
			writeGMLCompositeSolid((CompositeSolid) geometry);
		} else if (geometry instanceof MultiSolid) {
			writeGMLMultiSolid((MultiSolid) geometry);
		} else if (geometry instanceof LineString) {
			writeGMLLineString((LineString) geometry);
		} else if (geometry instanceof AbstractRing) {
			writeGMLRing((AbstractRing) geometry);
		} else if (geometry instanceof Solid) {
			writeGMLSolid((Solid) geometry);
		} else if (geometry instanceof Polygon) {
			writeGMLPolygon((Polygon) geometry);
		} else if (geometry instanceof Point) {
			writeGMLPoint((Point) geometry);
		} else if (geometry instanceof TriangulatedSurface
				|| geometry instanceof Tin) {
			writeGMLTriangulatedSurface((TriangulatedSurface) geometry);
		}
	}

	public void writeAbstractGeometryAttributes(AbstractGeometry geometry) {
		if (geometry != null) {
			this.writeAttributeValue("http://www.opengis.net/gml", "id",
					geometry.getGmlid());
			this.writeAttributeValue("http://www.opengis.net/gml", "srsName",
					geometry.getSrsName());
			this.writeAttributeValue("http://www.w3.org/1999/xlink", "href",
					geometry.getXlinkRef());

			// srsDimension is only written when it is set, and it is converted from Integer to its
			// decimal text.
			final Integer d = geometry.getSrsDimension();
			if (d != null) {
				this.writeAttributeValue("http://www.opengis.net/gml",
						"srsDimension", Integer.toString(d.intValue()));
			}

			this.writeAttributeValue("http://www.opengis.net/gml",
					"axisLabels", geometry.getAxisLabels());

			this.writeAttributeValue("http://www.opengis.net/gml",
					"uomLabels", geometry.getUomLabels());
		}
	}

	/***************** AUXILIARY METHODS ****************/

	/**
	 * Writes out a list of pos|coord|posList|coordinates elements. Depending
	 * on the value of the position property, the matching element will be
	 * written.
	 *
	 * @param value
	 *            ordinates to be written.
	 * @throws XMLStreamException
	 */
	private void writePosElements(double[] value) throws XMLStreamException {

		if (value == null || value.length == 0) {
			return;
		}

		// The whole ordinate array goes into one element, whatever its dimension. For example, a
		// ring of four 3D vertices becomes twelve numbers in a single pos, posList or coordinates
		// element.
		switch (position) {
		case pos:
			writeGMLPosElement(value);
			break;
		// A coord is only produced for exactly two or three ordinates, so with this setting any
		// array holding more than one point writes nothing.
		case coord:
			writeGMLCoordElement(value);
			break;
		case posList:
			writeGMLPosListElement(value);
			break;
		case coordinates:
			writeGMLCoordinatesElement(value);
			break;
		default:
			break;
		}
	}

	public void writeLODXTerrainIntersection(JGeometry lodXTerrainIntersection,
			String lodXTerrainIntersectionElementPrefix,
			String lodXTerrainIntersectionElementLocalName,
			String lodXTerrainIntersectionElementNamespace)
			throws XMLStreamException {
		// All four arguments are required; if any of them is null, nothing is written.
		if (lodXTerrainIntersection == null
				|| lodXTerrainIntersectionElementPrefix == null
				|| lodXTerrainIntersectionElementLocalName == null
				|| lodXTerrainIntersectionElementNamespace == null) {
			return;
		}

		// Geometries with circular arcs are wrapped whole as a single CompositeCurve member, and
		// all others get one LineString member per element.
		final MultiCurve lodCurve;
		if (lodXTerrainIntersection.hasCircularArcs()) {
			lodCurve = new MultiCurve();
			AbstractCurve curve = new CompositeCurve();
			curve.setJGeometry(lodXTerrainIntersection);
			lodCurve.addCurveMember(curve);
		} else {
			lodCurve = assembleMultiCurve(lodXTerrainIntersection);
		}
		// The srsDimension of the wrapper is taken from the JGeometry's dimension count.
		lodCurve.setSrsDimension(lodXTerrainIntersection.getDimensions());

		writer.writeCharacters("    ");
		writer.writeStartElement(lodXTerrainIntersectionElementPrefix,
				lodXTerrainIntersectionElementLocalName,
				lodXTerrainIntersectionElementNamespace);
		writeGMLMultiCurve(lodCurve);
		writeEndElement();
		writer.writeCharacters("\n");
	}

	/**
	 * Each line of the multi line geometry becomes one LineString curve member.
	 */
	protected MultiCurve assembleMultiCurve(JGeometry g) {
		MultiCurve mc = new MultiCurve();
		for (JGeometry line : g.getElements()) {
			LineString ls = new LineString();
			ls.setJGeometry(line);
			mc.addCurveMember(ls);
		}
		return mc;
	}

	protected void writeLODXMultiSurface(MultiSurface multiSurface,
			String elementPrefix, String elementLocalName,
			String elementNamespace) throws XMLStreamException {
		// Only the geometry and the local name are checked here; the prefix and namespace are
		// passed to the stream writer as given.
		if (multiSurface == null || elementLocalName == null) {
			return;
		}

		writer.writeCharacters("    ");
		writer.writeStartElement(elementPrefix, elementLocalName,
				elementNamespace);
		writeGMLMultiSurface(multiSurface);
		writeEndElement();
		writer.writeCharacters("\n");
	}
}

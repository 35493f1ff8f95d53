package oracle.spatial.citygml.impl.stax;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import oracle.spatial.citygml.GML3g;
import oracle.spatial.citygml.GMLReader;
import oracle.spatial.citygml.StAXCityGMLUtilities;
import oracle.spatial.citygml.StAXXLinkReader;
import oracle.spatial.citygml.model.core.AbstractCurve;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.AbstractRing;
import oracle.spatial.citygml.model.core.AbstractSurface;
import oracle.spatial.citygml.model.core.CompositeCurve;
import oracle.spatial.citygml.model.core.CompositeSolid;
import oracle.spatial.citygml.model.core.CompositeSurface;
import oracle.spatial.citygml.model.core.Exterior;
import oracle.spatial.citygml.model.core.Interior;
import oracle.spatial.citygml.model.core.JGeometryConstructor;
import oracle.spatial.citygml.model.core.LineString;
import oracle.spatial.citygml.model.core.LinearRing;
import oracle.spatial.citygml.model.core.MultiCurve;
import oracle.spatial.citygml.model.core.MultiSolid;
import oracle.spatial.citygml.model.core.MultiSurface;
import oracle.spatial.citygml.model.core.Point;
import oracle.spatial.citygml.model.core.Polygon;
import oracle.spatial.citygml.model.core.Solid;
import oracle.spatial.citygml.model.core.Surface;
import oracle.spatial.citygml.model.core.SurfaceDescriptor;
import oracle.spatial.citygml.model.core.Tin;
import oracle.spatial.citygml.model.core.Triangle;
import oracle.spatial.citygml.model.core.TriangulatedSurface;
import oracle.spatial.geometry.JGeometry;

/**
 * A class that extends the base reader class adding methods to read GML XMl
 * instances.
 */
public class StAXGMLReader extends StAXReader implements GMLReader {

	protected StAXXLinkReader xLinkReader = null;
	protected GML3g geometryReader = null;

	/**
	 * When false, checkNeededValidation neither queues nor builds JGeometries for flagged
	 * geometries.
	 */
	private boolean validate = true;
	private AbstractGeometry parentGeometry = null;
	
	/**
	 * Limit on the total number of vertices indexed over the reader's lifetime, compared against
	 * currentVertices in addPolygonToMap.
	 */
	private long maximumVertices = 1000000;
	private long currentVertices = 0;
	
	/**
	 * Holds root geometries with xlinks whose JGeometry construction was deferred by
	 * checkNeededValidation.
	 */
	ArrayList <AbstractGeometry> abstractGeometries;
	HashMap <AbstractGeometry, AbstractGeometry> xlinksMap;
	
	private long polyNumber = 0;
	
	/**
	 * Constructor
	 * 
	 * @param reader
	 *            XMLStreamReader to be used.
	 */
	protected StAXGMLReader(XMLStreamReader reader) {
		// The xlink reader and the GML3g reader wrap the same XMLStreamReader. Advancing the
		// cursor through any of them moves it for all.
		super(reader);
		this.xLinkReader = new StAXXLinkReader(reader);
		this.geometryReader = GML3g.getInstance(reader);
		abstractGeometries = new ArrayList <AbstractGeometry> ();
		xlinksMap = new HashMap <AbstractGeometry, AbstractGeometry> ();
	}
	
	/**
	 * Constructor
	 * 
	 * @param reader
	 *            XMLStreamReader to be used.
	 * @param validate
	 *            whether geometries needing validation are validated.
	 */
	protected StAXGMLReader(XMLStreamReader reader, boolean validate) {
		super(reader);
		this.xLinkReader = new StAXXLinkReader(reader);
		this.geometryReader = GML3g.getInstance(reader);
		abstractGeometries = new ArrayList <AbstractGeometry> ();
		xlinksMap = new HashMap <AbstractGeometry, AbstractGeometry> ();
		this.validate=validate;
	}

	/**
	 * @return the Maximum number of vertices allowed for a particular
	 *         AbstractGeometry (Polygon).
	 */
	protected long getMaximumVertices() {
		return maximumVertices;
	}

	/**
	 * @param maximumVertices: the Maximum number of vertices allowed for a particular
	 *         AbstractGeometry (Polygon).
	 */
	public void setMaximumVertices(long maximumVertices) {
		this.maximumVertices = maximumVertices;
	}

	/**
	 * @return the Current number of vertices read for the polygon.
	 */
	protected long getCurrentVertices() {
		return currentVertices;
	}
	
	/**
	 * @return true if the current number of vertices is equals or larger than
	 * the maximum allowed in the polygon.
	 */
	protected boolean maximumVerticesReached(){
		// Uses >= while addPolygonToMap accepts totals up to and including the limit. At exactly
		// the maximum a polygon can still be added, yet this reports true.
		return (currentVertices>=maximumVertices);
	}
	
	/**
	 * @return the hashtable representing the index of GML ids for XLinks.
	 */
	public HashMap <AbstractGeometry, AbstractGeometry> getXlinksHashtable() {
		return xlinksMap;
	}

	/**
	 * @return the xLinkReader
	 */
	protected StAXXLinkReader getxLinkReader() {
		return xLinkReader;
	}

	/**
	 * @param xLinkReader
	 *            the xLinkReader to set
	 */
	protected void setxLinkReader(StAXXLinkReader xLinkReader) {
		this.xLinkReader = xLinkReader;
	}

	/**
	 * @return the geometryReader
	 */
	protected GML3g getGeometryReader() {
		return geometryReader;
	}

	/**
	 * @param geometryReader
	 *            the geometryReader to set
	 */
	protected void setGeometryReader(GML3g geometryReader) {
		this.geometryReader = geometryReader;
	}

	/**
	 * Retrieves the value of the gml:id attribute for the current element.
	 * 
	 * @return A String with the value of the gml:id attribute.
	 */
	@Override
	public String readGMLIDAttribute() {
		return readAttributeValue("http://www.opengis.net/gml", "id");
	}

	/**
	 * Retrieves the value of the gml:remoteSchema attribute for the current
	 * element.
	 * 
	 * @return A String with the value of the gml:remoteSchema attribute.
	 */
	@Override
	public String readGMLRemoteSchemaAttribute() {
		return readAttributeValue("http://www.opengis.net/gml", "remoteSchema");
	}

	/**
	 * Retrieves the value of the codeSpace attriute for the current element.
	 * 
	 * @return A String with the value of the codeSpace attribute.
	 */
	@Override
	public String readGMLCodeSpaceAttribute() {
		return readAttributeValue(null, "codeSpace");
	}

	/**
	 * Reads the text of the gml:description element at the current position.
	 * 
	 * @return A String with the description.
	 * @throws XMLStreamException if there is an error while parsing the stream.
	 */
	@Override
	public String readGMLDescriptionElement() throws XMLStreamException {
		return readTextElement("http://www.opengis.net/gml", "description");
	}

	@Override
	public List<String> readGMLNames() throws XMLStreamException {

		// Returns null rather than an empty list when the current element is not a name element.
		List<String> names = null;
		String name = null;

		if (reader.isStartElement()) {
			do {
				name = readGMLNameElement();
				if (name != null) {
					if (names == null)
						names = new Vector<String>();
					names.add(name);
				}
			} while (reader.isStartElement() && name != null);

		}
		return names;

	}

	@Override
	public String readGMLNameElement() throws XMLStreamException {

		String name = null;
		// The gml namespace must match exactly; the local part is compared case-sensitively.
		QName actualName = reader.getName();
		if (actualName.getNamespaceURI().equals("http://www.opengis.net/gml")) {
			String localPart = actualName.getLocalPart();
			if (localPart.equals("name")
					|| localPart
							.equals("coordinateOperationName")
					|| localPart
							.equals("csName")
					|| localPart
							.equals("datumName")
					|| localPart
							.equals("ellipsoidName")
					|| localPart
							.equals("groupName")
					|| localPart
							.equals("meridianName")
					|| localPart
							.equals("methodName")
					|| localPart
							.equals("parameterName")
					|| localPart
							.equals("srsName")) {
				name = readTextElement("http://www.opengis.net/gml", localPart);
			}

		}
		// For an unrecognized element the cursor is not moved and null is returned.
		return name;

	}

	@Override
	public JGeometry readGMLBoundedBy() throws XMLStreamException {
		JGeometry jGeometry = null;

		if (reader.isStartElement()
				&& reader.getLocalName().equals(
						"boundedBy")) {
			// A boundedBy whose namespace URI contains "BUILDING" in any case is skipped entirely.
			// It returns null and leaves the cursor on the boundedBy start tag.
			if(!(reader.getNamespaceURI()!=null &&
					reader.getNamespaceURI().toUpperCase().contains("BUILDING")))
			{
				// Reading under boundedBy element
				reader.next();
	
				// Getting the name of the geometry under boundedBy element:
				QName name = reader.getName();
	
				if (name.getLocalPart().equals(
						"Envelope")
						|| name.getLocalPart().equals(
								"EnvelopeWithTimePeriod")) {
	
					reader.next();
					jGeometry = retrieveGMLEnvelopeGeometry();
	
					if (name.getLocalPart().equals(
							"EnvelopeWithTimePeriod")
							&& reader.getName().getLocalPart()
									.equals("timePosition")) {
						// EnvelopeWithTimePeriod carries two timePosition elements after the
						// corners, so both are consumed to reach the end of the envelope.
						readGMLTimePositionElement();
						readGMLTimePositionElement();
					}
					reader.next();
				} else if (name.getLocalPart().equals(
						"Null"))
					readTextElement("http://www.opengis.net/gml",
							"Null");
	
				// Steps past the closing boundedBy so the caller resumes at the next sibling.
				reader.next();
			}
		}

		return jGeometry;

	}

	@Override
	public JGeometry retrieveGMLEnvelopeGeometry() throws XMLStreamException {
		JGeometry jGeometry = null;
		// Retrieve corners.

		double[] ordinatesArray = null;

		if (reader.getLocalName().equals(
				"lowerCorner")) {
			// Lower and upper corners are joined into one ordinate array. For example, lower (1,
			// 2) and upper (3, 4) give {1, 2, 3, 4}, which is used as the rectangle's two corner
			// points.
			ordinatesArray = StAXCityGMLUtilities.concatenateArrays(
					readGMLLowerCornerElement(), readGMLUpperCornerElement());
		} else if (reader.getName().getLocalPart()
				.equals("coord")) {

			// Two consecutive gml:coord elements supply the lower and upper corners, in that
			// order.
			ordinatesArray = StAXCityGMLUtilities.concatenateArrays(
					readGMLCoordElement(), readGMLCoordElement());
		} else if (reader.getName().getLocalPart()
				.equals("pos")) {
			StAXCityGMLUtilities.printMapElements(readAttributeValues());
			double[] lowerCorner = readGMLPosElement();
			StAXCityGMLUtilities.printMapElements(readAttributeValues());
			ordinatesArray = StAXCityGMLUtilities.concatenateArrays(
					lowerCorner, readGMLPosElement());
		} else if (reader.getName().getLocalPart()
				.equals("coordinates")) {
			StAXCityGMLUtilities.printMapElements(readAttributeValues());
			// A single gml:coordinates element holds both corners, so no concatenation is needed.
			ordinatesArray = readGMLCoordinatesElement();
		}

		// Returns null when the first child is none of lowerCorner, coord, pos or coordinates.
		// The rectangle takes the corners' dimension, so 3D corners give a 3D polygon, and SRID 0
		// like the other geometries read.
		if (ordinatesArray != null)
			jGeometry = new JGeometry(ordinatesArray.length / 2 * 1000 + JGeometry.GTYPE_POLYGON, 0,
					ELEM_INFO_RECTANGLE_POLYGON, ordinatesArray);

		return jGeometry;
	}
	

	@Override
	public double[] readGMLLowerCornerElement() throws XMLStreamException {
		return readDoubleArray(null,
				"lowerCorner");
	}

	@Override
	public double[] readGMLUpperCornerElement() throws XMLStreamException {
		return readDoubleArray(null,
				"upperCorner");
	}

	@Override
	public double[] readGMLPosElement() throws XMLStreamException {
		return readDoubleArray(null, "pos");
	}
	
	@Override
	public double[] readGMLCoordElement() throws XMLStreamException {
		double[] ordinates = null;

		if (reader.getLocalName().equals("coord")) {
			reader.next();
			// The array always has three slots. Without a Z child the third stays 0.0, so X=5, Y=6
			// gives {5, 6, 0}. Line strings built from coord elements therefore get three
			// ordinates per point.
			ordinates = new double[3];
			ordinates[0] = readDouble();
			ordinates[1] = readDouble();
			if(reader.getLocalName().equalsIgnoreCase(
					"Z"))
			ordinates[2] = readDouble();
			reader.next();
		}
		return ordinates;
	}

	@Override
	public double[] readGMLPosListElement() throws XMLStreamException {
		double[] ordinates = null;
		if(reader.getLocalName().equalsIgnoreCase(
				"posList")){
			ordinates = readDoubleArray();
		}
		return ordinates;
	}


	@Override
	public double[] readGMLCoordinatesElement() throws XMLStreamException {
		return readDoubleArray(null,
				"coordinates");
	}


	@Override
	public String readGMLTimePositionElement() throws XMLStreamException {
		return readTextElement(null, "timePosition");
	}


	/**
	 * Reads a gml:MultiSolid instance from the current cursor's tag.

	 * @return MultiSolid
	 * @throws XMLStreamException if there is an error while parsing the stream.
	 */
	@Override
	public MultiSolid readGMLMultiSolid() throws XMLStreamException {
		MultiSolid multiSolid = null;

		// Checking that I'm reading the expected element.
		if (reader.getLocalName().equalsIgnoreCase(
				"MultiSolid")) {
			// Initializing MultiSolid instance and consuming its attributes and
			// parsing it.
			multiSolid = new MultiSolid();
			setParentGeometry(multiSolid);
			readAbstractGeometryAttributes(multiSolid);
			
			// Reading gml:solidMembers
			boolean byMembers = false;
			reader.next();
			if (reader.getLocalName().equalsIgnoreCase(
					"solidMembers")) {
				byMembers = true;
				// Reading under gml:solidMembers!
				reader.next();
			}

			// Reading gml:solidMember (which is a repeated element inside
			// gml:MultiSolid).
			while (reader.getLocalName().equalsIgnoreCase(
					"solidMember")
					|| reader.getLocalName().equalsIgnoreCase(
							"CompositeSolid")
					|| reader.getLocalName().equalsIgnoreCase(
							"Solid")) {
				boolean byMember = false;
				if (reader.getLocalName().equalsIgnoreCase(
						"solidMember")) {
					byMember = true;
					reader.next();
				}

				// Reading for CompositeSolid elements.
				if (reader.getLocalName().equalsIgnoreCase(
						"CompositeSolid")) {

					CompositeSolid compositeSolid = readGMLCompositeSolid();
					multiSolid.addSolidMember(compositeSolid);

				}
				// Reading for Solid elements.
				else if (reader.getLocalName().equalsIgnoreCase(
						"Solid")) {
					Solid solid = readGMLSolid();
					multiSolid.addSolidMember(solid);

				}
				// Steps past the closing solidMember tag only if one was opened.
				if (byMember)
					reader.next();
			}
			if (byMembers)
				reader.next();
			// Moves past the closing MultiSolid tag.
			reader.next();
		}
		// Runs even when the element was not a MultiSolid. Both calls accept null and do nothing
		// with it.
		resetCheckParentGeometry(multiSolid);
		addGeometryToMap(multiSolid);
		
		return multiSolid;
	}

	/**
	 * Reads a gml:CompositeSolid instance from the current cursor's tag.
	 * 
	 * @return CompositeSolid instance.
	 * @throws XMLStreamException
	 *             if there is an error while parsing the stream.
	 */
	@Override
	public CompositeSolid readGMLCompositeSolid() throws XMLStreamException {
		CompositeSolid compositeSolid = null;

		// Checking that I'm reading the expected element.
		if (reader.getLocalName().equalsIgnoreCase(
				"CompositeSolid")) {
			// Initializing CompositeSolid instance and consuming its attributes
			// and parsing it.
			compositeSolid = new CompositeSolid();
			setParentGeometry(compositeSolid);
			compositeSolid.setComposite(true);
			readAbstractGeometryAttributes(compositeSolid);

			// Reading under gml:CompositeSolid!
			reader.next();
			// Stays null if the CompositeSolid has no solidMember children, and null is what gets
			// stored.
			List solidMembers = null;
			// Reading gml:solidMember (a repeated element inside
			// gml:compositeSolid).
			while (reader.getLocalName().equalsIgnoreCase(
					"solidMember")) {

				// Creating the list to fill in the CompositeSolid instance.
				if (solidMembers == null) {
					solidMembers = new ArrayList<>();
				}

				// Reading under the solid member element.
				reader.next();

				// Reading for Solid elements.
				if (reader.getLocalName().equalsIgnoreCase(
						"Solid")) {
					Solid solid = readGMLSolid();
					solidMembers.add(solid);
				}
				// Reading for compositeSolid elements (COMPOSITION).
				else if (reader.getLocalName().equalsIgnoreCase(
						"CompositeSolid")) {
					// Nested composites recurse. Their setParentGeometry call is ignored, so
					// validation still waits for the outer root.
					CompositeSolid compositeMember = readGMLCompositeSolid();
					solidMembers.add(compositeMember);
				}
				reader.next();
			}

			compositeSolid.setSolidMembers(solidMembers);
			// Reading outside the CompositeSolid element.
			reader.next();
			resetCheckParentGeometry(compositeSolid);
		}

		return compositeSolid;
	}

	/**
	 * Reads a gml:Solid instance from the current cursor.
	 * 
	 * @return Solid read.
	 * 
	 * @throws XMLStreamException
	 *             If there is an error while parsing the stream.
	 */
	@Override
	public Solid readGMLSolid() throws XMLStreamException {

		Solid solid = null;

		// Checking that I'm reading the expected element.
		if (reader.getLocalName().equalsIgnoreCase(
				"Solid")) {

			solid = new Solid();
			setParentGeometry(solid);
			readAbstractGeometryAttributes(solid);

			// Reading under Solid.
			reader.next();

			solid.setSolid(true);

			// Getting mandatory exterior surface.
			solid.setExteriorSurface(readGMLExteriorSurface());
			// The solid's xlink flag comes only from its exterior surface; interiors do not change
			// it.
			solid.setXlinks(solid.getExteriorSurface()
					.hasXlinks());

			// Getting optional interior list.
			while (reader.getLocalName().equalsIgnoreCase(
					"interior"))
				solid.addInteriorSurface(readGMLInteriorSurface());
			

			// Validation happens before the cursor leaves the Solid element and before the solid
			// is indexed.
			resetCheckParentGeometry(solid);
			
			// Reading ouside Solid element.
			if (reader.getLocalName().equalsIgnoreCase(
					"Solid"))
				reader.next();
			
			addGeometryToMap(solid);

		}
		return solid;
	}

	/**
	 * Reads a gml:MultiSurface instance from the current cursor's tag.
	 * 
	 * @return MultiSurface acquired.
	 * 
	 * @throws XMLStreamException
	 *             If there is an error while parsing the stream.
	 */
	@Override
	public MultiSurface readGMLMultiSurface() throws XMLStreamException {
		MultiSurface multiSurface = null;
		// Checking that I'm reading the expected element.
		if (reader.getLocalName().equalsIgnoreCase(
				"MultiSurface")) {

			multiSurface = new MultiSurface();
			setParentGeometry(multiSurface);
			readAbstractGeometryAttributes(multiSurface);
			
			boolean byMembers = false;
			reader.next();
			if (reader.getLocalName().equalsIgnoreCase(
					"surfaceMembers")) {
				byMembers = true;
				// Reading under gml:surfaceMembers!
				reader.next();
			}

			while (reader.getLocalName().equalsIgnoreCase(
					"surfaceMember")
					|| reader.getLocalName().equalsIgnoreCase(
							"CompositeSurface")
					|| reader.getLocalName().equalsIgnoreCase(
							"Polygon")
					|| reader.getLocalName().equalsIgnoreCase(
							"Surface")
					|| reader.getLocalName().equalsIgnoreCase(
							"OrientableSurface")) {

				boolean byMember = false;
				// A new descriptor is added for every member, even one holding only an href and no
				// inline surface.
				SurfaceDescriptor sdMember = new SurfaceDescriptor();
				
			// Reading for SurfaceMember elements.
				if (reader.getLocalName()
						.equalsIgnoreCase("surfaceMember")) {
					byMember=true;
					readXlinkRef(sdMember);
					// An href on any member marks both the descriptor and the whole MultiSurface.
					// checkNeededValidation then defers construction until the references can be
					// resolved.
					if(sdMember.getXlinkRef()!=null){
						multiSurface.setXlinks(true);
						sdMember.setXlinks(true);
					}
					reader.next();
				}
				
			if (reader.getLocalName().equalsIgnoreCase(
						"Polygon")) {

					Polygon polygon = readGMLPolygon();
					sdMember.setSurface(polygon);
			}
			if (reader.getLocalName().equalsIgnoreCase(
					"Surface") || reader.getLocalName().equalsIgnoreCase("CompositeSurface")) {

				AbstractSurface surface = readGMLSurface();
				sdMember.setSurface(surface);
		}
			if (reader.getLocalName().equalsIgnoreCase(
					"OrientableSurface"))
				skipElement();
			multiSurface.addSurfaceMember(sdMember);
			if(byMember)
				reader.next();

		}
			if(byMembers)
				reader.next();

			// Steps past the closing MultiSurface tag only if the cursor is on it.
			if (reader.getLocalName().equalsIgnoreCase(
					"MultiSurface"))
				reader.next();
			
			resetCheckParentGeometry(multiSurface);
			addGeometryToMap(multiSurface);
			
			return multiSurface;
		}
		
		return multiSurface;
}

	/**
	 * Reads a gml:MultiCurve instance from the current cursor.
	 * 
	 * @return MultiCurve read.
	 * 
	 * @throws XMLStreamException
	 *             If there is an error while parsing the stream.
	 */
	@Override
	public MultiCurve readGMLMultiCurve() throws XMLStreamException {

		MultiCurve multiCurve = null;

		// Checking that I'm reading the expected element.
		if (reader.getLocalName().equalsIgnoreCase(
				"MultiCurve")) {

			// Initializing MultiCurve instance and consuming its gml:id
			// attribute.
			String gmlId = readGMLIDAttribute();
			multiCurve = new MultiCurve();
			multiCurve.setGmlid(gmlId);

			boolean byMembers = false;
			// Reading under gml:MultiCurve!
			reader.next();
			if (reader.getLocalName().equalsIgnoreCase(
					"curveMembers")) {
				byMembers = true;
				// Reading under gml:curveMembers!
				reader.next();
			}

			while (reader.getLocalName().equalsIgnoreCase(
					"curveMember")
					|| reader.getLocalName().equalsIgnoreCase(
							"CompositeCurve")
					|| reader.getLocalName().equalsIgnoreCase(
							"Curve")
					|| reader.getLocalName().equalsIgnoreCase(
							"LineString")
					|| reader.getLocalName().equalsIgnoreCase(
							"OrientableCurve")) {

				boolean byMember = false;
				// Reading for CurveMember elements.
				if (reader.getLocalName()
						.equalsIgnoreCase("curveMember")){
					byMember=true;
					reader.next();
				}

				if(reader.getLocalName().equalsIgnoreCase(
						"CompositeCurve")){
					CompositeCurve compositeCurve = readGMLCompositeCurve();
					multiCurve.addCurveMember(compositeCurve);
				} else if(reader.getLocalName().equalsIgnoreCase(
						"LineString")){
					LineString lineString = readGMLLineString();
					multiCurve.addCurveMember(lineString);
				} else if(reader.getLocalName().equalsIgnoreCase(
						"Curve") || reader.getLocalName().equalsIgnoreCase(
						"OrientableCurve")){
					skipElement();
				}
				// Steps past the closing curveMember tag only if one was opened.
				if(byMember)
					reader.next();

			}
			if(byMembers)
				reader.next();
			// Steps past the closing MultiCurve tag only if the cursor is on it.
			if (reader.getLocalName().equalsIgnoreCase(
					"MultiCurve"))
				reader.next();
			
		}
		addGeometryToMap(multiCurve);
		return multiCurve;

	}

	// HELPER METHODS

	/**
	 * Reads a SurfaceDescriptor instance from the current cursor.
	 * 
	 * @return SurfaceDescriptor
	 * 
	 * @throws XMLStreamException
	 *             If there is an error while parsing the stream.
	 */
	protected SurfaceDescriptor readGMLExteriorSurface() throws XMLStreamException {
		
		SurfaceDescriptor surfaceDescriptor = null;
		if (reader.getLocalName().equalsIgnoreCase(
				"exterior")) {
			surfaceDescriptor = new SurfaceDescriptor();

			// Setting the xlink value for the surface descriptor if present in
			// the XML document.
			readXlinkRef(surfaceDescriptor);
			if(surfaceDescriptor.getXlinkRef()!=null)
				surfaceDescriptor.setXlinks(true);

			// Reading inside the Exterior element.
			reader.next();

			// Reading and assigning the abstract surface.
			AbstractSurface abstractSurface = readGMLSurface();
			surfaceDescriptor.setSurface(abstractSurface);
			// When no surface is inline, for example an href-only exterior, the descriptor keeps
			// just its xlink reference.
			if(abstractSurface!= null)
			surfaceDescriptor.setXlinks(surfaceDescriptor.getXlinkRef()!=null || abstractSurface.hasXlinks());

			// Reading exterior
			if (reader.getLocalName().equalsIgnoreCase(
					"exterior"))
				reader.next();
		}

		return surfaceDescriptor;
	}

	/**
	 * Reads a SurfaceDescriptor instance from the current cursor.
	 * 
	 * @return SurfaceDescriptor
	 * 
	 * @throws XMLStreamException
	 *             If there is an error while parsing the stream.
	 */
	protected SurfaceDescriptor readGMLInteriorSurface() throws XMLStreamException {
		SurfaceDescriptor surfaceDescriptor = null;
		if (reader.getLocalName().equalsIgnoreCase(
				"interior")) {
			// Getting current cursor
			reader.next();
			surfaceDescriptor = new SurfaceDescriptor();
			AbstractSurface abstractSurface = readGMLSurface();
			surfaceDescriptor.setSurface(abstractSurface);
			// Reading ouside interior tag.
			reader.next();

		}
		return surfaceDescriptor;
	}

	/**
	 * Reads a gml:CompositeSurface, gml:Surface or gml:Polygon from the
	 * current position.
	 * 
	 * @return AbstractSurface read, or null if none of them is found.
	 * @throws XMLStreamException
	 *             If there is an error while parsing the stream.
	 */
	@Override
	public AbstractSurface readGMLSurface() throws XMLStreamException {
		AbstractSurface abstractSurface = null;
		
		// checking for a gml:compositeGeometry or gml:surface.
		if (reader.getLocalName().equalsIgnoreCase(
				"CompositeSurface")) {

			// Only CompositeSurface takes part in root tracking here. Plain Surface and Polygon
			// leave the root unchanged.
			CompositeSurface compositeSurface = new CompositeSurface();

			setParentGeometry(compositeSurface);
			
			// Populating the first elements (gml:id) into the coposite surface.
			readAbstractGeometryAttributes(compositeSurface);

			reader.next();

			compositeSurface.setComposite(true);

			// Iterating over the surfaceMembers and populating the
			// composite surface instance.
			while (reader.getLocalName().equalsIgnoreCase(
					"surfaceMember")) {

				// Reading surface member.
				SurfaceDescriptor surfaceMember = readGMLSurfaceMember();
				// Adding the recent surface member read to the composite
				// surface.
				if (surfaceMember != null){
					// Any member given by href marks the composite as having xlinks, which defers
					// its validation.
					if(surfaceMember.getXlinkRef()!=null){
						compositeSurface.setXlinks(true);
					}
					compositeSurface.addSurfaceMember(surfaceMember);					
				}
			}

			abstractSurface = compositeSurface;
			if (reader.getLocalName().equalsIgnoreCase(
					"CompositeSurface"))
				reader.next();
			resetCheckParentGeometry(compositeSurface);
			addSurfaceToMap(compositeSurface);
		}

		else if (reader.getLocalName().equalsIgnoreCase(
						"Surface")) {
			Surface surface = new Surface();

			// Populating the first elements (gml:id) into the surface.
			readAbstractGeometryAttributes(surface);

			reader.next();
			if (reader.getLocalName().equalsIgnoreCase(
					"trianglePatches")) {
				// Setting Surface fields into the surface instace.
				surface.setPatches(readGMLTrianglePatches());
			}
		
		// Per addSurfaceToMap, a plain Surface is not indexed.
		addSurfaceToMap(surface);
			
			// Assigning the surface to the current geometry.
			abstractSurface = surface;
			reader.next();
		}

		else if (reader.getLocalName().equalsIgnoreCase(
						"Polygon")) {
			abstractSurface = readGMLPolygon();
		}
		return abstractSurface;
	}

	

	/*
	 * Gets a surface Descriptor instance from the current gml:surfaceMember
	 * element.
	 * 
	 * @return An instance of SurfaceDescriptor with the corresponding data
	 * fetched from the stream.
	 * 
	 * @throws XMLStreamException If there is an error while parsing the
	 * stream.
	 */
	@Override
	public SurfaceDescriptor readGMLSurfaceMember() throws XMLStreamException {
		SurfaceDescriptor surfaceMember = null;
		if (reader.getLocalName()
				.equalsIgnoreCase("surfaceMember")) {
			surfaceMember = new SurfaceDescriptor();

			// Setting the possible xlink in the SurfaceDescriptor (if the
			// gml:emement is empty).
			readXlinkRef(surfaceMember);
			if(surfaceMember.getXlinkRef()!=null){
				surfaceMember.setXlinks(true);
			}

			reader.next();

			// From the relationship, only gml:Polygons are required
			if (reader.getLocalName().equalsIgnoreCase(
					"Polygon")) {
				Polygon polygon = readGMLPolygon();
				surfaceMember.setSurface(polygon);
			}

			// Reading outside surface member element.
			if (reader.getLocalName()
					.equalsIgnoreCase("surfaceMember"))
				reader.next();

		}
		return surfaceMember;
	}

	/**
	 * Reads a gml:Polygon instance from the current cursor.
	 * 
	 * @return Polygon read.
	 * 
	 * @throws XMLStreamException
	 *             If there is an error while parsing the stream.
	 */
	@Override
	public Polygon readGMLPolygon() throws XMLStreamException {
		// Building the polygon from the current position of the cursor.
		Polygon polygon = null;
		if (reader.getLocalName().equalsIgnoreCase(
				"Polygon")) {
						
			
			try {
				polygon = new Polygon();

				// Populating attributes of the polygon instance.
				readAbstractGeometryAttributes(polygon);

				reader.next();
				// Setting the exterior on the polygon instance.
				if (reader.getLocalName().equalsIgnoreCase(
						"exterior"))
					polygon.setExterior(readGMLExterior());
				
				// Stays null when the polygon has no interior rings.
				List<Interior> interiors=null;
				// Setting interiors on the polygon instance.
				while (reader.getLocalName().equalsIgnoreCase(
						"interior")){
					if(interiors == null){
						interiors = new ArrayList<Interior>();
					}
					interiors.add(readGMLInterior());
				}
				
				polygon.setInterior(interiors);
				
				if (reader.getLocalName().equalsIgnoreCase(
						"Polygon"))
				{
					reader.next();
				}
			} catch (Exception e) {
				throw new XMLStreamException("An error was found while reading a gml:Polygon element from the XML stream.", e);
			}
			
			//Constructing an Oracle Spatial JGeometry instance for the gml:Polygon.
			polygon.setJGeometry(JGeometryConstructor.constructPolygon(polygon));
			addPolygonToMap(polygon);
		}
		polyNumber++;
		// Progress output every 100 calls. The count also increases when the current element is
		// not a Polygon.
		if(polyNumber%100 == 0){
			System.out.println("Polygons read: "+polyNumber);
		}
		return polygon;
	}

	/**
	 * Reads a gml:exterior instance in current cursor.
	 * 
	 * @return Exterior read.
	 * 
	 * @throws XMLStreamException
	 *             If there is an error while parsing the stream.
	 */
	@Override
	public Exterior readGMLExterior() throws XMLStreamException {
		Exterior exterior = null;

		if (reader.getLocalName().equalsIgnoreCase(
				"exterior")) {

			// Reading under current exterior element!
			reader.next();

			exterior = new Exterior();

			exterior.setRing(readGMLRing());

			// Reading outside current exterior element!
			if (reader.getLocalName().equalsIgnoreCase(
					"exterior"))
				reader.next();

		}
		return exterior;
	}

	/**
	 * Reads a gml:interior instance from the current cursor.
	 * 
	 * @return Interior read.
	 * 
	 * @throws XMLStreamException
	 *             If there is an error while parsing the stream.
	 */
	@Override
	public Interior readGMLInterior() throws XMLStreamException {
		Interior interior = null;
		// Checking that I'm reading the expected element.
		if (reader.getLocalName().equalsIgnoreCase(
				"interior")) {
			
			reader.next();
			
			// Reading the gml:abstractGeometry element (gml:linearRing).
			interior = new Interior();
			interior.setRing(readGMLRing());
			
			if (reader.getLocalName().equalsIgnoreCase(
					"interior"))
				reader.next();

		}

		return interior;
	}

	/**
	 * Reads a abstractRing instance from the current cursor.
	 * 
	 * @return AbstractRing read.
	 * 
	 * @throws XMLStreamException
	 *             If there is an error while parsing the stream.
	 */
	@Override
	public AbstractRing readGMLRing() throws XMLStreamException {
		AbstractRing abstractRing = null;
		if (reader.getLocalName().equalsIgnoreCase(
				"LinearRing")) {
			// Instantiates a linear ring whose JGeometry is built by the
			// GML3g geometry reader.

			abstractRing = new LinearRing();

			try {
				readAbstractGeometryAttributes(abstractRing);
				((LinearRing)abstractRing).setJGeometry(GML3g.getInstance(reader).fromNodeToLinearRing());
			} catch (Exception e){
				throw new XMLStreamException("Error reading a gml:LinearRing element.", e);
			}
		}

		return abstractRing;
	}
	
	/**
	 * Reads a gml:LineString instance from the current cursor.
	 * 
	 * @return LineString read.
	 * 
	 * @throws XMLStreamException
	 *             If there is an error while parsing the stream.
	 */
	@Override
	public LineString readGMLLineString() throws XMLStreamException {
		LineString lineString = null;

		// Scenario for general kinds of lines.
		if (reader.getLocalName().equalsIgnoreCase(
				"LineString")||
				reader.getLocalName().equalsIgnoreCase(
						"LineStringSegment"))
		{
			List<Double> ordinatesList = new Vector<Double>();
			lineString = new LineString();
			
			readAbstractGeometryAttributes(lineString);
			reader.next();
			// If scenario for gml:pos
			if (reader.getLocalName().equalsIgnoreCase(
					"pos")) {
				// Iterating over the consecutive gml:pos elements.
				while(reader.getLocalName().equalsIgnoreCase(
						"pos")){					
					double[] pos = readGMLPosElement();
					for (double ordinate : pos){
						ordinatesList.add(ordinate);
					}
				}
			}
			// If not gml:pos, then the lineString should be specified with
			// coordinates.
			else if (reader.getLocalName().equalsIgnoreCase("coord")) {
				// Case where the lineString has coordinates instead of postList.
				// Iterating over the consecutive gml:coord elements.
				while(reader.getLocalName().equalsIgnoreCase("coord")){
					double[] coord = readGMLCoordElement();
					for (double ordinate : coord){
						ordinatesList.add(ordinate);
					}
				}
			} 
			else if (reader.getLocalName().equalsIgnoreCase("posList")) {
				// Reading the double array under posList.
				double[] pos = readGMLPosListElement();
				for (double ordinate : pos){
					ordinatesList.add(ordinate);
				}
			}
			else if (reader.getLocalName().equalsIgnoreCase(
					"coordinates")) {
				double[] pos = readGMLCoordinatesElement();
				for (double ordinate : pos){
					ordinatesList.add(ordinate);
				}
			}
			lineString.setOrdinatesList(ordinatesList);
			// Moves past the closing LineString or LineStringSegment tag.
			reader.next();
		}
		return lineString;
	}

	
	// HELPERS DOWN

	/**
	 * Reads a gml:CompositeCurve instance from the current cursor.
	 * 
	 * @return CompositeCurve read.
	 * 
	 * @throws XMLStreamException
	 *             If there is an error while parsing the stream.
	 */
	@Override
	public CompositeCurve readGMLCompositeCurve() throws XMLStreamException {
		CompositeCurve compositeCurve = null;
		if (reader.getLocalName().equalsIgnoreCase(
				"CompositeCurve")) {
			// Instantiates the gml:compositeCurve and populates its
			// attributes.
			compositeCurve = new CompositeCurve();
			readAbstractGeometryAttributes(compositeCurve);
			reader.next();

			while (reader.getLocalName().equalsIgnoreCase(
							"curveMember")) {

				reader.next();

				AbstractCurve abstractCurve = null;
				if (reader.getLocalName().equalsIgnoreCase(
						"CompositeCurve")) {
					abstractCurve = readGMLCompositeCurve();
				} else if (reader.getLocalName().equalsIgnoreCase(
						"LineString")) {
					abstractCurve = readGMLLineString();
				}
				// A curveMember containing neither a CompositeCurve nor a LineString adds a null
				// member.
				compositeCurve.addCurveMember(abstractCurve);
				reader.next();
			}
			reader.next();
		}
		addGeometryToMap(compositeCurve);
		return compositeCurve;
	}

	/**
	 * Reads a gml:Point instance from the current cursor.
	 * 
	 * @return Point read.
	 * 
	 * @throws XMLStreamException
	 *             If there is an error while parsing the stream.
	 */
	@Override
	public Point readGMLPoint() throws XMLStreamException {
		Point point = null;
		if (reader.getLocalName().equalsIgnoreCase(
				"Point")) {
			// Instantiating the point.
			point = new Point();
			readAbstractGeometryAttributes(point);
			// Cursor movement inside the Point is left entirely to geometryReader.
			point.setCoordinates(geometryReader.fromNodeToPoint().getPoint());
		}
		return point;
	}

	/*
	 * Reads a gml:Triangle instance from the current cursor.
	 * @return Triangle read.
	 */
	@Override
	public Triangle readGMLTriangle() throws XMLStreamException {
		Triangle triangle = null;

		if (reader.getLocalName().equalsIgnoreCase(
				"Triangle")) {

			// Reading under Triangle
			reader.next();
			triangle = new Triangle();

			triangle.setExterior(readGMLExterior());

			reader.next();

		}
		return triangle;
	}

	/**
	 * Reads a gml:trianglePatches instance from the
	 * current cursor.
	 * 
	 * @return List<Triangle> patches.
	 * 
	 * @throws XMLStreamException
	 *             If there is an error while parsing the stream.
	 */
	protected List<Triangle> readGMLTrianglePatches()
			throws XMLStreamException {

		List<Triangle> trianglePatches = null;
		if (reader.getLocalName().equalsIgnoreCase(
				"trianglePatches")) {

			// Read under surface patches!
			reader.next();

			while (reader.getLocalName().equalsIgnoreCase(
					"Triangle")) {
				if (trianglePatches == null)
					trianglePatches = new ArrayList<Triangle>();
				trianglePatches.add(readGMLTriangle());
			}
			reader.next();

		}
		return trianglePatches;
	}

	/**
	 * Reads a gml:TriangulatedSurface instance from the
	 * current cursor.
	 * 
	 * @return TriangulatedSurface read.
	 * 
	 * @throws XMLStreamException
	 *             If there is an error while parsing the stream.
	 */
	@Override
	public TriangulatedSurface readGMLTriangulatedSurface()
			throws XMLStreamException {
		TriangulatedSurface triangulatedSurface = null;

		// Storing current node as TriangulatedSurface or AbstractTIN.
		String name = reader.getLocalName();
		if (name.equalsIgnoreCase("TriangulatedSurface")
				|| name.equalsIgnoreCase("Tin")) {
			// The attributes stand on the start tag, so they are read before stepping inside.
			triangulatedSurface = name.equalsIgnoreCase("Tin") ? new Tin() : new TriangulatedSurface();
			readAbstractGeometryAttributes(triangulatedSurface);

			// Reading under TriangulatedSurface element.
			reader.next();
			
			// Stays null when there is no trianglePatches child. setPatches then receives null.
			List<Triangle> trianglePatches=null;
			if(reader.getLocalName().equalsIgnoreCase("trianglePatches"))
			trianglePatches = readGMLTrianglePatches();
			
			if (name.equalsIgnoreCase("Tin")) {
				Tin tin = (Tin) triangulatedSurface;

				// These optional Tin children are checked in schema order. Each one is read only
				// if the cursor is on it, so an absent element is skipped without moving.
				if (reader.getLocalName().equalsIgnoreCase("stopLines"))
					tin.setStopLines(readTINLines());

				if (reader.getLocalName().equalsIgnoreCase("breakLines"))
					tin.setBreakLines(readTINLines());

				if (reader.getLocalName().equalsIgnoreCase("maxLength"))
					tin.setMaxLength(readDouble());

				if (reader.getLocalName().equalsIgnoreCase("controlPoint")) {

					// The elements under gml:controlPoint are either gml:pos
					// or gml:posList.
					reader.next();
					List<double[]> multiPointLst = new ArrayList<double[]>();
					double[] pointOrdinates = null;
					String nestedItemName = reader.getLocalName();
					
					// readPointOrdinates returns null when no further pos or posList follows. The
					// element name captured before the loop decides how every chunk is split.
					while ((pointOrdinates=getGeometryReader().readPointOrdinates())!=null){					
							if (nestedItemName.equalsIgnoreCase("posList")) {
								// Enters here when gml:posList is found, splitting it in 3D points.
								int jgeomIndex = 0;
								// Assumes the posList length is a multiple of three. A 6-value
								// list becomes two points {x1, y1, z1} and {x2, y2, z2}.
								while (jgeomIndex < pointOrdinates.length) {
									double[] point = new double[3];
									for (int counter = 0; counter<3; counter++){
										point[counter] = pointOrdinates[jgeomIndex++];
									}
									multiPointLst.add(point);
								}
							}
							else{
								// Enters here when a single gml:Pos is found on controlPoint.
								multiPointLst.add(pointOrdinates);
							}
					}
					Object[] multiPointOrdinates = new Object[multiPointLst.size()];
					for (int ordinateIndex = 0; ordinateIndex < multiPointLst.size(); ordinateIndex++) {
						multiPointOrdinates[ordinateIndex] = multiPointLst
								.get(ordinateIndex);
					}
					// Always a multipoint... so, in case just a point... an
					// array with length 1 is uses.
					tin.setControlPoints(JGeometry.createMultiPoint(
							multiPointOrdinates, 3, 0));

					// Reading out of the gml:controlPoint element.
					reader.next();
				}

				triangulatedSurface = tin;
			}
				// Setting generic fields for both scenarios.
			triangulatedSurface.setTriangulated(true);
			triangulatedSurface.setPatches(trianglePatches);
			reader.next();
		}
		return triangulatedSurface;
	}

	/**
	 * Reads TIN lines elements (stopLines or breakLines) from the current
	 * cursor into a multi line string JGeometry.
	 * 
	 * @return JGeometry with the lines read, or null if none is found.
	 * 
	 * @throws XMLStreamException
	 *             If there is an error while parsing the stream.
	 */
	private JGeometry readTINLines() throws XMLStreamException {
		JGeometry lines = null;
		List<LineString> lineList = null;
		// Finding stopLines and breakLines elements. The object built for
		// each element is the same.
		String elementName = reader.getLocalName();
		if (elementName
				.equalsIgnoreCase("stopLines")
				|| elementName
						.equalsIgnoreCase("breakLines")) {
			// iterating over the consecutive elements with the same name.
			while (reader.getLocalName().equalsIgnoreCase(elementName)) {
				reader.next();
				while (reader.getLocalName().equalsIgnoreCase("LineStringSegment") 
						|| reader.getLocalName().equalsIgnoreCase("LineString")) {
					LineString lineString = readGMLLineString();
					if(lineList == null)
						lineList = new ArrayList<LineString>();
					lineList.add(lineString);
				}
				reader.next();
			}
		}
		// Returns null when no LineString or LineStringSegment was found.
		if(lineList!=null){
			// Converting arraylist's content of Doubles to double[].
			Object[] linesArray = new Object[lineList.size()];
			for (int lineIndex = 0; lineIndex < lineList.size(); lineIndex++) {
				linesArray[lineIndex] = StAXCityGMLUtilities.asDoubleArray(lineList.get(lineIndex).getOrdinatesList());
			}
			// Each line's ordinates are treated as 3D, matching the three-ordinate points produced
			// by coord reading.
			lines = JGeometry.createLinearMultiLineString(linesArray, 
					3, 0);
		}

		return lines;
	}
	
	/**
	 * Gets any specific AbstractGeometry instance from the current position.
	 * 
	 * @return An instance of AbstractGeometry with the corresponding data
	 *         fetched from the stream.
	 * 
	 * @throws XMLStreamException
	 *             If there is an error while parsing the stream.
	 */
	@Override
	public AbstractGeometry readGMLGeometry() throws XMLStreamException {
		AbstractGeometry abstractGeometry = null;
		
		// The element name is matched case-insensitively. An unrecognized element returns null and
		// the cursor is not moved.
		String localName = reader.getLocalName();
		if(localName.equalsIgnoreCase("CompositeCurve")){			 	
			abstractGeometry = readGMLCompositeCurve();
	    }
		else if(localName.equalsIgnoreCase("CompositeSurface")){
			// Routed through readGMLSurface, which also handles Surface and Polygon.
			abstractGeometry = readGMLSurface();
		}
		else if(localName.equalsIgnoreCase("MultiSurface")){
			abstractGeometry = readGMLMultiSurface();
		}
		else if(localName.equalsIgnoreCase("CompositeSolid")){
			abstractGeometry = readGMLCompositeSolid();
		}
		else if(localName.equalsIgnoreCase("MultiSolid")){
			abstractGeometry = readGMLMultiSolid();
		}
		else if(localName.equalsIgnoreCase("LineString")){
			abstractGeometry = readGMLLineString();
		}
		else if(localName.equalsIgnoreCase("LinearRing")){
			// Returns the ring itself, not wrapped in an Exterior or Interior.
			abstractGeometry = readGMLRing();
		}
		else if(localName.equalsIgnoreCase("Solid")){
			abstractGeometry = readGMLSolid();
		}
		else if(localName.equalsIgnoreCase("Polygon")){
			abstractGeometry = readGMLPolygon();
		}
		else if(localName.equalsIgnoreCase("Point")){
			abstractGeometry = readGMLPoint();
		}
		else if(localName.equalsIgnoreCase("TriangulatedSurface") || 
				localName.equalsIgnoreCase("Tin")){
			abstractGeometry = readGMLTriangulatedSurface();
		}
		
		return abstractGeometry;
	}
	
	
	/**
	 * Populates the common attributes (id, srsName, href, srsDimension,
	 * axisLabels and uomLabels) of an AbstractGeometry from the current
	 * element.
	 * 
	 * @param geometry
	 *             AbstractGeometry to be populated.
	 */
	public void readAbstractGeometryAttributes(AbstractGeometry geometry) {
		if (geometry != null) {
			// Attributes are looked up with a null namespace, so the gml prefix is not required on
			// id, srsName or href here.
			geometry.setGmlid(readAttributeValue(null, "id"));
			geometry.setSrsName(readAttributeValue(null, "srsName"));
			// Stores the href value as read, including any leading '#', unlike readXlinkRef, which
			// strips it.
			geometry.setXlinkRef(readAttributeValue(null, "href"));
			String value = readAttributeValue(null, "srsDimension");
			if(value != null){
				// A non-numeric srsDimension is silently ignored and leaves the geometry's
				// existing dimension untouched.
				try {
					geometry.setSrsDimension(Integer.parseInt(value));
				} catch (Exception e) {
				}
			}
			geometry.setAxisLabels(readAttributeValue(null, "axisLabels"));
			geometry.setUomLabels(readAttributeValue(null, "uomLabels"));
		}
	}


	/**
	 * Parses the XML value for the href attribute of the element being
	 * currently evaluated.
	 * 
	 * @param surfaceDescription
	 *            SurfaceDescriptor instance where the XLinkRef is set when the
	 *            content is different to null.
	 */
	public void readXlinkRef(SurfaceDescriptor surfaceDescription) {

		// Reading attribute from the XML element in the current position of the
		// cursor.
		String xlinkRef = readAttributeValue(null, "href");

		// If the returned value is different to null, the leading '#' is
		// removed and the xlinkRef is set on the descriptor.
		if (xlinkRef != null) {
			// Strips a leading '#' so a same-document reference matches a bare gml:id, for example
			// "#p1" becomes "p1". A value without '#' is kept unchanged.
			if (xlinkRef.charAt(0) == '#') {
				xlinkRef = xlinkRef.substring(1);
			} else{
				System.out.println("Warning. An xlink ref does not start with the '#' character, using it as it is anyway.");
			}
			surfaceDescription.setXlinkRef(xlinkRef);
		}
	}

	/**
	 * Checks if an abstractGeometry needs validation to be transalated
	 * to an internal geometric representation.
	 * 
	 * @param geometry
	 *            AbstractGeometry to be evaluated.
	 */
	private void checkNeededValidation(AbstractGeometry geometry) {

			if(geometry!=null){
	
				// A geometry that carries xlinks is queued in abstractGeometries instead of being
				// built. The surfaces it refers to may not be in xlinksMap yet. Geometries without
				// xlinks get their JGeometry immediately.
				if (validate && geometry.getNeededValidation()){
					JGeometryConstructor.lowerValidationFlags(geometry);
					// The flag is forced back to true after lowerValidationFlags. Whatever that
					// call did, this geometry stays marked as needing validation.
					geometry.setNeededValidation(true);
					if(geometry.hasXlinks()){
						abstractGeometries.add(geometry);
					}
					else geometry.setJGeometry(JGeometryConstructor.constructGeometry(geometry));
				}
		}
	}
	
	/**
	 * Only the first geometry to call this while no root is set becomes the root. Calls made by
	 * nested solids, surfaces and composites are ignored, so the outermost geometry keeps
	 * ownership until resetCheckParentGeometry sees it again.
	 */
	private void setParentGeometry(AbstractGeometry geometry)
	{
		if(parentGeometry == null){
			parentGeometry = geometry;
		}
	}
	
	/**
	 * Validation runs only when the geometry that closes is the one recorded as root. Nested
	 * geometries pass through here with no effect, so a whole tree is validated once, after all of
	 * its children have been read. Callers must invoke this only after the children are parsed.
	 */
	private void resetCheckParentGeometry(AbstractGeometry abstractGeometry)
	{
		if(parentGeometry == abstractGeometry){			
			checkNeededValidation(abstractGeometry);
			parentGeometry = null;
		}
	}
	
	/**
	 * Clears the root marker unconditionally. The next geometry that calls setParentGeometry then
	 * becomes the new root, even if a previous read stopped before its matching
	 * resetCheckParentGeometry.
	 */
	public void resetParentGeometry(){
		parentGeometry = null;
	}
	
	/**
	 * Adds an abstractGeometry to the xlinks hashtable in case it is referenced by any elements using xlinks.
	 * @param abstractGeometry
	 */
	private void addGeometryToMap(AbstractGeometry abstractGeometry){
		
		if(abstractGeometry==null){
			return;
		}
		
		// Only geometries with a gml:id are indexed. Every branch stores the same object as both
		// key and value; the cast only changes the static type.
		if(abstractGeometry.getGmlid()!=null){
			if(abstractGeometry instanceof MultiSurface){
				xlinksMap.put((MultiSurface)abstractGeometry, 
						abstractGeometry);
			}else if(abstractGeometry instanceof MultiSolid){
				xlinksMap.put((MultiSolid)abstractGeometry, 
						abstractGeometry);	
			}else if(abstractGeometry instanceof CompositeSolid){
				xlinksMap.put((CompositeSolid)abstractGeometry, 
						abstractGeometry);	
			}
			else{
				xlinksMap.put(abstractGeometry, 
					abstractGeometry);
			}
		}
	}
	
	/**
	 * Adds an abstractSurface to the xlinks hashtable in case it is referenced by any elements using xlinks.
	 * @param abstractSurface
	 */
	private void addSurfaceToMap(AbstractSurface abstractSurface){
		
		if(abstractSurface==null){
			return;
		}
		
		// Only CompositeSurface and Polygon instances are indexed here. Any other AbstractSurface,
		// including a plain Surface, passes through without an entry.
		if(abstractSurface.getGmlid()!=null){
			if(abstractSurface instanceof CompositeSurface){
				xlinksMap.put((CompositeSurface)abstractSurface, 
						abstractSurface);
			}else if(abstractSurface instanceof Polygon){
				xlinksMap.put((Polygon)abstractSurface, 
						abstractSurface);
			}
		}
	}
	
	/**
	 * Adds the polygon to the xlinks hashtable and its vertices to the
	 * current vertices count, as long as the maximum number of vertices is not
	 * exceeded. Otherwise the polygon is left to be validated by Spatial.
	 * 
	 * @param polygon
	 *            Polygon to be added.
	 * @return true if polygon was added successfully.
	 */
	private boolean addPolygonToMap(Polygon polygon) {
		if(polygon == null){
				return false;
		}

		// A polygon whose JGeometry is null is never indexed and adds nothing to the vertex count.
		JGeometry geom = polygon.getJGeometry();

		if (geom == null) {
			return false;
		}
		
		long numPoints = (geom.getNumPoints());
		// The vertex budget is cumulative over every polygon this reader indexes, and nothing
		// shown here resets currentVertices. Example with the default limit: currentVertices
		// 999,990 and a 10-point polygon gives exactly 1,000,000, which is allowed and indexed. A
		// 20-point polygon gives 1,000,010, which is rejected and leaves the count unchanged.
		if ((numPoints + currentVertices) <= maximumVertices) {
			currentVertices = currentVertices + numPoints;
			xlinksMap.put(polygon, polygon);
			return true;
		} else {
			System.out
					.println("Warning: A geometry has too many points. It will be validated with Spatial.");
			return false;
		}
	}
	
}

package oracle.spatial.citygml.impl.stax;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import oracle.spatial.citygml.CityGMLReliefReader;
import oracle.spatial.citygml.ReaderException;
import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.core.Point;
import oracle.spatial.citygml.model.core.Tin;
import oracle.spatial.citygml.model.core.TriangulatedSurface;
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
import oracle.spatial.citygml.model.relief.ReliefFactory;
import oracle.spatial.citygml.model.relief.ReliefFeature;
import oracle.spatial.citygml.model.relief.TINRelief;
import oracle.spatial.citygml.model.relief.impl.GridImpl;

/**
 * Class to perform StAX parsing of CityGML.
 * It provides the specific query related to CityGML Relief Package.
 *
 **/
public class StAXCityGMLReliefReaderImpl extends StAXCityGMLReaderImpl implements CityGMLReliefReader {

    private ReliefFactory reliefFactory    = null;


    /**
     * The relief factory is fetched once here and used for every feature and component this reader
     * creates.
     */
    protected StAXCityGMLReliefReaderImpl(XMLStreamReader reader) {
        super(reader);

        reliefFactory    = ReliefFactory.getInstance();
    }

    /**
     * Read a {@link ReliefFeature} from the CityGML document.
     * The parser points to the &lt;ReliefFeature&gt; element.
     *
     * @return a {@link ReliefFeature} object
     *
     * @throws ReaderException if errors occur while reading the
     * document or the object properties
     *
     */
    @Override
    public ReliefFeature readReliefFeature() throws ReaderException {

        ReliefFeature feature = null;
        ReliefComponent component = null;

        int start = 0;

        // The match is on the local name only and ignores case and namespace; on any other element
        // this returns null without moving the reader.
        if (reader.getLocalName().equalsIgnoreCase("ReliefFeature")) {

            feature = reliefFactory.createReliefFeature();
            // Every relief feature built here gets class id 14; relief components get 15.
            feature.setClassId(CityObject.CLASS_ID_RELIEF_FEATURE);

            try {
                /**
                 *<pre>
                 * <xs:complexType name="ReliefFeatureType">
                 * <xs:sequence>
                 * <xs:element ref="core:_CityObjectGroup"/>
                 * <xs:element name="lod" type="xs:double" minOccurs="0" maxOccurs="1"/>
                 * <xs:element name="reliefComponent" type="core:ReliefComponentPropertyType" minOccurs="0" maxOccurs="unbounded">
                 * </xs:element>
                 * </pre>
                 */

                //Read CityObjectGroup attributes
                readCityObjectProperties(feature);

                //Read lod element
                if (reader.getLocalName().equalsIgnoreCase("lod")) {
                    feature.setLoD(readInteger());
                }

                //read all Relief Components
                List relComponents = new ArrayList();
                while (reader.getLocalName().equalsIgnoreCase("reliefComponent")) {

                    //take start position
                     start = reader.getLocation().getCharacterOffset();

                    //move to component
                    reader.next();

                    //read relief component
                    component = readReliefComponent();
                    if (component != null) {
                    	// Only recognized components get the offset and go into the list; an
                    	// unrecognized child returns null, is dropped, and the loop still
                    	// advances.
                    	component.setXMLOffsetStart(start);                    
                    	relComponents.add(component);
                    }
                    //move to </reliefComponent>
                    reader.next();
                }

                // The list is always set, and is empty rather than null when there are no
                // reliefComponent elements.
                feature.setReliefComponents(relComponents);
                 //take end position
                feature.setXMLOffsetEnd(reader.getLocation().getCharacterOffset());

                //move to </ReliefFeature>
                reader.next();
            } catch (Exception e) {
                // Any exception, including runtime ones from number parsing, is wrapped in a
                // ReaderException with the original as cause.
                throw new ReaderException("An error occurred while reading a ReliefFeature from the XML stream.", e);
            }

        }

        return feature;

    }

    /**
     * Read a {@link ReliefComponent} from the CityGML document.
     * The parser points to the &lt;ReliefComponent&gt; element.
     *
     * @return a relief component
     *
     * @throws ReaderException if errors occur while reading the document or the object properties.
     *
     */
    @Override
    public ReliefComponent readReliefComponent() throws ReaderException {
        ReliefComponent component = null;
        String name = reader.getLocalName();
        // Only these four names are handled; the factory builds the component by name, and any
        // other element returns null without advancing.
        if (name.equalsIgnoreCase("BreaklineRelief") ||
                name.equalsIgnoreCase("MassPointRelief") ||
                name.equalsIgnoreCase("RasterRelief") ||
                name.equalsIgnoreCase("TINRelief")) {
            component = reliefFactory.createReliefComponent(name);
            component.setClassId(CityObject.CLASS_ID_RELIEF_COMPONENT);

            try {

                /**
                 *<pre>
                 * <xs:complexType name="AbstractReliefComponentType" abstract="true">
                 * <xs:complexContent>
                 * <xs:extension base="core:AbstractCityObjectType">
                 * <xs:sequence>
                 * <xs:element name="lod" type="xs:double" minOccurs="0" maxOccurs="1"/>
                 * <xs:element name="extent" type="gml:PolygonPropertyType" minOccurs="0" maxOccurs="1"/>
                 * </xs:sequence>
                 * </xs:extension>
                 * </xs:complexContent>
                 * </xs:complexType>
                 * </pre>
                 */


                readCityObjectProperties(component);

                //Read lod element
                if (reader.getLocalName().equalsIgnoreCase("lod")) {
                    component.setLoD(readInteger());
                }

                //Read the extent element
                if (reader.getLocalName().equalsIgnoreCase("extent")) {
                    //Move to geometry
                    reader.next();

                    //parse the geommetry
                    component.setExtent(getGeometryReader().fromNodeToPolygon());

                    //Move to </extent>
                    reader.next();
                }


                // The subtype properties come after lod and extent in the schema sequence, so the
                // common properties must be read first.
                if (component instanceof BreaklineRelief) {

                    readBreaklineRelief((BreaklineRelief)component);

                } else if (component instanceof MassPointRelief) {

                    readMassPointRelief((MassPointRelief)component);

                } else if (component instanceof RasterRelief) {

                    readRasterRasterRelief((RasterRelief)component);

                } else if (component instanceof TINRelief) {

                    readTINRelief((TINRelief)component);

                }
                //take end position
                component.setXMLOffsetEnd(reader.getLocation().getCharacterOffset());

                //move to </XXXRelief>
                reader.next();

            } catch (Exception e) {
                // The relief type name is included so the failing component can be identified.
                throw new ReaderException("An error occurred while reading a relief component from the XML stream. Relief type: " +
                        name, e);
            }

        }

        return component;

    }

    /**
     * Read a BreaklineRelief component.
     * The parser is located just before the opening tag.
     *
     * @param breakline the breakline relief to fill
     *
     * @throws Exception if errors occur while reading the document or the object properties.
     *
     */
    @SuppressWarnings("unchecked")
	protected void readBreaklineRelief(BreaklineRelief breakline) throws Exception {

        /**
         *<pre>
         * <xs:complexType name="BreaklineReliefType">
         * <xs:complexContent>
         * <xs:extension base="core:AbstractReliefComponentType">
         * <xs:sequence>
         * <xs:element name="ridgeOrValleyLines" type="gml:MultiCurvePropertyType" minOccurs="0" maxOccurs="1"/>
         * <xs:element name="breaklines" type="gml:MultiCurvePropertyType" minOccurs="0" maxOccurs="1"/>
         * </xs:sequence>
         * </xs:extension>
         * </xs:complexContent>
         * </xs:complexType>
         * </pre>
         */

        //read the ridgeOrValleyLines
        if (reader.getLocalName().equalsIgnoreCase("ridgeOrValleyLines")) {
            //move to geometry
            reader.next();

            //parse the geometry
            breakline.setRidgeOrValleyLines(getGeometryReader().fromNodeToMultiCurve());

            //move to </ridgeOrValleyLines>
            reader.next();
        }

        //read the breaklines
        if (reader.getLocalName().equalsIgnoreCase("breaklines")) {
            //move to geomtry
            reader.next();

            //parse the geometry
            breakline.setBreaklines(getGeometryReader().fromNodeToMultiCurve());

            //move to </breaklines>
            reader.next();
        }

    }

    /**
     * Read a MassPointRelief component.
     * The parser is located just before the opening tag.
     *
     * @param mp the mass point relief to fill
     */
    protected void readMassPointRelief(MassPointRelief mp) throws XMLStreamException {

        /**
         *<pre>
         * <xs:complexType name="MassPointReliefType">
         * <xs:complexContent>
         * <xs:extension base="core:AbstractReliefComponentType">
         * <xs:sequence>
         * <xs:element name="reliefPoints" type="gml:MultiPointPropertyType" minOccurs="1" maxOccurs="1"/>
         * </xs:sequence>
         * </xs:extension>
         * </xs:complexContent>
         * </xs:complexType>
         * </pre>
         */

        //Read the reliefPpoints
        if (reader.getLocalName().equalsIgnoreCase("reliefPoints")) {

            //move to geometry
            reader.next();

            //pasrse the geometry
            mp.setReliefPoints(getGeometryReader().fromNodeToMultiPoint());

            //move to </reliefPoints>
            reader.next();

        }

    }

    /**
     * Read a TINRelief component.
     * The parser is located just before the opening tag.
     *
     * @param tin the TIN relief to fill
     */
    protected void readTINRelief(TINRelief tin) throws XMLStreamException {

        TriangulatedSurface surface = null;

        /**
         *<pre>
         * <xs:complexType name="TINReliefType">
         * <xs:complexContent>
         * <xs:extension base="core:AbstractReliefComponentType">
         * <xs:sequence>
         * <xs:element name="tin" type="gml:TriangulatedSurfacePropertyType" minOccurs="0" maxOccurs="1"/>
         * </xs:sequence>
         * </xs:extension>
         * </xs:complexContent>
         * </xs:complexType>
         * </pre>
         */

        //read tin element
        if (reader.getLocalName().equalsIgnoreCase("tin")) {
            //move to triangulated surface
            reader.next();

            //Read triangulted surface
            surface = readGMLTriangulatedSurface();
            //set tin in relief object
            tin.setSurfaceGeometry(surface);

            // Only a Tin carries maxLength, break lines, stop lines and control points; a plain
            // triangulated surface sets just the geometry.
            if(surface instanceof Tin) {
            	
            	Tin t = (Tin)surface;
            	tin.setMaxLength(t.getMaxLength());
            	tin.setBreakLines(t.getBreakLines());
            	tin.setStopLines(t.getStopLines());
            	tin.setControlPoints(t.getControlPoints());
            	
            }
            
            //moving to </tin>
            reader.next();
        }

    }

    protected void readRasterRasterRelief(RasterRelief rasterRelief) throws XMLStreamException {
        RectifiedGridCoverage rgc = null;
        Grid grid = null;

        /**
         * <xs:complexType name="RasterReliefType">
         * <xs:complexContent>
         * <xs:extension base="core:AbstractReliefComponentType">
         * <xs:sequence>
         * <xs:element ref="grid" minOccurs="0" maxOccurs="1"/>
         * </xs:sequence>
         * </xs:extension>
         * </xs:complexContent>
         * </xs:complexType>
         * <p/>
         * <xs:element name="grid" type="relief:GridPropertyType"/>
         * <xs:complexType name="GridPropertyType">
         * <xs:sequence>
         * <xs:choice>
         * <xs:element ref="gml:AbstractCoverage"/>
         * </xs:choice>
         * </xs:sequence>
         * </xs:complexType>
         * <p/>
         * <xs:element name="AbstractCoverage" type="gml:AbstractCoverageType" substitutionGroup="gml:Feature"/>
         * <p/>
         * <xs:element name="RectifiedGridCoverage" type="gml:RectifiedGridCoverageType" substitutionGroup="gml:AbstractCoverage"/>
         * <xs:complexType name="RectifiedGridCoverageType">
         * <xs:complexContent>
         * <xs:extension base="gml:AbstractCoverageType">
         * <xs:sequence>
         * <xs:element name="rectifiedGridDomain" type="gml:RectifiedGridDomainType" minOccurs="1" maxOccurs="1"/>
         * </xs:sequence>
         * </xs:extension>
         * </xs:complexContent>
         * </xs:complexType>
         * </pre>
         */

        if (reader.getLocalName().equalsIgnoreCase("grid")) {

            //move to AbstractCoverage
            reader.next();

            //build grid object
            grid = new GridImpl();

            // set RectifiedGridCoverage attributes
            rgc = readRectifiedGridCoverage();
            
            // The grid is set even when the element after grid is not a RectifiedGridCoverage, and
            // its coverage is then null.
            grid.setRectifiedGridCoverage(rgc);

            //set the grid
            rasterRelief.setGrid(grid);

            //move to </grid>
            reader.next();
        }
    }

    protected RectifiedGridCoverage readRectifiedGridCoverage() throws XMLStreamException {
        RectifiedGridCoverage gc = null;

        if (reader.getLocalName().equalsIgnoreCase("RectifiedGridCoverage")) {

            //Build new GridCoverage
            gc = new RectifiedGridCoverage();

            //move to description
            reader.next();

            // set GMLDescription
            gc.setDescription(readGMLDescriptionElement());

            //set GMLName
            List names = readGMLNames();
            // Several gml:name values are joined with commas, so "a" and "b" become "a,b"; a
            // single name is stored unchanged.
            if (names != null && names.size() > 0) {
                Iterator it = names.iterator();
                while (it.hasNext()) {
                    String name = (String) it.next();

                    if (gc.getName() == null) {
                    	gc.setName(name);
                    } else {
                    	gc.setName(gc.getName() + "," + name);
                    }
                }
            }

            //read boundedBy
            gc.setEnvelope(readGMLBoundedBy());

            //extract Rectified
            gc.setRectifiedGridDomain(readRectifiedGridDomain());

            //extract the range set
            gc.setRangeSet(readRangeSet());

            //extract coverage function
            gc.setCoverageFunction(readCoverageFunction());

            //move to close
            reader.next();

        }

        return gc;
    }

    /**
     * <xs:complexType name="RectifiedGridDomainType">
     * <xs:sequence>
     * <xs:element name="rectifiedGrid" type="gml:RectifiedGridType"/>
     * <xs:element name="rangeSet" type="gml:RangeSetType"/>
     * <xs:element name="coverageFunction" type="gml:CoverageFunctionType" minOccurs="0" maxOccurs="1"/>
     * </xs:sequence>
     * </xs:complexType>
     */
    protected RectifiedGridDomain readRectifiedGridDomain() throws XMLStreamException {
        RectifiedGridDomain domain = null;

        // Only the rectifiedGrid child is read here; rangeSet and coverageFunction are read by
        // readRectifiedGridCoverage after this returns.
        if (reader.getLocalName().equalsIgnoreCase("RectifiedGridDomain")) {
            //move to grid
            reader.next();

            //Build domain
            domain = new RectifiedGridDomain();

            //extract grid
            domain.setRectifiedGrid(readRectifiedGrid());

            //move to </RectifiedGridDomain>
            reader.next();

        }

        return domain;
    }

    /**
     * <pre>
     * <xs:complexType name="RangeSetType">
     * <xs:choice>
     * <xs:element name="DataBlock" type="gml:DataBlockType" minOccurs="0" maxOccurs="1"/>
     * <xs:element name="File" type="gml:FileType" minOccurs="0" maxOccurs="1"/>
     * <xs:element name="ValueArray" type="gml:TupleListType" minOccurs="0" maxOccurs="1"/>
     * <xs:sequence maxOccurs="unbounded">
     * <xs:element ref="gml:swe.element"/>
     * </xs:sequence>
     * </xs:choice>
     * </xs:complexType>
     * </pre>
     *
     * Only a File range set is kept; the other forms are skipped.
     */
    protected List<RangeSetType> readRangeSet() throws XMLStreamException {
        List rangeSet = null;

        // Without a rangeSet element this returns null; with one, the list holds at most one File
        // entry and is otherwise empty.
        if (reader.getLocalName().equalsIgnoreCase("rangeSet")) {
            //move to element
            reader.next();

            if (rangeSet == null) {
                rangeSet = new ArrayList();
            }

            // Only the first child of the choice is examined; it decides which of the branches
            // below consumes it.
            if (reader.getLocalName().equalsIgnoreCase("File")) {

                rangeSet.add(readRangeSetFile());

            } else if (reader.getLocalName().equalsIgnoreCase("DataBlock")) {

                //move into the data block
                reader.next();

                //skip to </DataBlock>
                while (!reader.getLocalName().equalsIgnoreCase("DataBlock")) {
                    reader.next();
                }

                reader.next();

            } else if (reader.getLocalName().equalsIgnoreCase("ValueArray")) {

                //move into the value array
                reader.next();

                //skip to </ValueArray>
                while (!reader.getLocalName().equalsIgnoreCase("ValueArray")) {
                    reader.next();
                }

                reader.next();

            } else if (reader.getLocalName().equalsIgnoreCase("BooleanList") ||
                    reader.getLocalName().equalsIgnoreCase("CategoryList") ||
                    reader.getLocalName().equalsIgnoreCase("QuantityList") ||
                    reader.getLocalName().equalsIgnoreCase("CountList")) {

                // Consecutive swe list nodes are stepped over for as long as the current name is
                // one of the four list names.
                while (reader.getLocalName().equalsIgnoreCase("BooleanList") ||
                        reader.getLocalName().equalsIgnoreCase("CategoryList") ||
                        reader.getLocalName().equalsIgnoreCase("QuantityList") ||
                        reader.getLocalName().equalsIgnoreCase("CountList")) {

                    reader.next();
                }

            }

            //move to </rangeSet>
            reader.next();
        }

        return rangeSet;
    }

    /**
     * <xs:element name="RangeParameters" type="gml:AbstractRangeParametersType" substitutionGroup="gml:Object"/>
     */
    protected RangeParameters readRangeParameters() throws XMLStreamException {
        RangeParameters range = null;

        if (reader.getLocalName().equalsIgnoreCase("rangeParameters")) {
            //move to element
            reader.next();

            // The rangeParameters content is skipped up to the next node with the same name; no
            // value is built from it.
            while (!reader.getLocalName().equalsIgnoreCase("rangeParameters")) {
                reader.next();
            }

            //move to element
            reader.next();
        }

        return range;
    }

    /**
     * <xs:complexType name="FileType">
     * <xs:sequence>
     * <xs:element name="rangeParameters" type="gml:AbstractRangeParametersType" minOccurs="0" maxOccurs="1"/>
     * <xs:element name="fileName" type="string" minOccurs="1" maxOccurs="1"/>
     * <xs:element name="fileStructure" type="string" minOccurs="0" maxOccurs="1"/>
     * <xs:element name="mimeType" type="string" minOccurs="0" maxOccurs="1"/>
     * <xs:element name="compression" type="string" minOccurs="0" maxOccurs="1"/>
     * </xs:sequence>
     * </xs:complexType>
     */
    protected oracle.spatial.citygml.model.gml.File readRangeSetFile() throws XMLStreamException {
        oracle.spatial.citygml.model.gml.File file = null;

        if (reader.getLocalName().equalsIgnoreCase("File")) {
            //move to element
            reader.next();

            // The FileType children are read in schema order: rangeParameters, fileName,
            // fileStructure, mimeType, compression.
            file = new File();

            //read range parameters
            file.setRangeParameters(readRangeParameters());

            //read file name
            file.setFileName(readTextElement(null, "fileName"));

            //read file structure
            file.setFileStructure(readTextElement(null, "fileStructure"));

            //read mimeType
            file.setMimeType(readTextElement(null, "mimeType"));

            //read compression
            file.setCompression(readTextElement(null, "compression"));


            //move to </File>
            reader.next();
        }

        return file;
    }

    /**
     * Read the RectifiedGrid, including its limits, for example
     *
     * @return RectifiedGrid
     *         <pre>
     *         &lt;gml:limits&gt;
     *         &lt;gml:GridEnvelope&gt;
     *         &lt;gml:low&gt;0 0&lt;/gml:low&gt;
     *         &lt;gml:high&gt;34 54&lt;/gml:high&gt;
     *         &lt;/gml:GridEnvelope&gt;
     *         &lt;/gml:limits&gt;
     *         </pre>
     */
    protected RectifiedGrid readRectifiedGrid() throws XMLStreamException {
        RectifiedGrid rectifiedGrid = null;

        if (reader.getLocalName().equalsIgnoreCase("RectifiedGrid")) {

            rectifiedGrid = new RectifiedGrid();

            //read GLMAbstractGeometry attributes
            readAbstractGeometryAttributes(rectifiedGrid);

            //read dimension
            String dim = readAttributeValue(null, "dimension");
            if (dim != null) {
            	// A non-integer dimension throws NumberFormatException, which is unchecked; inside
            	// readReliefComponent it is wrapped in a ReaderException.
            	rectifiedGrid.setDimension(Integer.parseInt(dim));
            }
            
            //move to description
            reader.next();
            
           //read description element
            rectifiedGrid.setDescription(readGMLDescriptionElement());

            //read names
            List names = readGMLNames();
            if (names != null && names.size() > 0) {
                Iterator it = names.iterator();
                while (it.hasNext()) {
                    String name = (String) it.next();

                    if (rectifiedGrid.getName() == null) {
                    	rectifiedGrid.setName(name);
                    } else {
                    	rectifiedGrid.setName(rectifiedGrid.getName() + "," + name);
                    }
                }
            }
                      
          //Read grid Envelope
            rectifiedGrid.setLimits(readLimits());

            //read axes names
            rectifiedGrid.setAxisNames(readAxesNames());
            
            //read origin
            rectifiedGrid.setOrigin(readOrigin());

            //read offsets
            rectifiedGrid.setOffsetVector(readOffsetVectors());

            //move to </RectifiedGrid>
            reader.next();
        }

        return rectifiedGrid;
    }

    protected GridEnvelope readLimits() throws XMLStreamException {
        GridEnvelope gridEnvelope = null;

        if (reader.getLocalName().equalsIgnoreCase("limits")) {
            //move to grid envelope
            reader.next();

            gridEnvelope = readGridEnvelope();

            //move to </limits>
            reader.next();
        }

        return gridEnvelope;
    }

    protected GridEnvelope readGridEnvelope() throws XMLStreamException {

        GridEnvelope gridEnvelope = null;
        List low = null;
        List high = null;

        if (reader.getLocalName().equalsIgnoreCase("GridEnvelope")) {
            //move to low element
            reader.next();

            gridEnvelope = new GridEnvelope();

            //get text with low element;
            String[] bufferLow = readTextElement(null, "low").split("\\s+");

            low = null;

            for (String val : bufferLow) {

                // split always returns at least one token, so once this loop runs the list is
                // non-null; the number of entries comes from the text, not from the grid
                // dimension.
                if (low == null) {
                    low = new ArrayList(bufferLow.length);
                }

                low.add(Integer.valueOf(Integer.parseInt(val)));

            }

            //set low attribute
            gridEnvelope.setLow(low);

            //get text with high element
            String[] bufferHigh = readTextElement(null, "high").split("\\s+");

            high = null;

            for (String val : bufferHigh) {

                if (high == null) {
                    high = new ArrayList(bufferHigh.length);
                }

                high.add(Integer.valueOf(Integer.parseInt(val)));

            }
            
            gridEnvelope.setHigh(high);

            //move to close
            reader.next();
        }

        return gridEnvelope;
    }

    protected List<String> readAxesNames() throws XMLStreamException {
        List names = null;

        // Each readTextElement call leaves the reader on the next sibling, which drives the loop;
        // with no axisName, null is returned rather than an empty list.
        while (reader.getLocalName().equalsIgnoreCase("axisName")) {
            //read element
            String name = readTextElement(null, "axisName");
            if (names == null) {
                // The capacity of 3 only sizes the list; more axis names are still added.
                names = new ArrayList(3);
            }
            names.add(name);
        }
        return names;
    }

    protected Point readOrigin() throws XMLStreamException {
        Point origin = null;

        if (reader.getLocalName().equalsIgnoreCase("origin")) {
        	//move to point
            reader.next();
        	
            //read point
            origin = readGMLPoint();
        	
            //move to </origin>
            reader.next();
        }

        return origin;
    }

    protected List<String> readOffsetVectors() throws XMLStreamException {
        List offsetVectors = null;

        while (reader.getLocalName().equalsIgnoreCase("offsetVector")) {
            //read element
            String ov = readTextElement(null, "offsetVector");
            if (offsetVectors == null) {
                offsetVectors = new ArrayList(3);
            }
            offsetVectors.add(ov);
        }
        return offsetVectors;

    }

    /**
     * Read the coverage function. A MappingRule, GridFunction
     * or IndexMap is parsed and returned.
     *
     * @return the coverage function, or null
     */
    protected CoverageFunction readCoverageFunction() throws XMLStreamException {
        CoverageFunction function = null;

        if (reader.getLocalName().equalsIgnoreCase("coverageFunction")) {
            //move to element
            reader.next();

            // The child name is captured before descending, because the IndexMap test further down
            // runs after the reader has moved past this element.
            String name = reader.getLocalName();

            if (name.equalsIgnoreCase("MappingRule")) {
                function = new MappingRule();
                //read rule
                String rule = readTextElement(null, "MappingRule");
                ((MappingRule)function).setRule(rule);
            } else if (name.equalsIgnoreCase("GridFunction") || name.equalsIgnoreCase("IndexMap")) {
                //create new based on the type
                GridFunction gridFunction = name.equalsIgnoreCase("GridFunction") ? new GridFunction() : new IndexMap();
                //move to element;
                reader.next();

                if (reader.getLocalName().equalsIgnoreCase("sequenceRule")) {

                    //extract order attribute
                    String order = readAttributeValue(null, "order");
                    gridFunction.setOrder(order);

                    //read sequence rule
                    String seqRule = readTextElement(null, "sequenceRule");
                    gridFunction.setSequenceRuleName(seqRule);
                } else {
                    //Set sequence rule as linear
                    gridFunction.setSequenceRuleName("Linear");
                }

                //extract startPoint
                if (reader.getLocalName().equalsIgnoreCase("startPoint")) {
                    List sp = null;
                    String[] bufferStart = readTextElement(null, "startPoint").split("\\s+");

                    sp = new ArrayList(bufferStart.length);

                    for (String val : bufferStart) {
                        // Values are parsed as integers and boxed, so "0 0" gives [0, 0].
                        sp.add(Integer.parseInt(val));
                    }

                    gridFunction.setStartPoint(sp);
                }

                //extract lookUpTable
                if (name.equalsIgnoreCase("IndexMap")) {
                    List look = null;
                    String[] bufferLook = readTextElement(null, "lookUpTable").split("\\s+");

                    look = new ArrayList(bufferLook.length);

                    for (String val : bufferLook) {
                        look.add(Integer.parseInt(val));
                    }

                    ((IndexMap)gridFunction).setLookUpTable(look);
                }

                function = gridFunction;

                //move to close
                reader.next();
            }

            //move to close of coverage Function
            reader.next();
        }

        return function;
    }


}

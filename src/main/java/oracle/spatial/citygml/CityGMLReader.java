package oracle.spatial.citygml;

import java.util.Date;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import oracle.spatial.citygml.api.CityModelException;
import oracle.spatial.citygml.api.persistence.PersistenceManagerFactory;
import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.ExternalReference;
import oracle.spatial.citygml.model.generic.CityObjectGenericAttribute;
import oracle.spatial.geometry.JGeometry;

/**
 * <p>
 * This interface defines a CityGML reader that reads the various CityGML XML
 * elements into Java objects.
 * </p>
 */
public interface CityGMLReader
{

    /**
     * The CityGML 1.0 namespace. Every element name below is an unqualified local name within it.
     */
    public static final String CITY_MODEL_NAMESPACE =
            "http://www.opengis.net/citygml/1.0";
    public static final String CITYGML_CITY_MODEL_ELEMENT = "CityModel";
    /**
     * Each feature in a city model is wrapped in one of these. readCityObjectMemberSequence and
     * readCityObjectMember step through them.
     */
    public static final String CITYGML_OBJECT_MEMBER_ELEMENT =
            "cityObjectMember";
    public static final String CITYGML_APPEARANCE_MEMBER_ELEMENT =
            "appearanceMember";
    public static final String CITYGML_CREATION_DATE_ELEMENT = "creationDate";
    public static final String CITYGML_TERMINATION_DATE_ELEMENT = "terminationDate";
    public static final String CITYGML_EXTERNAL_REFERENCE_ELEMENT =
            "externalReference";
    public static final String CITYGML_INFORMATION_SYSTEM_ELEMENT =
            "informationSystem";
    public static final String CITYGML_EXTERNAL_OBJECT_ELEMENT =
            "externalObject";
    /**
     * Inside externalObject, CityGML 1.0 allows either a name or a uri for the referenced object,
     * not both.
     */
    public static final String CITYGML_NAME_ELEMENT = "name";
    public static final String CITYGML_URI_ELEMENT = "uri";
    /**
     * ImplicitGeometry and its children: mimeType, transformationMatrix, libraryObject,
     * relativeGMLGeometry and referencePoint.
     */
    public static final String CITYGML_IMPLICIT_GEOMETRY =
            "ImplicitGeometry";
    public static final String CITYGML_MIME_TYPE = "mimeType";
    public static final String CITYGML_TRANSFORMATION_MATRIX =
            "transformationMatrix";
    public static final String CITYGML_LIBRARY_OBJECT = "libraryObject";
    public static final String CITYGML_RELATIVE_GML_GEOMETRY = "relativeGMLGeometry";
    public static final String CITYGML_REFERENCE_POINT = "referencePoint";
    
    // Generic Attribute fields
    public static final String CITYGML_GENERIC_DATE_ATTRIBUTE = "dateAttribute";
    /**
     * The element name decides how the value is typed: date, double, int, string or URI.
     */
    public static final String CITYGML_GENERIC_DOUBLE_ATTRIBUTE = "doubleAttribute";
    public static final String CITYGML_GENERIC_INT_ATTRIBUTE = "intAttribute";
    public static final String CITYGML_GENERIC_STRING_ATTRIBUTE = "stringAttribute";
    public static final String CITYGML_GENERIC_URI_ATTRIBUTE = "uriAttribute";
    /**
     * Same string as CITYGML_NAME_ELEMENT, but in a generic attribute "name" is an XML attribute
     * while "value" is a child element. Reading the two the same way would lose the name.
     */
    public static final String CITYGML_GENERIC_ATTRIBUTE_NAME = "name";
    public static final String CITYGML_GENERIC_ATTRIBUTE_VALUE = "value";

    /**
     * Initialize the reader into a ready state.
     */
    public void init();
    
    /**
     * Read the city model XML.
     *
     * @throws ReaderException
     * @throws CityModelException 
     */
    public void readCityModel() throws ReaderException, CityModelException;

    /**
     * Read the identifier ("id" attribute) of the member currently being
     * streamed.
     *
     * @return the id of the read member
     */
    public String readCityModelID();

    /**
     * Read the description (gml:description) given the current reader position
     * in the document.
     *
     * @return a java representation of the gml:description XML model data
     *
     * @throws XMLStreamException
     */
    public String readCityModelDescription() throws XMLStreamException;

    /**
     * Read the names (gml:name) given the current reader position in the
     * document.
     *
     * @return a java representation of the gml:name XML model data
     *
     * @throws XMLStreamException
     */
    public List<String> readCityModelNames() throws XMLStreamException;

    /**
     * Read the boundedBy XML (gml:boundedBy) given the current reader position
     * in the document.
     *
     * @return a java representation of the gml:boundedBy XML geometry model data
     *
     * @throws XMLStreamException
     */
    public JGeometry readCityModelBoundedBy() throws XMLStreamException;

    /**
     * Begin reading a city object member sequence beginning with with current
     * reader position in the document.
     *
     * @throws ReaderException
     */
    public void readCityObjectMemberSequence() throws ReaderException;

    /**
     * Read the city object member XML element given the current reader position
     * in the document. This method is used when the city object member
     * sequence has been started using the
     * {@linkplain #readCityObjectMemberSequence()} method.
     *
     * @return a java representation of the city object member XML model data
     *
     * @throws ReaderException
     */
    public CityObject readCityObjectMember() throws ReaderException;

    /**
     * Read the feature XML given the current reader position in the document.
     *
     * @return a java representation of the city object XML model data (or a
     * subclass thereof)
     *
     * @throws ReaderException
     */
    public CityObject readFeature() throws ReaderException;

    /**
     * Returns nothing. The given object is filled in place, so the caller must create it before
     * calling.
     */
    public void readCityObjectProperties( CityObject cityObject ) throws XMLStreamException;

    
    public Date readCreationDate() throws XMLStreamException;
    public Date readTerminationDate() throws XMLStreamException;

    /**
     * Returns a list because a city object may carry several externalReference elements.
     */
    public List<ExternalReference> readExternalReferences() throws XMLStreamException;
    public String readInformationSystem() throws XMLStreamException;
    public String readName() throws XMLStreamException;
    public String readURI() throws XMLStreamException;

    /**
     * One entry per typed generic attribute element found, in document order of reading.
     */
    public List<CityObjectGenericAttribute> readGenericAttributes() throws XMLStreamException;
    
    public void readGeneralizesTo();

    public void readAppearanceMembers();

    /**
     * Access the current persistence manager factory for use with
     * instantiating instances of persistence managers.
     *
     * @return the current persistence manager factory
     */
    public PersistenceManagerFactory getPersistenceManagerFactory();

    /**
     * Set a new persistence manager factory for use with instantiating
     * instances of persistence managers.
     *
     * @param factory the new persistence manager factory to use
     */
    public void setPersistenceManagerFactory(
            PersistenceManagerFactory factory);

    /**
     * Enable geometry validation for imported geometries.
     *
     * @param enable should geometries be validated upon reading into the
     * persistence layer
     */
    public void setGeometricValidation( boolean enable );

    /**
     * Allow placement of invalid geometry into the persistence layer.
     *
     * @param enabled allow invalid geometries to be read into the persistence
     * layer
     */
    public void importInvalidGeometries( boolean enabled );


}

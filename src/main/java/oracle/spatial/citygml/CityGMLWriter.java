package oracle.spatial.citygml;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import oracle.spatial.citygml.api.CityModelException;
import oracle.spatial.citygml.api.persistence.PersistenceManagerFactory;
import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.ExternalReference;
import oracle.spatial.citygml.model.appearance.Appearance;
import oracle.spatial.citygml.model.generic.CityObjectGenericAttribute;
import oracle.spatial.geometry.JGeometry;

/**
 *
 * This is the interface used to write CityGML instances.
 *
 */
public interface CityGMLWriter {

	/**
	 *
	 * CityGML XML elements
	 *
	 */

	public static final String CITY_MODEL_NAMESPACE = "http://www.opengis.net/citygml/1.0";

	/**
	 * Root element of the written document. Every cityObjectMember and appearanceMember is a child
	 * of it.
	 */
	public static final String CITYGML_CITY_MODEL_ELEMENT = "CityModel";

	public static final String CITYGML_OBJECT_MEMBER_ELEMENT = "cityObjectMember";

	public static final String CITYGML_APPEARANCE_MEMBER_ELEMENT = "appearanceMember";

	/**
	 * creationDate and terminationDate bound the lifespan of a city object. writeCreationDate and
	 * writeTerminationDate take java.util.Date values for them.
	 */
	public static final String CITYGML_CREATION_DATE_ELEMENT = "creationDate";

	public static final String CITYGML_TERMINATION_DATE_ELEMENT = "terminationDate";

	/**
	 * In CityGML an externalReference holds one informationSystem and one externalObject. The
	 * externalObject holds either a name or a uri, never both.
	 */
	public static final String CITYGML_EXTERNAL_REFERENCE_ELEMENT = "externalReference";

	public static final String CITYGML_INFORMATION_SYSTEM_ELEMENT = "informationSystem";

	public static final String CITYGML_EXTERNAL_OBJECT_ELEMENT = "externalObject";

	/**
	 * The local name "name" also appears as GML_NAME_ELEMENT and CITYGML_GENERIC_ATTRIBUTE_NAME;
	 * only the namespace tells them apart in the output.
	 */
	public static final String CITYGML_NAME_ELEMENT = "name";

	public static final String CITYGML_URI_ELEMENT = "uri";

	/**
	 * These are ImplicitGeometry children. transformationMatrix carries 16 numbers, a 4x4 matrix
	 * in row-major order. referencePoint is where the transformed library geometry is placed, and
	 * mimeType describes the libraryObject file.
	 */
	public static final String CITYGML_IMPLICIT_GEOMETRY = "ImplicitGeometry";

	public static final String CITYGML_MIME_TYPE = "mimeType";

	public static final String CITYGML_TRANSFORMATION_MATRIX = "transformationMatrix";

	public static final String CITYGML_LIBRARY_OBJECT = "libraryObject";

	public static final String CITYGML_RELATIVE_GML_GEOMETRY = "relativeGMLGeometry";

	public static final String CITYGML_REFERENCE_POINT = "referencePoint";

	/**
	 * The generic attribute element is chosen by value type: a string value goes under
	 * stringAttribute, an integer under intAttribute, and so on.
	 */
	public static final String CITYGML_GENERIC_DATE_ATTRIBUTE = "dateAttribute";

	public static final String CITYGML_GENERIC_DOUBLE_ATTRIBUTE = "doubleAttribute";

	public static final String CITYGML_GENERIC_INT_ATTRIBUTE = "intAttribute";

	public static final String CITYGML_GENERIC_STRING_ATTRIBUTE = "stringAttribute";

	public static final String CITYGML_GENERIC_URI_ATTRIBUTE  = "uriAttribute";

	/**
	 * On a generic attribute, name is an XML attribute, while value is a child element holding the
	 * text.
	 */
	public static final String CITYGML_GENERIC_ATTRIBUTE_NAME  = "name";

	public static final String CITYGML_GENERIC_ATTRIBUTE_VALUE = "value";


	/**
	 *
	 * Namespace prefixes
	 *
	 *
	 */

	public static final String CITYGML_CORE_PREFIX = "core";

	/**
	 * Each prefix pairs with the namespace constant of the same module below. Changing one without
	 * the other binds the prefix to the wrong namespace.
	 */
	public static final String CITYGML_GENERICS_PREFIX = "gen";

	public static final String BUILDING_PREFIX = "bldg";

	/**
	 * xAL is the OASIS address schema that CityGML uses for addresses.
	 */
	public static final String XAL_PREFIX = "xAL";

	public static final String TRANSPORTATION_PREFIX = "trans";

	public static final String VEGETATION_PREFIX = "veg";

	public static final String LAND_USE_PREFIX = "luse";

	public static final String WATER_BODY_PREFIX = "wtr";

	public static final String CITY_FURNITURE_PREFIX = "frn";

	public static final String RELIEF_PREFIX = "dem";

	public static final String APPEARANCE_PREFIX = "app";

	public static final String CITY_MODEL_NAMESPACE_VER2 = "http://www.opengis.net/citygml/2.0";

	public static final String CITYGML_GENERICS_NAMESPACE = "http://www.opengis.net/citygml/generics/2.0";

	public static final String BUILDING_NAMESPACE = "http://www.opengis.net/citygml/building/1.0";

	public static final String XAL_NAMESPACE = "urn:oasis:names:tc:ciq:xsdschema:xAL:2.0";

	public static final String TRANSPORTATION_NAMESPACE = "http://www.opengis.net/citygml/transportation/2.0";

	public static final String VEGETATION_NAMESPACE = "http://www.opengis.net/citygml/vegetation/2.0";

	public static final String LAND_USE_NAMESPACE = "http://www.opengis.net/citygml/landuse/2.0";

	public static final String WATER_BODY_NAMESPACE = "http://www.opengis.net/citygml/waterbody/2.0";

	public static final String CITY_FURNITURE_NAMESPACE = "http://www.opengis.net/citygml/cityfurniture/2.0";

	public static final String RELIEF_NAMESPACE = "http://www.opengis.net/citygml/relief/2.0";

	public static final String APPEARANCE_NAMESPACE = "http://www.opengis.net/citygml/appearance/2.0";


    /**
     *
     * Initialization method.
     *
     */

    public void init();

    /**
     *
     * This method is used to write a CityGML instance.
     *
     * @param cityModelId
     * @throws ReaderException
     * @throws CityModelException 
     */

    public void writeCityModel(long cityModelId, List<Long> cityObjectIds) throws ReaderException, CityModelException;

    /**
     *
     * This method is used to write the CityModel gml:id.
     *
     * @param id
     */

    public void writeCityModelID(String id);

    /**
     *
     * This method is used to write a CityModel description element.
     *
     * @param description
     * @throws XMLStreamException
     */

    public void writeCityModelDescription(String description) throws XMLStreamException; 

    /**
     *
     * This method is used to write a CityModel name element.
     *
     * @param names
     * @throws XMLStreamException
     */

    public void writeCityModelNames(String names) throws XMLStreamException; 

    /**
     *
     * This method is used to write a CityModel boundedBy geometry.
     *
     * @param boundedBy
     * @throws XMLStreamException
     */

    public void writeCityModelBoundedBy(JGeometry boundedBy) throws XMLStreamException; 

    /**
     *
     * This method is used to write a cityObjectMember sequence from source database.
     *
     * @param cityModelId
     * @throws XMLStreamException
     * @throws SQLException 
     */

    public void writeCityObjectMemberSequence(long cityModelId) throws XMLStreamException, SQLException; 

    /**
     *
     * This method is used to write a subset of cityObjectMember elements from source database.
     *
     * @param cityModelId
     * @param cityObjectIds
     * @throws XMLStreamException
     * @throws SQLException 
     */

    public void writeCityObjectMemberSequence(long cityModelId, List<Long> cityObjectIds) throws XMLStreamException, SQLException; 

    /**
     *
     * This method is used to write a cityObjectMember.
     *
     * @param cityObjectId
     * @throws XMLStreamException
     */

    public void writeCityObjectMember(long cityObjectId, int memberIndex) throws XMLStreamException; 

    /**
     * Writes a single city object given as a model object, whereas writeCityObjectMember takes a
     * database id and a member index.
     */
    public void writeFeature(CityObject cityObject) throws XMLStreamException;

    /**
     *
     * This method is used to write a city object's properties.
     *
     * @param cityObject
     * @throws XMLStreamException
     */

    public void writeCityObjectProperties(CityObject cityObject) throws XMLStreamException;

    /**
     *
     * This method is used to write gml:creationDate.
     *
     * @param creationDate
     * @throws XMLStreamException
     */

    public void writeCreationDate(Date creationDate) throws XMLStreamException;

    /**
     *
     * This method is used to write gml:terminationDate.
     *
     * @param terminationDate
     * @throws XMLStreamException
     */

    public void writeTerminationDate(Date terminationDate) throws XMLStreamException;


    /**
     *
     * This method is used to write external references.
     *
     * @param externalReferences
     * @throws XMLStreamException
     */

    public void writeExternalReferences(List<ExternalReference> externalReferences) throws XMLStreamException;

    /**
     *
     * This method is used to write an external object informationSystem.
     *
     * @param informationSystem
     * @throws XMLStreamException
     */

    public void writeInformationSystem(String informationSystem) throws XMLStreamException;

    /**
     *
     * This method is used to write gml:name.
     *
     * @param name
     * @throws XMLStreamException
     */

    public void writeName(String name) throws XMLStreamException;

    /**
     *
     * This method is used to write the URI to an external object.
     *
     * @param uri
     * @throws XMLStreamException
     */

    public void writeURI(String uri) throws XMLStreamException;

    /**
     *
     * This method is used to write generic attributes for a city object.
     *
     * @param genericAttributes
     * @throws XMLStreamException
     */

    public void writeGenericAttributes(List<CityObjectGenericAttribute> genericAttributes) throws XMLStreamException;

    /**
     *
     * This method is used to write gml:generalizesTo.
     *
     *
     */

    public void writeGeneralizesTo(); // TODO define behavior

    /**
     *
     * This method is used to write all appearance members for a city object.
     *
     * @param appearances
     * @throws XMLStreamException
     */
    public void writeAppearanceMembers(List<Appearance> appearances) throws XMLStreamException;

    PersistenceManagerFactory getPersistenceManagerFactory();

    void setPersistenceManagerFactory(PersistenceManagerFactory persistenceManagerFactory);

}

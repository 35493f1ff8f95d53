/*
 * Holds the state shared by every city model object: a database id, a GML id, a numeric class code
 * taken from the CLASS_ID constants, an envelope geometry, lifecycle dates, descriptive text,
 * external references, generic attributes, appearances and xlink bookkeeping. All members are
 * plain getters and setters with no validation, and setters store the passed reference as is, so a
 * caller and the object share the same lists and maps. The xlink hooks do nothing in this class
 * and report success, so subclasses must override them to fill geometries and xlinksHashmap.
 * Fields without an initializer stay null, or 0 for ints, until their setter runs.
 */
package oracle.spatial.citygml.model;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import oracle.spatial.citygml.model.appearance.Appearance;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.SurfaceDescriptor;
import oracle.spatial.citygml.model.generic.CityObjectGenericAttribute;
import oracle.spatial.geometry.JGeometry;

/**
 * Base class of the city objects in the model.
 */
public abstract class CityObject {

  /**
   * Codes stored in classId. UNDEFINED equals the default of the int field, so an object whose
   * setClassId was never called reports 0.
   */
  public static final int CLASS_ID_UNDEFINED = 0;
  public static final int CLASS_ID_OBJECT = 1;
  
  public static final int CLASS_ID_ABSTRACT_FEATURE = 2;
  public static final int CLASS_ID_CITY_OBJECT = 3;
  public static final int CLASS_ID_LAND_USE = 4;
  public static final int CLASS_ID_GENERIC_CITY_OBJECT = 5;
  public static final int CLASS_ID_VEGETATION_OBJECT = 6;
  public static final int CLASS_ID_SOLITARY_VEGETATION_OBJECT = 7;
  public static final int CLASS_ID_PLANT_COVER = 8;
  public static final int CLASS_ID_WATER_BODY = 9;
  public static final int CLASS_ID_WATER_BOUNDARY_SURFACE = 10;
  public static final int CLASS_ID_WATER_SURFACE = 11;
  public static final int CLASS_ID_WATER_GROUND_SURFACE = 12;
  public static final int CLASS_ID_WATER_CLOSURE_SURFACE = 13;
  public static final int CLASS_ID_RELIEF_FEATURE = 14;
  public static final int CLASS_ID_RELIEF_COMPONENT = 15;
  public static final int CLASS_ID_TIN_RELIEF = 16;
  public static final int CLASS_ID_MASS_POINT_RELIEF = 17;
  public static final int CLASS_ID_BREAKLINE_RELIEF = 18;
  public static final int CLASS_ID_RASTER = 19;
  public static final int CLASS_ID_ORTHOPHOTO = 20;
  public static final int CLASS_ID_CITY_FURNITURE = 21;
  public static final int CLASS_ID_TRANSPORTATION_OBJECT = 22;
  public static final int CLASS_ID_CITY_OBJECT_GROUP = 23;
  public static final int CLASS_ID_ABSTRACT_BUILDING = 24;
  public static final int CLASS_ID_BUILDING_PART = 25;
  public static final int CLASS_ID_BUILDING = 26;
  public static final int CLASS_ID_BUILDING_INSTALLATION = 27;
  public static final int CLASS_ID_INT_BUILDING_INSTALLATION = 28;
  public static final int CLASS_ID_BOUNDARY_SURFACE = 29;
  public static final int CLASS_ID_CEILING_SURFACE = 30;
  public static final int CLASS_ID_INTERIOR_WALL_SURFACE = 31;
  public static final int CLASS_ID_FLOOR_SURFACE = 32;
  public static final int CLASS_ID_ROOF_SURFACE = 33;
  public static final int CLASS_ID_WALL_SURFACE = 34;
  public static final int CLASS_ID_GROUND_SURFACE = 35;
  public static final int CLASS_ID_CLOSURE_SURFACE = 36;
  public static final int CLASS_ID_OPENING = 37;
  public static final int CLASS_ID_WINDOW = 38;
  public static final int CLASS_ID_DOOR = 39;
  public static final int CLASS_ID_BUILDING_FURNITURE = 40;
  public static final int CLASS_ID_ROOM = 41;
  public static final int CLASS_ID_TRANSPORTATION_COMPLEX = 42;
  public static final int CLASS_ID_TRACK = 43;
  public static final int CLASS_ID_RAILWAY = 44;
  public static final int CLASS_ID_ROAD = 45;
  public static final int CLASS_ID_SQUARE = 46;
  public static final int CLASS_ID_TRAFFIC_AREA = 47;
  public static final int CLASS_ID_AUXILIARY_TRAFFIC_AREA = 48;
  public static final int CLASS_ID_FEATURE_COLLECTION = 49;
  
  // Appearance
  public static final int CLASS_ID_APPEARANCE = 50;
  public static final int CLASS_ID_SURFACE_DATA = 51;
  public static final int CLASS_ID_ABSTRACT_TEXTURE = 52;
  public static final int CLASS_ID_X3D_MATERIAL = 53;
  public static final int CLASS_ID_PARAMETERIZED_TEXTURE = 54;
  public static final int CLASS_ID_GEOREFERENCED_TEXTURE = 55;
  public static final int CLASS_ID_TEXTURE_PARAMETRIZATION = 56;       
  
  // City model
  public static final int CLASS_ID_CITY_MODEL = 57;
  
  // Address
  public static final int CLASS_ID_ADDRESS = 58;
  
  // Implicit Geometry
  public static final int CLASS_ID_IMPLICIT_GEOMETRY = 59;
	  
  // Members
  
  private Long    id;
  private String  gmlid;
  /**
   * Meant to hold one of the CLASS_ID codes, but setClassId accepts any int without a range check,
   * so a value such as 99 is stored and printed unchanged.
   */
  private int     classId;
  private JGeometry    envelope = null;
  private Date    creationDate = null;
  private Date    lastModificationDate = null;
  private Date terminationDate = null;
  private String updatingPerson = null;
  private String reasonForUpdate = null;
  private String  lineage  = null;  
  private String  xmlSource  = null;
  private String name = null;
  private String nameCodespace = null;
  private String description = null;
  private List<ExternalReference> externalReferences = null;
  private List<CityObjectGenericAttribute> genericAttributes = null;
  /**
   * No initializer, so getAppearance returns null, not an empty list, until setAppearance is
   * called.
   */
  private List<Appearance> 	appearance;
  /**
   * Protected so subclass overrides of addXlinkGeometry can append to it; it stays null until
   * setXlinkGeometries assigns a list, so an override must create or receive a list before adding.
   */
  protected List<AbstractGeometry>	geometries;
  /**
   * Protected for the same subclass overrides of addXlinkHash; null until setXlinksHashmap is
   * called.
   */
  protected HashMap <AbstractGeometry, AbstractGeometry> xlinksHashmap;
  /**
   * Starts at 1000000 and changes only through setMaxVertices, which stores zero or negative
   * values as given.
   */
  private int				maxVertices = 1000000;
  /**
   * Set only through setXlinks; it is not derived from geometries or xlinksHashmap, so a caller
   * that fills those must also set this flag.
   */
  private boolean			hasXlinks = false;
  /**
   * Both offsets default to 0 and are set independently, so nothing keeps start at or below end.
   */
  private int				xmlOffsetStart;
  private int				xmlOffsetEnd;
  
  /**
   * Returns null until setId runs, because id is a boxed Long with no initializer; setId takes a
   * primitive long, so once set it cannot be reset to null.
   */
  public Long getId(){
    return id;
  }

  public void setId(long identifier){
    this.id = identifier;
  }
  
  public String getGmlid(){
    return gmlid;
  }
  
  public void setGmlid(String identifier){
    this.gmlid = identifier;
  }
  
  public int getClassId(){
    return classId;
  }
  
  public void setClassId(int classId){
    this.classId = classId;
  }

  
  public JGeometry getEnvelope() {
		return envelope;
	}

	public void setEnvelope(JGeometry envelope) {
		this.envelope = envelope;
	}

	
  public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

  public Date getLastModificationDate() {
		return lastModificationDate;
	}

	public void setLastModificationDate(Date lastModificationDate) {
		this.lastModificationDate = lastModificationDate;
	}

	public Date getTerminationDate() {
		return terminationDate;
	}
	
	public void setTerminationDate(Date terminationDate) {
		this.terminationDate = terminationDate;
	}
	
	public String getUpdatingPerson() {
		return updatingPerson;
	}

	public void setUpdatingPerson(String updatingPerson) {
		this.updatingPerson = updatingPerson;
	}

	public String getReasonForUpdate() {
		return reasonForUpdate;
	}

	public void setReasonForUpdate(String reasonForUpdate) {
		this.reasonForUpdate = reasonForUpdate;
	}

	public String getLineage() {
		return lineage;
	}

	public void setLineage(String lineage) {
		this.lineage = lineage;
	}
	
	// Original XML snippet from the source document, related to this object
	public String getXmlSource() {
		return xmlSource;
	}

	public void setXmlSource(String xmlSource) {
		this.xmlSource = xmlSource;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameCodespace() {
		return nameCodespace;
	}
	
	public void setNameCodespace(String nameCodespace) {
		this.nameCodespace = nameCodespace;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<ExternalReference> getExternalReferences() {
		return externalReferences;
	}

	public void setExternalReferences(List<ExternalReference> externalReferences) {
		this.externalReferences = externalReferences;
	}

	public List<CityObjectGenericAttribute> getGenericAttributes() {
		return genericAttributes;
	}

	public void setGenericAttributes(List<CityObjectGenericAttribute> genericAttributes) {
		this.genericAttributes = genericAttributes;
	}

	public int getXMLOffsetStart() 
	{
		return xmlOffsetStart;
	}

	public void setXMLOffsetStart(int offsetStart) 
	{
		this.xmlOffsetStart = offsetStart;
	}

	public int getXMLOffsetEnd() 
	{
		return xmlOffsetEnd;
	}

	public void setXMLOffsetEnd(int offsetEnd) 
	{
		this.xmlOffsetEnd = offsetEnd;
	}
	
	public List<Appearance> getAppearance() 
	{
		return appearance;
	}

	public void setAppearance(List<Appearance> appearance) 
	{
		this.appearance = appearance;
	}
	
	/**
	 * Returns the field itself, so adding to the returned list changes this object's geometries.
	 */
	public List<AbstractGeometry> getXlinkGeometries()
	{
		return this.geometries;
	}
	
	public void setXlinkGeometries(List<AbstractGeometry> geometries)
	{
		this.geometries = geometries;
	}
	
	/**
	 * Null fields print as the text null, so a new object after setClassId(26) gives "ID: null,
	 * GMLID: null, ClassID: 26, Name: null, Description: null, Envelope: null"; a set envelope is
	 * printed through JGeometry's own toString.
	 */
	@Override
	public String toString() {
		return "ID: " + this.getId() + ", GMLID: " + this.getGmlid() + ", ClassID: " + this.getClassId() +
				", Name: " + this.getName() + ", Description: " + this.getDescription() + 
				", Envelope: " + this.getEnvelope();
	}
	
	/**
	 * Only records the flag; it neither clears nor checks the geometries list or the xlink map.
	 */
	public void setXlinks (boolean xlink)
	{
		this.hasXlinks = xlink;
	}
	
	public boolean hasXlinks()
	{
		return hasXlinks;
	}
	
	// Override this function in your Class
	public void addXlinkGeometry (AbstractGeometry geometry)
	{
	}
	
	// Override this function in your Class
	public boolean addXlinkHash (AbstractGeometry geometry)
	{
		// The base version ignores the geometry and always returns true, so a caller using the
		// result to detect duplicates never sees a rejection unless a subclass overrides it.
		return true;
	}
	
	// Override this function in your Class
	public boolean addXlinkHash (SurfaceDescriptor surfaceDescriptor)
	{	
		// Same as the geometry overload: the surface descriptor is ignored and true is returned.
		return true;
	}
	
	public void setMaxVertices (int maxNumVertices)
	{
		this.maxVertices = maxNumVertices;
	}
	
	public int getMaxVertices()
	{
		return this.maxVertices;
	}
	
	/**
	 * Returns the stored map itself, or null if none was set, so callers must check for null
	 * before reading it.
	 */
	public HashMap <AbstractGeometry, AbstractGeometry>  getXlinksHashmap ()
	{
		return xlinksHashmap;
	}

	public void setXlinksHashmap(HashMap <AbstractGeometry, AbstractGeometry> hash)
	{
		this.xlinksHashmap = hash;
	}
}

/*
 * Exports a stored city model as a CityGML 2.0 XML document through a StAX stream writer. The
 * static exportCityGML opens a UTF-8 file, obtains a writer from the factory and sets its
 * persistence factory. It then calls init and writeCityModel, in that order. writeCityModel reads
 * the model, writes the root element with its namespaces and header, then streams each city
 * object. It reads every object separately by id and class id and passes it to writeFeature, which
 * hands it to the thematic sub-writer for its type. Those sub-writers all share this instance's
 * XMLStreamWriter.
 */
package oracle.spatial.citygml.impl.stax;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import oracle.spatial.citygml.CityGMLAppearanceWriter;
import oracle.spatial.citygml.CityGMLBuildingWriter;
import oracle.spatial.citygml.CityGMLCityFurnitureWriter;
import oracle.spatial.citygml.CityGMLGenericWriter;
import oracle.spatial.citygml.CityGMLLandUseWriter;
import oracle.spatial.citygml.CityGMLReliefWriter;
import oracle.spatial.citygml.CityGMLTransportationWriter;
import oracle.spatial.citygml.CityGMLVegetationWriter;
import oracle.spatial.citygml.CityGMLWaterBodyWriter;
import oracle.spatial.citygml.CityGMLWriter;
import oracle.spatial.citygml.CityGMLWriterFactory;
import oracle.spatial.citygml.ReaderException;
import oracle.spatial.citygml.StAXCityGMLFilter;
import oracle.spatial.citygml.api.CityModelException;
import oracle.spatial.citygml.api.persistence.CityObjectPersistenceManager;
import oracle.spatial.citygml.api.persistence.PersistenceManagerFactory;
import oracle.spatial.citygml.core.FileStore;
import oracle.spatial.citygml.core.persistence.jdbc.CityObjectJDBCDataSource;
import oracle.spatial.citygml.model.CityModel;
import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.ExternalReference;
import oracle.spatial.citygml.model.appearance.Appearance;
import oracle.spatial.citygml.model.building.Building;
import oracle.spatial.citygml.model.cityfurniture.CityFurniture;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.ImplicitGeometry;
import oracle.spatial.citygml.model.core.Point;
import oracle.spatial.citygml.model.generic.CityObjectGenericAttribute;
import oracle.spatial.citygml.model.generic.GenericCityObject;
import oracle.spatial.citygml.model.generic.GenericFactory;
import oracle.spatial.citygml.model.landuse.LandUse;
import oracle.spatial.citygml.model.relief.ReliefComponent;
import oracle.spatial.citygml.model.relief.ReliefFeature;
import oracle.spatial.citygml.model.transportation.TrafficArea;
import oracle.spatial.citygml.model.transportation.TransportationComplex;
import oracle.spatial.citygml.model.vegetation.PlantCover;
import oracle.spatial.citygml.model.vegetation.SolitaryVegetationObject;
import oracle.spatial.citygml.model.waterbody.WaterBody;
import oracle.spatial.citygml.model.waterbody.WaterBoundarySurface;
import oracle.spatial.geometry.JGeometry;

public class StAXCityGMLWriterImpl extends StAXGMLWriter implements CityGMLWriter{
	/**
	 * One output factory is shared by every export, and each call to exportCityGML creates its own
	 * stream writer from it.
	 */
	private static XMLOutputFactory factory = XMLOutputFactory.newInstance();
	
	private static StAXCityGMLFilter stAXCityGMLFilter = new StAXCityGMLFilter();
	
	private static FileStore fileStore;
	
	/**
	 * The singleton factory that supplies both the top-level CityGML writer and the thematic
	 * sub-writers bound to a given stream.
	 */
	private static CityGMLWriterFactory writerFactory = CityGMLWriterFactory.getInstance(); 
	/**
	 * Set by writeCityModel from the persistence factory, and used by every later read of a city
	 * object or result set.
	 */
	private CityObjectPersistenceManager cityObjPersistenceManager;

	/**
	 * The thematic writers stay null until init runs, so writeFeature needs init to be called
	 * first. The exception is appearanceWriter, which writeAppearanceMembers creates when it is
	 * missing.
	 */
	private CityGMLBuildingWriter buildingWriter = null;
	private CityGMLGenericWriter genericWriter = null;
	private CityGMLTransportationWriter transportationWriter = null;
	private CityGMLVegetationWriter vegetationWriter = null;
	private CityGMLLandUseWriter landUseWriter = null;
	private CityGMLWaterBodyWriter waterBodyWriter = null;
	private CityGMLCityFurnitureWriter cityFurnitureWriter = null;
	private CityGMLReliefWriter reliefWriter = null;
	private CityGMLAppearanceWriter appearanceWriter = null;
	
	private PersistenceManagerFactory persistanceFactory =  null;
	private GenericFactory genericFactory;
	private CityModel cityModelContext;
	
	/**
	 * Sets the inherited default prefix and namespace to core and CityGML 2.0 for helper methods
	 * that write into the default namespace.
	 */
	public StAXCityGMLWriterImpl(XMLStreamWriter writer) throws XMLStreamException {
		super(writer);
		this.prefix = "core";
		this.namespace = "http://www.opengis.net/citygml/2.0";
	}
	
	/**
	 * Binds each thematic writer to the same XMLStreamWriter, so their elements nest inside the
	 * member elements that this class opens.
	 */
	public void init(){
		buildingWriter = writerFactory.getBuildingWriter(writer);
		genericWriter = writerFactory.getGenericWriter(writer);
		transportationWriter = writerFactory.getTransportationWriter(writer);
		vegetationWriter = writerFactory.getVegetationWriter(writer);
		landUseWriter = writerFactory.getLandUseWriter(writer);
		waterBodyWriter = writerFactory.getWaterBodyWriter(writer);
		cityFurnitureWriter = writerFactory.getCityFurnitureWriter(writer);
		reliefWriter = writerFactory.getReliefWriter(writer);
		appearanceWriter = writerFactory.getAppearanceWriter(writer);
		
	}
	
	/**
	 * Export city model information for the top level cityModel with id cityModelID.
	 * 
	 * @param file
	 * @param persistanceFactory
	 * @param cityModelID A city model entity ID in the target schema
	 * @param cityModelFilters IDs of the city objects to export, or null for all of them.
	 * @throws IOException
	 * @throws XMLStreamException
	 */
	public static void exportCityGML(String file, PersistenceManagerFactory persistanceFactory, Long cityModelID, List<Long> cityModelFilters) throws IOException, XMLStreamException {
		// The file writer is kept outside the try so the finally block can close it.
		// writeCityModel closes the XML writer itself when it succeeds.
		CityModel result = null;
		FileWriter fileWriter = null;
		XMLStreamWriter writer = null;
		
		try {
			fileWriter = new FileWriter(file, StandardCharsets.UTF_8);
			writer = factory.createXMLStreamWriter(fileWriter);
			
			// The CityGML writer comes from the factory rather than from this class, so it is
			// bound to the new stream writer before init binds its sub-writers.
			CityGMLWriter cityGMLWriter = writerFactory.getCityGMLWriter(writer);
			cityGMLWriter.setPersistenceManagerFactory(persistanceFactory);
			cityGMLWriter.init();
			
			// A null filter exports every member of the model. A list exports only the listed
			// object ids, in list order.
			if(cityModelFilters == null){
				cityGMLWriter.writeCityModel(cityModelID, null);
			}else{
				cityGMLWriter.writeCityModel(cityModelID, cityModelFilters);
			}

		} catch (ReaderException | CityModelException e) {
			// Domain read and model failures reach the caller as IOException, with the original
			// exception kept as the cause.
			throw new IOException(e);
		} finally {
			if(fileWriter != null) fileWriter.close();
		}
	}
	
	public void writeCityModel(long cityModelId, List<Long> cityModelFilter) throws ReaderException, CityModelException{
		// Without a persistence factory the method returns without writing anything, not even the
		// document start. setPersistenceManagerFactory must therefore be called first.
		if(persistanceFactory == null){
			return;
		}

		CityModel result = getPersistenceManagerFactory().getCityModelPersistenceManager().read(cityModelId);
		// The model just read is registered as the city object context, and then the object
		// persistence manager is fetched. Object reads made after this point use that context.
		getPersistenceManagerFactory().setCityObjectContext(result);
		
		
		cityObjPersistenceManager = getPersistenceManagerFactory().getCityObjectPersistenceManagerInstance();
		
		
		
		try {
			writer.writeStartDocument();
			writer.setPrefix("gml", "http://www.opengis.net/gml");
			writer.setDefaultNamespace("http://www.opengis.net/citygml/2.0");
			
			// The root element is core:CityModel. All thematic prefixes are declared on it so that
			// nested sub-writers can use them without declaring them again.
			writer.writeStartElement("core", "CityModel", "http://www.opengis.net/citygml/2.0");     
			
			writer.writeNamespace("gml", "http://www.opengis.net/gml");
			writer.writeNamespace("core", "http://www.opengis.net/citygml/2.0");
			writer.writeNamespace("bldg", "http://www.opengis.net/citygml/building/1.0");
			writer.writeNamespace("xAL", "urn:oasis:names:tc:ciq:xsdschema:xAL:2.0");
			writer.writeNamespace("gen", "http://www.opengis.net/citygml/generics/2.0");
			writer.writeNamespace("trans", "http://www.opengis.net/citygml/transportation/2.0");
			
			writer.writeNamespace("veg", "http://www.opengis.net/citygml/vegetation/2.0");
			writer.writeNamespace("luse", "http://www.opengis.net/citygml/landuse/2.0");
			writer.writeNamespace("wtr", "http://www.opengis.net/citygml/waterbody/2.0");
			writer.writeNamespace("frn", "http://www.opengis.net/citygml/cityfurniture/2.0");
			writer.writeNamespace("dem", "http://www.opengis.net/citygml/relief/2.0");
			writer.writeNamespace("app", "http://www.opengis.net/citygml/appearance/2.0");
			writer.writeNamespace("xlink", "http://www.w3.org/1999/xlink");

			// The id is written right after the namespace declarations and before the newline,
			// while the start tag is still open to attributes.
			writeCityModelID(result.getGmlid());
			writer.writeCharacters("\n");
			writeCityModelDescription(result.getDescription());
			writeCityModelNames(result.getName());
			writeCityModelBoundedBy(result.getEnvelope());
			// The unfiltered path queries by the id stored on the model that was read. The
			// filtered path uses the id that was passed in.
			if(cityModelFilter == null){
				writeCityObjectMemberSequence(result.getId());
			}else{
				writeCityObjectMemberSequence(cityModelId, cityModelFilter);
			}

			// Closing the root element, flushing and closing here leaves only the underlying file
			// for the caller to close.
			writer.writeEndElement();
			writer.writeEndDocument();
			writer.flush();
			writer.close();
		} catch (XMLStreamException | SQLException e) {
			throw new CityModelException(e.getMessage(), e);
		}
	}
	
	/**
	 * Each of these header helpers writes nothing for a null value, so a model without an id,
	 * description, name or envelope just leaves out that part.
	 */
	public void writeCityModelID(String id){
		if(id != null){
			writeGMLIDAttribute(id);
		}
	}
	
	public void writeCityModelDescription(String description) throws XMLStreamException{
		if(description != null){
			writer.writeStartElement("gml", "description", "http://www.opengis.net/gml");
			writer.writeCharacters(description);
			writer.writeEndElement();
		}
	}
	
	public void writeCityModelNames(String name) throws XMLStreamException{
		if(name != null){
			writeGMLNames(name);
		}
	}
	
	public void writeCityModelBoundedBy(JGeometry geometry) throws XMLStreamException{
		if(geometry != null){
			writeGMLBoundedBy(geometry);
		}
	}
	
	/**
	 * Issues two queries. Column 1 of each row holds an object id and column 2 of an object row
	 * holds its class id. All appearances are written first, then all other objects.
	 */
	public void writeCityObjectMemberSequence(long cityModelId) throws SQLException{
		ResultSet rs = null;
		ResultSet appearancesRS = null;
		//get the cityobject IDs an proceed one by one
		try{
			long currenttime = System.currentTimeMillis();
			// The cast requires the object persistence manager to be a CityObjectJDBCDataSource.
			rs = ((CityObjectJDBCDataSource)cityObjPersistenceManager).getObjectsInfo(cityModelId);
			long readerTime = System.currentTimeMillis() - currenttime;
			
			
			appearancesRS = ((CityObjectJDBCDataSource)cityObjPersistenceManager).getAppearancesInfo(cityModelId);
					
			// appearances are written with class id 50
			while(appearancesRS.next()){
				// Appearance rows carry no class id column, so the fixed class id 50 is passed to
				// the reader.
				writeCityObjectMember(appearancesRS.getLong(1), 50);
			}
			while(rs.next()){
				writeCityObjectMember(rs.getLong(1), rs.getInt(2));
			}
			
			
		}catch(Exception e){
			e.printStackTrace();
			throw new SQLException(e);
		}finally{
			if(rs!=null)rs.close();
			if(appearancesRS!= null) appearancesRS.close();
			((CityObjectJDBCDataSource)cityObjPersistenceManager).closeStatements();
		}
		
	}
	
	/**
	 * Runs one query per filtered id and writes only the first row returned. An id with no
	 * matching row is skipped silently, and a duplicate id is written twice. Appearances are
	 * written only if their ids appear in the filter.
	 */
	public void writeCityObjectMemberSequence(long cityModelId, List<Long> cityModelFilter) throws SQLException{
		ResultSet rs = null;
		if(cityModelFilter == null) return;

		//get the cityobject IDs an proceed one by one
		try{
			for(Long filter:cityModelFilter){
				rs = ((CityObjectJDBCDataSource)cityObjPersistenceManager).getObjectsInfo(cityModelId,filter);
				if(rs.next()){
					writeCityObjectMember(rs.getLong(1), rs.getInt(2));
				}
				// Each result set is closed inside the loop. The finally block closes only one
				// that is still open after an exception.
				rs.close();
			}	
		}catch(Exception e){
			e.printStackTrace();
			throw new SQLException(e);
		}finally{
			if(rs!=null && !rs.isClosed())rs.close();
			((CityObjectJDBCDataSource)cityObjPersistenceManager).closeStatements();
		}
	}
	

	
	/**
	 * Looks up the object by class id and object id. A null result is reported on standard output,
	 * and writeFeature then returns without writing any element.
	 */
	public void writeCityObjectMember(long id, int classid) throws  XMLStreamException{
		CityObject result = null;
		
		long currenttime = System.currentTimeMillis();
		result = cityObjPersistenceManager.read(classid, id);
		long readerTime = System.currentTimeMillis() - currenttime;
		
		if(result==null){
			System.out.println("Empty city object. ObjectID = "+id+", classID = "+classid);
		}
		
		writeFeature(result);
		
	}
	
	public void writeFeature(CityObject feature) throws XMLStreamException{
		if(feature == null) return;
		
		/**
		 * Collect start time
		 */
		long currenttime = System.currentTimeMillis();
		
		try {
			
			// Each member gets a four-space indent. Appearances go in app:appearanceMember and
			// every other feature goes in core:cityObjectMember.
			writer.writeCharacters("    ");
			if(feature instanceof Appearance){
				writer.writeStartElement("app", "appearanceMember", "http://www.opengis.net/citygml/appearance/2.0");
			}else{
				writer.writeStartElement("core", "cityObjectMember", "http://www.opengis.net/citygml/2.0");
			}
			writer.writeCharacters("\n");

			//get the correct writer for the current city object and call the write<Class> method of 
			//that writer: e.g. building writer will call the write for Building method  
			
			if(feature instanceof Building){
				buildingWriter.writeBuilding((Building)feature);
			}else if (feature instanceof GenericCityObject){
				genericWriter.writeGenericCityObject((GenericCityObject)feature);
			}else if (feature instanceof TrafficArea){
				transportationWriter.writeTrafficArea((TrafficArea)feature);
			}else if (feature instanceof TransportationComplex){
				transportationWriter.writeTransportationComplex((TransportationComplex)feature);
			}else if (feature instanceof PlantCover){
				vegetationWriter.writePlantCover((PlantCover)feature);
			}else if (feature instanceof SolitaryVegetationObject){
				vegetationWriter.writeSolitaryVegetationObject((SolitaryVegetationObject)feature);
			}else if (feature instanceof LandUse){
				landUseWriter.writeLandUse((LandUse)feature);
			}else if (feature instanceof WaterBody){
				waterBodyWriter.writeWaterBody((WaterBody)feature);
			}else if (feature instanceof WaterBoundarySurface){
				waterBodyWriter.writeWaterBoundarySurface((WaterBoundarySurface)feature);
			}else if (feature instanceof CityFurniture){
				cityFurnitureWriter.writeCityFurniture((CityFurniture)feature);
			}else if (feature instanceof ReliefFeature){
				reliefWriter.writeReliefFeature((ReliefFeature)feature);
			}else if (feature instanceof ReliefComponent){
				reliefWriter.writeReliefComponent((ReliefComponent)feature);		
			}else if (feature instanceof Appearance){
				appearanceWriter.writeAppearanceType((Appearance)feature);
			}else{//add all else cases
				System.out.println("complete the writerimpl");
			}
			
			// Closes the member element that was opened above, whichever sub-writer ran.
			writer.writeEndElement();
			writer.writeCharacters("\n");
			
		} catch (XMLStreamException e) {
			e.printStackTrace();
			throw e;
		}
		
		/**
		 * Calculate write time in seconds
		 */
		long writetime = (System.currentTimeMillis() - currenttime);
		// The time is whole milliseconds divided by 1000 in long arithmetic, so it rounds down.
		// For example, 1999 ms is reported as 0 seconds and 2500 ms as 2 seconds.
		System.out.println("Wrote city object with id: "+feature.getId() + " in seconds " + (writetime/1000L));
		
	}
	
	/**
	 * Writes the common city object properties in a fixed order, starting with the gml:id
	 * attribute. It must therefore be called while the caller's feature start tag is still open,
	 * before any child content.
	 */
	public void writeCityObjectProperties(CityObject cityObject) throws XMLStreamException{
		if(cityObject == null) return;
		
		//gml:id="Building_1"
		writeAttributeValue("http://www.opengis.net/gml", "id", cityObject.getGmlid());
		writeGMLDescriptionElement(cityObject.getDescription());
		writeGMLNames(cityObject.getName());
		writeGMLBoundedBy(cityObject.getEnvelope());
		writeCreationDate(cityObject.getCreationDate());
		writeTerminationDate(cityObject.getTerminationDate());
		writeExternalReferences(cityObject.getExternalReferences());
		writeGeneralizesTo();
		writeAppearanceMembers(cityObject.getAppearance());
		writeGenericAttributes(cityObject.getGenericAttributes());
	}
	
	public void writeCreationDate(Date creationDate) throws XMLStreamException{
		if(creationDate != null){
			// Written with the core prefix and the citygml/1.0 namespace URI, as are the other
			// external reference and date elements below.
			writer.writeStartElement("core", "creationDate", "http://www.opengis.net/citygml/1.0");
			writeDate(creationDate);
			writer.writeEndElement();
			writeEOL();
		}
	}
	
	public void writeTerminationDate(Date terminationDate) throws XMLStreamException{
		if(terminationDate != null){
			writer.writeStartElement("core", "terminationDate", "http://www.opengis.net/citygml/1.0");
			writeDate(terminationDate);
			writer.writeEndElement();
			writer.writeCharacters("\n");
		}
	}
	
	/**
	 * A null list writes nothing. Any other list, even an empty one, ends with a single writeEOL
	 * after its references, and null entries are skipped.
	 */
	public void writeExternalReferences(List<ExternalReference> externalReferences) throws XMLStreamException{
		if(externalReferences == null) return;
		
		for(ExternalReference ref:externalReferences){
			writeExternalReference(ref);
		}
		writeEOL();
	}
	
	/**
	 * A reference becomes core:externalReference, holding the information system followed by the
	 * external object.
	 */
	private void writeExternalReference(ExternalReference externalReference) throws XMLStreamException{
		if(externalReference == null) return;
		
		writer.writeStartElement("core", "externalReference", "http://www.opengis.net/citygml/1.0");
		writeInformationSystem(externalReference.getInformationSystem());
		
		writeExternalObject(externalReference.getName(), externalReference.getUri());
		writer.writeEndElement();
		writer.writeCharacters("\n");
	}
	
	public void writeInformationSystem(String informationSystem) throws XMLStreamException{
		if(informationSystem == null) return;

		writer.writeStartElement("core", "informationSystem", "http://www.opengis.net/citygml/1.0");
		writer.writeCharacters(informationSystem);
		writer.writeEndElement();
		writer.writeCharacters("\n");
	}
	
	
	private void writeExternalObject(String name, String uri) throws XMLStreamException{
		// The element is left out only when both the name and the URI are null. If just one is
		// present, the element holds just that child.
		if(name == null && uri == null) return;
		
		writer.writeStartElement("core", "externalObject", "http://www.opengis.net/citygml/1.0");
		writeName(name);
		writeURI(uri);
		writer.writeEndElement();
		writer.writeCharacters("\n");
	}
	
	public void writeName(String name) throws XMLStreamException{
		if(name == null) return;

		writer.writeStartElement("core", "name", "http://www.opengis.net/citygml/1.0");
		writer.writeCharacters(name);
		writer.writeEndElement();
		writer.writeCharacters("\n");
	}
	
	public void writeURI(String uri) throws XMLStreamException{
		if(uri == null)return;

		writer.writeStartElement("core", "uri", "http://www.opengis.net/citygml/1.0");
		writer.writeCharacters(uri);
		writer.writeEndElement();
		writer.writeCharacters("\n");
	}
	
	/**
	 * Writes core:ImplicitGeometry with its mime type, transformation matrix and library
	 * reference. After these come the wrapped relative geometry and the reference point, each only
	 * when present.
	 */
	public void writeImplicitGeometry(ImplicitGeometry implicitGeometry) throws XMLStreamException{
		if(implicitGeometry == null) return;
		
		writer.writeStartElement("core", "ImplicitGeometry", "http://www.opengis.net/citygml/2.0");
		writeTextElement("core", "http://www.opengis.net/citygml/2.0", "mimeType", implicitGeometry.getMimeType());
		writeTextElement("core", "http://www.opengis.net/citygml/2.0", "transformationMatrix", implicitGeometry.getTranformationMatrix());
		writeTextElement("core", "http://www.opengis.net/citygml/2.0", "libraryObject", implicitGeometry.getReferenceToLibrary());
		
		AbstractGeometry relGeom = null;
		Point refPoint = null;
		
		relGeom = implicitGeometry.getRelativeGeometry();
		if(relGeom != null){
			writer.writeStartElement("core", "relativeGMLGeometry", "http://www.opengis.net/citygml/2.0");
			writeGMLGeometry(relGeom);
			writer.writeEndElement();
		}
		
		// The reference point is stored as a JGeometry, so its coordinates are copied into a model
		// Point before being written as GML.
		JGeometry refPointGeom = implicitGeometry.getReferencePoint();
		if(refPointGeom != null){
			refPoint = new Point();
			refPoint.setCoordinates(refPointGeom.getPoint());
		}
		
		if(refPoint != null){
			writer.writeStartElement("core", "referencePoint", "http://www.opengis.net/citygml/2.0");
			writeGMLPoint(refPoint);
			writer.writeEndElement();
		}
		
		writer.writeEndElement();
	}
	
	private void writeGenericAttribute(CityObjectGenericAttribute att) throws XMLStreamException{
		if(att == null) return;
		
		String localname = null;
		String value = null;
		// For example, a REAL attribute with value 2.5 becomes gen:doubleAttribute with the
		// attribute's name and a child gen:value holding "2.5".
		CityObjectGenericAttribute.DataType dataType = att.getDataType();
		
		// Maps the attribute's data type to a gen element name. DATE is written as an xsd date. A data
		// type not listed here, or a null value, writes nothing and only prints a message.
		if(dataType == CityObjectGenericAttribute.DataType.DATE){
			localname = "dateAttribute";
			java.util.Date d =  att.getDateValue();
			// A null date leaves the value null, so the check below writes nothing for this
			// attribute.
			value = d == null ? null : formatDate(d);
		}else if(dataType == CityObjectGenericAttribute.DataType.REAL){
			localname = "doubleAttribute";
			value = Double.toString(att.getRealValue().doubleValue());
		}else if(dataType == CityObjectGenericAttribute.DataType.INTEGER){
			localname = "intAttribute";
			value = Integer.toString(att.getIntValue().intValue());
		}else if(dataType == CityObjectGenericAttribute.DataType.URI){
			localname = "uriAttribute";
			value = att.getUriValue();
		}else if(dataType == CityObjectGenericAttribute.DataType.STRING){
			localname = "stringAttribute";
			value = att.getStringValue();
		}
		
		if(localname == null || value == null){
			System.out.println("Error. Null localname or value when writing a generic attribute.");
		}else{
			writer.writeStartElement("gen", localname, "http://www.opengis.net/citygml/generics/2.0");
			// The name is written as an attribute of the gen element, which works only because
			// nothing has been written since its start tag.
			writeAttributeValue("http://www.opengis.net/citygml/generics/2.0", "name", att.getAttributeName());
			writeTextElement("gen", "http://www.opengis.net/citygml/generics/2.0", "value", value);
			writer.writeEndElement();
		}
	}
	
	public void writeGenericAttributes(List<CityObjectGenericAttribute> genericAttributes) throws XMLStreamException{
		if(genericAttributes == null) return;
		
		for(CityObjectGenericAttribute att:genericAttributes){
			if(att != null){
				// The gen prefix is bound again before each attribute, so it resolves within
				// whatever element scope the writer is in at that moment.
				writer.setPrefix("gen", "http://www.opengis.net/citygml/generics/2.0");
				writeGenericAttribute(att);
			}
		}
	}
	
	/**
	 * Writes nothing, so CityGML generalizesTo relations are never emitted by
	 * writeCityObjectProperties.
	 */
	public void writeGeneralizesTo(){
		
	}
	
	/**
	 * Each appearance goes to writeAppearanceProperty, which differs from the top-level
	 * app:appearanceMember path in writeFeature.
	 */
	public void writeAppearanceMembers(List<Appearance> appearances) throws XMLStreamException{
		if(appearances != null){
			// The appearance writer is created here when init has not run, bound to the same
			// stream writer.
			if(appearanceWriter == null){
				appearanceWriter = writerFactory.getAppearanceWriter(this.getWriter());
			}
			for(Appearance a:appearances){
				appearanceWriter.writeAppearanceProperty(a);
			}
		}
	}
	
	public PersistenceManagerFactory getPersistenceManagerFactory(){
		return persistanceFactory;
	}
	
	/**
	 * Must be called before writeCityModel, which otherwise returns without writing anything.
	 */
	public void setPersistenceManagerFactory(PersistenceManagerFactory factory){
		persistanceFactory = factory;
	}
}

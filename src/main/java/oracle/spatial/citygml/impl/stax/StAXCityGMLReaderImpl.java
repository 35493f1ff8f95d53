/*
 * Imports a CityGML file into a database by walking one filtered StAX event stream from the
 * CityModel root down through its member features, with one shared cursor for all readers. A
 * static loadCityGML opens the file, registers a FileStore and file name in static fields, obtains
 * a reader from CityGMLReaderFactory, configures it, calls init and then readCityModel. init binds
 * per-theme sub-readers to the same XMLStreamReader, and readFeature dispatches on the current
 * element's local name to one of them. When a PersistenceManagerFactory is set, the model is
 * written first, each city object is inserted as it is read, and objects with xlinked geometries
 * are held back until completeGeometries rebuilds those geometries. The reader then waits for the
 * insert workers before xlinks are resolved and the workers are stopped.
 */
package oracle.spatial.citygml.impl.stax;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import oracle.spatial.citygml.CityGMLAppearanceReader;
import oracle.spatial.citygml.CityGMLBuildingReader;
import oracle.spatial.citygml.CityGMLCityFurnitureReader;
import oracle.spatial.citygml.CityGMLGenericReader;
import oracle.spatial.citygml.CityGMLLandUseReader;
import oracle.spatial.citygml.CityGMLReader;
import oracle.spatial.citygml.CityGMLReaderFactory;
import oracle.spatial.citygml.CityGMLReliefReader;
import oracle.spatial.citygml.CityGMLTransportationReader;
import oracle.spatial.citygml.CityGMLVegetationReader;
import oracle.spatial.citygml.CityGMLWaterBodyReader;
import oracle.spatial.citygml.ReaderException;
import oracle.spatial.citygml.StAXCityGMLFilter;
import oracle.spatial.citygml.StAXCityGMLUtilities;
import oracle.spatial.citygml.api.CityModelException;
import oracle.spatial.citygml.api.persistence.CityObjectPersistenceManager;
import oracle.spatial.citygml.api.persistence.PersistenceManagerFactory;
import oracle.spatial.citygml.core.FileStore;
import oracle.spatial.citygml.core.persistence.jdbc.CityObjectJDBCDataSource;
import oracle.spatial.citygml.core.persistence.jdbc.CityObjectPersistenceException;
import oracle.spatial.citygml.model.CityModel;
import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.ExternalReference;
import oracle.spatial.citygml.model.appearance.Appearance;
import oracle.spatial.citygml.model.core.GeometryReconstructor;
import oracle.spatial.citygml.model.core.ImplicitGeometry;
import oracle.spatial.citygml.model.core.impl.ImplicitGeometryImpl;
import oracle.spatial.citygml.model.generic.CityObjectGenericAttribute;
import oracle.spatial.citygml.model.generic.GenericFactory;
import oracle.spatial.geometry.JGeometry;

/**
 * This is the main StAX CityGML Reader. This class makes use of the other StAX
 * city object readers to perform the CityModel import into the database.
 * 
 */
public class StAXCityGMLReaderImpl extends StAXGMLReader implements CityGMLReader{

	/**
	 * Shared by every instance and both loadCityGML variants. It is configured once in the static
	 * block, so adjacent text arrives as a single character event and external entities are not
	 * resolved.
	 */
	private static XMLInputFactory factory;
	private static StAXCityGMLFilter stAXCityGMLFilter;
	/**
	 * Static, so each loadCityGML call replaces the value that every caller of getFileStore sees.
	 * It is set before readCityModel runs.
	 */
	private static FileStore fileStore = null;
	/**
	 * Supplies the top-level reader and every per-theme sub-reader. Each one is built over the
	 * same XMLStreamReader.
	 */
	private static CityGMLReaderFactory readerFactory;
	private static String cityGMLFilename;
	/**
	 * Assigned only in readCityModel, and only when a persistence factory is registered. It stays
	 * null otherwise, so inserts below are guarded by a check on the factory.
	 */
	private CityObjectPersistenceManager cityObjPersistenceManager;
	/**
	 * This and the other sub-readers stay null until init() runs. readFeature calls them directly
	 * and would throw a NullPointerException without init.
	 */
	private CityGMLBuildingReader buildingReader = null;
	private CityGMLGenericReader genericReader = null;
	private CityGMLTransportationReader transportationReader = null; 
	private CityGMLVegetationReader vegetationReader = null;
	private CityGMLLandUseReader landUseReader = null;
	private CityGMLWaterBodyReader waterBodyReader = null;
	private CityGMLCityFurnitureReader cityFurnitureReader = null;
	private CityGMLReliefReader reliefReader = null;
	private CityGMLAppearanceReader appearanceReader = null;
	private PersistenceManagerFactory persistanceFactory = null;
	private GenericFactory genericFactory;
	/**
	 * Set only when a persistence factory is registered. Appearances read through readFeature are
	 * stamped with this model's id.
	 */
	private CityModel cityModelContext;
	/**
	 * Filled by readCityObjectMember with objects whose geometries use xlinks. completeGeometries
	 * drains it after every member has been read.
	 */
	private List<CityObject> incompleteObjects = new ArrayList<CityObject>();
	private GeometryReconstructor geometriesReconstructor;
	/**
	 * When false, completeGeometries skips the in-memory geometry reconstruction but still inserts
	 * the deferred objects.
	 */
	private boolean useCache=true;
	/**
	 * Both validation flags are passed to the data source only once, in readCityModel, so they
	 * must be set before that call.
	 */
	private boolean geometricValidation = true;
	private boolean importInvalidGeometries = true;
	
	public void useCache(boolean value) {
		this.useCache=value;
	}
	
	public boolean useCache() {
		return (this.useCache);
	}
	
	/**
	 * Writes the same field as setGeometricValidation.
	 */
	public void geometricValidation(boolean value) {
		this.geometricValidation=value;
	}
	
	static {
		// Runs once per class load, so these settings apply to every reader this class creates.
		factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
		// Do not resolve external entities from the parsed documents.
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		stAXCityGMLFilter = new StAXCityGMLFilter();
		// Load all reader factories.
		readerFactory = CityGMLReaderFactory.getInstance();
	}
	
	/**
	 * Protected, so instances come from the reader factory. init() must be called before reading.
	 */
	protected StAXCityGMLReaderImpl(XMLStreamReader reader) {
		super(reader);
		genericFactory = GenericFactory.getInstance();
	}
	
	@Override
	public void init() {
		// Every sub-reader receives the same XMLStreamReader, so they all advance one shared
		// cursor. Whatever a sub-reader consumes is gone for the caller.
		buildingReader = readerFactory.getBuildingReader(getReader());
		genericReader = readerFactory.getGenericReader(getReader());
		transportationReader = readerFactory.getTransportationReader(getReader());
		vegetationReader = readerFactory.getVegetationReader(getReader());
		landUseReader = readerFactory.getLandUseReader(getReader());
		waterBodyReader = readerFactory.getWaterBodyReader(getReader());
		cityFurnitureReader = readerFactory.getCityFurnitureReader(getReader());
		reliefReader = readerFactory.getReliefReader(getReader());
		appearanceReader = readerFactory.getAppearanceReader(getReader());
	}
	
	/**
	 * @return the fileStore
	 */
	public static FileStore getFileStore() {
		return fileStore;
	}

	/**
	 * @param fileStore the fileStore to set
	 */
	public static void registerFileStore(FileStore fileStore) {
		StAXCityGMLReaderImpl.fileStore = fileStore;
	}
	
	/**
	 * @return the cityGMLFilename
	 */
	public static String getCityGMLFilename() {
		return cityGMLFilename;
	}

	/**
	 * @param cityGMLFilename the cityGMLFilename to set
	 */
	public static void setCityGMLFilename(String cityGMLFilename) {
		StAXCityGMLReaderImpl.cityGMLFilename = cityGMLFilename;
	}

	/**
	 * A factory-like method that sets up all the needed methods to write a city object feature into
	 * the Oracle database.
	 * 
	 * @param file A CityGML file.
	 * @param persistenceManagerFactory A persistence manager with which to persist data into the database. The user
	 * should configure this persistence manager prior to using this method.
	 * @param geomValidation Whether the geometries should be validated.
	 * @param infoImportInvalidGeometries Whether invalid geometries should still be imported.
	 * @throws ReaderException An exception is thrown if an error occurs while connecting to the Oracle database, reading the CityGML file, or processing any 
	 * non-text XML elements which represent the geometry.
	 * @throws CityModelException An exception is thrown if there was an error instantiating a city object and its sub feature components.
	 */
	public static void loadCityGML(File file, PersistenceManagerFactory persistenceManagerFactory, boolean geomValidation, boolean infoImportInvalidGeometries) throws ReaderException, CityModelException {
		// Opens the file, wires up a filtered StAX reader and imports the whole model. Unlike the
		// two-argument overload, it also passes the geometry validation flags to the reader.
		XMLStreamReader reader = null;
		FileStore fStore = null;
		FileReader fileReader = null;
		try {
			// The file is decoded as UTF-8 here, whatever encoding its XML declaration names,
			// because the stream reader is given characters, not bytes.
			fileReader = new FileReader(file, StandardCharsets.UTF_8);
			fStore = new FileStore(file);
			// Every event passes through stAXCityGMLFilter first, so the local-name checks in all
			// readers see only the events the filter accepts.
			reader = factory.createFilteredReader(factory.createXMLStreamReader(fileReader), stAXCityGMLFilter);
			registerFileStore(fStore);
			setCityGMLFilename(file.getPath());
		} catch (IOException e) {
			throw new ReaderException("Could not find the XML file", e);
		}  catch (XMLStreamException e) {
			closeReaders(reader, fileReader);
			try {
				// fStore is non-null here because the XMLStreamException can only come from the
				// two factory calls, which run after the FileStore is constructed.
				fStore.close();
			} catch (IOException ioe) {
				// The file store was not registered, so nothing else holds it.
			}
			throw new ReaderException("Couldn't open the XML file", e);
		}
		
		try {
			// The order of the calls matters. Flags and the persistence factory are set first,
			// init creates the sub-readers, and only then can readCityModel dispatch features.
			CityGMLReader cityGMLReader = readerFactory.getCityGMLReader(reader);
			cityGMLReader.setGeometricValidation(geomValidation);
			cityGMLReader.importInvalidGeometries(infoImportInvalidGeometries);
			cityGMLReader.setPersistenceManagerFactory(persistenceManagerFactory);
			cityGMLReader.init();
			cityGMLReader.readCityModel();
		} finally {
			closeReaders(reader, fileReader);
		}
	}
	
	/**
	 * Same as the four-argument overload except that the validation flags are never set. The
	 * reader keeps its own defaults, which in this class are true for both.
	 */
	public static void loadCityGML(File file, PersistenceManagerFactory persistenceManagerFactory) throws ReaderException, CityModelException {
		XMLStreamReader reader = null;
		FileStore fStore = null;
		FileReader fileReader = null;
		try {
			fileReader = new FileReader(file, StandardCharsets.UTF_8);
			fStore = new FileStore(file);
			reader = factory.createFilteredReader(factory.createXMLStreamReader(fileReader), stAXCityGMLFilter);
			registerFileStore(fStore);
			setCityGMLFilename(file.getPath());
		} catch (IOException e) {
			throw new ReaderException("Could not find the XML file", e);
		}  catch (XMLStreamException e) {
			closeReaders(reader, fileReader);
			try {
				fStore.close();
			} catch (IOException ioe) {
				// The file store was not registered, so nothing else holds it.
			}
			throw new ReaderException("Couldn't open the XML file", e);
		}
		
		try {
			CityGMLReader cityGMLReader = readerFactory.getCityGMLReader(reader);
			cityGMLReader.setPersistenceManagerFactory(persistenceManagerFactory);
			cityGMLReader.init();
			cityGMLReader.readCityModel();
		} finally {
			closeReaders(reader, fileReader);
		}
	}
	
	/**
	 * Each close is attempted on its own, so a failure closing the XML reader still lets the file
	 * reader close. Both exceptions are swallowed.
	 */
	private static void closeReaders(XMLStreamReader reader, FileReader fileReader) {
		try {
			if(reader != null) {
				reader.close();
			}
		} catch (XMLStreamException e) {
			// The file reader is still closed below.
		}
		try {
			if(fileReader != null) {
				fileReader.close();
			}
		} catch (IOException e) {
			// Nothing more can be done here.
		}
	}
	
	@Override
	public void readCityModel() throws ReaderException, CityModelException {
		// Becomes true once any element follows the member sequence. That triggers an update of
		// the already written CityModel.
		boolean cityModelHasChanged = false;
		try {
			// Moves from the start-of-document event to the first event the filter passes. That
			// event must be the CityModel start element, or the else branch throws.
			reader.next();
			if(reader.getLocalName().equals("CityModel") ) {
				// Create the CityModel instance.
				CityModel cityModel = new CityModel();
				
				String descriptionStr = null;
				String NameStr = null;
				List<String> names = null;
				
				// Read the CityModel gmlid.
				cityModel.setGmlid(readCityModelID());
				// Advance the iterator.
				reader.next();
				
				// Read the leading CityModel properties if available.

				while((reader.getLocalName().equalsIgnoreCase("description") == true) 		||
						(reader.getLocalName().equalsIgnoreCase("boundedBy") == true) 		||
						(reader.getLocalName().equals("name") == true) 						||
						(reader.getLocalName().equals("coordinateOperationName") == true)  ||
						(reader.getLocalName().equals("csName") == true) 			 		||
						(reader.getLocalName().equals("datumName") == true)					||
						(reader.getLocalName().equals("ellipsoidName") == true) 			||
						(reader.getLocalName().equals("groupName") == true) 				||
						(reader.getLocalName().equals("meridianName") == true)					||
						(reader.getLocalName().equals("methodName") == true) 				||
						(reader.getLocalName().equals("parameterName") == true)				||
						(reader.getLocalName().equals("srsName") == true )
					) {

					// Read the description if available.
					/*===== 1 occurrence ======*/
					if(cityModel.getDescription() == null) {
						// Each pass reads whichever of description, names and envelope is still
						// unset. A property that was already set is not read again by this branch.
						descriptionStr = readCityModelDescription();
						cityModel.setDescription(descriptionStr);
					}
					/*===== 0 to many occurrences ======*/
					if(cityModel.getName() == null) {
						names = readCityModelNames();
						// The list of names is joined into one string, because the model stores a
						// single name value.
						NameStr = StAXCityGMLUtilities.listToString(names); 
						cityModel.setName(NameStr);
					}
					/*===== 1 occurrence ====*/
					if(cityModel.getEnvelope() == null) {
						JGeometry boundedBy = readCityModelBoundedBy();
						cityModel.setEnvelope(boundedBy);
					}
				}
				
				// If a persistent manager is registered, write CityModel and prepare city object import session. 
				if(getPersistenceManagerFactory() != null) {
					// The model is written before any member is read, and it is registered as the
					// city object context for the inserts that follow.
					getPersistenceManagerFactory().getCityModelPersistenceManager().write(cityModel);
					getPersistenceManagerFactory().setCityObjectContext(cityModel);
					setCityModelContext(cityModel);
					// The cast requires the persistence manager to be a CityObjectJDBCDataSource.
					// The validation flags in force at this moment are the ones handed over.
					cityObjPersistenceManager = getPersistenceManagerFactory().getCityObjectPersistenceManagerInstance();
					((CityObjectJDBCDataSource)cityObjPersistenceManager).geometricValidation(geometricValidation,importInvalidGeometries);
				}

				// Optional: One ore more occurrences.
				// Read the cityObjectMember feature.
				readCityObjectMemberSequence();

				// Read the remaining optional elements.
				while(reader.hasNext() == true &&
						reader.getLocalName().equalsIgnoreCase("CityModel") == false){
					// Any element other than the CityModel end tag marks the model as changed,
					// even if none of the three reads below consumes it.
					cityModelHasChanged = true;

					// Read the description if available.
					if(cityModel.getDescription() == null) {
						descriptionStr = readCityModelDescription();
						cityModel.setDescription(descriptionStr);
					}
					// Tests the local names list rather than getName(), so names already read by
					// the leading loop are not read a second time.
					if(names == null) {
						names = readCityModelNames();
						NameStr = StAXCityGMLUtilities.listToString(names); 
						cityModel.setName(NameStr);
					}
					if(cityModel.getEnvelope() == null) {
						JGeometry boundedBy = readCityModelBoundedBy();
						cityModel.setEnvelope(boundedBy);
					}
				}

				// If trailing CityModel properties were read, update the stored CityModel.
				if(cityModelHasChanged && getPersistenceManagerFactory() != null) {
					// Runs only when trailing properties were seen and a persistence factory
					// exists. Without a factory the model is kept only in memory.
					getPersistenceManagerFactory().getCityModelPersistenceManager().update(cityModel);
				}
				
				
				// Reconstruct xlinked geometries and insert the deferred city objects.
				completeGeometries();
				// Wait till the insertion process is over.
				System.out.println("Finished parsing! Must wait for inserting threads...");
				// pause() is polled with no sleep until it returns true, so this thread spins
				// while the insert workers drain. After that, xlinks are resolved, the workers are
				// stopped and resources are disposed, in that order.
				if(cityObjPersistenceManager != null) {
					while(!((CityObjectJDBCDataSource)cityObjPersistenceManager).pause()) {
						// A blocking loop to wait for all threads to finish before being able to open XLinks.
					}
					// Open all unopened xlinks.
					((CityObjectJDBCDataSource)cityObjPersistenceManager).resolveXlinks();
					
					System.out.println("Before calling STOP");
					((CityObjectJDBCDataSource)cityObjPersistenceManager).stop();
					System.out.println("Process STOPPED");
					((CityObjectJDBCDataSource)cityObjPersistenceManager).dispose();
					System.out.println("AFTER disposing resources.");
				}

			} else {
				// Thrown as an XMLStreamException so that the catch below wraps it in a
				// ReaderException like any other parse error.
				throw new XMLStreamException("The root element 'CityModel' was not found.");
			}
		} catch (XMLStreamException e) {
			// A SQLException here comes from writing or updating the CityModel row.
			throw new ReaderException("An error occurred while processing the CityModel. " , e);
		} catch (SQLException e) {
			throw new ReaderException("An error occurring while writing to the specified database.", e);
		} finally {
			// A failed read stops the worker threads too; after a successful one this returns at once.
			if(cityObjPersistenceManager != null) {
				((CityObjectJDBCDataSource)cityObjPersistenceManager).stop();
			}
		}
	}

	@Override
	public String readCityModelID() {
		// Reads the id attribute of the current start element, so it must be called before the
		// cursor moves off that element.
		return readGMLIDAttribute();
	}

	@Override
	public String readCityModelDescription() throws XMLStreamException {
		return readGMLDescriptionElement();
	}

	@Override
	public List<String> readCityModelNames() throws XMLStreamException {
		return readGMLNames();
	}

	@Override
	public JGeometry readCityModelBoundedBy() throws XMLStreamException {
		return readGMLBoundedBy();
	}

	@Override
	public void readCityObjectMemberSequence() throws ReaderException {
		// Set when the members sit inside a featureMembers wrapper. Every start element inside
		// that wrapper is then treated as a member.
		boolean isFeatureMembers = false;
		
		try {
			
			if(reader.getLocalName().equals("featureMembers")) {
				reader.next();
				isFeatureMembers = true;
			}
			
			// Ends at the CityModel end tag, at the end of the stream, or at a boundedBy start
			// element. readCityModel reads any trailing properties after this returns.
			while (reader.hasNext()==true && reader.getLocalName().equals("CityModel") == false) {

				if (reader.isStartElement()) {
					if(isFeatureMembers==true || reader.getLocalName().equals("cityObjectMember") == true || reader.getLocalName().equals("featureMember") == true || reader.getLocalName().equals("appearanceMember") == true) {
						readCityObjectMember();
					} else if(reader.getLocalName().equalsIgnoreCase("boundedBy") == true) {
						// Exit the loop if there are no more city objects to be read. 
						break;
					} else {
						// An unrecognised start element is printed with its location and passed
						// over by one event only, so its children are visited by this same loop.
						System.out.println(reader.getLocalName());
						System.out.println(reader.getLocation());
						reader.next();
					}
				} else if (reader.isEndElement()) {
					// Jump the close tag and read the next start tag.
					reader.next();
				}
			}
		} catch (Exception e) {
			// Every exception, runtime ones included, is wrapped, so callers see only
			// ReaderException.
			throw new ReaderException("Error reading a cityObjectMember sequence.", e);
		}
	}

	@Override
	public CityObject readCityObjectMember() throws ReaderException {
		CityObject cityObject = null;
		try {
			// Get the current character offset.
			int characterOffset = reader.getLocation().getCharacterOffset();
			
			// appearanceMember is handled by readFeature itself, so the cursor stays on it; any
			// other member element is stepped into.
			if(reader.getLocalName().equalsIgnoreCase("appearanceMember") == false) {
				reader.next(); // If it's trying to import a cityObjectMember, then go inside the feature; otherwise, do nothing.
			}
			cityObject = readFeature();
			// Initialize the city object with an offset.
			if(cityObject != null) {
				cityObject.setXMLOffsetStart(characterOffset);
			} else if(reader.isStartElement()) {
				// An unrecognised feature is skipped with all its content.
				skipElement();
			}
			
			/*
			 * City objects with xlinked geometries are deferred until their geometries are reconstructed.
			 */
			if(cityObject != null && cityObject.hasXlinks() && cityObject.getXlinkGeometries() != null && !maximumVerticesReached()){
				abstractGeometries.addAll(cityObject.getXlinkGeometries());
				xlinksMap.putAll(cityObject.getXlinksHashmap());
				incompleteObjects.add(cityObject);
			} else if(cityObject != null && getPersistenceManagerFactory() != null) {
				// Relies on readCityModel having fetched cityObjPersistenceManager while the same
				// factory was registered.
				cityObjPersistenceManager.insert(cityObject);
			}
			// Consumes the member's end tag so the sequence loop resumes at the next sibling. An
			// appearanceMember end tag is left for the loop to skip.
			if (reader.isEndElement() && reader.getLocalName().equalsIgnoreCase("appearanceMember") == false) {
				reader.next();
			}
		} catch (XMLStreamException e) {
			throw new ReaderException("Error reading a cityObjectMember feature", e);
		} catch (CityObjectPersistenceException e) {
			// cityObject is non-null here, because this exception only comes from insert.
			throw new ReaderException("An exception was thrown while inserting a CityObject feature: " + cityObject, e);
		}
		return cityObject;
	}

	@Override
	public CityObject readFeature() throws ReaderException {

		if(reader.getLocalName().equals("Building")) {
			return buildingReader.readBuilding();
		} else if(reader.getLocalName().equals("GenericCityObject")) {
			return genericReader.readGenericCityObject();
		} 
		
		else if(reader.getLocalName().equalsIgnoreCase("AuxiliaryTrafficArea") == true ||
				reader.getLocalName().equalsIgnoreCase("TrafficArea") == true) {
			return transportationReader.readTrafficArea();
		} else if(reader.getLocalName().equalsIgnoreCase("TransportationComplex") == true ||
				reader.getLocalName().equalsIgnoreCase("Track") == true ||
				reader.getLocalName().equalsIgnoreCase("Road") == true ||
				reader.getLocalName().equalsIgnoreCase("Railway") == true ||
				reader.getLocalName().equalsIgnoreCase("Square") == true) {
			return transportationReader.readTransportationComplex();
		} 

		else if(reader.getLocalName().equalsIgnoreCase("PlantCover") == true) {
			return vegetationReader.readPlantCover();
		} else if(reader.getLocalName().equalsIgnoreCase("SolitaryVegetationObject") == true) {
			return vegetationReader.readSolitaryVegetationObject();
		} else if(reader.getLocalName().equalsIgnoreCase("LandUse") == true) {
			return landUseReader.readLandUse();
		} else if(reader.getLocalName().equalsIgnoreCase("WaterSurface") == true ||
				reader.getLocalName().equalsIgnoreCase("WaterClosureSurface") == true ||
				reader.getLocalName().equalsIgnoreCase("WaterGroundSurface") == true) {
			return waterBodyReader.readWaterBoundarySurface();
		} else if(reader.getLocalName().equalsIgnoreCase("WaterBody") == true) {
			return waterBodyReader.readWaterBody();
		} else if(reader.getLocalName().equalsIgnoreCase("CityFurniture")) {
			return cityFurnitureReader.readCityFurniture();
		} else if(reader.getLocalName().equalsIgnoreCase("BreaklineRelief") == true ||
				reader.getLocalName().equalsIgnoreCase("MassPointRelief") == true ||
				reader.getLocalName().equalsIgnoreCase("TINRelief") == true ||
				reader.getLocalName().equalsIgnoreCase("RasterRelief") == true) {
			return reliefReader.readReliefComponent();
		} else if(reader.getLocalName().equalsIgnoreCase("ReliefFeature") == true) {
			return reliefReader.readReliefFeature();
		}
		
		/*
		 *  Appearances are tagged with the id of the current CityModel.
		 */
		else if(reader.getLocalName().equalsIgnoreCase("Appearance") == true) {
			Appearance appearance = appearanceReader.readAppearanceType();
			// The context is null when no persistence factory was registered, and the appearance
			// then keeps no model id.
			if(getCityModelContext() != null) {
				appearance.setCityModelID(getCityModelContext().getId());
			}
			return appearance;
		} else if(reader.getLocalName().equalsIgnoreCase("appearanceMember") == true) {
			Appearance appearance = appearanceReader.readAppearanceMember();
			if(getCityModelContext() != null) {
				appearance.setCityModelID(getCityModelContext().getId());
			}
			return appearance;
		}
		return null;
	}

	@Override
	public void readCityObjectProperties(CityObject cityObject) throws XMLStreamException {
		String cityObjectGmlID = null; // 1
		String description = null; 	  // 1
		List<String> cityObjectName = null; // 0...*
		JGeometry boundedBy = null; 	  // 0..1
		java.util.Date creationDate = null;
		java.util.Date terminationDate = null;
		List<ExternalReference> externalReferences = null;
		List<CityObjectGenericAttribute> genericAttributes = null;
		List<Appearance> appearances = null;

		// The id attribute is read while still on the feature's start element, before the cursor
		// steps to its first child.
		cityObjectGmlID = readGMLIDAttribute();
		cityObject.setGmlid(cityObjectGmlID);
		reader.next();
		
		description = readGMLDescriptionElement();
		cityObject.setDescription(description);
		
		cityObjectName = readGMLNames();
		cityObject.setName(StAXCityGMLUtilities.listToString(cityObjectName));
		
		boundedBy = readGMLBoundedBy();
		cityObject.setEnvelope(boundedBy);
		
		creationDate = readCreationDate();
		cityObject.setCreationDate(creationDate);

		terminationDate = readTerminationDate();
		cityObject.setTerminationDate(terminationDate);
		
		externalReferences = readExternalReferences();
		cityObject.setExternalReferences(externalReferences);

		readGeneralizesTo();
		
		while(reader.getLocalName().equalsIgnoreCase("dateAttribute") || 
				reader.getLocalName().equalsIgnoreCase("doubleAttribute") ||
				reader.getLocalName().equalsIgnoreCase("intAttribute") ||
				reader.getLocalName().equalsIgnoreCase("stringAttribute") ||
				reader.getLocalName().equalsIgnoreCase("uriAttribute") ||
				reader.getLocalName().equalsIgnoreCase("Appearance")) {

			if (reader.getLocalName().equalsIgnoreCase("Appearance")) {

				if(appearances == null) {
					appearances = new ArrayList<Appearance>();
				}
				// Fetched lazily so that this method also works on a reader whose init() has not
				// run.
				if (this.appearanceReader == null) {
					// The appearance reader is only set once init() has been called.
					appearanceReader = readerFactory.getAppearanceReader(getReader());
				}
				try {
					appearances.add(appearanceReader.readAppearanceProperty());
				} catch (Exception e) {
					// Wrapped so that the method keeps its XMLStreamException-only signature.
					throw new XMLStreamException(e);
				}
			} else {
				
				if(genericAttributes == null) {
					genericAttributes = new ArrayList<CityObjectGenericAttribute>();
				}
				
				genericAttributes.add(readGenericAttribute());
			}
		}
		// Both lists stay null, not empty, when no such element was found.
		cityObject.setAppearance(appearances);
		cityObject.setGenericAttributes(genericAttributes);
	}

	@Override
	public Date readCreationDate() throws XMLStreamException {
		// Matches case-sensitively. When the element is absent, it returns null without moving the
		// cursor.
		if(reader.getLocalName().equals("creationDate") == true) {
			return readDate();
		} else {
			return null;
		}
	}

	@Override
	public Date readTerminationDate() throws XMLStreamException {
		if(reader.getLocalName().equals("terminationDate") == true) {
			return readDate();
		} else {
			return null;
		}
	}

	@Override
	public List<ExternalReference> readExternalReferences() throws XMLStreamException {
		String informationSystem = null;
		String name = null;
		String uri = null;
		ExternalReference externalReference = null;
		List<ExternalReference> references = null;
		while(reader.getLocalName().equals("externalReference") == true) {
			reader.next();
			externalReference = new ExternalReference();
			// Reset for every reference, so a value from the previous reference never carries
			// over.
			informationSystem = null;
			name = null;
			uri = null;

			// Read the first external reference -> information system element.
			informationSystem = readInformationSystem();
			externalReference.setInformationSystem(informationSystem);

			if(reader.getLocalName().equals("externalObject") == true) {
				// Advance iterator to the child of externalObject.
				reader.next();

				// Inner Optional element of ExternalObject.
				name = readName();
				externalReference.setName(name);

				// Inner Mandatory element of ExternalObject. Advances the iterator.
				uri = readURI();
				externalReference.setUri(uri);

				// Advance past the externalObject element.
				reader.next();

			} else {
				throw new XMLStreamException("Expected externalObject element but instead " + reader.getLocalName() + " was  found.");
			}

			if(references == null) {
				references = new Vector<ExternalReference>();
			}

			references.add(externalReference);

			// Advance past the externalReference element.
			reader.next();
		}
		return references;
	}

	@Override
	public String readInformationSystem() throws XMLStreamException {

		if(reader.getLocalName().equals("informationSystem") == true) {
			return readTextElement(null, "informationSystem");
		} else {
			return null;
		}
	}

	@Override
	public String readName() throws XMLStreamException {
		String name = null;
		if(reader.getLocalName().equals("name")) {
			name = readTextElement(null, "name");
		}
		return name;
	}

	@Override
	public String readURI() throws XMLStreamException {
		String uri = null;
		if(reader.getLocalName().equals("uri")) {
			uri = readTextElement(null, "uri");
		}
		return uri;
	}
	
	/**
	 * Returns null without moving the cursor unless the current element is ImplicitGeometry. Its
	 * children are read only in the order mimeType, transformationMatrix, libraryObject,
	 * relativeGMLGeometry, referencePoint, and a child out of that order is not read.
	 */
	public ImplicitGeometry readImplicitGeometry() throws ReaderException {
		ImplicitGeometry implicitGeometry = null;
		
		try {
			if(reader.getLocalName().equalsIgnoreCase("ImplicitGeometry") == true) {
				
				implicitGeometry = new ImplicitGeometryImpl();
				// go inside the implicit geometry.
				reader.next();
				// mimeType: read the mimetype if present.
				if(reader.getLocalName().equalsIgnoreCase("mimeType") == true) {
					implicitGeometry.setMimeType(readTextElement(null, "mimeType"));
				}
				// transformationMatrix: read the transformation matrix if present.
				if(reader.getLocalName().equalsIgnoreCase("transformationMatrix") == true) {
					// The matrix is stored as its raw text, not parsed into numbers.
					implicitGeometry.setTransformationMatrix(readTextElement(null, "transformationMatrix"));
				}
				
				if(reader.getLocalName().equalsIgnoreCase("libraryObject") == true) {
					implicitGeometry.setReferenceToLibrary(readTextElement(null, "libraryObject"));
				}
				
				// relativeGMLGeometry: Read relative geometry if present.
				if(reader.getLocalName().equalsIgnoreCase("relativeGMLGeometry") == true) {
					// Steps into relativeGMLGeometry, reads the geometry, then steps past its end
					// tag. The same pattern is used for referencePoint below.
					reader.next();
					// Read the abstract geometry member.
					implicitGeometry.setRelativeGeometry(readGMLGeometry());
					reader.next();
				}
				
				if(reader.getLocalName().equalsIgnoreCase("referencePoint") == true) {
					reader.next();
					// First, read the geometry using the Geometry Reader.
					implicitGeometry.setReferencePoint(geometryReader.fromNodeToGeometry());
					reader.next();
				}
				// Go to the end of the ImplicitGeometry element.
				reader.next();
			}
		} catch(Exception e) {
			// Any failure, runtime ones included, is reported as a ReaderException.
			throw new ReaderException("An error occurred while parsing an ImplicitGeometry element.", e);
		}
		return implicitGeometry;
	}
	
	
	/**
	 * Returns null without moving the cursor unless the current element is one of the five generic
	 * attribute types.
	 */
	public CityObjectGenericAttribute readGenericAttribute() throws XMLStreamException {
		
		CityObjectGenericAttribute cityObjectGenericAttribute = null;
		if(reader.getLocalName().equalsIgnoreCase("dateAttribute") == true || 
				reader.getLocalName().equalsIgnoreCase("doubleAttribute") == true ||
				reader.getLocalName().equalsIgnoreCase("intAttribute") == true ||
				reader.getLocalName().equalsIgnoreCase("stringAttribute") == true ||
				reader.getLocalName().equalsIgnoreCase("uriAttribute") == true) {
			
			cityObjectGenericAttribute = genericFactory.createCityObjectGenericAttribute();
			
			// The name attribute must be read before next(), while the cursor is still on the
			// attribute's start element.
			cityObjectGenericAttribute.setAttributeName(readAttributeValue(null, "name"));
			if (reader.getLocalName().equalsIgnoreCase("dateAttribute") == true) {
				reader.next();
				cityObjectGenericAttribute.setDataType(CityObjectGenericAttribute.DataType.DATE);
				cityObjectGenericAttribute.setDateValue(readDate());
			} else if(reader.getLocalName().equalsIgnoreCase("doubleAttribute") == true) {
				reader.next();
				cityObjectGenericAttribute.setDataType(CityObjectGenericAttribute.DataType.REAL);
				cityObjectGenericAttribute.setRealValue(readDouble());
			} else if(reader.getLocalName().equalsIgnoreCase("intAttribute") == true) {
				reader.next();
				cityObjectGenericAttribute.setDataType(CityObjectGenericAttribute.DataType.INTEGER);
				cityObjectGenericAttribute.setIntValue(readInteger());
			} else if(reader.getLocalName().equalsIgnoreCase("stringAttribute") == true) {
				reader.next();
				cityObjectGenericAttribute.setDataType(CityObjectGenericAttribute.DataType.STRING);
				// String and URI values come from a child value element, while date, double and
				// int use the typed readers inherited from the base class.
				cityObjectGenericAttribute.setStringValue(readTextElement(null, "value"));
			} else if(reader.getLocalName().equalsIgnoreCase("uriAttribute") == true) {
				reader.next();
				cityObjectGenericAttribute.setDataType(CityObjectGenericAttribute.DataType.URI);
				cityObjectGenericAttribute.setUriValue(readTextElement(null, "value"));
			}
			// Advance to the next location/tag.
			reader.next();
		}
		return cityObjectGenericAttribute;
	}
	
	@Override
	public List<CityObjectGenericAttribute> readGenericAttributes() throws XMLStreamException {
		CityObjectGenericAttribute cityObjectGenericAttribute = null;
		List<CityObjectGenericAttribute> cityObjectGenericAttributes = null;
		while(reader.getLocalName().equalsIgnoreCase("dateAttribute") == true || 
				reader.getLocalName().equalsIgnoreCase("doubleAttribute") == true ||
				reader.getLocalName().equalsIgnoreCase("intAttribute") == true ||
				reader.getLocalName().equalsIgnoreCase("stringAttribute") == true ||
				reader.getLocalName().equalsIgnoreCase("uriAttribute") == true) {
			
			cityObjectGenericAttribute = readGenericAttribute();
			
			if(cityObjectGenericAttributes == null) {
				cityObjectGenericAttributes = new ArrayList<CityObjectGenericAttribute>();
			}
			cityObjectGenericAttributes.add(cityObjectGenericAttribute);
		}
		return cityObjectGenericAttributes;
	}

	@Override
	public void readGeneralizesTo() {
	}
	
	@Override
	public void readAppearanceMembers() {
	}

	@Override
	public PersistenceManagerFactory getPersistenceManagerFactory() {
		return persistanceFactory;
	}
	
	@Override
	public void setPersistenceManagerFactory(PersistenceManagerFactory factory) {
		this.persistanceFactory = factory;
	}

	/**
	 * @return the cityModelContext
	 */
	public CityModel getCityModelContext() {
		return cityModelContext;
	}

	/**
	 * @param cityModelContext the cityModelContext to set
	 */
	public void setCityModelContext(CityModel cityModelContext) {
		this.cityModelContext = cityModelContext;
	}
	
	private void completeGeometries() {
		// The reconstructor receives the inherited collections filled by readCityObjectMember for
		// the deferred objects.
		geometriesReconstructor = new GeometryReconstructor(abstractGeometries, xlinksMap);
		
		/*
		 * Try to reconstruct the geometries for the CityObjects with valid xlinks, using an in-memory algorithm.
		 */
		if(this.useCache==true) {
			geometriesReconstructor.reconstructGeometries();
		} 
		
		// Start doing the insertions for those city objects with incomplete geometries.
		for (CityObject co:incompleteObjects) {
			if(co != null && getPersistenceManagerFactory() != null) {
				try {
					cityObjPersistenceManager.insert(co);
				} catch (CityObjectPersistenceException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void setGeometricValidation(boolean param) {
		// Takes effect only if it is set before readCityModel passes the flag to the data source.
		geometricValidation = param;
	}
	
	@Override
	public void importInvalidGeometries(boolean param) {
		importInvalidGeometries = param;
	}
}

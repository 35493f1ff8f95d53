package oracle.spatial.citygml.core.persistence.jdbc.core;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.List;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.generic.CityObjectGenericAttributeMapper;
import oracle.spatial.citygml.impl.stax.StAXCityGMLReaderImpl;
import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.ExternalReference;
import oracle.spatial.citygml.model.generic.CityObjectGenericAttribute;
import oracle.spatial.geometry.JGeometry;

/**
 * CityObjectMapper is responsible for data persistence and loading
 * for city objects and their data and relationships.
 */
public class CityObjectMapper {
	
	private CityObjectGateway cityObjectGateway;
	private CityObjectGenericAttributeMapper genericAttributeMapper;
	
	private ExternalReferenceMapper referenceMapper;

	/**
	 * Returns an CityObjectMapper instance.
	 * 
	 * @param connection Connection. The database connection to use for persisting city objects.
	 * @return CityObjectMapper. A CityObjectMapper instance.
	 */
	public static CityObjectMapper getInstance(Connection connection, CityObjectGenericAttributeMapper genericAttributeMapper) {
		return new CityObjectMapper(connection, genericAttributeMapper);
	}

	/**
	 * Initializes the city object persistence mapper.
	 * 
	 * @param connection Connection. The database connection to use for city object persistence.
	 */
	private CityObjectMapper(Connection connection, CityObjectGenericAttributeMapper genericAttributeMapper) {
		this.genericAttributeMapper = genericAttributeMapper;
		this.cityObjectGateway = CityObjectGateway.getInstance(connection);
		this.referenceMapper = ExternalReferenceMapper.getInstance(connection);
	}

	/**
	 * Disposes the mapper. This closes prepared statements and other resources 
	 * 
	 * @throws SQLException
	 */
	public void dispose() throws SQLException {
		// Closing the gateway executes any pending insert batch and commits.
		try {
			if (this.cityObjectGateway != null) { this.cityObjectGateway.close(); }
		} finally {
			if (this.referenceMapper != null) { this.referenceMapper.close(); }
		}
	}
	
	/**
	 * Finds a city object by id. Not implemented; always returns null.
	 * 
	 * @param id long. The id of the city object to find.
	 * @return CityObject. Always null.
	 */
	public synchronized CityObject findByID(long id) {
		return null;
	}
	
	/**
	 * Persists a CityObject instance to the data store.
	 * 
	 * @param object CityObject. The city object instance to persist to the data store.
	 * @throws DataMapperException Thrown if an error occurs during persistence.
	 */
	public synchronized void insert(CityObject object) throws DataMapperException {
		
		try {
			
			// Get the city object offset location in the file and serialize it using the FileStore instance.
			if (object.getXMLOffsetStart() > 0 && object.getXMLOffsetEnd() > 0) {
				// Source text is copied only when both offsets are positive, and the range is read
				// from the StAX reader's shared FileStore.
				object.setXmlSource(StAXCityGMLReaderImpl.getFileStore().getText(object.getXMLOffsetStart(), object.getXMLOffsetEnd()));
			}
			
			// Persist the city object.
			this.cityObjectGateway.insert(object);
			
			// Persist any generic attributes.
			if (object.getGenericAttributes() != null) {
				for (CityObjectGenericAttribute attribute : object.getGenericAttributes()) {
					// Attributes are written after the gateway insert because that insert assigns
					// the id they reference.
					this.genericAttributeMapper.insert(object.getId(), attribute);
				}
			}
			
			// Handle external references to this city object instance.
			if (object.getExternalReferences() != null) {
				for (ExternalReference reference : object.getExternalReferences()) {
					reference.setCityObjectID(object.getId());
					this.referenceMapper.insert(reference);
				}
			}
			
		} catch (Exception e) { 
			 throw new DataMapperException("Error inserting city object.", e); 
		}
	}
	
	/**
	 * Updates a city object in the data store.
	 * 
	 * @param object CityObject. The city object to update.
	 */
	public synchronized void update(CityObject object) {
		// TODO: Implementation required.
	}
	
	/**
	 * Deletes a city object from the data store.
	 * 
	 * @param object CityObject. The city object to delete.
	 */
	public synchronized void delete(CityObject object) {
		// TODO: Implementation required.
	}
	
	public synchronized ResultSet readCityObjects(long citymodelId) throws GatewayException, SQLException {
		return this.cityObjectGateway.readCityObjects(citymodelId);
	}
	
	/**
	 * This replaces the gateway's shared statement, so a result set from an earlier
	 * readCityObjects is closed by this call.
	 */
	public synchronized ResultSet readCityObject(long citymodelId, long cityObjectId) throws GatewayException, SQLException {
		return this.cityObjectGateway.readCityObject(citymodelId, cityObjectId);
	}
	
	/**
	 * Call this only after the result set from readCityObjects has been consumed.
	 */
	public void closeCityObjectsStatement() throws SQLException {
		if (this.cityObjectGateway != null) { this.cityObjectGateway.closeCityObjectsStatement(); }
	}
	
	public void addCityObjectData(CityObject cityObject) throws GatewayException, SQLException {
		
		if (cityObject == null)
			return;
		
		ResultSet resultSet = null;
		
		try {
			
			if (cityObject.getId() == null) {
				System.out.println("Error. A city object has no id. Its city object data could not be retrieved.");
				// Returning here still runs the finally block, which closes the gateway's read
				// statement.
				return;
			}	
			
			resultSet = this.cityObjectGateway.read(cityObject.getId());	
			
			if (resultSet != null && resultSet.next()) {
				// Column 1 is the id already held by the object, so reading starts at 2. Positions
				// follow the CITYOBJECT table's column order because the gateway uses SELECT *.
				int pos = 2;
				cityObject.setClassId(resultSet.getInt(pos++));
				cityObject.setGmlid(resultSet.getString(pos++));
				pos++;
	
				Struct envelope = (Struct) resultSet.getObject(pos++);
				
				cityObject.setCreationDate(resultSet.getDate(pos++));
				cityObject.setTerminationDate(resultSet.getDate(pos++));
				cityObject.setLastModificationDate(resultSet.getDate(pos++));
				cityObject.setUpdatingPerson(resultSet.getString(pos++));
				cityObject.setReasonForUpdate(resultSet.getString(pos++));
				cityObject.setLineage(resultSet.getString(pos++));
				cityObject.setXmlSource(resultSet.getString(pos));
				
				if (envelope != null) {
					cityObject.setEnvelope(JGeometry.loadJS(envelope));	
				}
				
				// Find external reference records with this city object as a foreign key
				// and load their data into the CityObject instance.
				cityObject.setExternalReferences(this.referenceMapper.getReferences(cityObject.getId()));
				
				// Get generic attributes
				List<CityObjectGenericAttribute> attribs = this.genericAttributeMapper.readAttributes(cityObject.getId());
				// Generic attributes are replaced only when the lookup returns a list, while
				// external references are always overwritten.
				if (attribs != null) {
					cityObject.setGenericAttributes(attribs);
				}
			}
		} catch (Exception e) {
			// A failure is passed to the caller, and the object may be left partly filled.
			if (e instanceof GatewayException) { throw (GatewayException) e; }
			if (e instanceof SQLException) { throw (SQLException) e; }
			throw new SQLException("Error reading city object data.", e);
		} finally {
			if (resultSet != null) { resultSet.close(); }
			this.cityObjectGateway.closeStatement();
		}
		
	}
}

package oracle.spatial.citygml.core.persistence.jdbc.core;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.citygml.core.persistence.jdbc.Sequence;
import oracle.spatial.citygml.model.CityObject;

public class CityObjectGateway {

	// Default size to use for the batch insert operation.
	private static final int INSERT_DEFAULT_BATCH_SIZE = 10000;
	
	// CITYOBJECT table column names.
	private static final String ID_COLUMN_NAME = "ID";
	private static final String CLASS_ID_COLUMN_NAME = "CLASS_ID";
	private static final String GMLID_COLUMN_NAME = "GMLID";
	private static final String ENVELOPE_COLUMN_NAME = "ENVELOPE";
	private static final String CREATION_DATE_COLUMN_NAME = "CREATION_DATE";
	private static final String TERMINATION_DATE_COLUMN_NAME = "TERMINATION_DATE";
	private static final String LAST_MODIFICATION_DATE_COLUMN_NAME = "LAST_MODIFICATION_DATE";
	private static final String UPDATING_PERSON_COLUMN_NAME = "UPDATING_PERSON";
	private static final String REASON_FOR_UPDATE_COLUMN_NAME = "REASON_FOR_UPDATE";
	private static final String LINEAGE_COLUMN_NAME = "LINEAGE";
	private static final String XML_SOURCE_COLUMN_NAME = "XML_SOURCE";
	
	// Name of the CityObject sequence.
	private static final String CITY_OBJECT_SEQUENCE_NAME = "CITYOBJECT_SEQ";
	
	// SQL statements.
	private static final String INSERT_STATEMENT =	"INSERT INTO CITYOBJECT ( " + 
														ID_COLUMN_NAME + ", " + CLASS_ID_COLUMN_NAME + ", " + 
														GMLID_COLUMN_NAME + ", " + ENVELOPE_COLUMN_NAME + ", " +
														CREATION_DATE_COLUMN_NAME + ", " + 
														TERMINATION_DATE_COLUMN_NAME + ", " + 
														LAST_MODIFICATION_DATE_COLUMN_NAME +", " +
														UPDATING_PERSON_COLUMN_NAME + ", " +
														REASON_FOR_UPDATE_COLUMN_NAME + ", " + 
														LINEAGE_COLUMN_NAME + ", " + XML_SOURCE_COLUMN_NAME +
													") VALUES(?, ?, ? , ?, ?, ?, ?, ?, ?, ?, ?)";
	
	/**
	 * Only city objects linked to the city model through cityobject_member are returned.
	 */
	private static final String READ_OBJECTS_STATEMENT = "SELECT co.id, co.class_id from cityobject_member com, cityobject co where co.id = com.cityobject_id and com.citymodel_id = ?";
	
	private static final String READ_OBJECT_STATEMENT = "SELECT co.id, co.class_id from cityobject_member com, cityobject co where co.id = com.cityobject_id and com.citymodel_id = ? and co.id = ?";
	
	/**
	 * SELECT * returns columns in table order, and CityObjectMapper.addCityObjectData reads them
	 * by position.
	 */
	private static final String READ_STATEMENT = "SELECT * FROM cityobject WHERE id = ?";

	// The number of CityObject instances added to the insert batch so far.
	private int insertCount = 0;
	
	// The connection to use for database operations.
	private Connection connection;
	
	// Object for getting ids from the database sequence. 
	private Sequence sequence;
	
	// The prepared statement for inserting CityObject instances.
	private PreparedStatement insertStatement;
	
	// Size used with the batch insert operation.
	private int batchSize;		

	// The prepared statement for reading a citymodel's city objects.
	private PreparedStatement readObjectsStatement;
	
	// True while readObjectsStatement holds the single city object statement.
	private boolean readObjectsSingle = false;
	
	private ExternalReferenceGateway referenceGateway;
	
	private PreparedStatement readStatement;
	
	/**
	 * Returns an instance of the CityObjectGateway class.
	 * 
	 * @param connection Connection. The database connection to use for CityObject persistence.
	 * @return CityObjectGateway. A CityObject data gateway for the given connection.
	 */
	public static CityObjectGateway getInstance(Connection connection) {
		return new CityObjectGateway(connection);
	}
	
	/**
	 * Initializes the gateway with the given connection.  
	 * 
	 * @param connection Connection. The database connection to use.
	 */
	private CityObjectGateway(Connection connection) {
		this.connection = connection;
		this.batchSize = INSERT_DEFAULT_BATCH_SIZE;
		// The sequence and the reference gateway share this connection, so the commit in close()
		// covers work done through any of them.
		this.sequence = Sequence.getSequence(connection, CITY_OBJECT_SEQUENCE_NAME);
		this.referenceGateway = ExternalReferenceGateway.getInstance(connection);	
	}
	
	/**
	 * Get the default size for an insert statement batch.
	 * 
	 * @return int. The default size for an insert statement batch.
	 */
	public int getBatchSize() { return this.batchSize; }
	
	/**
	 * Sets the default size for an insert statement batch.
	 * 
	 * @param batchSize int. The default size for an insert statement batch.
	 */
	public void setBatchSize(int batchSize) { this.batchSize = batchSize; }	
	
	/**
	 * This call closes open database resources and frees up memory resources.
	 * 
	 * @throws SQLException
	 */
	public synchronized void close() throws SQLException {
		// Rows queued since the last full batch are sent only here, before the statement is closed
		// and the connection committed.
		if (this.insertStatement != null) {
			this.insertStatement.executeBatch();
			this.insertStatement.close();
		}			
		this.sequence.close();
		this.connection.commit();
	}	
	
	/**
	 * Persists a CityObject instance to the database.
	 * 
	 * @param object CityObject. The CityObject instance to persist. 
	 * @throws GatewayException
	 */
	public synchronized void insert(CityObject object) throws GatewayException {
		try {
			 
			if (this.insertStatement == null) {
				this.insertStatement = this.connection.prepareStatement(INSERT_STATEMENT);
			}
			
			// Fill in data for the prepared statement.
			int pos = 1;
			
			// CITYOBJECT.ID
			object.setId(this.sequence.nextValue());
			// The id is taken from the sequence and written back to the object before the row is
			// even queued. Callers can use it at once for dependent rows, although the CITYOBJECT
			// row itself may not reach the database until the batch executes.
			this.insertStatement.setLong(pos++, object.getId());
			
			// CITYOBJECT.CLASS_ID
			this.insertStatement.setInt(pos++, object.getClassId());
			
			// CITYOBJECT.GMLID
			this.insertStatement.setString(pos++, object.getGmlid());
			
			// CITYOBJECT.ENVELOPE
			JDBCUtils.setJGeometry(pos++, this.connection, this.insertStatement, object.getEnvelope());			
			
			// CITYOBJECT.CREATION_DATE
			Date currDate = JDBCUtils.getCurrentDate();
			// A missing creation date is stored as the current date, while the last modification
			// date below is always the current date.
			this.insertStatement.setDate(pos++, object.getCreationDate() == null ? 
												JDBCUtils.getCurrentDate() :
												new Date(object.getCreationDate().getTime()) ); 
			
			// CITYOBJECT.TERMINATION_DATE
			this.insertStatement.setDate(pos++, object.getTerminationDate() == null ? 
					null : new Date(object.getTerminationDate().getTime()) ); 
			
			// CITYOBJECT.LAST_MODIFICATION_DATE
			this.insertStatement.setDate(pos++, currDate);
			
			// CITYOBJECT.UPDATING_PERSON
			this.insertStatement.setString(pos++, object.getUpdatingPerson());
			
			// CITYOBJECT.REASON_FOR_UPDATE
			this.insertStatement.setString(pos++, object.getReasonForUpdate());
			
			// CITYOBJECT.LINEAGE
			this.insertStatement.setString(pos++, object.getLineage());
			
			// CITYOBJECT.XML_SOURCE
			this.insertStatement.setString(pos++, object.getXmlSource());
			
			this.insertStatement.addBatch();
			this.insertCount++;
			
			// Queued rows are sent after every batchSize inserts. With the default 10000, 25000
			// inserts execute two batches here and leave 5000 for close(). A batch size of zero
			// makes the modulo throw ArithmeticException, which is wrapped below.
			if (this.insertCount % batchSize == 0) {
				this.insertStatement.executeBatch();
			}
			
		} catch (Exception e) {
			throw new GatewayException("Error inserting CityObject instance: " + object, e);
		} 
	}
	
	public ResultSet readCityObjects(long citymodelId) throws GatewayException {
		
		ResultSet resultSet = null;
		
		try {
			if (this.readObjectsStatement == null || this.readObjectsSingle) {
				if (this.readObjectsStatement != null) {
					this.readObjectsStatement.close();
				}
				this.readObjectsStatement = this.connection.prepareStatement(READ_OBJECTS_STATEMENT);
				this.readObjectsSingle = false;
			}
			
			this.readObjectsStatement.setLong(1, citymodelId);
			resultSet = this.readObjectsStatement.executeQuery();
						
			// isBeforeFirst is false only for an empty result, and the empty result set is still
			// returned open.
			if (!resultSet.isBeforeFirst() ) {    
				System.out.println("No rows were found with the city model id of " + citymodelId); 
			} 		
		}
		
		catch (Exception e){
			// After a failure the caller receives a GatewayException.
			throw new GatewayException("Error reading city objects of city model: " + citymodelId, e);
		}
		return resultSet;
	}
	
	public ResultSet readCityObject(long citymodelId, long cityObjectId) throws GatewayException {
		
		ResultSet resultSet = null;
		
		try {
			// Closing the previous statement also closes any result set still open from
			// readCityObjects, since JDBC closes a statement's result set along with it.
			if (this.readObjectsStatement != null) {
				// Close the previously prepared city objects statement.
				this.readObjectsStatement.close();
			}
			this.readObjectsStatement = this.connection.prepareStatement(READ_OBJECT_STATEMENT);
			this.readObjectsSingle = true;
			
			this.readObjectsStatement.setLong(1, citymodelId);
			this.readObjectsStatement.setLong(2, cityObjectId);
			resultSet = this.readObjectsStatement.executeQuery();
						
			if (!resultSet.isBeforeFirst() ) {    
				System.out.println("No rows were found with the cityObjectID " + cityObjectId); 
			} 
		
		}
		
		catch (Exception e){
			throw new GatewayException("Error reading city object: " + cityObjectId, e);
		}
		return resultSet;
	}
	
	public void closeCityObjectsStatement() throws SQLException {
		if (this.readObjectsStatement != null) {
			this.readObjectsStatement.close();
			// Set to null so the next readCityObjects prepares a fresh statement.
			this.readObjectsStatement = null;
		}
	}
	
	public void closeStatement() throws SQLException {
		if (this.readStatement != null) {
			this.readStatement.close();
			this.readStatement = null;
		}
	}
	
	public ResultSet read(long id) throws GatewayException {
		
		ResultSet resultSet = null;
		
		try {
			
			// The caller must release this statement through closeStatement once the result set is
			// consumed; both mappers do so in a finally block.
			this.readStatement = this.connection.prepareStatement(READ_STATEMENT);
			this.readStatement.setLong(1,id);
			resultSet = this.readStatement.executeQuery();
			
			if (resultSet == null) {    
				System.out.println("No rows were found with the cityObjectID " + id); 
			} 
		
		} catch (Exception e){
			throw new GatewayException("Error reading city object: " + id, e);
		}	
		return resultSet;
	}
}

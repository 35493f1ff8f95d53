package oracle.spatial.citygml.core.persistence.jdbc;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Struct;
import java.sql.Types;
import java.util.List;

import oracle.spatial.citygml.api.CityModelException;
import oracle.spatial.citygml.api.persistence.CityModelPersistenceManager;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.CityModel;
import oracle.spatial.geometry.JGeometry;

/**
 * Stores and loads CityModel rows. Each call takes its own connection from the pool.
 */
public class CityModelJDBCDataSource implements CityModelPersistenceManager {

	private ConnectionPool connectionPool = null;
	/**
	 * Out parameter 1 returns the new ID. Inputs 2 to 6 are name, description, envelope, gml:id
	 * and lineage, in that order.
	 */
	private static final String INSERT_CITY_MODEL_STATEMENT 
	= "BEGIN ?:= SDO_3DORACLEDB.CREATE_CITY_MODEL(?,?,?,?,?); END;";

	/**
	 * The ID is appended as text, which is why the statement ends with "id = ".
	 */
	private static final String SELECT_CITY_MODEL_STATEMENT 
	= "SELECT * FROM citymodel WHERE id = ";

	private static final String UPDATE_CITY_MODEL_STATEMENT 
	= "UPDATE citymodel SET name = ?, description = ?, envelope = ? WHERE id = ?";



	public CityModelJDBCDataSource(ConnectionPool connectionPool) {
		super();
		this.connectionPool = connectionPool;
	}

	@Override
	public void update(CityModel cityModel) throws CityModelException {
		PreparedStatement preparedStatement = null;
		// The index moves forward after each bind: name 1, description 2, envelope 3. It stops at
		// 4, where the ID fills the WHERE clause.
		int parameterCount = 1;
		Connection conn = null;
		try {
			conn = this.connectionPool.getConnection();
			// Building the SQL statement
			preparedStatement = conn.prepareStatement(UPDATE_CITY_MODEL_STATEMENT);
			preparedStatement.setString(parameterCount ++, cityModel.getName());
			preparedStatement.setString(parameterCount ++, cityModel.getDescription());
			JDBCUtils.setJGeometry(parameterCount ++, conn, preparedStatement, cityModel.getEnvelope());
			preparedStatement.setLong(parameterCount , cityModel.getId());
			preparedStatement.executeUpdate();
			conn.commit();
		} catch (Exception e) {
			// Failures are printed and rethrown as a CityModelException.
			System.out.println("An error ocurred while updating a city model.");
			e.printStackTrace();
			throw new CityModelException("Couldn't update the requested CityModel: "+cityModel.toString(), e);
		} finally {
			if (preparedStatement != null) {
				try {
					preparedStatement.close();
				} catch (Exception e) {
					// Nothing to do.
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					// Nothing to do.
				}
			}
		}
	}

	@Override
	public void write(CityModel cityModel) throws CityModelException {
		Connection conn = null;
		try {
			conn = this.connectionPool.getConnection();
			// Building the SQL statement
			CallableStatement insertCityModelStatement = conn.prepareCall(INSERT_CITY_MODEL_STATEMENT);
			// The out parameter is registered before execute so the function result can be read
			// back.
			insertCityModelStatement.registerOutParameter(1, Types.NUMERIC);
			//1. Setting the name to the city model
			if(cityModel.getName() != null) {
				insertCityModelStatement.setString(2, cityModel.getName());
			} else {
				insertCityModelStatement.setNull(2, Types.VARCHAR);
			}
			//2. Setting the description to the city model
			if(cityModel.getDescription() != null) {
				insertCityModelStatement.setString(3, cityModel.getDescription());
			} else {
				insertCityModelStatement.setNull(3, Types.VARCHAR);
			}
			//3. Setting the city model envelope
			Struct geometryStruct = null;
			if(cityModel.getEnvelope() != null) {
				geometryStruct = JGeometry.storeJS(conn, cityModel.getEnvelope());
			}
			if(geometryStruct != null) {
				insertCityModelStatement.setObject(4, geometryStruct);
			} else {
				// A null SDO_GEOMETRY needs its type name, because STRUCT alone does not identify
				// the object type.
				insertCityModelStatement.setNull(4, Types.STRUCT, "SDO_GEOMETRY");
			}
			//4. Setting the GML:id of the city model
			if(cityModel.getGmlid() != null) {
				insertCityModelStatement.setString(5, cityModel.getGmlid());
			} else {
				insertCityModelStatement.setNull(5, Types.VARCHAR);
			}
			//5. Setting the lineage property for the city model
			if(cityModel.getLineage() != null) {
				insertCityModelStatement.setString(6, cityModel.getLineage());
			} else {
				insertCityModelStatement.setNull(6, Types.VARCHAR);
			}
			//Executing the prepared statement
			insertCityModelStatement.execute();
			// The generated ID is copied into the model, so the caller sees it after write
			// returns.
			cityModel.setId(insertCityModelStatement.getInt(1));
			conn.commit();
		} catch (Exception e) {
			throw new CityModelException("Couldn't create the requested CityModel: "+cityModel.toString(), e);
		} finally {
			if (conn != null) {
				try {
					// Close errors are ignored so they do not replace the result or the exception
					// already thrown.
					conn.close();				
				} catch (Exception e) {
					// Nothing to do.
				}
			}
		}
	}

	@Override
	public void delete(long id) {

	}

	@Override
	public List<CityModel> getCityModelList() {
		return null;
	}

	@Override
	public List<CityModel> getCityModelList(List<Long> ids) {
		return null;
	}

	@Override
	public CityModel read(long cityModelId) throws CityModelException {
		Connection conn = null;
		CityModel cityModel = null;
		ResultSet rSet = null;
		try {
			//1. Getting the connection object.
			conn = this.connectionPool.getConnection();
			//2. Preparing the statement.
			PreparedStatement stmt = conn.prepareStatement(SELECT_CITY_MODEL_STATEMENT + cityModelId);
			//3. Creating and executing the SQL statement.
			rSet = stmt.executeQuery();
			// When no row matches, the caller gets an empty CityModel instead of null.
			if(rSet != null) {
				//4. Instantiating the CityModel object.
				cityModel = new CityModel();
			}
			//5. Processing the ResultSet rows.
			if(rSet.next()) {
				// Positions follow the column order of citymodel under SELECT *: 1 id, 2 gmlid, 4
				// name, 6 description, 7 envelope, 12 updating person, 13 reason for update, 14
				// lineage. Adding or reordering columns shifts these positions.
				int columnIndex = 0;
				//Getting the id column value.
				cityModel.setId(rSet.getLong(++ columnIndex));
				//Getting the gmlid column value.
				cityModel.setGmlid(rSet.getString(++ columnIndex));
				++ columnIndex; //Skipping an unused column
				//Getting the name column value.
				cityModel.setName(rSet.getString(++ columnIndex));
				++ columnIndex; //Skipping an unused column
				//Getting the description column value.
				cityModel.setDescription(rSet.getString(++ columnIndex));
				//Getting the envelope geometry column value.
				Struct geometryStructure = (Struct) rSet.getObject(++ columnIndex);
				++ columnIndex; //Skipping four unused columns
				++ columnIndex;
				++ columnIndex;
				++ columnIndex;
				//Getting the updating person column value.
				cityModel.setUpdatingPerson(rSet.getString(++ columnIndex));
				//Getting the reason for update column value.
				cityModel.setReasonForUpdate(rSet.getString(++ columnIndex));
				//Getting the lineage column value.
				cityModel.setLineage(rSet.getString(++ columnIndex));
				//6. Setting the envelope geometry object to the city model.
				if(geometryStructure != null) {
					// A null envelope column leaves the model's envelope unset.
					cityModel.setEnvelope(JGeometry.loadJS(geometryStructure));
				}
			} else {
				System.out.println("Warning. There is no CityModel with the ID "+ cityModelId);
			}
		} catch (Exception e) {
			throw new CityModelException("Couldn't read the requested CityModel: " + cityModelId, e);
		} finally {
			//Free the resources
			if (conn != null) {
				try {
					conn.close();				
				} catch (Exception e) {
					// Nothing to do.
				}
			}
		}
		return cityModel;
	}
}

/*
 * Writes city furniture rows in JDBC batches over one connection and reads single rows back by id.
 * The first insert prepares the 26-parameter statement and disables nine named foreign key
 * constraints on the table. Every insert binds one row and adds it to the batch, which is sent
 * each time the running count reaches a multiple of the batch size. Close sends the remaining
 * rows, commits, re-enables the constraints if they were disabled, and then closes the connection.
 * After read, the caller must use the returned ResultSet and then call closeStatement.
 */
package oracle.spatial.citygml.core.persistence.jdbc.cityfurniture;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.geometry.JGeometry;

public class CityFurnitureGateway {
	/**
	 * With 1000, the batch is executed on the 1000th, 2000th and later inserts; any leftover rows
	 * are executed by close.
	 */
	private static final int DEFAULT_BATCH_SIZE = 1000;

	private static final String TABLE_NAME = "city_furniture";

	/**
	 * The column list and the 26 placeholders must stay in the same order as the bindings in
	 * insert.
	 */
	private static final String CITY_FURNITURE_INSERT_STATEMENT = 
			"INSERT INTO " + TABLE_NAME + 
			"(id, " + 
			"name, " + 
			"name_codespace, " + 
			"description, " + 
			"class, " +
			"function, " +
			"lod1_terrain_intersection, " + 
			"lod2_terrain_intersection, " + 
			"lod3_terrain_intersection, " + 
			"lod4_terrain_intersection, " + 
			"lod1_geometry_id, " +
			"lod2_geometry_id, " +
			"lod3_geometry_id, " +
			"lod4_geometry_id, " +
			"lod1_implicit_rep_id, " +
			"lod2_implicit_rep_id, " +
			"lod3_implicit_rep_id, " +
			"lod4_implicit_rep_id, " +
			"lod1_implicit_ref_point, " + 
			"lod2_implicit_ref_point, " + 
			"lod3_implicit_ref_point, " + 
			"lod4_implicit_ref_point, " + 
			"lod1_implicit_transformation, " +
			"lod2_implicit_transformation, " +
			"lod3_implicit_transformation, " +
			"lod4_implicit_transformation) " + 
			"VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	
	private int batchSize;
	private Connection conn;
	private PreparedStatement insertStatement;
	/**
	 * Records whether the constraints were disabled, which close uses to decide whether to enable
	 * them again.
	 */
	private boolean initialized = false;
	/**
	 * Never reset, so the modulo test in insert counts over the gateway's whole lifetime.
	 */
	private int insertCount;
	/**
	 * Holds the statement from the latest read so that closeStatement can close it.
	 */
	private PreparedStatement selectStatement;

	public static CityFurnitureGateway getInstance(Connection conn) {
		return new CityFurnitureGateway(conn);
	}
	
	private CityFurnitureGateway(Connection conn) {
		this.conn = conn;
		this.batchSize = DEFAULT_BATCH_SIZE;
	}
	
	// Disables the table's constraints before batch inserts.
	private synchronized void init() throws SQLException {
		// Runs only once per gateway, because the flag is set only after all nine constraints have
		// been disabled.
		if (!initialized) {
			JDBCUtils.disableConstraint(this.conn, TABLE_NAME, "city_furniture_fk_cityobject");
			JDBCUtils.disableConstraint(this.conn, TABLE_NAME, "city_furniture_fk");
			JDBCUtils.disableConstraint(this.conn, TABLE_NAME, "city_furniture_fk1");
			JDBCUtils.disableConstraint(this.conn, TABLE_NAME, "city_furniture_fk2");
			JDBCUtils.disableConstraint(this.conn, TABLE_NAME, "city_furniture_fk3");
			JDBCUtils.disableConstraint(this.conn, TABLE_NAME, "city_furniture_fk4");
			JDBCUtils.disableConstraint(this.conn, TABLE_NAME, "city_furniture_fk5");
			JDBCUtils.disableConstraint(this.conn, TABLE_NAME, "city_furniture_fk6");
			JDBCUtils.disableConstraint(this.conn, TABLE_NAME, "city_furniture_fk7");
			
			initialized = true;
		}
	}
	
	/**
	 * The steps run in a fixed order: execute the pending batch, close the statement, commit,
	 * re-enable the constraints, close the connection. The nested finally blocks make sure the
	 * connection is closed even if the batch, the commit or the re-enabling throws.
	 */
	public synchronized void close() throws SQLException {
		try {
			if (this.insertStatement != null) {
				try {
					// Sends the rows still pending; for example, after 1500 inserts the last 500
					// are executed here.
					this.insertStatement.executeBatch();
				} finally {
					this.insertStatement.close();
				}
			}
			this.conn.commit();
		} finally {
		try {
		if (initialized) {
			JDBCUtils.enableConstraint(this.conn, TABLE_NAME, "city_furniture_fk_cityobject");
			JDBCUtils.enableConstraint(this.conn, TABLE_NAME, "city_furniture_fk");
			JDBCUtils.enableConstraint(this.conn, TABLE_NAME, "city_furniture_fk1");
			JDBCUtils.enableConstraint(this.conn, TABLE_NAME, "city_furniture_fk2");
			JDBCUtils.enableConstraint(this.conn, TABLE_NAME, "city_furniture_fk3");
			JDBCUtils.enableConstraint(this.conn, TABLE_NAME, "city_furniture_fk4");
			JDBCUtils.enableConstraint(this.conn, TABLE_NAME, "city_furniture_fk5");
			JDBCUtils.enableConstraint(this.conn, TABLE_NAME, "city_furniture_fk6");
			JDBCUtils.enableConstraint(this.conn, TABLE_NAME, "city_furniture_fk7");
		}
		} finally {
		this.conn.close();
		}
		}
	}
	
	public synchronized void insert(long id,
							  		String name,
							  		String nameCodespace,
							  		String description,
							  		String classAttribute,
							  		String function,
							  		JGeometry terrainIntersectionLOD1,
							  		JGeometry terrainIntersectionLOD2,
							  		JGeometry terrainIntersectionLOD3,
							  		JGeometry terrainIntersectionLOD4,
							  		Long geometryIDLOD1,
							  		Long geometryIDLOD2,
							  		Long geometryIDLOD3,
							  		Long geometryIDLOD4,
							  		Long implicitRepresentationIDLOD1,
							  		Long implicitRepresentationIDLOD2,
							  		Long implicitRepresentationIDLOD3,
							  		Long implicitRepresentationIDLOD4,
							  		JGeometry implicitRefpointLOD1,
							  		JGeometry implicitRefpointLOD2,
							  		JGeometry implicitRefpointLOD3,
							  		JGeometry implicitRefpointLOD4,
							  		String implicitTransformationLOD1,
							  		String implicitTransformationLOD2,
							  		String implicitTransformationLOD3,
							  		String implicitTransformationLOD4) throws GatewayException {
		try {
			// The statement is prepared and the constraints are disabled lazily on the first
			// insert; the method is already synchronized, so the inner lock is simply re-entered.
			if (this.insertStatement == null || !initialized) {
				synchronized (this) {
					if (this.insertStatement == null) {
						this.insertStatement = this.conn.prepareStatement(CITY_FURNITURE_INSERT_STATEMENT);
					}
					
					if (!initialized) {
						init();
					}
				}
			}
			
			// Parameters are bound from 1 to 26 in the statement's column order, and the nullable
			// Long and JGeometry values go through the JDBCUtils helpers.
			int col = 1;
			
			insertStatement.setLong(col++, id);
			insertStatement.setString(col++, name);
			insertStatement.setString(col++, nameCodespace);
			insertStatement.setString(col++, description);
			insertStatement.setString(col++, classAttribute);
			insertStatement.setString(col++, function);
			JDBCUtils.setJGeometry(col++, this.conn, insertStatement, terrainIntersectionLOD1);
			JDBCUtils.setJGeometry(col++, this.conn, insertStatement, terrainIntersectionLOD2);
			JDBCUtils.setJGeometry(col++, this.conn, insertStatement, terrainIntersectionLOD3);
			JDBCUtils.setJGeometry(col++, this.conn, insertStatement, terrainIntersectionLOD4);
			JDBCUtils.setLong(col++, insertStatement, geometryIDLOD1);
			JDBCUtils.setLong(col++, insertStatement, geometryIDLOD2);
			JDBCUtils.setLong(col++, insertStatement, geometryIDLOD3);
			JDBCUtils.setLong(col++, insertStatement, geometryIDLOD4);
			JDBCUtils.setLong(col++, insertStatement, implicitRepresentationIDLOD1);
			JDBCUtils.setLong(col++, insertStatement, implicitRepresentationIDLOD2);
			JDBCUtils.setLong(col++, insertStatement, implicitRepresentationIDLOD3);
			JDBCUtils.setLong(col++, insertStatement, implicitRepresentationIDLOD4);
			JDBCUtils.setJGeometry(col++, this.conn, insertStatement, implicitRefpointLOD1);
			JDBCUtils.setJGeometry(col++, this.conn, insertStatement, implicitRefpointLOD2);
			JDBCUtils.setJGeometry(col++, this.conn, insertStatement, implicitRefpointLOD3);
			JDBCUtils.setJGeometry(col++, this.conn, insertStatement, implicitRefpointLOD4);
			insertStatement.setString(col++, implicitTransformationLOD1);
			insertStatement.setString(col++, implicitTransformationLOD2);
			insertStatement.setString(col++, implicitTransformationLOD3);
			insertStatement.setString(col++, implicitTransformationLOD4);
			
			this.insertStatement.addBatch();
			this.insertCount++;
			// Example: with a batch size of 1000, insertCount 1000 gives a remainder of 0 and
			// executes the batch, while 1001 only adds to it.
			if (this.insertCount % this.batchSize == 0) {
				this.insertStatement.executeBatch();
			}
		} catch (Exception ex){ 
			// Any failure here is wrapped, including constraint disabling or a batch execution.
			throw new GatewayException("An error occurred inserting into the CITY_FURNITURE table.", ex);
		}
	}
	
	/**
	 * Prepares a new statement on each call, with the id written into the SQL text, and returns
	 * null if the query fails.
	 */
	public ResultSet read(long id) {
		ResultSet rs = null;
		try {
			selectStatement = conn.prepareStatement("SELECT * FROM " + TABLE_NAME + " WHERE id = " + id);
			rs = selectStatement.executeQuery();
		} catch (Exception ex) {
			rs = null;
		}
		return rs;
	}

	/**
	 * Clears the field after closing it, so a second call does nothing.
	 */
	public void closeStatement() throws SQLException {
		if (selectStatement != null) {
			selectStatement.close();
			selectStatement = null;
		}
	}
}

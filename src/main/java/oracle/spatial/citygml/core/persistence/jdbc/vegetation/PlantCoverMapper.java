/*
 * Maps PlantCover objects to and from the plant_cover table through a lazily created
 * PlantCoverGateway on a pooled connection. insert stores the city object record and any unsaved
 * LoD1 to LoD4 geometries through the other mappers, then writes the plant cover row with their
 * ids. read loads one row by position, resolves the geometry ids through geometryMapper, and
 * releases the result set and the gateway's select statement before returning. dispose closes the
 * gateway and with it the connection.
 */
package oracle.spatial.citygml.core.persistence.jdbc.vegetation;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.SurfaceGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.vegetation.PlantCover;
import oracle.spatial.citygml.model.vegetation.impl.PlantCoverImpl;

public class PlantCoverMapper {

	private CityObjectMapper cityObjectMapper;
	private SurfaceGeometryMapper geometryMapper;
	/**
	 * volatile lets the double-checked creation publish a fully built gateway; every call shares
	 * this gateway and its single connection.
	 */
	private volatile PlantCoverGateway gateway;
	private ConnectionPool connPool;

	public static PlantCoverMapper getInstance(ConnectionPool connPool,
			CityObjectMapper cityObjectMapper,
			SurfaceGeometryMapper geometryMapper) throws SQLException {
		return new PlantCoverMapper(connPool, cityObjectMapper, 
				geometryMapper);
	}

	private PlantCoverMapper(ConnectionPool connPool,
			CityObjectMapper cityObjectMapper,
			SurfaceGeometryMapper geometryMapper) throws SQLException {
		this.cityObjectMapper = cityObjectMapper;
		this.geometryMapper = geometryMapper;
		this.connPool = connPool;
	}

	public void dispose() throws SQLException {
		if (gateway != null) {
			gateway.close();
		}
	}

	public void insert(PlantCover plantCover) throws DataMapperException {
		try {
			if (gateway == null) {
				synchronized (this) {
					// Dual-locking, check again on whether gateway has been
					// created.
					if (gateway == null) {
						gateway = PlantCoverGateway.getInstance(connPool
								.getConnection());
					}
				}
			}
			
			// Only objects without an id go to cityObjectMapper; gateway.insert unboxes the id to
			// long, so a null id there ends as a NullPointerException wrapped in
			// DataMapperException.
			if (plantCover.getId() == null) {
				cityObjectMapper.insert(plantCover);
			}
			
			// A geometry is inserted only when present and not yet stored; its id, or null when
			// the geometry is absent, fills the matching lod column below.
			if (plantCover.getLoD1Geometry() != null &&
					plantCover.getLoD1Geometry().getId() == null) {
				geometryMapper.insert(plantCover.getLoD1Geometry());
			}
			
			if (plantCover.getLoD2Geometry() != null &&
					plantCover.getLoD2Geometry().getId() == null) {
				geometryMapper.insert(plantCover.getLoD2Geometry());
			}
			
			if (plantCover.getLoD3Geometry() != null &&
					plantCover.getLoD3Geometry().getId() == null) {
				geometryMapper.insert(plantCover.getLoD3Geometry());
			}
			
			if (plantCover.getLoD4Geometry() != null &&
					plantCover.getLoD4Geometry().getId() == null) {
				geometryMapper.insert(plantCover.getLoD4Geometry());
			}
			
			gateway.insert(plantCover.getId(), 
					plantCover.getName(),
					plantCover.getNameCodespace(), 
					plantCover.getDescription(), 
					plantCover.getClassName(), 
					plantCover.getFunction(), 
					plantCover.getAverageHeight(), 
					plantCover.getLoD1Geometry() != null ? plantCover.getLoD1Geometry().getId() : null, 
					plantCover.getLoD2Geometry() != null ? plantCover.getLoD2Geometry().getId() : null, 
					plantCover.getLoD3Geometry() != null ? plantCover.getLoD3Geometry().getId() : null, 
					plantCover.getLoD4Geometry() != null ? plantCover.getLoD4Geometry().getId() : null);
		} catch (Exception e) {
			throw new DataMapperException("An error occured while inserting a PlantCover feature into the database.", e);
		}
	}

	/**
	 * Synchronized because the gateway keeps one selectStatement: overlapping reads would replace
	 * each other's statement before closeStatement runs.
	 */
	public synchronized PlantCover read(long id) throws SQLException {
		PlantCover plantCover = null;
		ResultSet rs = null;
		try {
			if(gateway == null) {
				synchronized(this) {
					// Dual-locking, check again on whether gateway has been created.
					if (gateway == null) {
						gateway = PlantCoverGateway.getInstance(connPool.getConnection());
					}
				}
			}
			
			// Columns are read by position, so the table's column order under SELECT * must match:
			// id, name, codespace, description, class, function, average height, then the four
			// geometry ids.
			rs = gateway.read(id);
			if (rs != null && rs.next()) {
				int i = 1;
				plantCover = new PlantCoverImpl();
				plantCover.setId(rs.getLong(i++));
				plantCover.setName(rs.getString(i++));
				plantCover.setNameCodespace(rs.getString(i++));
				plantCover.setDescription(rs.getString(i++));
				plantCover.setClassName(rs.getString(i++));
				plantCover.setFunction(rs.getString(i++));
				// A NULL average height leaves it unset. getLong below gives 0 for a NULL geometry
				// id, which geometryMapper.read answers with null.
				double averageHeight = rs.getDouble(i++);
				if (!rs.wasNull()) {
					plantCover.setAverageHeight(averageHeight);
				}
				plantCover.setLoD1Geometry(geometryMapper.read(rs.getLong(i++)));
				plantCover.setLoD2Geometry(geometryMapper.read(rs.getLong(i++)));
				plantCover.setLoD3Geometry(geometryMapper.read(rs.getLong(i++)));
				plantCover.setLoD4Geometry(geometryMapper.read(rs.getLong(i++)));
			}
		} catch (Exception e) {
			// Any failure, including a failed geometry lookup, is rethrown as SQLException with
			// the cause, after the finally has run.
			throw new SQLException("An error occured while reading a PlantCover feature from the database.", e);
		} finally {
			// The result set is closed first, then closeStatement releases the statement that
			// gateway.read prepared.
			if (rs != null) {
				rs.close();
			}
			if (gateway != null) {
				gateway.closeStatement();
			}
		}
		return plantCover;
	}

}

/*
 * Maps LandUse features to and from the land_use table through a LandUseGateway, which is built
 * from a pooled connection on the first insert or read. Insert stores the city object part and any
 * of the five LoD multi-surfaces that have no id yet. It then passes each surface id to the
 * gateway, or null for a missing level. Read turns the row found for an id into a LandUseImpl,
 * loading each multi-surface through the geometry mapper. It then closes both the result set and
 * the gateway's select statement. Dispose closes the gateway, which also commits and closes its
 * connection.
 */
package oracle.spatial.citygml.core.persistence.jdbc.landuse;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.SurfaceGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.landuse.LandUse;
import oracle.spatial.citygml.model.landuse.impl.LandUseImpl;

public class LandUseMapper {
	
	private ConnectionPool connPool;
	private CityObjectMapper cityObjectMapper;
	private SurfaceGeometryMapper geometryMapper;
	/**
	 * Set lazily by double-checked locking in insert and read; it stays null, and dispose does
	 * nothing, if neither was ever called.
	 */
	private LandUseGateway gateway;
	
	public static LandUseMapper getInstance(ConnectionPool pool, CityObjectMapper cityObjectMapper, SurfaceGeometryMapper geometryMapper) throws SQLException {		
		return new LandUseMapper(pool, cityObjectMapper, geometryMapper);
	}	
	
	private LandUseMapper(ConnectionPool connPool, CityObjectMapper cityObjectMapper, SurfaceGeometryMapper geometryMapper) throws SQLException {
		this.connPool = connPool;
		this.cityObjectMapper = cityObjectMapper;
		this.geometryMapper = geometryMapper;
	}
	
	public void dispose() throws SQLException {
		if(gateway != null)
			gateway.close();
	}
	
	public void insert(LandUse landUse) throws DataMapperException {
		try {
			if(gateway == null) {
				synchronized(this) {
					if(gateway == null) {
						gateway = LandUseGateway.getInstance(connPool.getConnection());
					}
				}
			}
			
			// This must run before gateway.insert. That call takes a primitive id, so an id that
			// is still null there would fail when unboxed and surface as a DataMapperException.
			if(landUse.getId() == null) {
				cityObjectMapper.insert(landUse);
			}

			// Each multi-surface is inserted only when present and still without an id, and this
			// happens before its id is read for the gateway call below.
			if(landUse.getLoD0MultiSurface() != null && landUse.getLoD0MultiSurface().getId() == null) {
				geometryMapper.insert(landUse.getLoD0MultiSurface());
			}
			
			if(landUse.getLoD1MultiSurface() != null && landUse.getLoD1MultiSurface().getId() == null) {
				geometryMapper.insert(landUse.getLoD1MultiSurface());
			}
			
			if(landUse.getLoD2MultiSurface() != null && landUse.getLoD2MultiSurface().getId() == null) {
				geometryMapper.insert(landUse.getLoD2MultiSurface());
			}
			
			if(landUse.getLoD3MultiSurface() != null && landUse.getLoD3MultiSurface().getId() == null) {
				geometryMapper.insert(landUse.getLoD3MultiSurface());
			}
			
			if(landUse.getLoD4MultiSurface() != null && landUse.getLoD4MultiSurface().getId() == null) {
				geometryMapper.insert(landUse.getLoD4MultiSurface());
			}
			
			// A missing level passes null for its column instead of calling getId on a null
			// surface.
			gateway.insert(landUse.getId(), landUse.getName(), landUse.getNameCodespace(), landUse.getDescription(), landUse.getClassName(), landUse.getFunction(), landUse.getUsage(), landUse.getLoD0MultiSurface() != null ? landUse.getLoD0MultiSurface().getId() : null, landUse.getLoD1MultiSurface() != null ? landUse.getLoD1MultiSurface().getId() : null, landUse.getLoD2MultiSurface() != null ? landUse.getLoD2MultiSurface().getId() : null, landUse.getLoD3MultiSurface() != null ? landUse.getLoD3MultiSurface().getId() : null, landUse.getLoD4MultiSurface() != null ? landUse.getLoD4MultiSurface().getId() : null);
		} catch(Exception e) {
			throw new DataMapperException("An error occurred while inserting a LandUse feature.", e);
		} 		
	}
	
	/**
	 * Returns null when no result set or no row comes back for the id.
	 */
	public LandUse read(long id) throws SQLException {
		LandUse landUse = null;
		ResultSet resultSet = null;
		
		try {
			if(gateway == null) {
				synchronized(this) {
					if(gateway == null) {
						gateway = LandUseGateway.getInstance(connPool.getConnection());
					}
				}
			}
			
			resultSet = gateway.read(id);
			if(resultSet != null) {			
				if(resultSet.next()) {
					landUse = new LandUseImpl();
					// Columns are read by position from the gateway's SELECT *. This assumes the
					// table lists id, name, name_codespace, description, class, function, usage
					// and then lod0 to lod4 multi-surface ids, the same order as the insert
					// statement.
					int i = 1;
					landUse.setId(resultSet.getLong(i++));
					landUse.setName(resultSet.getString(i++));
					landUse.setNameCodespace(resultSet.getString(i++));
					landUse.setDescription(resultSet.getString(i++));
					landUse.setClassName(resultSet.getString(i++));
					landUse.setFunction(resultSet.getString(i++));
					landUse.setUsage(resultSet.getString(i++));
					// getLong returns 0 for SQL NULL, so a missing LoD reaches geometryMapper.read
					// as id 0, which it answers with null without a query.
					landUse.setLoD0MultiSurface(geometryMapper.read(resultSet.getLong(i++)));
					landUse.setLoD1MultiSurface(geometryMapper.read(resultSet.getLong(i++)));
					landUse.setLoD2MultiSurface(geometryMapper.read(resultSet.getLong(i++)));
					landUse.setLoD3MultiSurface(geometryMapper.read(resultSet.getLong(i++)));
					landUse.setLoD4MultiSurface(geometryMapper.read(resultSet.getLong(i++)));					
				}
			}			
		} catch(Exception e) {
			// Any failure, including one from geometryMapper.read, is wrapped in an SQLException.
			throw new SQLException("An error occurred while reading a LandUse feature.", e);
		} finally {
			// Both closes run only when a result set was obtained. Closing the statement after the
			// result set releases the statement that gateway.read prepared for this call.
			if (resultSet != null) {
				resultSet.close();
				gateway.closeStatement();
			}
		}
		
		return landUse;
	}
}

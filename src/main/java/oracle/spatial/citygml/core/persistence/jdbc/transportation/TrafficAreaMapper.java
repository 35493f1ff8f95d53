/*
 * Maps traffic areas to and from the traffic_area table through a TrafficAreaGateway created on
 * first use with a connection taken from the pool. Inserts write the city object and any new LoD 2
 * to 4 multi-surfaces first, then the area row with their ids and the given transportation complex
 * id. read loads one area by id, and readAreas loads all areas of a complex and also adds city
 * object data to each one. Both read methods close the result set and the gateway's statement on
 * every path.
 */
package oracle.spatial.citygml.core.persistence.jdbc.transportation;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.SurfaceGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.transportation.TrafficArea;
import oracle.spatial.citygml.model.transportation.impl.TrafficAreaImpl;

public class TrafficAreaMapper {

	/**
	 * The connection taken from this pool is handed to the gateway, which closes it when dispose
	 * calls gateway.close.
	 */
	private ConnectionPool connPool;
	private CityObjectMapper cityObjectMapper;
	private SurfaceGeometryMapper geometryMapper;
	private TrafficAreaGateway gateway;
	
	public static TrafficAreaMapper getInstance(ConnectionPool connPool, 
			CityObjectMapper cityObjectMapper,				  
			SurfaceGeometryMapper geometryMapper) throws SQLException {
		return new TrafficAreaMapper(connPool, cityObjectMapper, geometryMapper);
	}

	private TrafficAreaMapper(ConnectionPool connPool, 
							CityObjectMapper cityObjectMapper,				     
				  			 SurfaceGeometryMapper geometryMapper) 
													throws SQLException {
		this.connPool  = connPool;
		this.cityObjectMapper = cityObjectMapper;
		this.geometryMapper = geometryMapper;
	}
	
	
	public void dispose() throws SQLException {
		if (gateway != null) {
			gateway.close();
		}
	}	
	
	/**
	 * Each multi-surface is inserted only when present and still without an id. The gateway insert
	 * comes last so it receives the ids.
	 */
	public void insert(TrafficArea area, Long transportationComplexId) throws DataMapperException {
		try {
			if (gateway == null) {
				synchronized (this) {
					if (gateway == null) {
						gateway = TrafficAreaGateway.getInstance(connPool.getConnection());
					}
				}
			}
			
			if (area.getId() == null) {
				cityObjectMapper.insert(area);
			}

			if (area.getLoD2MultiSurface() != null &&
				area.getLoD2MultiSurface().getId() == null) {
				geometryMapper.insert(area.getLoD2MultiSurface());
			}
				
			if (area.getLoD3MultiSurface() != null &&
				area.getLoD3MultiSurface().getId() == null) {
				geometryMapper.insert(area.getLoD3MultiSurface());
			}
			
			if (area.getLoD4MultiSurface() != null &&
				area.getLoD4MultiSurface().getId() == null) {
				geometryMapper.insert(area.getLoD4MultiSurface());
			}
			// An absent LoD surface is passed as a null id.
			gateway.insert(area.getId(),
						   area.isAuxiliary(),
						   area.getName(),
						   area.getNameCodespace(),
						   area.getDescription(), 
						   area.getFunction(), 
						   area.getUsage(), 
						   area.getSurfaceMaterial(),
						   (area.getLoD2MultiSurface() != null) ? 
								  area.getLoD2MultiSurface().getId() : null,
						   (area.getLoD3MultiSurface() != null) ? 
							 	  area.getLoD3MultiSurface().getId() : null,
						   (area.getLoD4MultiSurface() != null) ? 
					    	  area.getLoD4MultiSurface().getId() : null,
					       transportationComplexId);
		} catch (Exception e) {
			throw new DataMapperException("An error occurred while inserting " +
										  "inserting a TrafficArea feature", e);
		}
	}

	/**
	 * Returns null when no row matches. Unlike readAreas, no city object data is added here.
	 */
	public TrafficArea read(long id) throws SQLException {
		ResultSet rs = null;
		TrafficArea area = null;
	
		try {
			if (gateway == null) {
				synchronized (this) {
					if (gateway == null) {
						gateway = TrafficAreaGateway.getInstance(connPool.getConnection());
					}
				}
			}
			rs = gateway.read(id);
			if (rs != null && rs.next()) {
				area = new TrafficAreaImpl();
				int i = 1;
				// Columns are read by position from SELECT *. Only the first eleven are mapped;
				// the transportation complex id is not read into the area.
				area.setId(rs.getLong(i++));
				// is_auxiliary holds 1 or 0, which JDBC getBoolean maps to true or false.
				area.setAuxiliary(rs.getBoolean(i++));
				area.setName(rs.getString(i++));
				area.setNameCodespace(rs.getString(i++));
				area.setDescription(rs.getString(i++));
				area.setFunction(rs.getString(i++));
				area.setUsage(rs.getString(i++));
				area.setSurfaceMaterial(rs.getString(i++));
				// getLong returns 0 for a NULL surface id, so 0 is what geometryMapper.read
				// receives for an absent LoD.
				area.setLoD2MultiSurface(geometryMapper.read(rs.getLong(i++)));
				area.setLoD3MultiSurface(geometryMapper.read(rs.getLong(i++)));
				area.setLoD4MultiSurface(geometryMapper.read(rs.getLong(i++)));
			}
		} catch (Exception e) {
			// A partly read area is not returned.
			throw new SQLException("An error occurred while reading a TrafficArea feature", e);
		} finally {
			if (rs != null) {
				rs.close();
			}
			// The gateway can still be null here if taking a connection from the pool threw before
			// it was created.
			if (gateway != null) {
				gateway.closeStatement();
			}
		}
		return area;
	}
	
	/**
	 * Rows are read until the result set is exhausted. Each area goes through
	 * cityObjectMapper.addCityObjectData before it is added to the list.
	 */
	public List<TrafficArea> readAreas(long transportationComplexId) throws SQLException {
		ResultSet rs = null;
		// The result stays null rather than empty when no rows match, so
		// callers must handle null.
		List<TrafficArea> areas = null;
		try {
			if (gateway == null) {
				synchronized (this) {
					if (gateway == null) {
						gateway = TrafficAreaGateway.getInstance(connPool.getConnection());
					}
				}
			}
			rs = gateway.readAreas(transportationComplexId);
			if (rs != null) {
				while (rs.next()) {
					TrafficArea area = new TrafficAreaImpl();
					int i = 1;
					area.setId(rs.getLong(i++));
					area.setAuxiliary(rs.getBoolean(i++));
					area.setName(rs.getString(i++));
					area.setNameCodespace(rs.getString(i++));
					area.setDescription(rs.getString(i++));
					area.setFunction(rs.getString(i++));
					area.setUsage(rs.getString(i++));
					area.setSurfaceMaterial(rs.getString(i++));
					area.setLoD2MultiSurface(geometryMapper.read(rs.getLong(i++)));
					area.setLoD3MultiSurface(geometryMapper.read(rs.getLong(i++)));
					area.setLoD4MultiSurface(geometryMapper.read(rs.getLong(i++)));
					
					cityObjectMapper.addCityObjectData(area);
					
					// The list is created only on the first row, so it holds at least one area
					// whenever it is not null.
					if (areas == null) {
						areas = new LinkedList<TrafficArea>();
					}
					areas.add(area);
				}
			}
		} catch (Exception e) {
			// A partial list is not returned.
			throw new SQLException("An error occurred while reading TrafficArea features", e);
		} finally {
			// The result set and the select statement are both closed here.
			if (rs != null) {
				rs.close();
			}
			if (gateway != null) {
				gateway.closeStatement();
			}
		}
		return areas;
	}
}

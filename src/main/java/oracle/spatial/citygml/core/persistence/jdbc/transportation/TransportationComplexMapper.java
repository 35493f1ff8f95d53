/*
 * Maps TransportationComplex objects to and from the transportation_complex table, sending the row
 * itself through a lazily created TransportationComplexGateway and dependent objects through the
 * city object, surface geometry and traffic area mappers. insert writes the city object record,
 * any unsaved LoD1 to LoD4 multi surfaces, the complex row and then its traffic areas, in that
 * order, so the row takes the geometry ids and the areas take the complex id. read rebuilds one
 * object by id and splits its traffic areas into regular and auxiliary lists. dispose closes the
 * gateway together with its connection.
 */
package oracle.spatial.citygml.core.persistence.jdbc.transportation;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.LinkedList;
import java.util.List;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.SurfaceGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.transportation.TrafficArea;
import oracle.spatial.citygml.model.transportation.TransportationComplex;
import oracle.spatial.citygml.model.transportation.impl.TransportationComplexImpl;
import oracle.spatial.geometry.JGeometry;

public class TransportationComplexMapper {

	private CityObjectMapper cityObjectMapper;
	private SurfaceGeometryMapper geometryMapper;
	private TrafficAreaMapper trafficAreaMapper;
	/**
	 * volatile lets the double-checked creation in insert and read publish a fully built gateway;
	 * every call then shares this one gateway and its pooled connection.
	 */
	private volatile TransportationComplexGateway gateway;
	private ConnectionPool connPool;

	public static TransportationComplexMapper getInstance(ConnectionPool connPool,
			CityObjectMapper cityObjectMapper,
			SurfaceGeometryMapper geometryMapper,
			TrafficAreaMapper trafficAreaMapper) throws SQLException {
		return new TransportationComplexMapper(connPool, cityObjectMapper,
				geometryMapper, trafficAreaMapper);
	}

	private TransportationComplexMapper(ConnectionPool connPool,
			CityObjectMapper cityObjectMapper,
			SurfaceGeometryMapper geometryMapper,
			TrafficAreaMapper trafficAreaMapper) throws SQLException {
		this.connPool = connPool;
		this.cityObjectMapper = cityObjectMapper;
		this.geometryMapper = geometryMapper;
		this.trafficAreaMapper = trafficAreaMapper;
	}

	/**
	 * Must be the last call: closing the gateway closes its connection, and gateway is not reset
	 * afterwards.
	 */
	public void dispose() throws SQLException {
		if (gateway != null) {
			gateway.close();
		}
	}

	public void insert(TransportationComplex transportationComplex)
			throws DataMapperException {
		try {
			if (gateway == null) {
				synchronized (this) {
					// Dual-locking, check again on whether gateway has been
					// created.
					if (gateway == null) {
						gateway = TransportationComplexGateway
								.getInstance(connPool.getConnection());
					}
				}
			}
			
			// Only objects without an id go to cityObjectMapper; the id is later unboxed to the
			// gateway's long parameter, so a null id there ends as a NullPointerException wrapped
			// in DataMapperException.
			if (transportationComplex.getId() == null) {
				cityObjectMapper.insert(transportationComplex);
			}
			
			// Each surface is inserted only when present and not yet stored; its id, or null when
			// absent, fills the matching lod column below.
			if (transportationComplex.getLoD1MultiSurface() != null
					&& transportationComplex.getLoD1MultiSurface().getId() == null) {
				geometryMapper.insert(transportationComplex.getLoD1MultiSurface());
			}
			if (transportationComplex.getLoD2MultiSurface() != null
					&& transportationComplex.getLoD2MultiSurface().getId() == null) {
				geometryMapper.insert(transportationComplex.getLoD2MultiSurface());
			}
			if (transportationComplex.getLoD3MultiSurface() != null
					&& transportationComplex.getLoD3MultiSurface().getId() == null) {
				geometryMapper.insert(transportationComplex.getLoD3MultiSurface());
			}
			if (transportationComplex.getLoD4MultiSurface() != null
					&& transportationComplex.getLoD4MultiSurface().getId() == null) {
				geometryMapper.insert(transportationComplex.getLoD4MultiSurface());
			}

			// Only the first element of the lod0 network list is passed to the gateway.
			gateway.insert(
					transportationComplex.getId(),
					transportationComplex.getName(),
					transportationComplex.getNameCodespace(),
					transportationComplex.getDescription(),
					transportationComplex.getFunction(),
					transportationComplex.getUsage(),
					transportationComplex.getType(),
					transportationComplex.getLoD0NetworkGeometries() != null ? 
							transportationComplex.getLoD0NetworkGeometries().get(0) : null,
					transportationComplex.getLoD1MultiSurface() != null ? 
							transportationComplex.getLoD1MultiSurface().getId() : null, 
					transportationComplex.getLoD2MultiSurface() != null ? 
							transportationComplex.getLoD2MultiSurface().getId() : null, 
					transportationComplex.getLoD3MultiSurface() != null ? 
							transportationComplex.getLoD3MultiSurface().getId() : null, 
					transportationComplex.getLoD4MultiSurface() != null ? 
							transportationComplex.getLoD4MultiSurface().getId() : null); 

			// Areas that already have an id are skipped; regular and auxiliary areas both go
			// through trafficAreaMapper.insert with the complex id as parent.
			if (transportationComplex.getTrafficAreas() != null) {
				for (TrafficArea area : transportationComplex.getTrafficAreas()) {
					if (area.getId() == null) {
						trafficAreaMapper.insert(area, transportationComplex.getId());
					}
				}
			}
			if (transportationComplex.getAuxiliaryTrafficAreas() != null) {
				for (TrafficArea area : transportationComplex.getAuxiliaryTrafficAreas()) {
					if (area.getId() == null) {
						trafficAreaMapper.insert(area, transportationComplex.getId());
					}
				}
			}
		} catch (Exception e) {
			throw new DataMapperException(
					"An error occurred while inserting a TransportationComplex feature.", e);
		}
	}

	public TransportationComplex read(long id) throws SQLException {
		TransportationComplex transportationComplex = null;
		ResultSet rset = null;
		try  {
			if (gateway == null) {
				synchronized(this) {
					// Dual-locking, check again on whether gateway has been created.
					if (gateway == null) {
						gateway = TransportationComplexGateway
								.getInstance(connPool.getConnection());
					}
				}
			}
			
			// Columns are read by position, so the table's column order under SELECT * must match:
			// id, name, codespace, description, function, usage, type, lod0 network, then the four
			// surface ids.
			rset = gateway.read(id);
			if (rset != null && rset.next()) {
				transportationComplex = new TransportationComplexImpl();
				int i = 1;
				
				transportationComplex.setId(rset.getLong(i++));
				transportationComplex.setName(rset.getString(i++));
				transportationComplex.setNameCodespace(rset.getString(i++));
				transportationComplex.setDescription(rset.getString(i++));
				transportationComplex.setFunction(rset.getString(i++));
				transportationComplex.setUsage(rset.getString(i++));
				transportationComplex.setType(rset.getString(i++));
				// Only one lod0 network geometry is stored, so the list holds at most that one.
				Struct lod0Network = (Struct) rset.getObject(i++);
				if (lod0Network != null) {
					transportationComplex.setLoD0NetworkGeometries(new LinkedList<JGeometry>(List.of(JGeometry.loadJS(lod0Network))));
				}
				transportationComplex.setLoD1MultiSurface(geometryMapper.read(rset.getLong(i++)));
				transportationComplex.setLoD2MultiSurface(geometryMapper.read(rset.getLong(i++)));
				transportationComplex.setLoD3MultiSurface(geometryMapper.read(rset.getLong(i++)));
				transportationComplex.setLoD4MultiSurface(geometryMapper.read(rset.getLong(i++)));
				
				// readAreas returns regular and auxiliary areas in one list; the loop moves
				// auxiliary ones out so each list ends up holding one kind.
				List<TrafficArea> areas = trafficAreaMapper.readAreas(transportationComplex.getId());
				List<TrafficArea> auxAreas = null;
				if (areas != null) {
					for (int j = 0; j < areas.size(); j++) {
						TrafficArea area = areas.get(j);
						if (area.isAuxiliary()) {
							if (auxAreas == null) {
								auxAreas = new LinkedList<TrafficArea>();
							}
							auxAreas.add(area);
							// Removing shifts later elements left, so j is decremented to revisit
							// the index: with [A, X, B] and X auxiliary, removing X at j=1 puts B
							// at 1, and the next pass checks it.
							areas.remove(j);
							j--;
						}
					}
					// An emptied list is not set, so a complex whose areas are all auxiliary keeps
					// its regular list unset.
					if (areas.size() > 0) {
						transportationComplex.setTrafficAreas(areas);
					}
				}
				if (auxAreas != null) {
					transportationComplex.setAuxiliaryTrafficAreas(auxAreas);
				}
			}
		} catch (Exception e) {
			// Any failure yields null rather than an exception; the finally still closes the
			// result set, which also closes the gateway's statement through closeOnCompletion.
			transportationComplex = null;
		} finally {
			if (rset != null) {
				rset.close();
			}
		}
		return transportationComplex;
	}

}

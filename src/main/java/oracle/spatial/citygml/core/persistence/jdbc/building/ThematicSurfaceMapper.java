/*
 * Stores and loads thematic surfaces by driving a city object mapper, a surface geometry mapper,
 * an opening mapper and two gateways, one for surface rows and one for opening-to-surface links.
 * Insert writes the city object data, then each present LOD2 to LOD4 multi surface, then the
 * openings and their link rows, and last the surface row, which carries the three geometry ids.
 * The two read methods query surface rows by building or by room and read the columns by position.
 * For each row they load the geometries, then the linked openings through getOpenings, and then
 * the city object data. Both gateways are created lazily from pooled connections, shared by all
 * calls, and closed by dispose.
 */
package oracle.spatial.citygml.core.persistence.jdbc.building;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.SurfaceGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.building.Opening;
import oracle.spatial.citygml.model.building.ThematicSurface;
import oracle.spatial.citygml.model.building.impl.ThematicSurfaceImpl;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.MultiSurface;

public class ThematicSurfaceMapper {
	private ConnectionPool connPool;
	private CityObjectMapper cityObjectMapper;
	private SurfaceGeometryMapper surfaceGeometryMapper;
	/**
	 * Volatile so that the double-checked lazy creation in insert and the readers publishes a
	 * fully built gateway; each gateway gets its own pooled connection.
	 */
	private volatile ThematicSurfaceGateway thematicSurfaceGateway;
	private OpeningMapper openingMapper;
	private volatile OpeningToThematicSurfaceGateway openingToThematicSurfaceGateway;
	
	/**
	 * Opens no connections; gateways are only created on the first insert or read.
	 */
	public static ThematicSurfaceMapper getInstance(ConnectionPool connPool, CityObjectMapper cityObjectMapper, SurfaceGeometryMapper surfaceGeometryMapper, OpeningMapper openingMapper) throws SQLException {
		return new ThematicSurfaceMapper(connPool, cityObjectMapper, surfaceGeometryMapper, openingMapper);
	}
	
	private ThematicSurfaceMapper(ConnectionPool connPool, CityObjectMapper cityObjectMapper, SurfaceGeometryMapper surfaceGeometryMapper, OpeningMapper openingMapper) throws SQLException {
		this.connPool = connPool;
		this.cityObjectMapper = cityObjectMapper;
		this.surfaceGeometryMapper = surfaceGeometryMapper;
		this.openingMapper = openingMapper;
	}

	/**
	 * Closes only the gateways that were actually created, so calling it before any insert or read
	 * does nothing.
	 */
	public void dispose() throws SQLException {
		if (this.thematicSurfaceGateway != null) {
			this.thematicSurfaceGateway.close();
		}
		if (this.openingToThematicSurfaceGateway != null) {
			this.openingToThematicSurfaceGateway.close();
		}
	}
	
	public void insert(ThematicSurface to) throws DataMapperException {
		try {
			// Either gateway may still be missing, for example if a read already created only the
			// surface gateway; the null checks are repeated inside the lock so two threads cannot
			// each create one.
			if (this.thematicSurfaceGateway == null || this.openingToThematicSurfaceGateway == null) {
				synchronized (this) {
					if (this.thematicSurfaceGateway == null) {
						this.thematicSurfaceGateway = ThematicSurfaceGateway.getInstance(this.connPool.getConnection());
					}
					if (this.openingToThematicSurfaceGateway == null) {
						this.openingToThematicSurfaceGateway = OpeningToThematicSurfaceGateway.getInstance(this.connPool.getConnection());
					}
				}
			}
			// Insert city object data, if necessary.
			if (this.cityObjectMapper != null) {
				// The city object mapper is optional here; when it is null only the
				// surface-specific data is written.
				this.cityObjectMapper.insert(to);
			}
			
			// Insert geometries, if necessary.
			if (to.getLod2MultiSurface() != null) {
				// Geometries are written before the surface row, which refers to them through the
				// ids passed for the three LOD columns.
				this.surfaceGeometryMapper.insert(to.getLod2MultiSurface());
			}
			if (to.getLod3MultiSurface() != null) {
				this.surfaceGeometryMapper.insert(to.getLod3MultiSurface());
			}
			if (to.getLod4MultiSurface() != null) {
				this.surfaceGeometryMapper.insert(to.getLod4MultiSurface());
			}
			
			// Insert openings, if necessary.
			if (to.getOpenings() != null) {
				for (Opening opening : to.getOpenings()) {
					// An opening with a null id goes through the opening mapper first; one that
					// already has an id is only linked to this surface.
					if (opening.getId() == null) {
						this.openingMapper.insert(opening);
					}
					// One link row per opening, keyed by the opening id and this surface's id.
					this.openingToThematicSurfaceGateway.insert(opening.getId(), to.getId());
				}
			}
			
			// Insert the thematic surface itself.
			this.thematicSurfaceGateway.insert(to.getId(),
					to.getName(),
					to.getNameCodespace(),
					to.getDescription(),
					to.getType(),
					to.getBuildingId(),
					to.getRoomId(),
					to.getLod2MultiSurface() != null ? to.getLod2MultiSurface().getId() : null,
					to.getLod3MultiSurface() != null ? to.getLod3MultiSurface().getId() : null,
					to.getLod4MultiSurface() != null ? to.getLod4MultiSurface().getId() : null);
			
		} catch (Exception ex) {
			// Any failure, including lazy gateway creation, is wrapped, so the caller cannot tell
			// how many of the earlier writes took place.
			throw new DataMapperException("An error occurred while inserting a ThematicSurface feature into the database.", ex);
		}
	}

	/**
	 * Returns null rather than an empty list when the building has no surfaces; after an error it
	 * prints the stack trace and returns whatever surfaces were built before it.
	 */
	public List<ThematicSurface> readthematicSurfacesToBuilding(long buildingID) throws SQLException {
		List<ThematicSurface> thematicSurfaces = null;
		ResultSet rs = null;
		try {
			if (this.thematicSurfaceGateway == null) {
				synchronized (this) {
					if (this.thematicSurfaceGateway == null) {
						this.thematicSurfaceGateway = ThematicSurfaceGateway.getInstance(this.connPool.getConnection());
					}
				}
			}
			rs = this.thematicSurfaceGateway.readThematicSurfacesToBuilding(buildingID);
			
			// the order must be the same as the gateway
			int idx;
			while (rs.next()) {
				// The index restarts at 1 for every row: columns 1 to 5 are id, name, codespace,
				// description and type, 6 and 7 are skipped, and 8 to 10 hold the LOD2, LOD3 and
				// LOD4 geometry ids.
				idx = 1;

				// need to indicate the column number where the relevant column is found
				ThematicSurface thematicSurface = new ThematicSurfaceImpl();
				thematicSurface.setId(rs.getLong(idx++));
				thematicSurface.setName(rs.getString(idx++));
				thematicSurface.setNameCodespace(rs.getString(idx++));
				thematicSurface.setDescription(rs.getString(idx++));
				thematicSurface.setType(rs.getString(idx++));
				// The building and room columns are skipped because the caller already supplied
				// the owner id.
				idx++; // building_id
				idx++; // room_id
				
				// Retrieve geometries.
				AbstractGeometry geom = this.surfaceGeometryMapper.read(rs.getLong(idx++));
				if (geom != null) {
					thematicSurface.setLod2MultiSurface((MultiSurface) geom);
				}
				geom = this.surfaceGeometryMapper.read(rs.getLong(idx++));
				if (geom != null) {
					thematicSurface.setLod3MultiSurface((MultiSurface) geom);
				}
				geom = this.surfaceGeometryMapper.read(rs.getLong(idx++));
				if (geom != null) {
					thematicSurface.setLod4MultiSurface((MultiSurface) geom);
				}
				
				// Retrieve openings.
				thematicSurface.setOpenings(getOpenings(thematicSurface.getId()));

				// City object attributes are added last, once the surface's id has been set from
				// column 1.
				this.cityObjectMapper.addCityObjectData(thematicSurface);
				
				// The list is created lazily, so a null result means no row was read.
				if (thematicSurfaces == null) {
					thematicSurfaces = new ArrayList<ThematicSurface>();
			     }
			    thematicSurfaces.add(thematicSurface);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Only the result set and the gateway's select statement are closed; the gateway stays
			// open for later calls until dispose.
			if (rs != null) {
				rs.close();
			}
			if (this.thematicSurfaceGateway != null) {
				this.thematicSurfaceGateway.closeStatement();
			}
		}
		
		return thematicSurfaces;
	}
	
	/**
	 * Loads each opening linked to the surface by id. Returns null when none are found, and on any
	 * error it silently returns the openings loaded so far.
	 */
	private List<Opening> getOpenings(long thematicSurfaceId) throws SQLException {
		List<Opening> openings = null;
		ResultSet rs = null;
		try {
			if (this.openingToThematicSurfaceGateway == null) {
				synchronized (this) {
					if (this.openingToThematicSurfaceGateway == null) {
						this.openingToThematicSurfaceGateway = OpeningToThematicSurfaceGateway.getInstance(this.connPool.getConnection());
					}
				}
			}
			rs = this.openingToThematicSurfaceGateway.readOpeningIDs(thematicSurfaceId);
			
			while (rs.next()) {
				// Column 1 of the link query holds the opening id.
				Opening opening = this.openingMapper.read(rs.getLong(1));
				// Ids for which the opening mapper returns null are skipped.
				if (opening != null) {
					if (openings == null)
						openings = new Vector<Opening>();
					openings.add(opening);
				}
			}
			
		} catch (Exception ex) {
			// Return the openings read so far.
		} finally {
			if (rs != null)
				rs.close();
			if (this.openingToThematicSurfaceGateway != null) {
				this.openingToThematicSurfaceGateway.closeStatement();
			}
		}
			
		return openings;
	}
	
	/**
	 * Same mapping as the building variant, but keyed by room id; here an error ends the loop
	 * silently and the partial list is returned.
	 */
	public List<ThematicSurface> readthematicSurfacesToRoom(long roomId) throws SQLException {
		List<ThematicSurface> thematicSurfaces = null;
		ResultSet rs = null;
		try {
			if (this.thematicSurfaceGateway == null) {
				synchronized (this) {
					if (this.thematicSurfaceGateway == null) {
						this.thematicSurfaceGateway = ThematicSurfaceGateway.getInstance(this.connPool.getConnection());
					}
				}
			}
			rs = this.thematicSurfaceGateway.readThematicSurfacesToRoom(roomId);
			
			// the order must be the same as the gateway
			int idx;
			
			while (rs.next()) {
				// Uses the same column layout as the building query: 1 to 5 attributes, 6 and 7
				// skipped, 8 to 10 geometry ids.
				idx = 1;

				// need to indicate the column number where the relevant column is found
				ThematicSurface thematicSurface = new ThematicSurfaceImpl();
				thematicSurface.setId(rs.getLong(idx++));
				thematicSurface.setName(rs.getString(idx++));
				thematicSurface.setNameCodespace(rs.getString(idx++));
				thematicSurface.setDescription(rs.getString(idx++));
				thematicSurface.setType(rs.getString(idx++));
				idx++; // building_id
				idx++; // room_id
				
				// Retrieve geometries.
				AbstractGeometry geom = this.surfaceGeometryMapper.read(rs.getLong(idx++));
				if (geom != null) {
					thematicSurface.setLod2MultiSurface((MultiSurface) geom);
				}
				geom = this.surfaceGeometryMapper.read(rs.getLong(idx++));
				if (geom != null) {
					thematicSurface.setLod3MultiSurface((MultiSurface) geom);
				}
				geom = this.surfaceGeometryMapper.read(rs.getLong(idx++));
				if (geom != null) {
					thematicSurface.setLod4MultiSurface((MultiSurface) geom);
				}
				
				// Retrieve openings.
				thematicSurface.setOpenings(getOpenings(thematicSurface.getId()));

				this.cityObjectMapper.addCityObjectData(thematicSurface);
				
				if (thematicSurfaces == null) {
					thematicSurfaces = new ArrayList<ThematicSurface>();
			     }
			    thematicSurfaces.add(thematicSurface);
			}
		} catch (Exception ex) {
			// Return the thematic surfaces read so far.
		} finally {
			if (rs != null)
				rs.close();
			if (this.thematicSurfaceGateway != null) {
				this.thematicSurfaceGateway.closeStatement();
			}
		}
			
		return thematicSurfaces;
	}

}

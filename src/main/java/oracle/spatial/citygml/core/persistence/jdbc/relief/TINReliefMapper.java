/*
 * Maps TIN relief features to the tin_relief table through a lazily created TINReliefGateway. On
 * insert it writes the city object and surface geometry rows first when they have no id yet, then
 * the relief row that refers to them. On read it rebuilds the relief from the row's columns and,
 * when a surface geometry is found, wraps it in a Tin that carries the same TIN parameters. read
 * always closes the result set and the gateway's statement before returning.
 */
package oracle.spatial.citygml.core.persistence.jdbc.relief;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.SurfaceGeometryMapper;
import oracle.spatial.citygml.model.core.Tin;
import oracle.spatial.citygml.model.core.TriangulatedSurface;
import oracle.spatial.citygml.model.relief.TINRelief;
import oracle.spatial.citygml.model.relief.impl.TINReliefImpl;
import oracle.spatial.geometry.JGeometry;

class TINReliefMapper {

	private Connection conn;
	private SurfaceGeometryMapper geometryMapper;
	private TINReliefGateway gateway;
	private CityObjectMapper cityObjectMapper;
	
	/**
	 * One gateway is created per mapper. dispose closes it, which flushes pending rows and commits
	 * on the given connection.
	 */
	public static TINReliefMapper getInstance(Connection conn,
			CityObjectMapper cityObjectMapper,				  
			SurfaceGeometryMapper geometryMapper) {
		return new TINReliefMapper(conn, cityObjectMapper, geometryMapper);
	}

	private TINReliefMapper(Connection conn,
							CityObjectMapper cityObjectMapper,				  
							SurfaceGeometryMapper geometryMapper) {
	
		this.conn = conn;
		this.cityObjectMapper = cityObjectMapper;
		this.geometryMapper = geometryMapper;
	}

	public void dispose() throws SQLException {
		if (gateway != null) {
			gateway.close();
		}
	}

	/**
	 * Objects that already have an id skip the city object insert, and a surface geometry that
	 * already has an id is not inserted again. relief.getId() is read only after these calls.
	 */
	public void insert(TINRelief relief) throws DataMapperException {
		try {
			if (gateway == null) {
				synchronized (this) {
					if (gateway == null) {
						gateway = TINReliefGateway.getInstance(conn);
					}
				}
			}

			if (relief.getId() == null) {
				cityObjectMapper.insert(relief);
			}
			
			if (relief.getSurfaceGeometry() != null &&
				relief.getSurfaceGeometry().getId() == null) {
				geometryMapper.insert(relief.getSurfaceGeometry());
			}
			
			// The surface geometry id is null when the relief has no surface geometry.
			gateway.insert(relief.getId(),
						   relief.getMaxLength(),
						   relief.getStopLines(),
						   relief.getBreaklines(),
						   relief.getControlPoints(),
						   (relief.getSurfaceGeometry() != null) ? 
						   relief.getSurfaceGeometry().getId() : null);
		} catch (Exception e) {
			throw new DataMapperException("An error occurred while inserting a " +
					"TINRelief feature into the database.", e);
		}
	}

	/**
	 * Returns null when no row has the given id.
	 */
	public TINRelief read(long id) throws SQLException {
		TINRelief relief = null;
		ResultSet rs = null;
	      try {
	    	  if (gateway == null) {
				synchronized (this) {
					if (gateway == null) {
						gateway = TINReliefGateway.getInstance(conn);
					}
				}
	    	  }
				rs = gateway.read(id);
				if (rs != null && rs.next()) {
					// Columns are read by position from SELECT *, so the table's column order must
					// match the insert statement's column list.
					int i = 1;
					relief = new TINReliefImpl();
					relief.setId(rs.getLong(i++));
					// JDBC getDouble returns 0 for a NULL max_length, so a missing value is read
					// back as 0.
					relief.setMaxLength(rs.getDouble(i++));

					Struct stopLinesStruct = (Struct)rs.getObject(i++);
					if (stopLinesStruct != null) {
						// A NULL geometry column leaves the relief's field unset instead of
						// failing in loadJS.
						relief.setStopLines(JGeometry.loadJS(stopLinesStruct));
					}

					Struct breakLinesStruct = (Struct)rs.getObject(i++);
					if (breakLinesStruct != null) {
						relief.setBreakLines(JGeometry.loadJS(breakLinesStruct));
					}

					Struct controlPointsStruct = (Struct)rs.getObject(i++);
					if (controlPointsStruct != null) {
						relief.setControlPoints(JGeometry.loadJS(controlPointsStruct));
					}
										
					// getLong returns 0 for a NULL surface_geometry_id. If the mapper returns any
					// other geometry type, the cast throws, and the read fails with an SQLException.
					TriangulatedSurface tSurface = (TriangulatedSurface)
					geometryMapper.read(rs.getLong(i++));
					
					if (tSurface != null) {
						// The Tin carries the stored gml id and patches plus the TIN parameters just read
						// into the relief.
						Tin tin = new Tin();
						tin.setGmlid(tSurface.getGmlid());
						tin.setPatches(tSurface.getPatches());
						tin.setMaxLength(relief.getMaxLength());
						tin.setStopLines(relief.getStopLines());
						tin.setBreakLines(relief.getBreaklines());
						tin.setControlPoints(relief.getControlPoints());
						relief.setSurfaceGeometry(tin);
					}
				}
			} catch (Exception e) {
				// Report the failure to the caller instead of returning a partial relief.
				if (e instanceof SQLException) {
					throw (SQLException) e;
				}
				// Failures other than SQLException, such as a cast failure or a runtime error from
				// the gateway, are wrapped so that callers only handle SQLException.
				throw new SQLException("An error occurred while reading a " +
						"TINRelief feature from the database.", e);
			}
			finally {
				// This also runs when the catch throws, so the result set and
				// statement are closed on every path.
				if (rs != null) {
					rs.close();
				}
				gateway.closeStatement();
			}
		return relief;
	}
	
	
}

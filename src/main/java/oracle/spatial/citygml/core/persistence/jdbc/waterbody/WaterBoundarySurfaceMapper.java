/*
 * Stores and loads water boundary surface features through a gateway that is created on first use
 * from a pooled connection. insert first stores the city object part and any unsaved LoD2, LoD3 or
 * LoD4 surface geometry through the injected mappers, then passes their ids and the feature's
 * attributes to the gateway. read fetches one row by id and rebuilds the object, loading each
 * geometry through the geometry mapper. All calls on one mapper share the same gateway, which
 * dispose closes.
 */
package oracle.spatial.citygml.core.persistence.jdbc.waterbody;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.SurfaceGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.waterbody.WaterBoundarySurface;
import oracle.spatial.citygml.model.waterbody.impl.WaterBoundarySurfaceImpl;

public class WaterBoundarySurfaceMapper
{
	// attributes
	private ConnectionPool connPool;
	/**
	 * Volatile, with double-checked locking in insert and read, so that threads racing on first
	 * use create one gateway only.
	 */
	private volatile WaterBoundarySurfaceGateway gateway;
	private CityObjectMapper cityObjectMapper;
	private SurfaceGeometryMapper geometryMapper;
	
	// factory method
	public static WaterBoundarySurfaceMapper getInstance(ConnectionPool connPool, CityObjectMapper cityObjectMapper, SurfaceGeometryMapper geometryMapper) throws SQLException
	{
		return new WaterBoundarySurfaceMapper(connPool, cityObjectMapper, geometryMapper);
	}
	
	private WaterBoundarySurfaceMapper(ConnectionPool connPool, CityObjectMapper cityObjectMapper, SurfaceGeometryMapper geometryMapper) throws SQLException
	{
		this.cityObjectMapper = cityObjectMapper;
		this.geometryMapper = geometryMapper;
		this.connPool = connPool;
	}
	
	/**
	 * Does nothing when no insert or read has run, because the gateway is still null.
	 */
	public void dispose() throws SQLException
	{
		if(gateway!=null)
			gateway.close();
	}
	
	public void insert(WaterBoundarySurface bSurface) throws DataMapperException
	{
		try
		{
			if(gateway == null)
				synchronized(this)
				{
					if(gateway == null)
						gateway = WaterBoundarySurfaceGateway.getInstance(connPool.getConnection());					
				}
			
			// An object that already has an id is not inserted again; that id goes to the gateway
			// as is.
			if(bSurface.getId() == null)
				cityObjectMapper.insert(bSurface);
			
			// A missing surface is skipped here and passes null as its geometry id below.
			if(bSurface.getLoD2Surface() != null)
				if(bSurface.getLoD2Surface().getId() == null)
					geometryMapper.insert(bSurface.getLoD2Surface());
			
			if(bSurface.getLoD3Surface() != null)
				if(bSurface.getLoD3Surface().getId() == null)
					geometryMapper.insert(bSurface.getLoD3Surface());
			
			if(bSurface.getLoD4Surface() != null)
				if(bSurface.getLoD4Surface().getId() == null)
					geometryMapper.insert(bSurface.getLoD4Surface());
			
			gateway.insert(bSurface.getId(), 
						   bSurface.getName(), 
						   bSurface.getNameCodespace(), 
						   bSurface.getDescription(), 
						   bSurface.getType(), 
						   bSurface.getWaterLevel(),
						   bSurface.getLoD2Surface() != null ? bSurface.getLoD2Surface().getId(): null, 
						   bSurface.getLoD3Surface() != null ? bSurface.getLoD3Surface().getId(): null, 
						   bSurface.getLoD4Surface() != null ? bSurface.getLoD4Surface().getId(): null);
		}
		catch (Exception e)
		{
			throw new DataMapperException("An error occurred while inserting a WaterBoundarySurface feature into the database", e);
		}		
	}
	
	public WaterBoundarySurface read(long id) throws SQLException
	{
		ResultSet rs = null;
		
		WaterBoundarySurface bSurface = null;
		
		try
		{
			if(gateway == null)
				synchronized(this)
				{
					if(gateway == null)
						gateway = WaterBoundarySurfaceGateway.getInstance(connPool.getConnection());					
				}
			
			// Columns are read by position: id, name, codespace, description, type and water
			// level, then three geometry ids, so i runs from 1 to 9.
			int i = 1;
			
			rs = gateway.read(id);
			// With no matching row, null is returned.
			if((rs!=null) && (rs.next()==true))
			{
				bSurface = new WaterBoundarySurfaceImpl();
				bSurface.setId(rs.getLong(i++));
				bSurface.setName(rs.getString(i++));
				bSurface.setNameCodespace(rs.getString(i++));
				bSurface.setDescription(rs.getString(i++));
				bSurface.setType(rs.getString(i++));
				bSurface.setWaterLevel(rs.getString(i++));
				
				// JDBC getLong yields 0 for SQL NULL, so an absent geometry reaches
				// geometryMapper.read with id 0.
				bSurface.setLoD2Surface(geometryMapper.read(rs.getLong(i++)));
				bSurface.setLoD3Surface(geometryMapper.read(rs.getLong(i++)));
				bSurface.setLoD4Surface(geometryMapper.read(rs.getLong(i++)));
			}
		}
		catch(Exception e)
		{
			throw new SQLException("An error occurred while reading a WaterBoundarySurface feature from the database", e);
		}
		finally
		{
			// Only the result set and statement are released; the gateway stays open for later
			// calls.
			if(rs!=null)
				rs.close();
			if(gateway!=null)
				gateway.closeStatement();
		}		
		return bSurface;
	}
}

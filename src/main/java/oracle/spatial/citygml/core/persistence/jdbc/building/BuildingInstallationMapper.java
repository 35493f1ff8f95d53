/*
 * Turns BuildingInstallation objects into rows through a BuildingInstallationGateway and turns a
 * building's or a room's rows back into objects. One gateway, created on first use from a pooled
 * connection, serves both inserts and reads; dispose() closes it, which sends pending rows,
 * commits and closes that connection. Inserts first store any LOD geometry without an id through
 * the SurfaceGeometryMapper, then pass the geometry ids on. Reads map columns by position and load
 * each referenced geometry through the same mapper.
 */
package oracle.spatial.citygml.core.persistence.jdbc.building;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.SurfaceGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.building.BuildingInstallation;
import oracle.spatial.citygml.model.building.impl.BuildingInstallationImpl;
import oracle.spatial.citygml.model.core.AbstractGeometry;

/**
 * Data mapper for {@link BuildingInstallation} objects.
 */
public class BuildingInstallationMapper{
	/**
	 * A connection is taken from the pool only when the gateway is first created, and it stays
	 * with that gateway.
	 */
	private ConnectionPool connPool;
	/**
	 * Being volatile lets the double-checked creation below publish a fully built gateway to
	 * threads that read the field without the lock.
	 */
	private volatile BuildingInstallationGateway gateway;
	private SurfaceGeometryMapper geometryMapper;
	
	/**
	 * Creates a {@link BuildingInstallationMapper} feature.
	 * @param pool Database connection pool.
	 * @param geometryMapper A {@link SurfaceGeometryMapper} used to insert and read the installation geometries.
	 * @throws SQLException
	 */
	public static BuildingInstallationMapper getInstance(ConnectionPool pool, SurfaceGeometryMapper geometryMapper)throws SQLException{
		return new BuildingInstallationMapper(pool, geometryMapper);
	}
	
/*	******************************************************** CONSTRUCTOR ***********************************************/
	
	private BuildingInstallationMapper(ConnectionPool connPool, SurfaceGeometryMapper geometryMapper)throws SQLException{
		this.connPool = connPool;
		this.geometryMapper = geometryMapper;
	}
	
	
	
/*	******************************************************** DISPOSITION ***********************************************/	
	/**
	 * Close the {@link BuildingInstallationMapper}. It executes the last batch of records inserted, if present, in the underlying database and closes
	 * the insert statement and database connection.
	 * @throws SQLException	If there is an error executing the batch, closing the prepared statement or disposing the database connection.
	 */
	public void dispose()throws SQLException{
		// If no insert or read ever ran, there is no gateway and no connection to close.
		if(gateway	!= null){
			gateway.close();
		}
	}

	
/*	*************************************************************** INSERT *************************************************/
	
	/**
	 * Inserts a new {@link BuildingInstallation} element.
	 * @param installation {@link BuildingInstallation} to be inserted.
	 * @throws DataMapperException If any errors occur when inserting the element.
	 */
	public void insert(BuildingInstallation installation)throws DataMapperException{
		try{
			
			// The outer check skips the lock once a gateway exists. The inner check stops two
			// threads from each creating a gateway and each taking a connection.
			if(gateway == null){
				synchronized(this){
					if(gateway == null)
						gateway = BuildingInstallationGateway.getInstance(connPool.getConnection());
				}
			}
			
			// Only geometries without an id are inserted; one that already has an id is passed on
			// without being inserted again.
			if(installation.getLod2Geometry() != null && installation.getLod2Geometry().getId() == null){
				geometryMapper.insert(installation.getLod2Geometry());
			}
			
			if(installation.getLod3Geometry() != null && installation.getLod3Geometry().getId() == null){
				geometryMapper.insert(installation.getLod3Geometry());
			}
			
			if(installation.getLod4Geometry() != null && installation.getLod4Geometry().getId() == null){
				geometryMapper.insert(installation.getLod4Geometry());
			}
			
			// The geometry ids are read after the inserts above, so the row gets whatever id each
			// geometry holds at this point. An absent geometry passes null.
			gateway.insert(installation.getId(),
						   installation.isExternal(),
						   installation.getName(),
						   installation.getNameCodespace(),
						   installation.getDescription(),
						   installation.getClassType(),
						   installation.getFunction(),
						   installation.getUsage(),						   
						   installation.getBuildingId(),
						   installation.getRoomId(),
						   installation.getLod2Geometry() != null ? installation.getLod2Geometry().getId() : null,
						   installation.getLod3Geometry() != null ? installation.getLod3Geometry().getId() : null,
						   installation.getLod4Geometry() != null ? installation.getLod4Geometry().getId() : null);
			
		}catch(SQLException e){
			// SQL and other failures get the same message, and the cause is only printed, not
			// attached.
			e.printStackTrace();
			throw new DataMapperException("An error occurred while inserting a BuildingInstallation feature to the database.");
		}catch(Exception e){
			e.printStackTrace();
			throw new DataMapperException("An error occurred while inserting a BuildingInstallation feature to the database.");
		}
	}
	
	/**
	 * Returns a {@link List} containing all the installations associated to a building.
	 */
	public List<BuildingInstallation> readInstallationsToBuilding(long buildingId) throws SQLException{		
		// Stays null until the first row is read, so a building without installations yields null
		// rather than an empty list.
		List<BuildingInstallation> installations = null;
		BuildingInstallation lInstallation = null;
		ResultSet resultSet = null;
		
		try{
			if(gateway == null){
				synchronized(this){
					if(gateway == null)
						gateway = BuildingInstallationGateway.getInstance(connPool.getConnection());
				}
			}
			
			resultSet = gateway.readInstallationsToBuilding(buildingId);
			if (resultSet == null){
				System.out.println("Null resultset for building with id " + buildingId);
				if (gateway == null){
					System.out.println("Null gateway");
				}
			}
			else
				while (resultSet.next()){
					
					// Columns are read by position. This depends on the table order being id,
					// is_external, name, name_codespace, description, class, function, usage,
					// building_id, room_id, then the three LOD geometry ids.
					int i = 1;
					lInstallation = new BuildingInstallationImpl();
					lInstallation.setId(resultSet.getLong(i++));
					// The gateway writes is_external as 1 or 0, which getBoolean reads as true and
					// false.
					lInstallation.setExternal(resultSet.getBoolean(i++));
					lInstallation.setName(resultSet.getString(i++));
					lInstallation.setNameCodespace(resultSet.getString(i++));			
					lInstallation.setDescription(resultSet.getString(i++));
					lInstallation.setClassType(resultSet.getString(i++));
					lInstallation.setFunction(resultSet.getString(i++));
					lInstallation.setUsage(resultSet.getString(i++));
					i++; // skip building_id
					i++; // skip room_id
					// getLong returns 0 for a SQL NULL, so a row without an LOD2 geometry asks the
					// mapper for id 0. The setter runs only if that read returns a geometry.
					AbstractGeometry geometry = geometryMapper.read(resultSet.getLong(i++));
					if(geometry != null)
						lInstallation.setLod2Geometry(geometry);
					
					geometry = geometryMapper.read(resultSet.getLong(i++));
					if(geometry != null)
						lInstallation.setLod3Geometry(geometry);
					
					geometry = geometryMapper.read(resultSet.getLong(i++));
					if(geometry != null)
						lInstallation.setLod4Geometry(geometry);
					
					if (installations == null)
						installations = new ArrayList<BuildingInstallation>();
					installations.add(lInstallation);
				}
		}catch(Exception e){
			e.printStackTrace();
		}
		finally{
			// Runs after success or failure; closing the gateway's statement means each call
			// prepares a new one.
			if(resultSet != null)
				resultSet.close();
			if(gateway != null)
				gateway.closeStatement();
		}
		return (installations);
	}
	
	/**
	 * Returns a {@link List} containing all the installations associated to a room.
	 */
	public List<BuildingInstallation> readInstallationsToRoom(long roomId) throws SQLException{		
		List<BuildingInstallation> installations = null;
		BuildingInstallation lInstallation = null;
		ResultSet resultSet = null;
		
		try{
			if(gateway == null){
				synchronized(this){
					if(gateway == null)
						gateway = BuildingInstallationGateway.getInstance(connPool.getConnection());
				}
			}
			
			resultSet = gateway.readInstallationsToRoom(roomId);
			// There is no null check on the result set here. Any exception is caught below without
			// being printed.
			while (resultSet.next()){
				
				int i = 1;
				lInstallation = new BuildingInstallationImpl();
				lInstallation.setId(resultSet.getLong(i++));	
				lInstallation.setExternal(resultSet.getBoolean(i++));
				lInstallation.setName(resultSet.getString(i++));
				lInstallation.setNameCodespace(resultSet.getString(i++));			
				lInstallation.setDescription(resultSet.getString(i++));
				lInstallation.setClassType(resultSet.getString(i++));
				lInstallation.setFunction(resultSet.getString(i++));
				lInstallation.setUsage(resultSet.getString(i++));
				i++; // skip building_id
				i++; // skip room_id
				AbstractGeometry geometry = geometryMapper.read(resultSet.getLong(i++));
				if(geometry != null)
					lInstallation.setLod2Geometry(geometry);
				
				geometry = geometryMapper.read(resultSet.getLong(i++));
				if(geometry != null)
					lInstallation.setLod3Geometry(geometry);
				
				geometry = geometryMapper.read(resultSet.getLong(i++));
				if(geometry != null)
					lInstallation.setLod4Geometry(geometry);
				
				if (installations == null)
					installations = new ArrayList<BuildingInstallation>();
				installations.add(lInstallation);
				
			}
		}catch(Exception e){
		}
		finally{
			if(resultSet != null)
				resultSet.close();
			if(gateway != null)
				gateway.closeStatement();
		}		
		// Null when the room has no installations or when reading failed before the first row.
		return installations;		
		
	}
	
	
}

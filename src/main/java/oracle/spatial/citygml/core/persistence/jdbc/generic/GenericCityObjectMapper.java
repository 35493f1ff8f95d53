/*
 * Reads and writes generic city objects through a GenericCityObjectGateway. Other mappers handle
 * the shared city object part and the geometries. Insert first stores the city object and any LoD
 * 0 to 4 surface geometry or implicit geometry that has no id yet, and only then hands the object
 * to the gateway. Read fetches one row by id and maps its columns by position in a fixed order. It
 * rebuilds geometries through the same mappers, then copies reference points and transformation
 * matrices onto each implicit geometry. The gateway is created on the first insert or read, and
 * only dispose closes it.
 */
package oracle.spatial.citygml.core.persistence.jdbc.generic;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.ImplicitGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.SurfaceGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.core.ImplicitGeometry;
import oracle.spatial.citygml.model.generic.GenericCityObject;
import oracle.spatial.citygml.model.generic.impl.GenericCityObjectImpl;
import oracle.spatial.geometry.JGeometry;

public class GenericCityObjectMapper {
	
	/**
	 * Used only to take the one connection handed to the gateway when it is first created.
	 */
	private ConnectionPool connPool;
	/**
	 * Created lazily under double-checked locking in insert and read. It is volatile so that a
	 * thread that skips the synchronized block sees a fully built gateway.
	 */
	private volatile GenericCityObjectGateway genericCityObjectGateway;
	private CityObjectMapper cityObjectMapper;
	private SurfaceGeometryMapper geometryMapper;
	private ImplicitGeometryMapper implicitGeometryMapper;
	
	/**
	 * Builds a new mapper on each call; no connection is taken from the pool until the first
	 * insert or read.
	 */
	public static GenericCityObjectMapper getInstance(ConnectionPool pool, CityObjectMapper cityObjectMapper, SurfaceGeometryMapper geometryMapper, ImplicitGeometryMapper implicitGeometryMapper) throws SQLException {		
		return new GenericCityObjectMapper(pool, cityObjectMapper, geometryMapper, implicitGeometryMapper);
	}	
	
	private GenericCityObjectMapper(ConnectionPool connPool, CityObjectMapper cityObjectMapper, SurfaceGeometryMapper geometryMapper, ImplicitGeometryMapper implicitGeometryMapper) throws SQLException {
		this.connPool = connPool;
		this.cityObjectMapper = cityObjectMapper;
		this.geometryMapper = geometryMapper;
		this.implicitGeometryMapper = implicitGeometryMapper;
	}
	
	/**
	 * Closes the gateway only if insert or read ever created it; a mapper that was never used has
	 * nothing to close.
	 */
	public void dispose() throws SQLException {
		if(genericCityObjectGateway != null)
			genericCityObjectGateway.close();
	}
		
	public void insert(GenericCityObject genericCityObject) throws DataMapperException {
		try {		
			// The outer check avoids locking once the gateway exists. The inner check stops two
			// threads that both saw null from each taking a pooled connection and building its own
			// gateway.
			if(genericCityObjectGateway == null) {
				synchronized(this) {
					if(genericCityObjectGateway == null) {
						genericCityObjectGateway = GenericCityObjectGateway.getInstance(connPool.getConnection());
					}
				}
			}
			
			// A null id marks an object whose city object part is not stored yet; an object that
			// already has an id skips this step.
			if(genericCityObject.getId() == null) {
				cityObjectMapper.insert(genericCityObject);
			}
			
			// Each LoD geometry is inserted only when present and still without an id, so a
			// geometry already stored is not written again.
			if(genericCityObject.getLoD0Geometry() != null  && genericCityObject.getLoD0Geometry().getId() == null) {
				geometryMapper.insert(genericCityObject.getLoD0Geometry());
			}
			
			if(genericCityObject.getLoD1Geometry() != null  && genericCityObject.getLoD1Geometry().getId() == null) {
				geometryMapper.insert(genericCityObject.getLoD1Geometry());
			}
			
			
			if(genericCityObject.getLoD2Geometry() != null  && genericCityObject.getLoD2Geometry().getId() == null) {
				geometryMapper.insert(genericCityObject.getLoD2Geometry());
			}
			
			if(genericCityObject.getLoD3Geometry() != null  && genericCityObject.getLoD3Geometry().getId() == null) {
				geometryMapper.insert(genericCityObject.getLoD3Geometry());
			}
			
			if(genericCityObject.getLoD4Geometry() != null  && genericCityObject.getLoD4Geometry().getId() == null) {
				geometryMapper.insert(genericCityObject.getLoD4Geometry());
			}
			
			// Implicit geometries follow the same rule through implicitGeometryMapper, after all
			// surface geometries.
			if(genericCityObject.getLoD0ImplicitGeometry() != null  && genericCityObject.getLoD0ImplicitGeometry().getId() == null) {
				implicitGeometryMapper.insert(genericCityObject.getLoD0ImplicitGeometry());
			}
			
			if(genericCityObject.getLoD1ImplicitGeometry() != null  && genericCityObject.getLoD1ImplicitGeometry().getId() == null) {
				implicitGeometryMapper.insert(genericCityObject.getLoD1ImplicitGeometry());
			}
			
			
			if(genericCityObject.getLoD2ImplicitGeometry() != null  && genericCityObject.getLoD2ImplicitGeometry().getId() == null) {
				implicitGeometryMapper.insert(genericCityObject.getLoD2ImplicitGeometry());
			}
			
			if(genericCityObject.getLoD3ImplicitGeometry() != null  && genericCityObject.getLoD3ImplicitGeometry().getId() == null) {
				implicitGeometryMapper.insert(genericCityObject.getLoD3ImplicitGeometry());
			}
			
			if(genericCityObject.getLoD4ImplicitGeometry() != null  && genericCityObject.getLoD4ImplicitGeometry().getId() == null) {
				implicitGeometryMapper.insert(genericCityObject.getLoD4ImplicitGeometry());
			}
			
			// Runs last, after every dependent insert above has been made.
			genericCityObjectGateway.insert(genericCityObject);
		} catch(Exception e) {
			// Any failure, checked or not, reaches the caller as one DataMapperException; inserts
			// already done earlier in this method are not undone here.
			throw new DataMapperException("An error occurred while inserting a GenericCityObject feature into the database.", e);
		} 
	}
	
	/**
	 * Returns null when the gateway gives no result set or no row for the id; otherwise returns a
	 * GenericCityObjectImpl filled from the first row only.
	 */
	public CityObject read(long id) throws SQLException {
		ResultSet resultSet = null;
		GenericCityObject cityObject = null;
		
		try {
			if(genericCityObjectGateway == null) {
				synchronized(this) {
					if(genericCityObjectGateway == null) {
						genericCityObjectGateway = GenericCityObjectGateway.getInstance(connPool.getConnection());
					}
				}
			}
			
			resultSet = genericCityObjectGateway.read(id);
			if(resultSet != null) {
				if(resultSet.next()) {
					cityObject = new GenericCityObjectImpl();
					// i walks the columns by position, so the order of reads below must match the
					// column order of the result set exactly; one shift misaligns every later
					// field.
					int i = 1;
					Object obj = null;
					
					// class id of GenericCityObject
					cityObject.setClassId(CityObject.CLASS_ID_GENERIC_CITY_OBJECT);
					cityObject.setId(resultSet.getLong(i++));
					cityObject.setName(resultSet.getString(i++));
					cityObject.setNameCodespace(resultSet.getString(i++));
					cityObject.setDescription(resultSet.getString(i++));
					cityObject.setClassName(resultSet.getString(i++));
					cityObject.setFunction(resultSet.getString(i++));
					cityObject.setUsage(resultSet.getString(i++));
					
					// Terrain intersections arrive as Struct values and are converted by
					// JGeometry.loadJS; a SQL NULL leaves the property unset.
					obj = resultSet.getObject(i++);
					if(obj != null)
						cityObject.setLoD0TerrainIntersection(JGeometry.loadJS((Struct) obj));
					
					obj = resultSet.getObject(i++);
					if(obj != null)
						cityObject.setLoD1TerrainIntersection(JGeometry.loadJS((Struct) obj));
					
					obj = resultSet.getObject(i++);
					if(obj != null)
						cityObject.setLoD2TerrainIntersection(JGeometry.loadJS((Struct) obj));
					
					obj = resultSet.getObject(i++);
					if(obj != null)
						cityObject.setLoD3TerrainIntersection(JGeometry.loadJS((Struct) obj));
					
					obj = resultSet.getObject(i++);
					if(obj != null)
						cityObject.setLoD4TerrainIntersection(JGeometry.loadJS((Struct) obj));
					
					// getLong returns 0 for SQL NULL, so a missing geometry reaches
					// geometryMapper.read as id 0, which it answers with null without a query.
					cityObject.setLoD0Geometry(geometryMapper.read(resultSet.getLong(i++)));
					cityObject.setLoD1Geometry(geometryMapper.read(resultSet.getLong(i++)));
					cityObject.setLoD2Geometry(geometryMapper.read(resultSet.getLong(i++)));
					cityObject.setLoD3Geometry(geometryMapper.read(resultSet.getLong(i++)));
					cityObject.setLoD4Geometry(geometryMapper.read(resultSet.getLong(i++)));
					
					obj = null;
					// Implicit geometry ids also go through getLong, so a NULL column arrives as
					// 0. The property is set only when the mapper returns an object.
					obj = implicitGeometryMapper.read(resultSet.getLong(i++));
					if(obj != null)
						cityObject.setLoD0ImplicitGeometry((ImplicitGeometry) obj);
					
					obj = implicitGeometryMapper.read(resultSet.getLong(i++));
					if(obj != null)
						cityObject.setLoD1ImplicitGeometry((ImplicitGeometry) obj);
					
					obj = implicitGeometryMapper.read(resultSet.getLong(i++));
					if(obj != null)
						cityObject.setLoD2ImplicitGeometry((ImplicitGeometry) obj);
					
					obj = implicitGeometryMapper.read(resultSet.getLong(i++));
					if(obj != null)
						cityObject.setLoD3ImplicitGeometry((ImplicitGeometry) obj);
					
					obj = implicitGeometryMapper.read(resultSet.getLong(i++));
					if(obj != null)
						cityObject.setLoD4ImplicitGeometry((ImplicitGeometry) obj);
					
					// geom is reset before each level because it is only assigned when the column
					// is non-null. Without the reset, a point loaded for one LoD would carry over
					// to the next LoD whose column is NULL.
					JGeometry geom = null; 
					obj = resultSet.getObject(i++);
					if(obj != null)
						geom = JGeometry.loadJS((Struct) obj);
					if(geom != null)
						cityObject.setLoD0ImplicitGeometryReferencePoint(geom);
					
					geom = null;
					obj = resultSet.getObject(i++);
					if(obj != null)
						geom = JGeometry.loadJS((Struct) obj);
					if(geom != null)
						cityObject.setLoD1ImplicitGeometryReferencePoint(geom);
					
					geom = null;
					obj = resultSet.getObject(i++);
					if(obj != null)
						geom = JGeometry.loadJS((Struct) obj);
					if(geom != null)
						cityObject.setLoD2ImplicitGeometryReferencePoint(geom);
					
					geom = null;
					obj = resultSet.getObject(i++);
					if(obj != null)
						geom = JGeometry.loadJS((Struct) obj);
					if(geom != null)
						cityObject.setLoD3ImplicitGeometryReferencePoint(geom);
					
					geom = null;
					obj = resultSet.getObject(i++);
					if(obj != null)
						geom = JGeometry.loadJS((Struct) obj);
					if(geom != null)
						cityObject.setLoD4ImplicitGeometryReferencePoint(geom);
					
					// Matrices are kept as plain strings with no parsing here; a SQL NULL gives
					// null.
					cityObject.setLoD0ImplicitTranformationMatrix(resultSet.getString(i++));
					cityObject.setLoD1ImplicitTranformationMatrix(resultSet.getString(i++));
					cityObject.setLoD2ImplicitTranformationMatrix(resultSet.getString(i++));
					cityObject.setLoD3ImplicitTranformationMatrix(resultSet.getString(i++));
					cityObject.setLoD4ImplicitTranformationMatrix(resultSet.getString(i++));
					
					// This must follow the column reads above. It copies each level's reference
					// point and matrix onto that level's implicit geometry, so the
					// ImplicitGeometry carries them itself. Levels without an implicit geometry
					// are skipped.
					ImplicitGeometry implicitGeometry = cityObject.getLoD0ImplicitGeometry();
					if(implicitGeometry != null) {
						implicitGeometry.setReferencePoint(cityObject.getLoD0ImplicitGeometryReferencePoint());
						implicitGeometry.setTransformationMatrix(cityObject.getLoD0ImplicitTranformationMatrix());
					}
					
					implicitGeometry = cityObject.getLoD1ImplicitGeometry();
					if(implicitGeometry != null) {
						implicitGeometry.setReferencePoint(cityObject.getLoD1ImplicitGeometryReferencePoint());
						implicitGeometry.setTransformationMatrix(cityObject.getLoD1ImplicitTranformationMatrix());
					}
					
					implicitGeometry = cityObject.getLoD2ImplicitGeometry();
					if(implicitGeometry != null) {
						implicitGeometry.setReferencePoint(cityObject.getLoD2ImplicitGeometryReferencePoint());
						implicitGeometry.setTransformationMatrix(cityObject.getLoD2ImplicitTranformationMatrix());
					}
					
					implicitGeometry = cityObject.getLoD3ImplicitGeometry();
					if(implicitGeometry != null) {
						implicitGeometry.setReferencePoint(cityObject.getLoD3ImplicitGeometryReferencePoint());
						implicitGeometry.setTransformationMatrix(cityObject.getLoD3ImplicitTranformationMatrix());
					}
					
					implicitGeometry = cityObject.getLoD4ImplicitGeometry();
					if(implicitGeometry != null) {
						implicitGeometry.setReferencePoint(cityObject.getLoD4ImplicitGeometryReferencePoint());
						implicitGeometry.setTransformationMatrix(cityObject.getLoD4ImplicitTranformationMatrix());
					}
				}
			}			
		} catch(Exception e) {
			// Wraps any failure, including a ClassCastException from a column that is not a
			// Struct, in an SQLException.
			throw new SQLException("An error occurred while reading a GenericCityObject feature from the database.", e);
		} finally {
			// Closes the result set whether or not mapping succeeded; the gateway stays open for
			// later calls.
			if (resultSet != null)
				resultSet.close();
		}
		
		return cityObject;
	}
}

package oracle.spatial.citygml.core.persistence.jdbc.cityfurniture;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.ImplicitGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.SurfaceGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.cityfurniture.CityFurniture;
import oracle.spatial.citygml.model.cityfurniture.impl.CityFurnitureImpl;
import oracle.spatial.citygml.model.core.ImplicitGeometry;
import oracle.spatial.geometry.JGeometry;

/**
 * CityFurnitureMapper is responsible for data
 * persistence and loading for CityFurniture feature type.
 */
public class CityFurnitureMapper {
	
	private ConnectionPool connPool;
	private volatile CityFurnitureGateway gateway;
	private CityObjectMapper cityObjectMapper;
	private SurfaceGeometryMapper geometryMapper;
	private ImplicitGeometryMapper implicitGeometryMapper;

	/**
	 * 
	 * @param pool ConnectionPool. The connection pool to use for creating a JDBC connection.
	 * @param cityObjectMapper CityObjectMapper. The object mapper for city objects.
	 * @param geometryMapper SurfaceGeometryMapper. The surface geometry object mapper.
	 * @param implicitGeometryMapper ImplicitGeometryMapper. The implicit geometry object mapper.
	 * @return CityFurnitureMapper. A object mapper for the CityFurniture feature type.
	 */
	public static CityFurnitureMapper getInstance(ConnectionPool pool, CityObjectMapper cityObjectMapper,
														SurfaceGeometryMapper geometryMapper,
														ImplicitGeometryMapper implicitGeometryMapper	) {
		// Each call builds a new mapper with its own lazily created gateway; no instance is
		// shared.
		return new CityFurnitureMapper(pool, cityObjectMapper, geometryMapper, implicitGeometryMapper);
	}
	
	/**
	 * Initializes the city furniture persistence mapper.
	 * 
	 * @param connPool ConnectionPool. The JDBC connection pool needed to open connections to the
	 * 								  data store.
	 */
	private CityFurnitureMapper(ConnectionPool connPool, CityObjectMapper cityObjectMapper,
											SurfaceGeometryMapper geometryMapper,
											ImplicitGeometryMapper implicitGeometryMapper) {
		this.connPool = connPool;
		this.cityObjectMapper = cityObjectMapper;
		this.geometryMapper = geometryMapper;
		this.implicitGeometryMapper = implicitGeometryMapper;
	}
	
	/**
	 * Disposes the mapper. This closes prepared statements and other resources 
	 * 
	 * @throws SQLException
	 */
	public void dispose() throws SQLException {
		// The gateway exists only after a first insert or read, so a mapper that was never used
		// has nothing to close.
		if (this.gateway != null) { this.gateway.close(); }
	}
	
	/**
	 * Persists a CityFurniture instance to the data store.
	 * 
	 * @param furniture CityFurniture. The CityFurniture instance to be persisted to the data store.
	 * @throws DataMapperException if an error occurs during persistence.
	 */
	public void insert(CityFurniture furniture) throws DataMapperException {
		
		try {
			
			// The gateway, and with it one pooled connection, is created on first use. The null
			// test is repeated inside the lock so that two threads arriving together do not each
			// open a gateway.
			if (this.gateway == null) {
				synchronized (this) {
					if (this.gateway == null) { 
						this.gateway = CityFurnitureGateway.getInstance(connPool.getConnection());
					}
				}
			}
			
			// The CityObjectMapper.insert() method handles persistence of city objects, including
			// CityFurniture features. Since CityFurniture is a subtype of CityObject, the id here
			// could very likely be already set. A check is made here to see if this feature needs
			// CityObject level persisting. If the id is set here for the CityFurniture, then this
			// feature and its CityFurniture data has already been persisted. This also assumes that
			// the mapper is not being called to persist incremental changes to a CityObject or
			// CityFurniture already persisted.		
			if (furniture.getId() == null) { this.cityObjectMapper.insert(furniture); }
			
			// Check if any of the surface geometry needs to be persisted.
			// Checks each level of detail representation (if any).
			if (furniture.getLoD1Geometry() != null) {
				// A geometry that already has an id is only referenced and is not stored again.
				// One without an id is inserted so that it has an id before the furniture row is
				// written.
				if (furniture.getLoD1Geometry().getId() == null) {
					this.geometryMapper.insert(furniture.getLoD1Geometry());
				}
			}
			
			if (furniture.getLoD2Geometry() != null) {
				if (furniture.getLoD2Geometry().getId() == null) {
					this.geometryMapper.insert(furniture.getLoD2Geometry());
				}
			}
			
			if (furniture.getLoD3Geometry() != null) {
				if (furniture.getLoD3Geometry().getId() == null) {
					this.geometryMapper.insert(furniture.getLoD3Geometry());
				}
			}

			if (furniture.getLoD4Geometry() != null) {
				if (furniture.getLoD4Geometry().getId() == null) {
					this.geometryMapper.insert(furniture.getLoD4Geometry());
				}
			}
			
			if (furniture.getLoD1ImplicitRepresentation() != null) {
				if (furniture.getLoD1ImplicitRepresentation().getId() == null) {
					this.implicitGeometryMapper.insert(furniture.getLoD1ImplicitRepresentation());
				}
			}
			
			if (furniture.getLoD2ImplicitRepresentation() != null) {
				if (furniture.getLoD2ImplicitRepresentation().getId() == null) {
					this.implicitGeometryMapper.insert(furniture.getLoD2ImplicitRepresentation());
				}
			}
			
			if (furniture.getLoD3ImplicitRepresentation() != null) {
				if (furniture.getLoD3ImplicitRepresentation().getId() == null) {
					this.implicitGeometryMapper.insert(furniture.getLoD3ImplicitRepresentation());
				}
			}

			if (furniture.getLoD4ImplicitRepresentation() != null) {
				if (furniture.getLoD4ImplicitRepresentation().getId() == null) {
					this.implicitGeometryMapper.insert(furniture.getLoD4ImplicitRepresentation());
				}
			}

			// The id passed here is the one CityObjectMapper.insert obtained from the CITYOBJECT
			// sequence, so the furniture row shares its key with the city object row. Every
			// geometry insert above must finish first, because each of their ids is read here. An
			// absent LoD passes null.
			this.gateway.insert(furniture.getId(), furniture.getName(), furniture.getNameCodespace(), furniture.getDescription(),
								furniture.getClassName(), furniture.getFunction(),
								furniture.getLoD1TerrainIntersection(), furniture.getLoD2TerrainIntersection(),
								furniture.getLoD3TerrainIntersection(), furniture.getLoD4TerrainIntersection(),
								furniture.getLoD1Geometry() != null ? furniture.getLoD1Geometry().getId() : null,
								furniture.getLoD2Geometry() != null ? furniture.getLoD2Geometry().getId() : null,
								furniture.getLoD3Geometry() != null ? furniture.getLoD3Geometry().getId() : null,
								furniture.getLoD4Geometry() != null ? furniture.getLoD4Geometry().getId() : null,
								furniture.getLoD1ImplicitRepresentation() != null ? furniture.getLoD1ImplicitRepresentation().getId() : null,
								furniture.getLoD2ImplicitRepresentation() != null ? furniture.getLoD2ImplicitRepresentation().getId() : null,
								furniture.getLoD3ImplicitRepresentation() != null ? furniture.getLoD3ImplicitRepresentation().getId() : null,
								furniture.getLoD4ImplicitRepresentation() != null ? furniture.getLoD4ImplicitRepresentation().getId() : null,
								furniture.getLoD1ImplicitGeometryRefPoint(), furniture.getLoD2ImplicitGeometryRefPoint(),												
								furniture.getLoD3ImplicitGeometryRefPoint(), furniture.getLoD4ImplicitGeometryRefPoint(),
								furniture.getLoD1ImplicitGeometryTranformationMatrix(), furniture.getLoD2ImplicitGeometryTranformationMatrix(),												
								furniture.getLoD3ImplicitGeometryTranformationMatrix(), furniture.getLoD4ImplicitGeometryTranformationMatrix());
			
		} catch (Exception e) {
			// Any failure, including SQL errors raised by the geometry mappers, is reported as a
			// DataMapperException with the cause attached.
			throw new DataMapperException("An error occurred while inserting a CityFurniture feature into the database.", e);
		}
	}
	
	/**
	 * Loads an instance of CityFurniture with the given id.
	 * 
	 * @param id long. The id of the city furniture instance to load.
	 * @return CityFurniture. The city furniture instance with the given id.
	 * @throws SQLException if an error occurs during loading the city furniture instance.
	 */
	public CityFurniture read(long id) throws SQLException {
		
		// Stays null when no row matches the id.
		CityFurniture furniture = null;
		ResultSet resultSet = null;
		
		try {
			
			if (this.gateway == null) {
				synchronized (this) {
					if (this.gateway == null) {
						this.gateway = CityFurnitureGateway.getInstance(connPool.getConnection());
					}
				}
			}
			
			resultSet = this.gateway.read(id);
			
			if (resultSet != null && resultSet.next()) {
				
				furniture = new CityFurnitureImpl();
				// Columns are read strictly by position, so this sequence must match the gateway's
				// SELECT column order. That order is six scalar columns, then four terrain
				// intersections, four surface geometry ids, four implicit geometry ids, four
				// reference points and four matrices. That is 26 columns in all, leaving pos at
				// 27.
				int pos = 1;
				
				furniture.setId(resultSet.getLong(pos++));
				furniture.setName(resultSet.getString(pos++));
				furniture.setNameCodespace(resultSet.getString(pos++));
				furniture.setDescription(resultSet.getString(pos++));
				furniture.setClassName(resultSet.getString(pos++));
				furniture.setFunction(resultSet.getString(pos++));
				
				JGeometry jGeometry;
				// A null struct means this LoD has no terrain intersection, and the setter is not
				// called.
				Struct terrainStruct = (Struct) resultSet.getObject(pos++);
				if (terrainStruct != null) {
					jGeometry = JGeometry.loadJS(terrainStruct);
					furniture.setLoD1TerrainIntersection(jGeometry);
				}
				
				terrainStruct = (Struct) resultSet.getObject(pos++);
				if (terrainStruct != null) {
					jGeometry = JGeometry.loadJS(terrainStruct);
					furniture.setLoD2TerrainIntersection(jGeometry);
				}
				
				terrainStruct = (Struct) resultSet.getObject(pos++);
				if (terrainStruct != null) {
					jGeometry = JGeometry.loadJS(terrainStruct);
					furniture.setLoD3TerrainIntersection(jGeometry);
				}
			
				terrainStruct = (Struct) resultSet.getObject(pos++);
				if (terrainStruct != null) {
					jGeometry = JGeometry.loadJS(terrainStruct);
					furniture.setLoD4TerrainIntersection(jGeometry);
				}		
				
				// getLong yields 0 for a SQL NULL, so a missing LoD geometry reaches
				// geometryMapper.read as id 0, and whatever that returns is set.
				furniture.setLoD1Geometry(this.geometryMapper.read(resultSet.getLong(pos++)));
				furniture.setLoD2Geometry(this.geometryMapper.read(resultSet.getLong(pos++)));
				furniture.setLoD3Geometry(this.geometryMapper.read(resultSet.getLong(pos++)));
				furniture.setLoD4Geometry(this.geometryMapper.read(resultSet.getLong(pos++)));
				
				ImplicitGeometry implicit1 = this.implicitGeometryMapper.read(resultSet.getLong(pos++));
				if (implicit1 != null) furniture.setLoD1ImplicitRepresetation(implicit1);
				
				ImplicitGeometry implicit2 = this.implicitGeometryMapper.read(resultSet.getLong(pos++));
				if (implicit2 != null) furniture.setLoD2ImplicitRepresetation(implicit2);
				
				ImplicitGeometry implicit3 = this.implicitGeometryMapper.read(resultSet.getLong(pos++));
				if (implicit3 != null) furniture.setLoD3ImplicitRepresetation(implicit3);
				
				ImplicitGeometry implicit4 = this.implicitGeometryMapper.read(resultSet.getLong(pos++));
				if (implicit4 != null) furniture.setLoD4ImplicitRepresetation(implicit4);
				
				// Reset before each LoD so that a point from the previous LoD is never carried
				// into the next one when this column is null.
				JGeometry referencePoint = null;
				Struct jgeomStruct = (Struct) resultSet.getObject(pos++);
				if (jgeomStruct != null) {
					referencePoint = JGeometry.loadJS(jgeomStruct);
				}
				if (referencePoint != null) furniture.setLoD1ImplicitGeometryRefPoint(referencePoint);
				
				referencePoint = null;
				jgeomStruct = (Struct) resultSet.getObject(pos++);
				if (jgeomStruct != null) {
					referencePoint = JGeometry.loadJS(jgeomStruct);
				}
				if (referencePoint != null) furniture.setLoD2ImplicitGeometryRefPoint(referencePoint);
				
				referencePoint = null;
				jgeomStruct = (Struct) resultSet.getObject(pos++);
				if (jgeomStruct != null) {
					referencePoint = JGeometry.loadJS(jgeomStruct);
				}
				if (referencePoint != null) furniture.setLoD3ImplicitGeometryRefPoint(referencePoint);
				
				referencePoint = null;
				jgeomStruct = (Struct) resultSet.getObject(pos++);
				if (jgeomStruct != null) {
					referencePoint = JGeometry.loadJS(jgeomStruct);
				}
				if (referencePoint != null) furniture.setLoD4ImplicitGeometryRefPoint(referencePoint);
														
				furniture.setLoD1mplicitGeometryTranformationMatrix(resultSet.getString(pos++));
				furniture.setLoD2mplicitGeometryTranformationMatrix(resultSet.getString(pos++));
				furniture.setLoD3mplicitGeometryTranformationMatrix(resultSet.getString(pos++));
				furniture.setLoD4mplicitGeometryTranformationMatrix(resultSet.getString(pos++));
				
				// The reference point and matrix live on the furniture row, not with the implicit
				// geometry, so they are copied onto each loaded implicit geometry. This must
				// follow the reads of the point and matrix columns above.
				if (implicit1 != null) {
					implicit1.setReferencePoint(furniture.getLoD1ImplicitGeometryRefPoint());
					implicit1.setTransformationMatrix(furniture.getLoD1ImplicitGeometryTranformationMatrix());
				}
				
				if (implicit2 != null) {
					implicit2.setReferencePoint(furniture.getLoD2ImplicitGeometryRefPoint());
					implicit2.setTransformationMatrix(furniture.getLoD2ImplicitGeometryTranformationMatrix());
				}
				
				if (implicit3 != null) {
					implicit3.setReferencePoint(furniture.getLoD3ImplicitGeometryRefPoint());
					implicit3.setTransformationMatrix(furniture.getLoD3ImplicitGeometryTranformationMatrix());
				}
				
				if (implicit4 != null) {
					implicit4.setReferencePoint(furniture.getLoD4ImplicitGeometryRefPoint());
					implicit4.setTransformationMatrix(furniture.getLoD4ImplicitGeometryTranformationMatrix());
				}				

			}
		
		} catch (Exception e) {
			// Any failure is reported to the caller with the cause attached.
			throw new SQLException("An error occurred while reading a CityFurniture feature from the database.", e);
		} finally {
			// Closing both the result set and the gateway's read statement keeps each call from
			// leaving an open cursor, whether or not a row was found.
			if (resultSet != null) { resultSet.close(); }
			if (this.gateway != null) { this.gateway.closeStatement(); }
		}
		
		return furniture;
	}
}

/*
 * Converts SolitaryVegetationObject model objects to and from rows of the solitary vegetation
 * object table, using a gateway created lazily on a pooled connection. insert hands the object to
 * the city object mapper when it has no id, stores each geometry or implicit geometry that has no
 * id through the matching mapper, and then queues the row with those ids. read loads the row by
 * id, resolves the eight geometry ids through the geometry mappers, and copies the stored
 * reference points and transformation matrices onto the implicit geometries it read. dispose must
 * be called at the end so the gateway flushes, commits and releases its connection.
 */
package oracle.spatial.citygml.core.persistence.jdbc.vegetation;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.ImplicitGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.SurfaceGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.core.ImplicitGeometry;
import oracle.spatial.citygml.model.vegetation.SolitaryVegetationObject;
import oracle.spatial.citygml.model.vegetation.impl.SolitaryVegetationObjectImpl;
import oracle.spatial.geometry.JGeometry;

public class SolitaryVegetationObjectMapper {

    /**
     * Receives the whole object on insert when it has no id yet.
     */
    private CityObjectMapper cityObjectMapper;
    private SurfaceGeometryMapper geometryMapper;
    private ImplicitGeometryMapper implicitGeometryMapper;
    /**
     * volatile so the double-checked creation in insert and read publishes a fully built gateway;
     * null until the first insert or read. One gateway, with one pooled connection, then serves
     * every call on this mapper.
     */
    private volatile SolitaryVegetationObjectGateway gateway;
    private ConnectionPool connPool;

    public static SolitaryVegetationObjectMapper getInstance(ConnectionPool connPool, CityObjectMapper cityObjectMapper, SurfaceGeometryMapper geometryMapper, ImplicitGeometryMapper implicitGeometryMapper) throws SQLException {
        return new SolitaryVegetationObjectMapper(connPool,cityObjectMapper,geometryMapper,implicitGeometryMapper);
    }

    private SolitaryVegetationObjectMapper(ConnectionPool connPool, CityObjectMapper cityObjectMapper, SurfaceGeometryMapper geometryMapper, ImplicitGeometryMapper implicitGeometryMapper) throws SQLException {
        this.connPool=connPool;
        this.cityObjectMapper=cityObjectMapper;
        this.geometryMapper=geometryMapper;
        this.implicitGeometryMapper=implicitGeometryMapper;
    }

    /**
     * Does nothing if neither insert nor read ever ran; otherwise it closes the gateway, which
     * also commits and closes its connection.
     */
    public void dispose() throws SQLException {
        if (gateway!=null) {
            gateway.close();
        }
    }

    /**
     * Referenced rows are stored before the vegetation row so that their ids exist when the row's
     * arguments are built. Parts that already have an id are not inserted again, and their id is
     * reused. Any exception, including one from the other mappers, is wrapped in
     * DataMapperException.
     */
    public void insert(SolitaryVegetationObject solitaryVegetationObject) throws DataMapperException {
        try {
            if (gateway==null) {
                synchronized(this) {
                    if (gateway==null) {
                        gateway=SolitaryVegetationObjectGateway.getInstance(connPool.getConnection());
                    }
                }
            }
            // The gateway takes a primitive long id, so the object must carry an id after this
            // call; a null id fails at unboxing and is reported as DataMapperException.
            if (solitaryVegetationObject.getId()==null) {
                cityObjectMapper.insert(solitaryVegetationObject);
            }
            // Explicit geometries for LoD 1 to 4 go through the surface geometry mapper, and the
            // id read later in this method comes from the geometry object after that call.
            if (solitaryVegetationObject.getLoD1Geometry()!=null&&solitaryVegetationObject.getLoD1Geometry().getId()==null) {
                geometryMapper.insert(solitaryVegetationObject.getLoD1Geometry());
            }
            if (solitaryVegetationObject.getLoD2Geometry()!=null&&solitaryVegetationObject.getLoD2Geometry().getId()==null) {
                geometryMapper.insert(solitaryVegetationObject.getLoD2Geometry());
            }
            if (solitaryVegetationObject.getLoD3Geometry()!=null&&solitaryVegetationObject.getLoD3Geometry().getId()==null) {
                geometryMapper.insert(solitaryVegetationObject.getLoD3Geometry());
            }
            if (solitaryVegetationObject.getLoD4Geometry()!=null&&solitaryVegetationObject.getLoD4Geometry().getId()==null) {
                geometryMapper.insert(solitaryVegetationObject.getLoD4Geometry());
            }
            // Implicit geometries are handled the same way through their own mapper.
            if (solitaryVegetationObject.getLoD1ImplicitGeometry()!=null&&solitaryVegetationObject.getLoD1ImplicitGeometry().getId()==null) {
                implicitGeometryMapper.insert(solitaryVegetationObject.getLoD1ImplicitGeometry());
            }
            if (solitaryVegetationObject.getLoD2ImplicitGeometry()!=null&&solitaryVegetationObject.getLoD2ImplicitGeometry().getId()==null) {
                implicitGeometryMapper.insert(solitaryVegetationObject.getLoD2ImplicitGeometry());
            }
            if (solitaryVegetationObject.getLoD3ImplicitGeometry()!=null&&solitaryVegetationObject.getLoD3ImplicitGeometry().getId()==null) {
                implicitGeometryMapper.insert(solitaryVegetationObject.getLoD3ImplicitGeometry());
            }
            if (solitaryVegetationObject.getLoD4ImplicitGeometry()!=null&&solitaryVegetationObject.getLoD4ImplicitGeometry().getId()==null) {
                implicitGeometryMapper.insert(solitaryVegetationObject.getLoD4ImplicitGeometry());
            }
            // Absent LoD geometries become null ids. Reference points and transformation matrices
            // are taken from the vegetation object itself, not from its implicit geometry objects.
            gateway.insert(solitaryVegetationObject.getId(),solitaryVegetationObject.getName(),solitaryVegetationObject.getNameCodespace(),solitaryVegetationObject.getDescription(),solitaryVegetationObject.getClassName(),solitaryVegetationObject.getSpecies(),solitaryVegetationObject.getFunction(),solitaryVegetationObject.getHeight(),solitaryVegetationObject.getTrunkDiameter(),solitaryVegetationObject.getCrownDiameter(),solitaryVegetationObject.getLoD1Geometry()!=null?solitaryVegetationObject.getLoD1Geometry().getId():null,solitaryVegetationObject.getLoD2Geometry()!=null?solitaryVegetationObject.getLoD2Geometry().getId():null,solitaryVegetationObject.getLoD3Geometry()!=null?solitaryVegetationObject.getLoD3Geometry().getId():null,solitaryVegetationObject.getLoD4Geometry()!=null?solitaryVegetationObject.getLoD4Geometry().getId():null,solitaryVegetationObject.getLoD1ImplicitGeometry()!=null?solitaryVegetationObject.getLoD1ImplicitGeometry().getId():null,solitaryVegetationObject.getLoD2ImplicitGeometry()!=null?solitaryVegetationObject.getLoD2ImplicitGeometry().getId():null,solitaryVegetationObject.getLoD3ImplicitGeometry()!=null?solitaryVegetationObject.getLoD3ImplicitGeometry().getId():null,solitaryVegetationObject.getLoD4ImplicitGeometry()!=null?solitaryVegetationObject.getLoD4ImplicitGeometry().getId():null,solitaryVegetationObject.getLoD1ImplicitGeometryReferencePoint(),solitaryVegetationObject.getLoD2ImplicitGeometryReferencePoint(),solitaryVegetationObject.getLoD3ImplicitGeometryReferencePoint(),solitaryVegetationObject.getLoD4ImplicitGeometryReferencePoint(),solitaryVegetationObject.getLoD1ImplicitGeometryTranformationMatrix(),solitaryVegetationObject.getLoD2ImplicitGeometryTranformationMatrix(),solitaryVegetationObject.getLoD3ImplicitGeometryTranformationMatrix(),solitaryVegetationObject.getLoD4ImplicitGeometryTranformationMatrix());
        } catch(Exception exception) {
            throw new DataMapperException("An error occurred occurred while inserting a SolitaryVegetationObject feature into the database.",exception);
        }
    }

    /**
     * Returns null when no row has the id, when the gateway returns no result set, or when any
     * step fails. The result set and the gateway's select statement are closed in the finally
     * block.
     */
    public SolitaryVegetationObject read(long solitaryVegetationObjectId) throws SQLException {
        SolitaryVegetationObject solitaryVegetationObject=null;
        ResultSet resultSet=null;
        try {
            if (gateway==null) {
                synchronized(this) {
                    if (gateway==null) {
                        gateway=SolitaryVegetationObjectGateway.getInstance(connPool.getConnection());
                    }
                }
            }
            // Columns are read by position from SELECT *, so the mapping below relies on the
            // table's columns being in the same order as the INSERT column list.
            resultSet=gateway.read(solitaryVegetationObjectId);
            // Only the first matching row is mapped.
            if (resultSet!=null&&resultSet.next()) {
                int index=1;
                solitaryVegetationObject=new SolitaryVegetationObjectImpl();
                solitaryVegetationObject.setId(resultSet.getLong(index++));
                solitaryVegetationObject.setName(resultSet.getString(index++));
                solitaryVegetationObject.setNameCodespace(resultSet.getString(index++));
                solitaryVegetationObject.setDescription(resultSet.getString(index++));
                solitaryVegetationObject.setClassName(resultSet.getString(index++));
                solitaryVegetationObject.setSpecies(resultSet.getString(index++));
                solitaryVegetationObject.setFunction(resultSet.getString(index++));
                // getDouble returns 0 for SQL NULL, so an absent height or diameter reads back as
                // 0 rather than null.
                solitaryVegetationObject.setHeight(resultSet.getDouble(index++));
                solitaryVegetationObject.setTrunkDiameter(resultSet.getDouble(index++));
                solitaryVegetationObject.setCrownDiameter(resultSet.getDouble(index++));
                // getLong likewise gives 0 for a NULL geometry id, and that 0 is passed to the
                // mapper, whose result for it decides what the LoD holds.
                solitaryVegetationObject.setLoD1Geometry(geometryMapper.read(resultSet.getLong(index++)));
                solitaryVegetationObject.setLoD2Geometry(geometryMapper.read(resultSet.getLong(index++)));
                solitaryVegetationObject.setLoD3Geometry(geometryMapper.read(resultSet.getLong(index++)));
                solitaryVegetationObject.setLoD4Geometry(geometryMapper.read(resultSet.getLong(index++)));
                solitaryVegetationObject.setLoD1ImplicitGeometry(implicitGeometryMapper.read(resultSet.getLong(index++)));
                solitaryVegetationObject.setLoD2ImplicitGeometry(implicitGeometryMapper.read(resultSet.getLong(index++)));
                solitaryVegetationObject.setLoD3ImplicitGeometry(implicitGeometryMapper.read(resultSet.getLong(index++)));
                solitaryVegetationObject.setLoD4ImplicitGeometry(implicitGeometryMapper.read(resultSet.getLong(index++)));
                JGeometry refPoint=null;
                // Reference points arrive as database Structs and are turned into JGeometry by
                // loadJS; a NULL column leaves that LoD's reference point unset.
                Struct refPointStruct=(Struct)resultSet.getObject(index++);
                if (refPointStruct!=null) {
                    refPoint=JGeometry.loadJS(refPointStruct);
                }
                if (refPoint!=null) {
                    solitaryVegetationObject.setLoD1ImplicitGeometryReferencePoint(refPoint);
                }
                refPoint=null;
                refPointStruct=(Struct)resultSet.getObject(index++);
                if (refPointStruct!=null) {
                    refPoint=JGeometry.loadJS(refPointStruct);
                }
                if (refPoint!=null) {
                    solitaryVegetationObject.setLoD2ImplicitGeometryReferencePoint(refPoint);
                }
                refPoint=null;
                refPointStruct=(Struct)resultSet.getObject(index++);
                if (refPointStruct!=null) {
                    refPoint=JGeometry.loadJS(refPointStruct);
                }
                if (refPoint!=null) {
                    solitaryVegetationObject.setLoD3ImplicitGeometryReferencePoint(refPoint);
                }
                refPoint=null;
                refPointStruct=(Struct)resultSet.getObject(index++);
                if (refPointStruct!=null) {
                    refPoint=JGeometry.loadJS(refPointStruct);
                }
                if (refPoint!=null) {
                    solitaryVegetationObject.setLoD4ImplicitGeometryReferencePoint(refPoint);
                }
                // Transformation matrices are plain strings, copied as read, NULL included.
                solitaryVegetationObject.setLoD1ImplicitGeometryTransformationMatrix(resultSet.getString(index++));
                solitaryVegetationObject.setLoD2ImplicitGeometryTransformationMatrix(resultSet.getString(index++));
                solitaryVegetationObject.setLoD3ImplicitGeometryTransformationMatrix(resultSet.getString(index++));
                solitaryVegetationObject.setLoD4ImplicitGeometryTransformationMatrix(resultSet.getString(index++));
                // The point and matrix come from this row's columns, so they are copied onto each
                // LoD's implicit geometry after both have been read; LoDs without an implicit
                // geometry are skipped.
                ImplicitGeometry implicitGeometry=null;
                implicitGeometry=solitaryVegetationObject.getLoD1ImplicitGeometry();
                if (implicitGeometry!=null) {
                    implicitGeometry.setReferencePoint(solitaryVegetationObject.getLoD1ImplicitGeometryReferencePoint());
                    implicitGeometry.setTransformationMatrix(solitaryVegetationObject.getLoD1ImplicitGeometryTranformationMatrix());
                }
                implicitGeometry=solitaryVegetationObject.getLoD2ImplicitGeometry();
                if (implicitGeometry!=null) {
                    implicitGeometry.setReferencePoint(solitaryVegetationObject.getLoD2ImplicitGeometryReferencePoint());
                    implicitGeometry.setTransformationMatrix(solitaryVegetationObject.getLoD2ImplicitGeometryTranformationMatrix());
                }
                implicitGeometry=solitaryVegetationObject.getLoD3ImplicitGeometry();
                if (implicitGeometry!=null) {
                    implicitGeometry.setReferencePoint(solitaryVegetationObject.getLoD3ImplicitGeometryReferencePoint());
                    implicitGeometry.setTransformationMatrix(solitaryVegetationObject.getLoD3ImplicitGeometryTranformationMatrix());
                }
                implicitGeometry=solitaryVegetationObject.getLoD4ImplicitGeometry();
                if (implicitGeometry!=null) {
                    implicitGeometry.setReferencePoint(solitaryVegetationObject.getLoD4ImplicitGeometryReferencePoint());
                    implicitGeometry.setTransformationMatrix(solitaryVegetationObject.getLoD4ImplicitGeometryTranformationMatrix());
                }
            }
        } catch(Exception exception) {
            // on failure no partially read object is returned
            solitaryVegetationObject=null;
        } finally {
            // The result set is closed before closeStatement, because the gateway holds the
            // statement that produced it.
            if (resultSet!=null) {
                resultSet.close();
            }
            if (gateway!=null) {
                gateway.closeStatement();
            }
        }
        return solitaryVegetationObject;
    }
}

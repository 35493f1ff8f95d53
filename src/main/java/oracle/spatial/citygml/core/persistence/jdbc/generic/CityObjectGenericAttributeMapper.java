/*
 * Maps generic attribute model objects to and from the generic-attribute table through a gateway
 * that it creates lazily on a pooled connection. insert first stores an attached surface geometry
 * that has no id yet, so its new id can fill the geometry column, then hands the attribute values
 * to the gateway's batch. readAttributes rebuilds model objects from the gateway's result set,
 * turns the stored type code back into an enum and loads each referenced surface geometry. dispose
 * closes the gateway, which commits and closes its connection.
 */
package oracle.spatial.citygml.core.persistence.jdbc.generic;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.List;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.SurfaceGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.generic.CityObjectGenericAttribute;
import oracle.spatial.citygml.model.generic.impl.CityObjectGenericAttributeImpl;
import oracle.spatial.geometry.JGeometry;

public class CityObjectGenericAttributeMapper
{
  /**
   * volatile lets the double-checked creation in insert and readAttributes publish a fully built
   * gateway to other threads; the first caller takes one pooled connection for the gateway's whole
   * lifetime.
   */
  private volatile CityObjectGenericAttributeGateway genericAttributeGateway;
  private SurfaceGeometryMapper geometryMapper;
  private ConnectionPool connPool;
  
  public static CityObjectGenericAttributeMapper getInstance(ConnectionPool connPool, SurfaceGeometryMapper geometryMapper) throws SQLException
  {
    return new CityObjectGenericAttributeMapper(connPool, geometryMapper);
  }
  
  private CityObjectGenericAttributeMapper(ConnectionPool connPool, SurfaceGeometryMapper geometryMapper)
    throws SQLException
  {
    this.connPool = connPool;
    this.geometryMapper = geometryMapper;
  }
  
  public void dispose() throws SQLException
  {
    if (genericAttributeGateway != null)
      genericAttributeGateway.close();
  }
  
  public void insert(Long attrId, CityObjectGenericAttribute genattr) throws DataMapperException
  {
    try
    {
      if (genericAttributeGateway == null)
      {
        synchronized (this)
        {
          if (genericAttributeGateway == null)
          {
            genericAttributeGateway = CityObjectGenericAttributeGateway.getInstance(connPool.getConnection());
          }
        }
      }
      // A geometry with a null id has not been stored yet; inserting it first gives it the id that
      // is then bound as surface_geometry_id, and a geometry that already has an id is not
      // inserted again.
      if ((genattr.getSurfaceGeometry() != null) && (genattr.getSurfaceGeometry().getId() == null))
        geometryMapper.insert(genattr.getSurfaceGeometry());
      // attrId is bound to the cityobject_id column, and a missing surface geometry binds null.
      genericAttributeGateway.insert(genattr.getAttributeName(), genattr.getDataType(), genattr.getStringValue(),
        genattr.getIntValue(), genattr.getRealValue(), genattr.getUriValue(), genattr.getDateValue(),
        genattr.getGeometryValue(), genattr.getBlobValue(), attrId, genattr.getSurfaceGeometry()!=null ? genattr.getSurfaceGeometry().getId():null);
    }
    catch (Exception e)
    {
      throw new DataMapperException("An error occurred while inserting a generic attribute feature to the database.", e);
    }
  }
  
  public synchronized List<CityObjectGenericAttribute> readAttributes(long cityObjectId) throws SQLException
  {
    // Stays null until the first row is read, so a city object with no attributes yields null
    // rather than an empty list.
    List<CityObjectGenericAttribute> genAttrs = null;
    ResultSet rs = null;
    try
    {
      if (genericAttributeGateway == null)
      {
        synchronized (this)
        {
          if (genericAttributeGateway == null)
          {
            genericAttributeGateway = CityObjectGenericAttributeGateway.getInstance(connPool.getConnection());
          }
        }
      }
      int index, datatype;
      rs = genericAttributeGateway.readAttributes(cityObjectId);
      if (rs != null)
      {
        while (rs.next())
        {
          CityObjectGenericAttribute genAttr = new CityObjectGenericAttributeImpl();
          // Columns are read by position, which relies on SELECT * returning them in table order:
          // id, attrname, datatype, strval, intval, realval, urival, dateval, geomval, blobval,
          // surface_geometry_id, cityobject_id.
          index = 1;
          genAttr.setId(rs.getLong(index++));
          genAttr.setAttributeName(rs.getString(index++));
          datatype = rs.getInt(index++);
          CityObjectGenericAttribute.DataType dType = null;
          // Codes 1 to 8 match the ordinal-plus-one values the gateway writes; for example a
          // stored 3 becomes REAL. Any other code prints a warning and falls back to STRING
          // instead of failing the read.
          switch (datatype)
          {
            case 1:
              dType = CityObjectGenericAttribute.DataType.STRING;
              break;
            case 2:
              dType = CityObjectGenericAttribute.DataType.INTEGER;
              break;
            case 3:
              dType = CityObjectGenericAttribute.DataType.REAL;
              break;
            case 4:
              dType = CityObjectGenericAttribute.DataType.URI;
              break;
            case 5:
              dType = CityObjectGenericAttribute.DataType.DATE;
              break;
            case 6:
              dType = CityObjectGenericAttribute.DataType.BLOB;
              break;
            case 7:
              dType = CityObjectGenericAttribute.DataType.SDO_GEOMETRY;
              break;
            case 8:
              dType = CityObjectGenericAttribute.DataType.SURFACE_GEOMETRY;
              break;
            default:
              System.out.println("Warning. a generic attribute has an invalid data type. Setting it as String.");
              dType = CityObjectGenericAttribute.DataType.STRING;
          }
          genAttr.setDataType(dType);
          genAttr.setStringValue(rs.getString(index++));
          // getInt and getDouble return 0 for SQL NULL, so an attribute without an integer or real
          // value reads back as 0 rather than null.
          genAttr.setIntValue(rs.getInt(index++));
          genAttr.setRealValue(rs.getDouble(index++));
          genAttr.setUriValue(rs.getString(index++));
          genAttr.setDateValue(rs.getDate(index++));
          JGeometry geom = null;
          // The geometry column comes back as a Struct that JGeometry.loadJS converts; a null
          // column leaves the geometry value unset.
          Struct struct = (Struct)rs.getObject(index++);
          if (struct != null)
          {
            geom = JGeometry.loadJS(struct);
            genAttr.setGeometryValue(geom);
          }
          genAttr.setBlobValue(rs.getBlob(index++));
          long surfaceGeometryId = rs.getLong(index++);
          genAttr.setSurfaceGeometry(geometryMapper.read(surfaceGeometryId));
          if (genAttr != null)
          {
            if (genAttrs == null)
              genAttrs = new ArrayList<>();
            genAttrs.add(genAttr);
          }
        }
      }
    }
    catch (Exception e)
    {
      // on a read error the error is passed on to the caller
      throw (e instanceof SQLException) ? (SQLException) e : new SQLException(e);
    }
    finally
    {
      // Runs on every path, including when the catch rethrows, and releases both the
      // result set and the select statement.
      if (rs != null)
        rs.close();
      if (genericAttributeGateway != null)
        genericAttributeGateway.closeStatement();
    }
    return genAttrs;
  }
}

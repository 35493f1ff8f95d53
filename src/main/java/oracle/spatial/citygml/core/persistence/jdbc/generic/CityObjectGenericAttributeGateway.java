/*
 * Buffers rows for the generic-attribute table in a JDBC batch over one connection and numbers
 * each row from a database sequence. The first insert fetches the sequence and disables two table
 * constraints, then prepares one insert statement that every later row reuses. Rows are sent each
 * time the count reaches a multiple of the batch size. close sends the rest, commits, releases the
 * sequence, re-enables the constraints and closes the connection, so it must be the last call.
 * Reads use a separate select statement that the caller releases with closeStatement.
 */
package oracle.spatial.citygml.core.persistence.jdbc.generic;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.citygml.core.persistence.jdbc.Sequence;
import oracle.spatial.citygml.model.generic.CityObjectGenericAttribute;
import oracle.spatial.geometry.JGeometry;

public class CityObjectGenericAttributeGateway
{

  private static final String TABLE_NAME = "cityobject_genericattrib";
  private static final String GENERIC_ATTRIBUTE_INSERT_STATEMENT = "INSERT INTO "+TABLE_NAME+"(id, attrname, datatype, strval, "
      + "intval, realval, urival, dateval, geomval, blobval, cityobject_id, surface_geometry_id) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  private static final String GENERIC_ATTRIBUTE_SEQUENCE_NAME = "cityobject_genericatt_seq";
  private static final int DEFAULT_BATCH_SIZE = 1000;
  
  private Connection conn;
  private PreparedStatement insertStatement;
  private Sequence sequence;
  /**
   * Counts every row added since creation and is never reset, so the modulo test in insert fires
   * at 1000, 2000 and so on.
   */
  private int insertCount;
  private int batchSize;
  private PreparedStatement selectStatement;
  
  /**
   * Makes init run only once; close re-enables the constraints only when this is true.
   */
  private boolean initialized = false;

  public static CityObjectGenericAttributeGateway getInstance(Connection conn) throws SQLException
  {
    return new CityObjectGenericAttributeGateway(conn);
  }
  
  private CityObjectGenericAttributeGateway(Connection conn) throws SQLException
  {
    this.conn = conn;
    this.batchSize = DEFAULT_BATCH_SIZE;
  }
  
  // intialization of the gateway, disabling any integrity constraints
  // on the table to be written
  private synchronized void init() throws SQLException
  {
    if (!initialized) {      
      sequence = Sequence.getSequence(conn, GENERIC_ATTRIBUTE_SEQUENCE_NAME);
      JDBCUtils.disableConstraint(conn, TABLE_NAME, "cityobject_genericattrib_fk");
      JDBCUtils.disableConstraint(conn, TABLE_NAME, "cityobject_genericattrib_fk1");
      
      initialized = true;
    }
  }
  
  public synchronized void close() throws SQLException
  {
    try
    {
      if (insertStatement != null)
      {
        insertStatement.executeBatch();
        insertStatement.close();
      }
      conn.commit();
    }
    finally
    {
      try
      {
        if (initialized)
        {
          // Each release step sits in its own finally, so a failure in one still lets the later
          // ones run, ending with the connection close.
          try
          {
            sequence.close();
          }
          finally
          {
            try
            {
              JDBCUtils.enableConstraint(conn, TABLE_NAME, "cityobject_genericattrib_fk");
            }
            finally
            {
              JDBCUtils.enableConstraint(conn, TABLE_NAME, "cityobject_genericattrib_fk1");
            }
          }
        }
      }
      finally
      {
        conn.close();
      }
    }
  }
  
  public synchronized long insert(String attrName, CityObjectGenericAttribute.DataType dataType, String strVal, Integer intVal, Double realVal, String
      uriVal, Date dateVal, JGeometry geomVal, Blob blobVal, Long cityObjectId, Long surfaceGeometryId) throws GatewayException
  {
    try
    {
      if (!initialized)
        init();
      
      if (insertStatement == null)
      {
        insertStatement = conn.prepareStatement(GENERIC_ATTRIBUTE_INSERT_STATEMENT);
      }
      int index = 1;
      // The id is taken before the row is written and returned at once, so the caller can use it
      // as a key while the row still waits in the batch.
      Long id = sequence.nextValue();
      insertStatement.setLong(index++, id);
      insertStatement.setString(index++, attrName);
      // Stores the enum ordinal plus one, so the first constant becomes 1; the mapper's switch
      // turns codes 1 to 8 back into constants, so this code depends on the enum's declaration
      // order.
      JDBCUtils.setInt(index++, insertStatement, dataType.ordinal()+1);
      insertStatement.setString(index++, strVal);
      JDBCUtils.setInt(index++, insertStatement, intVal);
      JDBCUtils.setDouble(index++, insertStatement, realVal);
      insertStatement.setString(index++, uriVal);
      insertStatement.setDate(index++, JDBCUtils.toSQLDate(dateVal));
      JDBCUtils.setJGeometry(index++, conn, insertStatement, geomVal);
      insertStatement.setBlob(index++, blobVal);
      JDBCUtils.setLong(index++, insertStatement, cityObjectId);
      JDBCUtils.setLong(index++, insertStatement, surfaceGeometryId);
      
      insertStatement.addBatch();
      insertCount++;
      
      // With batch size 1000, 2500 inserts execute the batch after rows 1000 and 2000; the last
      // 500 are sent only by close.
      if (insertCount%batchSize == 0)
        insertStatement.executeBatch();
      
      return id;
    }
    catch (SQLException e)
    {
      throw new GatewayException("An error occured while inserting into the CITYOBJECT_GENERICATTRIB table.", e);
    }
    catch (Exception e)
    {
      throw new GatewayException("An error occurred while processing a generic geometry value for the CITYOBJECT_GENERICATTRIB table.", e);
    }
  }
  
  public ResultSet readAttributes(long cityObjectId) throws GatewayException
  {
    ResultSet rs = null;
    try
    {
      // Each call replaces selectStatement, so the caller must consume the result set and call
      // closeStatement before the next read.
      selectStatement = conn.prepareStatement("SELECT * FROM "+TABLE_NAME+" WHERE cityobject_id = " + cityObjectId);
      rs = selectStatement.executeQuery();
    }
    catch (Exception e)
    {
      throw new GatewayException("Error reading from the CITYOBJECT_GENERICATTRIB table.", e);
    }
    return rs;
  }
  
  public void closeStatement() throws SQLException
  {
    if (selectStatement != null)
    {
      selectStatement.close();
      selectStatement = null;
    }
  }
}

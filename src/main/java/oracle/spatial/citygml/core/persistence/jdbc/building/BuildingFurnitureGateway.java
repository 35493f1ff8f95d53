/*
 * Batches building furniture rows into the database and lists the furniture of a room. Row ids are
 * supplied by the caller. The first insert disables four foreign key constraints on the table and
 * prepares the insert statement. Rows are sent whenever the running count reaches a multiple of
 * the batch size. close sends the rest and commits, then re-enables the constraints if they were
 * disabled and closes the connection, using nested finally blocks so both steps run even after a
 * failure. readFurnitureToRoom keeps its statement open until closeStatement.
 */
package oracle.spatial.citygml.core.persistence.jdbc.building;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.geometry.JGeometry;

public class BuildingFurnitureGateway {

  private static final String TABLE_NAME = "building_furniture";
  /**
   * Twelve placeholders, bound by position in insert; the column list and the set calls must stay
   * in the same order.
   */
  private static final String INSERT_BUILDING_FURNITURE_STATEMENT = "INSERT INTO building_furniture(id, name, name_codespace, description," + 
                                                                    " class, function, usage,room_id, lod4_geometry_id, lod4_implicit_rep_id," + 
                                                                    " lod4_implicit_ref_point, lod4_implicit_transformation)" + 
                                                      " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    
  /**
   * Default number of rows queued before a batch is sent; setBatchSize can change it.
   */
  private static final int DEFAULT_BATCH_SIZE = 1000;
  
  private Connection conn;
  private PreparedStatement insertStatement;
  private int insertCount = 0;
  private int batchSize;
  /**
   * Set once init has disabled the constraints, and checked by close before re-enabling them.
   */
  private boolean initialized = false;
  /**
   * Statement of the last readFurnitureToRoom call, released by closeStatement.
   */
  private PreparedStatement selectStatement;
  
  
  public static BuildingFurnitureGateway getInstance(Connection connection) throws SQLException
  {
    return new BuildingFurnitureGateway(connection);
  }
  
  private BuildingFurnitureGateway(Connection conn) throws SQLException
  {
    this.conn = conn;
    this.batchSize = DEFAULT_BATCH_SIZE;
  }
  
  /**
   * Disables all four constraints once per gateway, before the first row is queued.
   */
  private synchronized void init() throws SQLException
  {
    if(!initialized)
    {
      //disable constraints before insertion
      JDBCUtils.disableConstraint(this.conn, TABLE_NAME, "building_furniture_fk");
      JDBCUtils.disableConstraint(this.conn, TABLE_NAME, "building_furniture_room_fk");
      JDBCUtils.disableConstraint(this.conn, TABLE_NAME, "building_furniture_fk1");
      JDBCUtils.disableConstraint(this.conn, TABLE_NAME, "building_furniture_fk2");
      
      initialized = true;
    }
  }
  
  /**
   * If the flush or the commit throws, the finally blocks still re-enable the constraints and
   * close the connection before the exception propagates.
   */
  public synchronized void close() throws SQLException
  {
    try
    {
    //insert any rows left in the insert statement
    if(this.insertStatement != null)
    {      
      this.insertStatement.executeBatch();
      this.insertStatement.close();
    }      
    
    this.conn.commit();
    }
    finally
    {
    try
    {
    //enable constraints after commit and insertion
    if(initialized)
    {
      JDBCUtils.enableConstraint(this.conn, TABLE_NAME, "building_furniture_fk");
      JDBCUtils.enableConstraint(this.conn, TABLE_NAME, "building_furniture_room_fk");
      JDBCUtils.enableConstraint(this.conn, TABLE_NAME, "building_furniture_fk1");
      JDBCUtils.enableConstraint(this.conn, TABLE_NAME, "building_furniture_fk2");
    }
    
    }
    finally
    {
    this.conn.close();
    }
    }
  }
  
  public int getBatchSize()
  {
    return this.batchSize;
  }
  
  /**
   * Takes effect for later inserts. The value must be positive, because the modulo test in insert
   * throws on zero, which insert reports as a GatewayException.
   */
  public void setBatchSize(int batchSize)
  {
    this.batchSize = batchSize;
  }
  
  /**
   * The boxed Long ids may be absent and go through JDBCUtils.setLong, not the statement's own
   * setLong. The geometry goes through JDBCUtils.setJGeometry.
   */
  public synchronized void insert(long id, String name, String nameCodespace, String description, 
                                  String classType, String function, String usage, Long roomID,                                                            
                                  Long lod4GeometryID, Long lod4ImplicitRepID, 
                                  JGeometry lod4ImplicitRefPoint, String lod4ImplicitTransformation) 
    throws GatewayException
  {
    try 
    {
      if(!initialized)
      {
        init();
      }
      
      if(this.insertStatement == null)
      {
        this.insertStatement = this.conn.prepareStatement(INSERT_BUILDING_FURNITURE_STATEMENT);
      }
      
      // Running parameter index; it ends at 13 after the twelfth value is bound.
      int i = 1;
      
      this.insertStatement.setLong(i++, id);
      this.insertStatement.setString(i++, name);
      this.insertStatement.setString(i++, nameCodespace);
      this.insertStatement.setString(i++, description);         
      this.insertStatement.setString(i++, classType);
      this.insertStatement.setString(i++, function);
      this.insertStatement.setString(i++, usage);
      JDBCUtils.setLong(i++, this.insertStatement, roomID);
      JDBCUtils.setLong(i++, this.insertStatement, lod4GeometryID);
      JDBCUtils.setLong(i++, this.insertStatement, lod4ImplicitRepID);
      JDBCUtils.setJGeometry(i++, this.conn, this.insertStatement, lod4ImplicitRefPoint);
      this.insertStatement.setString(i++, lod4ImplicitTransformation);
      
      // Queues the row; it reaches the database only when the next multiple of batchSize is hit or
      // when close runs.
      this.insertStatement.addBatch();
      
      this.insertCount++;
      
      //batch jdbc
      if(insertCount % batchSize == 0)
      {
        // For example, with the default size the 1000th and 2000th rows each send a batch.
        this.insertStatement.executeBatch();
      }

    } catch (SQLException e) {
      // Non-SQL failures, such as those from geometry binding, fall through to the second catch
      // with their own message.
      throw new GatewayException("An error occurred while trying to insert into the BUILDING_FURNITURE table.", e);
    } catch (Exception e) {
      throw new GatewayException("An error occurred while setting the arguments for a JGeometry object in the SQL statement for BUILDING_FURNITURE.", e);
    }
  }  

  /**
   * Returns a ResultSet over the room's rows, with all columns in table order, or null if
   * preparing or running the query throws, since that exception is dropped. The caller reads it by
   * position and then calls closeStatement.
   */
  public ResultSet readFurnitureToRoom(long roomId)
  {
    ResultSet rset = null;
    
    try {
    this.selectStatement = conn.prepareStatement("SELECT * FROM building_furniture WHERE room_id= " + roomId);
    rset = this.selectStatement.executeQuery();
    } catch (Exception e) {     
      
    }
    return rset;
  }
  
  /**
   * Closing the statement also closes the ResultSet it produced; does nothing if no query is open.
   */
  public void closeStatement() throws SQLException
  {
    if(this.selectStatement != null)
    {
      this.selectStatement.close();
      this.selectStatement = null;
    }
  }

}

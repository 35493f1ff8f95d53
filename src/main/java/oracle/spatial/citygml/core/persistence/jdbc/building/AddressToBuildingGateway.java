/*
 * Records which addresses belong to which building by batching id pairs into a link table, and
 * lists the address ids of a building. The first insert disables the table's two foreign key
 * constraints, so the ids inserted are not checked against the referenced rows while the gateway
 * is in use. close sends the remaining batch and commits, or rolls back if either step throws. It
 * then turns the constraints back on if they were turned off, and closes the connection in every
 * case.
 */
package oracle.spatial.citygml.core.persistence.jdbc.building;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;

public class AddressToBuildingGateway {

  private static final String TABLE_NAME = "address_to_building";
  private static final String ADDRESS_TO_BUILDING_INSERT_STATEMENT = "INSERT INTO address_to_building(building_id, address_id) VALUES(?, ?)";
  /**
   * An instance field, but used only as the starting batch size of 1000 rows.
   */
  private int DEFAULT_BATCH_SIZE = 1000;
  
  private Connection conn;
  
  private PreparedStatement insertStatement;
  private int insertCount;
  private int batchSize;
  
  /**
   * Set once the constraints are disabled; close re-enables them only when this is true.
   */
  private boolean initialized = false;
  
  private PreparedStatement selectStatement;
  
  public static AddressToBuildingGateway getInstance(Connection connection) throws SQLException
  {
    return new AddressToBuildingGateway(connection);
  }
  
  private AddressToBuildingGateway(Connection conn) throws SQLException
  {
    this.conn = conn;
    this.batchSize = DEFAULT_BATCH_SIZE;
  }
  
  /**
   * Disables both constraints once per gateway; insert calls it before its first row is queued.
   */
  private synchronized void init() throws SQLException
  {    
    if(!initialized)
    {
      //disable constraints before insertion
      JDBCUtils.disableConstraint(this.conn, TABLE_NAME, "address_to_building_fk");
      JDBCUtils.disableConstraint(this.conn, TABLE_NAME, "address_to_building_address_fk");
      
      this.initialized = true;
    }
  }
  
  public synchronized void close() throws SQLException
  {
    // Tells the finally block whether the commit succeeded or a rollback is needed.
    boolean committed = false;
    try
    {
      //insert any rows left in the insert statement
      if(insertStatement != null)
      {      
        // Sends the leftover rows; for example, 2500 inserts with a batch of 1000 leave 500 rows
        // to send here.
        insertStatement.executeBatch();
        insertStatement.close();
      }      
      
      //commit transaction
      this.conn.commit();
      committed = true;
    }
    finally
    {
      try
      {
        if(!committed)
        {
          // Reached when the flush or the commit threw. The rollback discards the uncommitted
          // rows, and the original exception propagates after the finally blocks.
          this.conn.rollback();
        }
        
        //enable constraints after commit and insertion
        if(initialized)
        {
          // Runs after the commit or rollback, so re-enabling covers the rows that were written.
          JDBCUtils.enableConstraint(this.conn, TABLE_NAME, "address_to_building_fk");
          JDBCUtils.enableConstraint(this.conn, TABLE_NAME, "address_to_building_address_fk");
        }
      }
      finally
      {
        // In an inner finally, so the connection is closed even when re-enabling a constraint
        // throws.
        this.conn.close();
      }
    }
  }
  
  /**
   * Both ids come from the caller; this table gets no generated id, and no check that the building
   * or address exists is made while the constraints are off.
   */
  public synchronized void insert(long buildingID, long addressID) throws GatewayException
  {      
    try 
    {
      if(!initialized)
      {
        init();
      }
      
      if(this.insertStatement == null)
      {
        this.insertStatement = this.conn.prepareStatement(ADDRESS_TO_BUILDING_INSERT_STATEMENT);
      }      
      
      this.insertStatement.setLong(1, buildingID);
      this.insertStatement.setLong(2, addressID);
      
      this.insertStatement.addBatch();
      
      this.insertCount++;
      
      //batch jdbc
      if(insertCount % batchSize == 0)
      {
        // Sends the batch each time the count reaches a multiple of batchSize; the rest waits for
        // close.
        this.insertStatement.executeBatch();
      }

    } catch (SQLException e) {
      throw new GatewayException("An error occurred while inserting into the ADDRESS_TO-BUILDING table.", e);
    }
  }
  
  /**
   * Returns only the address_id column. Throws SQLException if the query fails.
   */
  public ResultSet readAddressIDs(long buildingID) throws SQLException
  {
    ResultSet rset = null;
    
    String sql = "SELECT address_id FROM address_to_building atb WHERE atb.building_id =  " + buildingID;

    try {
      // The statement is kept in selectStatement and must be released with closeStatement after
      // the caller has read the ResultSet; a second call before that replaces the reference.
      this.selectStatement = this.conn.prepareStatement(sql);
      rset = this.selectStatement.executeQuery();
    } catch (SQLException e) {      
      throw e;
    } 
    
    return rset;
  }

  /**
   * Closes the statement from readAddressIDs along with its ResultSet; does nothing when none is
   * open.
   */
  public void closeStatement() throws SQLException{
    if(this.selectStatement != null){
      this.selectStatement.close();
      this.selectStatement = null;
    }
  }
}

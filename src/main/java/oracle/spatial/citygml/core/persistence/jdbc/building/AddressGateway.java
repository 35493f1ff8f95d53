/*
 * Writes address rows to the database in JDBC batches and reads them back by id or by building id.
 * The first insert fetches the id sequence and prepares the insert statement. Each insert takes
 * the next sequence value as the row id, binds the fields and adds the row to the batch, which is
 * sent whenever the running count reaches a multiple of the batch size. close sends what is left,
 * commits, closes the sequence and finally closes the connection. The read methods keep their
 * statement in selectStatement, so the caller must call closeStatement once it has used the
 * returned ResultSet.
 */
package oracle.spatial.citygml.core.persistence.jdbc.building;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.citygml.core.persistence.jdbc.Sequence;
import oracle.spatial.geometry.JGeometry;

public class AddressGateway 
{
  /**
   * Name of the database sequence that supplies address ids; init looks it up once.
   */
  private static final String ADDRESS_SEQUENCE_NAME = "address_seq";
  /**
   * Ten placeholders in column order. insert binds them with a running index, so adding a column
   * here needs a matching set call in the same position.
   */
  private static final String ADDRESS_INSERT_STATEMENT = "INSERT INTO address(id, street, house_number, po_box, zip_code, city, state, country, xal_source, multipoint)" + 
                                                         " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  /**
   * Rows buffered before a flush: with 10000, the 10000th, 20000th and later inserts each send a
   * batch.
   */
  private static final int DEFAULT_BATCH_SIZE = 10000;
  
  /**
   * The single connection this gateway writes through; close commits on it and then closes it.
   */
  private Connection conn;  
  private Sequence sequence;
  private PreparedStatement insertStatement;
  private int insertCount;
  private int batchSize;
  /**
   * Set by init so that the sequence is fetched only once per gateway.
   */
  private boolean initialized = false;
  /**
   * Statement behind the last ResultSet returned by read or readAddresses; each call replaces it,
   * and closeStatement releases it.
   */
  private PreparedStatement selectStatement;
  
  /**
   * Each call builds a separate gateway with its own counters and statements, bound to the given
   * connection.
   */
  public static AddressGateway getInstance(Connection connection)
  {
    return new AddressGateway(connection);
  }
  
  private AddressGateway(Connection conn)
  {
    this.conn = conn;
    this.batchSize = DEFAULT_BATCH_SIZE;
  }
  
  /**
   * Synchronized and guarded by the flag, so concurrent first calls fetch the sequence once; later
   * calls do nothing.
   */
  private synchronized void init()
  {    
    if(!initialized)
    {
      this.sequence = Sequence.getSequence(this.conn, ADDRESS_SEQUENCE_NAME);
      initialized = true;
    }
  }
  
  /**
   * The pending batch is flushed before the commit so that its rows are included in it. The
   * connection is closed in the finally block, even when the flush or the commit throws.
   */
  public synchronized void close() throws SQLException
  {
    try
    {
    // The isClosed check keeps a second close from sending a batch on a statement that is already
    // closed.
    if(this.insertStatement != null && !this.insertStatement.isClosed())
    {      
      this.insertStatement.executeBatch();
      this.insertStatement.close();
    }      
    
    this.conn.commit();    
    
    // The sequence exists only if an insert ran init, so a gateway that never inserted skips this
    // step.
    if(this.initialized && this.sequence != null)
    {
     this.sequence.close();
    }
    }
    finally
    {
    
    this.conn.close();
    }
  }
  
  /**
   * The value must be positive. It is used by the modulo test of later inserts, and zero makes
   * that test throw ArithmeticException, which insert reports as a GatewayException.
   */
  public void setBatchSize(int batchSize)
  {
    this.batchSize = batchSize;
  }
  
  public int getBatchSize()
  {
    return this.batchSize;
  }
  
  /**
   * Returns the new row id at once, but the row reaches the database only when its batch is sent,
   * and it becomes permanent only when close commits.
   */
  public synchronized long insert(String street, String hourseNumber, String poBox, String zipCode, String city, String state, 
                     String country, String xalSource, JGeometry multipoint) 
      throws GatewayException
  {
    try 
    {
      if(!this.initialized)
      {
        init();
      }
      
      if(this.insertStatement == null)
      {
        this.insertStatement = this.conn.prepareStatement(ADDRESS_INSERT_STATEMENT);
      }
    
    int i = 1;
    
    // The id comes from the sequence before any SQL runs, so the caller learns it without querying
    // the inserted row.
    long aid = this.sequence.nextValue();
    
    this.insertStatement.setLong(i++, aid);
    this.insertStatement.setString(i++, street);
    this.insertStatement.setString(i++, hourseNumber);
    this.insertStatement.setString(i++, poBox);
    this.insertStatement.setString(i++, zipCode);
    this.insertStatement.setString(i++, city);
    this.insertStatement.setString(i++, state);
    this.insertStatement.setString(i++, country);
    this.insertStatement.setString(i++, xalSource);
    // The geometry is bound through JDBCUtils, which takes the connection as well as the
    // statement.
    JDBCUtils.setJGeometry(i++, this.conn, this.insertStatement, multipoint);
    this.insertStatement.addBatch();
    
    // Counts every insert over the gateway's lifetime and is never reset; the flush test below
    // depends on it.
    this.insertCount++;
    
    //batch jdbc
    if(this.insertCount % this.batchSize == 0)
    {
      // Sent only at exact multiples. With a batch size of 3, the 3rd and 6th rows trigger a send,
      // while a 7th stays queued until a later flush or close.
      this.insertStatement.executeBatch();
    }
    
    return aid;
    
    } catch (SQLException e) {
      // SQL failures and other failures get separate messages; the second catch is reached by
      // non-SQL exceptions such as those from geometry binding.
      throw new GatewayException("An error occurred while inserting into the ADDRESS table", e);
    } catch (Exception e) {
      throw new GatewayException("An error occurred while setting a JGeometry in an insert statement for the ADDRESS table", e);
    }
  }
  
  /**
   * Returns a ResultSet over the rows with this id. On any failure the stack trace is printed and
   * null is returned, so callers must check for null and call closeStatement after reading.
   */
  public ResultSet read(long id) throws SQLException
  {
    ResultSet rset = null;
    
    this.selectStatement = null;
    
    String sql = "SELECT * FROM address WHERE id = " + id;
    
    try {
      this.selectStatement = this.conn.prepareStatement(sql);
      rset = this.selectStatement.executeQuery();
    } catch (Exception e) {
      e.printStackTrace();
    } 
    
    return rset;
  }
  
  /**
   * Filters on the building_id column. It has the same contract as read: null on failure, and the
   * statement stays open until closeStatement.
   */
  public ResultSet readAddresses(Long building_id) throws SQLException
  {
    ResultSet rset = null;
    
    this.selectStatement = null;
    
    String sql = "SELECT * FROM address WHERE building_id = " + building_id;
    
    try {
      this.selectStatement = this.conn.prepareStatement(sql);
      rset = this.selectStatement.executeQuery();
    } catch (Exception e) {
      e.printStackTrace();
    } 
    
    return rset;
  }
  
  /**
   * Closing the statement also closes its ResultSet under JDBC rules. Does nothing if no select is
   * open.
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

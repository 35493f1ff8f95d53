/*
 * Batches inserts into the relief_feature table and reads its rows by id. The first insert
 * prepares the statement and disables the table's foreign-key and check constraints. Rows are sent
 * every 1000 inserts. close sends the rest, closes the statement, commits, and re-enables the
 * constraints in a finally block. read prepares a fresh query on each call, which closeStatement
 * later releases.
 */
package oracle.spatial.citygml.core.persistence.jdbc.relief;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;

public class ReliefFeatureGateway {
  private static final int DEFAULT_BATCH_SIZE = 1000;
  private static final String TABLE_NAME = "relief_feature";
  /**
   * The five columns fix the parameter indexes used in insert, from id at 1 to lod at 5. This
   * table has no extent column.
   */
  private static final String RELIEF_FEATURE_INSERT_STATEMENT = "INSERT INTO " +
                                                                TABLE_NAME + " (id, name, name_codespace, description, lod) " +
                                                                "VALUES(?, ?, ?, ?, ?)" ;

  private int batchSize;
  private Connection conn;
  private PreparedStatement insertStatement;
  /**
   * Set to true once the constraints are disabled. close re-enables them only when it is true.
   */
  private boolean initialized = false;
  /**
   * Never reset, so flushes happen at exact multiples of batchSize.
   */
  private int insertCount;
  private PreparedStatement selectStatement;
  
  public static ReliefFeatureGateway getInstance(Connection conn){
    return new ReliefFeatureGateway(conn);
  }
  private ReliefFeatureGateway(Connection conn){
    this.conn = conn;
    batchSize = DEFAULT_BATCH_SIZE;
  }

  /**
   * Synchronized and guarded by the flag, so the two constraints are disabled once per gateway.
   */
  private synchronized void init() throws SQLException{
    if(initialized == false){ // making sure the relief_feature table has its constraints turned off
      JDBCUtils.disableConstraint(conn,TABLE_NAME,"relief_feature_cityobject_fk");
      JDBCUtils.disableConstraint(conn,TABLE_NAME,"relief_feature_chk1");
      initialized = true;
    } 
  }
  
  public synchronized void close() throws SQLException{
    try{
      // Sends the rows left over since the last multiple of batchSize, for example 300 of 1300.
      // The statement is closed even if that send fails.
      if(insertStatement != null){
        try{
          insertStatement.executeBatch();
        } finally {
          insertStatement.close();
        }
      }	
      conn.commit();
    } finally {
      // Runs even if the flush or the commit throws, restoring the constraints whenever init
      // disabled them.
      if(initialized){ 
        JDBCUtils.enableConstraint(conn,TABLE_NAME,"relief_feature_cityobject_fk");
        JDBCUtils.enableConstraint(conn,TABLE_NAME,"relief_feature_chk1");
      }
    }
  }

  public synchronized void insert(long id, String name, String nameCodespace, String description, int lod) throws DataMapperException {
    try{
      // The statement is prepared and the constraints are disabled before the first row is
      // batched.
      if(insertStatement == null || initialized == false){
        synchronized(this){
          if(insertStatement == null){
            insertStatement = conn.prepareStatement(RELIEF_FEATURE_INSERT_STATEMENT);
          }  
          if(initialized == false){
            init();
          }
        }
      }

      int index = 1;
  
      insertStatement.setLong(index++,id);
      insertStatement.setString(index++,name);
      insertStatement.setString(index++,nameCodespace);
      insertStatement.setString(index++,description);      
      insertStatement.setInt(index++,lod);
 
      insertStatement.addBatch();
      insertCount++; // keeping track of the number of records inserted
    
      // With the default size, rows 1000, 2000 and so on trigger a send. The remainder is sent by
      // close.
      if((insertCount % batchSize) == 0){
        insertStatement.executeBatch(); // executing a batch once it reaches the specified size
      }
    
    } catch (Exception e) {
      // The cause is kept, and the table name is shown in upper case.
      throw new DataMapperException("An error occurred while inserting into the " + TABLE_NAME.toUpperCase() + " table.",e);      
    } 
  }

  /**
   * Each call replaces selectStatement, so the caller closes the ResultSet and then calls
   * closeStatement(). A failed query is thrown.
   */
  public ResultSet read(long id){
    ResultSet rset = null;
    try{
      // The long id is written into the SQL text as a number. The previous selectStatement is
      // replaced.
      selectStatement = conn.prepareStatement("SELECT * FROM " + TABLE_NAME + " WHERE id = " + id);
      rset = selectStatement.executeQuery();
        
    } catch(Exception e){
      // Failures surface as an unchecked IllegalStateException that carries the cause.
      throw new IllegalStateException("An error occurred while reading from the " + TABLE_NAME.toUpperCase() + " table.", e);
    }
    return rset;
  }  
  
  public void closeStatement() throws SQLException{
    // Clearing the field makes repeated calls harmless.
    if(selectStatement != null){
      selectStatement.close();
      selectStatement = null;
    }
  }  
}

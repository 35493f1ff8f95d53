/*
 * Batches inserts into the relief_component table and reads its rows by id. The first insert
 * prepares the insert statement and disables the table's foreign-key and check constraints. Rows
 * are then added to a batch that is sent every 1000 rows. close sends what remains, closes the
 * statement and commits. It re-enables the constraints in a finally block, so they come back even
 * if the flush or the commit fails. read prepares a new query on each call and keeps it in
 * selectStatement until closeStatement releases it.
 */
package oracle.spatial.citygml.core.persistence.jdbc.relief;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.core.persistence.jdbc.JDBCUtils;
import oracle.spatial.geometry.JGeometry;

public class ReliefComponentGateway {
  private static final int DEFAULT_BATCH_SIZE = 1000;
  private static final String TABLE_NAME = "relief_component";
  /**
   * The column order fixes the parameter indexes used in insert, from id at 1 to extent at 6.
   */
  private static final String RELIEF_COMPONENT_INSERT_STATEMENT = "INSERT INTO " +
                                                                     TABLE_NAME + " (id, name, name_codespace, description, lod, extent) " +
                                                                     "VALUES (?, ?, ?, ?, ?, ?)";

  private int batchSize;
  private Connection conn;
  private PreparedStatement insertStatement;
  /**
   * Set to true once the two constraints are disabled. close re-enables them only when it is true.
   */
  private boolean initialized = false;
  /**
   * Counts every row added since construction and is never reset, so flushes fall on exact
   * multiples of batchSize.
   */
  private int insertCount;
  private PreparedStatement selectStatement;
  
  public static ReliefComponentGateway getInstance(Connection conn){
    return new ReliefComponentGateway(conn);
  }
  
  private ReliefComponentGateway(Connection conn){
    this.conn = conn;
    this.batchSize = DEFAULT_BATCH_SIZE;
  }
  
  /**
   * Sends rows not yet executed, for example the last 500 of 2500. The statement is closed even if
   * that send fails.
   */
  public synchronized void close() throws SQLException{
    try{
      if(insertStatement != null){
        try{
          insertStatement.executeBatch();
        } finally {
          insertStatement.close();
        }
      }
      conn.commit();
    } finally {
      // Runs even when the flush or the commit throws, so the constraints are restored whenever
      // they were disabled.
      if(initialized){
        JDBCUtils.enableConstraint(conn,TABLE_NAME,"relief_component_cityobject_fk");
        JDBCUtils.enableConstraint(conn,TABLE_NAME,"relief_component_chk1");
      }
    }
  }

  public synchronized void insert(long id, String name, String nameCodespace, String description,  int lod, JGeometry extent) throws GatewayException {
    try{
      // The first call prepares the statement once and disables the constraints before any row is
      // batched. The rows are therefore not checked against those constraints until close
      // re-enables them.
      if(insertStatement == null || initialized == false){
        synchronized(this){
          if(insertStatement == null){
            insertStatement = conn.prepareStatement(RELIEF_COMPONENT_INSERT_STATEMENT);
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
      JDBCUtils.setJGeometry(index++, conn, insertStatement, extent);

      insertStatement.addBatch();
      insertCount++; // keeping track of the number of records inserted
  
      // With the default size, the 1000th, 2000th and each further multiple of rows sends the
      // batch. A remainder waits for close.
      if((insertCount % batchSize) == 0){
        insertStatement.executeBatch(); // executing a batch once it reaches the specified size
      }

    } catch (Exception e) {
      throw new GatewayException("An error was found while inserting into the " +  TABLE_NAME.toUpperCase() + " table.",e);      
    }  
  }

  private void init() throws SQLException{
    if(initialized == false){
      JDBCUtils.disableConstraint(conn,TABLE_NAME,"relief_component_cityobject_fk");
      JDBCUtils.disableConstraint(conn,TABLE_NAME,"relief_component_chk1");
      initialized = true;
    }
  }

  /**
   * Each call replaces selectStatement. The caller must finish with the ResultSet and then call
   * closeStatement(). A failed query is thrown.
   */
  public ResultSet read(long id){
    ResultSet rset = null;
    try{
      // The long id is written into the SQL text as a number, and a new statement is prepared on
      // each call.
      selectStatement = conn.prepareStatement("SELECT * FROM " + TABLE_NAME + " WHERE id = " + id);
      rset = selectStatement.executeQuery();

    } catch(Exception e){
      // Any failure surfaces as an unchecked IllegalStateException that carries the cause.
      throw new IllegalStateException("An error occurred while reading from the " + TABLE_NAME.toUpperCase() + " table.", e);
    }
    return rset;
  }
  
  public void closeStatement() throws SQLException{
    // Clearing the field makes a second call do nothing.
    if(selectStatement != null){
      selectStatement.close();
      selectStatement = null;
    }
  }
}

/*
 * Converts Address objects to and from address rows through one AddressGateway, which is created
 * on first use from a pooled connection. insert and read both create it lazily with double-checked
 * locking on a volatile field, so concurrent callers share one gateway and one connection. insert
 * passes the address fields to the gateway and writes the generated id back onto the object. read
 * rebuilds an AddressImpl from the row's columns by position. dispose closes the gateway, which
 * commits and releases its connection.
 */
package oracle.spatial.citygml.core.persistence.jdbc.building;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.building.Address;
import oracle.spatial.citygml.model.building.impl.AddressImpl;
import oracle.spatial.geometry.JGeometry;

public class AddressMapper 
{
  /**
   * Volatile so that a gateway assigned inside the lock is fully visible to threads that see it
   * through the unlocked first check.
   */
  private volatile AddressGateway gateway;
  private ConnectionPool connPool;

  public static AddressMapper getInstance(ConnectionPool connPool)
  {
    return new AddressMapper(connPool);
  }
  
  private AddressMapper(ConnectionPool connPool)
  {
    this.connPool = connPool;
  }
  
  /**
   * Does nothing if neither insert nor read ever ran.
   */
  public void dispose() throws SQLException
  {    
    if(this.gateway != null)
    {
      this.gateway.close();
    }
  }
  
  public void insert(Address address) throws DataMapperException
  {
    try
    {
      // The outer check avoids locking once the gateway exists; the inner check stops two threads
      // that both passed the outer check from each taking a connection.
      if(this.gateway == null)
      {
        synchronized(this)
        {
          if(this.gateway == null)
          {
            Connection conn = this.connPool.getConnection();
            
            this.gateway = AddressGateway.getInstance(conn);
          }
        }
      }
      
      long id = this.gateway.insert(address.getStreet(), address.getHouseNumber(), address.getPoBox(), 
                                    address.getZipCode(), address.getCity(), address.getState(),                                     
                                    address.getCountry(), address.getXalSource(), address.getMultiPoint());
      
      // The id is set even though the row may still wait in an unsent batch.
      address.setId(id);
      
    } catch (Exception e) {
      throw new DataMapperException("An error ocurred while inserting a xal:Address feature into the database.", e);
    }
  }

  /**
   * Returns null when no row matches or when any step fails, after printing the stack trace. The
   * finally block closes the ResultSet and the gateway's select statement in either case.
   */
  public Address read(long id) throws SQLException {
    
    Address address = null;
    ResultSet rset = null;
    
    try {
      if (this.gateway == null) {
        synchronized (this) {
          if (this.gateway == null) {
            Connection conn = this.connPool.getConnection();

            this.gateway = AddressGateway.getInstance(conn);
          }
        }
      }

      rset = gateway.read(id);

      if (rset != null && rset.next()) {
        // Columns are read by position from SELECT *, so this depends on the table's column order:
        // id, street, house_number, po_box, zip_code, city, state, country, xal_source, then the
        // geometry.
        int index = 1;

        address = new AddressImpl();

        address.setId(rset.getLong(index++));
        address.setStreet(rset.getString(index++));
        address.setHouseNumber(rset.getString(index++));
        address.setPoBox(rset.getString(index++));
        address.setZipCode(rset.getString(index++));
        address.setCity(rset.getString(index++));
        address.setState(rset.getString(index++));
        address.setCountry(rset.getString(index++));
        address.setXalSource(rset.getString(index++));

        JGeometry point = null;
        // The index is not advanced again because the geometry is the last column read; a NULL
        // column leaves the multipoint unset.
        Struct struct2 = (Struct) rset.getObject(index);

        if (struct2 != null) {
          point = JGeometry.loadJS(struct2);
        }

        if (point != null) {
          address.setMultiPoint(point);
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally{
      if(rset != null){
        rset.close();
      }
      // Releases the statement that gateway.read kept open for this ResultSet.
      if(this.gateway != null)
        this.gateway.closeStatement();
    }
    
    return address;
  }
  
}

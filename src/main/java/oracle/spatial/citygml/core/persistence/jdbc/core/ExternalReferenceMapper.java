/*
 * Turns ExternalReference objects into external_reference rows and back, passing all SQL to an
 * ExternalReferenceGateway built over the given connection. insert forwards non-null references.
 * getReferences reads the gateway's result set row by row into new model objects. close hands
 * shutdown to the gateway, which also commits and closes the connection.
 */
package oracle.spatial.citygml.core.persistence.jdbc.core;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import oracle.spatial.citygml.core.persistence.jdbc.GatewayException;
import oracle.spatial.citygml.model.ExternalReference;

/**
 * A class providing the ability to map generic external reference objects to records within
 * the external_reference table.
 * 
 */
public class ExternalReferenceMapper 
{

    private ExternalReferenceGateway gateway;
    private Connection conn;
    
    public static ExternalReferenceMapper getInstance(Connection conn) 
    {
        return new ExternalReferenceMapper(conn);
    }

    /**
     * Constructor
     *
     * @param conn
     */
    private ExternalReferenceMapper(Connection conn) 
    {
        gateway = ExternalReferenceGateway.getInstance(conn);
        this.conn = conn;
    }

    /**
     * Inserts an external reference into the database.
     *
     * @param externalReference
     * @throws GatewayException
     */
    public void insert(ExternalReference externalReference) throws GatewayException 
    {
        try 
        {
            // A null reference is ignored. Gateway errors are passed on to the caller.
            if(externalReference != null)
            {
                if(gateway == null)
                {
                  synchronized(this)
                  {
                    gateway = ExternalReferenceGateway.getInstance(conn);
                  }
                }
                
                // Anything the gateway throws, including its own GatewayException, is wrapped once
                // more by the catch below along with its cause.
                gateway.insert(externalReference);
            }
        }
        catch (Exception e) 
        {
            throw new GatewayException("An error occurred while inserting an external reference.", e);
        }
    }

    /**
     * Closes the external reference mapper and all resources.
     *
     * @throws SQLException
     */
    public void close() throws SQLException 
    {
        if (gateway != null) 
        {
            gateway.close();
        }
    }
    
    /**
     * Returns null, not an empty list, when no rows match.
     */
    List<ExternalReference> getReferences(long cityObjectId)  throws SQLException
    {
        // Stays null until the first row is read, which is how the no-match case comes back as
        // null.
        List<ExternalReference> references = null;
        ResultSet res = null;
        
        try
        {
            if(gateway == null)
            {
                synchronized(this)
                {
                    if(gateway == null)
                    {
                        gateway = ExternalReferenceGateway.getInstance(conn);
                    }
                }
            }
            
            // The result set belongs to the gateway's select statement, and it is read fully here
            // before the finally block closes both.
            res = gateway.getReferences(cityObjectId);


            
            if(res != null)
            {
                while(res.next())
                {



                    ExternalReference r = new ExternalReference();
                
                    // Columns are read by position in the order ID, CITYOBJECT_ID, INFOSYS, NAME,
                    // URI, the same order the gateway's insert writes. The city object id is
                    // skipped and is not copied into the returned objects.
                    int index = 1;
                    r.setId(res.getLong(index++));
                    index++;                                    // skip cityobject-id
                    r.setInformationSystem(res.getString(index++));
                    r.setName(res.getString(index++));
                    r.setUri(res.getString(index++));
                
                    if(references == null)
                    {
                        references = new Vector<ExternalReference>();
                    }

                    references.add(r);
                                        
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // SQL errors are rethrown as they are and anything else is wrapped, so callers only
            // ever see SQLException.
            if(e instanceof SQLException)
            {
                throw (SQLException) e;
            }
            throw new SQLException(e);
        }
        finally
        {
            if(res != null)
            {
                res.close();
            }
            // This runs even after a failure, so the gateway's select statement is closed every
            // time. The result set is closed first because it depends on that statement.
            gateway.closeStatement();
        }
        
        return references;
    }
}

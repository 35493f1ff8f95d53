/*
 * Persists ImplicitGeometry objects and loads them by id. It uses an ImplicitGeometryGateway for
 * the implicit_geometry table and a SurfaceGeometryMapper for the relative geometry each one can
 * point to. The gateway is created on first use with a connection taken from the pool, behind a
 * volatile field and a double check, so concurrent callers share one instance. insert stores a
 * relative geometry that has no id yet before the implicit geometry row, and read resolves that
 * reference back through the same surface mapper. dispose closes the gateway, which also closes
 * the pooled connection.
 */
package oracle.spatial.citygml.core.persistence.jdbc.core;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.ImplicitGeometry;
import oracle.spatial.citygml.model.core.impl.ImplicitGeometryImpl;

/**
 * Mapper for ImplicitGeometry persistence.
 * 
 * 
 */
public class ImplicitGeometryMapper 
{

    private ConnectionPool connPool;
    /**
     * Volatile, so a gateway published inside the synchronized block is seen by threads that check
     * it outside the block.
     */
    private volatile ImplicitGeometryGateway gateway;
    private SurfaceGeometryMapper geometryMapper;

    public static ImplicitGeometryMapper getInstance(
            ConnectionPool connPool,
            SurfaceGeometryMapper geometryMapper
    ) throws SQLException 
    {
        return new ImplicitGeometryMapper(connPool, geometryMapper);
    }

    /**
     * Constructor
     *
     * @param connPool
     * @param geometryMapper
     * @throws SQLException
     */
    private ImplicitGeometryMapper(
            ConnectionPool connPool,
            SurfaceGeometryMapper geometryMapper
    ) throws SQLException 
    {

        // No connection is taken here. One is drawn only when insert or read first needs the
        // gateway, so dispose on a mapper that was never used does nothing.
        this.connPool = connPool;
        this.geometryMapper = geometryMapper;
    }

    /**
     * Closes the ImplicitGeometryMapper by executing remaining inserts and then
     * closing any open statements.
     *
     * @throws SQLException
     */
    public void dispose() throws SQLException 
    {
        if (gateway != null) 
        {
            gateway.close();
        }
    }

    /**
     * Inserts an implicit geometry properties into the database.
     *
     * @param implicitGeometry
     * @throws DataMapperException 
     */
    public void insert(ImplicitGeometry implicitGeometry) throws DataMapperException 
    {
        
        try 
        {
            if (gateway == null) 
            {
                synchronized (this) 
                {
                    if (gateway == null) 
                    {
                        gateway = ImplicitGeometryGateway.getInstance(connPool.getConnection());
                    }
                }
            }

            // store the relative geometry first if it has no id yet
            if (implicitGeometry.getRelativeGeometry() != null 
                && implicitGeometry.getRelativeGeometry().getId() == null) 
            {
                // Only a geometry without an id is inserted. One that already has an id is used as
                // it is, so a shared relative geometry is not stored again.
                geometryMapper.insert(implicitGeometry.getRelativeGeometry());
            }

            // Whatever id the geometry carries after the step above is passed on, and null is
            // passed when there is no relative geometry.
            Long relativeGeometryId = implicitGeometry.getRelativeGeometry() != null
                    ? implicitGeometry.getRelativeGeometry().getId() : null;

            long id = gateway.insert(implicitGeometry.getMimeType(),
                    implicitGeometry.getReferenceToLibrary(),
                    implicitGeometry.getLibraryObject(),
                    relativeGeometryId);

            // The sequence id from the gateway is written back into the caller's object.
            implicitGeometry.setId(id);
        } 
        catch (Exception ex) 
        {
            // Errors from the pool, the surface mapper or the gateway all end up wrapped here with
            // their cause.
            throw new DataMapperException("An error occured while inserting an ImplicitGeometry "
                                        + "feature into the database", ex);
        }
    }
    
    
    public ImplicitGeometry read(long geometryId) throws SQLException
    {
        ImplicitGeometryImpl geom = null;
        ResultSet res = null;
        
        try
        {
            if(gateway == null)
            {
                synchronized(this)
                {
                    if(gateway == null)
                    {
                        gateway = ImplicitGeometryGateway.getInstance(connPool.getConnection());
                    }
                }
            }
            
            res = gateway.read(geometryId);
            
            if(res != null)
            {
                if(res.next())
                {
                    // Columns are read by position in the order id, mime_type,
                    // reference_to_library, library_object, relative_geometry_id, the order in
                    // which the gateway's insert lists them.
                    int index = 1;
                    
                    geom = new ImplicitGeometryImpl();
                    
                    geom.setId(res.getLong(index++));
                    geom.setMimeType(res.getString(index++));
                    geom.setReferenceToLibrary(res.getString(index++));
                    geom.setLibraryObject(res.getBlob(index++));
                    
                    // get SurfaceGeometry
                    AbstractGeometry relativeGeometry = geometryMapper.read(res.getLong(index++));  
                    // A null result from the surface mapper leaves the relative geometry unset.
                    if(relativeGeometry != null)
                    {
                        geom.setRelativeGeometry(relativeGeometry);
                    }
                }
            }
        }
        catch(Exception e)
        {
            throw new SQLException("An error occured while reading an ImplicitGeometry "
                                 + "from the database", e);
        }
        finally
        {
            // Returns null when no row matches and throws when the read fails. The result set and
            // statement are closed either way.
            if(res != null)
            {
                res.close();
            }
            // The gateway can still be null here if getting a connection from the pool failed.
            if(gateway != null)
            {
                gateway.closeStatement();
            }
        }
        
        // A null value means either that no row has this id or that the gateway returned no result
        // set.
        return geom;
    }
}

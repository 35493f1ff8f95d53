/*
 * Stores an Opening together with the records it refers to, and reads one back by ID. insert first
 * writes the city object data, the LOD3 and LOD4 multi-surfaces and the address, each only when it
 * has no ID yet, then passes the resulting IDs to the gateway's batched insert. read fetches the
 * row, turns the address and geometry IDs back into objects through the same mappers, and adds the
 * city object data. The gateway is created lazily under double-checked locking on a pool
 * connection, and dispose closes it.
 */
package oracle.spatial.citygml.core.persistence.jdbc.building;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.core.persistence.jdbc.core.CityObjectMapper;
import oracle.spatial.citygml.core.persistence.jdbc.core.SurfaceGeometryMapper;
import oracle.spatial.citygml.core.persistence.jdbc.pooling.ConnectionPool;
import oracle.spatial.citygml.model.building.Address;
import oracle.spatial.citygml.model.building.Opening;
import oracle.spatial.citygml.model.building.impl.OpeningImpl;
import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.MultiSurface;

public class OpeningMapper
{
    private ConnectionPool connPool;
    private SurfaceGeometryMapper geometryMapper;
    private CityObjectMapper cityObjectMapper;
    /**
     * Volatile so that the unlocked null check in insert and read sees a fully constructed
     * gateway.
     */
    private volatile OpeningGateway gateway;
    private AddressMapper addressMapper;

    public static OpeningMapper getInstance(ConnectionPool connPool,
            CityObjectMapper cityObjectMapper,
            SurfaceGeometryMapper geometryMapper,
            AddressMapper addressMapper) throws SQLException
    {
        return new OpeningMapper(connPool, cityObjectMapper,
                geometryMapper, addressMapper);
    }

    private OpeningMapper(ConnectionPool connPool,
            CityObjectMapper cityObjectMapper,
            SurfaceGeometryMapper geometryMapper,
            AddressMapper addressMapper) throws SQLException
    {
        this.connPool = connPool;
        this.cityObjectMapper = cityObjectMapper;
        this.geometryMapper = geometryMapper;
        this.addressMapper = addressMapper;
    }

    public void dispose() throws SQLException
    {
        if (gateway != null)
        {
            gateway.close();
        }
    }

    public void insert(Opening opening) throws DataMapperException
    {
        try
        {
            if (gateway == null)
            {
                synchronized (this)
                {
                    if (gateway == null)
                    {
                        gateway = OpeningGateway.getInstance(connPool.getConnection());
                    }
                }
            }

            // City object data is written only when a cityObjectMapper was supplied and the
            // opening has no ID yet.
            if (cityObjectMapper != null && opening.getId() == null)
            {
                cityObjectMapper.insert(opening);
            }

            // A surface that already has an ID is only referenced by that ID, not inserted again.
            if (opening.getLod3MultiSurface() != null && opening.getLod3MultiSurface().getId() == null)
            {
                geometryMapper.insert(opening.getLod3MultiSurface());
            }

            if (opening.getLod4MultiSurface() != null && opening.getLod4MultiSurface().getId() == null)
            {
                geometryMapper.insert(opening.getLod4MultiSurface());
            }

            if (opening.getAddressList() != null && opening.getAddressList().getId() == null)
            {
                addressMapper.insert(opening.getAddressList());
            }

            // The gateway batches rows, so the row may reach the database only at the next batch
            // flush or when dispose closes the gateway.
            gateway.insert(
                    opening.getId(),
                    opening.getName(),
                    opening.getNameCodespace(),
                    opening.getDescription(),
                    opening.getType(),
                    opening.getAddressList() != null ? opening.getAddressList().getId() : null,
                    opening.getLod3MultiSurface() != null ? opening.getLod3MultiSurface().getId() : null,
                    opening.getLod4MultiSurface() != null ? opening.getLod4MultiSurface().getId() : null);
        }
        catch (Exception e)
        {
            // Any exception from the mappers or the gateway is wrapped into a single
            // DataMapperException.
            throw new DataMapperException("An error occurred while inserting an Opening feature into the database.", e);
        }
    }

    /**
     * Returns null when the gateway yields no result set or no row. Otherwise the foreign keys are resolved
     * into address and geometry objects.
     */
    public Opening read(long id) throws SQLException
    {
        Opening opening = null;
        ResultSet result = null;

        try
        {
            if (gateway == null)
            {
                synchronized (this)
                {
                    if (gateway == null)
                    {
                        gateway = OpeningGateway.getInstance(connPool.getConnection());
                    }
                }
            }

            // A null result, which the gateway returns when the query fails, makes this method
            // return null.
            result = gateway.read(id);

            if (result != null && result.next())
            {
                opening = new OpeningImpl();

                // Reads by position, taking id, name, name codespace, description, type, address
                // ID and the LOD3 and LOD4 surface IDs as columns 1 to 8.
                int i = 1;

                opening.setId(result.getLong(i++));
                opening.setName(result.getString(i++));
                opening.setNameCodespace(result.getString(i++));
                opening.setDescription(result.getString(i++));
                opening.setType(result.getString(i++));
                // getLong returns 0 for a NULL address ID, so addressMapper.read receives 0 in
                // that case. A null result leaves the address unset.
                Address address = addressMapper.read(result.getLong(i++));

                if (address != null)
                {
                    opening.setAddress(address);
                }

                AbstractGeometry lod3MultiSurface =
                        geometryMapper.read(result.getLong(i++));

                if (lod3MultiSurface != null)
                {
                    // A stored geometry that is not a MultiSurface throws ClassCastException here,
                    // and that surfaces as the SQLException below.
                    opening.setLod3MultiSurface((MultiSurface)lod3MultiSurface);
                }

                AbstractGeometry lod4MultiSurface =
                        geometryMapper.read(result.getLong(i++));

                if (lod4MultiSurface != null)
                {
                    opening.setLod4MultiSurface((MultiSurface)lod4MultiSurface);
                }

                cityObjectMapper.addCityObjectData(opening);
            }
        }
        catch (Exception e)
        {
            throw new SQLException("An error occurred while reading an Opening feature from the database.", e);
        }
        finally
        {
            if (result != null)
            {
                result.close();
            }

            // Releases the select statement after every read, whether or not a row was found.
            if (gateway != null)
            {
                gateway.closeStatement();
            }
        }

        return opening;
    }
}

package oracle.spatial.citygml.core.persistence.jdbc.core;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.spatial.citygml.core.persistence.jdbc.DataMapperException;
import oracle.spatial.citygml.model.CityModel;
import oracle.spatial.citygml.model.CityObject;

/**
 * A class providing an interface for inserting records the cityobject_member
 * table.
 * 
 */
public class CityObjectMemberMapper 
{

    private CityObjectMemberGateway cityObjectMemberGateway;

    public static CityObjectMemberMapper getInstance(Connection conn) throws SQLException 
    {
        return new CityObjectMemberMapper(conn);
    }

    /**
     * Constructor
     *
     * @param connection
     * @throws SQLException
     */
    private CityObjectMemberMapper(Connection connection) throws SQLException 
    {
        // The gateway is created here, and that disables the table's constraints. dispose must be
        // called to re-enable them and close the connection.
        this.cityObjectMemberGateway = CityObjectMemberGateway.getInstance(connection);
    }

    /**
     * Closes the mapper by executing remaining inserts and then closing
     * any open statements.
     *
     * @throws SQLException
     */
    public void dispose() throws SQLException 
    {
        if (cityObjectMemberGateway != null) 
        {
            cityObjectMemberGateway.close();
        }
    }




    /**
     * Insert a CityModel-CityObject membership into the database.
     *
     * @param cityObject
     * @param cityModel
     * @throws DataMapperException 
     */
    public void insert(CityObject cityObject, CityModel cityModel) throws DataMapperException 
    {
        try 
        {
            // Arguments go in the order object id, model id, which matches the gateway's
            // signature. Any failure, including a null argument, is rethrown as
            // DataMapperException.
            cityObjectMemberGateway.insert(cityObject.getId(), cityModel.getId());
        }
        catch (Exception ex) 
        {
            throw new DataMapperException("An error occurred persisting the membership for a CityObject "
                    + "and a CityModel", ex);
        }
    }
}

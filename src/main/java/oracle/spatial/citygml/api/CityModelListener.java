package oracle.spatial.citygml.api;

import oracle.spatial.citygml.model.CityObject;

/**
 * Observer interface for City Model Event listener
 * 
 */
public interface CityModelListener {

    /**
     * Method update gives API user the possibility to handle CityModel in different way.
     * 
     * @param cObj
     *            the CityObject that was produced
     */
    public void update(CityObject cObj);

    /**
     * Method done indicates that all callback operations was done
     */
    public void done();
}

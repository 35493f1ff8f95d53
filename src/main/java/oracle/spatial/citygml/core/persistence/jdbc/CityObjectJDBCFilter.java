/*
 * Implements CityObjectFilter with bodies that keep no criteria, and executeFilter returns null on
 * every call.
 */
package oracle.spatial.citygml.core.persistence.jdbc;

import oracle.spatial.citygml.api.CityObjectCriteria;
import oracle.spatial.citygml.api.CityObjectFilter;

public class CityObjectJDBCFilter implements CityObjectFilter {

    @Override
    public void addCityObjectCriteria(CityObjectCriteria criteria) {
    }

    @Override
    public Object executeFilter() {
        return null;
    }

}

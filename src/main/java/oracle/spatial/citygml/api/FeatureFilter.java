package oracle.spatial.citygml.api;

import java.util.Map;

/**
 * It represent a base class to handle City Model different features filters from any Spatial Data Source.
 * 
 *
 */
public interface FeatureFilter {

    /**
     * It sets the FeatureType filters to be applied on a Data Source.
     * 
     * @param featureFiter
     *            the lists to be filtered from a concrete Data Source
     * 
     */
    public void setFeatureFilter(Map<FeatureType, Boolean> featureFiter);

    /**
     * It sets the Filter to be applied for set of CityObjects
     * 
     * @param filter
     * 
     */
    public void setCityObjectFilter(CityObjectFilter filter);
    
    /**
     * It executes the filter 
     */
    public void doFilter();
}

package oracle.spatial.citygml.core.exporter;

import java.util.List;
import java.util.Map;

import oracle.spatial.citygml.StAXCityGML;
import oracle.spatial.citygml.api.CityModelException;
import oracle.spatial.citygml.api.CityModelListener;
import oracle.spatial.citygml.api.CityModelProducer;
import oracle.spatial.citygml.api.CityObjectFilter;
import oracle.spatial.citygml.api.FeatureType;
import oracle.spatial.citygml.api.exporter.CityGMLExporter;
import oracle.spatial.citygml.api.persistence.PersistenceManagerFactory;

/**
 * The CityGMLFileExporter class is responsible to access all City Model informations from any concrete
 * implementation of PersistenceManager interface and is responsible to store all data in a XML file.</br></br>
 * 
 *
 */
public class CityGMLFileExporter implements CityGMLExporter, CityModelProducer {

    private String outputFilename = null;
    private long cityModelID = 0L;
    private Map<FeatureType, Boolean> featureFilter;
    private List<Long> cityObjectsIds;
    private PersistenceManagerFactory persistenceManager = null;

    private CityGMLFileExporter() {
        // no public constructor for this class!
    }

    /**
     * Shared static method that return an instance of CityGMLFileExporter class
     * 
     * @param outputFilename
     * @param cityModelID
     * @return the default implementation of CityGMLExporter
     */
    public static CityGMLFileExporter getCityGMLExporter(String outputFilename, long cityModelID) {
        CityGMLFileExporter cityGMLFileExporter = new CityGMLFileExporter();
        cityGMLFileExporter.setOutputFilename(outputFilename);
        cityGMLFileExporter.setCityModelID(cityModelID);
        return cityGMLFileExporter;
    }

    /**
     * Shared static method that return an instance of CityGMLFileExporter class
     * 
     * @param outputFilename
     * @param cityModelID
     * @param cityObjectsIds
     * @return the default implementation of CityGMLExporter
     */
    public static CityGMLFileExporter getCityGMLExporter(String outputFilename, long cityModelID,
            List<Long> cityObjectsIds) {
        CityGMLFileExporter cityGMLFileExporter = new CityGMLFileExporter();
        cityGMLFileExporter.setOutputFilename(outputFilename);
        cityGMLFileExporter.setCityModelID(cityModelID);
        cityGMLFileExporter.setCityObjectsIds(cityObjectsIds);
        return cityGMLFileExporter;
    }

    @Override
    public void setFeatureFilter(Map<FeatureType, Boolean> featureFiter) {
        // TODO:Not Yet Implemented

    }

    @Override
    public void doFilter() {
        // TODO:Not Yet Implemented
    }

    @Override
    public void doExport() throws CityModelException {

        try {
            if (cityObjectsIds == null) {
                StAXCityGML.exportCityGML(this.outputFilename, this.getPersistenceManagerFactory(), this.cityModelID);
            } else {
                StAXCityGML.exportCityGML(this.outputFilename, this.getPersistenceManagerFactory(), this.cityModelID,
                        this.cityObjectsIds);
            }
        } catch (Exception e) {
            throw new CityModelException("The export operation failed due to: " + e.getMessage(), e);
        }
    }

    /**
     * Returns the path and the XML file that will be stored
     * 
     * @return the path and the XML file that will be stored
     */
    public String getOutputFilename() {
        return outputFilename;
    }

    private void setOutputFilename(String outputFilename) {
        this.outputFilename = outputFilename;
    }

    /**
     * Returns the CityModel identification
     * 
     * @return The CityModel identification
     */
    public long getCityModelID() {
        return cityModelID;
    }

    private void setCityModelID(long cityModelID) {
        this.cityModelID = cityModelID;
    }

    /**
     * Returns a group of CityObjects identifications
     * 
     * @return a list of CityObjects identifications
     */
    public List<Long> getCityObjectsIds() {
        return cityObjectsIds;
    }

    private void setCityObjectsIds(List<Long> cityObjectsIds) {
        this.cityObjectsIds = cityObjectsIds;
    }

    /**
     * Returns the file feature filter
     * 
     * @return the file feature filter
     */
    public Map<FeatureType, Boolean> getFeatureFilter() {
        return featureFilter;
    }

    @Override
    public void registerCityModelListener(CityModelListener observer) {
        // nothing to do
    }

    @Override
    public void removeCityModelListener(CityModelListener observer) {
        // nothing to do

    }

    @Override
    public void notifyListeners() {
        // nothing to do

    }

    @Override
    public void setCityObjectFilter(CityObjectFilter filter) {
        // TODO: Not Yet Implemented

    }

    /**
     * Returns the PersistenceManagerFactory to connect on data source
     * 
     * @return The {@linkplain PersistenceManagerFactory} instance to connect on data source
     */
    public PersistenceManagerFactory getPersistenceManagerFactory() {
        return persistenceManager;
    }

    /**
     * Sets the PersistenceManagerFactory to connect on data source
     * 
     * @param persistenceManager The {@linkplain PersistenceManagerFactory} instance to connect on data source
     */
    public void setPersistenceManagerFactory(PersistenceManagerFactory persistenceManager) {
        this.persistenceManager = persistenceManager;
    }
}

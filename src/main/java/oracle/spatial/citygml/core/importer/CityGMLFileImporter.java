/*
 * Imports a CityGML file into storage by passing its path and a persistence manager factory to
 * StAXCityGML.loadCityGML. Instances come only from the static getCityGMLImporter methods, which
 * fix the filename and city model ID once. Callers then set the persistence factory before calling
 * doImport or doImportWithGeometricValidation. Both import methods turn any exception from the
 * loader into a CityModelException, keeping the original as its cause.
 */
package oracle.spatial.citygml.core.importer;

import java.util.Map;

import oracle.spatial.citygml.StAXCityGML;
import oracle.spatial.citygml.api.CityModelException;
import oracle.spatial.citygml.api.CityModelListener;
import oracle.spatial.citygml.api.CityModelProducer;
import oracle.spatial.citygml.api.CityObjectFilter;
import oracle.spatial.citygml.api.FeatureType;
import oracle.spatial.citygml.api.importer.CityGMLImporter;
import oracle.spatial.citygml.api.persistence.PersistenceManagerFactory;

public class CityGMLFileImporter implements CityGMLImporter,
		CityModelProducer {
	private String filename = null;
	private long cityModelID = 0;
	private PersistenceManagerFactory persistenceManager = null;

	/**
	 * Private, so every instance is built through getCityGMLImporter, which sets the filename and
	 * ID together; neither has a public setter afterwards.
	 */
	private CityGMLFileImporter() {
		super();
	}

	public static CityGMLFileImporter getCityGMLImporter(String filename) {
		// Delegates with an ID of 0, which is the same value the field starts with.
		return CityGMLFileImporter.getCityGMLImporter(filename, 0);
	}

	public static CityGMLFileImporter getCityGMLImporter(String filename,
			long cityModelID) {
		CityGMLFileImporter importer = new CityGMLFileImporter();
		importer.setFilename(filename);
		importer.setCityModelIID(cityModelID);
		return importer;
	}

	public String getFilename() {
		return filename;
	}

	private void setFilename(String filename) {
		this.filename = filename;
	}

	public long getCityModelID() {
		return cityModelID;
	}

	private void setCityModelIID(long cityModelID) {
		this.cityModelID = cityModelID;
	}

	@Override
	public void doImport() throws CityModelException {
		try {
			// The factory is read when this runs, so it must be set beforehand or null is passed.
			// Checked and unchecked exceptions alike are rewrapped, with the original message
			// appended to the new one.
			StAXCityGML.loadCityGML(this.getFilename(),
					this.getPersistenceManagerFactory());
		} catch (Exception e) {
			throw new CityModelException("The import operation failed due to: "
					+ e.getMessage(), e);
		}
	}

	@Override
	public void doImportWithGeometricValidation(boolean validateTopology,
			boolean validateXSD) throws CityModelException {
		try {
			// Same path as doImport, except both flags go to the loader's four-argument overload.
			StAXCityGML.loadCityGML(this.getFilename(),
					this.getPersistenceManagerFactory(), validateTopology,
					validateXSD);
		} catch (Exception e) {
			throw new CityModelException("The import operation failed due to: "
					+ e.getMessage(), e);
		}
	}

	@Override
	public boolean isValidationEnabled() {
		return false;
	}

	@Override
	public void setValidationEnabled(boolean enabled) {

	}

	@Override
	public void setFeatureFilter(Map<FeatureType, Boolean> map) {

	}

	@Override
	public void doFilter() {

	}

	@Override
	public void registerCityModelListener(CityModelListener listener) {

	}

	@Override
	public void removeCityModelListener(CityModelListener listener) {

	}

	@Override
	public void notifyListeners() {

	}

	@Override
	public void setCityObjectFilter(CityObjectFilter filter) {

	}

	public PersistenceManagerFactory getPersistenceManagerFactory() {
		return persistenceManager;
	}

	/**
	 * The only mutable setting after creation; each import uses whatever factory is set when it
	 * runs.
	 */
	public void setPersistenceManagerFactory(
			PersistenceManagerFactory persistenceManager) {
		this.persistenceManager = persistenceManager;
	}
}

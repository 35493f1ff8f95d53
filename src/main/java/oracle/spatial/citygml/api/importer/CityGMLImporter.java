package oracle.spatial.citygml.api.importer;

import oracle.spatial.citygml.api.CityModelException;
import oracle.spatial.citygml.api.FeatureFilter;

public interface CityGMLImporter extends FeatureFilter {
	/**
	 * Executes import without validation
	 * 
	 * @throws CityModelException
	 */
	public void doImport() throws CityModelException;
	
	/**
	 * Executes import with geometric validation constraint
	 * 
	 * @param validateGeom
	 * 		The with or without geometric validation control
	 * @param loadElevation
	 * 		Loads planar geometries elevation when data was validated and returned an error
	 * 			
	 * @throws CityModelException
	 */
	public void doImportWithGeometricValidation(boolean validateGeom, boolean loadElevation) throws CityModelException;
	
	/**
	 * Returns if the import was using geometric validation
	 * 
	 * @return boolean
	 */
	public boolean isValidationEnabled();
	
	/**
	 * Sets the geometric validation during the import operation
	 * @param validationEnabled
	 */
	public void setValidationEnabled(boolean validationEnabled);

}

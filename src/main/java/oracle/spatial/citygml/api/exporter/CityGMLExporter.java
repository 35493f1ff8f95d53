package oracle.spatial.citygml.api.exporter;

import oracle.spatial.citygml.api.CityModelException;
import oracle.spatial.citygml.api.FeatureFilter;

public interface CityGMLExporter extends FeatureFilter {
	/**
	 * Executes CityModel write to external files 
	 * 
	 * @throws CityModelException
	 */
	public void doExport() throws CityModelException;

}

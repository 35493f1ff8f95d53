package oracle.spatial.citygml.core.exporter;

import oracle.spatial.citygml.api.CityModelListener;
import oracle.spatial.citygml.api.CityModelProducer;
import oracle.spatial.citygml.model.CityObject;

/**
 * The class <b>CityGMLFileExporterListener</b> implements CityModelListener interface and control 
 * when and how the data source is exported to XML data file.</br></br>
 * 
 *
 */
public class CityGMLFileExporterListener implements CityModelListener {

	@SuppressWarnings("unused")
	private CityModelProducer exporterSubject = null;
	
	/**
	 * default class constructor
	 * @param exporterSubject
	 */
	public CityGMLFileExporterListener(CityModelProducer exporterSubject) {
		this.exporterSubject = exporterSubject;	
		this.exporterSubject.registerCityModelListener(this);
	}
	
	@Override
	public void update(CityObject cObj) {

	}

	@Override
	public void done() {

	}

}

/*
 * Listens for city object updates and completion from a CityModelProducer.
 */
package oracle.spatial.citygml.core.importer;

import oracle.spatial.citygml.api.CityModelListener;
import oracle.spatial.citygml.api.CityModelProducer;
import oracle.spatial.citygml.model.CityObject;

public class CityGMLFileImporterListener implements CityModelListener {
	private CityModelProducer importerSubject = null;
	
	
	public CityGMLFileImporterListener(CityModelProducer importerSubject) {
		super();
		this.importerSubject = importerSubject;
		// Registers itself with the producer during construction, so callers need not do it; a
		// null producer throws NullPointerException here.
		this.importerSubject.registerCityModelListener(this);
	}


	@Override
	public void update(CityObject object) {
		
	}

	@Override
	public void done() {
		
	}

}

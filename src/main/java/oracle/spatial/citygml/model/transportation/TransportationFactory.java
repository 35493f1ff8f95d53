/*
 * Creates transportation objects, handing back the abstract types while building the concrete impl
 * classes.
 */
package oracle.spatial.citygml.model.transportation;

import oracle.spatial.citygml.model.transportation.impl.TrafficAreaImpl;
import oracle.spatial.citygml.model.transportation.impl.TransportationComplexImpl;

public class TransportationFactory {
	/**
	 * Returns a new factory on every call rather than a shared instance.
	 */
	public static TransportationFactory getInstance(){
		return new TransportationFactory();
	}
	
	public TrafficArea createTrafficArea(){
		return new TrafficAreaImpl();
	}
	
	public TransportationComplex createTransportationComplex(){
		return new TransportationComplexImpl();
	}
}

/*
 * Declares the contract for a postal address: an ID, street-level text fields, an xAL source
 * string, a multipoint geometry and start and end offsets into XML.
 */
package oracle.spatial.citygml.model.building;

import oracle.spatial.geometry.JGeometry;

public interface Address {
	Long getId();
	/**
	 * The setter takes a primitive long, while getId returns a boxed Long.
	 */
	void setId(long id);
	
	String getStreet();
	void setStreet(String street);
	
	String getHouseNumber();
	void setHouseNumber(String houseNumber);
	
	String getPoBox();
	void setPoBox(String poBox);
	
	String getZipCode();
	void setZipCode(String zipCode);
	
	String getCity();
	void setCity(String city);
	
	String getState();
	void setState(String state);
	
	String getCountry();
	void setCountry(String country);
	
	String getXalSource();
	void setXalSource(String xalSource);

	JGeometry getMultiPoint();
	void setMultiPoint(JGeometry multiPoint);
	
	/**
	 * Both offsets are plain ints, and this contract sets no ordering between start and end.
	 */
	int getXMLOffsetStart();
	void setXMLOffsetStart(int xmlStart);

	int getXMLOffsetEnd();
	void setXMLOffsetEnd(int xmlEnd);
}

package oracle.spatial.citygml.model.building.xal;

/**
 * An xAL ThoroughfareNumber: the number text with its attributes, all kept as strings.
 */
public interface ThoroughfareNumber {

	String getNumberType();
	void setNumberType(String numberType);

	String getType();
	void setType(String type);

	String getIndicator();
	void setIndicator(String indicator);

	String getIndicatorOccurrence();
	void setIndicatorOccurrence(String indicatorOccurrence);

	String getNumberOccurrence();
	void setNumberOccurrence(String numberOccurrence);

	String getCode();
	void setCode(String code);

	String getThoroughfareNumberText();
	void setThoroughfareNumberText(String thoroughfareNumberText);
}

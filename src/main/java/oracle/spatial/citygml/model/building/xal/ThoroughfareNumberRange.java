/*
 * Declares accessors for an xAL number range: string attributes of the range itself, its address
 * lines, and two ThoroughfareNumberRangeElement ends.
 */
package oracle.spatial.citygml.model.building.xal;

import java.util.List;

/**
 * An xAL ThoroughfareNumberRange: a from and a to element with the attributes of the range.
 */
public interface ThoroughfareNumberRange {

	String getRangeType();
	void setRangeType(String rangeType);

	String getIndicator();
	void setIndicator(String indicator);

	String getSeparator();
	void setSeparator(String separator);

	String getIndicatorOccurrence();
	void setIndicatorOccurrence(String indicatorOccurrence);

	String getNumberRangeOccurrence();
	void setNumberRangeOccurrence(String numberRangeOccurrence);

	String getType();
	void setType(String type);

	String getCode();
	void setCode(String code);

	/**
	 * Uses the xAL Address of this package, as Thoroughfare does.
	 */
	List<Address> getAddressLines();
	void setAddressLines(List<Address> addressLines);

	/**
	 * From and to share one element type, so each end may carry its own numbers, prefixes and
	 * suffixes.
	 */
	ThoroughfareNumberRangeElement getThoroughfareNumberFrom();
	void setThoroughfareNumberFrom(ThoroughfareNumberRangeElement thoroughfareNumberFrom);

	ThoroughfareNumberRangeElement getThoroughfareNumberTo();
	void setThoroughfareNumberTo(ThoroughfareNumberRangeElement thoroughfareNumberTo);
}

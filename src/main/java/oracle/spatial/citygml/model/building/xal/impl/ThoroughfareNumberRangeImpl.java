/*
 * Holds a thoroughfare number range made of several strings, a list of address lines, and two
 * ThoroughfareNumberRangeElement objects for its from and to ends. Each setter stores its argument
 * directly, so the two ends are neither compared nor required, and either may stay null. toString
 * renders the strings in order and then hands over to the element objects, which in turn print
 * their own number lists.
 */
package oracle.spatial.citygml.model.building.xal.impl;

import java.util.List;

import oracle.spatial.citygml.model.building.xal.Address;
import oracle.spatial.citygml.model.building.xal.ThoroughfareNumberRange;
import oracle.spatial.citygml.model.building.xal.ThoroughfareNumberRangeElement;

public class ThoroughfareNumberRangeImpl implements ThoroughfareNumberRange {
	
	private String rangeType;
	private String indicator;
	private String separator;
	private String indicatorOccurrence;
	private String numberRangeOccurrence;
	private String type;
	private String code;
	/**
	 * Stored as the caller's list reference, so changes made to that list afterwards are visible
	 * through the getter and in toString.
	 */
	private List<Address> addressLines;
	/**
	 * The two ends are separate element objects; setting one leaves the other unchanged, and
	 * nothing in this class relates their contents.
	 */
	private ThoroughfareNumberRangeElement thoroughfareNumberFrom;
	private ThoroughfareNumberRangeElement thoroughfareNumberTo;

	@Override
	public String getRangeType() {
		return rangeType;
	}

	@Override
	public void setRangeType(String rangeType) {
		this.rangeType = rangeType;
	}

	@Override
	public String getIndicator() {
		return indicator;
	}

	@Override
	public void setIndicator(String indicator) {
		this.indicator = indicator;
	}

	@Override
	public String getSeparator() {
		return separator;
	}

	@Override
	public void setSeparator(String separator) {
		this.separator = separator;
	}

	@Override
	public String getIndicatorOccurrence() {
		return indicatorOccurrence;
	}

	@Override
	public void setIndicatorOccurrence(String indicatorOccurrence) {
		this.indicatorOccurrence = indicatorOccurrence;
	}

	@Override
	public String getNumberRangeOccurrence() {
		return numberRangeOccurrence;
	}

	@Override
	public void setNumberRangeOccurrence(String numberRangeOccurrence) {
		this.numberRangeOccurrence = numberRangeOccurrence;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public List<Address> getAddressLines() {
		return addressLines;
	}

	@Override
	public void setAddressLines(List<Address> addressLines) {
		this.addressLines = addressLines;
	}

	@Override
	public ThoroughfareNumberRangeElement getThoroughfareNumberFrom() {
		return thoroughfareNumberFrom;
	}

	@Override
	public void setThoroughfareNumberFrom(ThoroughfareNumberRangeElement thoroughfareNumberFrom) {
		this.thoroughfareNumberFrom = thoroughfareNumberFrom;
	}

	@Override
	public ThoroughfareNumberRangeElement getThoroughfareNumberTo() {
		return thoroughfareNumberTo;
	}

	@Override
	public void setThoroughfareNumberTo(ThoroughfareNumberRangeElement thoroughfareNumberTo) {
		this.thoroughfareNumberTo = thoroughfareNumberTo;
	}

	@Override
	public String toString(){
		StringBuilder result = new StringBuilder();
		
		result.append("RangeType: ").append(getRangeType());
		result.append(", Indicator: ").append(getIndicator());
		result.append(", Separator: ").append(getSeparator());
		result.append(", IndicatorOccurrence: ").append(getIndicatorOccurrence());
		result.append(", NumberRangeOccurrence: ").append(getNumberRangeOccurrence());
		result.append(", Type: ").append(getType());
		result.append(", Code: ").append(getCode());
		result.append(", AddressLines: ").append(getAddressLines());
		result.append(", ThoroughfareNumberFrom: {").append(getThoroughfareNumberFrom()).append("}");
		result.append(", ThoroughfareNumberTo: {").append(getThoroughfareNumberTo()).append("}");
		
		return result.toString();
	}
}

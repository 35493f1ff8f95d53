/*
 * Holds one thoroughfare number as seven independent string fields, each null until its setter
 * stores a value. No field is parsed or derived from another, so the number text stays exactly as
 * given. toString lists the fields in declaration order, and that output is also what appears
 * inside the number lists printed by the thoroughfare and range element classes.
 */
package oracle.spatial.citygml.model.building.xal.impl;

import oracle.spatial.citygml.model.building.xal.ThoroughfareNumber;

public class ThoroughfareNumberImpl implements ThoroughfareNumber {

	private String numberType;
	private String type;
	private String indicator;
	private String indicatorOccurrence;
	private String numberOccurrence;
	private String code;
	private String thoroughfareNumberText;

	@Override
	public String getNumberType() {
		return numberType;
	}

	@Override
	public void setNumberType(String numberType) {
		this.numberType = numberType;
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
	public String getIndicator() {
		return this.indicator;
	}

	@Override
	public void setIndicator(String indicator) {
		this.indicator = indicator;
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
	public String getNumberOccurrence() {
		return numberOccurrence;
	}

	@Override
	public void setNumberOccurrence(String numberOccurrence) {
		this.numberOccurrence = numberOccurrence;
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
	public String getThoroughfareNumberText() {
		return this.thoroughfareNumberText;
	}

	@Override
	public void setThoroughfareNumberText(String thoroughfareNumberText) {
		this.thoroughfareNumberText = thoroughfareNumberText;
	}

	@Override
	public String toString(){
		StringBuilder result = new StringBuilder();
		
		result.append("NumberType: ").append(getNumberType());
		result.append(", Type: ").append(getType());
		result.append(", Indicator: ").append(getIndicator());
		result.append(", IndicatorOccurrence: ").append(getIndicatorOccurrence());
		result.append(", NumberOccurrence: ").append(getNumberOccurrence());
		result.append(", Code: ").append(getCode());
		result.append(", ThoroughfareNumberText: ").append(getThoroughfareNumberText());
		
		return result.toString();
	}
}

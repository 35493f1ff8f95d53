/*
 * Holds one end of a thoroughfare number range: a code plus lists of address lines, number
 * prefixes, numbers and number suffixes. Each list is kept as the reference passed to its setter
 * and reads back as null until set. The range class holds one of these as its from end and another
 * as its to end, and prints each through this toString.
 */
package oracle.spatial.citygml.model.building.xal.impl;

import java.util.List;

import oracle.spatial.citygml.model.building.xal.Address;
import oracle.spatial.citygml.model.building.xal.ThoroughfareNumber;
import oracle.spatial.citygml.model.building.xal.ThoroughfareNumberRangeElement;

public class ThoroughfareNumberRangeElementImpl implements ThoroughfareNumberRangeElement {
	
	private String code;
	private List<Address> addressLines;
	private List<String> thoroughfareNumberPrefix;
	private List<ThoroughfareNumber> thoroughfareNumber;
	private List<String> thoroughfareNumberSuffix;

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
	public List<String> getThoroughfareNumberPrefix() {
		return thoroughfareNumberPrefix;
	}

	@Override
	public void setThoroughfareNumberPrefix(List<String> thoroughfareNumberPrefix) {
		this.thoroughfareNumberPrefix = thoroughfareNumberPrefix;
	}

	@Override
	public List<ThoroughfareNumber> getThoroughfareNumber() {
		return thoroughfareNumber;
	}

	@Override
	public void setThoroughfareNumber(List<ThoroughfareNumber> thoroughfareNumber) {
		this.thoroughfareNumber = thoroughfareNumber;
	}

	@Override
	public List<String> getThoroughfareNumberSuffix() {
		return thoroughfareNumberSuffix;
	}

	@Override
	public void setThoroughfareNumberSuffix(List<String> thoroughfareNumberSuffix) {
		this.thoroughfareNumberSuffix = thoroughfareNumberSuffix;
	}

	@Override
	public String toString(){
		StringBuilder result = new StringBuilder();
		
		result.append("Code: ").append(getCode());
		result.append(", AddressLines: ").append(getAddressLines());
		result.append(", ThoroughfareNumberPrefix: ").append(getThoroughfareNumberPrefix());
		result.append(", ThoroughfareNumber: {").append(getThoroughfareNumber()).append("}");
		result.append(", ThoroughfareNumberSuffix: ").append(getThoroughfareNumberSuffix());
		
		return result.toString();
	}
}

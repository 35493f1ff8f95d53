/*
 * Declares accessors for one end of a number range, holding repeatable numbers with their prefixes
 * and suffixes as lists, plus a code string.
 */
package oracle.spatial.citygml.model.building.xal;

import java.util.List;

/**
 * One end (ThoroughfareNumberFrom or ThoroughfareNumberTo) of an xAL ThoroughfareNumberRange.
 */
public interface ThoroughfareNumberRangeElement {

	String getCode();
	void setCode(String code);

	List<Address> getAddressLines();
	void setAddressLines(List<Address> addressLines);

	List<String> getThoroughfareNumberPrefix();
	void setThoroughfareNumberPrefix(List<String> thoroughfareNumberPrefix);

	/**
	 * Holds full ThoroughfareNumber objects, unlike the prefix and suffix strings.
	 */
	List<ThoroughfareNumber> getThoroughfareNumber();
	void setThoroughfareNumber(List<ThoroughfareNumber> thoroughfareNumber);

	List<String> getThoroughfareNumberSuffix();
	void setThoroughfareNumberSuffix(List<String> thoroughfareNumberSuffix);
}

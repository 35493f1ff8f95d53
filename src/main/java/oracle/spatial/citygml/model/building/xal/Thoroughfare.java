/*
 * Describes the accessor pairs an xAL street object must offer: single-valued parts as strings or
 * nested objects, repeatable parts as lists, each with a getter and a setter of the same type.
 */
package oracle.spatial.citygml.model.building.xal;

import java.util.List;

/**
 * An xAL Thoroughfare (street) with its numbers, number ranges, name parts and the dependent
 * thoroughfare, locality, premise, firm and postal code it may hold.
 */
public interface Thoroughfare {

	String getType();
	void setType(String type);

	/**
	 * These plain-string dependent-thoroughfare attributes sit beside the nested object returned
	 * by getDependentThoroughfare; the interface doesn't link the two.
	 */
	String getDependentThoroughfares();
	void setDependentThoroughfares(String dependentThoroughfares);

	String getDependentThoroughfaresIndicator();
	void setDependentThoroughfaresIndicator(String dependentThoroughfaresIndicator);

	String getDependentThoroughfaresConnector();
	void setDependentThoroughfaresConnector(String dependentThoroughfaresConnector);

	String getDependentThoroughfaresType();
	void setDependentThoroughfaresType(String dependentThoroughfaresType);

	/**
	 * Address here is the xAL AddressLine type of this package, not the building Address.
	 */
	List<Address> getAddressLines();
	void setAddressLines(List<Address> addressLines);

	/**
	 * The getter name is singular, but it carries the whole list of numbers.
	 */
	List<ThoroughfareNumber> getThoroughfareNumber();
	void setThoroughfareNumber(List<ThoroughfareNumber> thoroughfareNumbers);

	List<ThoroughfareNumberRange> getThoroughfareNumberRange();
	void setThoroughfareNumberRange(List<ThoroughfareNumberRange> thoroughfareNumberRanges);

	List<String> getThoroughfareNumberPrefix();
	void setThoroughfareNumberPrefix(List<String> thoroughfareNumberPrefix);

	List<String> getThoroughfareNumberSuffix();
	void setThoroughfareNumberSuffix(List<String> thoroughfareNumberSuffix);

	String getThoroughfarePreDirection();
	void setThoroughfarePreDirection(String thoroughfarePreDirection);

	String getThoroughfareLeadingType();
	void setThoroughfareLeadingType(String thoroughfareLeadingType);

	List<String> getThoroughfareName();
	void setThoroughfareName(List<String> thoroughfareName);

	String getThoroughfareTrailingType();
	void setThoroughfareTrailingType(String thoroughfareTrailingType);

	String getThoroughfarePostDirection();
	void setThoroughfarePostDirection(String thoroughfarePostDirection);

	/**
	 * Returns another Thoroughfare, so streets can nest to any depth through this link.
	 */
	Thoroughfare getDependentThoroughfare();
	void setDependentThoroughfare(Thoroughfare dependentThoroughfare);

	/**
	 * Locality, premise, firm and postal code are interfaces with no members, so only a reference
	 * to each is held.
	 */
	DependentLocality getDependentLocality();
	void setDependentLocality(DependentLocality dependentLocality);

	Premise getPremise();
	void setPremise(Premise premise);

	Firm getFirm();
	void setFirm(Firm firm);

	PostalCode getPostalCode();
	void setPostalCode(PostalCode postalCode);
}

/*
 * Holds one thoroughfare of an address as a mutable bean. Every field starts as null and changes
 * only through its setter, which stores the given value or list reference as it is. Single values
 * are kept as strings, repeated parts as lists, and nested parts as interface references. This
 * lets a thoroughfare point to another thoroughfare, a dependent locality, a premise, a firm and a
 * postal code, each built and filled separately. toString walks all of these in a fixed order and
 * lets each nested object render itself.
 */
package oracle.spatial.citygml.model.building.xal.impl;

import java.util.List;

import oracle.spatial.citygml.model.building.xal.Address;
import oracle.spatial.citygml.model.building.xal.DependentLocality;
import oracle.spatial.citygml.model.building.xal.Firm;
import oracle.spatial.citygml.model.building.xal.PostalCode;
import oracle.spatial.citygml.model.building.xal.Premise;
import oracle.spatial.citygml.model.building.xal.Thoroughfare;
import oracle.spatial.citygml.model.building.xal.ThoroughfareNumber;
import oracle.spatial.citygml.model.building.xal.ThoroughfareNumberRange;

public class ThoroughfareImpl implements Thoroughfare {
	
	private String type;
	/**
	 * The four dependentThoroughfares strings are held apart from the dependentThoroughfare object
	 * further down, and setting one never touches the other.
	 */
	private String dependentThoroughfares;
	private String dependentThoroughfaresIndicator;
	private String dependentThoroughfaresConnector;
	private String dependentThoroughfaresType;
	/**
	 * Each list field keeps the very list passed to its setter, so later changes the caller makes
	 * to that list show up here and in toString. A list that was never set reads back as null
	 * rather than as an empty list.
	 */
	private List<Address> addressLines;
	private List<ThoroughfareNumber> thoroughfareNumbers;
	private List<ThoroughfareNumberRange> thoroughfareNumberRanges;
	private List<String> thoroughfareNumberPrefix;
	private List<String> thoroughfareNumberSuffix;
	private String thoroughfarePreDirection;
	private String thoroughfareLeadingType;
	private List<String> thoroughfareName;
	private String thoroughfareTrailingType;
	private String thoroughfarePostDirection;
	/**
	 * A nested object of this same interface, so chains of thoroughfares can be built; toString
	 * prints it by calling its own toString.
	 */
	private Thoroughfare dependentThoroughfare;
	private DependentLocality dependentLocality;
	private Premise premise;
	private Firm firm;
	private PostalCode postalCode;

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String getDependentThoroughfares() {
		return dependentThoroughfares;
	}

	@Override
	public void setDependentThoroughfares(String dependentThoroughfares) {
		this.dependentThoroughfares = dependentThoroughfares;
	}

	@Override
	public String getDependentThoroughfaresIndicator() {
		return dependentThoroughfaresIndicator;
	}

	@Override
	public void setDependentThoroughfaresIndicator(String dependentThoroughfaresIndicator) {
		this.dependentThoroughfaresIndicator = dependentThoroughfaresIndicator;
	}

	@Override
	public String getDependentThoroughfaresConnector() {
		return dependentThoroughfaresConnector;
	}

	@Override
	public void setDependentThoroughfaresConnector(String dependentThoroughfaresConnector) {
		this.dependentThoroughfaresConnector = dependentThoroughfaresConnector;
	}

	@Override
	public String getDependentThoroughfaresType() {
		return dependentThoroughfaresType;
	}

	@Override
	public void setDependentThoroughfaresType(String dependentThoroughfaresType) {
		this.dependentThoroughfaresType = dependentThoroughfaresType;
	}

	@Override
	public List<Address> getAddressLines() {
		return this.addressLines;
	}

	@Override
	public void setAddressLines(List<Address> addressLines) {
		this.addressLines = addressLines;
	}

	@Override
	public List<ThoroughfareNumber> getThoroughfareNumber() {
		return this.thoroughfareNumbers;
	}

	@Override
	public void setThoroughfareNumber(List<ThoroughfareNumber> thoroughfareNumbers) {
		this.thoroughfareNumbers = thoroughfareNumbers;
	}

	@Override
	public List<ThoroughfareNumberRange> getThoroughfareNumberRange() {
		return this.thoroughfareNumberRanges;
	}

	@Override
	public void setThoroughfareNumberRange(List<ThoroughfareNumberRange> thoroughfareNumberRanges) {
		this.thoroughfareNumberRanges = thoroughfareNumberRanges;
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
	public List<String> getThoroughfareNumberSuffix() {
		return thoroughfareNumberSuffix;
	}

	@Override
	public void setThoroughfareNumberSuffix(List<String> thoroughfareNumberSuffix) {
		this.thoroughfareNumberSuffix = thoroughfareNumberSuffix;
	}

	@Override
	public String getThoroughfarePreDirection() {
		return thoroughfarePreDirection;
	}

	@Override
	public void setThoroughfarePreDirection(String thoroughfarePreDirection) {
		this.thoroughfarePreDirection = thoroughfarePreDirection;
	}

	@Override
	public String getThoroughfareLeadingType() {
		return thoroughfareLeadingType;
	}

	@Override
	public void setThoroughfareLeadingType(String thoroughfareLeadingType) {
		this.thoroughfareLeadingType = thoroughfareLeadingType;
	}

	@Override
	public List<String> getThoroughfareName() {
		return thoroughfareName;
	}

	@Override
	public void setThoroughfareName(List<String> thoroughfareName) {
		this.thoroughfareName = thoroughfareName;
	}

	@Override
	public String getThoroughfareTrailingType() {
		return thoroughfareTrailingType;
	}

	@Override
	public void setThoroughfareTrailingType(String thoroughfareTrailingType) {
		this.thoroughfareTrailingType = thoroughfareTrailingType;
	}

	@Override
	public String getThoroughfarePostDirection() {
		return thoroughfarePostDirection;
	}

	@Override
	public void setThoroughfarePostDirection(String thoroughfarePostDirection) {
		this.thoroughfarePostDirection = thoroughfarePostDirection;
	}

	@Override
	public Thoroughfare getDependentThoroughfare() {
		return this.dependentThoroughfare;
	}

	@Override
	public void setDependentThoroughfare(Thoroughfare dependentThoroughfare) {
		this.dependentThoroughfare = dependentThoroughfare;
	}

	@Override
	public DependentLocality getDependentLocality() {
		return this.dependentLocality;
	}

	@Override
	public void setDependentLocality(DependentLocality dependentLocality) {
		this.dependentLocality = dependentLocality;
	}

	@Override
	public Premise getPremise() {
		return this.premise;
	}

	@Override
	public void setPremise(Premise premise) {
		this.premise = premise;
	}

	@Override
	public Firm getFirm() {
		return this.firm;
	}

	@Override
	public void setFirm(Firm firm) {
		this.firm = firm;
	}

	@Override
	public PostalCode getPostalCode() {
		return this.postalCode;
	}

	@Override
	public void setPostalCode(PostalCode postalCode) {
		this.postalCode = postalCode;
	}

	
	@Override
	public String toString(){
		// Builds a single-line summary of every field in declaration order. StringBuilder.append
		// writes a null field as the text null, so an untouched instance still produces every
		// label, starting Type: null, DependentThoroughfares: null.
		StringBuilder result = new StringBuilder();
		
		result.append("Type: ").append(getType());
		
		result.append(", DependentThoroughfares: ").append(getDependentThoroughfares());
		result.append(", DependentThoroughfaresIndicator: ").append(getDependentThoroughfaresIndicator());
		result.append(", DependentThoroughfaresConnector: ").append(getDependentThoroughfaresConnector());
		result.append(", DependentThoroughfaresType: ").append(getDependentThoroughfaresType());
		
		result.append(", AddressLines: ").append(getAddressLines());
		
		// The number list is wrapped in braces on top of its own brackets, so with one number set
		// this part reads ThoroughfareNumbers: {[NumberType: ...]}. The prefix and suffix lists
		// just below get no braces.
		result.append(", ThoroughfareNumbers: {").append(getThoroughfareNumber()).append("}");
		
		result.append(", ThoroughfareNumberRanges: {").append(getThoroughfareNumberRange()).append("}");
		result.append(", ThoroughfareNumberPrefix: ").append(getThoroughfareNumberPrefix());
		result.append(", ThoroughfareNumberSuffix: ").append(getThoroughfareNumberSuffix());
		result.append(", ThoroughfarePreDirection: ").append(getThoroughfarePreDirection());
		result.append(", ThoroughfareLeadingType: ").append(getThoroughfareLeadingType());
		result.append(", ThoroughfareNames: ").append(getThoroughfareName());
		result.append(", ThoroughfareTrailingType: ").append(getThoroughfareTrailingType());
		result.append(", ThoroughfarePostDirection: ").append(getThoroughfarePostDirection());
		// Each nested object from here on is rendered through its own toString inside braces. If
		// the dependent thoroughfare is also a ThoroughfareImpl, its whole summary appears nested
		// here, and an unset one shows as {null}.
		result.append(", DependentThoroughfare: {").append(getDependentThoroughfare()).append("}");
		
		result.append(", DependentLocality: {").append(getDependentLocality()).append("}");
		result.append(", Premise: {").append(getPremise()).append("}");
		result.append(", Firm: {").append(getFirm()).append("}");
		result.append(", PostalCode: {").append(getPostalCode()).append("}");
		
		return result.toString();
	}
}

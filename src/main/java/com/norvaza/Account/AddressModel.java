/*
 * Holds one member address record as plain mutable fields, each with a getter and a setter;
 * nothing is validated or derived. City, country and state are kept both as int ids and as name
 * strings, alongside creation and modification details. The fields are package-private, so classes
 * in com.norvaza.Account can also read or write them directly without the setters.
 */
package com.norvaza.Account;

public class AddressModel {
	/**
	 * Int fields default to 0 and strings to null until set, so an unset id cannot be told apart
	 * from id 0.
	 */
	int addressIdField;
	int memberIdField;
	String addressTypeField;
    String addressLine1Field;
    String addressLine2Field;
    /**
     * These int ids sit next to the separate name strings below; the setters do not keep the id
     * and name pairs in step.
     */
    int cityField;
    int countryField;
    int stateField;
    String countryNameField;
    String cityNameField;
    String stateNameField;
    /**
     * Pin and phone values are Strings, so leading zeros and any formatting are kept exactly as
     * given.
     */
    String pinField;
    String phoneNoField;
    String phoneExtField;
    String faxField;
    /**
     * A boolean field starts false, so an address is not the default until setDefaultField(true)
     * is called.
     */
    boolean isDefaultField;
    /**
     * createdBy is an int while modifiedBy is a String, and both timestamps are kept as raw
     * strings without parsing.
     */
    int createdByField;
    String createdOnField;
    String  modifiedByField;
    String   modifiedOnField;
    int tempField;
    String  addressLine3Field;
    String  workPhone2Field;
    String  workPhone3Field;
    
    
	public int getAddressIdField() {
		return addressIdField;
	}
	public void setAddressIdField(int addressIdField) {
		this.addressIdField = addressIdField;
	}
	public int getMemberIdField() {
		return memberIdField;
	}
	public void setMemberIdField(int memberIdField) {
		this.memberIdField = memberIdField;
	}
	public String getAddressTypeField() {
		return addressTypeField;
	}
	public void setAddressTypeField(String addressTypeField) {
		this.addressTypeField = addressTypeField;
	}
	public String getAddressLine1Field() {
		return addressLine1Field;
	}
	public void setAddressLine1Field(String addressLine1Field) {
		this.addressLine1Field = addressLine1Field;
	}
	public String getAddressLine2Field() {
		return addressLine2Field;
	}
	public void setAddressLine2Field(String addressLine2Field) {
		this.addressLine2Field = addressLine2Field;
	}
	public int getCityField() {
		return cityField;
	}
	public void setCityField(int cityField) {
		this.cityField = cityField;
	}
	public int getCountryField() {
		return countryField;
	}
	public void setCountryField(int countryField) {
		this.countryField = countryField;
	}
	public int getStateField() {
		return stateField;
	}
	public void setStateField(int stateField) {
		this.stateField = stateField;
	}
	public String getCountryNameField() {
		return countryNameField;
	}
	public void setCountryNameField(String countryNameField) {
		this.countryNameField = countryNameField;
	}
	public String getCityNameField() {
		return cityNameField;
	}
	public void setCityNameField(String cityNameField) {
		this.cityNameField = cityNameField;
	}
	public String getStateNameField() {
		return stateNameField;
	}
	public void setStateNameField(String stateNameField) {
		this.stateNameField = stateNameField;
	}
	public String getPinField() {
		return pinField;
	}
	public void setPinField(String pinField) {
		this.pinField = pinField;
	}
	public String getPhoneNoField() {
		return phoneNoField;
	}
	public void setPhoneNoField(String phoneNoField) {
		this.phoneNoField = phoneNoField;
	}
	public String getPhoneExtField() {
		return phoneExtField;
	}
	public void setPhoneExtField(String phoneExtField) {
		this.phoneExtField = phoneExtField;
	}
	public String getFaxField() {
		return faxField;
	}
	public void setFaxField(String faxField) {
		this.faxField = faxField;
	}
	/**
	 * The isDefaultField/setDefaultField pair follows the JavaBean boolean pattern, so bean-based
	 * mapping sees a property named defaultField.
	 */
	public boolean isDefaultField() {
		return isDefaultField;
	}
	public void setDefaultField(boolean isDefaultField) {
		this.isDefaultField = isDefaultField;
	}
	public int getCreatedByField() {
		return createdByField;
	}
	public void setCreatedByField(int createdByField) {
		this.createdByField = createdByField;
	}
	public String getCreatedOnField() {
		return createdOnField;
	}
	public void setCreatedOnField(String createdOnField) {
		this.createdOnField = createdOnField;
	}
	public String getModifiedByField() {
		return modifiedByField;
	}
	public void setModifiedByField(String modifiedByField) {
		this.modifiedByField = modifiedByField;
	}
	public String getModifiedOnField() {
		return modifiedOnField;
	}
	public void setModifiedOnField(String modifiedOnField) {
		this.modifiedOnField = modifiedOnField;
	}
	public int getTempField() {
		return tempField;
	}
	public void setTempField(int tempField) {
		this.tempField = tempField;
	}
	public String getAddressLine3Field() {
		return addressLine3Field;
	}
	public void setAddressLine3Field(String addressLine3Field) {
		this.addressLine3Field = addressLine3Field;
	}
	public String getWorkPhone2Field() {
		return workPhone2Field;
	}
	public void setWorkPhone2Field(String workPhone2Field) {
		this.workPhone2Field = workPhone2Field;
	}
	public String getWorkPhone3Field() {
		return workPhone3Field;
	}
	public void setWorkPhone3Field(String workPhone3Field) {
		this.workPhone3Field = workPhone3Field;
	}
	
    
    
}

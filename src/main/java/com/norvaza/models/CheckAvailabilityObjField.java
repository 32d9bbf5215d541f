/*
 * Holds the details of one trip result: trip id and name, times, seat type, from and to city
 * names, fares, tax, trip and bus type, service provider, group name and points. The fares and the
 * tax are kept as strings, while taxAmountField and pointsField are doubles, so any arithmetic on
 * the fares needs parsing by the caller. The fields are package-private and declared in several
 * places through the class, with their accessors beside them. It is Serializable with a fixed
 * serialVersionUID, which a static getter also returns.
 */
package com.norvaza.models;

import java.io.Serializable;

public class CheckAvailabilityObjField implements Serializable {
	private static final long serialVersionUID = -5578869133197512630L;
	int tripIDField;
	double pointsField;
	/**
	 * Being static, this is called on the class itself. It returns the same constant that Java
	 * serialization uses for version checks.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	String tripNameField;
	String arrivalTimeField;
	String tripTimeField;
	public String getTripTimeField() {
		return tripTimeField;
	}

	public void setTripTimeField(String tripTimeField) {
		this.tripTimeField = tripTimeField;
	}

	String seatTypeField;
	String fromCityNameField;
	String toCityNameField;
	/**
	 * seatFareField, taxField and adultFareField keep strings exactly as set. Nothing here checks
	 * them or converts them to numbers.
	 */
	String seatFareField;
	String taxField;
	String tripTypeField;
	String busTypeField;
	String serviceProviderNameField;
	String groupNameField;
	String adultFareField;

	public int getTripIDField() {
		return tripIDField;
	}

	public void setTripIDField(int tripIDField) {
		this.tripIDField = tripIDField;
	}

	public String getTripNameField() {
		return tripNameField;
	}

	public void setTripNameField(String tripNameField) {
		this.tripNameField = tripNameField;
	}

	public String getArrivalTimeField() {
		return arrivalTimeField;
	}

	public void setArrivalTimeField(String arrivalTimeField) {
		this.arrivalTimeField = arrivalTimeField;
	}

	public String getSeatTypeField() {
		return seatTypeField;
	}

	public void setSeatTypeField(String seatTypeField) {
		this.seatTypeField = seatTypeField;
	}

	public String getFromCityNameField() {
		return fromCityNameField;
	}

	public void setFromCityNameField(String fromCityNameField) {
		this.fromCityNameField = fromCityNameField;
	}

	public String getToCityNameField() {
		return toCityNameField;
	}

	public void setToCityNameField(String toCityNameField) {
		this.toCityNameField = toCityNameField;
	}

	public String getSeatFareField() {
		return seatFareField;
	}

	public void setSeatFareField(String seatFareField) {
		this.seatFareField = seatFareField;
	}

	public String getTaxField() {
		return taxField;
	}

	public void setTaxField(String taxField) {
		this.taxField = taxField;
	}

	public String getTripTypeField() {
		return tripTypeField;
	}

	public void setTripTypeField(String tripTypeField) {
		this.tripTypeField = tripTypeField;
	}

	public String getBusTypeField() {
		return busTypeField;
	}

	public void setBusTypeField(String busTypeField) {
		this.busTypeField = busTypeField;
	}

	public String getServiceProviderNameField() {
		return serviceProviderNameField;
	}

	public void setServiceProviderNameField(String serviceProviderNameField) {
		this.serviceProviderNameField = serviceProviderNameField;
	}

	public String getGroupNameField() {
		return groupNameField;
	}

	public void setGroupNameField(String groupNameField) {
		this.groupNameField = groupNameField;
	}

	public String getAdultFareField() {
		return adultFareField;
	}

	public void setAdultFareField(String adultFareField) {
		this.adultFareField = adultFareField;
	}

	/**
	 * Declared after the string fields, this double holds a numeric tax amount beside the string
	 * taxField. The two are set independently and are not kept in step here.
	 */
	double taxAmountField;
	String taxTypeField;

	public double getTaxAmountField() {
		return taxAmountField;
	}

	public void setTaxAmountField(double taxAmountField) {
		this.taxAmountField = taxAmountField;
	}

	public String getTaxTypeField() {
		return taxTypeField;
	}

	public void setTaxTypeField(String taxTypeField) {
		this.taxTypeField = taxTypeField;
	}

	public double getPointsField() {
		return pointsField;
	}

	public void setPointsField(double pointsField) {
		this.pointsField = pointsField;
	}

}

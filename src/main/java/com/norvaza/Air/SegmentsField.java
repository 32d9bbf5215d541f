/*
 * Holds one flight segment as strings: airports, departure and arrival date-times, airline, flight
 * number, operating airline, stops, equipment and duration, plus a list of StopDetails for its
 * stops. Values pass through plain getters and setters. Only getFormatedDepatureTime derives
 * anything, turning the departure date-time into a number that orders by time of day.
 */
package com.norvaza.Air;

import java.io.Serializable;
import java.util.List;

/**
 * SegmentsField
 * <p/>
 * A data structure to hold data for a segment of a flight.
 */
public class SegmentsField implements Serializable {

	/**
	 * Fixed, so a serialized segment still reads back after compatible changes to the class.
	 */
	private static final long serialVersionUID = -915864040948223168L;

	private String indexField;
	private String departureairportField;
	private String arrivalairportField;
	private String departuredatetimeField;
	private String arrivaldatetimeField;
	/**
	 * RoundTripSearchList.filterFlight reads this from each flight's first segment to build its
	 * airline choices.
	 */
	private String airlineField;
	private String flightnumberField;
	private String operatingairlineField;
	private String stopsField;
	private String equipmentField;
	private String durationField;

	/**
	 * Serializing a segment also serializes this list, so its List implementation and every
	 * StopDetails in it must be serializable.
	 */
	private List<StopDetails> stopsdetailsField;

	public String getIndexField() {
		return indexField;
	}

	public void setIndexField(String indexField) {
		this.indexField = indexField;
	}

	public String getDepartureairportField() {
		return departureairportField;
	}

	public void setDepartureairportField(String departureairportField) {
		this.departureairportField = departureairportField;
	}

	public String getArrivalairportField() {
		return arrivalairportField;
	}

	public void setArrivalairportField(String arrivalairportField) {
		this.arrivalairportField = arrivalairportField;
	}

	public String getDeparturedatetimeField() {
		return departuredatetimeField;
	}

	public void setDeparturedatetimeField(String departuredatetimeField) {
		this.departuredatetimeField = departuredatetimeField;
	}

	public String getArrivaldatetimeField() {
		return arrivaldatetimeField;
	}

	public void setArrivaldatetimeField(String arrivaldatetimeField) {
		this.arrivaldatetimeField = arrivaldatetimeField;
	}

	public String getAirlineField() {
		return airlineField;
	}

	public void setAirlineField(String airlineField) {
		this.airlineField = airlineField;
	}

	public String getFlightnumberField() {
		return flightnumberField;
	}

	public void setFlightnumberField(String flightnumberField) {
		this.flightnumberField = flightnumberField;
	}

	public String getOperatingairlineField() {
		return operatingairlineField;
	}

	public void setOperatingairlineField(String operatingairlineField) {
		this.operatingairlineField = operatingairlineField;
	}

	public String getStopsField() {
		return stopsField;
	}

	public void setStopsField(String stopsField) {
		this.stopsField = stopsField;
	}

	public String getEquipmentField() {
		return equipmentField;
	}

	public void setEquipmentField(String equipmentField) {
		this.equipmentField = equipmentField;
	}

	public String getDurationField() {
		return durationField;
	}

	public void setDurationField(String durationField) {
		this.durationField = durationField;
	}

	public List<StopDetails> getStopsdetailsField() {
		return stopsdetailsField;
	}

	public void setStopsdetailsField(List<StopDetails> stopsdetailsField) {
		this.stopsdetailsField = stopsdetailsField;
	}

    // departure time as HHmm, e.g. "...T14:35..." -> 1435
    public Float getFormatedDepatureTime(){
        // Reads the hour from characters 11–12 and the minutes from 14–15, so "09:05" there gives
        // 905.0: the leading zero drops and values still compare in clock order. A null, shorter
        // or non-numeric value throws instead.
        Float time = Float.parseFloat(departuredatetimeField.substring(11,13) +departuredatetimeField.substring(14,16));
        return time;
    }

	 public static long getSerialversionuid() {
		 return serialVersionUID;
	 }

}

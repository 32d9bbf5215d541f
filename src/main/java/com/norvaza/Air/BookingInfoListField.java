/*
 * Serializable value holder for one booking entry, made of string, int and boolean fields with
 * plain getters and setters and no logic or checks. Index values are kept as strings, and cabin
 * type and booking status as integer codes whose meanings are not defined in this class.
 */
package com.norvaza.Air;

import java.io.Serializable;

public class BookingInfoListField implements Serializable{
	
	/**
	 * Index values identifying this entry and the segment and pricing record it belongs to, stored
	 * as strings.
	 */
	String indexField;
	String segmentindexField;
	String pricinginfoindexField;
	
	String bookingclassField;
	/**
	 * Integer code for the cabin type; the set of valid codes is not defined in this class.
	 */
	int cabintypeField;
	String tickettypeField;
	int bookingstatusField;
	
	/**
	 * Kept beside bookingstatusField; since an int field defaults to 0, this flag is the only way
	 * in this class to tell an unset status from a status whose code is 0.
	 */
	boolean bookingstatusFieldSpecified;
	/**
	 * Airline record locator and ticket number remain null until their setters are called.
	 */
	String airlinepnrField;

	String ticketnumberField;
	public String getIndexField() {
		return indexField;
	}
	
	public void setIndexField(String indexField) {
		this.indexField = indexField;
	}
	public String getSegmentindexField() {
		return segmentindexField;
	}
	public void setSegmentindexField(String segmentindexField) {
		this.segmentindexField = segmentindexField;
	}
	public String getPricinginfoindexField() {
		return pricinginfoindexField;
	}
	public void setPricinginfoindexField(String pricinginfoindexField) {
		this.pricinginfoindexField = pricinginfoindexField;
	}
	public String getBookingclassField() {
		return bookingclassField;
	}
	public void setBookingclassField(String bookingclassField) {
		this.bookingclassField = bookingclassField;
	}
	public int getCabintypeField() {
		return cabintypeField;
	}
	public void setCabintypeField(int cabintypeField) {
		this.cabintypeField = cabintypeField;
	}
	public String getTickettypeField() {
		return tickettypeField;
	}
	public void setTickettypeField(String tickettypeField) {
		this.tickettypeField = tickettypeField;
	}
	public int getBookingstatusField() {
		return bookingstatusField;
	}
	public void setBookingstatusField(int bookingstatusField) {
		this.bookingstatusField = bookingstatusField;
	}
	public boolean isBookingstatusFieldSpecified() {
		return bookingstatusFieldSpecified;
	}
	public void setBookingstatusFieldSpecified(boolean bookingstatusFieldSpecified) {
		this.bookingstatusFieldSpecified = bookingstatusFieldSpecified;
	}
	public String getAirlinepnrField() {
		return airlinepnrField;
	}
	public void setAirlinepnrField(String airlinepnrField) {
		this.airlinepnrField = airlinepnrField;
	}
	public String getTicketnumberField() {
		return ticketnumberField;
	}
	public void setTicketnumberField(String ticketnumberField) {
		this.ticketnumberField = ticketnumberField;
	}

	

}

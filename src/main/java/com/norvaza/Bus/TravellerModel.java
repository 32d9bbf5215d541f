package com.norvaza.Bus;

/**
 * One bus passenger row: the seat and the name typed for it.
 */
public class TravellerModel {

	private String firstname;
	private String lastname;
	private String seatNumber;

	public TravellerModel(String firstname, String lastname, String seatNumber) {
		this.firstname = firstname;
		this.lastname = lastname;
		this.seatNumber = seatNumber;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getSeatNumber() {
		return seatNumber;
	}
}

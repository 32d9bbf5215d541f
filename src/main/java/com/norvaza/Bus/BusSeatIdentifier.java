package com.norvaza.Bus;

/**
 * Tag of a bus seat check box (its seat number), and the current selection: all chosen seat
 * numbers as one text and as an array.
 */
public class BusSeatIdentifier {

	private String seatNumber;
	private String[] seatArray;

	public String getSeatNumber() {
		return seatNumber;
	}

	public void setSeatNumber(String seatNumber) {
		this.seatNumber = seatNumber;
	}

	public String[] getSeatArray() {
		return seatArray;
	}

	public void setSeatArray(String[] seatArray) {
		this.seatArray = seatArray;
	}
}

package com.norvaza.Air;

/**
 * One passenger of a booking that can be cancelled, as listed by CancelPassengerAdapter.
 */
public class CancelPassengerInfo {

	private String PassengerName;

	public String getPassengerName() {
		return PassengerName;
	}
}

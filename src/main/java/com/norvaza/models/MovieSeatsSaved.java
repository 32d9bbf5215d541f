package com.norvaza.models;

public class MovieSeatsSaved {
	/**
	 * Amount and points are floats with about seven significant digits, so large totals lose
	 * precision; 16777217 is stored as 16777216.
	 */
	private float totalAmount;
	private String seatDesc;
	private float totalPoints;
	/**
	 * @return the totalPoints
	 */
	public float getTotalPoints() {
		return totalPoints;
	}
	/**
	 * @param totalPoints the totalPoints to set
	 */
	public void setTotalPoints(float totalPoints) {
		this.totalPoints = totalPoints;
	}
	/**
	 * @return the seatDesc
	 */
	public String getSeatDesc() {
		return seatDesc;
	}
	/**
	 * @param seatDesc the seatDesc to set
	 */
	public void setSeatDesc(String seatDesc) {
		this.seatDesc = seatDesc;
	}
	/**
	 * @return the totalAmount
	 */
	public float getTotalAmount() {
		return totalAmount;
	}
	/**
	 * @param totalAmount the totalAmount to set
	 */
	public void setTotalAmount(float totalAmount) {
		this.totalAmount = totalAmount;
	}

}

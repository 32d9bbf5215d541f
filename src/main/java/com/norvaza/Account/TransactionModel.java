/*
 * Holds a redeemed item, its date as text and the amount, with no booking id. The constructor sets
 * all three fields, and the setters overwrite them without checks.
 */
package com.norvaza.Account;

public class TransactionModel {

	String RedeemedItem;
	String RedeemedDate;
	double RedeemedAmount;
	/**
	 * There is no no-argument constructor, so every instance starts with all three values
	 * supplied.
	 */
	public TransactionModel(String redeemedItem, String redeemedDate,
			double redeemedAmount) {
		super();
		RedeemedItem = redeemedItem;
		RedeemedDate = redeemedDate;
		RedeemedAmount = redeemedAmount;
	}
	public String getRedeemedItem() {
		return RedeemedItem;
	}
	public void setRedeemedItem(String redeemedItem) {
		RedeemedItem = redeemedItem;
	}
	public String getRedeemedDate() {
		return RedeemedDate;
	}
	public void setRedeemedDate(String redeemedDate) {
		RedeemedDate = redeemedDate;
	}
	public double getRedeemedAmount() {
		return RedeemedAmount;
	}
	public void setRedeemedAmount(double redeemedAmount) {
		RedeemedAmount = redeemedAmount;
	}
}

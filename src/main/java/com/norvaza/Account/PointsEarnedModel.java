/*
 * A data holder for one earned-points entry tied to an order: the transaction date, base, bonus
 * and promotion points, a type, details, a status text and a redemption value. There are only
 * getters and setters, with no validation, and nothing here adds up a total. Any sum of the three
 * point kinds, for example 100 base + 20 bonus + 5 promotion = 125, is left to the caller.
 */
package com.norvaza.Account;

public class PointsEarnedModel {

	int orderIDField;
	/**
	 * Stored as a string, so it is never parsed or checked as a date here.
	 */
	String transactionDateField;
	int basePointsField;
	int bonusPointsField;
	int promotionPointsField;
	String typeField;
	String detailsField;
	String statusField;
	/**
	 * An int like the point counts; its meaning comes only from whoever sets it.
	 */
	int redemptionField;
	
	
	public String getTransactionDateField() {
		return transactionDateField;
	}
	public void setTransactionDateField(String transactionDateField) {
		this.transactionDateField = transactionDateField;
	}
	public int getBasePointsField() {
		return basePointsField;
	}
	public int getBonusPointsField() {
		return bonusPointsField;
	}
	public int getPromotionPointsField() {
		return promotionPointsField;
	}
	public String getTypeField() {
		return typeField;
	}
	public void setTypeField(String typeField) {
		this.typeField = typeField;
	}
	public String getDetailsField() {
		return detailsField;
	}
	public void setDetailsField(String detailsField) {
		this.detailsField = detailsField;
	}
	public String getStatusField() {
		return statusField;
	}
	public void setStatusField(String statusField) {
		this.statusField = statusField;
	}
	public int getRedemptionField() {
		return redemptionField;
	}
	public void setRedemptionField(int redemptionField) {
		this.redemptionField = redemptionField;
	}
	public int getOrderIDField() {
		return orderIDField;
	}
	public void setOrderIDField(int orderIDField) {
		this.orderIDField = orderIDField;
	}
	public void setBasePointsField(int basePointsField) {
		this.basePointsField = basePointsField;
	}
	public void setBonusPointsField(int bonusPointsField) {
		this.bonusPointsField = bonusPointsField;
	}
	public void setPromotionPointsField(int promotionPointsField) {
		this.promotionPointsField = promotionPointsField;
	}
	
	
}

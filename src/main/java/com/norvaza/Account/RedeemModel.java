/*
 * Holds one points record as plain mutable values: several int counts (promotion, bonus, base,
 * redemption), an int order id and four text fields for type, details, transaction date and
 * status. Each field is read and written only through a matching getter and setter, and none of
 * them checks its input.
 */
package com.norvaza.Account;

public class RedeemModel{
	/**
	 * Package-private, so other classes in this package can read and write these directly without
	 * the setters; until set, each reads as 0.
	 */
	int promotionPointsField, bonusPointsField, basePointsField, orderIDField;
	
	public int getBasePointsField() {
		return basePointsField;
	}
	public void setBasePointsField(int basePointsField) {
		this.basePointsField = basePointsField;
	}
	public int getBonusPointsField() {
		return bonusPointsField;
	}
	public void setBonusPointsField(int bonusPointsField) {
		this.bonusPointsField = bonusPointsField;
	}
	public int getPromotionPointsField() {
		return promotionPointsField;
	}
	public void setPromotionPointsField(int promotionPointsField) {
		this.promotionPointsField = promotionPointsField;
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
	public String getTransactionDateField() {
		return transactionDateField;
	}
	public void setTransactionDateField(String transactionDateField) {
		this.transactionDateField = transactionDateField;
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
	/**
	 * Declared after the accessors, which Java allows; these start as null, so on a new instance
	 * the string getters return null until their setters run.
	 */
	String typeField, detailsField, transactionDateField, statusField;
	int redemptionField;

}

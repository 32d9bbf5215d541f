/*
 * Holds one serializable account record, covering points, transaction, booking and payment fields.
 * Every field has a plain getter and setter and no other logic. Dates and times are kept as
 * unparsed strings. Unset numbers read as 0, unset strings as null and IsReturn as false.
 */
package com.norvaza.Account;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it, and data serialized before the change can no longer be read.
 */
public class CommonAccountObject implements Serializable {
	String Name;
	double Points;
	String TransactionDate;
	String Description;
	String Type;
	String DateCreated;
	double TotalAmount;

	String Details;
	String LapseDate;

	/**
	 * Ids are plain ints, so 0 is what an unset booking or member id reads as.
	 */
	int BookingInfoId;

	String BookingType;
	String SuperPNR;
	int MemberId;
	/**
	 * Money and point values are doubles.
	 */
	double Amount;
	double BasePoints;
	String DeptCheckDate;
	String DeptTime;
	boolean IsReturn;
	String BookStatus;
	String PaymentMode;
	String CustomOrderId;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public double getAmount() {
		return Amount;
	}

	public void setAmount(double amount) {
		Amount = amount;
	}

	public int getBookingInfoId() {
		return BookingInfoId;
	}

	public void setBookingInfoId(int bookingInfoId) {
		BookingInfoId = bookingInfoId;
	}

	public String getBookingType() {
		return BookingType;
	}

	public void setBookingType(String bookingType) {
		BookingType = bookingType;
	}

	public String getSuperPNR() {
		return SuperPNR;
	}

	public void setSuperPNR(String superPNR) {
		SuperPNR = superPNR;
	}

	public int getMemberId() {
		return MemberId;
	}

	public void setMemberId(int memberId) {
		MemberId = memberId;
	}

	public double getTotalAmount() {
		return TotalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		TotalAmount = totalAmount;
	}

	public String getDateCreated() {
		return DateCreated;
	}

	public void setDateCreated(String dateCreated) {
		DateCreated = dateCreated;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getDeptCheckDate() {
		return DeptCheckDate;
	}

	public void setDeptCheckDate(String deptCheckDate) {
		DeptCheckDate = deptCheckDate;
	}

	public String getDeptTime() {
		return DeptTime;
	}

	public void setDeptTime(String deptTime) {
		DeptTime = deptTime;
	}

	/**
	 * The boolean getter adds the is prefix to a field that already starts with Is, giving
	 * isIsReturn.
	 */
	public boolean isIsReturn() {
		return IsReturn;
	}

	public void setIsReturn(boolean isReturn) {
		IsReturn = isReturn;
	}

	public String getBookStatus() {
		return BookStatus;
	}

	public void setBookStatus(String bookStatus) {
		BookStatus = bookStatus;
	}

	public String getPaymentMode() {
		return PaymentMode;
	}

	public void setPaymentMode(String paymentMode) {
		PaymentMode = paymentMode;
	}

	public String getCustomOrderId() {
		return CustomOrderId;
	}

	public void setCustomOrderId(String customOrderId) {
		CustomOrderId = customOrderId;
	}

	public String getTransactionDate() {
		return TransactionDate;
	}

	public void setTransactionDate(String transactionDate) {
		TransactionDate = transactionDate;
	}

	public double getBasePoints() {
		return BasePoints;
	}

	public void setBasePoints(double basePoints) {
		BasePoints = basePoints;
	}

	public String getDetails() {
		return Details;
	}

	public void setDetails(String details) {
		Details = details;
	}

	public double getPoints() {
		return Points;
	}

	public void setPoints(double points) {
		Points = points;
	}

	public String getLapseDate() {
		return LapseDate;
	}

	public void setLapseDate(String lapseDate) {
		LapseDate = lapseDate;
	}

}

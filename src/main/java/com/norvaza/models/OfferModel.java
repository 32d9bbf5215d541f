/*
 * Describes one offer with its corporate id, offer id and type as longs, a description, terms
 * text, start and end dates, a promotion value string and a numeric value. All fields are private
 * and are set through the setters after the implicit no-argument constructor.
 */
package com.norvaza.models;

import java.io.Serializable;

public class OfferModel implements Serializable {

	private long CorporateId;
	private String Description;
	/**
	 * The start and end dates are stored as plain strings. Nothing here parses or compares them,
	 * so checking whether an offer is current is up to the caller.
	 */
	private String OfferEndDate;
	private long OfferId;
	private String OfferStartDate;
	private String OfferTNC;
	private long OfferType;
	private String PromotionValue;
	private double Value;
	public long getCorporateId() {
		return CorporateId;
	}
	public void setCorporateId(long corporateId) {
		CorporateId = corporateId;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getOfferEndDate() {
		return OfferEndDate;
	}
	public void setOfferEndDate(String offerEndDate) {
		OfferEndDate = offerEndDate;
	}
	public long getOfferId() {
		return OfferId;
	}
	public void setOfferId(long offerId) {
		OfferId = offerId;
	}
	public String getOfferStartDate() {
		return OfferStartDate;
	}
	public void setOfferStartDate(String offerStartDate) {
		OfferStartDate = offerStartDate;
	}
	public String getOfferTNC() {
		return OfferTNC;
	}
	public void setOfferTNC(String offerTNC) {
		OfferTNC = offerTNC;
	}
	public long getOfferType() {
		return OfferType;
	}
	public void setOfferType(long offerType) {
		OfferType = offerType;
	}
	public String getPromotionValue() {
		return PromotionValue;
	}
	public void setPromotionValue(String promotionValue) {
		PromotionValue = promotionValue;
	}
	public double getValue() {
		return Value;
	}
	public void setValue(double value) {
		Value = value;
	}
	

	

}

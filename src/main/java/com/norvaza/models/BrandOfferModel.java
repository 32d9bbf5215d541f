/*
 * Pairs a list of OfferModel entries with one BrandModel. The offers come through the constructor
 * and the brand is set afterwards.
 */
package com.norvaza.models;

import java.io.Serializable;
import java.util.List;

public class BrandOfferModel implements Serializable{
	
	private List<OfferModel> Offers;
	private BrandModel Brand;
	
	/**
	 * @param offers
	 */
	public BrandOfferModel(List<OfferModel> offers) {
		Offers = offers;
	}
	/**
	 * Returns null until setBrand has been called, because the constructor only sets the offers.
	 */
	public BrandModel getBrand() {
		return Brand;
	}
	public void setBrand(BrandModel brand) {
		Brand = brand;
	}
	public List<OfferModel> getOffers() {
		return Offers;
	}
	public void setOffers(List<OfferModel> offers) {
		Offers = offers;
	}
	

}

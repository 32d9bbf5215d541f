/*
 * Holds the five text fields of one offer. The constructor sets them, and read-only getters return
 * them.
 */
package com.norvaza.Partner;

public class OfferDetails {
String offerDesc;
String OfferTnC,OfferValidity, offerId,offerPoint;

public OfferDetails(String offerDesc, String OfferTnC,String OfferValidity, String offerId,String offerPoint) {
		
	this.offerDesc = offerDesc;
	this.OfferTnC=OfferTnC;
	this.OfferValidity=OfferValidity;
	this.offerId = offerId;
	this.offerPoint=offerPoint;
}public String getOfferPoint() {
	return offerPoint;
}

public String getOfferDesc(){
	return offerDesc;
}
public String getOfferId(){
	return offerId;
}
public String getOfferTnC() {
	return OfferTnC;
}
public String getOfferValidity() {
	return OfferValidity;
}
}

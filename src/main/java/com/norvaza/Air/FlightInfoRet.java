/*
 * Has the same shape as FlightInfo, except that flights holds FlightsField entries, each wrapping
 * its own list of SegmentsField, so segments sit one level deeper here. Accessors store and return
 * the given references unchanged, and setBookingInfo and setPricingInfo assign to the capitalised
 * fields without this.
 */
package com.norvaza.Air;

import java.io.Serializable;
import java.util.List;

public class FlightInfoRet implements Serializable{
    List<BookingInfoListField> BookingInfo;
    List<PricingInfoListField> PricingInfo;
    PricingsummaryField pricingSummary;
    List<FlightsField> flights;

    public List<BookingInfoListField> getBookingInfo() {
        return BookingInfo;
    }

    public void setBookingInfo(List<BookingInfoListField> bookingInfo) {
        BookingInfo = bookingInfo;
    }

    public List<PricingInfoListField> getPricingInfo() {
        return PricingInfo;
    }

    public void setPricingInfo(List<PricingInfoListField> pricingInfo) {
        PricingInfo = pricingInfo;
    }

    public PricingsummaryField getPricingSummary() {
        return pricingSummary;
    }

    public void setPricingSummary(PricingsummaryField pricingSummary) {
        this.pricingSummary = pricingSummary;
    }

    public List<FlightsField> getFlights() {
        return flights;
    }

    public void setFlights(List<FlightsField> flights) {
        this.flights = flights;
    }
}

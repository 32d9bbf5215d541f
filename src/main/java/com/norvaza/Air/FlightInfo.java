/*
 * Holds one priced search result: a booking info list, a pricing info list, a pricing summary, and
 * the flight segments as SegmentsField. OneWayAdapter reads the first segment for airline, flight
 * number and departure, the last segment for arrival, and the summary for fare and points.
 */
package com.norvaza.Air;

import java.io.Serializable;
import java.util.List;

public class FlightInfo implements Serializable{
    List<BookingInfoListField> BookingInfo;
    List<PricingInfoListField> PricingInfo;
    PricingsummaryField pricingSummary;
    List<SegmentsField> flights;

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

    public List<SegmentsField> getFlights() {
        return flights;
    }

    public void setFlights(List<SegmentsField> flights) {
        this.flights = flights;
    }
}

/*
 * Serializable data object of the save reply, filled from the server response through the
 * TypeToken in the summary screen. Gson binds by field name by default, so the reply's keys must
 * match these capitalised names. The summary screen reads only BookingId from it.
 */
package com.norvaza.jetprivilege;

import java.io.Serializable;

public class SaveJPMileDetailsModel implements Serializable{
    private long BookingId;
    private long MileId;
    private String ReceiptHTML;
    private boolean IsJPMileBookingUpdated;


    public long getBookingId() {
        return BookingId;
    }

    public void setBookingId(long bookingId) {
        BookingId = bookingId;
    }

    public long getMileId() {
        return MileId;
    }

    public void setMileId(long mileId) {
        MileId = mileId;
    }

    public String getReceiptHTML() {
        return ReceiptHTML;
    }

    public void setReceiptHTML(String receiptHTML) {
        ReceiptHTML = receiptHTML;
    }

    public boolean isJPMileBookingUpdated() {
        return IsJPMileBookingUpdated;
    }

    public void setIsJPMileBookingUpdated(boolean isJPMileBookingUpdated) {
        IsJPMileBookingUpdated = isJPMileBookingUpdated;
    }
}

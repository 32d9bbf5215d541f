/*
 * Holds one redeemed history entry: the item, its date as text, the amount and the booking id it
 * belongs to. The constructor sets all four fields, and each field has a getter and a setter that
 * apply no checks to the values.
 */
package com.norvaza.Account;

public class TransactionHistoryInfo {
    String RedeemedItem;
    String RedeemedDate;
    double RedeemedAmount;
    int    BookingInfoId;

    /**
     * The parameters map onto the fields one to one, in order.
     */
    public TransactionHistoryInfo(String redeemedItem, String redeemedDate,double redeemedAmount,int bookingInfoId) {

        RedeemedItem = redeemedItem;
        RedeemedDate = redeemedDate;
        RedeemedAmount = redeemedAmount;
        BookingInfoId= bookingInfoId;
    }

    public int getBookingInfoId() {
        return BookingInfoId;
    }

    public void setBookingInfoId(int bookingInfoId) {
        BookingInfoId = bookingInfoId;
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

/*
 * Serializable carrier for one JPMiles request, filled by the home screen and passed to the
 * summary screen in a Bundle under "JPMilesDetails"; every value is held as text, and reqPoints
 * holds the computed points as a decimal string.
 */
package com.norvaza.jetprivilege;

import java.io.Serializable;

public class JPMileDetailsModel implements Serializable {
    private String membershipNumber, jpMiles, reqPoints;

    public String getMembershipNumber() {
        return membershipNumber;
    }

    public void setMembershipNumber(String membershipNumber) {
        this.membershipNumber = membershipNumber;
    }

    public String getJpMiles() {
        return jpMiles;
    }

    public void setJpMiles(String jpMiles) {
        this.jpMiles = jpMiles;
    }

    public String getReqPoints() {
        return reqPoints;
    }

    public void setReqPoints(String reqPoints) {
        this.reqPoints = reqPoints;
    }
}

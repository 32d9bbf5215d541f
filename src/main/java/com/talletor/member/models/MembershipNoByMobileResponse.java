package com.talletor.member.models;

import com.google.gson.annotations.SerializedName;

/**
 * Data of the Register/CustomerByMobile reply: the membership the mobile number belongs to, found
 * by the customer id the request asked for; the server has sent the member an OTP.
 */
public class MembershipNoByMobileResponse {
    @SerializedName("MembershipNo")
    private String membershipNo;
    @SerializedName("CustomerId")
    private String customerId;

    public String getMembershipNo() {
        return membershipNo;
    }

    public String getCustomerId() {
        return customerId;
    }
}

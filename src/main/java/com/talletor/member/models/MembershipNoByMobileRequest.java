package com.talletor.member.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talletor.networking.request.Request;

/**
 * Body of Register/CustomerByMobile (MembershipOtpRequest): who asks (RequestSource), the module
 * that sends the member the message (CommunicationModuleId), how the customer is identified, and
 * the mobile number, encrypted (Aes256Algorithm).
 */
public class MembershipNoByMobileRequest extends Request<MembershipNoByMobileResponse> {
    @Expose
    @SerializedName("RequestSource")
    private String requestSource;
    @Expose
    @SerializedName("CommunicationModuleId")
    private String communicationModuleId;
    @Expose
    @SerializedName("CustomerIdentificationMethod")
    private String customerIdentificationMethod;
    @Expose
    @SerializedName("Mobile")
    private String mobile;

    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }

    public void setCommunicationModuleId(String communicationModuleId) {
        this.communicationModuleId = communicationModuleId;
    }

    public void setCustomerIdentificationMethod(String customerIdentificationMethod) {
        this.customerIdentificationMethod = customerIdentificationMethod;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

/*
 * Wraps a reply that carries a code, a message, integer authorisation and success flags, and a
 * list of offers, using plain accessors with no validation.
 */
package com.norvaza.models;

import java.util.List;

public class ResponseCorporateOffers {
    private int isAuthorised;

    public int getIsAuthorised() {
        return isAuthorised;
    }

    public void setIsAuthorised(int isAuthorised) {
        this.isAuthorised = isAuthorised;
    }

    private int Code;
    private String Message;
    private int Succeeded;

    /**
     * Data is null until set, and the getter hands back the same list object, so callers should
     * check for null and should know that edits change this reply.
     */
    private List<OfferModel> Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getSucceeded() {
        return Succeeded;
    }

    public void setSucceeded(int succeeded) {
        Succeeded = succeeded;
    }

    public List<OfferModel> getData() {
        return Data;
    }

    public void setData(List<OfferModel> data) {
        Data = data;
    }

}

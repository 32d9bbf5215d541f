/*
 * Wraps a server reply: a numeric code, a message, integer authorisation and success flags, one
 * categories payload and an image base URL string. All of them are stored as set, with no checks.
 * This class does not implement Serializable.
 */
package com.norvaza.models;

public class ResponseCorporateCategoriesModel {
    /**
     * isAuthorised and Succeeded are ints rather than booleans, so callers must compare them
     * against specific values. Either one reads 0 if it is never set.
     */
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
    private CorporateCategoriesModel Data;
    private String CorporateCategoryImageBaseUrl;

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

    public CorporateCategoriesModel getData() {
        return Data;
    }

    public void setData(CorporateCategoriesModel data) {
        Data = data;
    }

    public String getCorporateCategoryImageBaseUrl() {
        return CorporateCategoryImageBaseUrl;
    }

    public void setCorporateCategoryImageBaseUrl(String corporateCategoryImageBaseUrl) {
        CorporateCategoryImageBaseUrl = corporateCategoryImageBaseUrl;
    }
}

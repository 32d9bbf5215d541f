package com.norvaza.models;

/**
 * Reply of Corporate/GetBrandsByCategory, SearchCorporateBrands and GetBrandsByCorporateId:
 * {"Succeeded":1,"Message":"...","Data":{"Brands":[...]}}, filled by Gson.
 */
public class ResponseCorporateBrands {
    private String Message;
    private int Succeeded;
    private CorporateBrandsModel Data;

    public String getMessage() {
        return Message;
    }

    public int getSucceeded() {
        return Succeeded;
    }

    public CorporateBrandsModel getData() {
        return Data;
    }
}

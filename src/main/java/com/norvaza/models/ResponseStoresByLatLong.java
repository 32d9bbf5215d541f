/*
 * Gson sets the fields by reflection, matching their names exactly to the reply's keys, so
 * renaming a field without @SerializedName would leave it unfilled.
 */
package com.norvaza.models;

/**
 * Reply of Corporate/GetStoresByLatLong: {"Succeeded":1,"Message":"...","Data":{"PgNo",...,
 * "Stores":[...]}}, filled by Gson.
 */
public class ResponseStoresByLatLong {
    private String Message;
    private int Succeeded;
    private StoresByLatLongModel Data;

    public String getMessage() {
        return Message;
    }

    public int getSucceeded() {
        return Succeeded;
    }

    public StoresByLatLongModel getData() {
        return Data;
    }
}

package com.talletor.networking.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's reply envelope {"Succeeded":1,"Message":"...","Data":[...]} with a list as data.
 */
public class CommonJsonArrayModel<T> {

    @SerializedName("Succeeded")
    private int succeeded;
    @SerializedName("Message")
    private String message;
    @SerializedName("Data")
    private List<T> data;

    /**
     * true when the server did what was asked (Succeeded is 1).
     */
    public boolean isSuccess() {
        return succeeded == 1;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }
}

package com.talletor.networking.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's reply envelope {"Succeeded":1,"Message":"...","Data":{...}} with one object as
 * data.
 */
public class CommonJsonObjModel<T> {

    @SerializedName("Succeeded")
    private int succeeded;
    @SerializedName("Message")
    private String message;
    @SerializedName("Data")
    private T data;

    /**
     * true when the server did what was asked (Succeeded is 1).
     */
    public boolean isSuccess() {
        return succeeded == 1;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}

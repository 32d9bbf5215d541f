package com.norvaza.Networking;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a request model (a GeneralRequestModel) while the caller fills it through getData(), and
 * gives it as the JSONObject the GeneralRequest helpers send. Gson leaves out the fields that
 * were never set, so only the filled ones travel.
 */
public class CommonRequest<T> {

    private T data;

    public CommonRequest(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public JSONObject getObject() {
        try {
            return new JSONObject(new Gson().toJson(data));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}

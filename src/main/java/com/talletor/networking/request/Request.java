package com.talletor.networking.request;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * One call to the server for NetworkService: where it goes (baseUrl + url), its headers, the type
 * its reply is read into, and the activity that waits for it. A subclass is also the call's JSON
 * body: its fields marked @Expose are sent; these fields never are.
 */
public class Request<T> {

    private AppCompatActivity mActivityContext;
    private String baseUrl;
    private String url;
    private HashMap<String, String> headers = new HashMap<>();
    private TypeToken<?> responseType;

    public AppCompatActivity getmActivityContext() {
        return mActivityContext;
    }

    public void setmActivityContext(AppCompatActivity mActivityContext) {
        this.mActivityContext = mActivityContext;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public TypeToken<?> getResponseType() {
        return responseType;
    }

    public void setResponseType(TypeToken<?> responseType) {
        this.responseType = responseType;
    }
}

package com.norvaza.Networking;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

/**
 * Volley POST that sends the params as a JSON body and parses the reply by Gson into the given
 * Type. With a Context it sends the AuthKey and UUID headers from the preferences, as
 * GsonGetRequest does; the form without one (simpleJsonPostRequest) sends none.
 */
public class GsonPostRequest<T> extends JsonRequest<T> {

    private final Gson gson = new Gson();
    private final Type type;
    private final Context context;

    public GsonPostRequest(String url, Type type, JSONObject params, Response.Listener<T> listener, Response.ErrorListener errorListener,
                           Context context) {
        super(Method.POST, url, params == null ? null : params.toString(), listener, errorListener);
        this.type = type;
        this.context = context;
    }

    public GsonPostRequest(String url, Type type, JSONObject params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(url, type, params, listener, errorListener, null);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return GsonGetRequest.authHeaders(context);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return GsonGetRequest.parseGson(gson, type, response);
    }
}

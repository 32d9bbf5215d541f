package com.norvaza.Networking;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley GET whose reply is parsed by Gson into the given Type (for example a
 * CommonJsonObjectModel of some Data class, named through a TypeToken). The JSON params go into
 * the query string, the way GetCancelable sends them. The Context is only used to read the
 * AuthKey and UUID headers from the preferences, as PostToUrl does.
 */
public class GsonGetRequest<T> extends Request<T> {

    private final Gson gson = new Gson();
    private final Type type;
    /**
     * Extra headers sent after the auth headers. Every caller in GeneralRequest passes null.
     */
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;
    private final Context context;

    public GsonGetRequest(String url, Type type, JSONObject params, Map<String, String> headers, Response.Listener<T> listener,
                          Response.ErrorListener errorListener, Context context) {
        super(Method.GET, urlWithParams(url, params), errorListener);
        this.type = type;
        this.headers = headers;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Appends each param as name=value to the url, both URL-encoded, in the JSONObject's key order.
     * For example {"a":1,"b":"x y"} gives url?a=1&b=x+y.
     */
    static String urlWithParams(String url, JSONObject params) {
        if (params == null || params.length() == 0) {
            return url;
        }
        StringBuilder urlWithParams = new StringBuilder(url);
        urlWithParams.append(url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?");
        JSONArray names = params.names();
        for (int i = 0; i < names.length(); i++) {
            try {
                String name = names.getString(i);
                if (i > 0) {
                    urlWithParams.append('&');
                }
                urlWithParams.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(params.get(name) + "", "UTF-8"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return urlWithParams.toString();
    }

    /**
     * The headers PostToUrl sends: a logged-in member sends the logged-in AuthKey and the UUID, a
     * guest the guest AuthKey and the UUID, anyone else only the UUID. Without a Context no auth
     * header is sent.
     */
    static Map<String, String> authHeaders(Context context) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        if (context == null) {
            return headers;
        }
        NorvaZaPrefs prefs = new NorvaZaPrefs(context);
        if (prefs.getBoolean("IsLogin")) {
            headers.put("AuthKey", prefs.getDecryptedString("P5if0g31Fj6tZfVwHoo/ha=="));
        } else if (prefs.getBoolean("isGuest")) {
            headers.put("AuthKey", prefs.getDecryptedString("SsSJAQEyUXM+2Fu4lVvyzg=="));
        }
        headers.put("UUID", Utils.getUUID(context));
        headers.put("User-Agent", Utils.getDeviceInfo(context));
        return headers;
    }

    /**
     * Parses the body with the charset the reply names (UTF-8 when it names none). A body that
     * does not fit the Type is reported to the error listener as a ParseError.
     */
    static <T> Response<T> parseGson(Gson gson, Type type, NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result = gson.fromJson(json, type);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> all = authHeaders(context);
        if (headers != null) {
            all.putAll(headers);
        }
        return all;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return parseGson(gson, type, response);
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}

/*
 * sendRequest picks GET or POST by the request's class. Both paths build a Retrofit call for the
 * request's base URL and pass it to send, which shows the optional loader, enqueues the call and
 * turns its end into listener calls. A 2xx body is parsed with the request's response type, and
 * any other status is parsed as the common envelope. Parse and transport failures become a
 * RetrofitException. The shared instance keeps no per-call state.
 */
package com.talletor.networking.service;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talletor.common.customviews.ProgressBarHandler;
import com.talletor.networking.interfaces.RetrofitListener;
import com.talletor.networking.model.CommonJsonObjModel;
import com.talletor.networking.request.Request;
import com.talletor.networking.utility.RetrofitException;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a Request to the server and tells the listener how it ended (see RetrofitListener), on the
 * main thread. A reply is read into the request's response type. With showLoader, a progress bar
 * covers the request's activity until the call ends.
 */
public class NetworkService {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static NetworkService instance;

    public static synchronized NetworkService getInstance() {
        if (instance == null) {
            instance = new NetworkService();
        }
        return instance;
    }

    /**
     * A plain Request is a GET; a subclass carries a body and is POSTed.
     */
    public void sendRequest(RetrofitListener listener, Request request, boolean showLoader) {
        // The exact-class test sends any subclass as a POST, even one without @Expose fields,
        // whose body is then {}.
        if (request.getClass() == Request.class) {
            sendGetRequest(listener, request, showLoader);
        } else {
            sendPostRequest(listener, request, showLoader);
        }
    }

    public void sendGetRequest(RetrofitListener listener, Request request, boolean showLoader) {
        Call<ResponseBody> call = RetrofitService.create(request.getBaseUrl())
                .get(request.getUrl(), request.getHeaders());
        send(call, listener, request, showLoader);
    }

    /**
     * The body is the request's @Expose fields as JSON.
     */
    public void sendPostRequest(RetrofitListener listener, Request request, boolean showLoader) {
        // Request's own fields carry no @Expose, so URL, headers, response type and activity never
        // enter the body.
        String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(request);
        Call<ResponseBody> call = RetrofitService.create(request.getBaseUrl())
                .post(request.getUrl(), request.getHeaders(), RequestBody.create(JSON, json));
        send(call, listener, request, showLoader);
    }

    private void send(Call<ResponseBody> call, final RetrofitListener listener, final Request request, boolean showLoader) {
        // loader stays null when none is asked for or the activity is missing or finishing, hence
        // the null checks below.
        final ProgressBarHandler loader = showLoader ? showLoader(request.getmActivityContext()) : null;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Hidden before parsing, so it goes away on every outcome, parse failures
                // included.
                if (loader != null) {
                    loader.hide();
                }
                Object body;
                CommonJsonObjModel model = null;
                try {
                    if (response.isSuccessful()) {
                        // A request without a response type throws NullPointerException here,
                        // which the catch reports as an error. An empty body parses to null and is
                        // delivered as a null success.
                        body = new Gson().fromJson(text(response.body()), request.getResponseType().getType());
                    } else {
                        body = null;
                        model = new Gson().fromJson(text(response.errorBody()), CommonJsonObjModel.class);
                        // A 500 with an empty error body, for example, yields no envelope, so it
                        // is reported through error rather than as a failure model.
                        if (model == null) {
                            throw new IOException("HTTP " + response.code() + " without a reply");
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    error(listener, new RetrofitException(e.getMessage(), e));
                    return;
                }
                // model is non-null only on the non-2xx path, since that path either sets it or
                // throws.
                if (model == null) {
                    // Both names are called in turn, so a listener that implements both handles
                    // one reply twice.
                    listener.onSuccess(body);
                    listener.onResponse(body);
                } else {
                    listener.onFailure(model);
                    listener.onSuccess(model);
                    listener.onResponse(model);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (loader != null) {
                    loader.hide();
                }
                error(listener, new RetrofitException(t.getMessage(), t));
            }
        });
    }

    /**
     * onError always comes before onFailure.
     */
    private static void error(RetrofitListener listener, RetrofitException e) {
        listener.onError(e);
        listener.onFailure(e);
    }

    /**
     * The body is read once and closed even when reading fails; a missing body yields null.
     */
    private static String text(ResponseBody body) throws IOException {
        if (body == null) {
            return null;
        }
        try {
            return body.string();
        } finally {
            body.close();
        }
    }

    private static ProgressBarHandler showLoader(AppCompatActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ProgressBarHandler loader = new ProgressBarHandler(activity);
        loader.progressView.setVisibility(View.VISIBLE);
        return loader;
    }
}

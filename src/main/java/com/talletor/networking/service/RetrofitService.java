package com.talletor.networking.service;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Builds the Retrofit client NetworkService calls the server with. When certificatePins holds
 * pins ("sha256/..."), every HTTPS host the client talks to must present a certificate with one
 * of them (FirebaseRemoteConfig sets them from the remote configuration). Replies are handed on
 * on the main thread.
 */
public class RetrofitService {

    public static String[] certificatePins = new String[0];

    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    /**
     * The calls NetworkService makes; each URL is relative to the request's base URL.
     */
    public interface Api {
        @GET
        Call<ResponseBody> get(@Url String url, @HeaderMap Map<String, String> headers);

        @POST
        Call<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);
    }

    public static Api create(String baseUrl) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        String[] pins = certificatePins;
        if (pins != null && pins.length > 0) {
            String host = HttpUrl.get(baseUrl).host();
            client.certificatePinner(new CertificatePinner.Builder().add(host, pins).build());
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .callbackExecutor(MAIN_THREAD)
                .build()
                .create(Api.class);
    }
}

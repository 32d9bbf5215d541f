/*
 * Runs one HTTP request on a background thread behind a progress dialog the user can cancel, and
 * reports the result to a Handler. Without connectivity it only shows a toast. Otherwise it shows
 * the dialog, attaches a cancel listener, and starts a worker that turns the JSON parameters into
 * a query string, posts it, and sends one Message: 2 with the body under "text" for status 200, 1
 * for any other status, 3 for an exception. The listener and the worker share the HTTP client and
 * an AtomicBoolean, so a cancel can shut down the connection and suppress the error that follows.
 */
package com.norvaza.Networking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.Utils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Class is for calling an api behind a cancelable progress dialog
 *
 */
public class GetCancelable {
    public static void getWebData(final String url,final JSONObject params,final Handler callback,final Context act) {
        // Any exception during setup, such as a failure to show the dialog, is swallowed by the
        // empty catch at the end, and callback then receives no message.
        try
        {
        if(Utils.isNetAvailable(act)) {
            final DefaultHttpClient httpClient = new DefaultHttpClient();
            final ProgressDialog progressDialog = ProgressDialog.show(act, "Please Wait", "Loading...");
            // Set by the cancel listener on the UI thread and read by the worker, hence atomic.
            final AtomicBoolean cancelled = new AtomicBoolean(false);
            progressDialog.setContentView(R.layout.progress);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            // The back button cancels and fires the listener below; touches outside the dialog do
            // not.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelled.set(true);
                    try {
                        try {
                            // Shutting down the connection manager makes a request still in
                            // progress fail with an exception. If this shutdown throws, the
                            // handler clearing and activity finish below still run.
                            httpClient.getConnectionManager().shutdown();
                        } catch (Exception e1) {
                            try {
                                e1.printStackTrace();
                            }
                            catch(Exception e2)
                            {
                                e2.printStackTrace();
                                return;
                            }
                        }
                        // Drops messages already queued on the handler, so a result that arrived
                        // just before the cancel is not delivered; then a TalletorActivity host is
                        // closed.
                        callback.removeCallbacksAndMessages(null);
                        if (act instanceof TalletorActivity) {
                            TalletorActivity activity = (TalletorActivity) act;
                            activity.finish();
                        }
                    } catch (Exception ne) {
                        ne.printStackTrace();
                    }
                }
            });
            // One Message serves the whole run, and each path below sends it at most once.
            final Message msg = Message.obtain();

            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {
                        String urlWithParams = url;
                        // Example: url "X" with params {"q":"a b"} gives "X?q=a+b&". A "?" is
                        // added unless one ends the URL, each key and value is URL-encoded, and
                        // every pair ends with "&". Empty params leave the URL unchanged; null
                        // params throw and end as code 3.
                        if (params.length() != 0) {
                            if (!urlWithParams.endsWith("?")) {
                                urlWithParams = urlWithParams.concat("?");
                            }

                            final JSONArray names = params.names();

                            for (int i = 0; i < params.length(); i++) {
                                try {
                                    // Appending "" turns numbers, booleans and nested JSON into
                                    // strings before encoding; a key whose lookup fails is
                                    // skipped, and the rest are still added.
                                    urlWithParams = urlWithParams + URLEncoder.encode(names.getString(i), "UTF-8") + "=" + URLEncoder.encode(params.get(names.getString(i)) + "", "UTF-8") + "&";
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        msg.what = 2;

                        Bundle b;
                        HttpPost httpget = new HttpPost(urlWithParams);
                        httpClient.getParams().setParameter("http.useragent", Utils.getDeviceInfo(act));
                        HttpResponse response = httpClient.execute(httpget);
                        // Only exactly 200 counts as success; any other status, including other
                        // 2xx codes, sends code 1 with no body.
                        if (response.getStatusLine().getStatusCode() == 200) {
                            String con = "";
                            HttpEntity httpEntity = response.getEntity();
                            try {
                                con = EntityUtils.toString(httpEntity);
                            } catch (Exception ne) {
                                ne.printStackTrace();
                                throw new IOException(ne);
                            }

                            b = new Bundle();
                            b.putString("text", con);
                            msg.setData(b);
                            callback.sendMessage(msg);
                        } else {
                            msg.what = 1;
                            callback.sendMessage(msg);
                        }
                        httpget.abort();
                    } catch (IOException e) {
                        msg.what = 3;
                        // After a cancel, the connection shutdown usually surfaces here as an
                        // exception; the flag keeps it from being sent as code 3.
                        if (!cancelled.get()) {
                            callback.sendMessage(msg);
                        }
                    } catch (Exception ex) {
                        msg.what = 3;
                        if (!cancelled.get()) {
                            callback.sendMessage(msg);
                        }
                    } finally {
                        try {
                            // Runs on every path, including after a cancel, so the dialog is
                            // closed; a second shutdown after the listener's is caught like any
                            // other failure.
                            progressDialog.dismiss();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        if (httpClient != null && httpClient.getConnectionManager() != null) {
                            try {
                                httpClient.getConnectionManager().shutdown();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            });
            t.start();
        }
        else
        {
            // No thread starts here, so callback gets no message.
            Toast.makeText(act, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
        }
        catch(Exception ne)
        {
        }
    }

}

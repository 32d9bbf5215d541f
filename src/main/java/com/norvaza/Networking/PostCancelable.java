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
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * PostToUrl.normalPost behind a cancelable dialog, as GetCancelable does for its requests: the
 * params go as a JSON body with the AuthKey and UUID headers, and the reply comes back through
 * the Handler (what 2 for HTTP 200 with the body under "text", 1 for another status or a
 * timeout, 3 for any other failure). Cancelling the dialog shuts the connection down and
 * delivers nothing to the callback.
 */
public class PostCancelable {

    public static void normalPost(final String url, final JSONObject params, final Handler callback, final Context act) throws IOException {
        if (Utils.isNetAvailable(act)) {
            final Message msg = Message.obtain();
            final DefaultHttpClient httpClient = new DefaultHttpClient();
            // Set by the dialog's cancel, read by the worker before it reports.
            final boolean[] cancelled = new boolean[1];

            final ProgressDialog progressDialog = ProgressDialog.show(act, "Please Wait", "Loading...");
            progressDialog.setContentView(R.layout.progress);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelled[0] = true;
                    try {
                        httpClient.getConnectionManager().shutdown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Same headers as PostToUrl.normalPost.
            final List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
            NorvaZaPrefs prefs = new NorvaZaPrefs(act);
            if (prefs.getBoolean("IsLogin") || prefs.getBoolean("IsForgetPassword")) {
                nameValuePair.add(new BasicNameValuePair("AuthKey", prefs.getDecryptedString("P5if0g31Fj6tZfVwHoo/ha==")));
            } else if (prefs.getBoolean("isGuest")) {
                nameValuePair.add(new BasicNameValuePair("AuthKey", prefs.getDecryptedString("SsSJAQEyUXM+2Fu4lVvyzg==")));
            }
            nameValuePair.add(new BasicNameValuePair("UUID", Utils.getUUID(act)));

            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    try {
                        msg.what = 2;
                        HttpPost httpPost = new HttpPost(url);
                        for (int i = 0; i < nameValuePair.size(); i++) {
                            httpPost.addHeader(nameValuePair.get(i).getName(), nameValuePair.get(i).getValue());
                        }
                        httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, Utils.getDeviceInfo(act));
                        httpPost.setEntity(new StringEntity(params.toString()));
                        httpPost.setHeader("Accept", "application/json");
                        httpPost.setHeader("Content-Type", "application/json");
                        httpPost.setHeader("X-Content-Type-Options", "nosniff");
                        HttpResponse response = httpClient.execute(httpPost);
                        if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                            HttpEntity httpEntity = response.getEntity();
                            String con = EntityUtils.toString(httpEntity);
                            Bundle b = new Bundle();
                            b.putString("text", con);
                            msg.setData(b);
                        } else {
                            msg.what = 1;
                        }
                    } catch (ConnectTimeoutException e) {
                        msg.what = 1;
                    } catch (SocketTimeoutException e) {
                        msg.what = 1;
                    } catch (ParseException e) {
                        msg.what = 3;
                    } catch (IOException e) {
                        msg.what = 3;
                    } finally {
                        cancel();
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            httpClient.getConnectionManager().shutdown();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!cancelled[0]) {
                        callback.sendMessage(msg);
                    }
                }
            };
            new Timer().schedule(task, 0);
        } else {
            Toast.makeText(act, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}

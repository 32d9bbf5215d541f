package com.norvaza.Networking;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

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
 * PostToUrl.normalPost without any dialog or toast, so it can be called from a
 * BroadcastReceiver's Context (the location log). The params go as a JSON body with the AuthKey
 * and UUID headers; the reply comes back through the Handler: what 2 for HTTP 200 with the body
 * under "text", 1 for another status or a timeout, 3 for any other failure. With no network
 * nothing is sent and the callback gets no message.
 */
public class PostToUrlAlertless {

    public static void normalPost(final String url, final JSONObject params, final Handler callback, final Context act) throws IOException {
        if (!Utils.isNetAvailable(act)) {
            return;
        }
        final Message msg = Message.obtain();
        final List<NameValuePair> headers = authHeaders(act);
        final Timer timer = new Timer();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                try {
                    exchange(httpClient, url, params, headers, act, msg);
                    callback.sendMessage(msg);
                } finally {
                    httpClient.getConnectionManager().shutdown();
                    cancel();
                    timer.cancel();
                }
            }
        };
        timer.schedule(task, 0);
    }

    /** The headers PostToUrl.normalPost sends: the member's or the guest's AuthKey, and the UUID. */
    static List<NameValuePair> authHeaders(Context act) {
        final List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
        NorvaZaPrefs prefs = new NorvaZaPrefs(act);
        if (prefs.getBoolean("IsLogin") || prefs.getBoolean("IsForgetPassword")) {
            nameValuePair.add(new BasicNameValuePair("AuthKey", prefs.getDecryptedString("P5if0g31Fj6tZfVwHoo/ha==")));
        } else if (prefs.getBoolean("isGuest")) {
            nameValuePair.add(new BasicNameValuePair("AuthKey", prefs.getDecryptedString("SsSJAQEyUXM+2Fu4lVvyzg==")));
        }
        nameValuePair.add(new BasicNameValuePair("UUID", Utils.getUUID(act)));
        return nameValuePair;
    }

    /**
     * POSTs the params as a JSON body with the headers, as PostToUrl.normalPost does, and puts the outcome in msg:
     * what 2 with the body under "text" for HTTP 200, 1 for another status or a timeout, 3 for any other failure.
     */
    static void exchange(DefaultHttpClient httpClient, String url, JSONObject params, List<NameValuePair> headers,
            Context act, Message msg) {
        try {
            msg.what = 2;
            HttpPost httpPost = new HttpPost(url);
            for (int i = 0; i < headers.size(); i++) {
                httpPost.addHeader(headers.get(i).getName(), headers.get(i).getValue());
            }
            httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, Utils.getDeviceInfo(act));
            httpPost.setEntity(new StringEntity(params.toString(), "UTF-8"));
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-Type", "application/json");
            httpPost.setHeader("X-Content-Type-Options", "nosniff");
            HttpResponse response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                HttpEntity httpEntity = response.getEntity();
                Bundle b = new Bundle();
                b.putString("text", EntityUtils.toString(httpEntity));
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
        }
    }
}

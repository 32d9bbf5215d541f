package com.norvaza.Networking;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvaza.R;
import com.norvaza.Util.Utils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Fetches a url and reports through a Handler with the protocol of PostToUrl: what 2 for an HTTP
 * 200 reply with the body in the Bundle under "text", 1 for any other status or a timeout, 3 for
 * any other I/O failure. The params travel in the query string and the body stays empty, as in
 * GetCancelable, which does the work behind the dialog forms here.
 */
public class DataFromUrl {

    /**
     * Behind GetCancelable's cancelable dialog.
     */
    public static void getWebData(final String url, final JSONObject params, final Handler callback, final Context act) throws IOException {
        GetCancelable.getWebData(url, params, callback, act);
    }

    /**
     * The url already carries its query string. Behind GetCancelable's cancelable dialog.
     */
    public static void getWebData(final String url, final Handler callback, final Context act) throws IOException {
        GetCancelable.getWebData(url, new JSONObject(), callback, act);
    }

    /**
     * No dialog and no toast: the caller shows its own progress. With no network nothing is sent
     * and the callback gets no message.
     */
    public static void getWebDataAlertLess(final String url, final JSONObject params, final Handler callback, final Context act) {
        if (Utils.isNetAvailable(act)) {
            fetch(url, params, callback, act);
        }
    }

    /**
     * No dialog. With no network it only shows the network toast, as GetCancelable does.
     */
    public static void getWebDataNoLoder(final String url, final JSONObject params, final Handler callback, final Context act) throws IOException {
        if (Utils.isNetAvailable(act)) {
            fetch(url, params, callback, act);
        } else {
            Toast.makeText(act, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the request on its own thread and sends the one Message once.
     */
    private static void fetch(final String url, final JSONObject params, final Handler callback, final Context act) {
        final Message msg = Message.obtain();
        Thread t = new Thread(new Runnable() {
            public void run() {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                try {
                    msg.what = 2;
                    HttpPost httpPost = new HttpPost(GsonGetRequest.urlWithParams(url, params));
                    httpClient.getParams().setParameter("http.useragent", Utils.getDeviceInfo(act));
                    HttpResponse response = httpClient.execute(httpPost);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        HttpEntity httpEntity = response.getEntity();
                        String con = EntityUtils.toString(httpEntity);
                        Bundle b = new Bundle();
                        b.putString("text", con);
                        msg.setData(b);
                        callback.sendMessage(msg);
                    } else {
                        msg.what = 1;
                        callback.sendMessage(msg);
                    }
                } catch (ConnectTimeoutException e) {
                    msg.what = 1;
                    callback.sendMessage(msg);
                } catch (SocketTimeoutException e) {
                    msg.what = 1;
                    callback.sendMessage(msg);
                } catch (IOException e) {
                    msg.what = 3;
                    callback.sendMessage(msg);
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        });
        t.start();
    }
}

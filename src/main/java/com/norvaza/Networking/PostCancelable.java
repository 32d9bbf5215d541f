package com.norvaza.Networking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvaza.R;
import com.norvaza.Util.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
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
                    synchronized (cancelled) {
                        cancelled[0] = true;
                    }
                    try {
                        httpClient.getConnectionManager().shutdown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            final List<NameValuePair> headers = PostToUrlAlertless.authHeaders(act);

            final Timer timer = new Timer();
            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    try {
                        PostToUrlAlertless.exchange(httpClient, url, params, headers, act, msg);
                    } finally {
                        cancel();
                        timer.cancel();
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
                    synchronized (cancelled) {
                        if (!cancelled[0]) {
                            callback.sendMessage(msg);
                        }
                    }
                }
            };
            timer.schedule(task, 0);
        } else {
            Toast.makeText(act, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}

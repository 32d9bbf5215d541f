/*
 * Sends HTTP POST requests on a one-shot background Timer thread and reports each handled outcome
 * to the caller's Handler as one Message: what = 2 for status 200, with the body under "text";
 * what = 1 for any other status or a connect or socket timeout; what = 3 for a ParseException or
 * other IOException. Each method checks network availability and builds identity headers (a
 * decrypted AuthKey from NorvaZaPrefs plus the device UUID), chosen from the stored login, guest
 * or forgot-password flags. Every method except postWithoutDialog shows the shared static
 * progressDialog before scheduling and dismisses it in the task's finally block. Bodies are
 * params.toString() sent as JSON, a form-encoded list, or nothing.
 */
package com.norvaza.Networking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.norvaza.HomeScreen;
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
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class PostToUrl {

    /**
     * Shared by the four dialog-showing methods, each of which stores its new dialog here; the
     * task's finally block dismisses whatever dialog the field holds when it runs.
     */
    private static ProgressDialog progressDialog;
    /**
     * Overwritten with the stored IsLogin flag by each call that reaches its header setup;
     * package-private, so other classes in this package can read the last value.
     */
    static boolean isLogin;
    /**
     * Read only by normalPost, where true selects the logged-in AuthKey even when IsLogin is
     * false.
     */
    private static boolean isFogotPass;

    /**
     * JSON POST with a cancelable dialog. Identity headers depend on the stored flags; for
     * example, IsLogin false and isGuest true gives [AuthKey=guest key, UUID], and with neither
     * flag the list holds only UUID. When offline the method shows a toast and returns.
     */
    public static void postWithObject(final String url, final List<NameValuePair> header, final Object params, final Handler callback, final Context act) throws IOException {
        // Initial capacity only; at most the two identity pairs are added.
        final List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
        NorvaZaPrefs prefs = new NorvaZaPrefs(act);
        isLogin = prefs.getBoolean("IsLogin");
        if (isLogin) {
            nameValuePair.add(new BasicNameValuePair("AuthKey", prefs.getDecryptedString("P5rd9n64Yt1aIuWhZuq/ux==")));
            // The cast means act must be an Activity. Here it runs in both branches before the
            // network check, so any other Context throws ClassCastException before a dialog or
            // toast appears.
            nameValuePair.add(new BasicNameValuePair("UUID", Utils.getUUID((Activity) act)));
        } else {
            boolean IsGuest = prefs.getBoolean("isGuest");
            if (IsGuest) {
                nameValuePair.add(new BasicNameValuePair("AuthKey", prefs.getDecryptedString("SsNBTYXcEAV+9Yi2wWqiwy==")));
            }
            nameValuePair.add(new BasicNameValuePair("UUID", Utils.getUUID((Activity) act)));
        }
        // The header list is built before this check, so preferences are read even when offline.
        if (Utils.isNetAvailable(act)) {
            // Taken from the global Message pool on the calling thread and filled in later by the
            // task; each handled outcome sets what and sends this one instance.
            final Message msg = Message.obtain();
            // Shown on the calling thread, which must be able to show a dialog, before the task is
            // scheduled; the custom layout and transparent window replace the default dialog look.
            progressDialog = ProgressDialog.show(act, "Please Wait", "Loading...");
            progressDialog.setContentView(R.layout.progress);
            progressDialog.setProgressStyle(R.style.AppTheme);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setCanceledOnTouchOutside(false);
            // Back press cancels the dialog but touching outside does not; the cancel listener
            // below defines what cancelling does.
            progressDialog.setCancelable(true);
            // A new Timer per call gives each request its own background thread, so the blocking
            // execute call never runs on the caller's thread.
            final Timer timer = new Timer();
            final TimerTask splashTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // Preset to the success code; only the non-200 and exception paths
                        // overwrite it with 1 or 3.
                        msg.what = 2;
                        HttpPost httpPost = new HttpPost(url);
                        DefaultHttpClient httpClient = new DefaultHttpClient();
                        httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, Utils.getDeviceInfo(act));

                        // Identity headers go first, then the caller's. addHeader appends, so a
                        // caller pair with the same name is sent alongside the stored one.
                        if (!nameValuePair.isEmpty()) {
                            for (int i = 0; i < nameValuePair.size(); i++) {
                                httpPost.addHeader(nameValuePair.get(i).getName(), nameValuePair.get(i).getValue());
                            }
                        }
                        // header must be non-null. A null list throws NullPointerException, which
                        // no catch below handles, so no message is sent, although the finally
                        // block still runs.
                        if (!header.isEmpty()) {
                            for (int i = 0; i < header.size(); i++) {
                                httpPost.addHeader(header.get(i).getName(), header.get(i).getValue());
                            }
                        }
                        // The body is whatever params.toString() returns, encoded as UTF-8, so
                        // callers pass an object whose string form is the JSON text.
                        StringEntity se = new StringEntity(params.toString(), "UTF-8");
                        httpPost.setEntity(se);
                        // setHeader replaces the first header with the same name, so these values
                        // override an Accept or Content-Type header the caller added above.
                        httpPost.setHeader("Accept", "application/json");
                        httpPost.setHeader("Content-Type", "application/json");
                        httpPost.setHeader("X-Content-Type-Options", "nosniff");
                        HttpResponse response = httpClient.execute(httpPost);
                        int httpRes = response.getStatusLine().getStatusCode();
                        Log.e("KK", "url " + url+"\n"+params.toString());
                        // Only exactly 200 counts as success. A 201 or 204 takes the else branch
                        // and reports what = 1 with no body.
                        if (httpRes == HttpURLConnection.HTTP_OK) {
                            HttpEntity httpEntity = response.getEntity();
                            String con = EntityUtils.toString(httpEntity);

                            Log.d("KK", con);
                            Bundle b = new Bundle();
                            // Callers read the response text from the message data under this key;
                            // only what = 2 messages carry it.
                            b.putString("text", con);
                            msg.setData(b);
                            callback.sendMessage(msg);
                        } else {
                            msg.what = 1;
                            callback.sendMessage(msg);
                        }
                        // Each call builds its own client, so shutting down its connection manager
                        // releases that client's connections once the response has been read.
                        httpClient.getConnectionManager().shutdown();
                    } catch (final ConnectTimeoutException e) {
                        // ConnectTimeoutException and SocketTimeoutException are both IOException
                        // subclasses. Their handlers must come before the IOException handler,
                        // because Java rejects the reverse order. They report 1, the same code as
                        // a non-200 status.
                        msg.what = 1;
                        callback.sendMessage(msg);
                    } catch (final SocketTimeoutException e) {
                        msg.what = 1;
                        callback.sendMessage(msg);
                    } catch (ParseException e) {
                        // org.apache.http.ParseException is unchecked and is thrown by
                        // EntityUtils.toString when the response's header elements cannot be
                        // parsed; it shares code 3 with I/O failures.
                        msg.what = 3;
                        callback.sendMessage(msg);
                    } catch (final IOException e) {
                        msg.what = 3;
                        callback.sendMessage(msg);
                    } finally {
                        // Cancels this task and its timer. Dismiss is wrapped because the dialog's window
                        // may already be gone once the activity has finished.
                        cancel();
                        // new Timer() starts a non-daemon thread that would otherwise keep waiting
                        // after its single task has finished.
                        timer.cancel();
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // TimerTask.cancel and Timer.cancel only prevent a task that has not started. Once
            // run() has begun, the request continues and still sends its message after the dialog
            // is gone.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    splashTask.cancel();
                    timer.cancel();
                    progressDialog.dismiss();
                }
            });
            // Delay 0 runs the task once, immediately, on the Timer's thread.
            timer.schedule(splashTask, 0);
        } else {
            // When offline only a toast appears; the callback receives no message, so callers must
            // not wait for one.
            Toast.makeText(act, R.string.network_error, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same JSON POST as postWithObject but with no dialog. Identity headers are sent only for a
     * logged-in user, so guest and anonymous requests carry neither AuthKey nor UUID. When offline
     * it returns without a toast or a message.
     */
    public static void postWithoutDialog(final String url, final List<NameValuePair> header, final Object params, final Handler callback, final Context act) throws IOException {

        if (Utils.isNetAvailable(act)) {
            final List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
            NorvaZaPrefs prefs = new NorvaZaPrefs(act);
            isLogin = prefs.getBoolean("IsLogin");
            if (isLogin) {
                nameValuePair.add(new BasicNameValuePair("AuthKey", prefs.getDecryptedString("P5rd9n64Yt1aIuWhZuq/ux==")));
                nameValuePair.add(new BasicNameValuePair("UUID", Utils.getUUID((Activity) act)));
            }
            final Message msg = Message.obtain();
            final Timer timer = new Timer();
            final TimerTask splashTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        msg.what = 2;
                        HttpPost httpPost = new HttpPost(url);
                        if (!nameValuePair.isEmpty()) {
                            for (int i = 0; i < nameValuePair.size(); i++) {
                                httpPost.addHeader(nameValuePair.get(i).getName(), nameValuePair.get(i).getValue());
                            }
                        }
                        if (!header.isEmpty()) {
                            for (int i = 0; i < header.size(); i++) {
                                httpPost.addHeader(header.get(i).getName(), header.get(i).getValue());
                            }
                        }
                        DefaultHttpClient httpClient = new DefaultHttpClient();
                        httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, Utils.getDeviceInfo(act));
                        StringEntity se = new StringEntity(params.toString(), "UTF-8");
                        httpPost.setEntity(se);
                        httpPost.setHeader("Accept", "application/json");
                        httpPost.setHeader("Content-type", "application/json");
                        httpPost.setHeader("X-Content-Type-Options", "nosniff");
                        HttpResponse response = httpClient.execute(httpPost);
                        if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                            HttpEntity httpEntity = response.getEntity();
                            String con = EntityUtils.toString(httpEntity);

                            Log.d("Text", con);
                            Bundle b = new Bundle();
                            b.putString("text", con);
                            msg.setData(b);
                            callback.sendMessage(msg);
                        } else {
                            msg.what = 1;
                            callback.sendMessage(msg);
                        }
                        httpClient.getConnectionManager().shutdown();
                    } catch (final ConnectTimeoutException e) {
                        msg.what = 1;
                        callback.sendMessage(msg);
                    } catch (final SocketTimeoutException e) {
                        msg.what = 1;
                        callback.sendMessage(msg);
                    } catch (ParseException e) {
                        msg.what = 3;
                        callback.sendMessage(msg);

                    } catch (final IOException e) {
                        msg.what = 3;
                        callback.sendMessage(msg);
                    } finally {
                        // No dialog to dismiss here, so only the task and its timer are cancelled.
                        cancel();
                        timer.cancel();
                    }
                }
            };

            // The finally block ends this Timer's thread after the single run.
            timer.schedule(splashTask, 0);
        }
    }

    /**
     * Sends post as a form-encoded body instead of JSON, with identity headers only when logged
     * in. A non-200 response also shows a generic toast after what = 1 is sent.
     */
    public static void postWithHeader(final String url, final List<NameValuePair> header, final List<NameValuePair> post, final Handler callback, final Context act) throws IOException {
        if (Utils.isNetAvailable(act)) {
            final Message msg = Message.obtain();
            final Timer timer = new Timer();
            // Dismisses the dialog an earlier call left in the field before the field is pointed
            // at the new one; otherwise the old dialog would stay on screen with no reference to
            // it.
            if (progressDialog != null){
                progressDialog.dismiss();
            }
            progressDialog = ProgressDialog.show(act, "Please Wait", "Loading...");
            Utils.setProgresssbar(act, progressDialog);

            final List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
            NorvaZaPrefs prefs = new NorvaZaPrefs(act);
            isLogin = prefs.getBoolean("IsLogin");
            if (isLogin) {
                nameValuePair.add(new BasicNameValuePair("AuthKey", prefs.getDecryptedString("P5rd9n64Yt1aIuWhZuq/ux==")));
                nameValuePair.add(new BasicNameValuePair("UUID", Utils.getUUID((Activity) act)));
            }
            final TimerTask splashTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        msg.what = 2;
                        HttpPost httpPost = new HttpPost(url);
                        // No isEmpty guard is needed, because with an empty list the loop body
                        // never runs.
                        for (int i = 0; i < nameValuePair.size(); i++) {
                            httpPost.addHeader(nameValuePair.get(i).getName(), nameValuePair.get(i).getValue());
                        }
                        DefaultHttpClient httpClient = new DefaultHttpClient();
                        httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, Utils.getDeviceInfo(act));

                        // Each pair becomes a URL-encoded name=value field joined with "&". For
                        // example, [a=1, b=x y] becomes a=1&b=x+y.
                        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(post);
                        httpPost.setEntity(entity);
                        HttpResponse response = httpClient.execute(httpPost);
                        if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                            HttpEntity httpEntity = response.getEntity();
                            String con = EntityUtils.toString(httpEntity);
                            Bundle b = new Bundle();
                            b.putString("text", con);
                            msg.setData(b);
                            callback.sendMessage(msg);
                        } else {
                            // Any status other than 200, such as 401 or 500, reports what = 1.
                            // Timeouts and I/O failures below report their codes without this
                            // toast.
                            msg.what = 1;
                            callback.sendMessage(msg);
                            // Toasts must be shown from the main thread, not the timer thread
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(act, "Something went wrong",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        httpClient.getConnectionManager().shutdown();
                    } catch (final ConnectTimeoutException e) {
                        msg.what = 1;
                        callback.sendMessage(msg);
                    } catch (final SocketTimeoutException e) {
                        msg.what = 1;
                        callback.sendMessage(msg);
                    } catch (ParseException e) {
                        msg.what = 3;
                        callback.sendMessage(msg);
                    } catch (final IOException e) {
                        msg.what = 3;
                        callback.sendMessage(msg);
                    } finally {
                        cancel();
                        timer.cancel();
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            timer.schedule(splashTask, 0);
        } else {
            Toast.makeText(act, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * JSON POST like postWithObject. The difference is that a stored IsForgetPassword flag also
     * selects the logged-in AuthKey, and the dialog is cancelable only when it is shown over
     * HomeScreen.
     */
    public static void normalPost(final String url, final Object params, final Handler callback, final Context act) throws IOException {

        if (Utils.isNetAvailable(act)) {
            final Message msg = Message.obtain();
            if (progressDialog != null){
                progressDialog.dismiss();
            }

            progressDialog = ProgressDialog.show(act, "Please Wait", "Loading...");
            progressDialog.setContentView(R.layout.progress);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // HomeScreen receives a reference to the dialog through its progressDialog field.
            // Cancelling only closes the dialog, because no cancel listener stops the task, so the
            // request still runs and sends its message. Over any other activity the dialog keeps
            // the non-cancelable default of the three-argument ProgressDialog.show.
            if(act instanceof HomeScreen){
                HomeScreen homeScreen = (HomeScreen) act;
                progressDialog.setCancelable(true);
                homeScreen.progressDialog = progressDialog;
            }

            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
            NorvaZaPrefs prefs = new NorvaZaPrefs(act);
            isLogin = prefs.getBoolean("IsLogin");
            isFogotPass = prefs.getBoolean("IsForgetPassword");
            // With IsLogin false and IsForgetPassword true, the list is still [AuthKey=logged-in
            // key, UUID]. With neither flag set, the guest and anonymous rules of postWithObject
            // apply.
            if (isLogin || isFogotPass) {
                nameValuePair.add(new BasicNameValuePair("AuthKey", prefs.getDecryptedString("P5rd9n64Yt1aIuWhZuq/ux==")));
                nameValuePair.add(new BasicNameValuePair("UUID", Utils.getUUID((Activity) act)));
            } else {
                boolean IsGuest = prefs.getBoolean("isGuest");
                if (IsGuest) {
                    nameValuePair.add(new BasicNameValuePair("AuthKey", prefs.getDecryptedString("SsNBTYXcEAV+9Yi2wWqiwy==")));
                }
                nameValuePair.add(new BasicNameValuePair("UUID", Utils.getUUID((Activity) act)));
            }

            // The anonymous TimerTask can capture only a final or effectively final local, so the
            // list is copied into a final variable.
            final List<NameValuePair> finalNameValuePair = nameValuePair;
            Log.d("KK",url+"\n"+params.toString());
            final Timer timer = new Timer();
            final TimerTask splashTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        msg.what = 2;
                        HttpPost httpPost = new HttpPost(url);
                        HttpParams httpParameters = new BasicHttpParams();
                        for (int i = 0; i < finalNameValuePair.size(); i++) {
                            httpPost.addHeader(finalNameValuePair.get(i).getName(), finalNameValuePair.get(i).getValue());
                            System.out.println("+++++hhtp+++++"+httpPost.toString());
                        }

                        // The client is built on a new, empty BasicHttpParams, and the User-Agent
                        // is then set on it.
                        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
                        httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, Utils.getDeviceInfo(act));
                        StringEntity se = new StringEntity( params.toString(), "UTF-8");
                        // Sending a JSON string if required
                        httpPost.setEntity(se);
                        httpPost.setHeader("Accept", "application/json");
                        httpPost.setHeader("Content-Type", "application/json");
                        httpPost.setHeader("X-Content-Type-Options", "nosniff");
                        HttpResponse response = httpClient.execute(httpPost);

                        int httpRes = response.getStatusLine().getStatusCode();
                        Log.d("KK",httpRes+"("+response.getStatusLine()+")");
                        // As in postWithObject, only 200 carries the body; every other status
                        // reports 1.
                        if (httpRes == HttpURLConnection.HTTP_OK) {
                            HttpEntity httpEntity = response.getEntity();
                            String con = EntityUtils.toString(httpEntity);
                            Log.d("KK", con);
                            Bundle b = new Bundle();
                            b.putString("text", con);
                            msg.setData(b);
                            callback.sendMessage(msg);
                        } else {
                            msg.what = 1;
                            callback.sendMessage(msg);
                        }
                        httpClient.getConnectionManager().shutdown();
                    } catch (final ConnectTimeoutException e) {
                        msg.what = 1;
                        callback.sendMessage(msg);
                    } catch (final SocketTimeoutException e) {
                        msg.what = 1;
                        callback.sendMessage(msg);
                    } catch (ParseException e) {
                        msg.what = 3;
                        callback.sendMessage(msg);
                    } catch (final IOException e) {
                        msg.what = 3;
                        callback.sendMessage(msg);
                    } finally {
                        cancel();
                        timer.cancel();
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            timer.schedule(splashTask, 0);
        } else {
            Toast.makeText(act, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * POST with no body: both the identity headers and the caller's params list are sent as
     * request headers. Identity headers are added only when logged in. An I/O failure other than a
     * timeout also shows a toast before what = 3 is reported.
     */
    public static void postOnlyHeader(final String url, final List<NameValuePair> params, final Handler callback, final Context act) throws IOException {
        if (Utils.isNetAvailable(act)) {
            final Message msg = Message.obtain();
            final Timer timer = new Timer();
            if (progressDialog != null){
                progressDialog.dismiss();
            }
            progressDialog = ProgressDialog.show(act, "Please Wait", "Loading...");
            Utils.setProgresssbar(act, progressDialog);

            final List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
            NorvaZaPrefs prefs = new NorvaZaPrefs(act);
            isLogin = prefs.getBoolean("IsLogin");
            if (isLogin) {
                nameValuePair.add(new BasicNameValuePair("AuthKey", prefs.getDecryptedString("P5rd9n64Yt1aIuWhZuq/ux==")));
                nameValuePair.add(new BasicNameValuePair("UUID", Utils.getUUID((Activity) act)));
            }
            final TimerTask splashTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        msg.what = 2;
                        HttpPost httpPost = new HttpPost(url);

                        DefaultHttpClient httpClient = new DefaultHttpClient();
                        httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, Utils.getDeviceInfo(act));
                        for (int i = 0; i < nameValuePair.size(); i++) {
                            httpPost.addHeader(nameValuePair.get(i).getName(), nameValuePair.get(i).getValue());
                        }
                        // params entries are added after AuthKey and UUID. addHeader keeps
                        // duplicates, so a caller pair named AuthKey is sent next to the stored
                        // one and does not replace it.
                        if (!params.isEmpty()) {
                            for (int i = 0; i < params.size(); i++) {
                                httpPost.addHeader(params.get(i).getName(), params.get(i).getValue());
                            }
                        }
                        // No entity is set, so the request is sent with no body.
                        HttpResponse response = httpClient.execute(httpPost);
                        if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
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
                        httpClient.getConnectionManager().shutdown();
                    } catch (final ConnectTimeoutException e) {
                        msg.what = 1;
                        callback.sendMessage(msg);
                    } catch (final SocketTimeoutException e) {
                        msg.what = 1;
                        callback.sendMessage(msg);
                    } catch (ParseException e) {
                        msg.what = 3;
                        callback.sendMessage(msg);
                    } catch (final IOException e) {
                        // Toasts must be shown from the main thread, not the timer thread
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(act, "io Exception", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // The toast is only queued to the main looper, and the message is sent at
                        // once. A ParseException reports 3 above without showing this toast.
                        msg.what = 3;
                        callback.sendMessage(msg);
                    } finally {
                        cancel();
                        timer.cancel();
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            timer.schedule(splashTask, 0);
        } else {
            Toast.makeText(act, R.string.network_error, Toast.LENGTH_SHORT).show();
        }

    }
}

/*
 * Registers and unregisters this device's push registration id with the notification server by
 * posting JSON to endpoints under CommonUtilities.SERVER_URL. register and unregister both send
 * the UUID from Utils.getUUID, record the outcome with GCMRegistrar.setRegisteredOnServer and
 * broadcast a status text through CommonUtilities.displayMessage. post makes the blocking HTTP
 * call, so both methods block until the server answers or the request fails. gcmHandler separately
 * parses a server reply that arrives as a message and logs whether it reports success.
 */
package com.norvaza.PushNotification;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.norvaza.R;
import com.norvaza.Util.Utils;
import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerUtilities {

    private static final int MAX_ATTEMPTS = 5;

    /**
     * Handles only message code 2, whose Bundle must carry the reply JSON under "text"; a missing
     * or malformed reply is caught and its error is logged.
     */
    public static Handler gcmHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    JSONObject parent;
                    try {
                        parent = new JSONObject(msg.getData().getString("text"));
                        Log.d("TExt", parent.toString());
                        if (parent.getInt("Succeeded") == 1) {
                            Log.d("GCM", "GCM registered successfully");
                        }
                    } catch (Throwable t) {
                        Log.d("Text", t.getMessage());
                    }
                    break;
            }
        }
    };


    /**
     * Register this account/device pair
     */
    public static boolean register(final Context context, final String regId) {
        Log.i(CommonUtilities.TAG, "registering device (regId = " + regId + ")");
        String serverUrl = CommonUtilities.SERVER_URL + "/RegisterDeviceForNotification";
        // Without READ_PHONE_STATE nothing is sent and no message is broadcast; the method falls
        // through to return false.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String uuid = Utils.getUUID(context);

            String model = Build.MODEL;
            String deviceMan = Build.MANUFACTURER;
            String version = "";
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            String deviceType = "Phone";
            // The masked size class is compared as a number, so both large and xlarge screens are
            // reported as "Tablet" and small and normal ones as "Phone".
            if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                // on a large screen device ...
                deviceType = "Tablet";
            }

            JSONObject params = new JSONObject();
            try {
                params.put("RegId", regId);
                params.put("UUID", uuid);
                params.put("OsType", "Android");
                params.put("OsVersion", currentapiVersion + "");
                params.put("DeviceManufacturer", deviceMan);
                params.put("AppVersion", version);
                params.put("DeviceType", deviceType);

                JSONArray emailArray = new JSONArray();

                // An empty array is sent for the email list.
                params.put("RegEmail", emailArray);
            } catch (Exception e) {
            }
            // a single attempt is made; the messages still report the attempt count
            Log.d(CommonUtilities.TAG, "Attempt #1 to register");
            try {
                CommonUtilities.displayMessage(context, context.getString(
                        R.string.server_registering, 1, MAX_ATTEMPTS));
                // True only when the server answered 200 with "Succeeded" equal to 1; the
                // registered flag is set only in that case.
                boolean status = post(serverUrl, params);
                if (status) {
                    GCMRegistrar.setRegisteredOnServer(context, true);
                    String message = context.getString(R.string.server_registered);
                    CommonUtilities.displayMessage(context, message);
                    return true;
                } else {
                    String message = context.getString(R.string.server_register_error,
                            MAX_ATTEMPTS);
                    CommonUtilities.displayMessage(context, message);
                    return false;
                }
            } catch (IOException e) {
                // A network failure is reported the same way as a rejected registration, and the
                // method then returns false.
                Log.e(CommonUtilities.TAG, "Failed to register on attempt 1", e);
                String message = context.getString(R.string.server_register_error, MAX_ATTEMPTS);
                CommonUtilities.displayMessage(context, message);
            }

        }
        return false;
    }

    /**
     * Unregister this account/device pair within the server.
     */
    public static void unregister(final Context context, final String regId) {
        Log.i(CommonUtilities.TAG, "unregistering device (regId = " + regId + ")");
        String serverUrl = CommonUtilities.SERVER_URL + "/RemoveDeviceFromNotification";
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The same UUID that register sent, which the server keeps the device under.
        String uuid = Utils.getUUID(context);
        JSONObject params = new JSONObject();
        try {

            params.put("UUID", uuid);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            post(serverUrl, params);
            // post's boolean result is not checked here, so the device is marked unregistered
            // whenever the request completes without an IOException, even when the server reports
            // failure.
            GCMRegistrar.setRegisteredOnServer(context, false);
            String message = context.getString(R.string.server_unregistered);
            CommonUtilities.displayMessage(context, message);
        } catch (IOException e) {
            // The failure text includes the exception's message.
            String message = context.getString(R.string.server_unregister_error, e.getMessage());
            CommonUtilities.displayMessage(context, message);
        }
    }

    /**
     * Issue a POST request to the server.
     *
     * @param endpoint POST address.
     * @param params   request parameters.
     * @throws IOException propagated from POST.
     */
    private static boolean post(String endpoint, JSONObject params)
            throws IOException {

        // A new client is created per request and shut down in the finally block, so no connection
        // is reused between calls.
        HttpPost httpPost = new HttpPost(endpoint);
        DefaultHttpClient httpClient1 = new DefaultHttpClient();
        try {
            StringEntity se = new StringEntity(params.toString());

            httpPost.setEntity(se);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-Type", "application/json");
            httpPost.setHeader("X-Content-Type-Options", "nosniff");

            HttpResponse response = httpClient1.execute(httpPost);

            int responseCode = response.getStatusLine().getStatusCode();

            // Any status other than 200 gives false; a 200 reply whose body is not JSON or lacks
            // an integer "Succeeded" also gives false, through the catch.
            if (responseCode == 200) {
                try {
                    HttpEntity httpEntity = response.getEntity();
                    String con = EntityUtils.toString(httpEntity);
                    int Succeeded = new JSONObject(con).getInt("Succeeded");
                    if (Succeeded == 1)
                        return true;
                } catch (Exception ex) {
                    return false;
                }
            } else {
                return false;
            }

            // Reached when "Succeeded" is present but not 1.
            return false;
        } finally {
            httpClient1.getConnectionManager().shutdown();
        }
    }

}

/*
 * Holds client credentials as static fields, filled from a Base64-encoded JSON string resource
 * parsed into BuildType. The static initialiser loads them when the class is first used, and
 * getClientSecret reloads when the secret is empty. Loading reads resources through
 * Application.getInstance().currentActivity, so it works only while an activity is current.
 * Otherwise the exception is caught and the fields keep their values.
 */
package com.talletor.common;

import android.text.TextUtils;
import android.util.Base64;

import com.norvaza.R;
import com.google.gson.Gson;
import com.talletor.common.model.BuildType;

public class CommonController {
    public static String programId;
    public static String clientId;
    public static String clientKey;
    public static String clientSecret;
    public static String clientEncryptionKey;

    static {
        // Each check reloads only if its own field is still empty; once one load succeeds, the
        // later checks find their values set.
        if (TextUtils.isEmpty(programId)) {
            loadClientDetails();
        }
        if (TextUtils.isEmpty(clientId)) {
            loadClientDetails();
        }
        if (TextUtils.isEmpty(clientKey)) {
            loadClientDetails();
        }
        // Goes through getClientSecret, so the secret is loaded again if it is still empty.
        clientSecret = getClientSecret();
        if (TextUtils.isEmpty(clientEncryptionKey)) {
            loadClientDetails();
        }
    }

    public static String getClientSecret() {
        if (TextUtils.isEmpty(clientSecret)) {
            loadClientDetails();
        }
        return clientSecret;
    }

    public static void loadClientDetails() {
        BuildType buildType = null;
        try {
            // The resource is Base64-decoded and read as UTF-8 JSON before Gson maps it onto
            // BuildType.
            String jsonString = new String(Base64.decode(Application.getInstance().currentActivity.getResources().getString(R.string.client_details), Base64.DEFAULT), "UTF-8");
            buildType = new Gson().fromJson(jsonString, BuildType.class);
        } catch (Exception e) {
            // Client details unavailable; the fields keep their current values
        }
        // The fields are overwritten only after a successful parse, and only values from the PRO
        // section are read.
        if (buildType != null) {
            programId = buildType.getPRO().getProgramId();
            clientId = buildType.getPRO().getClientId();
            clientSecret = buildType.getPRO().getClientSecrete();
            clientKey = buildType.getPRO().getClientKey();
            clientEncryptionKey = buildType.getPRO().getClientEncryptionKey();
        }
    }
}

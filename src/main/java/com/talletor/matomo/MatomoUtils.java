/*
 * Sends analytics events to a Matomo tracker obtained from the application, tagging each event
 * with two custom dimensions: the member's available points as text, and the platform label.
 * sendEvent first replaces the tracker's user id with a hex SHA-256 digest of the session's unique
 * customer id. When nobody is logged in, that id is empty. sendUserEvent leaves the user id alone
 * and always uses the path "USER". Both read member data through SessionManager, so a logged-in
 * call needs a populated session. getCategoryName is a separate lookup from fixed category
 * identifiers to upper-case category names.
 */
package com.talletor.matomo;

import android.text.TextUtils;

import com.talletor.common.activity.BaseActivity;
import com.talletor.member.SessionManager;
import com.talletor.utility.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.matomo.sdk.QueryParams;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.extra.MatomoApplication;
import org.matomo.sdk.extra.TrackHelper;

public class MatomoUtils {

    public static final String ANDROID = "Android";

    // Sends an event after setting the tracker's user id to a SHA-256 hash of the customer id
    public static void sendEvent(BaseActivity activity, String label, String category,
                                 String eventName, String path, String route) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The application object must be a MatomoApplication, or this cast throws
        // ClassCastException.
        Tracker tracker = ((MatomoApplication) activity.getApplication()).getTracker();
        // Starting empty means a logged-out user, or a missing SHA-256 provider, overwrites any
        // earlier member's hash with an empty id instead of keeping it.
        String digestUserId = "";
        String uniqueCustomerId;

        if (Utils.isLoggedIn()) {
            SessionManager.getInstance();
            uniqueCustomerId = SessionManager.getApplicationData().getUniqueCustomerId();
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                // getBytes uses the platform default charset. The digest is 32 bytes, which
                // toHexString turns into 64 lowercase hex characters.
                md.update(uniqueCustomerId.getBytes());
                byte[] digest = md.digest();
                digestUserId = toHexString(digest);
            } catch (NoSuchAlgorithmException e) {
                // the user id stays empty
            }
        }
        // The id is written both to the default TrackMe used for outgoing events and to the
        // tracker's shared preferences. apply() saves the preference asynchronously.
        tracker.getDefaultTrackMe().set(QueryParams.USER_ID, digestUserId);
        tracker.getPreferences().edit().putString("tracker.userid", digestUserId).apply();
        // The two branches differ only in the event category: a null or empty category is sent as
        // the empty string.
        if (TextUtils.isEmpty(category)) {
            String numericPoints = getAvailablePointsText();
            // The event name joins route and label with "$". For example, route "HOME" and label
            // "Banner" give "HOME$Banner", and a null part appears as "null".
            TrackHelper.track()
                    .dimension(1, numericPoints)
                    .dimension(2,ANDROID)
                    .event("", eventName)
                    .name(route + "$" + label)
                    .path(path)
                    .with(tracker);
        } else {
            String numericPoints = getAvailablePointsText();
            TrackHelper.track()
                    .dimension(1, numericPoints)
                    .dimension(2,ANDROID)
                    .event(category, eventName)
                    .name(route + "$" + label)
                    .path(path)
                    .with(tracker);
        }
    }

    // Sends an event under the path "USER"
    public static void sendUserEvent(BaseActivity activity, String label, String category,
                                     String eventName, String route) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Unlike sendEvent, this does not set the user id, so the event carries whichever id the
        // tracker last received.
        Tracker tracker = ((MatomoApplication) activity.getApplication()).getTracker();
        String numericPoints = getAvailablePointsText();
        TrackHelper.track()
                .dimension(1, numericPoints)
                .dimension(2,ANDROID)
                .event(category, eventName)
                .name(route + "$" + label)
                .path("USER")
                .with(tracker);

    }

    /**
     * Returns "0" when logged out. Otherwise it returns the stored value turned into text by
     * string concatenation.
     */
    public static String getAvailablePointsText() {
        String point = "0";
        if (Utils.isLoggedIn()) {
            SessionManager.getInstance();
            point = "" + SessionManager.getApplicationData().getAvailablePoints();
        }
        return point;
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a signed byte such as -1 into 255, so it prints "ff" rather
            // than a sign-extended "ffffffff".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            // A single-digit value gets a leading zero so every byte takes exactly two characters.
            // For example, byte 10 gives "a", which is padded to "0a".
            if (hex.length() == 1) {
                builder.append("0");
            }

            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * Two identifiers both map to RECHARGE. Any identifier not listed returns null, so callers
     * must handle a null name.
     */
    public static String getCategoryName(String categoryId) {
        switch (categoryId) {
            case "df7691da-282f-11e8-931f-00155dc905b9":
                return "BUS";
            case "a3a6b4c5-b031-11e8-8b08-00155dc9974a":
                return "OFFERS";
            case "e1427d3b-db3f-11e7-960e-00155dc90735":
                return "HOTEL";
            case "ba28f740-da29-11e7-960e-00155dc90735":
                return "FLIGHT";
            case "f5bd690b-d9cd-11e7-960e-00155dc90735":
            case "99aff46f-bdfa-11e7-8376-00155d0a0867":
                return "RECHARGE";
            case "53d0ad6e-2f5c-11e9-9b37-00155d360e1e":
                return "BILL_PAYMENT";
            case "211b1a96-17e3-11e9-ba4d-00155dc955da":
                return "DONATION";
            case "825362de-db45-11e7-960e-00155dc90735":
                return "MERCHANDISE";
            case "ac8469c0-d430-11e7-960e-00155dc90735":
                return "MOVIE";
            case "3a0d3ee2-e422-11e8-9b38-00155dc9974a":
                return "GIFT_VOUCHER";
            case "a875d9e5-f928-11e8-83a3-00155dc997a9":
                return "JPMILES";
            default:
                return null;
        }
    }
}

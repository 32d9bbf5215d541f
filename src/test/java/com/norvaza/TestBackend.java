package com.norvaza;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.norvaza.Util.FRConstants;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Endpoint;

/**
 * The stand-in backend for the tests: started once, on 443 (https) and 80 (http), where the hosts file and the
 * trust store in surefire's argLine point the app. Its state lasts for the whole run.
 */
public final class TestBackend {

    private static Backend backend;

    private TestBackend() {
    }

    public static synchronized Backend start() {
        if (backend == null) {
            backend = new Backend();
            try {
                backend.start(443, 80);
            } catch (java.io.IOException e) {
                throw new IllegalStateException("the stand-in backend could not listen on 443 and 80", e);
            }
        }
        return backend;
    }

    /** Runs the body with the stand-in's endpoint for the path replaced by the given wrapper of it, then puts it back. */
    @SuppressWarnings("unchecked")
    public static void rerouted(String path, UnaryOperator<Endpoint> wrapper, Runnable body) throws Exception {
        Field routes = Backend.class.getDeclaredField("routes");
        routes.setAccessible(true);
        Endpoint endpoint = ((Map<String, Endpoint>) routes.get(start())).get(path.toLowerCase(Locale.ROOT));
        start().route(path, wrapper.apply(endpoint));
        try {
            body.run();
        } finally {
            start().route(path, endpoint);
        }
    }

    /** Runs the main looper, with the network threads going on beside it, until the condition holds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Signs the member in as LoginFragment's verified login reply does (LoginFragment.java:192-239): the same
     * preferences with the member's values from the stand-in's record and an AuthKey from a new session for this
     * device. The cart count is the empty cart's.
     */
    public static void signIn(long memberId) {
        Backend backend = start();
        Context app = RuntimeEnvironment.getApplication();
        JsonObject m = backend.members().get(memberId);
        NorvaZaPrefs p = new NorvaZaPrefs(app);
        String name = m.get("MemberName").getAsString();
        p.putEncryptedString(FRConstants.PREFS_KEY_NAME, name.contains("  ") ? Utils.toTitleCase(name.replaceFirst("  ", "")) : name);
        p.putEncryptedString(FRConstants.PREFS_KEY_PREFIX, m.get("Prefix").getAsString());
        p.putEncryptedString(FRConstants.PREFS_KEY_AUTH_KEY, backend.sessions().open(memberId, Utils.getUUID(app)));
        p.putEncryptedString("SsROFBXgESF+3Lg7iThung==", "");
        p.putEncryptedString(FRConstants.PREFS_KEY_MEMBER_ID, String.valueOf(memberId));
        p.putEncryptedString(FRConstants.PREFS_KEY_MEMBERSHIP_NO, m.get("MembershipNo").getAsString());
        p.putFloat(FRConstants.PREFS_KEY_POINTS_IN_ACCOUNT, (float) Utils.RoundTo2Decimals(backend.members().points(memberId)));
        p.putString(FRConstants.PREFS_KEY_PINCODE, m.get("PinCode").getAsString());
        p.putBoolean(FRConstants.PREFS_KEY_IS_GUEST, false);
        p.putEncryptedString(FRConstants.PREFS_KEY_DOB, m.get("DOB").getAsString());
        p.putEncryptedString(FRConstants.PREFS_KEY_EMAIL, m.get("Email").getAsString());
        p.putEncryptedString(FRConstants.PREFS_KEY_MOBILE, m.get("Mobile").getAsString());
        p.putInt(FRConstants.PREFS_KEY_CART_COUNT, 0);
        p.putEncryptedString(FRConstants.PREFS_KEY_FIRSTNAME, m.get("FirstName").getAsString());
        p.putEncryptedString(FRConstants.PREFS_KEY_LASTNAME, m.get("LastName").getAsString());
        p.putBoolean("IsForgetPassword", m.has("IsForgetPassword") && m.get("IsForgetPassword").getAsBoolean());
        p.putBoolean(FRConstants.PREFS_KEY_IS_CART_EMPTY, true);
        p.putBoolean(FRConstants.PREFS_KEY_IS_LOGIN, true);
    }
}

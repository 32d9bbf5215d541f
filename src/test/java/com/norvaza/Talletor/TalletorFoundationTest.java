/*
 * Checks the application class the manifest joins in and the Matomo tracking that BaseActivity
 * screens send. The first test compares the running Application with the static instances both
 * application classes expose. It then follows in-app-message suppression: on while the splash is
 * current, off once HomeActivity is set up. The second stores a signed-in member in NorvaZaPrefs,
 * sends events through MatomoUtils and reads the hits back from the backend's tracking list with
 * awaitHit. themed gives BaseActivity subclasses their MaterialComponents theme before setup.
 */
package com.norvaza.Talletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.gson.JsonObject;
import com.norvaza.R;
import com.norvaza.SplashScreen;
import com.norvaza.TestBackend;
import com.norvaza.UIApplication;
import com.norvaza.Util.FRConstants;
import com.norvaza.Util.NorvaZaPrefs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talletor.common.CommonController;
import com.talletor.common.activity.BaseActivity;
import com.talletor.common.activity.HomeActivity;
import com.talletor.matomo.MatomoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The com.talletor application as the manifest joins it (UIApplication extends it), and the
 * tracking MatomoUtils does for the com.talletor screens.
 */
@RunWith(RobolectricTestRunner.class)
public class TalletorFoundationTest {

    @Before
    public void backend() {
        TestBackend.start();
        // The flag is static; clearing it keeps a prompt from another test from holding the
        // splash.
        SplashScreen.setIsUpdateDialogVisible(false);
    }

    @Test
    public void appStartsWithTheTalletorApplicationAndInAppMessagesOnlyOnItsHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Both accessors return the one application Robolectric created, so UIApplication is that
        // instance.
        assertSame(app, com.talletor.common.Application.getInstance());
        assertSame(app, UIApplication.getInstance());
        // The image loader is set up while the application starts, before any activity exists.
        assertTrue(ImageLoader.getInstance().isInited());

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Once set up, the splash is what the application records as its current activity.
        assertSame(splash, com.talletor.common.Application.getInstance().currentActivity);
        FirebaseInAppMessaging messaging = FirebaseApp.getInstance().get(FirebaseInAppMessaging.class);
        assertTrue(messaging.areMessagesSuppressed());

        // themed has to come before setup, because the theme is read when the activity inflates
        // its views.
        themed(Robolectric.buildActivity(HomeActivity.class)).setup();
        assertFalse(messaging.areMessagesSuppressed());
        // the client details are read through the current activity
        assertEquals("talletor-example-client-secret01", CommonController.getClientSecret());
    }

    @Test
    public void matomoEventNamesTheSignedInMemberByHashAndHisPoints() throws Exception {
        NorvaZaPrefs prefs = new NorvaZaPrefs(RuntimeEnvironment.getApplication());
        // The login flag, the encrypted member id and the point balance are the stored values the
        // event is checked against.
        prefs.putBoolean(FRConstants.PREFS_KEY_IS_LOGIN, true);
        prefs.putEncryptedString(FRConstants.PREFS_KEY_MEMBER_ID, "1001");
        prefs.putFloat(FRConstants.PREFS_KEY_POINTS_IN_ACCOUNT, 2500f);
        BaseActivity activity = themed(Robolectric.buildActivity(BaseActivity.class)).setup().get();

        MatomoUtils.sendEvent(activity, "banner", "", "SUCCESS", "HOME", "HOME_SCREEN");
        JsonObject hit = awaitHit("HOME_SCREEN$banner");
        assertEquals("7", hit.get("idsite").getAsString());
        // The expected uid uses MatomoUtils.toHexString as well, so only the SHA-256 of the member
        // id 1001 is under test, not the hex format.
        assertEquals(MatomoUtils.toHexString(java.security.MessageDigest.getInstance("SHA-256").digest("1001".getBytes())),
                hit.get("uid").getAsString());
        // An empty category still arrives as an empty e_c rather than being left out.
        assertEquals("", hit.get("e_c").getAsString());
        assertEquals("SUCCESS", hit.get("e_a").getAsString());
        assertEquals("HOME", hit.get("url").getAsString());
        // The stored 2500f arrives in Java's float form, 2500.0.
        assertEquals("2500.0", hit.get("dimension1").getAsString());
        assertEquals("Android", hit.get("dimension2").getAsString());

        // signed out: the earlier user id is cleared, and no points
        prefs.putBoolean(FRConstants.PREFS_KEY_IS_LOGIN, false);
        MatomoUtils.sendEvent(activity, "logout", "ACCOUNT", "SUCCESS", "USER", "MY_ACCOUNT");
        hit = awaitHit("MY_ACCOUNT$logout");
        assertEquals("", hit.get("uid").getAsString());
        assertEquals("ACCOUNT", hit.get("e_c").getAsString());
        // Signed out, dimension1 is 0 even though 2500.0 is still stored in the preferences.
        assertEquals("0", hit.get("dimension1").getAsString());
    }

    /** The com.talletor screens' theme (MaterialComponents, as the manifest gives their activities). */
    private static <T extends BaseActivity> ActivityController<T> themed(ActivityController<T> controller) {
        // Set on the controller's activity before setup so inflation sees the MaterialComponents
        // attributes.
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar__ax);
        return controller;
    }

    private static JsonObject awaitHit(String eventName) {
        final JsonObject[] hit = new JsonObject[1];
        TestBackend.await("the tracking hit " + eventName, () -> {
            List<JsonObject> hits = TestBackend.start().talletor().trackingHits();
            // Every hit so far is scanned on each poll, and the last one with a matching name
            // wins.
            for (JsonObject h : hits) {
                // Hits without e_n are skipped. The name is the last sendEvent argument, a dollar
                // sign, then the second: HOME_SCREEN and banner give HOME_SCREEN$banner.
                if (h.has("e_n") && eventName.equals(h.get("e_n").getAsString())) {
                    hit[0] = h;
                }
            }
            return hit[0] != null;
        });
        return hit[0];
    }
}

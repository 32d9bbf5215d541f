/*
 * Checks the launcher's version gate against TestBackend. Before every test, backend() restarts
 * the backend and clears SplashScreen's static update-dialog flag. A test sets the installed
 * versionName through the package manager's shadow and launches a splash. It then waits either for
 * the prompt, through awaitPrompt, or for the next started activity to be HomeScreen. The cases
 * are a plain start, an update the user may skip versus one they may not, a slow version reply,
 * and ActivitySplashScreen taking the same route.
 */
package com.norvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void backend() {
        TestBackend.start();
        // The flag is static, so a prompt left visible by an earlier test would otherwise carry
        // into this one.
        SplashScreen.setIsUpdateDialogVisible(false);
    }

    @Test
    public void launcherChecksTheVersionAndOpensTheHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashScreen.class).setup();
        final Intent[] next = new Intent[1];
        TestBackend.await("the home screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(HomeScreen.class.getName(), next[0].getComponent().getClassName());
        // Once the check is done the launcher has stored the tips in this preference file under
        // TipMessages.
        SharedPreferences prefs = app.getSharedPreferences("NorvaZa", Context.MODE_PRIVATE);
        assertNotNull(prefs.getString("TipMessages", null));
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next[0]).setup().get();
        assertNotNull(home.findViewById(R.id.contentLayout));
    }

    @Test
    public void updatePromptLetsTheUserGoOnOnlyWhenTheUpdateIsNotForced() {
        Application app = RuntimeEnvironment.getApplication();
        // 1.9.3 draws a prompt whose negative button lets the user go on; 1.8.2 below draws one
        // without it, and the splash stays put.
        installedVersion("1.9.3");
        AlertDialog prompt = awaitPrompt(Robolectric.buildActivity(SplashScreen.class).setup().get());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        final Intent[] next = new Intent[1];
        TestBackend.await("the home screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(HomeScreen.class.getName(), next[0].getComponent().getClassName());

        installedVersion("1.8.2");
        prompt = awaitPrompt(Robolectric.buildActivity(SplashScreen.class).setup().get());
        assertFalse(prompt.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        // 3500 ms outlasts the splash's 3 s wait, so had the forced prompt let the splash through,
        // HomeScreen would have been started by now.
        long until = System.currentTimeMillis() + 3500;
        TestBackend.await("the splash's wait", () -> System.currentTimeMillis() > until);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void splashWaitsForASlowVersionReply() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Wraps the version endpoint so its reply is held back 4000 ms, longer than the splash's
        // own wait, for the body passed as the last argument.
        TestBackend.rerouted("Common/GetAppVersionDetail", endpoint -> request -> {
            Thread.sleep(4000);
            return endpoint.handle(request);
        }, () -> {
            installedVersion("1.8.2");
            awaitPrompt(Robolectric.buildActivity(SplashScreen.class).setup().get());
            // Even with the reply 4 s late and the prompt up, the splash has not moved on by
            // itself.
            assertNull(shadowOf(app).getNextStartedActivity());

            // a refused check still lets the member in, once its reply has come
            SplashScreen.setIsUpdateDialogVisible(false);
            // The previous splash's prompt left the static flag set, which is why it is cleared
            // just above; this version name is one the check refuses.
            installedVersion("1.9-beta");
            Robolectric.buildActivity(SplashScreen.class).setup();
            final Intent[] next = new Intent[1];
            TestBackend.await("the home screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(HomeScreen.class.getName(), next[0].getComponent().getClassName());
        });
    }

    @Test
    public void volleySplashChecksTheVersionToo() {
        Application app = RuntimeEnvironment.getApplication();
        installedVersion("1.9.3");
        // ActivitySplashScreen shows the same skippable prompt for 1.9.3, and its negative button
        // leads to HomeScreen as in the other splash.
        awaitPrompt(Robolectric.buildActivity(ActivitySplashScreen.class).setup().get()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        final Intent[] next = new Intent[1];
        TestBackend.await("the home screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(HomeScreen.class.getName(), next[0].getComponent().getClassName());
    }

    private static void installedVersion(String versionName) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes versionName straight into the shadow package manager's PackageInfo for this app,
        // so the next splash launched sees it as installed.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    /** The update prompt that the given splash shows. */
    private static AlertDialog awaitPrompt(Activity splash) {
        // All three must hold: the latest dialog is an AlertDialog, its context wraps exactly this
        // splash so a dialog left by an earlier splash does not count, and its positive button is
        // on screen.
        TestBackend.await("the update prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == splash
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}

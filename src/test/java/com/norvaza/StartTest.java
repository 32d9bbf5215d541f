package com.norvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void backend() {
        TestBackend.start();
    }

    @Test
    public void launcherChecksTheVersionAndOpensTheHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashScreen.class).setup();
        final Intent[] next = new Intent[1];
        TestBackend.await("the home screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(HomeScreen.class.getName(), next[0].getComponent().getClassName());
        SharedPreferences prefs = app.getSharedPreferences("NorvaZa", Context.MODE_PRIVATE);
        assertNotNull(prefs.getString("TipMessages", null));
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next[0]).setup().get();
        assertNotNull(home.findViewById(R.id.contentLayout));
    }
}

package com.norvaza.scratch;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.view.*;
import android.widget.*;
import android.support.v4.app.Fragment;
import com.norvaza.*;
import com.norvaza.Util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MenuProbeTest {
    @Test
    public void probe() {
        ShadowLog.stream = System.out;
        TestBackend.start();
        NorvaZaPrefs p = new NorvaZaPrefs(RuntimeEnvironment.getApplication());
        p.putEncryptedString(FRConstants.PREFS_KEY_NAME, "Asha Rao");
        p.putEncryptedString(FRConstants.PREFS_KEY_FIRSTNAME, "Asha");
        p.putEncryptedString(FRConstants.PREFS_KEY_LASTNAME, "Rao");
        p.putEncryptedString(FRConstants.PREFS_KEY_EMAIL, "asha@x.example");
        p.putEncryptedString(FRConstants.PREFS_KEY_MOBILE, "9800000001");
        p.putEncryptedString(FRConstants.PREFS_KEY_MEMBER_ID, "1001");
        p.putBoolean("IsLogin", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        long until = System.currentTimeMillis() + 1500;
        TestBackend.await("x", () -> System.currentTimeMillis() > until);
        for (int id : new int[]{R.id.tvAboutUs, R.id.tvtemp, R.id.tvFaq, R.id.tvChangePassword, R.id.tvNotification, R.id.tvMyProfile, R.id.tvPointSummary, R.id.tvContactUs, R.id.tvShare, R.id.tvRateUs, R.id.tvLikeUs}) {
            System.out.println("=== click " + home.getResources().getResourceEntryName(id));
            try {
                home.findViewById(R.id.action_bar_back).performClick();
                home.findViewById(id).performClick();
                TestBackend.await("y", () -> true);
                System.out.println("frags " + home.getSupportFragmentManager().getFragments());
                ViewGroup rc = home.findViewById(R.id.reuseContent);
                System.out.println("reuse children " + rc.getChildCount() + " started " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
                for (int i = 0; i < rc.getChildCount(); i++) ScratchTest.dump(rc.getChildAt(i), "  ");
                System.out.println("toast " + ShadowToast.getTextOfLatestToast());
            } catch (Throwable t) { t.printStackTrace(System.out); }
        }
    }
}

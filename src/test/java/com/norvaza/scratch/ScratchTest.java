package com.norvaza.scratch;

import static org.robolectric.Shadows.shadowOf;
import android.view.*;
import android.widget.*;
import com.norvaza.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void probe() {
        TestBackend.start();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        for (int i = 0; i < 5; i++) {
        long until = System.currentTimeMillis() + 500;
        TestBackend.await("x", () -> System.currentTimeMillis() > until);
        dump(home.findViewById(R.id.reuseContent), "");
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.gift).performClick();
        android.content.Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) System.out.println("STARTED " + i);
    }
    public static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " shown=" + v.isShown() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}

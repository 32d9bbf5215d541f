/*
 * Drives the launcher end to end under Robolectric and records each screen it reaches. start
 * brings up TestBackend and builds SplashScreen. It then polls the shadow application until the
 * splash has started its next activity, and builds HomeScreen from that exact intent. Between
 * steps it waits through TestBackend.await so background replies can arrive. show then renders the
 * window's decor view into a bitmap and walks the view tree for visible text, writing name.png and
 * name.txt under OUT and echoing the texts to standard output.
 */
package com.norvaza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): Robolectric is the Android host here. It starts the stand-in backend, launches the
 * launcher (SplashScreen), lets its version check and 3 s wait run, follows it to HomeScreen, and leaves what a
 * person would see in target/start: a PNG and the visible texts of the splash, the home screen and the open menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Relative to the directory the test runs in; start creates it with mkdirs before the first
     * snapshot is written.
     */
    private static final File OUT = new File("target/start");

    @Test
    public void start() throws Exception {
        TestBackend.start();
        OUT.mkdirs();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        show("splash", splash);
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in next[0]
        // instead of asking a second time.
        TestBackend.await("the home screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(HomeScreen.class.getName(), next[0].getComponent().getClassName());
        // Built from the captured intent so HomeScreen receives whatever extras the splash put on
        // it.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next[0]).setup().get();
        long until = System.currentTimeMillis() + 2000;
        // A pure time wait: the condition turns true once 2000 ms have passed, giving the home
        // screen's requests that long to answer before the snapshot.
        TestBackend.await("the home screen's first replies", () -> System.currentTimeMillis() > until);
        show("home", home);
        ((DrawerLayout) home.findViewById(R.id.drawer_parent)).openDrawer(GravityCompat.START, false);
        TestBackend.await("the menu", () -> true);
        show("menu", home);
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized from the decor view's laid-out width and height; createBitmap throws on a zero
        // size, so the activity must have been laid out by setup() first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(OUT, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        try (PrintWriter txt = new PrintWriter(new File(OUT, name + ".txt"), "UTF-8")) {
            txt.print(texts);
        }
        System.out.println("== " + name + " (" + new File(OUT, name + ".png") + ")\n" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews, including empty buttons, add nothing; every other text goes on its own
        // line, in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

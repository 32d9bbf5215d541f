package com.talletor.common.customviews;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A spinning progress bar over the activity's whole content. progressView starts hidden; the
 * caller makes it visible and hide() takes it away again.
 */
public class ProgressBarHandler {

    /**
     * The handler shared by callers that keep one for the process (FirebaseRemoteConfig).
     */
    public static ProgressBarHandler instance;

    public View progressView;

    public ProgressBarHandler(AppCompatActivity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout overlay = new FrameLayout(activity);
        // Clickable so taps on the screen below wait until the work is done.
        overlay.setClickable(true);
        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);
        overlay.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        overlay.setVisibility(View.GONE);
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        progressView = overlay;
    }

    public void hide() {
        progressView.setVisibility(View.GONE);
    }
}

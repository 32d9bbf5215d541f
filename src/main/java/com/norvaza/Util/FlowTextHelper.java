package com.norvaza.Util;

import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Wraps text around an icon by giving the first few lines of text a leading margin as wide as the
 * icon.
 */
public class FlowTextHelper {
    private static boolean mNewClassAvailable = false;
    static {
        // Runs once at class load. Below API level 8, tryFlowText does nothing.
        if (Integer.valueOf(Build.VERSION.SDK) >= 8) {
            mNewClassAvailable = true;
        }
    }
    // When a View provides a string of text that needs to flow around another
    // View, then we need to call this method to tell the text view to flow
    // around the view.
    public static void tryFlowText(String txt, View iconView, TextView txtView, Display display) {
        if (mNewClassAvailable) {
            iconView.measure(display.getWidth(), display.getHeight());

            int height = iconView.getMeasuredHeight();
            int width = iconView.getMeasuredWidth() + 30; // +30 for padding.
            float textLineHeight = txtView.getPaint().getTextSize();
            // Float division, because textLineHeight is a float. Example: a 120 px icon with 20 px
            // text gives round(6.0) - 2 = 4 indented lines.
            int lineCount = Math.round(height / textLineHeight) - 2;  // -2 to make up for baseline and descent.

            SpannableString ss = new SpannableString(txt);
            ss.setSpan(new LeadingMargin(lineCount, width), 0, ss.length(), 
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            txtView.setText(ss);

            // Align iconView with top of textview.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txtView.getLayoutParams();
            int[] rules = params.getRules();
            // Changes the rules array in place, so the text view no longer sits to the right of
            // the icon. The leading margin makes room for the icon instead.
            rules[RelativeLayout.RIGHT_OF] = 0;
        }
    }
}

package com.norvaza;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric (registered in robolectric.properties). Robolectric's own
 * TabHost shadow keeps the tab indicators out of the TabWidget, so the point summary (Account.SummaryTabs), which
 * sizes its indicators through getTabWidget().getChildAt(i), could not open.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Its TabSpec keeps the indicator that SummaryTabs gives it. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}

package com.norvaza;

import android.widget.TabWidget;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinearLayout;

/** TabWidget runs its own code under Robolectric too (see RealTabHost). */
@Implements(TabWidget.class)
public class RealTabWidget extends ShadowLinearLayout {
}

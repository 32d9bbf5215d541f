/*
 * Holds the fragment from construction until unbind, and unbind may run only once: it clears its
 * link first, so a second call finds null and throws.
 */
package com.talletor.offers.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.norvaza.R;

/**
 * Assigns the pager and its tab row of the discount screen from its layout by id, and clears them
 * again in unbind.
 */
public class ExclusiveDiscountFragment_ViewBinding implements Unbinder {
    private ExclusiveDiscountFragment target;

    @UiThread
    public ExclusiveDiscountFragment_ViewBinding(ExclusiveDiscountFragment target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is another type; the quoted field name goes into
        // that error.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager,
                "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout,
                "field 'tabLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExclusiveDiscountFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's hold on these views while the fragment lives on.
        target.viewPager = null;
        target.tabLayout = null;
    }
}

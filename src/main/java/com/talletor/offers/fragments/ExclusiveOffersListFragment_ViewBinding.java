/*
 * Binds ExclusiveOffersListFragment's eight view fields to views in its inflated layout and clears
 * them again in unbind. Each lookup fails, quoting the field name, when the id is missing or the
 * view has a different type. No listeners are attached here, so unbind only has to null the
 * fields.
 */
package com.talletor.offers.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.norvaza.R;
import com.talletor.common.customviews.CustomButton;

public class ExclusiveOffersListFragment_ViewBinding implements Unbinder {
    private ExclusiveOffersListFragment target;

    /**
     * Meant to run on the UI thread after the layout is inflated, because every id is looked up in
     * source.
     */
    @UiThread
    public ExclusiveOffersListFragment_ViewBinding(ExclusiveOffersListFragment target, View source) {
        this.target = target;

        target.rvOfferList = Utils.findRequiredViewAsType(source, R.id.rvOfferList,
                "field 'rvOfferList'", RecyclerView.class);
        target.shimmerLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_layout,
                "field 'shimmerLayout'", ShimmerFrameLayout.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel,
                "field 'btnCancel'", CustomButton.class);
        target.btnRetry = Utils.findRequiredViewAsType(source, R.id.btnRetry,
                "field 'btnRetry'", CustomButton.class);
        target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tvErrorMsg,
                "field 'tvErrorMsg'", TextView.class);
        target.llEmptyLayout = Utils.findRequiredViewAsType(source, R.id.llEmptyLayout,
                "field 'llEmptyLayout'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar,
                "field 'progressBar'", ProgressBar.class);
        target.relLayProductList = Utils.findRequiredViewAsType(source, R.id.relLayProductList,
                "field 'relLayProductList'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExclusiveOffersListFragment target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the fragment holds no reference to the old views.
        target.rvOfferList = null;
        target.shimmerLayout = null;
        target.btnCancel = null;
        target.btnRetry = null;
        target.tvErrorMsg = null;
        target.llEmptyLayout = null;
        target.progressBar = null;
        target.relLayProductList = null;
    }
}

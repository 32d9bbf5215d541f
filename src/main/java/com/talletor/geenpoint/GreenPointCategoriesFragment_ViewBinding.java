/*
 * Binds GreenPointCategoriesFragment's list, shimmer and no-record views from its inflated layout
 * and clears them on unbind; the fragment's onCreateView triggers this through ButterKnife.bind
 * before any of the three are used.
 */
package com.talletor.geenpoint;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.norvaza.R;

public class GreenPointCategoriesFragment_ViewBinding implements Unbinder {
  private GreenPointCategoriesFragment target;

  @UiThread
  public GreenPointCategoriesFragment_ViewBinding(GreenPointCategoriesFragment target,
      View source) {
    this.target = target;

    // All three views are required, so a layout lacking any of these ids fails at bind time with
    // IllegalStateException.
    target.rvGreenPoint = Utils.findRequiredViewAsType(source, R.id.rvGreenPoint, "field 'rvGreenPoint'", RecyclerView.class);
    target.shimmerLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_layout, "field 'shimmerLayout'", ShimmerFrameLayout.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tvNoRecord, "field 'tvNoRecord'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GreenPointCategoriesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released, so a repeated unbind throws.
    this.target = null;

    target.rvGreenPoint = null;
    target.shimmerLayout = null;
    target.tvNoRecord = null;
  }
}

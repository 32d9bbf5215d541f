/*
 * Binds views from the fragment's layout into fields of BusSeatSelectionFragment, and later clears
 * them. The constructor looks up each view id in the given root view and stores it on the target.
 * Two lookups check only that a view exists and store nothing. unbind nulls the same fields and
 * drops the target reference, so each binding object can be unbound once only.
 */
package com.talletor.bus.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.norvaza.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.talletor.common.customviews.CustomButton;
import com.talletor.common.customviews.CustomTextView;

public class BusSeatSelectionFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; a null value marks the binding as already cleared.
   */
  private BusSeatSelectionFragment target;

  @UiThread
  public BusSeatSelectionFragment_ViewBinding(BusSeatSelectionFragment target, View source) {
    this.target = target;

    // Butterknife's findRequiredViewAsType throws if the id is absent or the view is not of the
    // given class, so a layout change that removes or retypes any of these ids fails here at bind
    // time.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mBtnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'mBtnContinue'", CustomButton.class);
    target.shimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_layout, "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);

    // Looked up only to verify that the view is present; the result is not kept
    Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mMainLayout'", ConstraintLayout.class);

    target.mTxtBusName = Utils.findRequiredViewAsType(source, R.id.txt_bus_name, "field 'mTxtBusName'", CustomTextView.class);
    target.mTxtBusSeatsAvail = Utils.findRequiredViewAsType(source, R.id.txt_bus_seats, "field 'mTxtBusSeatsAvail'", CustomTextView.class);

    // Looked up only to verify that the view is present; the result is not kept
    Utils.findRequiredViewAsType(source, R.id.txt_bus_time, "field 'mTxtBusTime'", CustomTextView.class);

    target.mRecBusType = Utils.findRequiredViewAsType(source, R.id.rec_seat_type, "field 'mRecBusType'", RecyclerView.class);
    target.mLayoutSeat = Utils.findRequiredViewAsType(source, R.id.main_tab_layout, "field 'mLayoutSeat'", ConstraintLayout.class);
    // Stored as a plain View with no type check, so any widget with this id is accepted.
    target.mLayoutBusSeat = Utils.findRequiredView(source, R.id.layout_bus_seat, "field 'mLayoutBusSeat'");
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.cvTabs, "field 'mTabView'", MaterialCardView.class);
    target.cvSeatIndicator = Utils.findRequiredViewAsType(source, R.id.cv_seat_indicator, "field 'cvSeatIndicator'", MaterialCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusSeatSelectionFragment target = this.target;
    // A second unbind fails here, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so even a partly finished unbind makes later calls fail at the
    // guard above.
    this.target = null;

    // Nulls exactly the fields assigned in the constructor; the two views that were only checked
    // there have no field to clear.
    target.mTabLayout = null;
    target.mBtnContinue = null;
    target.shimmerFrameLayout = null;

    target.mTxtBusName = null;
    target.mTxtBusSeatsAvail = null;

    target.mRecBusType = null;
    target.mLayoutSeat = null;
    target.mLayoutBusSeat = null;
    target.mTabView = null;
    target.cvSeatIndicator = null;
  }
}

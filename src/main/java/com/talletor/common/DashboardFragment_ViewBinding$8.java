package com.talletor.common;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced tap on the affiliate "view more"; forwards to onVmAffiliateClick().
 */
class DashboardFragment_ViewBinding$8 extends DebouncingOnClickListener {
  public final DashboardFragment fragment;

  public DashboardFragment_ViewBinding$8(DashboardFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void doClick(View view) {
    this.fragment.onVmAffiliateClick();
  }
}

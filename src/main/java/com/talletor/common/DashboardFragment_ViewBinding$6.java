package com.talletor.common;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced tap on "view more deals"; a rapid second tap is dropped.
 */
class DashboardFragment_ViewBinding$6 extends DebouncingOnClickListener {
  public final DashboardFragment fragment;

  public DashboardFragment_ViewBinding$6(DashboardFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void doClick(View view) {
    this.fragment.onViewMoreDealsClick();
  }
}

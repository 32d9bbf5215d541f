package com.talletor.common;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced tap on the bus entry; forwards to onClickBus() on the fragment.
 */
class DashboardFragment_ViewBinding$4 extends DebouncingOnClickListener {
  public final DashboardFragment fragment;

  public DashboardFragment_ViewBinding$4(DashboardFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void doClick(View view) {
    this.fragment.onClickBus();
  }
}

package com.talletor.common;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced tap on the train entry; forwards to onClickTrain() on the fragment.
 */
class DashboardFragment_ViewBinding$5 extends DebouncingOnClickListener {
  public final DashboardFragment fragment;

  public DashboardFragment_ViewBinding$5(DashboardFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void doClick(View view) {
    this.fragment.onClickTrain();
  }
}

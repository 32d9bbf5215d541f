package com.talletor.common;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced tap on the hotel entry; forwards to onClickHotel() on the fragment.
 */
class DashboardFragment_ViewBinding$3 extends DebouncingOnClickListener {
  public final DashboardFragment fragment;

  public DashboardFragment_ViewBinding$3(DashboardFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void doClick(View view) {
    this.fragment.onClickHotel();
  }
}

/*
 * Links HotelActivity's annotated fields and back-icon click handler to views in its layout, and
 * undoes that link on unbind. The one-argument constructor searches the window's decor view. Each
 * lookup throws when its view is missing or of the wrong type, naming the field in the message.
 * unbind may run only once; after it, the four fields are null and the back icon has no listener.
 */
package com.talletor.hotel.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvaza.R;
import com.talletor.common.customviews.CustomTextView;

public class HotelActivity_ViewBinding implements Unbinder {
  private HotelActivity target;

  /**
   * Kept so unbind can detach the click listener it attached.
   */
  private View viewIvBack;

  @UiThread
  public HotelActivity_ViewBinding(HotelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotelActivity_ViewBinding(final HotelActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mHotelToolbar, "field 'mToolbar'", Toolbar.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", CustomTextView.class);
    target.tvToolbarSubTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarSubTitle, "field 'tvToolbarSubTitle'", CustomTextView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClickBackButton'");
    viewIvBack = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, which keeps
    // a double tap from running the back handling twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelActivity target = this.target;
    // Clearing target here makes a second unbind throw instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvToolbarTitle = null;
    target.tvToolbarSubTitle = null;
    target.searchView = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}

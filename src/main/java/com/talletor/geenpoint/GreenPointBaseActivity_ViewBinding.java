/*
 * Binds GreenPointBaseActivity's title view and routes clicks on ivBack to onBackPress; unbind
 * reverses both.
 */
package com.talletor.geenpoint;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvaza.R;

public class GreenPointBaseActivity_ViewBinding implements Unbinder {
  private GreenPointBaseActivity target;

  private View ivBack;

  @UiThread
  public GreenPointBaseActivity_ViewBinding(GreenPointBaseActivity target) {
    // With no explicit root, views are searched under the window's decor view, which covers the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GreenPointBaseActivity_ViewBinding(final GreenPointBaseActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBackPress'");
    ivBack = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before the previously
    // handled click has been posted through, which damps rapid double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GreenPointBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the activity.
    ivBack.setOnClickListener(null);
    ivBack = null;
  }
}

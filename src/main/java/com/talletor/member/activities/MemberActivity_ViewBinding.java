/*
 * Assigns MemberActivity's annotated fields from an inflated layout, wires the back icon's click
 * to onClickBackButton, and undoes both on unbind. Every lookup is required, so a layout missing
 * any of the three ids fails as soon as binding runs. unbind may run only once. It nulls the
 * fields and removes the click listener so the view no longer refers to the activity.
 */
package com.talletor.member.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvaza.R;
import com.talletor.common.customviews.CustomTextView;

public class MemberActivity_ViewBinding implements Unbinder {
  private MemberActivity target;

  private View ivBackView;

  @UiThread
  public MemberActivity_ViewBinding(MemberActivity target) {
    // Searches the whole window, so it only finds the views after the activity's content has been
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberActivity_ViewBinding(final MemberActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClickBackButton'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores further taps until it is re-enabled on the main thread, so a
    // quick double tap produces a single back press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvToolbarTitle = null;
    target.ivBack = null;

    // The view is kept in its own field so the listener can still be removed after target.ivBack
    // has been nulled above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

/*
 * Looks up a subscription row's checkbox and topic title and assigns them to the row holder's
 * fields. unbind clears them again. Both views are required, so a row layout missing either id
 * fails when the holder binds.
 */
package com.talletor.member.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvaza.R;

public class SubscriptionAdapter$SubscriptionViewHolder_ViewBinding implements Unbinder {
  private SubscriptionAdapter.SubscriptionViewHolder target;

  @UiThread
  public SubscriptionAdapter$SubscriptionViewHolder_ViewBinding(
      SubscriptionAdapter.SubscriptionViewHolder target, View source) {
    this.target = target;

    target.cbSubscribe = Utils.findRequiredViewAsType(source, R.id.cbSubscribe, "field 'cbSubscribe'", CheckBox.class);
    target.tvTopicName = Utils.findRequiredViewAsType(source, R.id.tvTopicName, "field 'tvTopicName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionAdapter.SubscriptionViewHolder target = this.target;
    // Clearing the target first makes a repeated unbind throw rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSubscribe = null;
    target.tvTopicName = null;
  }
}

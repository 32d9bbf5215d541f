/*
 * Binds a category row's image and label into GreenPointCategoriesAdapter.ViewHolder's fields, and
 * unbind clears them again; the ViewHolder constructor triggers this through ButterKnife.bind for
 * each inflated row.
 */
package com.talletor.geenpoint;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvaza.R;
import com.talletor.common.customviews.CustomImageView;
import com.talletor.common.customviews.CustomTextView;

public class GreenPointCategoriesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GreenPointCategoriesAdapter.ViewHolder target;

  @UiThread
  public GreenPointCategoriesAdapter$ViewHolder_ViewBinding(GreenPointCategoriesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both views are required, so a missing id or a wrong type throws IllegalStateException when
    // the row is created.
    target.ivCategory = Utils.findRequiredViewAsType(source, R.id.ivCategory, "field 'ivCategory'", CustomImageView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GreenPointCategoriesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target makes a second unbind throw.
    this.target = null;

    target.ivCategory = null;
    target.tvCategory = null;
  }
}

/*
 * Connects GreenPointPoceedFragment's annotated fields and handlers to views in an inflated
 * layout, and unbind disconnects them again. The constructor looks up each view by id with Butter
 * Knife's required-view helpers, assigns and type-casts the fields, and attaches click listeners
 * and one TextWatcher. Each view that gets a listener is also kept here, so unbind can detach
 * exactly those listeners.
 */
package com.talletor.geenpoint;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvaza.R;
import com.talletor.common.customviews.CustomButton;
import com.talletor.common.customviews.CustomEditText;
import com.talletor.common.customviews.CustomTextView;

public class GreenPointPoceedFragment_ViewBinding implements Unbinder {
  private GreenPointPoceedFragment target;

  /**
   * Views that carry a listener are held so unbind can remove it; the other views need no such
   * reference.
   */
  private View view2131361976;

  private View view2131362249;

  private TextWatcher view2131362249TextWatcher;

  private View view2131362239;

  @UiThread
  public GreenPointPoceedFragment_ViewBinding(final GreenPointPoceedFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edtCategory, "field 'edtCategory' and method 'onCategoryClick'");
    target.edtCategory = Utils.castView(view, R.id.edtCategory, "field 'edtCategory'", CustomEditText.class);
    view2131362239 = view;
    // Butter Knife's DebouncingOnClickListener drops rapid repeat clicks, so one tap calls
    // onCategoryClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edtPoints, "field 'edtPoints' and method 'onPointChange'");
    target.edtPoints = Utils.castView(view, R.id.edtPoints, "field 'edtPoints'", CustomEditText.class);
    view2131362249 = view;
    // Only onTextChanged forwards to the fragment; the other two callbacks are required by
    // TextWatcher and do nothing.
    view2131362249TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPointChange();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131362249TextWatcher);
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", CustomEditText.class);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", CustomEditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", CustomEditText.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.btnGPProceed, "field 'btnGPProceed' and method 'onProceedClick'");
    // The cast only checks that the view is a CustomButton; the fragment has no field for the
    // button, so the result is not stored.
    Utils.castView(view, R.id.btnGPProceed, "field 'btnGPProceed'", CustomButton.class);
    target.getClass();
    view2131361976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProceedClick();
      }
    });
    target.tvHintPoint = Utils.findRequiredViewAsType(source, R.id.tvHintPoint, "field 'tvHintPoint'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GreenPointPoceedFragment target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtCategory = null;
    target.edtPoints = null;
    target.edtFirstName = null;
    target.edtLastName = null;
    target.edtEmail = null;
    target.edtMobile = null;

    target.getClass();

    target.tvHintPoint = null;

    // Detaching the listeners stops the views from referring to the fragment through them.
    view2131362239.setOnClickListener(null);
    view2131362239 = null;
    ((TextView) view2131362249).removeTextChangedListener(view2131362249TextWatcher);
    view2131362249TextWatcher = null;
    view2131362249 = null;
    view2131361976.setOnClickListener(null);
    view2131361976 = null;
  }
}

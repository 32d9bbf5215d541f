/*
 * Binds AffiliateBottomSheetDialogFragment's fields to views in its inflated layout, wires its
 * listeners, and undoes all of this in unbind. The constructor looks up each required view by id
 * and fails, quoting the field or method name, when a view is missing or has the wrong type. It
 * adds a TextWatcher to edtSixDigit and debounced click listeners to ivClose and btn_proceed. It
 * keeps those views so unbind can detach the same listeners, and unbind may run only once.
 */
package com.talletor.offers.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvaza.R;
import com.google.android.material.textfield.TextInputLayout;
import com.talletor.common.customviews.CustomEditText;
import com.talletor.common.customviews.CustomTextView;

public class AffiliateBottomSheetDialogFragment_ViewBinding implements Unbinder {
    private AffiliateBottomSheetDialogFragment target;

    /**
     * Kept only so unbind can remove the listeners from the same views they were added to.
     */
    private View edtSixDigitView;
    private TextWatcher edtSixDigitTextWatcher;
    private View ivCloseView;
    private View btnProceedView;

    @UiThread
    public AffiliateBottomSheetDialogFragment_ViewBinding(final AffiliateBottomSheetDialogFragment target,
                                                          View source) {
        this.target = target;

        View view;
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent,
                "field 'tvContent'", CustomTextView.class);
        target.check_terms_cond = Utils.findRequiredViewAsType(source, R.id.check_terms_cond,
                "field 'check_terms_cond'", AppCompatCheckBox.class);
        target.edtSixDigitEnc = Utils.findRequiredViewAsType(source, R.id.edtSixDigitEnc,
                "field 'edtSixDigitEnc'", CustomEditText.class);
        TextInputLayout inputSixDigit = Utils.findRequiredViewAsType(source, R.id.inputSixDigit,
                "field 'inputSixDigit'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.edtSixDigit, "field " +
                "'edtSixDigit', method 'editTextSixDigit', and method 'afterTextChanged'");
        target.edtSixDigit = Utils.castView(view, R.id.edtSixDigit,
                "field 'edtSixDigit'", CustomEditText.class);
        edtSixDigitView = view;
        // onTextChanged forwards to editTextSixDigit and afterTextChanged to the fragment's method
        // of that name; Android calls them in that order for each edit. beforeTextChanged does
        // nothing.
        edtSixDigitTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.editTextSixDigit();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterTextChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(edtSixDigitTextWatcher);
        target.edtFourDigit = Utils.findRequiredViewAsType(source, R.id.edtFourDigit,
                "field 'edtFourDigit'", CustomEditText.class);
        target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile,
                "field 'edtMobile'", CustomEditText.class);
        target.tvTermsAndCond = Utils.findRequiredViewAsType(source, R.id.tv_terms_cond,
                "field 'tvTermsAndCond'", CustomTextView.class);
        target.rootLayout = Utils.findRequiredView(source, R.id.root_layout,
                "field 'rootLayout'");
        target.llProgressbar = Utils.findRequiredView(source, R.id.ll_progressbar,
                "field 'llProgressbar'");
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'onCloseClick'");
        ivCloseView = view;
        // DebouncingOnClickListener ignores a second click that arrives before the main thread has
        // run again after the first, so a quick double tap does not close or submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_proceed, "method 'onProceedClick'");
        btnProceedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProceedClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a repeated unbind fail at once with IllegalStateException.
        AffiliateBottomSheetDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the fragment keeps no reference to the layout's views.
        target.tvContent = null;
        target.check_terms_cond = null;
        target.edtSixDigitEnc = null;
        target.edtSixDigit = null;
        target.edtFourDigit = null;
        target.edtMobile = null;
        target.tvTermsAndCond = null;
        target.rootLayout = null;
        target.llProgressbar = null;

        ((TextView) edtSixDigitView).removeTextChangedListener(edtSixDigitTextWatcher);
        edtSixDigitTextWatcher = null;
        edtSixDigitView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        btnProceedView.setOnClickListener(null);
        btnProceedView = null;
    }
}

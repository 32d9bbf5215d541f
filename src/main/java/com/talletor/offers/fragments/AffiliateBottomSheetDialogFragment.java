/*
 * Shows a bottom sheet that collects a six-digit and a four-digit card entry plus a mobile number,
 * checks them, and passes them to proceedListener before closing. Each edit of edtSixDigit is
 * copied into edtSixDigitEnc, which shows every character as 'X'. At six digits, focus moves to
 * edtFourDigit, after an optional check against BinValidationApi.validBins that clears a rejected
 * entry. Part of the terms text is a link that fetches static content and opens it in a
 * WebDialogFragment. The dialog is full width, fully expanded and not hideable, and
 * proceedListener must be set before Proceed can succeed.
 */
package com.talletor.offers.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.norvaza.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talletor.common.activity.BaseActivity;
import com.talletor.common.apimanagers.BinValidationApi;
import com.talletor.common.apimanagers.StaticContentApiManager;
import com.talletor.common.customviews.CustomEditText;
import com.talletor.common.customviews.CustomTextView;
import com.talletor.common.fragments.WebDialogFragment;
import com.talletor.common.model.StaticContentResponseModel;
import com.talletor.utility.Utils;

import java.util.List;

public class AffiliateBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public static final int defaultFlag = 0;

    public AppCompatActivity activity;

    @BindView(R.id.tvContent)
    public CustomTextView tvContent;

    @BindView(R.id.check_terms_cond)
    public AppCompatCheckBox check_terms_cond;

    /**
     * Masked copy of edtSixDigit; onProceedClick measures this field, not edtSixDigit, for the
     * six-character check.
     */
    @BindView(R.id.edtSixDigitEnc)
    public CustomEditText edtSixDigitEnc;

    @BindView(R.id.edtSixDigit)
    public CustomEditText edtSixDigit;

    @BindView(R.id.edtFourDigit)
    public CustomEditText edtFourDigit;

    @BindView(R.id.edtMobile)
    public CustomEditText edtMobile;

    @BindView(R.id.tv_terms_cond)
    public CustomTextView tvTermsAndCond;

    @BindView(R.id.root_layout)
    public View rootLayout;

    @BindView(R.id.ll_progressbar)
    public View llProgressbar;

    @OnClick(R.id.ivClose)
    public void onCloseClick() {
        dismiss();
    }

    /**
     * Runs on every change to edtSixDigit, through the TextWatcher set up by the binding class,
     * and copies the raw text into the masked field.
     */
    @OnTextChanged(R.id.edtSixDigit)
    public void editTextSixDigit() {
        edtSixDigitEnc.setText(edtSixDigit.getText().toString());
    }

    /**
     * Runs after each edit, after editTextSixDigit, and copies the text again. It acts only at
     * exactly six characters. With the affiliate_bin_validate flag on, a value missing from
     * BinValidationApi.validBins shows an error and clears the field; otherwise focus jumps to
     * edtFourDigit. Clearing with setText("") fires both callbacks again with empty text, which
     * also blanks the masked field.
     */
    @OnTextChanged(value = R.id.edtSixDigit, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        edtSixDigitEnc.setText(s.toString());
        if (getResources().getBoolean(R.bool.affiliate_bin_validate)) {
            if (s.toString().length() == 6) {
                if (!BinValidationApi.validBins.contains(s.toString())) {
                    Utils.showErrorDialog(getActivity(), getString(R.string.error_invalid_card_no), null);
                    edtSixDigit.setText("");
                } else {
                    edtFourDigit.requestFocus();
                }
            }
        } else {
            if (s.toString().length() == 6) {
                edtFourDigit.requestFocus();
            }
        }
    }

    /**
     * Checks fields in order and stops at the first failure, so only one error shows: six-digit
     * empty, masked copy under 6, four-digit empty or under 4, mobile empty or under 10, then the
     * terms box. For example, a 9-digit mobile fails at its length step even if the box is also
     * unchecked. Only when all pass are the three raw strings sent to proceedListener and the
     * sheet dismissed.
     */
    @OnClick(R.id.btn_proceed)
    public void onProceedClick() {
        boolean flag = false;

        if (TextUtils.isEmpty(edtSixDigit.getText().toString())) {
            Utils.showEditTextError(edtSixDigit, getString(R.string.field_empty));
        } else if (edtSixDigitEnc.getText().toString().length() < 6) {
            Utils.showEditTextError(edtSixDigit, getString(R.string.specify_sixdigit));
        } else if (TextUtils.isEmpty(edtFourDigit.getText().toString())) {
            Utils.showEditTextError(edtFourDigit, getString(R.string.field_empty));
        } else if (edtFourDigit.getText().toString().length() < 4) {
            Utils.showEditTextError(edtFourDigit, getString(R.string.specify_fourdigit));
        } else if (TextUtils.isEmpty(edtMobile.getText().toString())) {
            Utils.showEditTextError(edtMobile, getString(R.string.field_empty));
        } else if (edtMobile.getText().toString().length() < 10) {
            Utils.showEditTextError(edtMobile, getString(R.string.error_please_enter_valid_mobile_number));
        } else if (!check_terms_cond.isChecked()) {
            Utils.showToast(getActivity(), 0, getString(R.string.error_please_accept_tnc));
        } else {
            flag = true;
        }

        if (flag) {
            proceedListener.onProceed(edtSixDigit.getText().toString(), edtFourDigit.getText().toString(),
                    edtMobile.getText().toString());
            dismiss();

        }
    }

    /**
     * Receives the entered values when Proceed passes every check; it is the fragment's only way
     * of handing them out.
     */
    public IProceedClick proceedListener;

    public AffiliateBottomSheetDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Widens the window to full width on every resume; getDialog() is checked because a
     * DialogFragment can have no dialog.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Inflates and binds the views, then sets up the masking, the scrolling of tvContent and the
     * terms link.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_affiliate_bottomsheet_dialog, container, false);
        ButterKnife.bind(this, view);

        // Applies the 'X' mask to every character of the mirrored field.
        edtSixDigitEnc.setTransformationMethod(new MyPasswordTransformationMethod());

        // Lets tvContent scroll its own text when it is longer than the view.
        tvContent.setMovementMethod(new ScrollingMovementMethod());

        // The span is built over a copy of the text from the layout, so the link wording comes
        // from there.
        SpannableString tvTC = new SpannableString(tvTermsAndCond.getText().toString());
        // On tap, shows llProgressbar and requests the static content. Each callback hides the bar
        // again, but only while the fragment is attached, because getActivity() is null after
        // detach.
        ClickableSpan clickableSpanTC = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (getActivity() != null) {
                    llProgressbar.setVisibility(View.VISIBLE);

                    new StaticContentApiManager().getStaticContent(getActivity(),
                            getString(R.string.static_content_short_name), getActivity().getResources().
                                    getString(R.string.static_content_affiliate_partner),
                            getActivity().getResources().getString(R.string.static_content_type_page),
                            true, new StaticContentApiManager.StaticContentListener() {
                                @Override
                                public void onError(String errorMsg) {
                                    if (getActivity() != null) {
                                        llProgressbar.setVisibility(View.GONE);
                                        Utils.showToast(getActivity(), 0, errorMsg);
                                    }
                                }

                                @Override
                                public void onSuccess(List<StaticContentResponseModel> staticContentResponse) {
                                    if (getActivity() != null) {
                                        llProgressbar.setVisibility(View.GONE);
                                        if (!staticContentResponse.isEmpty()) {
                                            // Only the first item is shown; an empty list just
                                            // hides the progress bar. The cast requires the host
                                            // to be a BaseActivity.
                                            WebDialogFragment.showDialog(((BaseActivity) getActivity()).
                                                            getSupportFragmentManager(), null,
                                                    staticContentResponse.get(0).getDescription(),
                                                    staticContentResponse.get(0).getTitle());
                                        }
                                    }
                                }
                            });
                }
            }
        };

        // Characters 9 to 28 of the terms text become the link (end 29 is exclusive); the text
        // must be at least 29 characters long or setSpan throws.
        tvTC.setSpan(clickableSpanTC, 9, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTermsAndCond.setText(tvTC);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        tvTermsAndCond.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    /**
     * When shown, sizes the sheet container to rootLayout's measured height, expands it and makes
     * it not hideable, so it cannot be swiped away.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog dialog2 = (BottomSheetDialog) dialog1;
            // design_bottom_sheet is the Material library's container view inside a
            // BottomSheetDialog.
            FrameLayout bottomSheet = (FrameLayout) dialog2.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);

            ViewGroup.LayoutParams p = bottomSheet.getLayoutParams();
            // Uses the content's measured height so the sheet opens exactly as tall as rootLayout.
            int height = rootLayout.getMeasuredHeight();
            if (p != null) {
                p.height = height;
            }
            bottomSheet.setLayoutParams(p);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setHideable(false);

            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Keep the sheet expanded instead of letting it be dragged down
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        });
        return dialog;
    }

    // Masks every character of the text with 'X'
    public static class MyPasswordTransformationMethod extends PasswordTransformationMethod {

        /**
         * Wraps the text in a view that reports the real length, so cursor and selection positions
         * still match the source.
         */
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        /**
         * Holds a reference to the source rather than a copy, so later edits show through.
         */
        public class PasswordCharSequence implements CharSequence {
            public CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }

            public char charAt(int index) {
                return 'X';
            }

            public int length() {
                return mSource.length(); // Return default
            }

            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end); // Return default
            }
        }
    }

    /**
     * Receives the six-digit entry, the four-digit entry and the mobile number, in that order, as
     * typed.
     */
    public interface IProceedClick {
        void onProceed(String sixDigits, String fourDigits, String mobileNo);
    }
}

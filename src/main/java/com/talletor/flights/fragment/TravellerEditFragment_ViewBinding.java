/*
 * Binds the traveller edit form's views into TravellerEditFragment's fields and later clears them.
 * The constructor looks up each view by resource id under the given root and assigns it to the
 * matching field. unbind nulls the same fields so the fragment no longer references that view
 * tree. Use them in order: construct once per view tree, then unbind once, because a second unbind
 * throws.
 */
package com.talletor.flights.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvaza.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talletor.common.customviews.CustomButton;
import com.talletor.common.customviews.CustomSpinner;
import com.talletor.common.customviews.CustomTextView;

public class TravellerEditFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; it becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  private TravellerEditFragment target;

  /**
   * Every lookup is required: with ButterKnife's Utils, a missing id or a view of the wrong class
   * throws IllegalStateException, and the quoted field description appears in that message to name
   * the failing field.
   */
  @UiThread
  public TravellerEditFragment_ViewBinding(TravellerEditFragment target, View source) {
    this.target = target;

    // The RadioGroup and each of its five buttons are bound separately, giving the fragment both
    // the group and a direct handle on each choice.
    target.mRadioPrefix = Utils.findRequiredViewAsType(source, R.id.radio_prefix, "field 'mRadioPrefix'", RadioGroup.class);
    target.mRadioMr = Utils.findRequiredViewAsType(source, R.id.radioButton1, "field 'mRadioMr'", RadioButton.class);
    target.mRadioMrs = Utils.findRequiredViewAsType(source, R.id.radioButton2, "field 'mRadioMrs'", RadioButton.class);
    target.mRadioMs = Utils.findRequiredViewAsType(source, R.id.radioButton3, "field 'mRadioMs'", RadioButton.class);
    target.mRadioMstr = Utils.findRequiredViewAsType(source, R.id.radioButton4, "field 'mRadioMstr'", RadioButton.class);
    target.mRadioMiss = Utils.findRequiredViewAsType(source, R.id.radioButton5, "field 'mRadioMiss'", RadioButton.class);
    // Text fields are bound in pairs: the TextInputLayout, which shows the hint and error, and the
    // TextInputEditText that holds the value.
    target.mInputFirstName = Utils.findRequiredViewAsType(source, R.id.inputFirstName, "field 'mInputFirstName'", TextInputLayout.class);
    target.mEdtFirstName = Utils.findRequiredViewAsType(source, R.id.userFirstName, "field 'mEdtFirstName'", TextInputEditText.class);
    target.mInputLastName = Utils.findRequiredViewAsType(source, R.id.inputLastName, "field 'mInputLastName'", TextInputLayout.class);
    target.mEdtLastName = Utils.findRequiredViewAsType(source, R.id.userLastName, "field 'mEdtLastName'", TextInputEditText.class);
    target.mInputPassportNumber = Utils.findRequiredViewAsType(source, R.id.inputPassportNumber, "field 'mInputPassportNumber'", TextInputLayout.class);
    target.mEdtPassportNumber = Utils.findRequiredViewAsType(source, R.id.userPassportNumber, "field 'mEdtPassportNumber'", TextInputEditText.class);
    target.mInputIssueDate = Utils.findRequiredViewAsType(source, R.id.inputissueDate, "field 'mInputIssueDate'", TextInputLayout.class);
    target.mEdtIssueDate = Utils.findRequiredViewAsType(source, R.id.issueDate, "field 'mEdtIssueDate'", TextInputEditText.class);
    // Country fields are AppCompatAutoCompleteTextView and have no TextInputLayout of their own
    // bound here.
    target.mTxtIssueCountry = Utils.findRequiredViewAsType(source, R.id.issueCountry, "field 'mTxtIssueCountry'", AppCompatAutoCompleteTextView.class);
    target.mInputDob = Utils.findRequiredViewAsType(source, R.id.inputDob, "field 'mInputDob'", TextInputLayout.class);
    target.mEdtDob = Utils.findRequiredViewAsType(source, R.id.userDob, "field 'mEdtDob'", TextInputEditText.class);
    target.mTxtNationality = Utils.findRequiredViewAsType(source, R.id.txt_Nationality, "field 'mTxtNationality'", AppCompatAutoCompleteTextView.class);
    target.mTxtBirthCountry = Utils.findRequiredViewAsType(source, R.id.txt_birth_country, "field 'mTxtBirthCountry'", AppCompatAutoCompleteTextView.class);
    target.mInputIdCard = Utils.findRequiredViewAsType(source, R.id.inputIdCard, "field 'mInputIdCard'", TextInputLayout.class);
    target.mEdtIdCard = Utils.findRequiredViewAsType(source, R.id.edt_id_card, "field 'mEdtIdCard'", TextInputEditText.class);
    // The ID card entry has a layout, an edit text and a CustomSpinner, and these field names do
    // not match their resource ids (edt_id_card, spnPoiDetails), so search by id when editing the
    // layout.
    target.mSpinIdCard = Utils.findRequiredViewAsType(source, R.id.spnPoiDetails, "field 'mSpinIdCard'", CustomSpinner.class);
    target.mInputExpiryDate = Utils.findRequiredViewAsType(source, R.id.inputExpiryDate, "field 'mInputExpiryDate'", TextInputLayout.class);
    target.mEdtExpiryDate = Utils.findRequiredViewAsType(source, R.id.userExpiryDate, "field 'mEdtExpiryDate'", TextInputEditText.class);
    target.mTxtPassportNote = Utils.findRequiredViewAsType(source, R.id.txtPassportNote, "field 'mTxtPassportNote'", CustomTextView.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'mBtnSave'", CustomButton.class);
  }

  /**
   * Clears every field set by the constructor, in the same order, so no field still points at the
   * old view tree.
   */
  @Override
  @CallSuper
  public void unbind() {
    TravellerEditFragment target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Any field added to the constructor needs a matching null here.
    target.mRadioPrefix = null;
    target.mRadioMr = null;
    target.mRadioMrs = null;
    target.mRadioMs = null;
    target.mRadioMstr = null;
    target.mRadioMiss = null;
    target.mInputFirstName = null;
    target.mEdtFirstName = null;
    target.mInputLastName = null;
    target.mEdtLastName = null;
    target.mInputPassportNumber = null;
    target.mEdtPassportNumber = null;
    target.mInputIssueDate = null;
    target.mEdtIssueDate = null;
    target.mTxtIssueCountry = null;
    target.mInputDob = null;
    target.mEdtDob = null;
    target.mTxtNationality = null;
    target.mTxtBirthCountry = null;
    target.mInputIdCard = null;
    target.mEdtIdCard = null;
    target.mSpinIdCard = null;
    target.mInputExpiryDate = null;
    target.mEdtExpiryDate = null;
    target.mTxtPassportNote = null;
    target.mBtnSave = null;
  }
}

/*
 * Dialog for editing an email address and a mobile number held in two TextViews that the caller
 * passes in. It fills its input fields from those views, checks the input when OK is pressed, and
 * only on success writes the values back into the same views and closes. Cancel closes without
 * writing anything. If either view is missing, for example after the fragment is built through the
 * empty constructor, the dialog dismisses itself right away.
 */
package com.norvaza;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvaza.Util.Utils;

@SuppressLint("ValidFragment")
public class EditContactDetailsFragment extends DialogFragment implements OnClickListener {

    private Button btnCancel, btnOk;
    private EditText etMobile, etEmail;
    private TextView mobileText, emailText;

    public EditContactDetailsFragment() {
    }

    public EditContactDetailsFragment(TextView emailText, TextView mobileText) {
        this.emailText = emailText;
        this.mobileText = mobileText;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content is set, which is why it is called
        // here, before the layout is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        return inflater.inflate(R.layout.fragment_edit_contact_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With the no-argument constructor both views are null, so there is nothing to edit or
        // write back to.
        if (emailText == null || mobileText == null) {
            dismiss();
            return;
        }

        etEmail = (EditText) getView().findViewById(R.id.edit_email);
        etMobile = (EditText) getView().findViewById(R.id.edit_mobile);
        btnCancel = (Button) getView().findViewById(R.id.btn_cancel);
        btnOk = (Button) getView().findViewById(R.id.btn_ok);

        etMobile.setText(mobileText.getText());
        etEmail.setText(emailText.getText());

        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_cancel:
                dismiss();
                Utils.hideKeyboard(getActivity());
                break;

            case R.id.btn_ok:
                // A failed check leaves the dialog open with an alert showing, and the caller's
                // views stay unchanged.
                if (validate()) {
                    Utils.hideKeyboard(getActivity());
                    emailText.setText(etEmail.getText());
                    mobileText.setText(etMobile.getText());
                    dismiss();
                }
                break;

        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows exactly one alert. Example:
     * "98765" is non-empty but has 5 characters, not 10, so the "valid Mobile Number" alert
     * appears and the email is never checked.
     */
    private boolean validate() {
        boolean proceed;

        if (TextUtils.isEmpty(etMobile.getText())) {
            proceed = false;
            Utils.showErrorAlert("Please enter Mobile Number", getActivity(), "Error");
        } else if (etMobile.getText().length() != 10) {
            proceed = false;
            Utils.showErrorAlert("Please enter valid Mobile Number", getActivity(), "Error");
        } else if (!Utils.validateIsMobile(etMobile.getText().toString())) {
            proceed = false;
            Utils.showErrorAlert("Please enter valid Mobile Number", getActivity(), "Error");
        } else if (TextUtils.isEmpty(etEmail.getText())) {
            proceed = false;
            Utils.showErrorAlert("Please enter Email", getActivity(), "Error");
        } else if (!Utils.isEmailDomainValid(etEmail.getText().toString())) {
            proceed = false;
            Utils.showErrorAlert("Please enter valid Email", getActivity(), "Error");
        } else {
            proceed = true;
        }
        return proceed;
    }

}

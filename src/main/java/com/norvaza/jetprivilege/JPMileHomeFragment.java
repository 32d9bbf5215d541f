/*
 * Lets the member enter a membership number and a number of miles, shows the points those miles
 * cost as the miles field changes, and on submit validates the input and moves to the summary
 * screen. The text watcher keeps pointsReq current. submitJPMiles copies the fields and pointsReq
 * into a JPMileDetailsModel and attaches it as the arguments of a new JPMileSummaryFragment. It
 * shows that fragment directly if the member is logged in, or behind AuthFragment otherwise. Both
 * paths replace the content of jpmile_base_container and add to the back stack.
 */
package com.norvaza.jetprivilege;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norvaza.Account.AuthFragment;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.TnCFragment;
import com.norvaza.Util.Utils;

public class JPMileHomeFragment extends Fragment implements View.OnClickListener, TextWatcher {
    private EditText etMembershipNumb, etJPMile;
    private TextView tvPoints, tvTNC;
    private Button btnSubmit;
    /**
     * Miles-to-value factor used in afterTextChanged: the points are this times the miles, divided
     * by the point rate from Utils.
     */
    private double mileRate = 1.25;
    /**
     * Holds the value computed from the latest non-empty miles text; submitJPMiles reads it.
     */
    private double pointsReq = 0;
    private TalletorActivity activity;

    public JPMileHomeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jpmile_home, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (TalletorActivity) getActivity();
        initView(getView());
    }

    private void initView(View v) {
        // Swipe is also re-enabled in onResume, because the summary screen disables it.
        activity.enableSwipe();
        etMembershipNumb = (EditText) v.findViewById(R.id.edit_jp_membership_number);
        etJPMile = (EditText) v.findViewById(R.id.edit_jp_mile);
        tvPoints = (TextView) v.findViewById(R.id.text_points);
        btnSubmit = (Button) v.findViewById(R.id.btn_submit);
        tvTNC = (TextView) v.findViewById(R.id.text_tnc);

        btnSubmit.setOnClickListener(this);
        etJPMile.addTextChangedListener(this);
        tvTNC.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.enableSwipe();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitJPMiles();
                break;
            case R.id.text_tnc:
                showTNC();
                break;
        }
    }

    private void submitJPMiles() {
        Utils.hideKeyboard(activity);
        if (validate()) {
            boolean isLogin = activity.norvaZaPrefs.getBoolean("IsLogin");
            Bundle bundle = new Bundle();
            JPMileDetailsModel detailsModel = new JPMileDetailsModel();
            detailsModel.setMembershipNumber(etMembershipNumb.getText().toString());
            detailsModel.setJpMiles(etJPMile.getText().toString());
            // Concatenating a double gives Java's Double form, e.g. 125 points becomes "125.0";
            // the summary screen parses this back with Double.parseDouble and Float.parseFloat.
            detailsModel.setReqPoints("" + pointsReq);
            bundle.putSerializable("JPMilesDetails", detailsModel);
            Fragment jpMileSummaryFragment = new JPMileSummaryFragment();
            jpMileSummaryFragment.setArguments(bundle);

            // The summary fragment is built either way; when the member is not logged in, it is
            // handed to AuthFragment along with the container id.
            if (isLogin)
                openJPMileSummaryFragment(jpMileSummaryFragment);
            else
                openLoginFragment(jpMileSummaryFragment);
        }

    }

    private void showTNC() {
        Utils.hideKeyboard(activity);
        TnCFragment nFragment = TnCFragment.getInstance(true);
        Bundle b1 = new Bundle();
        b1.putString("htmlFileName", "TNC_JPMile.html");
        nFragment.setArguments(b1);
        nFragment.show(getFragmentManager(), "");
    }

    private void openLoginFragment(Fragment nextFragment) {
        Fragment newFragment = AuthFragment.newInstance(getActivity(), nextFragment, R.id.jpmile_base_container);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
        // Added to the back stack so Back returns to this form.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.jpmile_base_container, newFragment);
        fragmentTransaction.commit();
    }

    private void openJPMileSummaryFragment(Fragment nextFragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.jpmile_base_container, nextFragment);
        fragmentTransaction.commit();
    }

    private boolean validate() {
        boolean ok = false;
        // Checks run in order and only the first failure is reported: blank number, length other
        // than 9, wrong check digit, blank miles, miles not above 0. The length check comes before
        // the check-digit test so the substring calls in isJPMileMembershipNumber stay in range.
        if (!Utils.validateNotBlank(etMembershipNumb.getText().toString()))
            Utils.showErrorAlert("Please enter JP Membership Number", getActivity(), "");
        else if (etMembershipNumb.getText().length() != 9)
            Utils.showErrorAlert("Please enter valid JP Membership Number", getActivity(), "");
        else if (!isJPMileMembershipNumber(etMembershipNumb.getText().toString()))
            Utils.showErrorAlert("Please enter valid JP Membership Number", getActivity(), "");
        else if (!Utils.validateNotBlank(etJPMile.getText().toString()))
            Utils.showErrorAlert("Please enter the JPMiles", getActivity(), "");
        else if (Integer.parseInt(etJPMile.getText().toString()) <= 0)
            Utils.showErrorAlert("JPMiles should be greater than 0", getActivity(), "");
        else {
            ok = true;
        }
        return ok;
    }

    // The last digit is a check digit: the first eight digits modulo 7.
    private boolean isJPMileMembershipNumber(String membershipNumber) {
        // For example, "123456782" passes: 12345678 % 7 is 2 and the last digit is 2. The
        // remainder is always 0 to 6, so a number ending in 7, 8 or 9 never passes.
        int digitCheck = Integer.parseInt(membershipNumber.substring(0, 8)) % 7;
        int lastDigit = Integer.parseInt(membershipNumber.substring(8, 9));
        return (digitCheck == lastDigit);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recomputes on every edit. Example: 100 miles with a point rate of 1 gives 1.25 × 100 / 1
        // = 125 points, formatted with the "#.##" pattern and followed by " Pts.". When the field
        // is emptied, the label shows "0 Pts." but pointsReq keeps its old value; validate rejects
        // blank miles before that value is used.
        if (!"".equals(etJPMile.getText().toString())) {
            double pointRate = Utils.getPointRate(getActivity());
            double miles = Double.parseDouble(etJPMile.getText().toString());
            pointsReq = (((mileRate * miles) / pointRate));
            tvPoints.setText(Utils.formatDecima(pointsReq, "#.##") + " Pts.");
        } else
            tvPoints.setText("0 Pts.");
    }
}

/*
 * Shows the request built on the home screen together with the member's name, email and mobile,
 * lets the contact details be edited, and on confirm posts the request to the server.
 * onActivityCreated must read the "JPMilesDetails" argument before setDetails runs. setDetails
 * fills the views and the name, contact and totalAmount fields that getSaveJPMileRequest later
 * reads. The reply goes to the inner SaveJPMilesDetails listener, which on success opens
 * CommonOrderSummary with the booking id, a list of order lines and the required points. Swipe is
 * disabled on creation and again on every resume.
 */
package com.norvaza.jetprivilege;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norvaza.Account.CommonJsonObjectModel;
import com.norvaza.EditContactDetailsFragment;
import com.norvaza.Networking.GeneralRequest;
import com.norvaza.PaymentGateway.CommonOrderSummary;
import com.norvaza.PaymentGateway.OrderDetails;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class JPMileSummaryFragment extends Fragment implements View.OnClickListener {
    private TextView tvJPMiles, tvPoints, tvMembershipNumber, tvNameInfo, tvMobile, tvEmail;
    private ImageView ivEditContactDetails;
    private String userName, lastName, prefix, email, mobile;
    private TalletorActivity activity;
    private Button btnConfirm;
    private NorvaZaPrefs prefs;
    private JPMileDetailsModel jpMileDetailsModel;
    /**
     * Money value of the request, set in setDetails and sent as TotalAmount; it stays 0 when
     * setDetails finds no model.
     */
    private double totalAmount = 0;

    public JPMileSummaryFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jpmile_summary, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (TalletorActivity) getActivity();
        activity.disableSwipe();
        initView(getView());
        // setDetails skips all of its work when this is null.
        jpMileDetailsModel = (JPMileDetailsModel) getArguments().getSerializable("JPMilesDetails");
        setDetails();
    }

    private void initView(View v) {
        tvJPMiles = (TextView) v.findViewById(R.id.text_jp_miles);
        tvPoints = (TextView) v.findViewById(R.id.text_points);
        tvMembershipNumber = (TextView) v.findViewById(R.id.text_jp_membership_number);
        tvNameInfo = (TextView) v.findViewById(R.id.text_personal_info);
        tvMobile = (TextView) v.findViewById(R.id.text_mobile);
        tvEmail = (TextView) v.findViewById(R.id.text_email);
        ivEditContactDetails = (ImageView) v.findViewById(R.id.img_edit_contact);
        btnConfirm = (Button) v.findViewById(R.id.pgSubmit);
        prefs = new NorvaZaPrefs(getActivity());

        ivEditContactDetails.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.disableSwipe();
    }

    private void setDetails() {
        if (jpMileDetailsModel != null) {
            tvJPMiles.setText(Utils.formatDecima(Double.parseDouble(jpMileDetailsModel.getJpMiles()), "#.##") + " JPMiles");
            tvPoints.setText(jpMileDetailsModel.getReqPoints() + " Pts.");
            tvMembershipNumber.setText(jpMileDetailsModel.getMembershipNumber());

            // Profile values are read by their stored keys through getDecryptedString; the name
            // parts come from this fragment's own prefs object, while email and mobile come from
            // the activity's.
            prefix = prefs.getDecryptedString("Prefix");
            userName = prefs.getDecryptedString("7ZgQYMaOYvyoa65FGfWKbQ==");
            lastName = prefs.getDecryptedString("UP3MLdXZRYa3BpuC6AJCqQ==");
            email = activity.norvaZaPrefs.getDecryptedString("xr+1CtZ+23zntc2vfXLBkQ==");
            mobile = activity.norvaZaPrefs.getDecryptedString("MyXthZ0wwWoisZ56sWna8A==");

            tvNameInfo.setText(prefix + " " + userName + " " + lastName);
            tvEmail.setText(email);
            tvMobile.setText(mobile);

            // Points times the point rate. The home screen computed the points as 1.25 × miles /
            // rate, so this equals 1.25 × miles up to floating-point rounding; e.g. 100 miles
            // gives 125.0.
            totalAmount = Double.parseDouble(jpMileDetailsModel.getReqPoints()) * Utils.getPointRate(activity);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pgSubmit:
                callSaveJPMileDetailsAPI();
                break;
            case R.id.img_edit_contact:
                editContactDetails();
                break;
        }
    }

    /**
     * Without a network, only an alert is shown; any exception while building or sending the
     * request ends in a generic error toast.
     */
    private void callSaveJPMileDetailsAPI() {
        if (Utils.isNetAvailable(activity)) {
            try {
                // The anonymous TypeToken subclass keeps the generic type
                // CommonJsonObjectModel<SaveJPMileDetailsModel> at run time so Gson can parse the
                // reply into it.
                Type type = new TypeToken<CommonJsonObjectModel<SaveJPMileDetailsModel>>() {
                }.getType();
                JSONObject request = getSaveJPMileRequest();
                SaveJPMilesDetails responseListener = new SaveJPMilesDetails();
                // One listener object serves as both the success and the error callback.
                GeneralRequest.SaveJPMileDetailsRequest(type, request, responseListener, responseListener, activity);
            } catch (Exception e) {
                Utils.showToast(getString(R.string.error_text), activity);
            }
        } else {
            Utils.showErrorAlert(getString(R.string.network_error), activity, "");
        }
    }

    private JSONObject getSaveJPMileRequest() {
        JSONObject req = new JSONObject();
        try {
            req.put("JPMileMemberShipNo", jpMileDetailsModel.getMembershipNumber());
            req.put("JPMile", jpMileDetailsModel.getJpMiles());
            req.put("TotalAmount", "" + totalAmount);
            req.put("IPAddress", "");
            req.put("BrowserHeaders", "");
            JSONObject contactDetails = new JSONObject();
            contactDetails.put("Prefix", prefix);
            contactDetails.put("MemberName", userName + " " + lastName);
            // Email and mobile are taken from the text views, not the fields, so the values shown
            // at confirm time are sent; these are the same views handed to
            // EditContactDetailsFragment.
            contactDetails.put("Email", tvEmail.getText().toString());
            contactDetails.put("Mobile", tvMobile.getText().toString());
            contactDetails.put("Phone", "");
            contactDetails.put("MemberId", prefs.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA=="));
            req.put("MemberDetail", contactDetails);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return req;
    }

    private void editContactDetails() {
        // The dialog receives the two text views themselves rather than their text.
        EditContactDetailsFragment editFragment = new EditContactDetailsFragment(tvEmail, tvMobile);
        editFragment.show(getFragmentManager(), "");
    }

    /**
     * An inner, non-static class, so it can reach the enclosing fragment's views, model and
     * activity when the reply arrives.
     */
    class SaveJPMilesDetails implements Response.Listener<CommonJsonObjectModel<SaveJPMileDetailsModel>>, Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.showToast(JPMileSummaryFragment.this.getString(R.string.error_text), JPMileSummaryFragment.this.getActivity());
        }

        @Override
        public void onResponse(CommonJsonObjectModel<SaveJPMileDetailsModel> response) {
            try {
                // A succeeded value of 1 means the booking was saved; any other value shows the
                // server's message in an alert.
                if (response.getSucceeded() == 1) {
                    ((TalletorActivity) JPMileSummaryFragment.this.getActivity()).disableSwipe();
                    SaveJPMileDetailsModel details = response.getData();
                    long bookingId = details.getBookingId();
                    JSONObject obj = new JSONObject();
                    obj.put("BookingId", bookingId);
                    Vector<OrderDetails> info = new Vector<OrderDetails>();

                    // The order summary goes into the R.id.common container, not
                    // jpmile_base_container, and receives the booking id as a JSON string under
                    // "json".
                    Fragment newFragment = CommonOrderSummary.newInstance(JPMileSummaryFragment.this.getActivity(), null, R.id.common);
                    Bundle bundle = new Bundle();
                    bundle.putString("json", obj.toString());
                    info.add(new OrderDetails("Type of service ", "Jet Privilege"));
                    info.add(new OrderDetails("Membership Number ", tvMembershipNumber.getText().toString()));
                    info.add(new OrderDetails("JP Miles ", tvJPMiles.getText().toString()));

                    bundle.putSerializable("vector", info);
                    // The points string from the model, e.g. "125.0", is parsed again here as a
                    // float.
                    bundle.putFloat("RequiredPoint", Float.parseFloat(jpMileDetailsModel.getReqPoints()));
                    // Booking type of a JPMiles purchase
                    bundle.putInt("BookingType", 8);
                    newFragment.setArguments(bundle);

                    FragmentTransaction fragmentTransaction = JPMileSummaryFragment.this.getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.common, newFragment);
                    fragmentTransaction.commit();
                } else {
                    Utils.showErrorAlert(response.getMessage(), JPMileSummaryFragment.this.getActivity(), "");
                }
            }catch(Exception e){
                Utils.showToast(JPMileSummaryFragment.this.getString(R.string.error_text), JPMileSummaryFragment.this.getActivity());
            }
        }
    }
}

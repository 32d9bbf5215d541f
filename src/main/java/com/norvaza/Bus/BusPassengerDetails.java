/*
 * Collects the contact details and the first traveller's name for a bus booking, then either saves
 * the booking or hands off to a screen for the remaining travellers. onActivityCreated reads the
 * passenger count from a preference and the booking model and seat numbers from the fragment
 * arguments, and prefills the fields from stored values. A click on continue runs validate first.
 * With one passenger the model is completed, serialized with Gson and posted, and saveBusHandler
 * turns the reply into an order summary screen. With more passengers the names are added to the
 * same argument bundle and passed on to BusMorePassengerDetails.
 */
package com.norvaza.Bus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.Account.CommonJsonObjectModel;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.PaymentGateway.CommonOrderSummary;
import com.norvaza.PaymentGateway.OrderDetails;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.TnCFragment;
import com.norvaza.Util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class BusPassengerDetails extends Fragment implements android.view.View.OnClickListener {
    private TalletorActivity activity;
    private TableLayout reusePaxDetails;
    private EditText edtxtEmail, edtxtMobileNo, edtxtFirstName, edtxtLastName;
    private Button btnContinue;
    /**
     * Holds this fragment's own argument bundle, so onClick can add the first traveller's name to
     * it and forward it whole, booking model and seat data included.
     */
    private Bundle bndl;
    private BusSaveBookingModel busSaveModel;
    private String strSeatNumbers;
    /**
     * Read only when there is more than one passenger; only index 0 is used, to label the first
     * traveller row.
     */
    private String[] seatArray;
    private TextView txtBusTerms,txtTravellerOnSeat;
    /**
     * Parsed from a preference in onActivityCreated; 1 selects the immediate save path, and any
     * other value selects the hand-off to the next screen.
     */
    private int numOfPax;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up later in onActivityCreated through getView(), which returns this
        // root only after this method has returned.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.bus_passenger_details, null);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
      activity = (TalletorActivity) getActivity();
        activity.disableSwipe();
        // parseInt throws if the stored value is not an integer string, so the preference must be
        // set before this fragment is shown.
        numOfPax = Integer.parseInt(Utils.getStringFromPreference(getActivity(),"BusPassenger") );
        bndl = getArguments();
        // getSerializable returns null for a missing key, and the next calls on busSaveModel would
        // then fail, so the caller must supply "BusSaveModel" and "SeatNumbers".
        busSaveModel = (BusSaveBookingModel) bndl.getSerializable("BusSaveModel");
        strSeatNumbers =  bndl.getString("SeatNumbers");
        Log.e("KK",strSeatNumbers+" number "+numOfPax);
        // The cast only succeeds if the array stored under this key was created as a String[]; a
        // plain CharSequence[] would throw ClassCastException.
        seatArray = (String[])bndl.getCharSequenceArray("SeatNumbersArray");
        // The seats are written into the model here, before any click, so both the save path and
        // the hand-off carry them.
        busSaveModel.setAssignedSeats(strSeatNumbers);
        busSaveModel.setMemberID(activity.norvaZaPrefs.getDecryptedString(""));
        edtxtEmail = (EditText) getView().findViewById(R.id.edtxtEmail);
        edtxtMobileNo = (EditText) getView().findViewById(R.id.edtxtMobileNo);
        reusePaxDetails = (TableLayout) getView().findViewById(R.id.reusePaxDetails);
        // The name fields and the seat label live inside the reusePaxDetails table, so they are
        // found through it rather than through the root view.
        edtxtFirstName = (EditText)reusePaxDetails.findViewById(R.id.edtxtFirstName);
        edtxtLastName = (EditText) reusePaxDetails.findViewById(R.id.edtxtLastName);
        txtTravellerOnSeat = (TextView)reusePaxDetails.findViewById(R.id.txtTravellerOnSeat);
        edtxtFirstName.setText(activity.norvaZaPrefs.getDecryptedString(""));
        edtxtLastName.setText(activity.norvaZaPrefs.getDecryptedString(""));
        edtxtEmail.setText(activity.norvaZaPrefs.getDecryptedString(""));
        edtxtMobileNo.setText(activity.norvaZaPrefs.getDecryptedString(""));
        btnContinue = (Button) getView().findViewById(R.id.btnContinue);
        txtBusTerms = (TextView) getView().findViewById(R.id.txtBusTerms);
        txtBusTerms.setOnClickListener(this);
        btnContinue.setOnClickListener(this);

      // For example, with one passenger and seat string "12" the label gains " ( 12 ) ". With
      // three passengers only seatArray[0] is shown here, and the other seats are left to the next
      // screen.
      if(numOfPax == 1){
          txtTravellerOnSeat.append(" ( "+strSeatNumbers+" ) ");
          btnContinue.setText("Proceed");
      }else{
          txtTravellerOnSeat.append(" ( "+seatArray[0]+" ) ");
          btnContinue.setText("Continue");
      }
    }


    /**
     * Disables swiping again every time the fragment resumes, including when it returns from the
     * terms page or the next passenger screen.
     */
    public void onResume() {
        super.onResume();
        activity.disableSwipe();
    }

    @Override
    public void onClick(View v) {
        // The transaction, with its back stack entry and animations, is built before the switch.
        // It is committed only on the terms path and the multi-passenger path; the
        // single-passenger path navigates later from saveBusHandler.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
        switch (v.getId()) {

            case R.id.txtBusTerms:
                Fragment nFragment = new TnCFragment();
                // This local bundle shadows the field, so the terms page receives only the HTML
                // file name, not the booking arguments.
                Bundle bndl = new Bundle();
                bndl.putString("htmlFileName", "TNC_Bus.html");
                nFragment.setArguments(bndl);
                fragmentTransaction.replace(R.id.busReuseLayout, nFragment);
                fragmentTransaction.commit();
                break;
            case R.id.btnContinue:
                if(validate()){
                    // A single passenger is booked right away; otherwise the remaining passengers are collected next
                    if(numOfPax == 1){
                        try{
                            Gson gson = new Gson();
                            // ContactObject and PaxInfo are inner classes of BusSaveBookingModel,
                            // so they must be created through an existing model instance.
                            BusSaveBookingModel.ContactObject contactObject = busSaveModel.new ContactObject();
                            contactObject.setContactMobile(edtxtMobileNo.getText().toString());
                            contactObject.setContactEmail(edtxtEmail.getText().toString());
                            contactObject.setContactDOB("");
                            contactObject.setContactTitle("");
                            // The contact name comes from stored values, not from the edited
                            // fields; the edited first and last name go only into the passenger
                            // entry.
                            contactObject.setContactFirstName(activity.norvaZaPrefs.getDecryptedString(""));
                            contactObject.setContactLastName(activity.norvaZaPrefs.getDecryptedString(""));
                            busSaveModel.setContact(contactObject);

                            BusSaveBookingModel.PaxInfo paxInfo = busSaveModel.new PaxInfo();

                                paxInfo.setContactFirstName(edtxtFirstName.getText().toString());
                                paxInfo.setContactLastName(edtxtLastName.getText().toString());
                                paxInfo.setContactTitle("");

                            List<BusSaveBookingModel.PaxInfo> lstPaxInfo = new ArrayList<BusSaveBookingModel.PaxInfo>();
                            lstPaxInfo.add(paxInfo);
                            busSaveModel.setPax(lstPaxInfo);
                            // Gson turns the whole model, with contact and passenger list, into a
                            // JSON string, which JSONObject parses again for the post. An
                            // exception anywhere in this block is only printed, and the user gets
                            // no feedback.
                            JSONObject params = new JSONObject(gson.toJson(busSaveModel));
                            // saveBusHandler is passed along so that the reply is handled there.
                            PostToUrl.normalPost("https://api.travelpoints.example/v9/Bus/SaveBusBookingDetails", params, saveBusHandler, getActivity());

                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }else{

                        Fragment busMorePassengerDetails = new BusMorePassengerDetails();
                        // The names go into this.bndl, the bundle this fragment received, so
                        // BusMorePassengerDetails gets them together with BusSaveModel and the
                        // seat arrays.
                        this.bndl.putString("firstName",edtxtFirstName.getText().toString());
                        this.bndl.putString("lastName",edtxtLastName.getText().toString());
                        busMorePassengerDetails.setArguments(this.bndl);
                        fragmentTransaction.replace(R.id.busReuseLayout,busMorePassengerDetails);
                        fragmentTransaction.commit();
                    }
                }
            break;
            default:
                break;
        }
    }


    /**
     * Checks run in a fixed order: mobile, email, first name, last name, each for blank before
     * format. The first failure shows a single alert and returns false. For example, a blank
     * mobile number and a bad email show only the mobile alert.
     */
    public boolean validate() {
        boolean isValid = false;

      if (!Utils.validateNotBlank(edtxtMobileNo.getText().toString()))

      {
        Utils.showErrorAlert("Mobile number cannot be blank", getActivity(), "Error");
      } else if(!Utils.validateIsMobile(edtxtMobileNo.getText().toString(), getActivity()))
      {
        Utils.showErrorAlert("Please enter a valid mobile number", getActivity(), "Error");
      } else if (!Utils.validateNotBlank(edtxtEmail.getText().toString()))

      {
      Utils.showErrorAlert("Email cannot be blank", getActivity(), "Error");
      } else if(!Utils.validateIsEmail(edtxtEmail.getText().toString()))
      {
        Utils.showErrorAlert("Please enter a valid email id", getActivity(), "Error");
      } else if (!Utils.validateNotBlank(edtxtFirstName.getText().toString()))
        {
          Utils.showErrorAlert("First name cannot be blank", getActivity(), "Error");
        }else if(!Utils.validateIsNAME(edtxtFirstName.getText().toString()))
        {
          Utils.showErrorAlert("Special characters not allowed in first name ", getActivity(), "Error");
        }else if (!Utils.validateNotBlank(edtxtLastName.getText().toString()))
        {
            Utils.showErrorAlert("Last name cannot be blank", getActivity(), "Error");
        }
        else if(!Utils.validateIsNAME(edtxtLastName.getText().toString()))
        {
            Utils.showErrorAlert("Special characters not allowed in last name", getActivity(), "Error");
        }else
      {
            isValid = true;
        }

        return isValid;
    }
    /**
     * Dispatches on message.what: 1 and 3 show a generic error toast, and 2 carries the server
     * reply as a string under the "text" key of the message data.
     */
    public final Handler saveBusHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
                case 1:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:

                    try {
                        // TypeToken keeps the generic argument Long, so Gson can parse the data
                        // field of CommonJsonObjectModel as a Long.
                        Type guest = new TypeToken<CommonJsonObjectModel<Long>>() {
                        }.getType();
                        Gson gson = new Gson();
                        CommonJsonObjectModel<Long> res = gson.fromJson(message.getData().getString("text"), guest);

                        // Only a succeeded value of exactly 1 moves on to payment; any other value
                        // shows the server's message.
                        if (res.getSucceeded() == 1) {
                            // Each OrderDetails entry pairs a label with a stored trip value for
                            // display on the summary screen; the float values become strings
                            // through concatenation with "".
                            Vector<OrderDetails> info = new Vector<OrderDetails>();

                            info.add(new OrderDetails("From", Utils.getStringFromPreference(getActivity(), "BusSource")));
                            info.add(new OrderDetails("To", Utils.getStringFromPreference(getActivity(), "BusDestination")));
                            info.add(new OrderDetails("Boarding From", Utils.getStringFromPreference(getActivity(), "BusBoardingPoint")));
                            info.add(new OrderDetails("Travels", Utils.getStringFromPreference(getActivity(), "BusTravelName")));
                            info.add(new OrderDetails("Seat Type", Utils.getStringFromPreference(getActivity(), "BusSeatType")));
                            info.add(new OrderDetails("Journey Date", Utils.getStringFromPreference(getActivity(), "BusTravelDate")));
                            info.add(new OrderDetails("Number of passenger(s)", Utils.getStringFromPreference(getActivity(), "BusPassenger")));
                            info.add(new OrderDetails("Amount", Utils.getFloatFromPreference(getActivity(), "BusTotalAmount")+""));
                            info.add(new OrderDetails("Points", Utils.getFloatFromPreference(getActivity(), "BusTotalPoint")+""));
                            // The returned data is the booking id. It is wrapped as {"BookingId":
                            // id} and passed to the summary as a JSON string under "json".
                            long temp = (long) res.getData();
                            JSONObject obj = new JSONObject();
                            obj.put("BookingId", temp);

                            Bundle bundle = new Bundle();
                            bundle.putString("json", obj.toString());
                            bundle.putSerializable("vector", info);
                            bundle.putFloat("RequiredPoint", Utils.getFloatFromPreference(getActivity(), "BusTotalPoint"));
                            bundle.putInt("position", 4);

                            // The summary replaces the content of the same busReuseLayout
                            // container and is added to the back stack, so pressing back returns
                            // here.
                            Fragment newFragment = CommonOrderSummary.newInstance(getActivity(), null, R.id.busReuseLayout);
                            newFragment.setArguments(bundle);
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.replace(R.id.busReuseLayout, newFragment);
                            fragmentTransaction.commit();


                        } else {
                            Utils.showToast(res.getMessage(), getActivity());


                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    break;
                // Handled the same way as case 1, with a toast shown only while the fragment is
                // still attached to an activity.
                case 3:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    }

                default:
                    break;
            }
            return true;
        }
    });
}

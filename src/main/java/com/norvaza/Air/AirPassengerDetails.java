package com.norvaza.Air;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.CustomView.CustomDialog;
import com.norvaza.EditContactDetailsFragment;
import com.norvaza.Gift.ListPopupWindow;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.PaymentGateway.CommonOrderSummary;
import com.norvaza.PaymentGateway.OrderDetails;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.Utils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirPassengerDetails extends Fragment {

    GridView lv;
    Button ok;
    TalletorActivity activity;
    Bundle bnd;
    int count = 0;
    AirPassengerDetailsAdapter adapter;
    public double pointRate = 0;
    static String[] selectedTitle = new String[18];
    static String[] SelectedType = new String[18];
    static String[] enteredFirstName = new String[18];
    static String[] enteredLastName = new String[18];
    static String[] enteredPassport = new String[18];
    static String[] selectedDob = new String[18];
    JSONObject ContactDetails;
    JSONArray FlightSpecs;
    JSONArray PaxDetails;
    JSONObject OtherDetails;

    JSONObject parent = new JSONObject();

    HashMap<String, String> oneWayFareHashMap = new HashMap<String, String>();
    HashMap<String, String> returnFareHashMap = new HashMap<String, String>();

    String oneWayFareKey, returnFareKey;

    JSONObject PaymentDetails = new JSONObject();
    float pointsAvailable = 0;
    float requiredPoints = 0;
    ArrayList<String> titleString=new ArrayList<String>();
    public CustomDialog c;
    LinearLayout llContactDetails;
    TextView mobile, email;
    ImageView ivEditContact;

    TableLayout airInfo;
    RelativeLayout busInfo;
    ImageView link;
    TextView detail, date, seat;
    LinearLayout paxRoundTrip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.passenger_details,
                container, false);
        return rootView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (TalletorActivity) getActivity();
        activity.showFilter(false);
        pointsAvailable = activity.norvaZaPrefs.getFloat("PointsInAccount");
        FlightSpecs = new JSONArray();

        count = activity.norvaZaPrefs.getInt("AirPaxCount");
        bnd = getArguments();
        titleString.add("Mr");
        titleString.add("Ms");
        titleString.add("Mrs");
        titleString.add("Dr");
        boolean flag = bnd.getBoolean("oneWay");
        if (flag) {
            FlightInfo info = (FlightInfo) bnd.getSerializable("oneWayInfo");

            List<SegmentsField> lst = info.getFlights();
            PricingsummaryField ps = info.getPricingSummary();
            List<PricingInfoListField> PILF = info.getPricingInfo();
            info.getBookingInfo();
            requiredPoints = ps.getTotalPointField();
            activity.norvaZaPrefs.putFloat("FlightAmount", ps.getTotalfareField());
            activity.norvaZaPrefs.putFloat("FlightPoint", ps.getTotalPointField());
            PricingInfoListField tempPILF;
            for (int i = 0; i < PILF.size(); i++) {
                tempPILF = PILF.get(i);
                oneWayFareHashMap.put(tempPILF.getFaretypeField(), tempPILF.getFarekeyField());
            }

            // Prefer the refundable fare key when one is offered
            if (oneWayFareHashMap.containsKey("Non-Refundable")
                    && oneWayFareHashMap.containsKey("Refundable")) {
                oneWayFareKey = oneWayFareHashMap.get("Refundable");
            } else if (oneWayFareHashMap.containsKey("Refundable")) {
                oneWayFareKey = oneWayFareHashMap.get("Refundable");
            } else {
                oneWayFareKey = oneWayFareHashMap.get("Non-Refundable");
            }

            JSONArray segment = new JSONArray();
            JSONObject ob = new JSONObject();
            try {
                ob.put("FareKey", oneWayFareKey);
                FlightSpecs.put(ob);

                for (int i = 0; i < lst.size(); i++) {
                    SegmentsField details = (SegmentsField) lst.get(i);
                    try {
                        JSONObject obj= new JSONObject();
                        obj.put("ArrivalAirport", details.getArrivalairportField());
                        obj.put("DepartureDate", details.getDeparturedatetimeField());
                        obj.put("DepartureAirport", details.getDepartureairportField());
                        obj.put("FlightNo", details.getFlightnumberField());
                        obj.put("Airline", details.getAirlineField());
                        obj.put("OperatingAirline", details.getOperatingairlineField());

                        segment.put(i, obj);

                    } catch (Exception e) {

                    }
                }

                ob.put("SegmentDetails", segment);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            boolean isInternational = bnd.getBoolean("isInternationalReturn");
            FlightInfo info = (FlightInfo) bnd.getSerializable("oneWayInfo");
            List<SegmentsField> lst = info.getFlights();
            PricingsummaryField ps = info.getPricingSummary();
            List<PricingInfoListField> PILF = info.getPricingInfo();
            info.getBookingInfo();
            PricingInfoListField tempPILF;
            for (int i = 0; i < PILF.size(); i++) {
                tempPILF = PILF.get(i);
                oneWayFareHashMap.put(tempPILF.getFaretypeField(), tempPILF.getFarekeyField());
            }

            if (oneWayFareHashMap.containsKey("Non-Refundable")
                    && oneWayFareHashMap.containsKey("Refundable")) {
                oneWayFareKey = oneWayFareHashMap.get("Refundable");
            } else if (oneWayFareHashMap.containsKey("Refundable")) {
                oneWayFareKey = oneWayFareHashMap.get("Refundable");
            } else {
                oneWayFareKey = oneWayFareHashMap.get("Non-Refundable");
            }

            FlightInfo Rinfo = (FlightInfo) bnd.getSerializable("returnInfo");
            List<SegmentsField> Rlst = Rinfo.getFlights();
            PricingsummaryField Rps = Rinfo.getPricingSummary();
            List<PricingInfoListField> RPILF = Rinfo.getPricingInfo();
            Rinfo.getBookingInfo();
            PricingInfoListField RtempPILF;
            for (int i = 0; i < RPILF.size(); i++) {
                RtempPILF = RPILF.get(i);
                returnFareHashMap.put(RtempPILF.getFaretypeField(),
                        RtempPILF.getFarekeyField());
            }
            if (returnFareHashMap.containsKey("Non-Refundable")
                    && returnFareHashMap.containsKey("Refundable")) {
                returnFareKey = returnFareHashMap.get("Refundable");
            } else if (returnFareHashMap.containsKey("Refundable")) {
                returnFareKey = returnFareHashMap.get("Refundable");
            } else {
                returnFareKey = returnFareHashMap.get("Non-Refundable");
            }

            if (isInternational) {
                requiredPoints = ps.getTotalPointField();// float value
                activity.norvaZaPrefs.putFloat("FlightAmount", ps.getTotalfareField());
                activity.norvaZaPrefs.putFloat("FlightPoint", ps.getTotalPointField());

            } else {
                requiredPoints = ps.getTotalPointField()
                        + Rps.getTotalPointField();
                activity.norvaZaPrefs.putFloat("FlightAmount", ps.getTotalfareField()
                        + Rps.getTotalfareField());
                activity.norvaZaPrefs.putFloat("FlightPoint", ps.getTotalPointField()
                        + Rps.getTotalPointField());
            }

            JSONArray segment = new JSONArray();
            JSONObject ob = new JSONObject();
            try {
                ob.put("FareKey", oneWayFareKey);
                FlightSpecs.put(ob);
                for (int i = 0; i < lst.size(); i++) {
                    SegmentsField details = (SegmentsField) lst.get(i);
                    JSONObject obj= new JSONObject();
                    obj.put("ArrivalAirport", details.getArrivalairportField());
                    obj.put("DepartureDate", details.getDeparturedatetimeField());
                    obj.put("DepartureAirport", details.getDepartureairportField());
                    obj.put("FlightNo", details.getFlightnumberField());
                    obj.put("Airline", details.getAirlineField());
                    obj.put("OperatingAirline", details.getOperatingairlineField());

                    segment.put(i, obj);
                }
                ob.put("SegmentDetails", segment);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONArray segment2 = new JSONArray();
            JSONObject ob2 = new JSONObject();
            try {
                ob2.put("FareKey", returnFareKey);
                FlightSpecs.put(ob2);
                for (int i = 0; i < Rlst.size(); i++) {
                    SegmentsField details = Rlst.get(i);
                    JSONObject obj= new JSONObject();
                    obj.put("ArrivalAirport", details.getArrivalairportField());
                    obj.put("DepartureDate", details.getDeparturedatetimeField());
                    obj.put("DepartureAirport", details.getDepartureairportField());
                    obj.put("FlightNo", details.getFlightnumberField());
                    obj.put("Airline", details.getAirlineField());
                    obj.put("OperatingAirline", details.getOperatingairlineField());

                    segment2.put(i, obj);
                }
                ob2.put("SegmentDetails", segment2);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        llContactDetails = (LinearLayout) getView().findViewById(R.id.layout_contact_details);
        mobile = (TextView) llContactDetails.findViewById(R.id.text_phone);
        email = (TextView) llContactDetails.findViewById(R.id.text_email);
        ivEditContact = (ImageView) llContactDetails.findViewById(R.id.image_edit_contact);

        email.setText(activity.norvaZaPrefs.getDecryptedString("xr+1CtZ+23zntc2vfXLBkQ=="));
        mobile.setText(activity.norvaZaPrefs.getDecryptedString("MyXthZ0wwWoisZ56sWna8A=="));

        ivEditContact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EditContactDetailsFragment editFragment = new EditContactDetailsFragment(email, mobile);
                editFragment.show(getFragmentManager(), "");
            }
        });

        lv = (GridView) getView().findViewById(R.id.pass_list);
        adapter = new AirPassengerDetailsAdapter(getActivity(), count);
        lv.setAdapter(adapter);

        ok = (Button) getView().findViewById(R.id.pass_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ContactDetails = new JSONObject();
                PaxDetails = new JSONArray();
                OtherDetails = new JSONObject();
                    try {
                        if (validate() && validateContactDetails()) {
                            ContactDetails.put("Title", activity.norvaZaPrefs
                                    .getDecryptedString("Prefix"));
                            ContactDetails.put("FirstName", activity.norvaZaPrefs
                                    .getDecryptedString("7ZgQYMaOYvyoa65FGfWKbQ=="));
                            ContactDetails.put("LastName", activity.norvaZaPrefs
                                    .getDecryptedString("UP3MLdXZRYa3BpuC6AJCqQ=="));
                            ContactDetails.put("Mobile", mobile.getText().toString());
                            ContactDetails.put("Email", email.getText().toString());

                            JSONObject OtherDetails = new JSONObject();
                            OtherDetails.put("CabinType", activity.norvaZaPrefs
                                    .getString("CabinTypeShort"));
                            OtherDetails.put("MemberId", Integer.parseInt(
                                    activity.norvaZaPrefs.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA==")));
                            if (activity.norvaZaPrefs.getBoolean("IsReturn")) {
                                OtherDetails.put("IsReturn", 1);
                            } else {
                                OtherDetails.put("IsReturn", 0);
                            }
                            OtherDetails.put("IsIXAirline", activity.norvaZaPrefs
                                    .getBoolean("IsIXAirline"));
                            OtherDetails.put("IsAddtoPassenger", activity.norvaZaPrefs
                                    .getBoolean("IsAddtoPassenger"));
                            OtherDetails.put("Adults", activity.norvaZaPrefs
                                    .getInt("Adults"));
                            OtherDetails.put("Childs", activity.norvaZaPrefs
                                    .getInt("Childs"));
                            OtherDetails.put("Infants", activity.norvaZaPrefs
                                    .getInt("Infants"));
                            OtherDetails.put("JourneyDate", activity.norvaZaPrefs
                                            .getString("JourneyDate")
                            );
                            OtherDetails.put("TotalAmount", activity.norvaZaPrefs
                                    .getFloat("FlightAmount"));
                            OtherDetails.put("TotalPoints", activity.norvaZaPrefs
                                    .getFloat("FlightPoint"));
                            if (activity.norvaZaPrefs.getBoolean("IsDomestic")) {
                                OtherDetails.put("IsDomestic", 1);
                            } else {
                                OtherDetails.put("IsDomestic", 0);
                            }
                            OtherDetails.put("Origin", activity.norvaZaPrefs
                                    .getString("OriginAirportCode"));
                            OtherDetails.put("Destination", activity.norvaZaPrefs
                                    .getString("DestinationAirportCode"));


                            parent.put("ContactDetails", ContactDetails);
                            parent.put("FlightSpecs", FlightSpecs);
                            parent.put("PaxDetails", PaxDetails);
                            parent.put("PaymentDetails", PaymentDetails);
                            parent.put("OtherDetails", OtherDetails);

                            myHandler handler = new myHandler(AirPassengerDetails.this);
                            PostToUrl.normalPost("https://api.loyalty.example/v9/Air/CreateItinerary", parent,
                                    handler, getActivity());


                        }
                    } catch (Exception e) {
                        Toast.makeText(getActivity(),
                                getString(R.string.error_text), Toast.LENGTH_SHORT).show();
                    }
                }
        });
        if (pointsAvailable < requiredPoints) {
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        activity.disableSwipe();

    }

    public class myHandler extends Handler {
        final WeakReference<AirPassengerDetails> mActivity;

        public myHandler(AirPassengerDetails context) {
            mActivity = new WeakReference<AirPassengerDetails>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(mActivity.get().getActivity(),
                            getString(R.string.error_text), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    String message = "";
                    try {
                        JSONObject main = new JSONObject(msg.getData().getString("text"));
                        int Succeeded = main.getInt("Succeeded");
                        message = main.getString("Message");
                        if (Succeeded == 1) {

                            JSONObject data = main.getJSONObject("Data");
                            data.put("ItineraryRequest", parent);
                            JSONObject dataObj = main.getJSONObject("Data");

                            dataObj.getString("ItineraryId");

                            boolean IsRepriced = dataObj.getBoolean("IsRepriced");
                            final double RepricedAmount = dataObj.getDouble("RepricedAmount");
                            final double RepricedPoint = dataObj.getDouble("RepricedPoint");

                            if (IsRepriced) {
                                c = new CustomDialog(mActivity.get().getActivity(),
                                        "The Amount has been reprised to " + RepricedAmount +
                                                "INR \nDo you want to continue booking?", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        double temp = 0;
                                        try {
                                            temp = RepricedAmount / mActivity.get().pointRate;
                                            mActivity.get().activity.norvaZaPrefs
                                                    .putFloat("FlightAmount", (float) RepricedAmount);
                                            mActivity.get().activity.norvaZaPrefs
                                                    .putFloat("FlightPoint", (float) RepricedPoint);
                                            c.dismiss();
                                            mySavehandler savehandler = new mySavehandler(mActivity.get());
                                            PostToUrl.normalPost("https://api.loyalty.example/v9/Air/SaveItineraryDetails", data,
                                                    savehandler, mActivity.get().getActivity());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        c.dismiss();
                                        activity.onBackPressed();
                                        activity.onBackPressed();
                                    }
                                });
                                c.show();
                            } else {
                                mySavehandler savehandler = new mySavehandler(mActivity.get());
                                PostToUrl.normalPost("https://api.loyalty.example/v9/Air/SaveItineraryDetails", data,
                                        savehandler, mActivity.get().getActivity());
                            }


                        } else {
                            Utils.ToastMessage(mActivity.get().getActivity(), message);

                        }
                    } catch (Throwable e1) {
                        Utils.ToastMessage(mActivity.get().getActivity(), message);
                    }
                    break;
                case 3:
                    Toast.makeText(mActivity.get().getActivity(),
                            getString(R.string.error_text), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    public boolean validate() {
        boolean ret = false;
        int adultCount = 0, childCount = 0, infantCount = 0;
        TextView Title, DateOfBirth, Type;
        EditText FirstName, LastName, PassportNo;
        for (int i = 0; i < adapter.getCount(); i++) {
            int paxNum = i + 1;
            View view = lv.getChildAt(i);
            Title = (TextView) view.findViewById(R.id.pas_title);
            FirstName = (EditText) view.findViewById(R.id.pas_first_name);
            LastName = (EditText) view.findViewById(R.id.pas_last_name);
            Type = (TextView) view.findViewById(R.id.pas_type_name);
            if (Type.getVisibility() == View.VISIBLE && Type.getText().toString().equalsIgnoreCase("ADT")) {
                adultCount++;
            }
            if (Type.getVisibility() == View.VISIBLE && Type.getText().toString().equalsIgnoreCase("CHD")) {
                childCount++;
            }
            if (Type.getVisibility() == View.VISIBLE && Type.getText().toString().equalsIgnoreCase("INF")) {
                infantCount++;
            }
            DateOfBirth = (TextView) view.findViewById(R.id.pas_dob);
            PassportNo = (EditText) view.findViewById(R.id.pas_passport);

            if (Title.getText() == null || Title.getText().toString().equals("")) {
                Utils.showErrorAlert("Enter Passenger " + paxNum + "'s Title",
                        getActivity(), "Error");
                Title.requestFocus();
                ret = false;
                return ret;
            } else if (FirstName.getText() == null
                    || FirstName.getText().toString().trim().equals("")) {
                Utils.showErrorAlert("Enter Passenger " + paxNum
                        + "'s first name", getActivity(), "Error");
                FirstName.requestFocus();
                ret = false;
                return ret;
            } else if (!Utils.validateIsNAME(FirstName.getText().toString()
                    .trim())) {
                Utils.showErrorAlert("Please Enter Valid First Name ",
                        getActivity(), "Error");
                FirstName.requestFocus();
                ret = false;
                return ret;
            } else if (LastName.getText() == null
                    || LastName.getText().toString().trim().equals("")) {
                Utils.showErrorAlert("Enter Passenger " + paxNum
                        + "'s last name", getActivity(), "Error");
                LastName.requestFocus();
                ret = false;
                return ret;
            } else if (!Utils.validateIsNAME(LastName.getText().toString()
                    .trim())) {
                Utils.showErrorAlert("Please Enter Valid Last Name ",
                        getActivity(), "Error");
                LastName.requestFocus();
                ret = false;
                return ret;
            } else if (DateOfBirth.getText() == null
                    || DateOfBirth.getText().toString().equals("")) {
                Utils.showErrorAlert("Enter Passenger " + paxNum + "'s age",
                        getActivity(), "Error");
                DateOfBirth.requestFocus();
                ret = false;
                return ret;
            } else if (Type.getVisibility() == View.VISIBLE && (Type.getText() == null
                    || Type.getText().toString().equals(""))) {
                Utils.showErrorAlert("Enter Passenger " + paxNum
                        + "'s Type", getActivity(), "Error");
                Type.requestFocus();
                ret = false;
                return ret;
            } else if (PassportNo.getVisibility() == View.VISIBLE && (PassportNo.getText() == null
                    || PassportNo.getText().toString().trim().equals(""))) {
                Utils.showErrorAlert("Enter Passenger " + paxNum
                        + "'s Passport", getActivity(), "Error");
                PassportNo.requestFocus();
                ret = false;
                return ret;
            } else if (PassportNo.getVisibility() == View.VISIBLE && !Utils.validateAlphaNumeric(PassportNo.getText().toString()
                    .trim())) {
                Utils.showErrorAlert("Please Enter Valid Passport Number ",
                        getActivity(), "Error");
                PassportNo.requestFocus();
                ret = false;
                return ret;
            }
            ret = true;

            JSONObject obj = new JSONObject();
            try {
                obj.put("Title", Title.getText().toString().trim());
                obj.put("FirstName", FirstName.getText().toString().trim());
                obj.put("LastName", LastName.getText().toString().trim());
                if (Type.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(Type.getText().toString())) {
                    obj.put("Type", Type.getText().toString().trim());
                } else {
                    obj.put("Type", "ADT");
                }
                obj.put("DateOfBirth", DateOfBirth.getText().toString());
                if (PassportNo.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(PassportNo.getText().toString())) {
                    obj.put("PassportNo", PassportNo.getText().toString().trim());
                } else {
                    obj.put("PassportNo", "");
                }

                PaxDetails.put(i, obj);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            selectedTitle[i] = Title.getText().toString();
            enteredFirstName[i] = FirstName.getText().toString().trim();
            enteredLastName[i] = LastName.getText().toString().trim();
            SelectedType[i] = Type.getText().toString();
            if (PassportNo.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(PassportNo.getText().toString())) {
                enteredPassport[i] = PassportNo.getText().toString().trim();
            } else {
                enteredPassport[i] = "";
            }
            selectedDob[i] = DateOfBirth.getText().toString();
        }
        if (adultCount > 0 && adultCount != (activity.norvaZaPrefs.getInt("Adults"))) {
            Utils.showErrorAlert("Please Select Exactly " + activity.norvaZaPrefs.getInt("Adults") + " Adults", getActivity(), "Error");
            ret = false;
        } else if (childCount != activity.norvaZaPrefs.getInt("Childs")) {
            Utils.showErrorAlert("Please Select Exactly " + activity.norvaZaPrefs.getInt("Childs") + " Children", getActivity(), "Error");
            ret = false;

        } else if (infantCount != activity.norvaZaPrefs.getInt("Infants")) {
            Utils.showErrorAlert("Please Select Exactly " + activity.norvaZaPrefs.getInt("Infants") + " Infants", getActivity(), "Error");
            ret = false;

        }
        return ret;
    }

    @SuppressWarnings("unchecked")
    public void populateData(final TextView txtview, final ArrayList<String> lst) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.gift_card_custom_row, lst);
        final ListPopupWindow drpDownList = new ListPopupWindow(
                getActivity());
        drpDownList.setModal(true);
        drpDownList.setBackgroundDrawable(getActivity().getResources()
                .getDrawable(R.drawable.textbox_bg));
        drpDownList.setVerticalOffset(5);
        drpDownList.setAdapter(adapter);
        drpDownList.setAnchorView(txtview);
        drpDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                txtview.setText(lst.get(position));
                drpDownList.dismiss();
            }
        });
        drpDownList.show();
    }

    public static class mySavehandler extends Handler {
        WeakReference<AirPassengerDetails> mActivity;

        public mySavehandler(AirPassengerDetails context) {
            mActivity = new WeakReference<AirPassengerDetails>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(mActivity.get().getActivity(),
                            "Error", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    String message = "";
                    try {
                        JSONObject main = new JSONObject(
                                msg.getData().getString("text"));
                        int Succeeded = main.getInt("Succeeded");
                        message = main.getString("Message");
                        if (Succeeded == 1) {
                            JSONObject dataObj = main.getJSONObject("Data");
                            String bookingId = dataObj.getString("BookingId");
                            long temp = Long.parseLong(bookingId);
                            JSONObject obj = new JSONObject();

                            obj.put("BookingId", temp);

                            mActivity.get().OtherDetails.put("TotalAmount", mActivity.get()
                                    .activity.norvaZaPrefs
                                    .getFloat("FlightAmount"));
                            mActivity.get().OtherDetails.put("TotalPoints", mActivity.get()
                                    .activity.norvaZaPrefs
                                    .getFloat("FlightPoint"));

                            Vector<OrderDetails> info = new Vector<OrderDetails>();
                            info.add(new OrderDetails("Product Name", "Air Ticket"));
                            info.add(new OrderDetails("Operator", "AI"));
                            info.add(new OrderDetails("From",
                                    mActivity.get().activity.norvaZaPrefs
                                            .getString("OriginAirportCode")));
                            info.add(new OrderDetails("To", mActivity.get().activity.norvaZaPrefs
                                    .getString("DestinationAirportCode")));
                            info.add(new OrderDetails("Journey Type", mActivity.get().activity.norvaZaPrefs
                                    .getString("JourneyType")));
                            info.add(new OrderDetails("Journey Date", mActivity.get().activity.norvaZaPrefs
                                    .getString("JourneyDate")));
                            info.add(new OrderDetails("Passenger", mActivity.get().activity.norvaZaPrefs
                                    .getInt("AirPaxCount") + ""));
                            info.add(new OrderDetails("Amount", mActivity.get().activity.norvaZaPrefs
                                    .getFloat("FlightAmount") + ""));
                            info.add(new OrderDetails("Points", mActivity.get().activity.norvaZaPrefs
                                    .getFloat("FlightPoint") + ""));

                            Bundle bundle = new Bundle();
                            bundle.putString("json", obj.toString());
                            bundle.putSerializable("vector", info);
                            bundle.putFloat("RequiredPoint", mActivity.get().activity.norvaZaPrefs
                                    .getFloat("FlightPoint"));
                            bundle.putInt("position", 6);
                            bundle.putString("Airmodule", "AirKey");
                            bundle.putInt("BookingType", 6);
                            Fragment newFragment = CommonOrderSummary.newInstance(mActivity.get().getActivity(), null, R.id.airReuseLayout);
                            newFragment.setArguments(bundle);
                            FragmentTransaction fragmentTransaction = mActivity.get().getFragmentManager()
                                    .beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.replace(R.id.airReuseLayout, newFragment);
                            fragmentTransaction.commit();


                        } else {
                            Utils.ToastMessage(mActivity.get().getActivity(), message);
                        }

                    } catch (Throwable e1) {
                        Utils.ToastMessage(mActivity.get().getActivity(), message);
                    }
                    break;
                case 3:
                    Toast.makeText(mActivity.get().getActivity(),
                            "ERROR", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    }

    public boolean validateContactDetails() {

        boolean ret = false;

        if (!Utils.validateNotBlank(email.getText().toString())) {
            Utils.showErrorAlert("Please enter the Email", getActivity(),
                    "Error");
            ret = false;


        } else {
            ret = true;
        }
        return ret;
    }

}

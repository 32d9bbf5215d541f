/*
 * Shows one chosen bus with its route header and a list of its boarding points, and starts the
 * seat-layout step when a point is tapped. Setup reads the route from the activity's preferences
 * and the bus from the fragment arguments, then binds the pickup list. A tap computes fare and
 * point totals, writes them to preferences, fills a BusSaveBookingModel kept in a field, and sends
 * a seat-layout request. The reply arrives in seatLayoutHandler, which on success passes the seat
 * map and that same model to BusSeatLayout, which takes this fragment's place.
 */
package com.norvaza.Bus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.Account.CommonJsonObjectModel;
import com.norvaza.Networking.DataFromUrl;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.Utils;
import com.norvaza.models.BusModel;
import com.norvaza.models.CheckAvailabilityObjField;
import com.norvaza.models.PickUpPoint;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BusBoardingFragment extends Fragment {

    BusBoardingAdapter adapter;
    List<PickUpPoint> lstPickUpPoint = new ArrayList<PickUpPoint>();
    private CheckAvailabilityObjField checkAvailability;
    private TalletorActivity activity;
    /**
     * Written on each boarding-point tap and read later when the seat-layout reply arrives, so a
     * second tap before the reply replaces the model that the reply carries forward.
     */
    private BusSaveBookingModel busSavemodel;
    Bundle bdl;
    LinearLayout header, busDetails;
    TextView tvSource, tvDestination, tvPassenger, tvSeatType, tvBusTravelDate;
    ListView lstBusBoarding;

    private TextView tvBusName, tvBusPoints, tvBusType,
            tvDepTime, tvArrvTime, tvPointVal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bus_boarding, container,
                false);

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A failure anywhere in setup, such as missing arguments, a missing view or a wrong host
        // type, is printed and stops setup at that point, so later steps such as setting the list
        // adapter and click listener do not run.
        try {
            // The host must be a TalletorActivity, or the cast throws and is caught below.
            activity = (TalletorActivity) getActivity();

            activity.disableSwipe();

            bdl = getArguments();

            header = (LinearLayout) getView().findViewById(R.id.busBoardingHeader);
            busDetails = (LinearLayout) getView().findViewById(R.id.busDetails);
            tvBusName = (TextView) busDetails.findViewById(R.id.tvBusName);
            tvBusPoints = (TextView) busDetails.findViewById(R.id.tvBusPoints);
            tvBusType = (TextView) busDetails.findViewById(R.id.tvBusType);
            tvDepTime = (TextView) busDetails.findViewById(R.id.text_dept_time);
            tvArrvTime = (TextView) busDetails.findViewById(R.id.text_arrvl_time);
            tvPointVal = (TextView) busDetails.findViewById(R.id.point_val);


            tvSource = (TextView) header.findViewById(R.id.tvSource);
            tvDestination = (TextView) header.findViewById(R.id.tvDestination);
            tvPassenger = (TextView) header.findViewById(R.id.tvPassenger);
            tvSeatType = (TextView) header.findViewById(R.id.tvSeatType);
            tvBusTravelDate = (TextView) header.findViewById(R.id.tvBusTravelDate);

            tvSource.setText(activity.norvaZaPrefs.getString(BusConstant.PREFS_KEY_BUS_SOURCE));
            tvDestination.setText(activity.norvaZaPrefs.getString(BusConstant.PREFS_KEY_BUS_DESTINATION));
            // Passenger count and seat type are appended to text already in the layout, while
            // source, destination and date replace it.
            tvPassenger.append(activity.norvaZaPrefs.getString(BusConstant.PREFS_KEY_BUS_PASSENGER));
            tvSeatType.append(activity.norvaZaPrefs.getString(BusConstant.PREFS_KEY_BUS_SEAT_TYPE));
            tvBusTravelDate.setText(activity.norvaZaPrefs.getString(BusConstant.PREFS_KEY_BUS_TRAVEL_DATE));

            // The arguments must hold a BusModel under BUNDLE_EXTRA_KEY_BUS_MODEL, because both
            // the pickup list and the availability details come from it.
            BusModel busModel = (BusModel) bdl.getSerializable(BusConstant.BUNDLE_EXTRA_KEY_BUS_MODEL);
            lstPickUpPoint = busModel.getPickupPointObj1Field();
            checkAvailability = busModel.getCheckAvailabilityObjField();

            tvBusName.setText(checkAvailability.getGroupNameField());
            tvBusPoints.setText(checkAvailability.getPointsField() + " Pts.");
            // The money value is points times Utils.getPointRate, concatenated after the
            // R.string.Rs text; for example, 120 points at a rate of 0.5 gives 60.
            tvPointVal.setText(getResources().getString(R.string.Rs)
                    + checkAvailability.getPointsField() * Utils.getPointRate(getActivity()));
            tvBusType.setText(checkAvailability.getBusTypeField());
            tvDepTime.setText(Utils.formateAirTime(checkAvailability.getTripTimeField()));
            tvArrvTime.setText(Utils.formateAirTime(checkAvailability.getArrivalTimeField()));

            lstBusBoarding = (ListView) getView().findViewById(R.id.lstBusBoarding);
            adapter = new BusBoardingAdapter(getActivity(), lstPickUpPoint);
            lstBusBoarding.setAdapter(adapter);

            lstBusBoarding.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    PickUpPoint item = adapter.getItem(i);
                    // The passenger count is stored as a string and must parse as an int. This
                    // listener runs after setup has finished, outside its try block, so a parse
                    // failure here is not caught by it.
                    int pax = Integer.parseInt(Utils.getStringFromPreference(getActivity(), BusConstant.PREFS_KEY_BUS_PASSENGER));

                    // Totals scale per-passenger values: a seat fare of "450.5" with 2 passengers
                    // gives an amount of 901.0, and 120 points gives 240.0 points.
                    float amount = (Float.parseFloat(checkAvailability.getSeatFareField()) * pax);
                    float points = (float) (checkAvailability.getPointsField() * pax);

                    activity.norvaZaPrefs.putString(BusConstant.PREFS_KEY_BUS_BOARDING_POINT, item.getPickupNameField());
                    activity.norvaZaPrefs.putString(BusConstant.PREFS_KEY_BUS_TRAVEL_NAME, checkAvailability.getGroupNameField());

                    activity.norvaZaPrefs.putFloat(BusConstant.PREFS_KEY_BUS_TOTAL_AMOUNT, amount);
                    activity.norvaZaPrefs.putFloat(BusConstant.PREFS_KEY_BUS_TOTAL_POINT, points);


                    busSavemodel = new BusSaveBookingModel();
                    busSavemodel.setArrivalTime(checkAvailability.getArrivalTimeField());
                    busSavemodel.setJourneyDate(Utils.getStringFromPreference(getActivity(), BusConstant.PREFS_KEY_BUS_TRAVEL_DATE));
                    busSavemodel.setBusType(checkAvailability.getBusTypeField());
                    // City ids and the seat-type id are also preference strings parsed to int,
                    // with the same parsing requirement as the passenger count.
                    busSavemodel.setFromCityID(Integer.parseInt(Utils.getStringFromPreference(getActivity(), BusConstant.PREFS_BUS_KEY_FROM_CITY_ID)));
                    busSavemodel.setToCityID(Integer.parseInt(Utils.getStringFromPreference(getActivity(), BusConstant.PREFS_BUS_KEY_TO_CITY_ID)));
                    busSavemodel.setServiceProviderName(checkAvailability.getGroupNameField());
                    busSavemodel.setGroupName(checkAvailability.getGroupNameField());
                    busSavemodel.setTotalAmount(amount + "");
                    busSavemodel.setTotalPoints(points + "");
                    busSavemodel.setTripID(checkAvailability.getTripIDField());
                    busSavemodel.setPickUpName(item.getPickupNameField());
                    busSavemodel.setPickUpPointID(String.valueOf(item.getPickupPointIDField()));
                    busSavemodel.setPickUpPointTime(item.getArrivalTimeField());
                    busSavemodel.setSeatType(Integer.parseInt(Utils.getStringFromPreference(getActivity(), BusConstant.PREFS_KEY_BUS_SEAT_TYPE_ID)));
                    busSavemodel.setNoOfPassengers(Utils.getStringFromPreference(getActivity(), BusConstant.PREFS_KEY_BUS_PASSENGER));
                    busSavemodel.setTripName(checkAvailability.getTripNameField());

                    try {
                        JSONObject object = new JSONObject();
                        // The request's TripID comes from the tapped pickup point, while the save
                        // model takes its trip id from the availability data. SeatType is sent as
                        // the stored string without parsing it.
                        object.put("TripID", item.getTripIdField());
                        object.put("SeatType", Utils.getStringFromPreference(getActivity(), BusConstant.PREFS_KEY_BUS_SEAT_TYPE_ID));
                        // The reply is delivered later as a message to seatLayoutHandler, not as a
                        // return value. JSON and IO failures while building or sending the request
                        // are only printed.
                        DataFromUrl.getWebData("https://api.travel-points.example/v9/Bus/GetSeatLayout", object, seatLayoutHandler, getActivity());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Created when the fragment is constructed, so it is bound to the constructing thread's
     * looper. It reads busSavemodel, so it depends on a tap having filled that field first.
     */
    public final Handler seatLayoutHandler = new Handler(new Handler.Callback() {

        @SuppressWarnings("unchecked")
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                // seat layout response received
                case 2:
                    try {
                        Type typeMyList = new TypeToken<CommonJsonObjectModel<BusSeatModel>>() {
                        }.getType();

                        Gson gson = new Gson();
                        // The reply JSON is read from the "text" string in the message data. The
                        // TypeToken keeps the generic wrapper type so that Gson can build the
                        // BusSeatModel inside it.
                        CommonJsonObjectModel<BusSeatModel> jsonObj = gson.fromJson(msg.getData().getString("text"),
                                typeMyList);
                        // Only a Succeeded value of 1 counts as success; any other value shows the
                        // server's message as a toast.
                        if (jsonObj.getSucceeded() == 1) {

                            Bundle bndl = new Bundle();
                            bndl.putSerializable(BusConstant.BUNDLE_EXTRA_KEY_BUS_SEAT_MAP, jsonObj.getData());
                            bndl.putSerializable(BusConstant.BUNDLE_EXTRA_KEY__BUS_SAVE_MODEL, busSavemodel);

                            Fragment newFragment = new BusSeatLayout();
                            newFragment.setArguments(bndl);
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();

                            // Adding to the back stack lets the back button bring this boarding
                            // list back after the seat layout replaces it.
                            transaction.addToBackStack(null);

                            transaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
                            transaction.replace(R.id.busReuseLayout, newFragment);
                            transaction.commit();
                        } else {
                            Utils.showToast(jsonObj.getMessage(), getActivity());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.error_text,
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    break;

                // Messages with what 1 or 3 show the same generic error toast. Any other value is
                // ignored, and the callback returns true in every case, marking the message as
                // handled.
                case 1:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.error_text,
                                Toast.LENGTH_LONG).show();
                    }
                    break;

                case 3:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.error_text,
                                Toast.LENGTH_LONG).show();
                    }
                    break;
            }
            return true;
        }

    });

    @Override
    public void onResume() {
        super.onResume();
        // Swiping is disabled again on every resume, not only at first creation; activity is
        // assigned in onActivityCreated, which runs before the first onResume.
        activity.disableSwipe();
    }

}

/*
 * Shows the international round-trip fares passed in the fragment arguments under "intReturnTo",
 * with a header filled from the saved search preferences. Two toggle buttons sort a static adapter
 * by price or by time, and an airline filter dialog can be opened. The adapter is static, so when
 * the view is rebuilt before onDestroy it is filtered again with the choices held in
 * DFragment.modelDefaultSort instead of being rebuilt. Four booleans record the chosen sort; the
 * toggle listeners set them and retainSortListing applies them again at creation and in
 * onActivityResult. Tapping a row splits the fare into outbound and return FlightInfo objects and
 * opens AirBookingDetails.
 */
package com.norvaza.Air;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

public class ReturnInternationalSearchList extends Fragment {

    ListView lstTo;
    /**
     * Static, so it outlives this fragment's view and is shared by every instance; onDestroy sets
     * it to null so the next fresh instance builds a new one from its own arguments.
     */
    public static RoundInternationalAdapter adpTo;
    private ArrayList<FlightInfoRet> intReturnTo;
    private DFragment dFragment;
    Vector<FlightInfo> model;
    private LinearLayout llHeader;
    private ToggleButton toggleButton2;
    private ToggleButton toggleButtonPrice;
    TextView txtOrigin;
    TextView txtDestination;
    TextView txtDepatureDate;
    private ArrayList<FlightInfoRet> info2;
    private TextView txtOWOrigin;
    private TextView txtOWDestination;
    private TextView txtOWDate;
    private TextView txtRTDestination;
    private TextView txtRTDate;
    private DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    SharedPreferences prefs;

    private TalletorActivity activity;
    private ImageView filterButton;
    /**
     * Sort flags: each listener branch sets exactly one of the four to true. isSortedByPrice
     * starts true, so the first display is sorted ascending by price.
     */
    boolean isSortedbyTime = false;
    boolean isSortedbyTimeDesc = false;

    boolean isSortedByPriceDefault = false;
    boolean isSortedByPrice = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.round_int_search_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Rows show the launcher icon as a stub while their image loads, and images are cached in
        // memory and on disc; these options and the shared loader go to the adapter.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.launcher_icon).cacheInMemory().cacheOnDisc().build();
        Bundle b = getArguments();

        activity = (TalletorActivity) getActivity();
        activity.showFilter(true);
        ((TalletorActivity) getActivity()).disableSwipe();
        // getArguments() must be non-null and hold an ArrayList of FlightInfoRet under this key,
        // or the cast or the later size and get calls fail.
        intReturnTo = (ArrayList<FlightInfoRet>) b.getSerializable("intReturnTo");

        prefs = getActivity().getSharedPreferences("NorvaZa", Context.MODE_PRIVATE);
        llHeader = (LinearLayout) getView().findViewById(R.id.layout_header);
        txtOWOrigin = (TextView) llHeader.findViewById(R.id.txtOrigin);
        txtOWDestination = (TextView) llHeader.findViewById(R.id.txtDestination);
        txtOWDate = (TextView) llHeader.findViewById(R.id.txtDepatureDate);

        txtRTDestination = (TextView) llHeader.findViewById(R.id.txt_return_destination);
        txtRTDate = (TextView) llHeader.findViewById(R.id.txt_return_date);

        txtOWOrigin.setText(prefs.getString("OriginAirportCode", ""));
        txtOWDestination.setText(prefs.getString("DestinationAirportCode", ""));
        txtOWDate.setText(Utils.convertDate(prefs.getString("JourneyDate", "")));
        // The return leg ends where the outbound leg began, so the return destination reuses
        // "OriginAirportCode".
        txtRTDestination.setText(prefs.getString("OriginAirportCode", ""));
        txtRTDate.setText(Utils.convertDate(prefs.getString("ReturnJourneyDate", "")));

        lstTo = (ListView) getView().findViewById(R.id.oneWayList);
        filterButton = activity.getFilter(this);
        toggleButton2 = (ToggleButton) getView().findViewById(R.id.toggleButton2);
        toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_unselected, 0, 0);
        toggleButtonPrice = (ToggleButton) getView().findViewById(R.id.toggleButtonPrice);

        // The first creation builds the adapter from this fragment's list. A later creation keeps
        // the existing adapter and its sort and only runs its filter again.
        if (adpTo == null) {
            adpTo = new RoundInternationalAdapter(getActivity(), intReturnTo, imageLoader, options);
        } else {
            FilterFragmentTwoWay.position = 2;
            // Each saved filter choice is passed to the adapter's filter as its string, one call
            // per entry. When no choices are saved, an empty string is filtered instead, so the
            // filter runs in both cases.
            for (int i = 0; i < DFragment.modelDefaultSort.size(); i++) {
                adpTo.getFilter().filter(DFragment.modelDefaultSort.get(i).toString());

            }
            if(DFragment.modelDefaultSort.size() == 0){
                adpTo.getFilter().filter("");
            }
            adpTo.notifyDataSetChanged();
        }

        // The filter button is enabled only while the adapter's current model has at least one
        // fare.
        if (adpTo.getModel().isEmpty()) {
            filterButton.setEnabled(false);
        } else {
            filterButton.setEnabled(true);
        }


        // Both checked listeners are attached on each touch, before the toggle handles the click.
        // Returning false lets the ToggleButton process the touch, so the click flips its state
        // and the listener just attached runs the matching sort.
        toggleButton2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                toggleButtonPrice.setOnCheckedChangeListener(priceChangeListener);
                toggleButton2.setOnCheckedChangeListener(timeChangeListener);
                toggleButton2.setChecked(toggleButton2.isChecked());
                return false;


            }
        });

        toggleButtonPrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                toggleButton2.setOnCheckedChangeListener(timeChangeListener);
                toggleButtonPrice.setOnCheckedChangeListener(priceChangeListener);
                toggleButtonPrice.setChecked(toggleButtonPrice.isChecked());
                return false;
            }
        });


        // The saved sort is applied before the list receives the adapter, so the first rows drawn
        // are already in the chosen order.
        retainSortListing();
        lstTo.setAdapter(adpTo);

        lstTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long ID) {

                FlightInfoRet selectedInfo = new FlightInfoRet();

                // position indexes the adapter's current filtered and sorted model, not
                // intReturnTo, so the tapped row and the fare used here match.
                selectedInfo = adpTo.getModel().get(position);
                FlightInfo oneWayInfo = new FlightInfo();
                oneWayInfo.setBookingInfo(selectedInfo.getBookingInfo());
                oneWayInfo.setPricingSummary(selectedInfo.getPricingSummary());
                oneWayInfo.setPricingInfo(selectedInfo.getPricingInfo());

                // Flights entry 0 holds the outbound segments and entry 1 the return segments, so
                // each fare needs at least two entries. Both FlightInfo objects are given the same
                // booking and pricing objects.
                oneWayInfo.setFlights(selectedInfo.getFlights().get(0).getSegmentsField());

                FlightInfo returnInfo = new FlightInfo();
                returnInfo.setBookingInfo(selectedInfo.getBookingInfo());
                returnInfo.setPricingSummary(selectedInfo.getPricingSummary());
                returnInfo.setPricingInfo(selectedInfo.getPricingInfo());
                returnInfo.setFlights(selectedInfo.getFlights().get(1).getSegmentsField());


                Bundle bdl = new Bundle();
                // These flags tell AirBookingDetails that it receives a two-leg international
                // booking rather than a one-way one.
                bdl.putBoolean("oneWay", false);
                bdl.putBoolean("isInternationalReturn",true);
                bdl.putSerializable("oneWayInfo", oneWayInfo);
                bdl.putSerializable("returnInfo", returnInfo);


                Fragment newFragment = new AirBookingDetails();
                newFragment.setArguments(bdl);

                // The details fragment replaces this one inside airReuseLayout and the change goes
                // on the back stack, so Back returns to this list. The static adapter keeps its
                // filter and sort while this fragment is off screen.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(R.id.airReuseLayout, newFragment);
                fragmentTransaction.commit();

            }
        });

    }


    /**
     * Collects the airline of the first outbound segment of every fare in the unfiltered
     * intReturnTo, so all airlines are offered even while a filter is active. It removes
     * duplicates and opens DFragment with them. Nothing is shown when the list is empty.
     */
    public void filterFlight() {


        Bundle b = getArguments();

        if (!intReturnTo.isEmpty()) {
            FragmentManager fm = getFragmentManager();
            // DialogFragment.show() will take care of adding the fragment
            // in a transaction.  We also want to remove any currently showing
            // dialog, so make our own transaction and take care of that here.
            FragmentTransaction ft = fm.beginTransaction();
            // The tag matches the one used in show below, so a dialog that is already open is
            // removed in the same transaction as the new one is added.
            Fragment prev = getFragmentManager().findFragmentByTag("Dialog Fragment");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            Bundle args = new Bundle();
            dFragment = new DFragment();
            ArrayList<String> toList = new ArrayList<String>();

            for (int i = 0; i < intReturnTo.size(); i++) {

                FlightInfoRet info = intReturnTo.get(i);

                ArrayList<SegmentsField> flightDetails = (ArrayList<SegmentsField>) info.getFlights().get(0).getSegmentsField();
                toList.add(flightDetails.get(0).getAirlineField());
            }

            // The HashSet removes duplicates but not order: three fares from airlines A, B and A
            // give a two-entry list in whatever order the set returns.
            HashSet<String> hs = new HashSet<String>();
            hs.addAll(toList);
            toList.clear();
            toList.addAll(hs);
            args.putSerializable("num", toList);
            args.putBoolean("isInternationalReturn",true);
            args.putInt("position", 1);
            dFragment.setArguments(args);
            dFragment.setAllFilters(toList);
            // This fragment is set as the dialog's target with request code 1. onActivityResult
            // here applies the current sort again whatever the request or result code.
            dFragment.setTargetFragment(this,1);

            dFragment.show(fm, "Dialog Fragment");
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adpTo = null;
    }

    /**
     * Checked sorts by time descending and unchecked by time ascending. Either way the price icon
     * is reset to unselected and both price flags are cleared.
     */
    CompoundButton.OnCheckedChangeListener timeChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            toggleButtonPrice.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.price_unselected, 0, 0);

            if (isChecked) {
                toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_selected_down, 0, 0);
                isSortedbyTimeDesc = true;
                isSortedbyTime = false;

                isSortedByPriceDefault = false;
                isSortedByPrice = false;

                adpTo.sortByTimeDecending();

            } else {
                toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_selected_up, 0, 0);
                isSortedbyTime = true;

                isSortedByPriceDefault = false;
                isSortedByPrice = false;
                isSortedbyTimeDesc = false;
                adpTo.sortByTime();

            }
        }
    };

    /**
     * Checked calls sortByDefault with the down icon, and unchecked calls sortByPrice with the up
     * icon. Either way the time icon and both time flags are cleared.
     */
    CompoundButton.OnCheckedChangeListener priceChangeListener = new CompoundButton.OnCheckedChangeListener() {


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_unselected, 0, 0);
            if (isChecked) {
                toggleButtonPrice.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.price_selected_down, 0, 0);

                isSortedByPriceDefault = true;
                isSortedByPrice = false;

                isSortedbyTimeDesc = false;
                isSortedbyTime = false;


                adpTo.sortByDefault();

            } else {

                toggleButtonPrice.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.price_selected_up, 0, 0);
                isSortedByPrice = true;

                isSortedByPriceDefault = false;

                isSortedbyTimeDesc = false;
                isSortedbyTime = false;
                adpTo.sortByPrice();
            }

        }
    };

    /**
     * Restores the icons, the checked state and the listener from the first flag that is true,
     * then sorts explicitly. If setChecked changes the state, the listener just attached also
     * fires and runs the same sort, so the result is unchanged. For example, after a descending
     * time sort, toggleButton2 is checked and sortByTimeDecending runs. If no flag is true,
     * nothing happens.
     */
    public void retainSortListing() {
        if (isSortedByPrice) {

            toggleButtonPrice.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.price_selected_up, 0, 0);
            toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_unselected, 0, 0);
            toggleButtonPrice.setOnCheckedChangeListener(priceChangeListener);
            toggleButtonPrice.setChecked(false);
            adpTo.sortByPrice();
        } else if (isSortedByPriceDefault) {
            toggleButtonPrice.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.price_selected_down, 0, 0);
            toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_unselected, 0, 0);
            toggleButtonPrice.setOnCheckedChangeListener(priceChangeListener);
            toggleButtonPrice.setChecked(true);
            adpTo.sortByDefault();
        } else if (isSortedbyTime) {
            toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_selected_up, 0, 0);
            toggleButtonPrice.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.price_unselected, 0, 0);
            toggleButton2.setOnCheckedChangeListener(timeChangeListener);
            toggleButton2.setChecked(false);
            adpTo.sortByTime();
        } else if (isSortedbyTimeDesc) {
            toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_selected_down, 0, 0);
            toggleButtonPrice.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.price_unselected, 0, 0);
            toggleButton2.setOnCheckedChangeListener(timeChangeListener);
            toggleButton2.setChecked(true);
            adpTo.sortByTimeDecending();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the filter dialog returns, the adapter's contents may have changed, so the saved
        // sort order is applied again to them.
        retainSortListing();

    }


}

/*
 * Shows the return leg of a round-trip search. The chosen outbound flight is summarized at the
 * top, the return flights are listed below for picking, and the pick is passed on to the booking
 * screen. Arguments carry the outbound FlightInfo and the return list, and shared preferences
 * supply the header's airport codes and dates. onActivityCreated looks up views, builds or reuses
 * the adapter, restores the sort and then fills the header; the sort step calls into the adapter,
 * so it must follow the adapter step. The list adapter is a static field, so it outlives this
 * fragment and is reused with its filters reapplied until gotoNextFragment clears it, while four
 * booleans record which of the four sorts the two toggle buttons have chosen.
 */
package com.norvaza.Air;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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

public class ReturnFlightListFragment extends Fragment implements View.OnClickListener {
	private LinearLayout llHeader, llFlight;
	private TextView tvOrigin, tvDestination, tvRtrnOrigin, tvRtrnDest, tvOnGoDate,
	                 tvReturnDate, tvFlightName, tvDuration, tvDep, tvArrvl, tvStops,tvPoints,tvAmount;
	private ListView lvFlightList;
	/**
	 * Static, so a later instance of this fragment finds the same adapter and its filtered model;
	 * setAdapter reuses it when non-null, and gotoNextFragment sets it to null so the next visit
	 * starts fresh.
	 */
	public static RoundAdapterFrom flightAdapter;
	private LinearLayout llOneWay, llReturn;
	private ImageView ivFilter, ivFlight;
	private ToggleButton tbTimeSort, tbPriceSort;

	private Button btnSubmit;
	private Bundle bundleData;
	/**
	 * The outbound flight picked on the previous screen, read from the "oneWayInfo" argument; its
	 * first segment and its pricing fill the summary row.
	 */
	private FlightInfo oneWayFlightInfo;
	private ImageLoader loader = ImageLoader.getInstance();
	private final String IMG_URL ="http://rewards.example/Images/Logos/";

	/**
	 * returnFlightList is the full unfiltered list from the "FlightFrom" argument;
	 * flightFilteredFrom is only assigned in gotoNextFragment, from the adapter's current model.
	 */
	ArrayList<FlightInfo> returnFlightList, flightFilteredFrom;

	private DisplayImageOptions options;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.round_trip_search_list, container, false);

	}

	/**
	 * Sort state: each check-listener branch sets exactly one of these four flags to true, and
	 * ascending price is the starting choice; retainSortListing tests them in this order.
	 */
	private boolean isSortedByPrice = true;
	private boolean isSortedByPriceDefault = false;
	private SharedPreferences prefs;
	private boolean isSortedbyTime = false;
	private boolean isSortedbyTimeDesc = false;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		((TalletorActivity) getActivity()).showFilter(true);
		prefs = getActivity().getSharedPreferences("NorvaZa", Context.MODE_PRIVATE);
		// Shows a stub icon while loading and caches in memory and on disk; the same options serve
		// the outbound logo and the adapter rows.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.launcher_icon).cacheInMemory().cacheOnDisc()
		        .build();
		// getArguments must be non-null and hold both keys, since a null "oneWayInfo" makes
		// setFlightDetails throw when it reads the flights.
		bundleData = getArguments();
		oneWayFlightInfo = (FlightInfo) bundleData.getSerializable("oneWayInfo");
		returnFlightList = (ArrayList<FlightInfo>) bundleData.getSerializable("FlightFrom");

		// initView must come before setDetails, because setDetails writes into the views that
		// initView looks up.
		initView();
		setDetails();

	}

	@Override
	public void onResume() {
		super.onResume();
		((TalletorActivity) getActivity()).disableSwipe();
	}

	private void initView() {
		llHeader = (LinearLayout) getView().findViewById(R.id.flight_header);
		llFlight = (LinearLayout) getView().findViewById(R.id.flight_details);
		// The flight_details block holds the outbound summary and is made visible here.
		llFlight.setVisibility(View.VISIBLE);

		tvOrigin = (TextView) llHeader.findViewById(R.id.txtOrigin);
		tvDestination = (TextView) llHeader.findViewById(R.id.txtDestination);
		tvRtrnOrigin = (TextView) llHeader.findViewById(R.id.txt_return_origin);
		tvRtrnDest = (TextView) llHeader.findViewById(R.id.txt_return_destination);
		tvOnGoDate = (TextView) llHeader.findViewById(R.id.txtDepatureDate);
		tvReturnDate = (TextView) llHeader.findViewById(R.id.txt_return_date);
		llOneWay = (LinearLayout) llHeader.findViewById(R.id.layout_one_way);
		llReturn = (LinearLayout) llHeader.findViewById(R.id.layout_return_way);

		ivFlight = (ImageView) llFlight.findViewById(R.id.flightImg);
		tvFlightName = (TextView) llFlight.findViewById(R.id.flightName);
		tvDuration = (TextView) llFlight.findViewById(R.id.duration);
		tvStops = (TextView) llFlight.findViewById(R.id.stops);
		tvDep = (TextView) llFlight.findViewById(R.id.depature);
		tvArrvl = (TextView) llFlight.findViewById(R.id.arrival);
		tvPoints = (TextView)llFlight.findViewById(R.id.Points);
		tvAmount = (TextView)llFlight.findViewById(R.id.Rupees);
		
		btnSubmit = (Button) getView().findViewById(R.id.rtSubmit);
		btnSubmit.setOnClickListener(this);

		lvFlightList = (ListView) getView().findViewById(R.id.lstTo);
		// The filter ImageView comes from the hosting activity's getFilter, given this fragment;
		// onClick sends the action_bar_filter_icon id to filterFlight.
		ivFilter = ((TalletorActivity) getActivity()).getFilter(this);
		tbTimeSort = (ToggleButton) getView().findViewById(R.id.toggleButton);
		// These starting icons (time unselected, price down) are redrawn by retainSortListing to
		// match the stored sort.
		tbTimeSort.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_unselected, 0, 0);

		tbPriceSort = (ToggleButton) getView().findViewById(R.id.toggleButtonPrice);
		tbPriceSort.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.price_selected_down, 0, 0);


		// The touch listener attaches both check listeners before the toggle flips; it returns
		// false, so the button still handles the tap itself.
		tbTimeSort.setOnTouchListener(touchListener);
		tbPriceSort.setOnTouchListener(touchListener);

		lvFlightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {// ListView
			                                                      // Item Click
			                                                      // Listener
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long ID) {
					// Mark the tapped return flight as the selected one
					flightAdapter.notifyDataSetChanged();
					// The position indexes the adapter's current, possibly filtered model;
					// gotoNextFragment reads it back through getSelectedIndex.
					flightAdapter.setSelectedIndex(position);
				}
			});

		// setAdapter must run before retainSortListing, because the latter sorts through
		// flightAdapter.
		makeReturnActive();
		setAdapter();
		retainSortListing();

	}

	/**
	 * Highlights the return leg in the header: the outbound block loses its background and its
	 * codes turn white, while the return block gets the rounded white background and blue text.
	 */
	private void makeReturnActive() {
		llOneWay.setBackgroundResource(0);
		llReturn.setBackgroundResource(R.drawable.rounded_white_back);
		tvOrigin.setTextColor(getResources().getColor(R.color.white));
		tvDestination.setTextColor(getResources().getColor(R.color.white));
		tvRtrnOrigin.setTextColor(getResources().getColor(R.color.blue_selector));
		tvRtrnDest.setTextColor(getResources().getColor(R.color.blue_selector));
	}

	/**
	 * The return leg swaps the codes, so its origin is DestinationAirportCode and its destination
	 * OriginAirportCode; a missing preference gives an empty string, and dates pass through
	 * Utils.convertDate.
	 */
	private void setDetails() {
		tvOrigin.setText(prefs.getString("OriginAirportCode", ""));
		tvDestination.setText(prefs.getString("DestinationAirportCode", ""));
		tvOnGoDate.setText(Utils.convertDate(prefs.getString("JourneyDate", "")));
		tvRtrnOrigin.setText(prefs.getString("DestinationAirportCode", ""));
		tvRtrnDest.setText(prefs.getString("OriginAirportCode", ""));
		tvReturnDate.setText(Utils.convertDate(prefs.getString("ReturnJourneyDate", "")));
		setFlightDetails();
	}

	private void setAdapter() {
		if(flightAdapter == null){
			// On first use the adapter is built from the full return list.
			flightAdapter = new RoundAdapterFrom(getActivity(), returnFlightList, loader, options);
			lvFlightList.setAdapter(flightAdapter);
		}else{
			// A reused adapter gets FilterFragmentTwoWay.position set to 2, and each saved value
			// in modelDefaultSortFrom is passed to its filter in turn; with no saved values an
			// empty filter string is applied instead.
			FilterFragmentTwoWay.position = 2;
			
			for (int i = 0; i < FilterFragmentTwoWay.modelDefaultSortFrom.size(); i++) {
			String value = FilterFragmentTwoWay.modelDefaultSortFrom.get(i).toString();
			flightAdapter.getFilter().filter(value);
			}
			
			if (FilterFragmentTwoWay.modelDefaultSortFrom.size()==0) {
				
				flightAdapter.getFilter().filter("");
			}
			flightAdapter.notifyDataSetChanged();
			lvFlightList.setAdapter(flightAdapter);
		}

	}

	private void setFlightDetails() {

		// Only the first segment of the outbound flight is shown, so getFlights must hold at least
		// one SegmentsField.
		SegmentsField segmentsField = (SegmentsField) oneWayFlightInfo.getFlights().get(0);

		tvFlightName.setText(segmentsField.getAirlineField() + "-" + segmentsField.getFlightnumberField());
		tvDep.setText(Utils.formateAirTime(segmentsField.getDeparturedatetimeField()));
		tvArrvl.setText(Utils.formateAirTime((segmentsField.getArrivaldatetimeField())));
		tvStops.setText(segmentsField.getStopsField());
		
		// The duration field must parse as a whole number, or parseInt throws
		// NumberFormatException; the parsed value is then formatted by Utils.convertTimeHHss.
		int time = Integer.parseInt(segmentsField.getDurationField());
		tvDuration.setText(Utils.convertTimeHHss(time));
		
		PricingsummaryField ps = oneWayFlightInfo.getPricingSummary();
		// Points are the total fare divided by 0.25, so a total fare of 1000 shows as 4000.0; a
		// null total fare would throw when it is unboxed for the division.
		tvPoints.setText(""+ps.getTotalPointField());
		tvAmount.setText(getActivity().getResources().getString(R.string.Rs)+ps.getTotalfareField());
		
		// The logo file name is the airline field plus ".gif", appended to the IMG_URL base.
		String imagePath=IMG_URL+segmentsField.getAirlineField()+".gif";
		loader.displayImage(imagePath,ivFlight,options);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request and result codes are not checked; whenever a result arrives, for example from
		// the filter dialog targeted with request code 1, the current sort is reapplied and the
		// toggle icons redrawn.
		retainSortListing();
	}

	public void retainSortListing() {
		// Each branch attaches the matching check listener before calling setChecked, so a real
		// change of checked state also runs that listener; the explicit sort afterwards covers the
		// case where the state stays the same and no callback fires. If all four flags are false,
		// nothing is redrawn or sorted.
		if (isSortedByPrice) {
			tbPriceSort.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.price_selected_up, 0, 0);
			tbTimeSort.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_unselected, 0, 0);
			tbPriceSort.setOnCheckedChangeListener(priceChangeListenerRet);
			tbPriceSort.setChecked(false);

			flightAdapter.sortByPrice();
		} else if (isSortedByPriceDefault) {
			tbPriceSort.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.price_selected_down, 0, 0);
			tbTimeSort.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_unselected, 0, 0);
			tbPriceSort.setOnCheckedChangeListener(priceChangeListenerRet);
			tbPriceSort.setChecked(true);

			flightAdapter.sortByDefault();
		} else if (isSortedbyTime) {
			tbTimeSort.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_selected_up, 0, 0);
			tbPriceSort.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.price_unselected, 0, 0);
			tbTimeSort.setOnCheckedChangeListener(timeChangeListenerRet);
			tbTimeSort.setChecked(false);

			flightAdapter.sortByTime();

		} else if (isSortedbyTimeDesc) {
			tbTimeSort.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_selected_down, 0, 0);
			tbPriceSort.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.price_unselected, 0, 0);
			tbTimeSort.setOnCheckedChangeListener(timeChangeListenerRet);
			tbTimeSort.setChecked(true);

			flightAdapter.sortByTimeDecending();
		}
	}

	/**
	 * Check listener of the time toggle button for the return flight listing
	 */
	CompoundButton.OnCheckedChangeListener timeChangeListenerRet = new CompoundButton.OnCheckedChangeListener() {
		                                                    @Override
		                                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			                                                    // Any change of the time toggle greys the price icon
			                                                    // and clears both price flags; checked sorts by
			                                                    // descending time and unchecked by ascending time.
			                                                    tbPriceSort.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.price_unselected, 0, 0);
			                                                    if (isChecked) {

				                                                    tbTimeSort.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_selected_down, 0, 0);
				                                                    isSortedbyTimeDesc = true;
				                                                    isSortedbyTime = false;
				                                                    isSortedByPriceDefault = false;
				                                                    isSortedByPrice = false;
				                                                    flightAdapter.sortByTimeDecending();
			                                                    } else {
				                                                    tbTimeSort.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_selected_up, 0, 0);
				                                                    isSortedByPriceDefault = false;
				                                                    isSortedByPrice = false;
				                                                    isSortedbyTimeDesc = false;
				                                                    isSortedbyTime = true;
				                                                    flightAdapter.sortByTime();

			                                                    }
		                                                    }
	                                                    };

	CompoundButton.OnCheckedChangeListener priceChangeListenerRet = new CompoundButton.OnCheckedChangeListener() {
		                                                    @Override
		                                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			                                                    // Any change of the price toggle greys the time icon
			                                                    // and clears both time flags before one of the price
			                                                    // sorts is chosen.
			                                                    tbTimeSort.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_unselected, 0, 0);
			                                                    if (isChecked) { // checked: default sort
				                                                    tbPriceSort.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.price_selected_down, 0, 0);
				                                                    isSortedByPriceDefault = true;
				                                                    isSortedByPrice = false;
				                                                    isSortedbyTimeDesc = false;
				                                                    isSortedbyTime = false;
				                                                    flightAdapter.sortByDefault();

			                                                    } else
			                                                    { // unchecked: sort by price
				                                                    tbPriceSort.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.price_selected_up, 0, 0);
				                                                    isSortedByPrice = true;
				                                                    isSortedByPriceDefault = false;
				                                                    isSortedbyTimeDesc = false;
				                                                    isSortedbyTime = false;
				                                                    flightAdapter.sortByPrice();
			                                                    }
		                                                    }
	                                                    };

	/**
	 * Touch listener for the time and price toggle buttons; re-attaches their
	 * check listeners
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		                                                              @Override
		public boolean onTouch(View v, MotionEvent event) {
			                              switch (v.getId()) {
				                              case R.id.toggleButtonPrice:
					                              tbTimeSort.setOnCheckedChangeListener(timeChangeListenerRet);
					                              tbPriceSort.setOnCheckedChangeListener(priceChangeListenerRet);
					                              // setChecked with the current value leaves the state
					                              // unchanged, so no listener fires here; the sort
					                              // changes only when the toggle flips after this
					                              // touch.
					                              tbPriceSort.setChecked(tbPriceSort.isChecked());
					                              break;

				                              case R.id.toggleButton:
					                              tbPriceSort.setOnCheckedChangeListener(priceChangeListenerRet);
					                              tbTimeSort.setOnCheckedChangeListener(timeChangeListenerRet);
					                              tbTimeSort.setChecked(tbTimeSort.isChecked());
					                              break;
			                              }
			                              return false;
		                              }

	                              };

	                              @Override
	                              public void onClick(View v) {
		                              switch (v.getId()) {
			                              case R.id.action_bar_filter_icon:
				                              filterFlight();
				                              break;

			                              case R.id.rtSubmit:
				                              gotoNextFragment();
				                              break;
		                              }
	                              }

	public void filterFlight() {
		// The filter dialog opens only when the adapter's current model has rows; otherwise the
		// tap does nothing.
		if (!flightAdapter.getModel().isEmpty() && flightAdapter.getModel() != null) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// A dialog already shown under the tag "DialogFragment" is removed in the same
			// transaction that shows the new one, so the new one takes its place.
			Fragment prev = getFragmentManager().findFragmentByTag("DialogFragment");
			if (prev != null) {
				ft.remove(prev);
			}

			Bundle args = new Bundle();
			ArrayList<String> fromList = new ArrayList<String>();

			// Airline names come from the full return list, not the filtered model, so airlines
			// already filtered out stay selectable; each flight needs at least one segment.
			for (int i = 0; i < returnFlightList.size(); i++) {
				FlightInfo info = returnFlightList.get(i);

				ArrayList<SegmentsField> flightSegments = ((ArrayList<SegmentsField>) info.getFlights());

				fromList.add(flightSegments.get(0).getAirlineField());

			}
			// The HashSet drops duplicates, so three flights on two airlines give two entries, but
			// the refilled list follows the set's iteration order, not the order of the search
			// results.
			HashSet<String> hs = new HashSet<String>();
			hs.addAll(fromList);
			fromList.clear();
			fromList.addAll(hs);
			args.putSerializable("fromList", fromList);
			// This is the same value that setAdapter stores in FilterFragmentTwoWay.position.
			args.putInt("position", 2);

			FilterFragmentTwoWay filterFrag = new FilterFragmentTwoWay();
			filterFrag.setArguments(args);
			filterFrag.setAllFromFilters(fromList);
			// Setting this fragment as the target with request code 1 gives the dialog a route
			// back to onActivityResult.
			filterFrag.setTargetFragment(this, 1);
			filterFrag.show(ft, "DialogFragment");

		}

	}

	private void gotoNextFragment() {
		flightAdapter.notifyDataSetChanged();
		// The button is disabled while the transaction is built and re-enabled on both paths.
		btnSubmit.setEnabled(false);
		if (!flightAdapter.isEmpty()) {
			flightFilteredFrom = flightAdapter.getModel();
			// The selected index refers to the adapter's current model, the same list the user
			// tapped in.
			FlightInfo returnInfo = flightFilteredFrom.get(flightAdapter.getSelectedIndex());
			// The incoming arguments bundle is reused, so the booking screen receives oneWayInfo
			// and FlightFrom along with oneWay set to false and returnInfo.
			bundleData.putBoolean("oneWay", false);
			bundleData.putSerializable("returnInfo", returnInfo);
			Fragment newFragment = new AirBookingDetails();
			newFragment.setArguments(bundleData);
			// Clearing the static adapter makes the next instance of this fragment, for example
			// after back navigation, build a new adapter from returnFlightList instead of
			// reapplying saved filters.
			flightAdapter = null;

			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			// The transaction goes on the back stack, so pressing back returns to this list.
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
			fragmentTransaction.replace(R.id.airReuseLayout, newFragment);
			fragmentTransaction.commit();
			btnSubmit.setEnabled(true);
		} else {

			// An empty adapter shows an alert and re-enables the button without navigating.
			Utils.showErrorAlert("No search results found for onward trip , Please refine your search criteria ", getActivity(), "");
			btnSubmit.setEnabled(true);
		}

	}

}

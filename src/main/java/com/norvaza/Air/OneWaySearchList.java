/*
 * Shows one-way flight results passed in the arguments under "Data" and lets the user sort them by
 * time or price with two toggle buttons, narrow them by airline through a DFragment dialog, and
 * open AirBookingDetails for a tapped flight. The adapter lives in a static field, so a view
 * rebuilt while it still exists reuses it and re-applies the filters held in
 * DFragment.modelDefaultSort instead of building a new one. Sort state is kept in four boolean
 * flags, and each toggle listener sets one of them true and the rest false. retainSortListing
 * replays that state onto the buttons and the adapter after setup and again when the filter dialog
 * returns result code 1.
 */
package com.norvaza.Air;

import android.content.Intent;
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

public class OneWaySearchList extends Fragment {

	/**
	 * Read from the "Data" argument only while still null, so a retained instance keeps the list
	 * it already holds.
	 */
	private ArrayList<FlightInfo> info;
	ListView lstTo;
	TextView txtOrigin, txtDestination, txtDepatureDate;
	ImageView ivFilter;
	/**
	 * Snapshot of the adapter's current model, taken on each click so that the row position
	 * indexes the filtered, sorted list the user sees.
	 */
	private ArrayList<FlightInfo> info2;
	private ImageView filterButton;
	private TalletorActivity activity;
	private DisplayImageOptions options;
	private ToggleButton toggleButton2, toggleButtonPrice;
	/**
	 * Static, so it outlives this fragment's view and is shared with any other instance; onDestroy
	 * sets it back to null so the next instance builds a fresh one.
	 */
	public static OneWayAdapter adpTo ;
	private DFragment dFragment;

	/**
	 * Four sort flags; the listeners and retainSortListing treat one as active. The start state is
	 * price with the unchecked toggle, which retainSortListing applies through sortByPrice.
	 */
	boolean isSortedbyTime = false;
	boolean isSortedbyTimeDesc = false;
	boolean isSortedByPriceDefault=false;
	boolean isSortedByPrice=true;
	/**
	 * Airline names from the "listNames" argument, reduced to distinct values in
	 * onActivityCreated; the HashSet step leaves their order unspecified.
	 */
	ArrayList<String> listOfFlites=new ArrayList<String>();

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	public View onCreateView (LayoutInflater inflater, final ViewGroup
	container, Bundle savedInstanceState){

		View rootView = inflater.inflate(R.layout.one_way_search_list,
				container, false);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TalletorActivity) getActivity()).disableSwipe();
		((TalletorActivity) getActivity()).showFilter(true);
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.launcher_icon)
		.cacheInMemory().cacheOnDisc().build();
		Bundle b = getArguments();
		// With a retained instance, fields such as info and the sort flags survive a configuration
		// change while the views are rebuilt here.
		setRetainInstance(true);
		activity = (TalletorActivity) getActivity();
		((TalletorActivity) getActivity()).disableSwipe();

		if (info == null) {
			// The cast assumes the argument holds an ArrayList of FlightInfo; the Bundle must
			// carry "Data", or b is dereferenced as null.
			info = (ArrayList<FlightInfo>) b.getSerializable("Data");
		
		}
		listOfFlites = (ArrayList<String>) b.getSerializable("listNames");
		// Remove duplicate airline names via a HashSet
		HashSet<String> hs = new HashSet<String>();
		//Add elements to HashSet
		hs.addAll(listOfFlites);
		//Clear contents from ArrayList
		listOfFlites.clear();
		//Add contents from HashSet to ArrayList
		listOfFlites.addAll(hs);

		txtOrigin = (TextView) getView().findViewById(R.id.txtOrigin);
		txtDestination = (TextView) getView().findViewById(R.id.txtDestination);
		txtDepatureDate = (TextView) getView().findViewById(
				R.id.txtDepatureDate);

		txtOrigin.setText(activity.norvaZaPrefs.getString("OriginAirportCode"));
		txtDestination.setText(activity.norvaZaPrefs.getString("DestinationAirportCode"));
		txtDepatureDate.setText(Utils.convertDate(activity.norvaZaPrefs.getString("JourneyDate")));
		ivFilter=((TalletorActivity)getActivity()).getFilter(this);

		lstTo = (ListView) getView().findViewById(R.id.oneWayList);
		 toggleButton2 = (ToggleButton) this.getView().findViewById(R.id.toggleButton2);
		 // The time button starts with its unselected icon because the default sort is by price.
		 toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_unselected, 0, 0);
		 toggleButtonPrice = (ToggleButton) this.getView().findViewById(R.id.toggleButtonPrice);

		// The first display creates the adapter over info. A later rebuild runs each entry of
		// DFragment.modelDefaultSort through the adapter's filter, for example twice for two
		// entries, or once with "" when the list is empty, and then refreshes the list.
		if (adpTo == null){
			adpTo = new OneWayAdapter(getActivity(), info, imageLoader, options);
			}
		else {
			FilterFragmentTwoWay.position=2;
			for (int i=0;i<DFragment.modelDefaultSort.size();i++){
				adpTo.getFilter().filter(DFragment.modelDefaultSort.get(i).toString());
				}

				if (DFragment.modelDefaultSort.size()==0){
				adpTo.getFilter().filter("");
				}
				adpTo.notifyDataSetChanged();
			}
				if(adpTo.getModel().isEmpty()){
				
				
				}
				
		
		// Both check listeners are attached on touch, before the toggle flips. Returning false
		// lets the button still handle the touch, so its normal flip fires the listener.
		// setChecked with the current state changes nothing and fires no callback.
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

		// The saved sort is replayed before the adapter is attached, so the first rows drawn are
		// already in that order.
		retainSortListing();
		lstTo.setAdapter(adpTo);
		lstTo
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long ID) {

				info2 = adpTo.getModel();

				// The position comes from the ListView and matches the index in the adapter's
				// model at the time of the click.
				FlightInfo flightInfo=(info2.get(position));
				Bundle bdl=new Bundle();
				// AirBookingDetails receives a one-way flag and the chosen FlightInfo as a
				// Serializable.
				bdl.putBoolean("oneWay", true);
				bdl.putSerializable("oneWayInfo", flightInfo);
				AirBookingDetails f = new AirBookingDetails();
				Fragment newFragment = f;
				newFragment.setArguments(bdl);
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
						R.anim.push_left_out);
				// Putting the replace on the back stack lets Back return to this list inside
				// airReuseLayout.
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.replace(R.id.airReuseLayout,
						newFragment);
				fragmentTransaction.commit();

			}
		});
	}
	/**
	 * Checked means descending time order with the down icon; unchecked means ascending time with
	 * the up icon. Either way the price icon is reset to unselected.
	 */
	CompoundButton.OnCheckedChangeListener         timeChangeListener             = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			toggleButtonPrice.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.price_unselected, 0, 0);
			if (isChecked) {
				toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_selected_down, 0, 0);
				isSortedbyTimeDesc = true;
				isSortedbyTime = false;
				isSortedByPriceDefault=false;
				isSortedByPrice=false;
				adpTo.sortByTimeDecending();
			} else {
				toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_selected_up, 0, 0);
				isSortedbyTime = true;
				isSortedByPriceDefault=false;
				isSortedByPrice=false;
				isSortedbyTimeDesc = false;
				adpTo.sortByTime();

			}

		}
	};

	/**
	 * Checked calls sortByDefault with the price-down icon; unchecked calls sortByPrice with the
	 * price-up icon. Either way the time icon is reset to unselected.
	 */
	CompoundButton.OnCheckedChangeListener         priceChangeListener            = new CompoundButton.OnCheckedChangeListener() {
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
				isSortedByPriceDefault=false;
				isSortedbyTimeDesc = false;
				isSortedbyTime = false;
				adpTo.sortByPrice();

			}

		}
	};

	/**
	 * Opens the airline filter dialog. It resets info to the full "Data" list and does nothing
	 * when that list is empty.
	 */
	public void filterFlight() {

		info = (ArrayList<FlightInfo>) this.getArguments().getSerializable("Data");
		if (!info.isEmpty()) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment prev = getFragmentManager().findFragmentByTag(
					"Dialog Fragment");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);

			// Create and show the dialog.
			dFragment = new DFragment();

			// The dialog gets the distinct airline names under "num" and also through
			// setAllFilters, with the international-return flag set to false.
			Bundle args = new Bundle();
			ArrayList<String> toList = new ArrayList<String>();
			for (int i = 0; i < info.size(); i++) {
				FlightInfo info2 = info.get(i);
				ArrayList<SegmentsField> flightDetails = (ArrayList<SegmentsField>) info2
						.getFlights();
				// Only the first segment's airline is taken per flight, so every flight needs at
				// least one segment or get(0) throws.
				toList.add(flightDetails.get(0).getAirlineField());
			}
			// Remove duplicate airline names via a HashSet
			HashSet<String> hs = new HashSet<String>();
			//Add elements to HashSet
			hs.addAll(toList);
			//Clear contents from ArrayList
			toList.clear();
			//Add contents from HashSet to ArrayList
			toList.addAll(hs);

			args.putSerializable("num", toList);
			args.putBoolean("isInternationalReturn", false);

			dFragment.setArguments(args);
			// Request code 1 sends the dialog's result back to onActivityResult below.
			dFragment.setTargetFragment(this, 1);
			dFragment.setAllFilters(toList);
			dFragment.show(fm, "Dialog Fragment");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.disableSwipe();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared adapter so that a later instance does not reuse this fragment's
		// filtered data.
		adpTo = null;
	}

	/**
	 * Checks the flags in the order price, default, ascending time, descending time and applies
	 * the first one that is true: icons, listener, checked state and adapter sort. After a
	 * descending time choice, for example, the time toggle is checked, shows the down icon and
	 * sortByTimeDecending runs.
	 */
	public void retainSortListing(){

		if(isSortedByPrice){
			toggleButtonPrice.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.price_selected_up, 0, 0);
			toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_unselected, 0, 0);
			toggleButtonPrice.setOnCheckedChangeListener(priceChangeListener);

			// The listener is attached first, so if the checked state changes here
			// priceChangeListener also fires and sets the same flags.
			toggleButtonPrice.setChecked(false);
			adpTo.sortByPrice();

		}else if (isSortedByPriceDefault) {
			toggleButtonPrice.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.price_selected_down, 0, 0);
			toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_unselected, 0, 0);
			toggleButtonPrice.setOnCheckedChangeListener(priceChangeListener);

			toggleButtonPrice.setChecked(true);
			adpTo.sortByDefault();

		} else if(isSortedbyTime){
			toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_selected_up, 0, 0);
			toggleButtonPrice.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.price_unselected, 0, 0);
			toggleButton2.setOnCheckedChangeListener(timeChangeListener);
			toggleButton2.setChecked(false);
			adpTo.sortByTime();

		}else if(isSortedbyTimeDesc){
			toggleButton2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.time_selected_down, 0, 0);
			toggleButtonPrice.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.price_unselected, 0, 0);
			toggleButton2.setOnCheckedChangeListener(timeChangeListener);
			toggleButton2.setChecked(true);
			adpTo.sortByTimeDecending();

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1, set by filterFlight, with result code 1 re-applies the current sort
		// to the newly filtered list.
		if (requestCode == 1) {

			// Make sure the request was successful
			if (resultCode == 1) {
				retainSortListing();
			}
		}
	}

}

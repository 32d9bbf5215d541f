/*
 * Shows the onward flights of a round-trip search, lets the user sort them by price or departure
 * time and narrow them by airline, and on submit hands the picked flight to
 * ReturnFlightListFragment. The header takes airport codes and dates from the "NorvaZa"
 * preferences, with origin and destination swapped for the return row. The static adapter adpTo is
 * the shared state. When the view is rebuilt, the filter dialog's saved airline choices are
 * replayed on it, and the sort is reapplied when a result comes back. Four boolean flags remember
 * the active sort for retainSortListing.
 */
package com.norvaza.Air;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class RoundTripSearchList extends Fragment {

	/**
	 * Static, so it outlives this fragment's view until the fragment is destroyed. A new view reuses
	 * it, with its filtered model and selection, instead of building one from the "FlightTo" argument.
	 */
	public static RoundAdapterto adpTo;
	private TextView emptyViewTo;
	/**
	 * flightTo is the whole onward list from "FlightTo". It seeds a new adapter and supplies the
	 * airline choices in filterFlight, so airlines hidden by a filter still appear there.
	 * flightFilteredTo is read from the adapter only at submit.
	 */
	ArrayList<FlightInfo> flightFrom, flightTo, intReturnTo, intReturnFrom,
			flightFilteredTo, flightFilteredFrom;
	private LinearLayout llHeader;
	private Bundle bundleData;
	ListView lstTo;
	private Button filterButton;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	Button submit;
	ImageView ivFilter;
	SharedPreferences prefs;

	// SORT
	private boolean isSortedByPrice = true;
	/**
	 * isSortedByPrice starts true and the rest false, so a first view sorts ascending by price.
	 * Each check-change listener sets exactly one of these four to true, and retainSortListing
	 * applies the first true one.
	 */
	private boolean isSortedByPriceDefault = false;
	private boolean isSortedbyTime = false;
	private boolean isSortedbyTimeDesc = false;

	private boolean isSortedByPriceRet = true;
	private boolean isSortedByPriceDefaultRet = false;
	private boolean isSortedbyTimeRet = false;
	private boolean isSortedbyTimeDescRet = false;

	private LinearLayout oneWaySortByDefaultReturn;
	TextView txtOWOrigin, txtOWDestination, txtOWDate, txtRTOrigin,
			txtRTDestination, txtRTDate;

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.round_trip_search_list,
				container, false);

		return rootView;
	}

	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		((TalletorActivity) getActivity()).disableSwipe();
		((TalletorActivity) getActivity()).showFilter(true);

		prefs = getActivity().getSharedPreferences("NorvaZa",
				Context.MODE_PRIVATE);

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.launcher_icon).cacheInMemory()
				.cacheOnDisc().build();

		bundleData = this.getArguments();

		llHeader = (LinearLayout) getView().findViewById(R.id.flight_header);

		txtOWOrigin = (TextView) llHeader.findViewById(R.id.txtOrigin);
		txtOWDestination = (TextView) llHeader
				.findViewById(R.id.txtDestination);
		txtOWDate = (TextView) llHeader.findViewById(R.id.txtDepatureDate);

		txtRTOrigin = (TextView) llHeader.findViewById(R.id.txt_return_origin);
		txtRTDestination = (TextView) llHeader
				.findViewById(R.id.txt_return_destination);
		txtRTDate = (TextView) llHeader.findViewById(R.id.txt_return_date);

		txtOWOrigin.setText(prefs.getString("OriginAirportCode", ""));
		txtOWDestination.setText(prefs.getString("DestinationAirportCode", ""));
		txtOWDate.setText(Utils.convertDate(prefs.getString("JourneyDate", "")));

		txtRTOrigin.setText(prefs.getString("DestinationAirportCode", ""));
		txtRTDestination.setText(prefs.getString("OriginAirportCode", ""));
		txtRTDate.setText(Utils.convertDate(prefs.getString(
				"ReturnJourneyDate", "")));

		submit = (Button) getView().findViewById(R.id.rtSubmit);

		flightTo = (ArrayList<FlightInfo>) bundleData
				.getSerializable("FlightTo");

		intReturnTo = (ArrayList<FlightInfo>) bundleData
				.getSerializable("intReturnTo");
		intReturnFrom = (ArrayList<FlightInfo>) bundleData
				.getSerializable("intReturnFrom");

		lstTo = (ListView) getView().findViewById(R.id.lstTo);

		emptyViewTo = (TextView) getView().findViewById(R.id.emptyviewto);

		ivFilter = ((TalletorActivity) getActivity()).getFilter(this);

		// Sort
		toggleButton = (ToggleButton) getView().findViewById(
				R.id.toggleButton);

		toggleButton.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.time_unselected, 0, 0);

		toggleButtonPrice = (ToggleButton) getView().findViewById(
				R.id.toggleButtonPrice);

		toggleButtonPrice.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.price_selected_down, 0, 0);

		// Only a view with no surviving adapter builds one from flightTo. The other branch sets
		// FilterFragmentTwoWay.position to 1, the value filterFlight passes as "position", and
		// replays each saved airline choice on the reused adapter.
		if (adpTo == null) {
			adpTo = new RoundAdapterto(getActivity(), flightTo, imageLoader,
					options);
		} else {

			// re-apply the airline filters chosen in the filter dialog
			FilterFragmentTwoWay.position = 1;
			for (int j = 0; j < FilterFragmentTwoWay.modelDefaultSortTo.size(); j++) {
				adpTo.getFilter().filter(
						FilterFragmentTwoWay.modelDefaultSortTo.get(j)
								.toString());

			}

			// With no saved choices, an empty constraint goes to the filter instead, so the filter
			// still runs once.
			if (FilterFragmentTwoWay.modelDefaultSortTo.size() == 0) {
				adpTo.getFilter().filter("");
			}

			adpTo.notifyDataSetChanged();

		}

		// The empty view is shown and attached only when the adapter's current model holds no
		// flights; otherwise it stays gone.
		if (adpTo.getModel().isEmpty()) {
			emptyViewTo.setVisibility(View.VISIBLE);
			lstTo.setEmptyView(emptyViewTo);
		} else {
			emptyViewTo.setVisibility(View.GONE);
			adpTo.notifyDataSetChanged();

		}

		// Check-change listeners are attached on touch. The touch handler returns false, so the
		// toggle still flips and the listener it just received handles the new state.
		toggleButton.setOnTouchListener(touchListener);
		toggleButtonPrice.setOnTouchListener(touchListener);

		retainSortListing();

		lstTo.setAdapter(adpTo);

		lstTo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long ID) {

				// The selected index refers to a row of adpTo.getModel(), which is what submit
				// indexes into.
				adpTo.notifyDataSetChanged();

				adpTo.setSelectedIndex(position);

			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				adpTo.notifyDataSetChanged();
				// Disabled so repeated taps can't start a second transaction. The success path
				// re-enables it after commit, while the error path leaves it off until the error
				// dialog's OK button turns it back on.
				submit.setEnabled(false);

				if (!(adpTo.isEmpty())) {

					flightFilteredTo = adpTo.getModel();

					FlightInfo oneWayInfo = flightFilteredTo.get(adpTo
							.getSelectedIndex());

					// This fragment's own arguments bundle gets these two keys and is handed on
					// whole, so the return list also receives "FlightTo", "intReturnTo" and
					// "intReturnFrom".
					bundleData.putBoolean("oneWay", false);
					bundleData.putSerializable("oneWayInfo", oneWayInfo);

					Fragment newFragment = new ReturnFlightListFragment();
					newFragment.setArguments(bundleData);

					ReturnFlightListFragment.flightAdapter = null;

					FragmentTransaction fragmentTransaction = getFragmentManager()
							.beginTransaction();

					// Back-stacked, so back returns to this list; the fragment then gets a new
					// view and the reuse branch above runs.
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
							R.anim.push_left_out);
					fragmentTransaction.replace(R.id.airReuseLayout,
							newFragment);

					fragmentTransaction.commit();
					submit.setEnabled(true);

				} else {
					showError("No search results found for onward trip , Please refine your search criteria ");

				}

			}
		});

	}

	/**
	 * Opens the airline filter dialog only when the shown list has flights. Each flight's first
	 * segment supplies its airline and duplicates are dropped, so first segments with airlines A,
	 * B, A give two choices. The dialog targets this fragment with request code 1.
	 */
	public void filterFlight() {
		if (!adpTo.getModel().isEmpty() && adpTo.getModel() != null) {

			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Removing any dialog already under this tag in the same transaction keeps a single
			// filter dialog on screen.
			Fragment prev = getFragmentManager().findFragmentByTag(
					"DialogFragment");
			if (prev != null) {
				ft.remove(prev);
			}

			Bundle args = new Bundle();
			ArrayList<String> toList = new ArrayList<String>();

			for (int i = 0; i < flightTo.size(); i++) {

				FlightInfo schedule = (FlightInfo) flightTo.get(i);

				// Assumes every flight's getFlights() is a non-empty list whose first element is a
				// SegmentsField; the casts fail otherwise.
				toList.add(((SegmentsField) ((ArrayList) schedule.getFlights())
						.get(0)).getAirlineField());

			}

			// remove duplicate airlines
			HashSet<String> hs = new HashSet<String>();
			// The set's iteration order, not flight order, decides the order of the choices.
			hs.addAll(toList);
			toList.clear();
			toList.addAll(hs);

			args.putSerializable("toList", toList);

			args.putInt("position", 1);

			DialogFragment filterFrag = new FilterFragmentTwoWay();
			filterFrag.setArguments(args);

			((FilterFragmentTwoWay) filterFrag).setAllToFilters(toList);
			((FilterFragmentTwoWay) filterFrag).setTargetFragment(this, 1);

			filterFrag.show(ft, "DialogFragment");

		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static adapter makes the next instance build from its own arguments instead
		// of reusing this one's model.
		adpTo = null;
	}

	public void onPause() {
		super.onPause();

	}

	public void onResume() {
		super.onResume();
		((TalletorActivity) getActivity()).disableSwipe();

	}

	/**
	 * Static, as the fragment manager requires of a fragment class it adds; the OK handler reaches
	 * the submit button of the list that showed it, its target fragment.
	 */
	public static class MyDialogFragmentRound extends DialogFragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			// Must run before the dialog gets its content view, which DialogFragment sets after
			// onCreateView returns.
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			// Not cancelable, so the OK button is the only way to close it, and its handler
			// re-enables the submit button.
			setCancelable(false);

			View v = inflater.inflate(R.layout.custom_alert_layout, container,
					false);

			return v;

		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {

			super.onActivityCreated(savedInstanceState);
			Bundle args = getArguments();

			Button ok = (Button) getView().findViewById(R.id.alert_ok);

			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// dismiss runs first, so the dialog closes even when the target is missing or
					// not a RoundTripSearchList; the resulting exception is caught and printed.
					try {
						dismiss();
						Button submit = ((RoundTripSearchList) getTargetFragment()).submit;
						submit.setEnabled(true);
						submit.setClickable(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			TextView text = (TextView) getView().findViewById(R.id.alert_text);
			text.setText(args.getString("msg"));

		}
	}

	/**
	 * The target set here is how the dialog's OK button finds submit; request code 0 is not read.
	 */
	public void showError(String msg) {

		MyDialogFragmentRound d = new MyDialogFragmentRound();
		Bundle b = new Bundle();
		b.putString("msg", msg);
		d.setArguments(b);
		d.setTargetFragment(this, 0);
		d.show(getActivity().getSupportFragmentManager(), "");
	}

	private ToggleButton toggleButton, toggleButtonPrice;

	/**
	 * Time toggle: checked sorts by descending time, unchecked by ascending time. Either way the
	 * price icon goes unselected and only the matching time flag is left true.
	 */
	CompoundButton.OnCheckedChangeListener timeChangeListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			toggleButtonPrice.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.price_unselected, 0, 0);

			if (isChecked) {

				toggleButton.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.time_selected_down, 0, 0);

				isSortedbyTimeDesc = true;
				isSortedbyTime = false;
				isSortedByPriceDefault = false;
				isSortedByPrice = false;

				adpTo.sortByTimeDecending();

			} else {

				toggleButton.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.time_selected_up, 0, 0);

				isSortedByPriceDefault = false;
				isSortedByPrice = false;
				isSortedbyTimeDesc = false;
				isSortedbyTime = true;

				adpTo.sortByTime();

			}
		}
	};

	/**
	 * Price toggle: checked calls sortByDefault with the down-arrow icon and
	 * isSortedByPriceDefault; unchecked calls sortByPrice with the up-arrow icon and
	 * isSortedByPrice. The time icon goes unselected.
	 */
	CompoundButton.OnCheckedChangeListener priceChangeListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			toggleButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.time_unselected, 0, 0);

			if (isChecked) {

				toggleButtonPrice.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.price_selected_down, 0, 0);

				isSortedByPriceDefault = true;
				isSortedByPrice = false;
				isSortedbyTimeDesc = false;
				isSortedbyTime = false;

				adpTo.sortByDefault();

			} else {

				toggleButtonPrice.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.price_selected_up, 0, 0);

				isSortedByPrice = true;
				isSortedByPriceDefault = false;
				isSortedbyTimeDesc = false;
				isSortedbyTime = false;

				adpTo.sortByPrice();

			}
		}
	};

	/**
	 * Reattaches both listeners on every touch of either toggle. setChecked with the current state
	 * changes nothing and fires no callback, and returning false lets the button flip, which
	 * reaches the listener.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (v.getId()) {

			case R.id.toggleButtonPrice:

				toggleButton.setOnCheckedChangeListener(timeChangeListener);

				toggleButtonPrice
						.setOnCheckedChangeListener(priceChangeListener);

				toggleButtonPrice.setChecked(toggleButtonPrice.isChecked());

				break;

			case R.id.toggleButton:

				toggleButtonPrice
						.setOnCheckedChangeListener(priceChangeListener);
				toggleButton.setOnCheckedChangeListener(timeChangeListener);

				toggleButton.setChecked(toggleButton.isChecked());

				break;
			}

			return false;
		}
	};

	/**
	 * Restores icons, toggle state and sort from the first true flag. If setChecked changes the
	 * toggle, the listener also sorts. The explicit sort after it covers an unchanged toggle, for
	 * example isSortedByPrice with the price toggle already unchecked.
	 */
	public void retainSortListing() {

		if (isSortedByPrice) {

			toggleButtonPrice.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.price_selected_up, 0, 0);

			toggleButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.time_unselected, 0, 0);

			toggleButtonPrice.setOnCheckedChangeListener(priceChangeListener);
			toggleButtonPrice.setChecked(false);

			adpTo.sortByPrice();

		} else if (isSortedByPriceDefault) {

			toggleButtonPrice.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.price_selected_down, 0, 0);

			toggleButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.time_unselected, 0, 0);

			toggleButtonPrice.setOnCheckedChangeListener(priceChangeListener);
			toggleButtonPrice.setChecked(true);

			adpTo.sortByDefault();

		} else if (isSortedbyTime) {

			toggleButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.time_selected_up, 0, 0);

			toggleButtonPrice.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.price_unselected, 0, 0);

			toggleButton.setOnCheckedChangeListener(timeChangeListener);
			toggleButton.setChecked(false);

			adpTo.sortByTime();

		} else if (isSortedbyTimeDesc) {

			toggleButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.time_selected_down, 0, 0);

			toggleButtonPrice.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.price_unselected, 0, 0);

			toggleButton.setOnCheckedChangeListener(timeChangeListener);
			toggleButton.setChecked(true);

			adpTo.sortByTimeDecending();

		}
	}

	/**
	 * Any result delivered here, such as from the filter dialog this fragment targets, ignores
	 * both codes and reapplies the remembered sort to the adapter's current model.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent i) {
		retainSortListing();
	}

}

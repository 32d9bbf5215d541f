/*
 * Builds a round-trip flight search form and sends the search. onActivityCreated binds the views,
 * fills default dates, restores values kept from an earlier visit, and wires listeners that open
 * airport, calendar, class and passenger pickers; setAirportName and onStart put chosen airport
 * names into the fields. On submit, validate checks the fields in a fixed order, the listener
 * works out domestic status from the country code after the comma, stores the search settings in
 * the activity's prefs store and posts a JSON request with a new MysearchHandler. That handler
 * parses the reply and replaces the airReuseLayout container with one of two round-trip result
 * lists.
 */
package com.norvaza.Air;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.Account.CommonJsonObjectModel;
import com.norvaza.Gift.Dropdown;
import com.norvaza.Gift.ListPopupWindow;
import com.norvaza.HomeScreen;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.CalendarAdapter;
import com.norvaza.Util.CustomCalendarFragment;
import com.norvaza.Util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Round-trip flight search form. The user selects origin, destination, dates,
 * class and passengers. On submit the search is posted through the normalPost
 * method and the handler opens the list of available flights.
 */

public class RoundTripFragment extends Fragment implements CityDialogFragment.setAirportValue {

	private ImageView back;
	private TextView adultPass, childPass, infantPass;
	ListPopupWindow flightDownList, classDownList, drpDownList, childdDrpDownList;
	EditText origin, destination;
	TextView departureDate, returnDate;
	ArrayList<String> arrayClass;
	ArrayAdapter<String> classAdapter, adapter, airlineAdapter;
	private LinearLayout LinearPassanger;
	LinearLayout oneWayOriginLayout, oneWayDestinationLayout;
	/**
	 * Holds the strings "0" through "9"; the dynamic lists below are subList views over it, not
	 * copies.
	 */
	ArrayList<String> number;
	/**
	 * Set on each submit from the country code after the comma in the origin and destination text;
	 * MysearchHandler reads both through its weak reference to choose the result screen.
	 */
	boolean originDomestic = false, destinationDomestic = false;

	RelativeLayout adultLayout, childLayout, infantLayout;

	int adultCount = 1, childCount = 0, infantCount = 0;
	
	int maxPassCount = 9;
	private String carrier = "";
	int request = 0;

	/**
	 * After onActivityCreated, dynamicAdult covers "1" to "9", while dynamicChild and
	 * dynamicInfant cover "0" to "9".
	 */
	List<String> dynamicAdult;
	List<String> dynamicInfant;
	List<String> dynamicChild;
	private TalletorActivity activity;
	private GregorianCalendar month;
	Button submit;
	Dropdown txtClass;
	private ActionBarFlows actionBar;
	/**
	 * Form values kept on the fragment instance. Submit writes all the search values, onStop
	 * refreshes counts and dates, and the class dropdown sets txtCabin and txtCabinStr. Because
	 * they outlive the view, onActivityCreated can refill a rebuilt view from them.
	 */
	String origincity = "", destinationCity = "", date, adults = "1", children = "0",
			infants = "0", txtCabin = "", txtCabinStr = "", rdate;
	private ImageView action_bar_sbi;

	public RoundTripFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The one_way layout is reused; the round-trip changes, such as showing the return date,
		// are made in onActivityCreated.
		View rootView = inflater.inflate(R.layout.one_way, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		((TalletorActivity) getActivity()).showFilter(false);
		
		// Ten entries, "0" to "9", are added by the loop below.
		number = new ArrayList<String>();
		((TalletorActivity) getActivity()).enableSwipe();
		for (int i = 0; i <= 9; i++) {
			number.add(String.valueOf(i));
		}

		// The host must be a TalletorActivity; each cast in this method throws ClassCastException
		// otherwise.
		activity = (TalletorActivity) getActivity();
		arrayClass = new ArrayList<String>();
		arrayClass.add("Economy");
		arrayClass.add("Business");
		activity.norvaZaPrefs.getString("Air");
		
		
		// Registers this fragment as the activity's mAirCallBacks; the fragment implements
		// CityDialogFragment.setAirportValue, whose setAirportName fills origin or destination.
		activity.mAirCallBacks = this;
		actionBar = (ActionBarFlows) getActivity().findViewById(
				R.id.actionbarflows);
		
		// The back arrow in the activity's action bar hands over to the activity's own back
		// handling.
		back = (ImageView) actionBar.findViewById(R.id.action_bar_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					getActivity().onBackPressed();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		action_bar_sbi=(ImageView)actionBar.findViewById(R.id.action_bar_sbi);
		action_bar_sbi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// NEW_TASK together with CLEAR_TASK starts HomeScreen in a fresh task and
					// finishes every activity in the current one.
					Intent myIntent = new Intent(getActivity(), HomeScreen.class);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					getActivity().startActivity(myIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		oneWayOriginLayout = (LinearLayout) getView().findViewById(
				R.id.oneWayOriginLayout);
		oneWayDestinationLayout = (LinearLayout) getView().findViewById(
				R.id.oneWayDestinationLayout);
		// txtCabinStr is empty only on the first creation of this instance, so Economy is the
		// default; on later view rebuilds the last chosen class is kept.
		if (TextUtils.isEmpty(txtCabinStr)) {
			txtCabin = "E";
			txtCabinStr = "Economy";
		}
		txtClass = (Dropdown) getView().findViewById(R.id.airClass);
		txtClass.setText(txtCabinStr);
		adultLayout = (RelativeLayout) getView().findViewById(R.id.adultLayout);
		childLayout = (RelativeLayout) getView().findViewById(R.id.childLayout);
		infantLayout = (RelativeLayout) getView().findViewById(
				R.id.infantLayout);
		adultPass = (TextView) getView().findViewById(R.id.adultPass);
		childPass = (TextView) getView().findViewById(R.id.childPass);
		infantPass = (TextView) getView().findViewById(R.id.infantPass);
		origin = (EditText) getView().findViewById(R.id.origin);
		destination = (EditText) getView().findViewById(R.id.destination);
		departureDate = (TextView) getView().findViewById(R.id.departureDate);

		// LinearPassanger is looked up in the activity's views, unlike the other fields, which
		// come from this fragment's view.
		LinearPassanger = (LinearLayout) getActivity().findViewById(
				R.id.LinearPassanger);
		returnDate = (TextView) getView().findViewById(R.id.returnDate);
		returnDate.setVisibility(View.VISIBLE);
		returnDate.setClickable(false);
		returnDate.setTextColor(Color.parseColor("#027BC0"));
		month = (GregorianCalendar) GregorianCalendar.getInstance(Locale.US);
		CalendarAdapter mAdapter = new CalendarAdapter(getActivity(), month);
		// The adapter's current-date string is split on "-" and its three parts are joined in
		// reverse with "/", so a string a-b-c is shown as c/b/a, the day-first order that submit
		// splits again.
		String[] separatedTime = mAdapter.getCurentDateString().split("-");
		String temp = separatedTime[2] + "/" + separatedTime[1] + "/"
				+ separatedTime[0];
		departureDate.setText(temp);

		// A second calendar instance moved two days ahead supplies the default return date, so the
		// untouched form already passes the onward-before-return check in submit.
		month = (GregorianCalendar) GregorianCalendar.getInstance(Locale.US);
		month.add(GregorianCalendar.DATE, 2);
		CalendarAdapter mAdapterRet = new CalendarAdapter(getActivity(), month);
		String[] separatedTimeRet = mAdapterRet.getCurentDateString().split(
				"-");
		String tempRet = separatedTimeRet[2] + "/" + separatedTimeRet[1] + "/"
				+ separatedTimeRet[0];
		returnDate.setText(tempRet);

		// subList(1, size) drops only "0"; the other two lists span the whole range.
		dynamicAdult = number.subList(1, number.size());
		dynamicInfant = number.subList(0, number.size());
		dynamicChild = number.subList(0, number.size());
		// Only non-null after an earlier submit or onStop, which means the view is being rebuilt
		// for the same instance; the saved dates and submitted cities replace the defaults just
		// set.
		if (date != null || rdate != null) {

			departureDate.setText(date);
			origin.setText(origincity);
			destination.setText(destinationCity);
			returnDate.setText(rdate);
		}

		// The displayed counts come from static fields of AirSearchFragmentdemo, not from this
		// class's own count fields.
		adultPass.setText("" + AirSearchFragmentdemo.adultCount);
		childPass.setText("" + AirSearchFragmentdemo.childCount);
		infantPass.setText("" + AirSearchFragmentdemo.infantCount);

		// The class popup lists the two entries of arrayClass and is modal, so touches outside it
		// dismiss it instead of reaching the form.
		classAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.gift_card_custom_row, arrayClass);
		classDownList = new ListPopupWindow(getActivity());
		classDownList.setAdapter(classAdapter);
		classDownList.setModal(true);
		classDownList.setVerticalOffset(5);
		txtClass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The anchor and the item listener are set again on every click, just before the
				// popup is shown.
				classDownList.setAnchorView(txtClass);
				classDownList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									final View arg1, final int position,
									long arg3) {
								txtClass.setText(classAdapter
										.getItem(position));
								// With only two items, position 0 maps to code E and position 1 to
								// code B. These "Ret" keys are separate from the CabinTypeShort
								// and CabinType keys that submit writes.
								if (position == 0) {
									activity.norvaZaPrefs.putString(
											"CabinTypeShortRet", "E");
									activity.norvaZaPrefs.putString(
											"CabinTypeRet", "Economy");
									txtCabin = "E";
									txtCabinStr = "Economy";
								}
								if (position == 1) {
									activity.norvaZaPrefs.putString(
											"CabinTypeShortRet", "B");
									activity.norvaZaPrefs.putString(
											"CabinTypeRet", "Business");
									txtCabin = "B";
									txtCabinStr = "Business";
								}

								classDownList.dismiss();
							}
						});
				classDownList.show();
			}

		});
		// All four passenger targets open the same dialog with the three count views. Submit later
		// parses the text of those views, so whatever they show at that moment becomes the search
		// counts.
		LinearPassanger.setOnClickListener(new View.OnClickListener() {
			private Passanger_dialog_Fragment dFragment;

			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				dFragment = new Passanger_dialog_Fragment(getActivity(),
						adultPass, childPass, infantPass);
				dFragment.show(fm, "Dialog Fragment");
			}
		});

		adultLayout.setOnClickListener(new View.OnClickListener() {
			private Passanger_dialog_Fragment dFragment;

			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				dFragment = new Passanger_dialog_Fragment(getActivity(),
						adultPass, childPass, infantPass);
				dFragment.show(fm, "Dialog Fragment");

			}
		});
		childLayout.setOnClickListener(new View.OnClickListener() {
			private Passanger_dialog_Fragment dFragment;

			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				dFragment = new Passanger_dialog_Fragment(getActivity(),
						adultPass, childPass, infantPass);
				dFragment.show(fm, "Dialog Fragment");

			}
		});
		infantLayout.setOnClickListener(new View.OnClickListener() {
			private Passanger_dialog_Fragment dFragment;

			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				dFragment = new Passanger_dialog_Fragment(getActivity(),
						adultPass, childPass, infantPass);
				dFragment.show(fm, "Dialog Fragment");

			}
		});

		
		returnDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The return picker gets the current departure text under departure_date, while
				// the departure picker below is given both date views.
				CustomCalendarFragment newFragment = new CustomCalendarFragment(returnDate);
				Bundle b = new Bundle();
				b.putString("departure_date", departureDate.getText().toString());
				newFragment.setArguments(b);
				newFragment.show(getFragmentManager(), "");
			}
		});
		
		departureDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomCalendarFragment newFragment = new CustomCalendarFragment(departureDate,returnDate);
				newFragment.show(getFragmentManager(), "");
			}
		});
		submit = (Button) getView().findViewById(R.id.searchFlightOneway);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Nothing is sent unless validate passes, and any exception thrown in this
					// block, from parsing or from building the JSON, is caught at the end, so no
					// request goes out.
					if ( validate() ) {
						// Entries have the form "City,CountryCode"; "IN" marks a domestic airport
						String[] originParts = origin.getText().toString().split(",");
						// Text without a comma splits into one part, so reading index 1 throws and
						// the catch below ends the submit.
						String s=originParts[0];
						String originPart2 = originParts[1];
						if(originPart2.equalsIgnoreCase("IN")){
							originDomestic =true;
						}else{
							originDomestic =false;
						}
						
						String[] destinationParts = destination.getText().toString().split(",");
						String s1 = destinationParts[0];
						String destinationPart2 = destinationParts [1];
						
						if(destinationPart2.equalsIgnoreCase("IN")){
							destinationDomestic =true;
						}else{
							destinationDomestic =false;
						}
						
						// IsDomestic is true only when both country codes equal "IN", ignoring
						// case; one foreign end makes the whole trip non-domestic.
						if(originDomestic==true && destinationDomestic == true) {
							activity.norvaZaPrefs.putBoolean("IsDomestic", true);
							
						}else{
							activity.norvaZaPrefs.putBoolean("IsDomestic", false);
						}
						
						Utils.hideKeyboard(getActivity());
						// The counts are read from the views rather than fields, so a view showing
						// non-numeric text throws NumberFormatException here.
						int adt = Integer.parseInt(adultPass.getText()
								.toString());
						int chd = Integer.parseInt(childPass.getText()
								.toString());
						int inf = Integer.parseInt(infantPass.getText()
								.toString());
						// Saving these into fields lets onActivityCreated refill the form when the
						// user comes back from the results list through the back stack.
						date = departureDate.getText().toString();
						rdate = returnDate.getText().toString();
						origincity = origin.getText().toString();
						destinationCity = destination.getText().toString();
						adults = String.valueOf(adt);
						children = String.valueOf(chd);
						infants = String.valueOf(inf);

						// Dates are shown as dd/MM/yyyy
						String[] parts = date.split("/");
						String part1 = parts[0];
						String part2 = parts[1];
						String part3 = parts[2];

						String[] partsReturn = rdate.split("/");
						String partsReturn1 = partsReturn[0];
						String partsReturn2 = partsReturn[1];
						String partsReturn3 = partsReturn[2];

						// Packs each date as year*10000 + month*100 + day so integer order matches
						// calendar order. For example, day 31 of month 1 against day 1 of month 2
						// of the same year gives 131 against 201 on top of the same year term, so
						// the onward date is earlier. Equal dates pass.
						int onwardValue = Integer.parseInt(part3) * 10000
								+ Integer.parseInt(part2) * 100
								+ Integer.parseInt(part1);
						int returnValue = Integer.parseInt(partsReturn3) * 10000
								+ Integer.parseInt(partsReturn2) * 100
								+ Integer.parseInt(partsReturn1);

						if (onwardValue > returnValue) {
							Utils.showErrorAlert(
									"Return date should not be less than Origin date",
									getActivity(), "Error");
						} else {
							// Total travellers, stored below as AirPaxCount.
							int pax = adt + chd + inf;

							// The request body has the shape {AirSearch:{OriginCity,
							// DestinationCity, OnwardDate, ReturnDate}, OtherDetails:{CabinType,
							// Carrier, Stops}, PaxDetails:{Adults, Childs, Infants}}.
							JSONObject TopObject = new JSONObject();

							JSONObject AirSearch = new JSONObject();
							// Airport codes come from the prefs keys OriginAirportCode and
							// DestinationAirportCode, not from the text fields, so the request
							// carries whatever codes those keys hold at submit time.
							AirSearch
									.put("OriginCity",
											activity.norvaZaPrefs
													.getString("OriginAirportCode"));
							AirSearch
									.put("DestinationCity",
											activity.norvaZaPrefs
													.getString("DestinationAirportCode"));
							AirSearch.put("OnwardDate",
									Utils.changeDate(date));
							AirSearch.put("ReturnDate",
									Utils.changeDate(rdate));

							JSONObject OtherDetails = new JSONObject();
							OtherDetails.put("CabinType", txtCabin);
							OtherDetails.put("Carrier", "");
							OtherDetails.put("Stops", 0);

							JSONObject PaxDetails = new JSONObject();
							PaxDetails.put("Adults", adt);
							PaxDetails.put("Childs", chd);
							PaxDetails.put("Infants", inf);

							TopObject.put("AirSearch", AirSearch);
							TopObject.put("OtherDetails", OtherDetails);
							TopObject.put("PaxDetails", PaxDetails);
							
							// Stores the counts, cabin and both converted dates under fixed keys;
							// IsReturn set to true and JourneyType set to Return mark the stored
							// search as a round trip.
							activity.norvaZaPrefs
							.putInt("AirPaxCount", pax);
							activity.norvaZaPrefs
									.putInt("Adults", adt);
							activity.norvaZaPrefs
									.putInt("Childs", chd);
							activity.norvaZaPrefs.putInt("Infants", inf);
							activity.norvaZaPrefs.putString(
									"CabinTypeShort", txtCabin);
							activity.norvaZaPrefs.putString("CabinType",
									txtCabinStr);
							activity.norvaZaPrefs.putBoolean(
									"IsReturn", true);
							activity.norvaZaPrefs.putBoolean(
									"IsIXAirline", false);
							activity.norvaZaPrefs.putBoolean(
									"IsAddtoPassenger", false);
							activity.norvaZaPrefs.putString(
									"JourneyDate", Utils.changeDate(date));
							activity.norvaZaPrefs.putString(
									"ReturnJourneyDate",
									Utils.changeDate(rdate));
							activity.norvaZaPrefs.putString(
									"JourneyType", "Return");
							// A new handler per search holds this fragment only weakly and
							// receives the outcome of normalPost as message codes 1, 2 or 3.
							MysearchHandler searchHandler = new MysearchHandler(
									RoundTripFragment.this);
							String airSearch = "https://api.travel-points.example/v9/Air/AirSearch";
							PostToUrl.normalPost(airSearch, TopObject,
									searchHandler, getActivity());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		Utils.hideKeyboard(getActivity());
		// Replaces the airReuseLayout container with a CityDialogFragment and adds the change to
		// the back stack, so back returns to this form. The isOrigin argument matches the flag
		// that setAirportName receives.
		origin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideKeyboard(getActivity());
				FragmentManager fm = getFragmentManager();
				CityDialogFragment dFragment = new CityDialogFragment();
				Bundle b = new Bundle();
				b.putBoolean("isOrigin", true);
				dFragment.setArguments(b);
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
						R.anim.push_left_out, R.anim.gd_rack,
						R.anim.push_left_out);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.replace(R.id.airReuseLayout, dFragment);
				fragmentTransaction.commit();
			}
		});
		// Same flow as origin, with isOrigin false so the choice goes to the destination field.
		destination.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideKeyboard(getActivity());
				FragmentManager fm = getFragmentManager();
				CityDialogFragment dFragment = new CityDialogFragment();
				Bundle b = new Bundle();
				b.putBoolean("isOrigin", false);
				dFragment.setArguments(b);
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
						R.anim.push_left_out, R.anim.gd_rack,
						R.anim.push_left_out);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.replace(R.id.airReuseLayout, dFragment);
				fragmentTransaction.commit();
			}
		});

		
		
		// Every form load clears the static sort models and adapters kept by the result screens,
		// so the next search starts with nothing left over from the previous one.
		FilterFragmentTwoWay.modelDefaultSortFrom.clear();
		FilterFragmentTwoWay.modelDefaultSortTo.clear();
		DFragment.modelDefaultSort.clear();
		RoundTripSearchList.adpTo = null;
		ReturnFlightListFragment.flightAdapter = null;
		ReturnInternationalSearchList.adpTo = null;

		// Fresh 18-slot arrays replace any passenger names, passports, titles, birth dates and
		// types entered for an earlier booking.
		AirPassengerDetails.enteredFirstName = new String[18];
		AirPassengerDetails.enteredLastName = new String[18];
		AirPassengerDetails.enteredPassport = new String[18];
		AirPassengerDetails.selectedTitle = new String[18];
		AirPassengerDetails.selectedDob = new String[18];
		AirPassengerDetails.SelectedType = new String[18];

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Checks origin, destination, class, departure date, distinct cities and return date in that
	 * order, shows an alert for the first failure only, and returns true only when every check
	 * passes.
	 */
	public boolean validate() {
		boolean result = false;
		if (Utils.validateNotBlank(origin.getText().toString(), getActivity())) {
			if (Utils.validateNotBlank(destination.getText().toString())) {
				if (Utils.validateNotBlank(txtClass.getText().toString())) {
					if (Utils
							.validateNotBlank(departureDate.getText().toString())) {
						// The whole field text is compared, ignoring case, so the same entry typed
						// in different case is still rejected.
						if (origin.getText().toString()
								.equalsIgnoreCase(destination.getText().toString())) {
							Utils.showErrorAlert(
									" Origin and destination cities can not be same. ",
									 getActivity(), "Error");
						} else {
							if (Utils.validateNotBlank(returnDate.getText()
									.toString())) {
								result = true;
							} else {
								Utils.showErrorAlert(
										"Please select the return date", getActivity(), "Error");
							}
						}
					} else {
						Utils.showErrorAlert(
								"Please select the depature date", getActivity(), "Error");
					}
				} else {
					Utils.showErrorAlert("Please select a class",
							getActivity(), "Error");
				}
			} else {
				Utils.showErrorAlert("Please enter the Destination",
						getActivity(), "Error");
			}
		} else {
			Utils.showErrorAlert("Please enter the Origin",
					getActivity(), "Error");
		}
		return result;
	}
	
	/**
	 * Static, holding the fragment through a WeakReference, so a reply still pending does not keep
	 * a closed fragment alive; cases 1 and 3 check the reference before showing a toast.
	 */
	public static class MysearchHandler extends Handler {
		private WeakReference<RoundTripFragment> searchRoiundTrip;
		/**
		 * Collects the airline of every segment across all onward and return solutions, duplicates
		 * included, and is passed to RoundTripSearchList; each search gets a new handler, so the
		 * list starts empty.
		 */
		private ArrayList<String> listOfFlitesRound = new ArrayList<String>();

		public MysearchHandler(RoundTripFragment context) {
			searchRoiundTrip = new WeakReference<RoundTripFragment>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes 1 and 3 only show error toasts; code 2 carries the reply body under the key
			// "text" in the message data.
			switch (msg.what) {
			case 1:
				// Your background task failed
				if (searchRoiundTrip.get() != null && searchRoiundTrip.get().getActivity() != null) {
					Toast.makeText(searchRoiundTrip.get().getActivity(), "Error",
							Toast.LENGTH_SHORT).show();
				}
				break;

			case 2:
				try{
				// The anonymous TypeToken subclass keeps the generic argument, so Gson builds
				// CommonJsonObjectModel with nested ItemsFieldArray content.
				Type guest = new TypeToken<CommonJsonObjectModel<ItemsFieldArray>>() {
				}.getType();
				Gson gson = new Gson();
				CommonJsonObjectModel<ItemsFieldArray> res = gson.fromJson(msg
						.getData().getString("text"), guest);
				ArrayList<ItemsFieldArray.FlightObject> solutionField = new ArrayList<ItemsFieldArray.FlightObject>();
				ArrayList<FlightInfo> flightTo = new ArrayList<FlightInfo>();
				ArrayList<FlightInfo> flightFrom = new ArrayList<FlightInfo>();
				// Only Succeeded equal to 1 counts as success; any other value shows the reply's
				// own message.
				if (res.getSucceeded() == 1) {
					ArrayList<ItemsFieldArray.ItemsField> itemsField = res.getData().getItemsField();
					List<FlightsField> flightFields;
					ArrayList<FlightInfoRet> intReturnFlightTo = new ArrayList<FlightInfoRet>();
					// A single item holds combined international solutions; otherwise item 0 is onward, item 1 is return
					if(itemsField.size() == 1){
						// When there are no solutions, a toast is shown but processing continues,
						// leaving intReturnFlightTo empty. Each solution otherwise becomes one
						// FlightInfoRet holding its flights and pricing summary.
						solutionField = (ArrayList<ItemsFieldArray.FlightObject>) itemsField.get(0).getSolutionField();
						if(itemsField.get(0).getSolutionField() != null && solutionField.size() > 0){
						}else{
							Utils.ToastMessage(searchRoiundTrip.get().getActivity(), "Flights not found");
						}
						for(int i =0; solutionField != null && i < solutionField.size(); i++){
							List<BookingInfoListField> lstBooking = new ArrayList<>();
							List<PricingInfoListField> lstPricing = new ArrayList<>();
							PricingsummaryField pricingSummary = solutionField.get(i).getPricingsummaryField();
							flightFields = solutionField.get(i).getFlightsField();
							List<PaxpricinginfolistField> lstPaxPricing = solutionField.get(i).getPaxpricinginfolistField();
							// Booking and pricing lists of all passenger-type entries are appended
							// in order into one list each; entries whose inner object is null are
							// skipped.
							if(lstPaxPricing.size() > 0){
								for(int j = 0; j < lstPaxPricing.size(); j++){
									if(lstPaxPricing.get(j).getPaxpricinginfolistObject() != null){
										lstBooking.addAll(lstPaxPricing.get(j).getPaxpricinginfolistObject().getBookinginfolistField());
										lstPricing.addAll(lstPaxPricing.get(j).getPaxpricinginfolistObject().getPricinginfolistField());
										}
									}
								}
							FlightInfoRet data = new FlightInfoRet();
							data.setPricingSummary(pricingSummary);
							data.setBookingInfo(lstBooking);
							data.setPricingInfo(lstPricing);
							data.setFlights(flightFields);
							intReturnFlightTo.add(i, data);
						}
					}else{
					// Item index 0 fills flightTo and index 1 fills flightFrom; solutions of any
					// further item are parsed but added to neither list.
					for(int count =0; count < itemsField.size(); count++){
					solutionField = (ArrayList<ItemsFieldArray.FlightObject>) itemsField.get(count).getSolutionField();
					for(int i =0; solutionField != null && i < solutionField.size(); i++){
						List<SegmentsField> lst = new ArrayList<>();
						List<BookingInfoListField> lstBooking = new ArrayList<>();
						List<PricingInfoListField> lstPricing = new ArrayList<>();
						PricingsummaryField pricingSummary = solutionField.get(i).getPricingsummaryField();
						flightFields = solutionField.get(i).getFlightsField();
						List<PaxpricinginfolistField> lstPaxPricing = solutionField.get(i).getPaxpricinginfolistField();
						if(lstPaxPricing.size() > 0){
							for(int j = 0; j < lstPaxPricing.size(); j++){
								if(lstPaxPricing.get(j).getPaxpricinginfolistObject() != null){
									lstBooking.addAll(lstPaxPricing.get(j).getPaxpricinginfolistObject().getBookinginfolistField());
									lstPricing.addAll(lstPaxPricing.get(j).getPaxpricinginfolistObject().getPricinginfolistField());
									}
								}
							}
						// Walks the segments of each flight, adding every segment's airline to
						// listOfFlitesRound.
						for(int k =0; k < flightFields.size(); k++){
							List<StopDetails> lstSD = new ArrayList<>();
							lst = new ArrayList<>();
							List<SegmentsField> lstSegmentField = flightFields.get(k).getSegmentsField();
								for(int l = 0; l < lstSegmentField.size(); l++){
									if(lstSegmentField.get(l).getStopsdetailsField() != null){
										lstSD.addAll(lstSegmentField.get(l).getStopsdetailsField());
										}
									}
									lst.addAll(lstSegmentField);
									for(int m = 0; m < lst.size(); m++){
										listOfFlitesRound.add(lst.get(m).getAirlineField());
									}
								}
							FlightInfo data = new FlightInfo();
							data.setPricingSummary(pricingSummary);
							data.setBookingInfo(lstBooking);
							data.setPricingInfo(lstPricing);
							data.setFlights(lst);
							if(count == 0){
								flightTo.add(data);
							}else if(count == 1){
								flightFrom.add(data);
							}
					}
					}
					}
					Fragment newFragment;
					// Since && binds tighter than ||, RoundTripSearchList is chosen when both ends
					// are domestic or when no combined solutions exist. The multi-item path never
					// fills intReturnFlightTo, so it always leads there, and
					// ReturnInternationalSearchList appears only for a single-item reply with
					// solutions on a trip that is not domestic at both ends.
					if (searchRoiundTrip.get().originDomestic == true && searchRoiundTrip.get().destinationDomestic == true || intReturnFlightTo.size() <= 0) {
						newFragment = new RoundTripSearchList();
						Bundle b = new Bundle();
				        b.putSerializable("FlightTo",flightTo);
				        b.putSerializable("FlightFrom",flightFrom);
				        b.putSerializable("listOfFlitesRound", listOfFlitesRound);
				        newFragment.setArguments(b);
					} else {
						newFragment = new ReturnInternationalSearchList();
						Bundle b = new Bundle();
				        b.putSerializable("intReturnTo",intReturnFlightTo);
				        newFragment.setArguments(b);
					}
					// If the fragment has been released, get() returns null, the
					// NullPointerException falls to the catch, and the catch's own null check then
					// skips the toast.
					FragmentTransaction fragmentTransaction = searchRoiundTrip.get().getFragmentManager()
							.beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
							R.anim.push_left_out);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.replace(R.id.airReuseLayout,
							newFragment);
					fragmentTransaction.commit();
					
						
					}else{
						Utils.ToastMessage(searchRoiundTrip.get().getActivity(), res.getMessage());
					}
				}catch(Exception e){
					if (searchRoiundTrip.get() != null && searchRoiundTrip.get().getActivity() != null) {
						Toast.makeText(searchRoiundTrip.get().getActivity(), "Error", Toast.LENGTH_SHORT).show();
					}
				}
				break;
				
			case 3:
				if (searchRoiundTrip.get() != null && searchRoiundTrip.get().getActivity() != null) {
					Toast.makeText(searchRoiundTrip.get().getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;

			}

		}
	}

	@Override
	public void setAirportName(String name, boolean isOrgin) {
		Utils.hideKeyboard(getActivity());
		if (isOrgin) {
			origin.setText(name);
			activity.norvaZaPrefs.putString("originOneWayName", name);
		} else {
			destination.setText(name);
			activity.norvaZaPrefs.putString("destOneWayName", name);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// Captures counts and dates from the views while they still exist, so a later
		// onActivityCreated can restore the dates.
		adults = adultPass.getText().toString();
		children = childPass.getText().toString();
		infants = infantPass.getText().toString();
		date = departureDate.getText().toString();
		rdate = returnDate.getText().toString();

	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs after onActivityCreated, so any non-empty stored names override the city text
		// restored there.
		if (!TextUtils.isEmpty(activity.norvaZaPrefs
				.getString("originOneWayName"))) {
			origin.setText(activity.norvaZaPrefs
					.getString("originOneWayName"));
		}
		if (!TextUtils.isEmpty(activity.norvaZaPrefs
				.getString("destOneWayName"))) {
			destination.setText(activity.norvaZaPrefs
					.getString("destOneWayName"));
		}
	}
}

/*
 * Drives the one-way flight search form: it fills the form's views, opens pickers for cities,
 * cabin class, passenger counts and date, then builds a JSON search request and posts it. In
 * onActivityCreated, listeners are wired onto views looked up in both the fragment's view and the
 * activity's layout, so it needs a TalletorActivity host and a created view. Chosen cities come
 * back through setAirportName and are kept in the activity's norvaZaPrefs, which onStart reads
 * back. On submit, the form is validated, search settings are written to norvaZaPrefs, and the
 * request is posted with a MysearchHandler. That handler turns the response into FlightInfo
 * objects and replaces the shared container with OneWaySearchList.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class OneWayFragment extends Fragment implements
		CityDialogFragment.setAirportValue {

	TextView departureDate, returnDate, destination;
	ListPopupWindow flightDownList;
	List<String> dynamicAdult;
	List<String> dynamicChild;
	List<String> dynamicInfant;

	/**
	 * Calendar for the current moment in the US locale; it seeds the CalendarAdapter that supplies
	 * today's date for the departure field.
	 */
	private GregorianCalendar month;

	EditText origin;

	/**
	 * Adult, child and infant counts, parsed from the passenger TextViews only when the search is
	 * submitted.
	 */
	private int adt, chd, inf;

	ArrayAdapter<String> adapter;

	ListPopupWindow drpDownList;
	ListPopupWindow classDownList;

	ArrayList<String> arrayClass;
	ArrayList<String> arrayAirlines = new ArrayList<String>();

	String destinationCity;
	String origincity;

	Button submit;

	private TalletorActivity activity;

	Dropdown txtClass;

	private LinearLayout LinearPassanger;
	private TextView adultPass;
	private TextView childPass;
	private TextView infantPass;

	LinearLayout oneWayOriginLayout, oneWayDestinationLayout;

	int adultCount = 1;
	int childCount = 0;
	int infantCount = 0;

	RelativeLayout adultLayout, childLayout, infantLayout;

	/**
	 * Sizes the AirPassengerDetails arrays at twice this value, so 9 gives 18 slots.
	 */
	int maxPassCount = 9;

	/**
	 * Set on each submit from the country part of the origin and destination text; IsDomestic
	 * becomes true only when both are true.
	 */
	boolean originDomestic = false;
	boolean destinationDomestic = false;

	private ActionBarFlows actionBar;
	private ImageView back, action_bar_sbi;
	
	private String carrier = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.one_way,
				container, false);

		return rootView;
	}

	/**
	 * Looks up every view and attaches every listener, so anything that touches a view must run
	 * after this. It also restores passenger counts and the departure date, and clears shared
	 * passenger arrays.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		
		((TalletorActivity) getActivity()).showFilter(false);

		// Holds the ten strings "0" to "9".
		number = new ArrayList<String>();
		for (int i = 0; i <= 9; i++) {
			number.add(String.valueOf(i));
		}
		// Clears static state kept by the results screens, so rows from an earlier search are not
		// shown again.
		DFragment.modelDefaultSort.clear();
		OneWaySearchList.adpTo = null;

		arrayClass = new ArrayList<String>();
		arrayClass.add("Economy");
		arrayClass.add("Business");

		((TalletorActivity) getActivity()).enableSwipe();

		activity = ((TalletorActivity) this.getActivity());

		((TalletorActivity) getActivity()).mAirCallBacks = this;

		final String flightClass = activity.norvaZaPrefs
				.getString("Air");

		oneWayOriginLayout = (LinearLayout) getView().findViewById(
				R.id.oneWayOriginLayout);
		oneWayDestinationLayout = (LinearLayout) getView().findViewById(
				R.id.oneWayDestinationLayout);

		 // The action bar lives in the activity's layout, so it is looked up through getActivity()
		 // and not through getView().
		 actionBar = (ActionBarFlows) getActivity().findViewById(R.id.actionbarflows);
		 back = (ImageView) actionBar.findViewById(R.id.action_bar_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					getActivity().onBackPressed();
				}catch (Exception e) {
					e.printStackTrace();
				}						
			}
		});
		
		action_bar_sbi = (ImageView) actionBar.findViewById(R.id.action_bar_sbi);
		action_bar_sbi.setOnClickListener(new View.OnClickListener() {			
			
			@Override
			public void onClick(View v) {
				try{
				// NEW_TASK with CLEAR_TASK starts HomeScreen in a fresh task and clears the
				// current one, so Back cannot return to this search.
				Intent myIntent = new Intent(getActivity(),HomeScreen.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				getActivity().startActivity(myIntent);
				}catch (Exception e) {
					e.printStackTrace();
				}			
			}
		});
		
		// txtCabin and txtCabinStr are instance fields, so a choice made earlier survives when the
		// view is rebuilt; Economy ("E") is used only when nothing has been chosen yet.
		if (TextUtils.isEmpty(txtCabinStr)) {
			txtCabin = "E";
			txtCabinStr = "Economy";
		}

		txtClass = (Dropdown) getView().findViewById(R.id.airClass);
		txtClass.setText(txtCabinStr);

		adultLayout = (RelativeLayout) getView()
				.findViewById(R.id.adultLayout);
		childLayout = (RelativeLayout) getView()
				.findViewById(R.id.childLayout);
		infantLayout = (RelativeLayout) getView().findViewById(
				R.id.infantLayout);

		origin = (EditText) getView().findViewById(R.id.origin);
		destination = (TextView) getView().findViewById(R.id.destination);
		departureDate = (TextView) getView().findViewById(R.id.departureDate);

		LinearPassanger = (LinearLayout) getActivity().findViewById(
				R.id.LinearPassanger);
		adultPass = (TextView) getView().findViewById(R.id.adultPass);
		childPass = (TextView) getView().findViewById(R.id.childPass);
		infantPass = (TextView) getView().findViewById(R.id.infantPass);

		// --- Date Picker Code //

		month = (GregorianCalendar) GregorianCalendar.getInstance(Locale.US);

		// Only the adapter's current-date string is used here; the adapter itself is not kept.
		CalendarAdapter mAdapter = new CalendarAdapter(getActivity(), month);

		String strCurrentDate = mAdapter.getCurentDateString();
		// Reverses the three dash-separated parts and joins them with slashes, so "a-b-c" becomes
		// "c/b/a". The string needs at least three parts.
		String[] separatedTime = strCurrentDate.split("-");
		String temp = "";
		temp = separatedTime[2] + "/" + separatedTime[1] + "/"
				+ separatedTime[0];
		departureDate.setText(temp);

		returnDate = (TextView) getView().findViewById(R.id.returnDate);
		// The return-date field is shown greyed, because this form searches one way only.
		returnDate.setTextColor(Color.parseColor("#CCCCCC"));

		Utils.hideKeyboard(getActivity());
		// Opens the city picker for the origin (isOrigin true) in place of airReuseLayout. Adding
		// it to the back stack means Back returns to this form.
		origin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Utils.hideKeyboard(getActivity());
				android.support.v4.app.FragmentManager fragmentManager = ((android.support.v4.app.FragmentManager) getFragmentManager());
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

		// The picker opens only when the field gains focus.
		origin.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus)
					return;
				Utils.hideKeyboard(getActivity());
				android.support.v4.app.FragmentManager fragmentManager = ((android.support.v4.app.FragmentManager) getFragmentManager());
				CityDialogFragment dFragment = new CityDialogFragment();
				Bundle b = new Bundle();
				b.putBoolean("isOrigin", true);
				dFragment.setArguments(b);
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out, R.anim.gd_rack,
						 R.anim.push_left_out);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.replace(R.id.airReuseLayout, dFragment);
				fragmentTransaction.commit();
			}
		});

		// Same picker as for the origin, but isOrigin false, so setAirportName fills the
		// destination instead.
		destination.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideKeyboard(getActivity());
				android.support.v4.app.FragmentManager fragmentManager = ((android.support.v4.app.FragmentManager) getFragmentManager());
				CityDialogFragment dFragment = new CityDialogFragment();
				Bundle b = new Bundle();
				b.putBoolean("isOrigin", false);
				dFragment.setArguments(b);
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out, R.anim.gd_rack,
						 R.anim.push_left_out);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.replace(R.id.airReuseLayout, dFragment);
				fragmentTransaction.commit();

			}
		});

		// Tapping anywhere on the destination row opens the same destination picker; unlike the
		// other openers, it does not hide the keyboard first.
		oneWayDestinationLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				android.support.v4.app.FragmentManager fragmentManager = ((android.support.v4.app.FragmentManager) getFragmentManager());
				CityDialogFragment dFragment = new CityDialogFragment();
				Bundle b = new Bundle();
				b.putBoolean("isOrigin", false);
				dFragment.setArguments(b);
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out, R.anim.gd_rack,
						 R.anim.push_left_out);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.replace(R.id.airReuseLayout, dFragment);
				fragmentTransaction.commit();
				
			}
		});
		
		// Popup entries follow arrayClass order, so list position 0 is Economy and 1 is Business;
		// the item handler below depends on that order.
		classAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.gift_card_custom_row, arrayClass);
		classDownList = new ListPopupWindow(getActivity());
		classDownList.setAdapter(classAdapter);
		classDownList.setModal(true);
		classDownList.setVerticalOffset(5);

		txtClass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The anchor and item listener are set again on every tap, just before the popup
				// is shown.
				classDownList.setAnchorView(txtClass);
				classDownList
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								txtClass.setText(classAdapter.getItem(position));
								// Stores the short code ("E" or "B") and the label both in
								// preferences and in the fields that submit later reads; e.g.
								// picking position 1 sets txtCabin to "B".
								if (position == 0) {
									activity.norvaZaPrefs.putString(
											"CabinTypeShort", "E");
									activity.norvaZaPrefs.putString(
											"CabinType", "Economy");
									txtCabin = "E";
									txtCabinStr = "Economy";
								}
								if (position == 1) {
									activity.norvaZaPrefs.putString(
											"CabinTypeShort", "B");
									activity.norvaZaPrefs.putString(
											"CabinType", "Business");
									txtCabin = "B";
									txtCabinStr = "Business";
								}
								classDownList.dismiss();
							}

						});
				classDownList.show();
			}
		});

		// The passenger dialog gets the three count TextViews themselves and writes the counts
		// straight into them; submit later parses those texts as integers.
		LinearPassanger.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				FragmentManager fm = getFragmentManager();
				Passanger_dialog_Fragment passangerFragment = new Passanger_dialog_Fragment(
						getActivity(), adultPass, childPass, infantPass);
				passangerFragment.show(fm, "Dialog Fragment");

			}
		});
		// The adult, child and infant rows each open the same passenger dialog as the passenger
		// bar.
		adultLayout.setOnClickListener(new OnClickListener() {

			private Passanger_dialog_Fragment dFragment;

			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				dFragment = new Passanger_dialog_Fragment(getActivity(),
						adultPass, childPass, infantPass);
				dFragment.show(fm, "Dialog Fragment");

			}
		});

		childLayout.setOnClickListener(new OnClickListener() {

			private Passanger_dialog_Fragment dFragment;

			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				dFragment = new Passanger_dialog_Fragment(getActivity(),
						adultPass, childPass, infantPass);
				dFragment.show(fm, "Dialog Fragment");

			}
		});

		infantLayout.setOnClickListener(new OnClickListener() {

			private Passanger_dialog_Fragment dFragment;

			@Override
			public void onClick(View v) {
				FragmentManager fm = getFragmentManager();
				dFragment = new Passanger_dialog_Fragment(getActivity(),
						adultPass, childPass, infantPass);
				dFragment.show(fm, "Dialog Fragment");

			}
		});

		departureDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The calendar fragment is given the departure TextView and writes the chosen date
				// into it.
				CustomCalendarFragment newFragment = new CustomCalendarFragment(
						departureDate);
				newFragment.show(getFragmentManager(), "");

			}
		});

		submit = (Button) getView().findViewById(R.id.searchFlightOneway);

		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					// validate shows its own alert on failure, so no error is shown here.
					if (validate()) {

						// ** Checking for Origin and Destination City whether
						// they belong to IN ***//
						String[] dates = origin.getText().toString().split(",");
						final String originCity = dates[0];

						if (dates[1].equalsIgnoreCase("IN")) {
							originDomestic = true;
						} else {
							originDomestic = false;
						}
						String[] dates1 = destination.getText().toString()
								.split(",");
						final String dest = dates1[0];

						if (dates1[1].equalsIgnoreCase("IN")) {
							destinationDomestic = true;
						} else {
							destinationDomestic = false;
						}
						if (originDomestic && destinationDomestic) {
							activity.norvaZaPrefs.putBoolean(
									"IsDomestic", true);
						} else {
							activity.norvaZaPrefs.putBoolean(
									"IsDomestic", false);
						}

						Utils.hideKeyboard(getActivity());
						// The counts must be plain integers, or parseInt throws and the request is
						// never sent; e.g. 2 adults, 1 child and 0 infants give pax 3.
						adt = Integer.parseInt(adultPass.getText().toString());
						chd = Integer.parseInt(childPass.getText().toString());
						inf = Integer.parseInt(infantPass.getText().toString());

						int pax = adt + chd + inf;

						JSONObject params = new JSONObject();
						JSONObject AirSearch = new JSONObject();
						String actualDate = "";
						date = departureDate.getText().toString();
						origincity = origin.getText().toString();
						destinationCity = destination.getText().toString();
						// Airport codes are read from norvaZaPrefs under OriginAirportCode and
						// DestinationAirportCode, not from the text in the form fields.
						AirSearch
								.put("OriginCity",
										activity.norvaZaPrefs
												.getString("OriginAirportCode"));
						AirSearch
								.put("DestinationCity",
										activity.norvaZaPrefs
												.getString("DestinationAirportCode"));

						// Utils.changeDate converts the displayed date for the request; the same
						// converted value is stored as JourneyDate below.
						actualDate = Utils.changeDate(date);
						AirSearch.put("OnwardDate", actualDate);

						// Carrier is always sent empty and Stops always 0.
						JSONObject OtherDetails = new JSONObject();
						OtherDetails.put("CabinType", txtCabin);
						OtherDetails.put("Carrier", "");
						OtherDetails.put("Stops", 0);

						JSONObject PaxDetails = new JSONObject();
						PaxDetails.put("Adults", adt);

						PaxDetails.put("Childs", chd);

						PaxDetails.put("Infants", inf);

						// Request shape:
						// {"AirSearch":{OriginCity,DestinationCity,OnwardDate},"OtherDetails":{CabinType,Carrier,Stops},"PaxDetails":{Adults,Childs,Infants}}.
						params.put("AirSearch", AirSearch);
						params.put("OtherDetails", OtherDetails);
						params.put("PaxDetails", PaxDetails);

						// These preference values are written before the post, so they are already
						// stored when the response arrives.
						activity.norvaZaPrefs.putInt("AirPaxCount", pax);
						activity.norvaZaPrefs.putInt("Adults", adt);
						activity.norvaZaPrefs.putInt("Childs", chd);
						activity.norvaZaPrefs.putInt("Infants", inf);

						activity.norvaZaPrefs.putString(
								"CabinTypeShort", txtCabin);
						activity.norvaZaPrefs.putString("CabinType",
								txtCabinStr);
						activity.norvaZaPrefs.putBoolean("IsReturn",
								false);
						activity.norvaZaPrefs.putBoolean("IsIXAirline",
								false);
						activity.norvaZaPrefs.putBoolean(
								"IsAddtoPassenger", false);
						activity.norvaZaPrefs.putString("JourneyDate",
								Utils.changeDate(date));
						activity.norvaZaPrefs.putString("JourneyType",
								"OneWay");

						// The exact request JSON is also saved to internal storage through
						// Utils.writeFileToInternalStorage.
						String textToWrite = params.toString();
						Utils.writeFileToInternalStorage(getActivity(),
								textToWrite);

						// A new handler per submit, holding only a weak reference to this
						// fragment; the post's results are delivered to it.
						MysearchHandler searchHandler = new MysearchHandler(
								OneWayFragment.this);
						String URL_Search_Flight = "https://api.travel-points.example/v9/Air/AirSearch";

						PostToUrl.normalPost(URL_Search_Flight, params,
								searchHandler, getActivity());

					}
				} catch (Exception te) {
					te.printStackTrace();
				}
			}
		});

		// Passenger counts are taken from static fields of AirSearchFragmentdemo, so they carry
		// over between fragment instances.
		adultPass.setText("" + AirSearchFragmentdemo.adultCount);
		childPass.setText("" + AirSearchFragmentdemo.childCount);
		infantPass.setText("" + AirSearchFragmentdemo.infantCount);

		// date is filled in by onStop, so a rebuilt view shows the last chosen date instead of
		// today's.
		if (date != null)
			departureDate.setText(date);

		// Passenger arrays are recreated with 18 empty slots each time this runs, which discards
		// any entries made before.
		AirPassengerDetails.enteredFirstName = new String[maxPassCount * 2];
		AirPassengerDetails.enteredLastName = new String[maxPassCount * 2];
		AirPassengerDetails.enteredPassport = new String[maxPassCount * 2];
		AirPassengerDetails.selectedTitle = new String[maxPassCount * 2];

		AirPassengerDetails.selectedDob = new String[maxPassCount * 2];
		AirPassengerDetails.SelectedType = new String[maxPassCount * 2];

	}

	/**
	 * Checks the fields in order and stops at the first failure, so only one alert is ever shown.
	 * The same-city check compares the full field texts, ignoring case.
	 */
	public boolean validate() {

		boolean isValid = true;

		if (!Utils.validateNotBlank(origin.getText().toString(), getActivity())) {
			isValid = false;
			Utils.showErrorAlert("Please enter the Origin", getActivity(),
					"Error");
		} else if (!Utils.validateNotBlank(destination.getText().toString())) {
			isValid = false;
			Utils.showErrorAlert("Please enter the Destination", getActivity(),
					"Error");
		} else if (!Utils.validateNotBlank(txtClass.getText().toString())) {
			isValid = false;
			Utils.showErrorAlert("Please select a class", getActivity(),
					"Error");
		} else if (origin.getText().toString()
				.equalsIgnoreCase(destination.getText().toString())) {
			isValid = false;
			Utils.showErrorAlert(" Origin and destination cities can not be same. ", getActivity(), "Error");
		} else if (!Utils.validateNotBlank(departureDate.getText().toString())) {
			isValid = false;
			Utils.showErrorAlert("Please select the date", getActivity(),
					"Error");
		}

		return isValid;
	}

	ArrayAdapter<String> airlineAdapter;
	ArrayAdapter<String> classAdapter;
	String txtCabin = "";
	String txtCabinStr = "";

	ArrayList<String> number;

	/**
	 * Reads msg.what: 1 and 3 show a toast, and 2 parses the "text" string from the message
	 * bundle. When Succeeded is 1, each Data element becomes an AirportNames object; any parse
	 * error is caught and ignored.
	 */
	public static class Myhandler extends Handler {

		private WeakReference<OneWayFragment> mfragment;

		public Myhandler(OneWayFragment fragment) {
			mfragment = new WeakReference<OneWayFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1:

				Toast.makeText(mfragment.get().getActivity(), "Error", Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				try {

					JSONObject parent = new JSONObject(msg.getData().getString(
							"text"));

					int Succeeded = parent.getInt("Succeeded");
					String Message = parent.getString("Message");

					Gson gson = new Gson();

					if (Succeeded == 1) {
						Vector<AirportNames> info = new Vector<AirportNames>();
						JSONArray Data = parent.getJSONArray("Data");

						for (int i = 0; i < Data.length(); i++) {
							JSONObject obj = Data.getJSONObject(i);

							AirportNames an = gson.fromJson(obj.toString(),
									AirportNames.class);
							info.add(an);

						}

					}

				} catch (Throwable e) {
				}

				break;

			case 3:
				Toast.makeText(mfragment.get().getActivity(), "ERROR", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Same message codes as Myhandler, but each Data element becomes an AirLines object. On a
	 * parse error it toasts the Message read so far, which is empty if parsing failed before
	 * Message was read.
	 */
	public static class MyAirLinehandler extends Handler {

		private WeakReference<OneWayFragment> onewayFragment;

		public MyAirLinehandler(OneWayFragment fragment) {
			onewayFragment = new WeakReference<OneWayFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1:

				Toast.makeText(onewayFragment.get().getActivity(), "Error", Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				String Message = "";
				try {

					JSONObject parent = new JSONObject(msg.getData().getString(
							"text"));

					int Succeeded = parent.getInt("Succeeded");
					Message = parent.getString("Message");

					Gson gson = new Gson();

					if (Succeeded == 1) {
						Vector<AirLines> info = new Vector<AirLines>();
						JSONArray Data = parent.getJSONArray("Data");

						for (int i = 0; i < Data.length(); i++) {
							JSONObject obj = Data.getJSONObject(i);

							AirLines al = gson.fromJson(obj.toString(),
									AirLines.class);
							info.add(al);

						}
					}

				} catch (Throwable e) {
					Utils.ToastMessage(onewayFragment.get().getActivity(),
							Message);
				}

				break;

			case 3:
				Toast.makeText(onewayFragment.get().getActivity(), "ERROR", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Besides filling the field, stores the name under originOneWayName or destOneWayName, so
	 * onStart can put it back after the fragment restarts.
	 */
	@Override
	public void setAirportName(String name, boolean isOrigin) {
		Utils.hideKeyboard(getActivity());
		if (isOrigin) {
			origin.setText(name);
			activity.norvaZaPrefs.putString("originOneWayName",
					name);
		} else {
			destination.setText(name);
			activity.norvaZaPrefs.putString("destOneWayName",
					name);
		}
	}

	/**
	 * Copies the current field texts into fields; onActivityCreated reuses date when the view is
	 * rebuilt.
	 */
	@Override
	public void onStop() {

		super.onStop();
		adults = adultPass.getText().toString();
		children = childPass.getText().toString();
		infants = infantPass.getText().toString();
		date = departureDate.getText().toString();

	}

	private String adults = "1";
	private String children = "0";
	private String infants = "0";
	public int request = 0;

	/**
	 * Refills origin and destination from preferences only when a saved name is non-empty, so a
	 * blank stored value leaves the field as it is.
	 */
	@Override
	public void onStart() {
		super.onStart();

		if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString("originOneWayName"))) {
			origin.setText(activity.norvaZaPrefs.getString("originOneWayName"));
		}
		if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString("destOneWayName"))) {
			destination.setText(activity.norvaZaPrefs.getString("destOneWayName"));
		}

	}

	String date;

	/**
	 * Turns the search response into FlightInfo objects for the results list. Codes 1 and 3 show
	 * an error toast when the fragment and its activity still exist, and code 2 parses the
	 * response.
	 */
	public static class MysearchHandler extends Handler {

		private WeakReference<OneWayFragment> searchData;

		/**
		 * Airline of every segment seen in this response; since each submit builds a new handler,
		 * the list starts empty for every search.
		 */
		private ArrayList<String> listOfFlites = new ArrayList<String>();

		public MysearchHandler(OneWayFragment fragment) {
			searchData = new WeakReference<OneWayFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				OneWayFragment frag = searchData.get();
				if (frag == null || frag.getActivity() == null)
					break;
				Toast.makeText(frag.getActivity(), "Error", Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				try {

					 // A TypeToken keeps the generic argument ItemsFieldArray, which Gson needs to
					 // deserialize Data into the right type.
					 Type guest = new TypeToken<CommonJsonObjectModel<ItemsFieldArray>>(){}.getType();
			    	Gson gson = new Gson();
			    	CommonJsonObjectModel<ItemsFieldArray> res = gson.fromJson(msg.getData().getString("text"),guest);
			    		    			
					List<FlightInfo> lstToPassNext = new ArrayList<FlightInfo>();
					List<SegmentsField> lst = new ArrayList<SegmentsField>();
					List<FlightInfo> info = new ArrayList<FlightInfo>();
					
					if(res.getSucceeded()==1){
						List<ItemsFieldArray.ItemsField> itemsField = res.getData().getItemsField();
						
						for (int count = 0; count < itemsField.size(); count++) {
							List<ItemsFieldArray.FlightObject> solutionField = itemsField.get(count)
									.getSolutionField();
							// An item without solutions shows "Flights not found" and is skipped,
							// while the other items are still processed.
							if (itemsField.get(count).getSolutionField() == null
									|| solutionField.size() <= 0) {
								Utils.ToastMessage(searchData.get().getActivity(),
										"Flights not found");
								continue;
							}
							Log.e("KK", "sol " + solutionField.size());
							for (int i = 0; i < solutionField.size(); i++) {
								
								FlightInfo data = null;
								lst = new ArrayList<SegmentsField>();

								List<BookingInfoListField> lstBooking = new ArrayList<BookingInfoListField>();
								List<PricingInfoListField> lstPricing = new ArrayList<PricingInfoListField>();

								PricingsummaryField pricingSummary = solutionField
										.get(i).getPricingsummaryField();

								List<FlightsField> flightFields = solutionField
										.get(i).getFlightsField();

								List<PaxpricinginfolistField> lstPaxPricing = solutionField
										.get(i).getPaxpricinginfolistField();

								// Booking and pricing lists from every passenger pricing entry are
								// merged into one list each, skipping entries whose object is
								// null.
								if (lstPaxPricing.size() > 0) {
									for (int j = 0; j < lstPaxPricing.size(); j++) {
										if (lstPaxPricing.get(j)
												.getPaxpricinginfolistObject() != null) {
											lstBooking.addAll(lstPaxPricing
													.get(j)
													.getPaxpricinginfolistObject()
													.getBookinginfolistField());
											lstPricing.addAll(lstPaxPricing
													.get(j)
													.getPaxpricinginfolistObject()
													.getPricinginfolistField());
										}

									}

								}

								// lst is recreated for each flight, so after the loop it holds
								// only the last flight's segments, while listOfFlites gets
								// airlines from every flight. E.g. flights with 1 and 2 segments
								// leave 2 in lst and add 3 names.
								for (int k = 0; k < flightFields.size(); k++) {

									List<StopDetails> lstSD = new ArrayList<StopDetails>();
									lst = new ArrayList<SegmentsField>();
									List<SegmentsField> lstSegmentField = flightFields
											.get(k).getSegmentsField();

									for (int l = 0; l < lstSegmentField.size(); l++) {

										if (lstSegmentField.get(l)
												.getStopsdetailsField() != null) {

											lstSD.addAll(lstSegmentField.get(l)
													.getStopsdetailsField());

										}

									}

									lst.addAll(lstSegmentField);

									for (int m = 0; m < lst.size(); m++) {

										listOfFlites.add(lst.get(m)
												.getAirlineField());

									}
									

								}
								// One FlightInfo per solution, built from its summary, the merged
								// booking and pricing lists, and the segments left in lst.
								data = new FlightInfo();
								data.setPricingSummary(pricingSummary);
								data.setBookingInfo(lstBooking);
								data.setPricingInfo(lstPricing);
								data.setFlights(lst);			
								info.add(data);
								
							}
						}

						// Results replace the form in airReuseLayout under the keys "Data" and
						// "listNames"; the back-stack entry lets Back return to the form.
						Fragment newFragment = new OneWaySearchList();
						Bundle b = new Bundle();
						b.putSerializable("Data", (Serializable) info);
						b.putSerializable("listNames", listOfFlites);

						newFragment.setArguments(b);
						FragmentTransaction fragmentTransaction = ((android.support.v4.app.FragmentManager) searchData
								.get().getFragmentManager()).beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
						fragmentTransaction
								.addToBackStack(null);
						fragmentTransaction.replace(R.id.airReuseLayout,
								newFragment);
						fragmentTransaction.commit();
										
					}else{
						((TalletorActivity) searchData.get().getActivity()).enableSwipe();									
						Utils.ToastMessage(searchData.get().getActivity(), res.getMessage());
					}

				} catch (Exception e) {
					e.printStackTrace();
					OneWayFragment failed = searchData.get();
					if (failed != null && failed.getActivity() != null)
						Toast.makeText(failed.getActivity(), "Error", Toast.LENGTH_SHORT).show();
				}

				break;
			case 3:
				if (searchData.get() != null && searchData.get().getActivity() != null)
					Toast.makeText(searchData.get().getActivity(), "ERROR", Toast.LENGTH_SHORT)
							.show();
				break;
			default:
				break;
			}

		}
	}

}

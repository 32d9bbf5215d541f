/*
 * Collects a shipping address for a gift card or merchandise booking, sends it to a booking
 * service, and opens an order summary when the booking succeeds. onActivityCreated binds the form,
 * prefills it from stored preferences, and loads countries, states and cities from the local
 * database. The country, state and city popups store positions in the selectedCountry,
 * selectedState and selectedCity indices; -1 means nothing is chosen. Submit runs validateFields,
 * then builds a JSON body from those indices and posts it. The response goes to
 * saveMerchandiseHandler or saveHandler, chosen by the isMerchandise argument. Each handler either
 * replaces the reuse layout with CommonOrderSummary or finishes the activity.
 */
package com.norvaza.Gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.norvaza.HomeScreen;
import com.norvaza.Merchandise.MerchandiseReceipt;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.PaymentGateway.CommonOrderSummary;
import com.norvaza.PaymentGateway.OrderDetails;
import com.norvaza.PaymentGateway.PaymentGatewayBackPressed;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.DropdownWithPopUp;
import com.norvaza.Util.ObjectWithCode;
import com.norvaza.Util.Utils;
import com.norvaza.models.CityModel;
import com.norvaza.models.CountryModel;
import com.norvaza.models.StateModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftShippingFragment extends Fragment {

	/**
	 * These widgets are bound in onActivityCreated, not onCreateView, so they stay null until
	 * then; populateCityView and validateFields must not run earlier.
	 */
	Dropdown state;
	Dropdown city;
	EditText address;
	EditText name;
	EditText firstname;
	EditText pincode;
	EditText email;
	EditText mobile;
	Button submit;

	// Shows the receipt screen once the checkout response succeeds
	public Handler checkoutHandler = new Handler() {
		int memberId;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what 1 signals a failed request. msg.what 2 carries the response body as a
			// string under the "text" key.
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), R.string.error_text,
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				try {
					JSONObject response = new JSONObject(msg.getData()
							.getString("text"));
					int success = response.getInt("Succeeded");
					// On success, only the first element of Data.Receipt is kept in receipt and
					// handed to MerchandiseReceipt. The transaction is not added to the back
					// stack, so Back does not return to this form.
					if (success == 1) {
						JSONObject giftReceipts = response.getJSONObject("Data")
								.getJSONArray("Receipt").getJSONObject(0);
						receipt = giftReceipts.toString();
						Bundle bundle = new Bundle();
						bundle.putString("Receipt", receipt);
						Fragment fragment = new MerchandiseReceipt();
						fragment.setArguments(bundle);
						FragmentTransaction fragmentTransaction = getFragmentManager()
								.beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
								R.anim.push_left_out);
						fragmentTransaction.replace(
								R.id.merchandiseReuseLayout, fragment);
						fragmentTransaction.commit();
					} else {
						String message = response.getString("Message");
						Toast.makeText(GiftShippingFragment.this.getActivity(), message,
								Toast.LENGTH_LONG).show();
						// A reported failure shows the server's message and then ends the whole
						// host activity, not just this fragment.
						getActivity().finish();
					}
				} catch (Exception e) {
					Toast.makeText(GiftShippingFragment.this.getActivity(), R.string.error_text,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	Dropdown country;
	/**
	 * These lists are positional: the selected* indices below point into them, so replacing a list
	 * without resetting its index can make that index point at a different entry.
	 */
	private List<StateModel> statesList;
	private List<CityModel> citiesList;
	private List<CountryModel> countriesList;
	ArrayAdapter<StateModel> stateAdapter;
	ArrayAdapter<CityModel> cityAdapter;
	ArrayAdapter<CountryModel> countryAdapter;
	private DropdownWithPopUp dropGender;
	TalletorActivity activity;
	ActionBarFlows actionBar;
	private ImageView back;
	private ImageView action_bar_sbi;
	ListPopupWindow statePop;
	ListPopupWindow cityPop;
	ListPopupWindow countryPop;
	String amount;
	String points;
	String receipt;
	/**
	 * -1 means no selection, and validateFields rejects a submit while a state or city index is
	 * -1. selectedCountry is forced to 0 further down, so a country always counts as chosen once
	 * setup finishes.
	 */
	int selectedCountry = -1;
	int selectedCity = -1;
	int selectedState = -1;
	/**
	 * These start from stored preferences and are overwritten from the selected list entries when
	 * the form is submitted.
	 */
	String stateName = "";
	String cityName = "";
	String stateId = "";
	String cityId = "";
	/**
	 * Picks both the endpoint and the handler the submit button uses.
	 */
	boolean isMerchandise = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passes false so the fragment manager, not the inflater, attaches the view to the
		// container.
		View rootView = inflater.inflate(R.layout.gift_card_shipping_details,
				container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TalletorActivity) getActivity()).disableSwipe();
		 
		activity = (TalletorActivity) getActivity();
		activity.hideCart();
		// The fragment must be created with arguments. "points" is read only when "amount" is
		// present, so the two are expected to be supplied together.
		Bundle b = getArguments();

		if (b.containsKey("amount")) {
			amount = b.getString("amount");
			points = b.getString("points");
		}
		if (b.containsKey("isMerchandise")) {
			isMerchandise = b.getBoolean("isMerchandise");
		}
		// The action bar lives in the activity layout, so it is looked up through getActivity()
		// rather than getView().
		actionBar = (ActionBarFlows) getActivity().findViewById(
				R.id.actionbarflows);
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


		action_bar_sbi = (ImageView) actionBar
				.findViewById(R.id.action_bar_sbi);
		// The home icon starts HomeScreen with NEW_TASK | CLEAR_TASK, which discards the current
		// task's activity stack.
		action_bar_sbi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Intent myIntent = new Intent(GiftShippingFragment.this.getActivity(),
							HomeScreen.class);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					GiftShippingFragment.this.getActivity().startActivity(myIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});




		// The prefix defaults to "Mr." and is replaced only when a non-empty "Prefix" is stored.
		dropGender = (DropdownWithPopUp) getView().findViewById(
				R.id.pas_dropdown_gender);
		dropGender.setText("Mr.");

		firstname = (EditText) getView().findViewById(
				R.id.gift_ship_first_name);
		name = (EditText) getView().findViewById(R.id.gift_ship_name);

		if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString("Prefix"))) {
			dropGender
			.setText(activity.norvaZaPrefs.getString("Prefix"));
		}

		if (!TextUtils.isEmpty(activity.norvaZaPrefs
				.getDecryptedString(""))) {
			firstname.setText(activity.norvaZaPrefs
					.getDecryptedString(""));
		}
		if (!TextUtils.isEmpty(activity.norvaZaPrefs
				.getDecryptedString(""))) {
			name.setText(activity.norvaZaPrefs.getDecryptedString(""));
		}

		// The two stored lines are joined with one space when either is non-empty. For example,
		// "12 Main St" and an empty second line give "12 Main St " with a trailing space.
		String addressText = "";
		if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString("address1")) 
				|| !TextUtils.isEmpty(activity.norvaZaPrefs.getString("address2"))) {
			addressText = activity.norvaZaPrefs.getString("address1") + " "+activity.norvaZaPrefs.getString("address2");
		}

		address = (EditText) getView().findViewById(R.id.gift_ship_address);
		if (!TextUtils.isEmpty(addressText))
			address.setText(addressText);

		// While a finger is down on the address field, the parent is told not to intercept
		// touches, so the multi-line field can scroll inside its container. The ACTION_UP case
		// hands control back. Returning false lets the EditText still process the event as usual.
		address.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View V, MotionEvent event) {
				// Tell the parent view we want this event
				if (V.getId() == R.id.gift_ship_address) {
					V.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						V.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}

				}
				return false;

			}
		});

		country = (Dropdown) getView().findViewById(
				R.id.gift_ship_country);
		state = (Dropdown) getView().findViewById(
				R.id.gift_ship_state);
		pincode = (EditText) getView()
				.findViewById(R.id.gift_ship_pincode);
		// The pin code is filled unconditionally, unlike the name and address fields, which are
		// filled only when the stored value is non-empty.
		pincode.setText(activity.norvaZaPrefs.getString("PinCode"));
		mobile = (EditText) getView().findViewById(R.id.gift_ship_mobile);
		mobile.setText(activity.norvaZaPrefs
				.getDecryptedString(""));
		email = (EditText) getView().findViewById(R.id.gift_ship_email);
		email.setText(activity.norvaZaPrefs
				.getDecryptedString(""));
		city = (Dropdown) getView().findViewById(
				R.id.gift_ship_city);

		// countriesList is null on the first pass. It is already set when this fragment instance
		// is reused, for example when its view is recreated from the back stack. The else branch
		// then restores the field texts from the saved indices instead of reloading.
		if (countriesList == null) {
			country.setHint("Country*");
			state.setHint("State*");
			city.setHint("City*");
			countriesList = activity.getDatabaseHelper().getCountriesList();

			statesList = activity.getDatabaseHelper().getStatesList();
			Log.e("KK", "states " + statesList.size());

		} else {
			country.setText(countriesList.get(selectedCountry).getName());

			try {
				if(selectedState != -1){
					state.setText(statesList.get(selectedState).getName());
				}else{
					state.setHint("State*");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			if(citiesList != null){
				// populateCityView clears the city text, so the restored city name is set only
				// after it runs.
				populateCityView();
				if(selectedCity !=-1){
					city.setText(citiesList.get(selectedCity).getName());
				}else{
					city.setHint("City*");
				}
			}else{
				city.setHint("City*");
			}

		}
		// A stored state overrides the earlier state text. The stored id is matched by scanning
		// every state, and the last match wins. For example, a stateId of "7" with state ids [3,
		// 7, 9] gives selectedState 1. The stored id must be numeric text because Integer.parseInt
		// is applied to it.
		if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString("stateName"))) {
			stateId = activity.norvaZaPrefs.getString("stateId");
			stateName = activity.norvaZaPrefs.getString("stateName");
			state.setText(stateName);
			// The states list is reloaded here, before stateAdapter is built, so the adapter wraps
			// this list.
			statesList = activity.getDatabaseHelper().getStatesList();
			Log.e("KK", "states " + statesList.size());

			for (int i = 0; i < statesList.size() ; i++) {
				int idToFind = TextUtils.isEmpty(stateId) ? -1 : Integer.parseInt(stateId);
				if (idToFind == statesList.get(i).getId()) {
					selectedState = i;
				}
			}


			if(citiesList != null){
				citiesList.clear();
			}
			// Cities are loaded only when the stored state id matched an entry, because
			// getCityListLocal indexes statesList with selectedState.
			if(selectedState > -1){
				getCityListLocal();
			}

		}

		// A stored city is matched by id against the freshly loaded cities. Its name is shown even
		// when nothing matches. In that case selectedCity keeps its earlier value, and
		// validateFields rejects the form with "Please select city" if that value is -1.
		if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString("cityName"))) {

			if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString("cityId"))
					&& activity.norvaZaPrefs.getString("cityId") != null) {
				cityId = activity.norvaZaPrefs.getString("cityId");
			}

			for (int j = 0; citiesList != null && j < citiesList.size(); j++) {
				int idToFind = TextUtils.isEmpty(cityId) ? -1 : Integer.parseInt(cityId);
				if (idToFind == citiesList.get(j).getId()) {
					selectedCity = j;
				}
			}

			cityName = activity.norvaZaPrefs.getString("cityName");
			city.setText(cityName);

		}

		// Each ArrayAdapter keeps a reference to the list it is given, so these adapters show the
		// lists as they are at this point.
		countryAdapter = new ArrayAdapter<CountryModel>(getActivity(),
				R.layout.gift_card_custom_row, countriesList);
		stateAdapter = new ArrayAdapter<StateModel>(getActivity(),
				R.layout.gift_card_custom_row, statesList);
		// The popup opens under the state field and is modal, so a tap outside it dismisses it
		// instead of reaching the form.
		statePop = new ListPopupWindow(getActivity());
		statePop.setAdapter(stateAdapter);
		statePop.setAnchorView(state);
		statePop.setModal(true);
		statePop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.textbox_bg));
		// Choosing a state stores its position and reloads cities for it. getCityListLocal then
		// clears the city text and builds a new city popup.
		statePop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedState = position;
				state.setText(statesList.get(selectedState).getName());

				getCityListLocal();
				try {
					statePop.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The soft keyboard is hidden first so it does not cover the popup. Any failure to hide it
		// is ignored, and the popup is still shown.
		state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(state.getWindowToken(), 0);
				} catch (Exception e) {
				}
				statePop.show();
			}
		});

		countryPop = new ListPopupWindow(getActivity());
		countryPop.setAdapter(countryAdapter);
		countryPop.setAnchorView(country);
		countryPop.setModal(true);
		countryPop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.textbox_bg));
		// Choosing a country only records the position and name. It does not reload the state
		// list.
		countryPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedCountry = position;
				country.setText(countriesList.get(selectedCountry).getName());

				try {
					countryPop.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The first country is selected each time this runs, which also replaces any country
		// restored in the else branch above. countriesList must therefore be non-empty.
		selectedCountry = 0;
		country.setText(countriesList.get(selectedCountry).getName());

		country.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(country.getWindowToken(), 0);
				} catch (Exception e) {
				}
				countryPop.show();
			}
		});

		submit = (Button) getView().findViewById(R.id.gift_shipping_button);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.hideKeyboard(getActivity());
				if (isMerchandise) {
					if (validateFields()) {
						// The name-value list is empty; the booking data travels as the JSON
						// object.
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(
								0);
						try {
							JSONObject obj = new JSONObject();
							obj.put("AddressLine1", address.getText()
									.toString());
							obj.put("AddressLine2", "");
							// The city and state names and ids are taken from the selected list
							// entries, replacing any prefilled values. validateFields has already
							// ensured that neither index is -1.
							cityName = citiesList.get(selectedCity).getName();
							obj.put("City", cityName);
							cityId = String.valueOf(citiesList.get(selectedCity).getId());
							obj.put("CityID", cityId);
							obj.put("Country", countriesList.get(
									selectedCountry).getName());
							obj.put("CountryID", countriesList.get(
									selectedCountry).getId());
							obj.put("Email", email.getText().toString());
							obj.put("FirstName", firstname.getText().toString());
							obj.put("IsCombo", "");
							obj.put("ItemCode", "");
							obj.put("LastName", name.getText().toString());

							// MemberID must parse as an int. Any exception while building the body
							// is caught below, and then no request is sent and no message is
							// shown.
							obj.put("MemberID", Integer.parseInt(activity.norvaZaPrefs
									.getDecryptedString("")));
							obj.put("Mobile", mobile.getText().toString());
							obj.put("Msrp", "");
							obj.put("Phone", "");
							obj.put("Pincode", pincode.getText().toString());
							obj.put("points", points);
							obj.put("PointsInAccount", "");
							obj.put("PointsUsed", "");
							obj.put("ProductID",activity.norvaZaPrefs
									.getString("productId"));
							obj.put("ProductName",activity.norvaZaPrefs
									.getString("productName").replaceAll("[^\\p{ASCII}]", ""));
							obj.put("SelectedValue", "" + amount);
							obj.put("ShipToName", dropGender.getText()
									.toString()
									+ " "
									+ firstname.getText().toString() + " "
									+ name.getText().toString());
							obj.put("ShortDesc", "");
							stateName = statesList.get(selectedState).getName();
							obj.put("State", stateName);
							stateId = String.valueOf(statesList.get(selectedState).getId());
							obj.put("StateID", stateId);
							obj.put("SupplierID", "");
							obj.put("ThumbImage", "");
							obj.put("Title", dropGender.getText().toString());
							obj.put("TotalPoints", "");
							obj.put("UserID", "-1");
							// IsGuestLogin is the inverse of the stored IsLogin flag.
							obj.put("IsGuestLogin", activity.norvaZaPrefs
									.getBoolean("IsLogin") == true ? false
											: true);

							// The server's reply is delivered to saveMerchandiseHandler on the UI
							// thread.
							PostToUrl.postWithObject(
									"https://api.shop.example/v9/Merchandise/SaveMerchandiseBookingDetails",
									nameValuePair, obj, saveMerchandiseHandler,
									getActivity());

						} catch (Exception e) {
						}
					}
				} else {

					// The gift-card body carries the same address fields as the merchandise one,
					// but leaves ProductID and ProductName blank and has no IsGuestLogin. Only
					// JSONException is caught while building it.
					if (validateFields()) {
						JSONObject params = new JSONObject();
						try {
							params.put("MemberID", Integer.parseInt(activity.norvaZaPrefs
									.getDecryptedString("")));
							params.put("UserID", "-1");
							params.put("points", points);
							params.put("ItemCode", "");
							params.put("PointsUsed", "");
							params.put("ProductID", "");
							params.put("ProductName", "");
							params.put("ShortDesc", "");
							params.put("SupplierID", "");
							params.put("Msrp", "");
							params.put("AddressLine1", address.getText()
									.toString());
							params.put("AddressLine2", "");
							params.put("Email", email.getText().toString());
							params.put("Mobile", mobile.getText().toString());
							params.put("ShipToName", dropGender.getText()
									.toString()
									+ " "
									+ firstname.getText().toString()
									+ " "
									+ name.getText().toString());
							params.put("SelectedValue", amount);
							cityName = citiesList.get(selectedCity).getName();
							params.put("City", cityName);
							params.put("FirstName", firstname.getText()
									.toString());
							params.put("LastName", name.getText().toString());
							cityId = String.valueOf(citiesList.get(selectedCity).getId());
							params.put("CityID", cityId);
							stateName = statesList.get(selectedState).getName();
							params.put("State", stateName);
							stateId = String.valueOf(statesList.get(selectedState).getId());
							params.put("StateID", stateId);
							params.put("Country", countriesList.get(
									selectedCountry).getName());
							params.put("CountryID", countriesList.get(
									selectedCountry).getId());
							params.put("Pincode", pincode.getText().toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// The reply goes to saveHandler; an IOException is only logged, and the
						// form stays open.
						try {
							PostToUrl
							.normalPost(
									"https://api.shop.example/v9/GiftCard/SaveGiftCardBookingDetails",
									params, saveHandler, getActivity());
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}

			}

		});

	}

	@Override
	public void onResume() {
		 super.onResume();
		 // Reports an app activation to the analytics event logger each time the fragment resumes.
		 AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure, showing one alert for it.
	 * Returns true only when every check passes. The city is checked twice: first for non-blank
	 * text, then for a selected index. A prefilled city name with no matching id therefore still
	 * fails the second check.
	 */
	private boolean validateFields() {


		boolean isvalid = false;

		// This local variable shadows the activity field and is used only for the alerts.
		TalletorActivity activity = (TalletorActivity) getActivity();
		if (!Utils.validateNotBlank(firstname.getText().toString(), activity)) {

			Utils.showErrorAlert("Please enter first name", activity, "Error");
		} else if (!Utils.validateIsNAME(firstname.getText()
				.toString())) {
			Utils.showErrorAlert(
					"Special Characters not allowed in first name field",
					activity, "Error");

		} else if (!Utils.validateNotBlank(name.getText().toString(),
				activity)) {

			Utils.showErrorAlert("Please enter last name", activity, "Error");
		} else if (!Utils.validateIsNAME(name.getText().toString())) {

			Utils.showErrorAlert(
					"Special Characters not allowed in last name field",
					activity, "Error");

		} else if (TextUtils.isEmpty(address.getText().toString())) {

			Utils.showErrorAlert("Please enter address", activity, "Error");

		} else if (selectedCountry == -1) {

			Utils.showErrorAlert("Please select country", activity, "Error");

		} else if (selectedState == -1) {

			Utils.showErrorAlert("Please select state", activity, "Error");
		}else if (!Utils.validateNotBlank(city.getText().toString(),
				activity)) {

			Utils.showErrorAlert("Please select city", activity, "Error");
		}else if (selectedCity == -1) {

			Utils.showErrorAlert("Please select city", activity, "Error");
		}  else if (!Utils.validateNotBlank(pincode.getText().toString(),
				activity)) {

			Utils.showErrorAlert("Please enter pin code", activity, "Error");
		} else if (!Utils.validateIsPincode(pincode.getText().toString(),
				activity)) {

			Utils.showErrorAlert("Please enter a valid pin code", activity,
					"Error");

		} else if (!Utils.validateNotBlank(mobile.getText().toString(),
				activity)) {

			Utils.showErrorAlert("Please enter mobile number", activity, "Error");

		} else if (!Utils.validateIsMobile(mobile.getText().toString(),
				activity)) {

			Utils.showErrorAlert("Please enter a valid phone number", activity,
					"Error");
		} else if (!Utils.validateNotBlank(email.getText().toString(),
				activity)) {

			Utils.showErrorAlert("Please enter email id", activity, "Error");
		} else if (!Utils.validateIsEmail(email.getText().toString(), activity)) {

			Utils.showErrorAlert("Please enter a valid email id", activity,
					"Error");
		} else {
			isvalid = true;
		}

		return isvalid;
	}

	/**
	 * Handles the gift-card booking reply. On success, the booking id string is parsed to a long
	 * and wrapped as {"BookingId": id}. The order lines Product, Amount and Points are passed to
	 * CommonOrderSummary with position 0. points must be numeric, because Float.parseFloat is
	 * applied to it; otherwise the catch shows the generic error.
	 */
	public Handler saveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), R.string.error_text,
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				try {
					JSONObject response = new JSONObject(msg.getData()
							.getString("text"));
					int success = response.getInt("Succeeded");
					if (success == 1) {
						JSONObject data = response.getJSONObject("Data");
						String bookingId = data.getString("BookingId");
						long temp = Long.parseLong(bookingId);

						JSONObject object = new JSONObject();

						object.put("BookingId", temp);

						Vector<OrderDetails> vector = new Vector<OrderDetails>();
						OrderDetails orderDetails = new OrderDetails(
								"Product", "Gift Card");
						vector.add(orderDetails);
						OrderDetails orderDetails1 = new OrderDetails(
								"Amount", amount);
						vector.add(orderDetails1);
						OrderDetails orderDetails2 = new OrderDetails(
								"Points", points);
						vector.add(orderDetails2);

						Bundle bundle = new Bundle();
						bundle.putString("json", object.toString());
						bundle.putFloat("RequiredPoint",
								Float.parseFloat(points));
						bundle.putInt("position", 0);
						bundle.putSerializable("vector", vector);
						Fragment fragment = CommonOrderSummary.newInstance(
								getActivity(), null, R.id.giftReuseLayout);
						fragment.setArguments(bundle);
						FragmentTransaction fragmentTransaction = getFragmentManager()
								.beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
								R.anim.push_left_out);
						// Added to the back stack, so Back from the summary returns to this form.
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.replace(R.id.giftReuseLayout,
								fragment);
						fragmentTransaction.commit();

					} else {
						String message = response.getString("Message");
						// A blank server message falls back to the generic error text before the
						// activity is finished.
						if (Utils.validateNotBlank(message)) {
							Toast.makeText(GiftShippingFragment.this.getActivity(), message,
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(GiftShippingFragment.this.getActivity(), R.string.error_text,
									Toast.LENGTH_LONG).show();
						}
						getActivity().finish();
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), R.string.error_text,
							Toast.LENGTH_LONG).show();

				}
			}
		}
	};

	/**
	 * Handles the merchandise booking reply. Amount and points come from the server's TotalAmount
	 * and TotalPoints, not from the arguments, and the quantity comes from the stored cartCount.
	 * The summary is opened with position 3 and BookingType 4.
	 */
	public Handler saveMerchandiseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), R.string.error_text,
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				try {

					JSONObject response = new JSONObject(msg.getData()
							.getString("text"));
					int success = response.getInt("Succeeded");
					if (success == 1) {
						JSONObject data = response.getJSONObject("Data");
						String bookingId = data.getString("BookingId");
						double TotalAmount = data.getDouble("TotalAmount");
						double TotalPoints = data.getDouble("TotalPoints");
						long temp = Long.parseLong(bookingId);

						JSONObject object = new JSONObject();

						object.put("BookingId", temp);
						object.put("TotalAmount", TotalAmount);
						object.put("TotalPoints", TotalPoints);

						Vector<OrderDetails> vector = new Vector<OrderDetails>();
						OrderDetails orderDetails = new OrderDetails(
								"Product Name ", activity.norvaZaPrefs
								.getString("merchandise_productName"));
						vector.add(orderDetails);

						OrderDetails orderDetails1 = new OrderDetails(
								"Quantity ", ""
										+ activity.norvaZaPrefs
										.getInt("cartCount"
												));
						vector.add(orderDetails1);

						OrderDetails orderDetails2 = new OrderDetails("Amount",
								TotalAmount + "");
						vector.add(orderDetails2);

						OrderDetails orderDetails3 = new OrderDetails("Points",
								TotalPoints + "");
						vector.add(orderDetails3);

						Bundle bundle = new Bundle();
						bundle.putString("json", object.toString());
						bundle.putSerializable("vector", vector);
						// The double is turned into text and then into a float. For example,
						// 1500.0 becomes "1500.0" and then 1500.0f.
						bundle.putFloat("RequiredPoint", Float
								.parseFloat(TotalPoints + ""));
						bundle.putInt("position", 3);
						bundle.putInt("BookingType", 4);

						Fragment fragment = CommonOrderSummary.newInstance(GiftShippingFragment.this.getActivity(),
								null, R.id.merchandiseReuseLayout);
						// The summary fragment is registered as the activity's back-press
						// callback, so CommonOrderSummary must implement PaymentGatewayBackPressed
						// or this cast throws.
						activity.mCallbacks = (PaymentGatewayBackPressed) fragment;
						fragment.setArguments(bundle);
						FragmentTransaction fragmentTransaction = getFragmentManager()
								.beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
								R.anim.push_left_out);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.replace(
								R.id.merchandiseReuseLayout, fragment);
						fragmentTransaction.commit();

					} else {
						String message = response.getString("Message");

						Toast.makeText(GiftShippingFragment.this.getActivity(), message,
								Toast.LENGTH_LONG).show();
						getActivity().finish();
					}
				}catch(Exception e){
					Toast.makeText(GiftShippingFragment.this.getActivity(), R.string.error_text,
									Toast.LENGTH_LONG)
							.show();
				}
			}
		}
	};

	public void getCityList() {
	}

	// Loads the cities of the selected state from the local database
	private void getCityListLocal() {
		// selectedState must be a valid position in statesList. The old city list is cleared, then
		// replaced by the database result for that state's id.
		if (citiesList != null) {
			citiesList.clear();
		}
		Log.e("KK", "select " + selectedState + " " +statesList.get(
				selectedState).getId());
		citiesList = activity.getDatabaseHelper().getCityList(statesList.get(
				selectedState).getId());

		Log.e("KK", "states " + citiesList.size());

		// Rebuilding the view makes the city popup use the newly loaded list.
		populateCityView();

	}

	/**
	 * Reads each entry of Data.Cities by its nameField and idField, then rebuilds the city popup
	 * over citiesList. A failed reply shows the server message, and the form stays open.
	 */
	@SuppressWarnings("unchecked")
	public Handler cityListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), R.string.error_text,
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				try {

					JSONObject response = new JSONObject(msg.getData()
							.getString("text"));
					int success = response.getInt("Succeeded");
					if (success == 1) {
						JSONObject data = response.getJSONObject("Data");
						JSONArray cities = data.getJSONArray("Cities");
						for (int i = 0; i < cities.length(); i++) {
							JSONObject detail = cities.getJSONObject(i);
							ObjectWithCode objectWithCode = new ObjectWithCode(
									detail.getString("nameField"),
									detail.getInt("idField"));

						}
						populateCityView();

					} else {
						String message = response.getString("Message");
						Toast.makeText(GiftShippingFragment.this.getActivity(), message,
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(GiftShippingFragment.this.getActivity(), R.string.error_text,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/**
	 * Each call clears the city text, builds a fresh adapter and popup over the current
	 * citiesList, and replaces the city field's click listener, so the newest popup is the one
	 * that opens. Callers that want a city name shown must set it after this call.
	 */
	public void populateCityView() {
		city.setText("");
		cityAdapter = new ArrayAdapter<CityModel>(getActivity(),
				R.layout.gift_card_custom_row, citiesList);
		cityPop = new ListPopupWindow(getActivity());
		cityPop.setAdapter(cityAdapter);
		cityPop.setAnchorView(city);
		cityPop.setModal(true);
		cityPop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.textbox_bg));
		cityPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is an index into citiesList as it was when this popup was built, and it
				// becomes selectedCity.
				city.setText(citiesList.get(position).getName());
				selectedCity = position;

				try {
					cityPop.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(city.getWindowToken(), 0);
				} catch (Exception e) {
				}
				cityPop.show();
			}
		});
	}
}

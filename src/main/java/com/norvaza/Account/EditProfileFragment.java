/*
 * Lets the member edit contact details and a home address: the form is prefilled from a profile
 * JSON cached in preferences, and the changes are posted as JSON. State and city are picked from
 * popups. Their lists are read through the host HomeScreen's database helper. The positions in
 * selectedState and selectedCity index into statesList and citiesList, and submit sends the ids
 * found at those positions. Picking a state reloads citiesList and rebuilds the city popup, so the
 * city choice is reset each time. The server reply comes back through handler, which caches the
 * returned fields in preferences and leaves the screen on success.
 */
package com.norvaza.Account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.norvaza.Gift.Dropdown;
import com.norvaza.Gift.ListPopupWindow;
import com.norvaza.HomeScreen;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.norvaza.models.CityModel;
import com.norvaza.models.CountryModel;
import com.norvaza.models.StateModel;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditProfileFragment extends Fragment {
	/**
	 * Set by newInstance as statics, so every instance sees the values of the latest call.
	 */
	static int _reuseLayoutId;
	static Fragment _fragment;
	EditText email, mobile, phone, address1, address2, pin, company;
	StringBuilder birthdate;
	DatePicker dpResult;
	NorvaZaPrefs prefs;
	Dropdown country, state,city;
	Button submit,cancel;
	Activity acivity;
	ArrayAdapter<CountryModel> countryAdapter;
	ArrayAdapter<StateModel> stateAdapter;
	ArrayAdapter<CityModel> cityAdapter;
	private List<StateModel> statesList;
	private List<CityModel> citiesList;
	ListPopupWindow countryPop,statePop,cityPop;
	/**
	 * Positions into statesList and citiesList, with -1 meaning nothing chosen; validateData
	 * refuses to submit while either is -1.
	 */
	int selectedCountry = -1;
	int selectedCity = -1;
	int selectedState = -1;
	/**
	 * Names of the last state and city picked in the popups; when non-empty they take the place of
	 * the names from the cached profile when the view is rebuilt.
	 */
	String selState="", selCity="";
	View rootView;

	/**
	 * Returns a bare new fragment and keeps fragment and reuseLayoutId in the static fields rather
	 * than in arguments; context is not used.
	 */
	public static Fragment newInstance(Context context, Fragment fragment,
			int reuseLayoutId) {
		EditProfileFragment frgmt = new EditProfileFragment();
		_fragment = fragment;
		_reuseLayoutId = reuseLayoutId;
		return frgmt;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.edit_profile, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		HomeScreen.profileCount = 3;

		dpResult = new DatePicker(getActivity());

		// Resizing the window for the keyboard keeps the lower fields and the buttons reachable
		// while typing.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		email = (EditText) getView().findViewById(R.id.epEmail);
		mobile = (EditText) getView().findViewById(R.id.epMobile);
		phone = (EditText) getView().findViewById(R.id.epPhone);
		company = (EditText) getView().findViewById(R.id.epCompany);
		address1 = (EditText) getView().findViewById(R.id.addressline1);
		address2 = (EditText) getView().findViewById(R.id.addressline2);
		pin = (EditText) getView().findViewById(R.id.pin);
		state = (Dropdown) getView().findViewById(R.id.profile_ship_state);
		acivity = (HomeScreen) getActivity();
		city = (Dropdown) getView().findViewById(R.id.profile_ship_city);
		
		
		// load the states on first creation, otherwise restore the previous selection
		if (statesList == null) {

			state.setHint("State");
			city.setHint("City");
			// Fields live as long as the fragment object, so when the view is recreated from the
			// back stack statesList is already set and the else branch restores the picks.
			statesList = ((HomeScreen) getActivity()).getDatabaseHelper().getStatesList();
		 }
		else
		{
	
			// If the stored index does not fit the list, the exception is only printed and the
			// state field keeps whatever text it had.
			try{
				
				if (selectedState != -1) {
					state.setText(statesList.get(selectedState).getName());
				} else
					state.setHint("State");}
			catch(Exception ex)
			{ex.printStackTrace();
				
			}
			// populateCityView clears the city text, so the saved city name has to be set after
			// it.
			if(citiesList != null){
				populateCityView();
				if (selectedCity != -1) 
					city.setText(citiesList.get(selectedCity).getName());
				else
					city.setHint("City");
			
						}
			else
				city.setHint("City*");
		}

		// ArrayAdapter fills each popup row with the toString of a StateModel.
		stateAdapter = new ArrayAdapter<StateModel>(getActivity(),
				R.layout.gift_card_custom_row, statesList);
		statePop = new ListPopupWindow(getActivity());
		statePop.setAdapter(stateAdapter);
		statePop.setAnchorView(state);
		statePop.setModal(true);
		// Choosing a state forgets the previous city and loads the cities of the new state, so a
		// city must be picked again.
		statePop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				selectedState = position;
				state.setText(statesList.get(selectedState).getName());
				selState = statesList.get(selectedState).getName();
				selectedCity = -1;
				selCity="";
				if (selectedState > -1)
					getCityListLocal();
				try {

					statePop.dismiss();

				} catch (Exception exception) {
					exception.printStackTrace();
				}


			}

		});

		// The keyboard is hidden before the popup opens so it does not cover the list; a failure
		// to hide it is ignored.
		state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(state.getWindowToken(), 0);
					} catch (Exception e) {
					}
				statePop.show();

			}

		});

		selectedCountry = 0;
		prefs = new NorvaZaPrefs(getActivity());
		// The cached value is a profile reply with a success flag and a data object; an empty
		// string means nothing is cached and the form stays as it is.
		String data = prefs.getString("Profile");
		if (data.length() != 0) {
			Gson gson = new Gson();
			ProfileModel profile = gson.fromJson(data, ProfileModel.class);
			// Only a succeeded value of 1 fills the form; any other value shows the server message
			// instead.
			if(profile.getSucceeded() ==1 ){	
				Profile info = profile.getData();
				
				try{
				
				// Each field falls back to an empty string when the profile lacks a value.
				email.setText(info.getEmail() != null ? info.getEmail() : "");
				mobile.setText(info.getMobile() != null ? info.getMobile() : "");
				phone.setText(info.getPhoneNo() != null ? info.getPhoneNo() : "");
				
				
				company.setText(info.getCompany() != null ? info.getCompany() : "");
				address1.setText(info.getAddress1() != null ? info.getAddress1() : "");
				
				address2.setText(info.getAddress2() != null ? info.getAddress2() : "");
				
				pin.setText(info.getPin() != null ? info.getPin() : "");
				
				// A state picked earlier in this instance wins over the cached one. Otherwise the
				// cached state id is matched against the list: a state id of "12" sets
				// selectedState to the position whose getId() is 12, and no match leaves it at -1.
				// A non-numeric id throws, and the catch below skips the rest of the prefill.
				if(TextUtils.isEmpty(selState)){
					state.setText(info.getStateName() != null ? info.getStateName() : "");
					// The loop does not stop at a match, so if several entries share the id the
					// last one wins.
					for (int i = 0; i < statesList.size(); i++) {
						int stateId = TextUtils.isEmpty(info.getState()) ? -1 : Integer
								.parseInt(info.getState());
						if (stateId == statesList.get(i).getId()) {
							selectedState = i;
						}
					}
				}
				else{
					state.setText(selState);
				}

				// getCityListLocal must run first, because it replaces citiesList with the chosen
				// state's cities before the cached city id is matched against them, in the same
				// way as the state.
				if(selectedState > -1){
					getCityListLocal();
				for (int i = 0; i < citiesList.size(); i++) {
					int cityId = TextUtils.isEmpty(info.getCity()) ? -1 : Integer
							.parseInt(info.getCity());
					if (cityId == citiesList.get(i).getId()) {
						selectedCity = i;
					}
				}
			
				// The cached city name is kept only if its id was found; otherwise the field is
				// cleared. A city picked earlier in this instance then replaces it.
				city.setText(info.getCityName() != null ? info.getCityName() : "");
				
				
				if (selectedCity == -1){
					city.setText("");
				}
				else{
					if(!TextUtils.isEmpty(selCity))
						city.setText(selCity);
				}
			}
				}
				
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			
			else{
				Utils.showToast(profile.getMessage(), getActivity());
			}
			
		}
		
		

		submit = (Button) getView().findViewById(R.id.epSubmit);
		cancel = (Button) getView().findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Cancel leaves the screen without sending anything.
				getFragmentManager().popBackStack();
				
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {

					Utils.hideKeyboard(getActivity());
				
					if (validateData()) {
						// The body has the member fields at the top level and a one-element
						// Address array. validateData has already required a state and a city, so
						// stateField and cityField always carry the database ids of the picked
						// entries here.
						JSONObject person = new JSONObject();
						// The member id is read from preferences under an encoded key name.
						String MemberId = prefs
								.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA==");
						person.put("MemberId", MemberId);
						person.put("MobileNo", mobile.getText().toString());
						person.put("Email", email.getText().toString());
						person.put("PhoneNo", phone.getText().toString());
						person.put("Company", company.getText().toString());	
							
						JSONObject Address = new JSONObject();

						Address.put("addressLine1Field", address1.getText()
								.toString());
						Address.put("addressLine2Field", address2.getText()
								.toString());
						if (selectedState != -1) {
							Address.put("stateField",
									statesList.get(selectedState).getId());

						}
						if (selectedCity != -1) {
							Address.put("cityField",
									citiesList.get(selectedCity).getId());

						}
						Address.put("pinField", pin.getText().toString());
						Address.put("addressTypeField", "Home");
						
						JSONArray AddressArray = new JSONArray();
						AddressArray.put(Address);

						person.put("Address", AddressArray);
						// The reply is handled by handler below.
						PostToUrl.normalPost("https://api.loyalty.example/v9/member/UpdateMemberProfileDetails", person,
								handler, getActivity());

					} 
				} catch (Exception exception) {
				}
			}
		});

	}

	/**
	 * Checks run in order and stop at the first failure, which shows a single alert: mobile, then
	 * phone under the same mobile rule, then email format and domain, then the state and city
	 * picks. The first three branches reach the final return false.
	 */
	public boolean validateData() {

		if (!Utils.validateIsMobile(mobile.getText().toString(), getActivity())) {

			Utils.showErrorAlert("Please enter valid mobile number",
					getActivity(), "Error");
		} else if (!Utils.validateIsMobile(phone.getText().toString(),
				getActivity())) {

			Utils.showErrorAlert("Please enter valid phone number",
					getActivity(), "Error");
		} else if (!Utils.validateIsEmail(email.getText().toString())
				|| !Utils.isEmailDomainValid(email.getText().toString())) {

			Utils.showErrorAlert("Please enter valid Email ID", getActivity(),
					"Error");
		}
		else if(selectedState == -1){
			Utils.showErrorAlert("Please Select State", getActivity(), "Error");
			return false;
		}
		else if(selectedCity == -1){
			Utils.showErrorAlert("Please Select City", getActivity(), "Error");
			return false;
		}
		else {

			return true;
		}
		return false;
	}

	

	// The callback received when the user "sets" the Date in the
	// DatePickerDialog
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			int year = selectedYear;
			int month = selectedMonth;
			int day = selectedDay;
			birthdate= new StringBuilder().append(year)
					.append("-").append(month + 1).append("-").append(day)
					.append(" ");

			Calendar calendarpicked = Calendar.getInstance();
			calendarpicked.set(Calendar.YEAR, year);
			calendarpicked.set(Calendar.MONTH, month);
			calendarpicked.set(Calendar.DAY_OF_MONTH, day);

			Date datepicked = new Date(calendarpicked.getTimeInMillis());
			Date curentDate = new Date();
			if (datepicked.after(curentDate)) {
				calendarpicked.setTime(curentDate);
				birthdate = new StringBuilder().append(calendarpicked.get(Calendar.YEAR))
						.append("-").append(calendarpicked.get(Calendar.MONTH) + 1).append("-")
						.append(calendarpicked.get(Calendar.DAY_OF_MONTH)).append(" ");
				dpResult.updateDate(calendarpicked.get(Calendar.YEAR),
						calendarpicked.get(Calendar.MONTH),
						calendarpicked.get(Calendar.DAY_OF_MONTH));
				Toast.makeText(getActivity(), "No future date",
						Toast.LENGTH_LONG).show();

			} else {dpResult.init(selectedYear, selectedMonth, selectedDay, null);
			}
		}
	};

	public void chooseDate() {
		// display the dialog

		DatePickerDialog dia = new DatePickerDialog(getActivity(),
				dateSetListener, dateAndTime.get(Calendar.YEAR),
				dateAndTime.get(Calendar.MONTH),
				dateAndTime.get(Calendar.DAY_OF_MONTH));
		dia.show();
	}

	

	// capturing current date
	Calendar dateAndTime = Calendar.getInstance();
	// formatter
	java.text.DateFormat fmtDateAndTime = java.text.DateFormat
			.getDateInstance();
	
	/**
	 * Requires selectedState to be a valid index into statesList; the list from the database
	 * helper replaces citiesList, and the city popup is rebuilt around it.
	 */
	private void getCityListLocal() {

		if (citiesList != null)
			citiesList.clear();

		citiesList = ((HomeScreen) getActivity()).getDatabaseHelper()
				.getCityList(statesList.get(selectedState).getId());
		populateCityView();

	}
	
	/**
	 * Each call builds a fresh adapter and popup, replaces the city click listener and clears the
	 * city text, so callers set any city name afterwards; citiesList must already be loaded.
	 */
	public void populateCityView() {
		
		city.setText("");
		cityAdapter = new ArrayAdapter<CityModel>(getActivity(),
				R.layout.gift_card_custom_row, citiesList);
		cityPop = new ListPopupWindow(getActivity());
		cityPop.setAdapter(cityAdapter);
		cityPop.setAnchorView(city);
		cityPop.setModal(true);
		cityPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {


				city.setText(citiesList.get(position).getName());
				// selCity keeps the name so it can be put back over the cached profile's city when
				// the view is rebuilt.
				selCity = citiesList
						.get(position).getName();
				selectedCity = position;
				
				try {

					cityPop.dismiss();

				} catch (Exception exception) {
					exception.printStackTrace();
				}

			}

		});

		city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(city.getWindowToken(), 0);
					} catch (Exception e) {
					}
				cityPop.show();

			}

		});
	}

	/**
	 * Receives the update reply: what 1 and 3 show the generic error, and what 2 carries the reply
	 * body under the key "text".
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					Toast.makeText(getActivity(), R.string.error_text,	Toast.LENGTH_LONG).show();
					break;
				case 2:
					try {
							Gson gson = new Gson();
							ProfileModel profile = gson.fromJson(
									msg.getData().getString("text"),
									ProfileModel.class);
							// On success the returned values are cached in preferences, with email
							// and mobile stored encrypted under encoded key names, and then the
							// fragment is popped off the back stack.
							if (profile.getSucceeded() == 1) {
								Profile info = profile.getData();
								prefs.putEncryptedString("xr+1CtZ+23zntc2vfXLBkQ==", info.getEmail());
								prefs.putEncryptedString("MyXthZ0wwWoisZ56sWna8A==", info.getMobile());
								prefs.putString("PinCode", info.getPin());
								prefs.putString("address1", info.getAddress1());
								prefs.putString("address2", info.getAddress2());
								prefs.putString("stateName", info.getStateName());
								prefs.putString("cityName", info.getCityName());
								
								prefs.putString("stateId", info.getState());
								prefs.putString("cityId", info.getCity());
	
								
								Utils.ToastMessage(getActivity(),"Profile Updated Successfully");
								
									getFragmentManager().popBackStack();
	
								
							} else {
								Utils.showToast(profile.getMessage(), getActivity());
							}
					} catch (Throwable th) {
						Toast.makeText(getActivity(), R.string.error_text,	Toast.LENGTH_LONG).show();
					}

					break;

				case 3:
					Toast.makeText(getActivity(), R.string.error_text,	Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

}

/*
 * Collects a bus search (source city, destination city, seat type, passenger count and date) and
 * sends it to the SearchBus service. Source cities come from GetAllCity through loadData and
 * GetAllCityHandler. Picking a source stores its name and ID and requests GetToCity, whose handler
 * fills the destination list, so destinations can only be picked after a source. Pressing search
 * runs validate, writes the choices into norvaZaPrefs for BusListFragment's header and sends the
 * request, and searchHandler then opens BusListFragment with the response. Each network handler
 * treats message what 1 and 3 as errors and 2 as a JSON body stored under the "text" key.
 */
package com.norvaza.Bus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.norvaza.Gift.ListPopupWindow;
import com.norvaza.HomeScreen;
import com.norvaza.Networking.DataFromUrl;
import com.norvaza.Networking.GetCancelable;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.CustomCalendarFragment;
import com.norvaza.Util.Utils;
import com.norvaza.models.BusCityModel;
import com.norvaza.models.CommonBusModel;
import com.norvaza.models.CommonJsonArrayModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class BusMainFragment extends Fragment implements View.OnClickListener {

	private ImageView back, action_bar_sbi;
	/**
	 * Set to true only after GetAllCity returns succeeded == 1, so loadData stops asking once the
	 * source cities are loaded and tries again after a failure.
	 */
	boolean check=false;
	/**
	 * Null until their service calls succeed; validateTextMatch then returns false for any typed
	 * text, so validate rejects the city.
	 */
	private List<BusCityModel> lstFromCity, lstToCity;
	private ListPopupWindow drpDwnSeatType, drpDwnPaxLst;
	private ArrayAdapter<String> adapterSeatType, adapterPax;
	private Button btnSearchBus;
	public AutoCompleteTextView  txtFromCity, txtToCity;
	private TextView txtSeatType, txtDate, txtPaxCount;
	
	/**
	 * Selection state that outlives the view: the pickers and the city item listeners write it,
	 * validate compares against it, and initializeWithDefaultValue puts it back on the widgets.
	 * The city IDs start null, which validate ends up treating as ID 0.
	 */
	String strSeatTypeID = "0", strSeatType = "Seat", strDate = "",strFromCityID, strToCityID,strFromCity, strToCity,strPaxCount="1";

	private TalletorActivity activity;
	public CustomAutoCompleteAdapter custToCityAdapter, custAllCityAdapter;
	private ActionBarFlows actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.bus_main_fragment,
				container, false);
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports an app activation to the Facebook SDK each time this fragment resumes.
		AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		activity = (TalletorActivity) getActivity();
		// BusListFragment turns swipe off; this turns it back on while the search form is showing.
		activity.enableSwipe();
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
		action_bar_sbi = (ImageView) actionBar.findViewById(R.id.action_bar_sbi);
		action_bar_sbi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent myIntent = new Intent(getActivity(), HomeScreen.class);
					// NEW_TASK together with CLEAR_TASK starts HomeScreen as the root of a fresh
					// task, discarding every activity in the current one.
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					getActivity().startActivity(myIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		txtFromCity = (AutoCompleteTextView ) getView().findViewById(R.id.txtFromCity);
		txtToCity = (AutoCompleteTextView ) getView().findViewById(R.id.txtToCity);
		txtSeatType = (TextView) getView().findViewById(R.id.txtSeatType);
		txtPaxCount = (TextView) getView().findViewById(R.id.txtPaxCount);
		txtDate = (TextView) getView().findViewById(R.id.txtDate);
		txtDate.setHint("DD/MM/YYYY");
		btnSearchBus = (Button) getView().findViewById(R.id.btnSearchBus);

		txtDate.setOnClickListener(this);
		txtPaxCount.setOnClickListener(this);
		txtSeatType.setOnClickListener(this);
		btnSearchBus.setOnClickListener(this);
		txtFromCity.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void onTextChanged(CharSequence s,int start, int before, int count) {    
			}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		txtToCity.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void onTextChanged(CharSequence s,int start, int before, int count) {   
			}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		// Restores earlier choices onto the freshly inflated widgets. The fields keep their values
		// when this fragment's view is destroyed and rebuilt, for example after Back from the
		// results list.
		initializeWithDefaultValue();
		// The pager's first visible hint reaches BusFragment before this fragment is attached, so
		// the cities are asked for here as well (check keeps it to one successful call).
		loadData();
	}

	/**
	 * Exact, case-sensitive match of the typed text against each city name; a null list gives
	 * false, and "Pune" does not match "pune" or "Pune ".
	 */
	public boolean validateTextMatch(List<BusCityModel> listviewModel, String Text) {
		boolean response = false;
		if(listviewModel != null)
		{
			for (BusCityModel temp : listviewModel) {
				if (temp.getName().contentEquals(Text)) {
					response = true;
					break;
				}
			}
		}
		return response;
	}

	public void initializeWithDefaultValue() {
		txtSeatType.setText(strSeatType);
		txtPaxCount.setText(strPaxCount);
		// strDate stays empty until a search is sent, so the date hint shows until then.
		if (strDate.length() != 0) {
			txtDate.setText(strDate);
		}
		if(lstFromCity != null)
		updateFromCity(lstFromCity);
		if(lstToCity != null)
			updateToCity(lstToCity);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txtDate:
			// The calendar dialog is given txtDate itself; validate and the search read the date
			// back from that view's text, not from strDate.
			CustomCalendarFragment calFragment = new CustomCalendarFragment(txtDate);
			calFragment.show(getFragmentManager(), "");
			break;

		case R.id.txtSeatType:
			Utils.hideKeyboard(getActivity());
			adapterSeatType = new ArrayAdapter<String>(getActivity(),
					R.layout.gift_card_custom_row, getResources()
					.getStringArray(R.array.seat_type));

			drpDwnSeatType = new ListPopupWindow(getActivity());

			drpDwnSeatType.setModal(true);
			drpDwnSeatType.setVerticalOffset(5);

			drpDwnSeatType.setAdapter(adapterSeatType);
			drpDwnSeatType.setAnchorView(txtSeatType);
			drpDwnSeatType
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter,
						View view, int position, long id) {
					// The seat type ID sent to the server is the row position, so picking the
					// third row sends "2"; before any pick the defaults "0" and "Seat" are used.
					strSeatTypeID = String.valueOf(position);
					strSeatType = adapter.getItemAtPosition(position)
							.toString();
					txtSeatType
					.setText(adapter.getItemAtPosition(
							position).toString());

					try {
						drpDwnSeatType.dismiss();
						Utils.hideKeyboard(getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			drpDwnSeatType.show();

			break;

		case R.id.txtPaxCount:
			Utils.hideKeyboard(getActivity());
			adapterPax = new ArrayAdapter<String>(getActivity(),
					R.layout.gift_card_custom_row, getResources()
					.getStringArray(R.array.pax_count));

			drpDwnPaxLst = new ListPopupWindow(getActivity());

			drpDwnPaxLst.setModal(true);
			drpDwnPaxLst.setVerticalOffset(5);

			drpDwnPaxLst.setAdapter(adapterPax);
			drpDwnPaxLst.setAnchorView(txtPaxCount);
			drpDwnPaxLst
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter,
											View view, int position, long id) {
					// Only the label is kept. It is shown and later stored as BusPassenger, but it
					// is not part of the search request parameters.
					strPaxCount = adapter.getItemAtPosition(position)
							.toString();
					txtPaxCount
					.setText(adapter.getItemAtPosition(
							position).toString());

					try {
						drpDwnPaxLst.dismiss();
						Utils.hideKeyboard(getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			drpDwnPaxLst.show();

			break;

		case R.id.btnSearchBus:
			Utils.hideKeyboard(getActivity());
			// Nothing is stored or sent unless every check in validate passes; validate itself
			// shows the alert for the first check that fails.
			if(validate()==true){
			try{
				
				// BusListFragment reads these keys to fill its header. The city names come from
				// the last dropdown picks, which validate has just confirmed are equal to the
				// typed text.
				activity.norvaZaPrefs.putString("BusSource", strFromCity);
				activity.norvaZaPrefs.putString("BusDestination", strToCity);
				activity.norvaZaPrefs.putString("BusSeatType", txtSeatType.getText().toString());
				activity.norvaZaPrefs.putString("BusSeatTypeID", strSeatTypeID);
				activity.norvaZaPrefs.putString("BusTravelDate", txtDate.getText().toString());
				activity.norvaZaPrefs.putString("BusPassenger", txtPaxCount.getText().toString());
				activity.norvaZaPrefs.putString("BusFromCityID", strFromCityID);
				activity.norvaZaPrefs.putString("BusToCityID", strToCityID);

				// Remembered so initializeWithDefaultValue can refill the date when the form is
				// shown again.
				strDate = txtDate.getText().toString();
				JSONObject params = new JSONObject();
				params.put("SeatType", strSeatTypeID);
				params.put("FromCityID", strFromCityID);
				params.put("ToCityID", strToCityID);
				// The displayed date text goes through Utils.formateBusDate before it is sent as
				// journeyDate.
				params.put("journeyDate",Utils.formateBusDate(txtDate.getText().toString()));
				DataFromUrl.getWebData("https://api.rewards.example/v9/Bus/SearchBus", params, searchHandler,getActivity());
			}catch(Exception ex){
				ex.printStackTrace();
			}
			}
			break;
		}
	}

	/**
	 * Requests the source city list unless an earlier call has already succeeded; the reply
	 * arrives on GetAllCityHandler.
	 */
	public void loadData(){
		if (!check) {

			try{
				// An exception while sending is swallowed without any message, and check stays
				// false, so the next loadData call tries again.
				GetCancelable.getWebData("https://api.rewards.example/v9/Bus/GetAllCity", new JSONObject(), GetAllCityHandler,getActivity());
			}catch(Exception e){

			}
		}
	}

	/**
	 * Checks run in a fixed order and only the first failure is reported, so each press shows at
	 * most one alert.
	 */
	public boolean validate() {
		boolean valid = false;
		int fromCityId=0, toCityId=0;
		// A null or non-numeric ID makes parseInt throw and the catch leaves the value at 0. If
		// the source ID fails, the destination is never parsed either, so nothing picked from
		// either dropdown gives 0 and 0.
		try{
			
		fromCityId=Integer.parseInt(strFromCityID);
		toCityId=Integer.parseInt(strToCityID);
		}catch(Exception ex){
			
		}
		
		// Text typed without choosing from a dropdown fails the name checks below even when it
		// spells a real city. For example, picking "A" and then retyping "B" fails because the
		// text no longer equals strFromCity.
		if (Utils.validateNotBlank(txtFromCity.getText().toString()) == false) {
			Utils.showErrorAlert("Source city cannot be blank", getActivity(),"Error");

		} else if (validateTextMatch(lstFromCity, txtFromCity.getText().toString()) == false
				|| !txtFromCity.getText().toString().equals(strFromCity)) {
			Utils.showErrorAlert("Please select valid Source city (from the dropdown)", getActivity(),"Error");

		}else if (Utils.validateNotBlank(txtToCity.getText().toString()) == false) {
			Utils.showErrorAlert("Destination city cannot be blank", getActivity(),"Error");

		}  else if (validateTextMatch(lstToCity, txtToCity.getText().toString()) == false
				|| !txtToCity.getText().toString().equals(strToCity)) {
			Utils.showErrorAlert("Please select valid Destination city (from the dropdown)", getActivity(),"Error");

		}else if (fromCityId > 0 && toCityId>0 && fromCityId == toCityId) {
			// Reached only when both names matched their dropdown picks; equal positive IDs, such
			// as 12 and 12, mean the same city was chosen twice.
			Utils.showErrorAlert("Source and Destination cities cannot be same", getActivity(),"Error");

		}
		else if (fromCityId == 0)
		{
		Utils.showErrorAlert("Please select Source from suggestion list only", getActivity(),"Error");
		}
		else if (toCityId == 0)
		{
		Utils.showErrorAlert("Please select Destination from suggestion list only", getActivity(),"Error");
		}
		
		else if (Utils.validateNotBlank(txtDate.getText().toString()) == false) {
			Utils.showErrorAlert("Please Select Date", getActivity(),"Error");
		}
		else{
			valid = true;
		}

		return valid;
	}

	/**
	 * Receives the GetAllCity reply. On success it fills lstFromCity, attaches the source dropdown
	 * adapter and sets check. A server-side failure shows the server's message and leaves check
	 * false, so loadData can try again.
	 */
	public final Handler GetAllCityHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// getActivity() is null once the fragment is detached, so the toast is skipped if
				// the reply arrives after leaving this screen.
				if (getActivity() != null) {
					Toast.makeText(getActivity(),
							R.string.error_text,
							Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				try {
					Type listType = new TypeToken<CommonJsonArrayModel<BusCityModel>>(){}.getType();
					Gson gson = new Gson();
					// The body is read from the message bundle under "text" and parsed as a list
					// wrapper of BusCityModel; the anonymous TypeToken keeps the generic type for
					// Gson.
					CommonJsonArrayModel<BusCityModel> res = gson.fromJson(msg.getData().getString(("text")), listType);
																				

					if (res.getSucceeded() == 1) {
						lstFromCity = res.getData();
						updateFromCity(lstFromCity);
						check = true;
					}
					else{
						Utils.showToast(res.getMessage(), getActivity());

					}
				} catch (Throwable t) {
					// Any parse failure, including a missing or malformed body, lands here and is
					// only printed.
					t.printStackTrace();
				}

				break;
			case 3:
				if (getActivity() != null) {
					Toast.makeText(getActivity(),
							R.string.error_text,
							Toast.LENGTH_LONG).show();
				}
			}
			return true;
		}
	});
	
	/**
	 * Receives the SearchBus reply. On success the whole response goes to BusListFragment as its
	 * "CommonBusModel" argument; that fragment replaces this form in busReuseLayout and is put on
	 * the back stack, so Back returns here.
	 */
	public final Handler searchHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				if (getActivity() != null) {
					Toast.makeText(getActivity(),
							R.string.error_text,
							Toast.LENGTH_LONG).show();
				}
				break;

			case 2:
				try {

					Gson gson = new Gson();
					CommonBusModel model = gson.fromJson(msg.getData().getString(("text")), CommonBusModel.class);

					if(model.getSucceeded()==1){
					Bundle bndl=new Bundle();
					bndl.putSerializable("CommonBusModel", model);

					BusListFragment newFragment = new BusListFragment(); 
					newFragment.setArguments(bndl);
					FragmentTransaction fragmentTransaction =getFragmentManager().beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.replace(R.id.busReuseLayout, newFragment); 
					fragmentTransaction.commit(); 
					}
					else{
						// A reply whose succeeded is not 1 shows its message and keeps the form as
						// it is.
						Utils.ToastMessage(getActivity(), model.getMessage());
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}

				break;
			case 3:
				if (getActivity() != null) {
					Toast.makeText(getActivity(),
							R.string.error_text,
							Toast.LENGTH_LONG).show();
				}
				break;
			}
			return true;
		}

	});

	/**
	 * Receives the GetToCity reply triggered by a source pick and rebuilds the destination
	 * dropdown. It does not touch check, so a failed reply leaves the previous destination list in
	 * place.
	 */
	public final Handler GetToCityHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				if (getActivity() != null) {
					Toast.makeText(getActivity(),
							R.string.error_text,
							Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				try {
					Type listType = new TypeToken<CommonJsonArrayModel<BusCityModel>>(){}.getType();
					Gson gson = new Gson();
					CommonJsonArrayModel<BusCityModel> res = gson.fromJson(msg.getData().getString(("text")), listType);

					if (res.getSucceeded() == 1) {
						lstToCity = res.getData();
						updateToCity(lstToCity);
					}
					else{
						Utils.showToast(res.getMessage(), getActivity());

					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
				break;
			case 3:
				if (getActivity() != null) {
					Toast.makeText(getActivity(),
							R.string.error_text,
							Toast.LENGTH_LONG).show();
				}
			}
			return true;
		}
	});

	/**
	 * Each call builds a new adapter and listener, replacing the previous destination list.
	 * Picking an entry stores the name and ID that validate compares against.
	 */
	private void updateToCity(List<BusCityModel> lstModel) {
		custToCityAdapter = new CustomAutoCompleteAdapter(activity, android.R.layout.simple_list_item_1, lstModel);
		txtToCity.setAdapter(custToCityAdapter);
		txtToCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,int position, long ID) {
				try{
					BusCityModel model = custToCityAdapter.getItem(position);
					strToCity=model.getName();
					strToCityID=String.valueOf(model.getID());
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * Same pattern as the destination field, except that a pick here also requests the
	 * destinations for that city.
	 */
	private void updateFromCity(List<BusCityModel> lstModel) {
		custAllCityAdapter = new CustomAutoCompleteAdapter(activity, android.R.layout.simple_list_item_1, lstModel);
		txtFromCity.setAdapter(custAllCityAdapter);
		txtFromCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,int position, long ID) {
				try{
					BusCityModel model = custAllCityAdapter.getItem(position);
					JSONObject params = new JSONObject();
					params.put("CityID", model.getID());
					strFromCity=model.getName();
					// Name and ID are stored before the request is sent, so the source choice
					// holds even if GetToCity fails.
					strFromCityID=String.valueOf(model.getID());
					// Load the destinations reachable from the chosen source city
					DataFromUrl.getWebData("https://api.rewards.example/v9/Bus/GetToCity", params,GetToCityHandler, getActivity());
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		});
	}
}

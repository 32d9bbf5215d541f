/*
 * Collects and validates a gift or merchandise shipping address in a form. The form is prefilled
 * from the fragment arguments or the constructor Bundle, falling back to stored preferences.
 * onActivityCreated runs initializeValues, finds the views, turns a saved state id into a list
 * position and loads its cities, then builds the country, state and city popups. The popups,
 * validateFields and the save handler all share the indexes selectedCountry, selectedState and
 * selectedCity, and choosing a state resets the city. On save the values go into a Bundle, which
 * is either handed back by popping the back stack in edit mode or passed to
 * GiftPurchaseConfirmationFragment.
 */
package com.norvaza.Gift;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norvaza.Merchandise.Cart_productInfo;
import com.norvaza.PaymentGateway.CommonOrderSummary;
import com.norvaza.PaymentGateway.OrderDetails;
import com.norvaza.PaymentGateway.PaymentGatewayBackPressed;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.FRConstants;
import com.norvaza.Util.Utils;
import com.norvaza.models.CityModel;
import com.norvaza.models.CountryModel;
import com.norvaza.models.StateModel;

import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class GiftEditShippingDetails extends Fragment {
	 private EditText  gtsd_firstname,gtsd_lastname,gtsd_country,gtsd_city,gtsd_state,gtsd_pincode,gtsd_mobile,gtsd_emailid,gtsd_address;
	 private Button cancel,save; 
	 private TalletorActivity activity;
     /**
      * val_state and val_city hold database ids as decimal strings, not list positions.
      */
     String  val_fname,amount,points,val_lname,val_mobile,val_email,val_address, val_pincode, val_city, val_country, val_state,countryList,stateList;
     Dropdown country,city,state;
     ListPopupWindow cityPop,countryPop,statePop;
     ArrayAdapter<StateModel> stateAdapter;
	 ArrayAdapter<CityModel> cityAdapter;
	 ArrayAdapter<CountryModel> countryAdapter;
	 private List<CityModel> citiesList;
	 private List<CountryModel> countriesList;
	 private List<StateModel> statesList ;
	 private Vector<Cart_productInfo> productListinfo;
	 /**
	  * -1 means nothing chosen, and validateFields rejects it. Any other value is a position in
	  * the matching list, not a database id.
	  */
	 int selectedCountry = -1,selectedCity=-1, selectedState = -1;
	 /**
	  * isEditMode decides whether save returns to the previous screen or opens the confirmation
	  * screen. isMerchandise picks which container the confirmation fragment replaces.
	  */
	 boolean isMerchandise = false,isEditMode; 
	 /**
	  * Bundle given to the constructor. It is read when the fragment has no arguments, and
	  * prepareBundle writes into it.
	  */
	 private Bundle data;
	 public GiftEditShippingDetails() {
	 }
	 public GiftEditShippingDetails(boolean isEditMode){
		   this.isEditMode = isEditMode;
	 }
	 public GiftEditShippingDetails(boolean isEditMode,Bundle data){
		 this.isEditMode = isEditMode;
		 this.data = data;
	 }
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        View rootView = inflater.inflate(R.layout.gift_edit_shipping_details, container, false);
	        return rootView;
	    }
	 @Override
	    public void onResume() {
		    // Swipe is turned off on every resume as well as in onActivityCreated, so it stays off
		    // when the user comes back to this screen.
		    super.onResume();
		    ((TalletorActivity) getActivity()).disableSwipe(); 
		    }
	 
	 /**
	  * Each value prefers its Bundle key. First and last name otherwise come from decrypted
	  * preferences unconditionally. Mobile, email, city, state, pincode and address fall back only
	  * when the stored preference is non-empty, and otherwise keep their current value. activity
	  * must already be set, as onActivityCreated does before calling this.
	  */
	 public void initializeValues(){
		 Bundle b = getArguments();
		 if( b == null)
			 b = data;
		 if(b!=null){
			 // Reset first so that a Bundle with neither amount nor isMerchandise leaves it false.
			 isMerchandise =false;
			if(b.containsKey("amount")){
			  amount =b.getString("amount");
			  points  =b.getString("points");
			  isMerchandise = b.getBoolean("isMerchandise");
			}
			if(b.containsKey("firstname"))
		         val_fname=b.getString("firstname");
		    else
		    	val_fname=activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_FIRSTNAME).toString();
		    if(b.containsKey("lastname"))
		    	val_lname=b.getString("lastname");
		    else
		    	val_lname=activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_LASTNAME).toString();
		    if(b.containsKey("mobile"))
		    	val_mobile=b.getString("mobile");
		    else if(!TextUtils.isEmpty(activity.norvaZaPrefs.getString(FRConstants.PREFS_KEY_MOBILE)))
		    	val_mobile=activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_MOBILE).toString();
		    if(b.containsKey("emailid"))
		    	val_email=b.getString("emailid");
		    else if( !TextUtils.isEmpty(activity.norvaZaPrefs.getString(FRConstants.PREFS_KEY_EMAIL)))
		    	val_email=activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_EMAIL).toString();
		    if(b.containsKey("city_id"))
		    	val_city=b.getString("city_id");
		    else if(!TextUtils.isEmpty(activity.norvaZaPrefs.getString("cityId")))
		    	val_city=activity.norvaZaPrefs.getString("cityId").toString();
		    if(b.containsKey("state_id"))
		    	val_state=b.getString("state_id");
		    else if( !TextUtils.isEmpty(activity.norvaZaPrefs.getString("stateId")))
		    	val_state=activity.norvaZaPrefs.getString("stateId").toString();
		    if(b.containsKey("pincode"))
		    	val_pincode=b.getString("pincode");
		    else if( !TextUtils.isEmpty(activity.norvaZaPrefs.getString("PinCode")))
		    	val_pincode=activity.norvaZaPrefs.getString("PinCode").toString();
		    if(b.containsKey("address1"))
		    	val_address=b.getString("address1");
		    else if(!TextUtils.isEmpty(activity.norvaZaPrefs.getString("address1")))
		    	val_address=activity.norvaZaPrefs.getString("address1").toString();
		    if(b.containsKey("productInfo"))
			     productListinfo=(Vector<Cart_productInfo>) b.getSerializable("productInfo");
				if(b.containsKey("isMerchandise"))
		    	isMerchandise = b.getBoolean("isMerchandise");
			}
		    
        // Country and state lists load once from the local database, and the null check keeps them
        // across repeated calls. Cities are loaded later, per state, in getCityListLocal.
        if(countriesList==null){
        countriesList = activity.getDatabaseHelper().getCountriesList();
        statesList = activity.getDatabaseHelper().getStatesList();
        }
	    } 
	 /**
	  * Builds a modal popup anchored to the state field. Picking a row stores its position, shows
	  * its name, clears selectedCity and reloads the cities for that state, which also blanks the
	  * city text. A state already matched from val_state is shown at once.
	  */
	 private void populateStateView() {
		 stateAdapter = new ArrayAdapter<StateModel>(getActivity(), R.layout.gift_card_custom_row, statesList);
	      statePop = new ListPopupWindow(getActivity());
			statePop.setAdapter(stateAdapter);
			statePop.setAnchorView(state);
			statePop.setModal(true);
			statePop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
					selectedState = position;
					state.setText(statesList.get(selectedState).getName());
					selectedCity = -1;
					getCityListLocal();
					try {
						statePop.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			state.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						// Hides the soft keyboard before the list opens so it does not cover the
						// popup. Failures are ignored.
						imm.hideSoftInputFromWindow(state.getWindowToken(), 0);
					} catch (Exception e) {
					}
					statePop.show();
				}
			});
			if (selectedState >=0 && statesList.size()>0) {
				state.setText(statesList.get(selectedState).getName());
			}
	    }
	 /**
	  * Uses the same popup pattern as states, but picking a country does not touch states or
	  * cities.
	  */
	 private void populateCountryView() {
		 countryPop = new ListPopupWindow(getActivity());
		 countryAdapter = new ArrayAdapter<CountryModel>(getActivity(), R.layout.gift_card_custom_row, countriesList);
		 countryPop.setAdapter(countryAdapter);
		 countryPop.setAnchorView(country);
		 countryPop.setModal(true);
		 countryPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
					selectedCountry = position;
					country.setText(countriesList.get(selectedCountry).getName());
					try {
						countryPop.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		 country.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					countryPop.show();
				}
			});
		 // The first country is preselected, so selectedCountry is not -1 once this has run.
		 // countriesList must be non-empty or get(0) throws.
		 selectedCountry = 0;
		 country.setText(countriesList.get(selectedCountry).getName());
	     }
	 /**
	  * Loads the cities of the state at selectedState by its database id, then rebuilds the city
	  * popup. selectedState must be a valid position in statesList.
	  */
	 private void getCityListLocal() {
			
			// Empties the previous list, which the previous city adapter still refers to, before a
			// new list from the database replaces it.
			if(citiesList!=null)
			citiesList.clear();

			Log.e("KK", "select "+selectedState+" "+statesList.get(selectedState).getId());
			citiesList =activity.getDatabaseHelper().getCityList(statesList.get(selectedState).getId()); 
			Log.e("KK", "states "+citiesList.size());
			populateCityView();
		}
	 /**
	  * Rebuilds the adapter and popup for the current citiesList and blanks the shown city, then
	  * re-selects the city whose id equals val_city.
	  */
	 public void populateCityView() {
			city.setText("");
			cityAdapter = new ArrayAdapter<CityModel>(getActivity(), R.layout.gift_card_custom_row, citiesList);
			cityPop = new ListPopupWindow(getActivity());
			cityPop.setAdapter(cityAdapter);
			cityPop.setAnchorView(city);
			cityPop.setModal(true);
			cityPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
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
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(city.getWindowToken(), 0);
					} catch (Exception e) {
					}
					cityPop.show();
				}
			});
			// Turns val_city into a list position by id. For example, val_city "12" with cities
			// whose ids are 10, 12 and 15 gives selectedCity 1. An empty val_city becomes -1, and
			// a non-numeric one throws NumberFormatException. With no match, selectedCity keeps
			// its earlier value.
			if (val_city != null) {
				for (int j = 0; j < citiesList.size(); j++) {
					int cId = TextUtils.isEmpty(val_city)?-1:Integer.parseInt(val_city);
					if (cId== citiesList.get(j).getId()) {
						selectedCity = j;
					}
				}
			}

			// Shows the matched city's name. The field stays blank while selectedCity is -1.
			if (selectedCity >= 0 && citiesList.get(selectedCity)!=null) {
				city.setText(citiesList.get(selectedCity).getName());
			}
		}
	 /**
	  * The order matters. activity must be set before initializeValues reads preferences and the
	  * database. The Dropdown views must be found before getCityListLocal runs, because
	  * populateCityView writes into city and anchors its popup to it.
	  */
	 @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
		    super.onActivityCreated(savedInstanceState);
		    activity =(TalletorActivity) getActivity();
		    activity.disableSwipe();
		    getArguments();
		    initializeValues();
		    gtsd_firstname =(EditText)getView().findViewById(R.id.gtsd_firstname);
			gtsd_lastname =(EditText)getView().findViewById(R.id.gtsd_lastname);
			gtsd_mobile =(EditText)getView().findViewById(R.id.gtsd_mobile);
			gtsd_emailid =(EditText)getView().findViewById(R.id.gtsd_emailid);
		    gtsd_pincode =(EditText)getView().findViewById(R.id.gtsd_pincode);
			gtsd_address =(EditText)getView().findViewById(R.id.gtsd_address);
			country=(Dropdown)getView().findViewById(R.id.gtsd_country);
			state=(Dropdown)getView().findViewById(R.id.gtsd_state);
			city=(Dropdown)getView().findViewById(R.id.gtsd_city);
			country.setHint("Country*");
			state.setHint("State*");
			city.setHint("City*");
			
			cancel =(Button)getView().findViewById(R.id.cancel);
			save =(Button)getView().findViewById(R.id.save);
			
			gtsd_firstname.setText(val_fname);
			gtsd_lastname.setText(val_lname);
			gtsd_mobile.setText(val_mobile);
			gtsd_emailid.setText(val_email);
			gtsd_pincode.setText(val_pincode);
			gtsd_address.setText(val_address);
			// Matches the stored state id to a list position the same way cities are matched.
			// Cities load only when a state matched.
			if (val_state != null) {
				for (int j = 0; j < statesList.size(); j++) {
					int sId = TextUtils.isEmpty(val_state)?-1:Integer.parseInt(val_state);
					if (sId == statesList.get(j).getId()) {
						selectedState = j;
					}
				}
				if(selectedState >  -1)
				getCityListLocal();
			}
			populateCountryView();
			populateStateView();
			bindCancelButton();
			bindSaveButton();
	 }
	 /**
	  * Cancel goes back to the previous screen by popping the back stack and does not write the
	  * form into data.
	  */
	 public void bindCancelButton(){
		 cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getFragmentManager().beginTransaction().setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
				    getFragmentManager().popBackStack();
				}
			});
	 }
     /**
      * Writes the current values into data, creating it if absent. In edit mode the constructor's
      * Bundle object itself is changed, so whoever holds that object reads the new values. Keys
      * match those initializeValues reads, except country, countryList and stateList.
      */
     public Bundle prepareBundle(){
    	 if(data==null)
    		 data = new Bundle();
    	 data.putString("amount", amount);
		 data.putString("points", points);
		 data.putString("countryList", countryList);
		 data.putString("stateList", stateList);
		 data.putString("firstname", val_fname);
		 data.putString("lastname", val_lname);
	     data.putString("country", val_country);
	     data.putString("mobile", val_mobile);
		 data.putString("emailid", val_email);
		 data.putString("state_id", val_state);
		 data.putString("city_id", val_city);
		 data.putString("pincode", val_pincode);
		 data.putString("address1", val_address);
		 data.putBoolean("isMerchandise", isMerchandise);
		 data.putSerializable("productInfo", productListinfo);
		return data;
    	 
     }
    /**
     * Checks fields from top to bottom and shows only the first failing message, so each tap
     * reports one error. City needs both non-empty text and a selected position, because picking a
     * new state resets selectedCity. Returns true only when every check passes.
     */
    private boolean validateFields() {
    	boolean flag = false;
	 TalletorActivity activity = (TalletorActivity) getActivity();
	 if (!Utils.validateNotBlank(gtsd_firstname.getText().toString(),activity)) {
			Utils.showErrorAlert("Please enter First Name",activity, "Error");
		}else if (!Utils.validateIsNAME(gtsd_firstname.getText().toString())) {
			Utils.showErrorAlert("Invalid First Name field", activity,"Error");
		}else if (!Utils.validateNotBlank(gtsd_lastname.getText().toString(),activity)) {
			Utils.showErrorAlert("Please enter Last Name",activity, "Error");
		}else if (!Utils.validateIsNAME(gtsd_lastname.getText().toString())) {
			Utils.showErrorAlert("Invalid Last Name field", activity,"Error");
		}else if (TextUtils.isEmpty(gtsd_address.getText().toString())) {
			Utils.showErrorAlert("Please enter Address",activity, "Error");
		}else if (selectedCountry == -1) {
			Utils.showErrorAlert("Please select Country",activity, "Error");
		}else if (selectedState == -1) {
			Utils.showErrorAlert("Please select State",activity, "Error");
		}else if (!Utils.validateNotBlank(city.getText().toString(),activity)) {
			Utils.showErrorAlert("Please select City",activity, "Error");
		}else if (selectedCity == -1) {
			Utils.showErrorAlert("Please select City",activity, "Error");
		}else if (!Utils.validateNotBlank(gtsd_pincode.getText().toString(),activity)) {
			Utils.showErrorAlert("Please enter Pin code",activity, "Error");
		}else if (!Utils.validateIsPincode(gtsd_pincode.getText().toString(),activity)) {
			Utils.showErrorAlert("Please enter a valid Pincode", activity,"Error");
		}else if (!Utils.validateNotBlank(gtsd_mobile.getText().toString(),activity)) {
			Utils.showErrorAlert("Please enter Mobile number",activity, "Error");
		}else  if (!Utils.validateIsMobile(gtsd_mobile.getText().toString(), activity)) {
			Utils.showErrorAlert("Please enter a valid Mobile number", activity,"Error");
		}else if (!Utils.validateNotBlank(gtsd_emailid.getText().toString(),activity)) {
			Utils.showErrorAlert("Please enter Email",activity, "Error");
		}else if (!Utils.validateIsEmail(gtsd_emailid.getText().toString(),activity)) {
			Utils.showErrorAlert("Please enter a valid Email",activity, "Error");
		}else{flag = true;}
	return flag;
}
	/**
	 * After validation, stores the trimmed names and the untrimmed other texts in the val_ fields.
	 * It also turns the selected positions into id strings; for example, selectedState 2 becomes
	 * the id of statesList.get(2) plus "".
	 */
	public void bindSaveButton(){
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(validateFields()){
				val_fname=gtsd_firstname.getText().toString().trim();
				val_lname=gtsd_lastname.getText().toString().trim();
				val_mobile=gtsd_mobile.getText().toString();
				val_email=gtsd_emailid.getText().toString();
				val_state= statesList.get(selectedState).getId()+""; 
				val_country= countriesList.get(selectedCountry).getId()+""; 
				val_city= citiesList.get(selectedCity).getId()+""; 
				val_pincode=gtsd_pincode.getText().toString();
				val_address=gtsd_address.getText().toString();
				// Edit mode pops back with data updated in place. Otherwise a new confirmation
				// fragment gets the bundle and is added to the back stack, so Back returns to this
				// form.
				if(isEditMode){
					prepareBundle();
					 FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
					    getFragmentManager().popBackStack();
				}
				else{
				Fragment _newFragment = new GiftPurchaseConfirmationFragment();
				_newFragment.setArguments(prepareBundle());
				FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out).addToBackStack(null);
				// The merchandise and gift flows use different containers, so the replace must
				// target the one the current flow is shown in.
				if(isMerchandise)
					fragmentTransaction.replace(R.id.merchandiseReuseLayout, _newFragment);
				else
					fragmentTransaction.replace(R.id.giftReuseLayout, _newFragment);
			    fragmentTransaction.commit();
				}
				}
			}
		});
	}
	/**
	 * Handles a save-merchandise reply. what 1 shows a generic error, and what 2 parses the JSON
	 * held under "text". When Succeeded is 1, it builds summary rows from the response and stored
	 * cart preferences and opens CommonOrderSummary in the merchandise container. Otherwise it
	 * shows the server message and finishes the activity. Any exception shows the generic error.
	 */
	public Handler saveMerchandiseHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(),R.string.error_text,Toast.LENGTH_LONG).show();
				break;
			case 2:
				try {
					Bundle b = msg.getData();
					JSONObject main = new JSONObject(b.getString("text"));
					
					int success = main.getInt("Succeeded");
					if (success == 1) {
						JSONObject data = main.getJSONObject("Data");

						String bookingId = data.getString("BookingId");
						double TotalAmount = data.getDouble("TotalAmount");
						double TotalPoints = data.getDouble("TotalPoints");

						// BookingId arrives as a string but is passed on as a number, so a
						// non-numeric id throws and ends in the generic error toast.
						long temp = Long.parseLong(bookingId);
						JSONObject obj = new JSONObject();
						obj.put("BookingId", temp);

						Vector<OrderDetails> info = new Vector<OrderDetails>();
						info.add(new OrderDetails("Product Name ",activity.norvaZaPrefs.getString("merchandise_productName")));
                        info.add(new OrderDetails("Quantity ",""+activity.norvaZaPrefs.getInt("cartCount")));
						info.add(new OrderDetails("Amount",TotalAmount+""));
						info.add(new OrderDetails("Points",TotalPoints+""));

						Bundle bundle = new Bundle();
						bundle.putString("json", obj.toString());
						bundle.putSerializable("vector", info);
						// TotalPoints goes to float through its string form; for example, 150.0
						// becomes 150.0f.
						bundle.putFloat("RequiredPoint",Float.parseFloat(TotalPoints+""));
						bundle.putInt("position",3);
						
						Fragment newFragment= CommonOrderSummary.newInstance(getActivity(),null,R.id.merchandiseReuseLayout);
					    // The summary fragment is stored as the activity's mCallbacks before the
					    // transaction is committed.
					    activity.mCallbacks = (PaymentGatewayBackPressed) newFragment;
						newFragment.setArguments(bundle);
						FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.replace(R.id.merchandiseReuseLayout, newFragment);
					    fragmentTransaction.commit();
					} else {
						String message = main.getString("Message");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        getActivity().finish();
					}

				} catch (Exception e) {
					Toast.makeText(getActivity(),R.string.error_text,Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
			}
		};
		
}

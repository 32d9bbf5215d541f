/*
 * Collects the input for a mobile or a DTH recharge in one fragment. A radio group switches
 * between the two panels, and a validated request fetches plans from a web service, then replaces
 * the shared container with a plan-list fragment. Mobile details come from three places: an
 * autocomplete of numbers saved in preferences, the contact picker, or a lookup sent once four
 * digits are typed. DTH details come from a popup of operators read from the database helper. Each
 * operator's length, start-digit and fixed-amount lists drive the subscriber ID cap, its
 * validation and the amount popup. Five Handler fields take web replies: they parse the "text"
 * entry on code 2 and go on only when Succeeded is 1.
 */
package com.norvaza.Recharge;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.norvaza.Account.AuthFragment;
import com.norvaza.Gift.Dropdown;
import com.norvaza.Gift.ListPopupWindow;
import com.norvaza.HomeScreen;
import com.norvaza.Networking.DataFromUrl;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.Utils;
import com.norvaza.models.MobileOperatorData;
import com.norvaza.models.MobileRechargeAutoCompleteModelClass;
import com.norvaza.models.RechargeOperatorModel;
import com.norvaza.models.RechargeRegionModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeMain extends Fragment implements  Animation.AnimationListener{
	
	/**
	 * Inflated in onCreateView; mainVisible makes it visible again.
	 */
	View rootView;
	private AutoCompleteTextView txtMobileNumber;
	private ArrayAdapter<String> adapter;
	/**
	 * The text of these dropdowns is the state the rest of the class reads. For example, the plan
	 * buttons show only while operator and circle, or the DTH operator, hold text.
	 */
	Dropdown operator,circle,fixedAmount,dthOperator;
	EditText txtAmount,txtSubsNo,txtDthMobile,txtDthAmount;
	TextView txtPoints,txtDthPoints;
	ImageView imgContacts,imageViewClear,imageViewClearMobi;
	Button btnDthProceed;
	private Button btnMobileViewAllPlans,btnDthViewAllPlans;
	/**
	 * 1 while the mobile panel is showing and 2 for DTH; loadMobile and loadDth set it.
	 */
	int selected=1;
	/**
	 * Source list of the number autocomplete, refilled by initializeList from the "Array"
	 * preference.
	 */
	ArrayList<MobileRechargeAutoCompleteModelClass> ListForRecharge =  new ArrayList<MobileRechargeAutoCompleteModelClass>();
	private TalletorActivity activity;
	JSONArray jsonArrayDTHRecharge = new JSONArray(); 
	RadioButton btnDth,btnMobile,btnProceed;
	LinearLayout ll_mobile,ll_dth;
	RadioGroup radioGroup;
	Vector<String> numberList=new Vector<String>();
	/**
	 * Set by setSelectedNumber before it writes a contact's number, so the ten-character branch in
	 * afterTextChanged sends a lookup for that number.
	 */
	boolean isSelectFromContactList=false;
	boolean islogin;
	/**
	 * True once an amount has been picked from dthAmountPopup; retainState then rebuilds the
	 * amount popup and restores the picked value.
	 */
	boolean fixedAmountVisible=false;
	private boolean retainDth=false;
	ListPopupWindow listPopupWindow,regionPopup,dthPopup,dthAmountPopup;
	/**
	 * Static, so the value is shared by every instance of the fragment. A pick sets it, and
	 * showViewPlan or showViewPlanDth clear it again.
	 */
	static boolean flagMob=false,flagDth=false;
	ArrayAdapter<RechargeOperatorModel> operatorAdapter,dthAdapter;
	/**
	 * The DTH operator last picked from dthPopup, and null until the first pick. The subscriber ID
	 * cap, both validators and the DTH plan request read its length, digit, amount and id fields.
	 */
	RechargeOperatorModel dth;
	ArrayAdapter<RechargeRegionModel> regionAdapter;
	ArrayAdapter<String> amountAdapter;
	/**
	 * -1 means nothing is chosen. Otherwise each value is a position in mobileOperatorList,
	 * regionList, dthOperatorList or the fixed-amount array. retainState turns these positions
	 * back into dropdown text.
	 */
	int operatorSelectedIndex=-1,circleSelectedIndex=-1,dthOperatorSelectedIndex=-1,dthAmountSelectedIndex=-1;
	private ImageView action_bar_sbi,back;
	private ImageView rechargeImg;
	private Animation animZoomIn;
	float balancePoints;
	String dthCode;
	/**
	 * operatorId and regionId go into the mobile plan request. They are set from popup picks,
	 * autocomplete rows or name lookups. dthOperatorId is set on each DTH pick.
	 */
	int dthOperatorId,regionId,operatorId;
	private List<RechargeOperatorModel> mobileOperatorList, dthOperatorList;
	private List<RechargeRegionModel> regionList;
	private JSONArray arrayNumberDemo ;
	private RelativeLayout rel_SubscriberNo;
	/**
	 * Set to 2 by dthRechargeHandler before it is passed on to the receipt fragment.
	 */
	int rechargeType=0;
	String selectedPoints="0";
	/**
	 * True once a lookup has been sent for the current text, or once a saved row has been picked.
	 * Text shorter than four characters clears it, so each time the text grows back to four
	 * characters, one new lookup is sent.
	 */
	boolean urlCall=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a TalletorActivity, or this cast throws ClassCastException. The
		// reference is kept for its preferences and database helper.
		activity = (TalletorActivity)getActivity();
	}
	
	
	
	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	
	/**
	 * Re-applies the panel for whichever radio button is checked and resets the plan button
	 * labels. Any later call to showViewPlan or showViewPlanDth replaces these labels with its own
	 * "View plans for" text.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Reports an app activation to the events logger on every resume.
		AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
		((TalletorActivity)getActivity()).enableSwipe();
		// The views used here are found in onActivityCreated, which runs before onResume.
		if (btnMobile.isChecked()) {
			loadMobile();
		} else {
			loadDth();
		}
		if (Utils.validateNotBlank(dthOperator.getText().toString(),getActivity())) {
			btnDthViewAllPlans.setText("VIEW ALL PLAN FOR "+dthOperator.getText().toString());
		} else {
			btnDthViewAllPlans.setText(Html.fromHtml("<u>"+"View All Plans"+"</u>"));
		}
		if (Utils.validateNotBlank(operator.getText().toString(),getActivity())) {
			btnMobileViewAllPlans.setText("VIEW ALL PLAN FOR "+operator.getText().toString());
		} else {
			btnMobileViewAllPlans.setText(Html.fromHtml("<u>"+"View All Plans"+"</u>"));
		}
	}

	/**
	 * Caps subscriber ID input at the last entry of the operator's comma-separated length list, so
	 * "10,11" gives a limit of 11. With no length list, lenth stays 0 and no length filter is
	 * set. A non-numeric last entry throws NumberFormatException.
	 */
	public void setDthVisibleParam() {
		// Runs on every keystroke in the subscriber ID field. It does nothing while the DTH panel
		// is hidden or while no DTH operator has been picked.
		if (ll_dth.getVisibility()==View.VISIBLE) {
			if (dth!=null) {
				int lenth=0;
				String[] dthLength = null;
				if (dth.getLength()!=null) {
					dthLength = dth.getLength().split(",");
				}
				if (dthLength!=null) {
					lenth = Integer.parseInt(dthLength[dthLength.length-1]);
				}
				txtSubsNo.setFilters(lenth>0 ? new InputFilter[] {
						new InputFilter.LengthFilter(lenth)
				} : new InputFilter[0]);
			}
		}
	}

/**
 * Rebuilds ListForRecharge from the JSON array stored under the "Array" preference. When the
 * preference is empty, the old list is kept. The list is cleared before parsing, so a
 * JSONException from the JSONArray parse leaves it empty.
 */
public void initializeList() {

		try {
			Gson gson = new Gson();
			Log.e("KK", activity.norvaZaPrefs.getString("Array"));
			if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString("Array"))) {
				ListForRecharge.clear();
				arrayNumberDemo =new JSONArray(activity.norvaZaPrefs.getString("Array"));
				// The TypeToken keeps the generic element type, so Gson builds
				// MobileRechargeAutoCompleteModelClass items instead of plain maps.
				Type type = new TypeToken<ArrayList<MobileRechargeAutoCompleteModelClass>>(){}.getType();
				ArrayList<MobileRechargeAutoCompleteModelClass> lst =  gson.fromJson(activity.norvaZaPrefs.getString("Array"), type);

				for (MobileRechargeAutoCompleteModelClass mobileRechargeAutoCompleteModelClass : lst) {

					ListForRecharge.add(mobileRechargeAutoCompleteModelClass);

				}


			}

		} catch (JSONException e1) { 
			e1.printStackTrace();
		}

	}
	JSONArray arrayNumber = new JSONArray();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// Passing false leaves attaching the view to the container; the fragment only returns it.
		rootView = inflater.inflate(R.layout.recharge_main, container, false);
		return rootView;
	}
	/**
	 * All view lookups and listener wiring happen here because getView is available only after
	 * onCreateView. The method ends by restoring earlier picks when any selection index is set.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		islogin = activity.norvaZaPrefs.getBoolean("IsLogin");
		
		
		// The back and home buttons belong to the host activity's action bar, so they are found
		// through getActivity, not getView.
		ActionBarFlows actionBar = (ActionBarFlows) getActivity().findViewById(R.id.actionbarflows);
		back = (ImageView)actionBar.findViewById(R.id.action_bar_back);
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
		action_bar_sbi = (ImageView)actionBar.findViewById(R.id.action_bar_sbi);
		action_bar_sbi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					Intent myIntent = new Intent(getActivity(), HomeScreen.class);
					// NEW_TASK together with CLEAR_TASK ends the current task, so HomeScreen
					// becomes its only activity.
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					getActivity().startActivity(myIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		balancePoints = activity.norvaZaPrefs.getFloat("PointsInAccount");
		((TalletorActivity)getActivity()).enableSwipe();
		imgContacts = (ImageView) getView().findViewById(R.id.imgPhone);
		txtMobileNumber = (AutoCompleteTextView) getView().findViewById(R.id.txtMobile);
		btnDth = (RadioButton) getView().findViewById(R.id.btnDth);
		btnMobile = (RadioButton) getView().findViewById(R.id.btnMobile);
		radioGroup=(RadioGroup)getView().findViewById(R.id.radio_recharge);
		btnMobileViewAllPlans = (Button)getView().findViewById(R.id.btn_mobile_view_all_plans);
		btnDthViewAllPlans = (Button)getView().findViewById(R.id.btn_dth_view_all_plans);
		circle = (Dropdown) getView().findViewById(R.id.rechargeCircle);
		operator = (Dropdown) getView().findViewById(R.id.rechargeOperator);
		dthOperator = (Dropdown) getView().findViewById(R.id.dthOperator);

		txtSubsNo=(EditText)getView().findViewById(R.id.txtSubscriberNo);
		rel_SubscriberNo=(RelativeLayout)getView().findViewById(R.id.rel_SubscriberNo);
		imageViewClear=(ImageView)getView().findViewById(R.id.imageViewClear);
		// Both clear icons start hidden; the two text watchers below show them once their field
		// holds text.
		imageViewClear.setVisibility(View.GONE);
		imageViewClearMobi=(ImageView)getView().findViewById(R.id.imageViewClearMobi);
		imageViewClearMobi.setVisibility(View.GONE);
		txtDthMobile=(EditText)getView().findViewById(R.id.txtDthMobile);
		txtDthPoints = (TextView)getView().findViewById(R.id.DthfrPoints);
		fixedAmount = (Dropdown) getView().findViewById(R.id.fixedAmount);
		ll_mobile=(LinearLayout)getView().findViewById(R.id.ll_mobile);
		ll_dth=(LinearLayout)getView().findViewById(R.id.ll_dth);
		Log.e("KK","_"+retainDth);
		// Runs after the views are found, so each plan button starts hidden unless its dropdown
		// already has text.
		showViewPlan();
		showViewPlanDth();

		txtSubsNo.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence sting, int start, int before, int count) {
				// Re-applies the length cap from the current dth on each change, before deciding
				// whether the clear icon shows.
				setDthVisibleParam();

				// count is the number of characters just inserted, so the icon hides only when the
				// field has become empty.
				if(sting.length()<=0 && count <=0 ){
					imageViewClear.setVisibility(View.GONE);
				}
				else{


					imageViewClear.setVisibility(View.VISIBLE);
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		txtDthMobile.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence sting, int start, int before, int count) {
				if(sting.length()<=0 && count <=0 ){
					imageViewClearMobi.setVisibility(View.GONE);
				}
				else{
					imageViewClearMobi.setVisibility(View.VISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		imageViewClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				txtSubsNo.setText("");

			}
		});
		imageViewClearMobi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				txtDthMobile.setText("");
			}
		});



		// The hints show until a pick or a lookup reply sets the dropdown text.
		circle.setHint("Select Circle");
		circle.setTextHintColor(R.color.blue_sbi);
		operator.setHint("Select Operator");
		operator.setTextHintColor(R.color.blue_sbi);
		dthOperator.setHint("Select Operator");
		dthOperator.setTextHintColor(R.color.blue_sbi);

		numberList=new Vector<String>();
		// Must run before the adapter is built, because CustomAdapter is handed ListForRecharge.
		initializeList();

		final CustomAdapter adapterFrom = new CustomAdapter(getActivity(),R.layout.gift_card_custom_row, ListForRecharge);
		// A threshold of 1 shows suggestions after a single typed character.
		txtMobileNumber.setThreshold(1);
		txtMobileNumber.setAdapter(adapterFrom);
		txtMobileNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try{
					MobileRechargeAutoCompleteModelClass b = adapterFrom.getItem(position);
					// Operator, circle and both ids come straight from the saved row. Setting
					// urlCall to true keeps the four-character branch of afterTextChanged from
					// sending a lookup until the text first drops below four.
					txtMobileNumber.setText(b.getMobileNumber().toString());
					operator.setText(b.getMobileOperator());
					circle.setText(""+b.getMobileRegion()+"");
					operatorId =  b.getMobileOperaterID();
					regionId =  b.getRegionID();
					isSelectFromContactList=false;
					urlCall = true;
					Utils.hideKeyboard(getActivity());
					// setSelectedIndex walks both lists, which may not be loaded yet.
					retainOperatorList();
					retainMobileRegion();
					setSelectedIndex();
					showViewPlan();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		txtMobileNumber.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,int count) {

				// Below four characters the operator and circle are cleared and urlCall is reset.
				// For example, deleting "98765" down to "987" clears both, and typing a fourth
				// digit then sends a lookup for "9876".
				if(s.toString().length()<4 && count<4){
					operator.setText("");
					circle.setText("");
					btnMobileViewAllPlans.setVisibility(View.GONE);
					isSelectFromContactList=false;
					urlCall = false;

				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			public void afterTextChanged(Editable s) {
				// The first branch handles typing that reaches exactly four characters. The second
				// handles a contact number, which is written in one go as ten digits and so never
				// stops at length four; it sends the first five digits, for example "98765" from
				// "9876543210".
				if (!urlCall && s.toString().length() == 4) {
					try {
						String firstFour = s.toString();
						JSONObject params = new JSONObject();
						params.put("mobileNo", firstFour);
						// The reply is delivered to the GetNumberOperator handler, which fills
						// operator and circle.
						DataFromUrl.getWebDataNoLoder("https://rechargeinfo.rewards-api.example/GetNumberOperator?", params,GetNumberOperator, getActivity());
						urlCall = true;
						// Runs before the reply arrives, so it reflects whatever operator and
						// circle text is present at this moment.
						showViewPlan();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}else if(s.toString().length()==10 && isSelectFromContactList){
					String firstFour =  s.toString().substring(0, 5);
					try {
						JSONObject params = new JSONObject();
						params.put("mobileNo", firstFour);
						DataFromUrl.getWebDataNoLoder("https://rechargeinfo.rewards-api.example/GetNumberOperator?", params,GetNumberOperator, getActivity());
						urlCall = true;
						showViewPlan();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});

		operator.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try{
					Utils.hideKeyboard(activity);
				}
				catch(Exception e){
				}
				// Rebuilds the popup from the cached list, loading it from the database if it is
				// still empty.
				retainOperatorList();

				// retainOperatorList has just assigned a new listPopupWindow, so the popup shown
				// is always the current one.
				listPopupWindow.show();
			}
		});

		circle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try{
					Utils.hideKeyboard(activity);
				}
				catch(Exception e){
				}
				retainMobileRegion();
				regionPopup.show();
			}
		});
		// Resets the hints and clears any fixed amount before the popup opens, so a previous
		// operator's amount is not left behind.
		dthOperator.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					txtSubsNo.setHint("Subscriber ID");
					txtDthMobile.setHint("Mobile Number");
					
					fixedAmount.setText("");

					Utils.hideKeyboard(activity);
				}
				catch(Exception e){

				}
				retainDthOperator();
				dthPopup.show();
			}
		});


		btnDthViewAllPlans.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: operator picked, subscriber ID present, subscriber ID
				// rules, mobile number present, then mobile format. The first failure shows its
				// alert. validateSubscriberID shows its own alert, which is why that check has no
				// else branch.
				Utils.hideKeyboard(getActivity());

				if (Utils.validateNotBlank(dthOperator.getText().toString(), getActivity())) {
					if (Utils.validateNotBlank(txtSubsNo.getText().toString(), getActivity())) {
						if (validateSubscriberID(txtSubsNo.getText().toString())) {
							if (Utils.validateNotBlank(txtDthMobile.getText().toString(), getActivity())) {
								if (Utils.validateIsMobile(txtDthMobile.getText().toString(),getActivity())) {
									
									try {
										Utils.hideKeyboard(getActivity());
										JSONObject params = new JSONObject();
										params.put("OperatorId", dth.getOperatorId());
										params.put("RegionId", 0);
										params.put("RechargeTypeId", 2);
										// The query string carries RechargeTypeId 2 and RegionId 0
										// for DTH; GetDthPlans handles the reply.
										DataFromUrl.getWebData("https://services.rewards-api.example/RechargePlanAPI/Recharge/GetPlansForAPI?"+"RechargeTypeId=2&OperatorId="+dth.getOperatorId()+"&RegionId=0",GetDthPlans, getActivity());
									} catch (JSONException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
									
								}
								else {
									Utils.showErrorAlert("Enter valid mobile number ", getActivity(),"Error");
								}
							}
							else {
								Utils.showErrorAlert("Enter Mobile number", getActivity(),"Error");
							}
						}
					}
					else {
						Utils.showErrorAlert("Enter Subscriber Id", getActivity(),"Error");
					}
				}
				else {
					Utils.showErrorAlert("Select operator", getActivity(),"Error");
				}
				
			}
		});
		
		
		btnMobileViewAllPlans.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: number present, operator, circle, then mobile format. Each
				// failure shows its own alert.
				if (Utils.validateNotBlank(txtMobileNumber.getText().toString())) {
					if (Utils.validateNotBlank(operator.getText().toString())) {
						if (Utils.validateNotBlank(circle.getText().toString())) {
							if (Utils.validateIsMobile(txtMobileNumber.getText().toString(),getActivity())){
								
								try {
								
									// Both ids are looked up again from the names shown, so the
									// request uses ids that match the visible text. When no name
									// matches, the previous id is kept.
									getcircle_id(circle.getText().toString());
									getOperator_Id(operator.getText().toString());
								
									Utils.hideKeyboard(getActivity());
									JSONObject params = new JSONObject();
									params.put("RechargeTypeId", 1);
									params.put("OperatorId", operatorId);
									params.put("RegionId", regionId);
									// RechargeTypeId 1 marks a mobile request; GetMobilePlans
									// handles the reply.
									DataFromUrl.getWebData("https://services.rewards-api.example/RechargePlanAPI/Recharge/GetPlansForAPI?"+"RechargeTypeId=1"+"&OperatorId="+operatorId+"&RegionId="+regionId,GetMobilePlans, getActivity());
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}else {
								Utils.showErrorAlert("Enter valid mobile number", getActivity(),"Error");
							}

						} else {
							Utils.showErrorAlert("Select circle", getActivity(),"Error");
						}
					} else {
						Utils.showErrorAlert("Select operator", getActivity(),"Error");
					}
				} else {
					Utils.showErrorAlert("Please enter mobile number", getActivity(),"Error");
				}

			}
		});

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Any checked id other than btnMobile shows the DTH panel.
				if (R.id.btnMobile==checkedId) {
					loadMobile();
				} else {
					loadDth();
				}

			}
		});

		imgContacts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The phone content type lets the user pick a single phone number. The result
				// comes back to onActivityResult with request code 1.
				Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
				intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
				startActivityForResult(intent, 1);
			}
		});

		// Field values outlive the view when the same fragment instance is shown again, for
		// example on return from the back stack. The dropdown text is then rebuilt from the saved
		// positions.
		if (operatorSelectedIndex!=-1 || dthOperatorSelectedIndex!=-1) {
			retainState();
		}

	}

	/**
	 * Shows the mobile panel. Its plan button shows only when both operator and circle hold text.
	 */
	public void loadMobile() {
		selected=1;
		ll_dth.setVisibility(View.GONE);
		ll_mobile.setVisibility(View.VISIBLE);
		btnDthViewAllPlans.setVisibility(View.GONE);
		if (operator.getText().length()>0 && circle.getText().length()>0) {
			btnMobileViewAllPlans.setVisibility(View.VISIBLE);
		} else {
			btnMobileViewAllPlans.setVisibility(View.GONE);
		}

		
		
	}

	/**
	 * Shows the DTH panel. Its plan button shows only when a DTH operator name is present.
	 */
	public void loadDth() {
		selected=2;
		ll_dth.setVisibility(View.VISIBLE);
		ll_mobile.setVisibility(View.GONE);
		btnMobileViewAllPlans.setVisibility(View.GONE);
		if (!(dthOperator.getText().toString().length()<=0)) {
			btnDthViewAllPlans.setVisibility(View.VISIBLE);
		} else {
			btnDthViewAllPlans.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Loads operators from the database only when the cached list is null or empty. Every call
	 * builds a new adapter, popup and item listener, so listPopupWindow is replaced each time.
	 */
	private void retainOperatorList() {
		if (mobileOperatorList==null || mobileOperatorList.size()<=0) {		
			mobileOperatorList=activity.getDatabaseHelper().getMobileOperatorsList();
		}

		operatorAdapter =new ArrayAdapter<RechargeOperatorModel>(getActivity(),R.layout.gift_card_custom_row,mobileOperatorList);
		listPopupWindow = new ListPopupWindow(getActivity());
		listPopupWindow.setAdapter(operatorAdapter);
		listPopupWindow.setAnchorView(operator);
		listPopupWindow.setModal(true);
		listPopupWindow.setVerticalOffset(5);
		listPopupWindow.setPromptPosition(1);



		listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The adapter wraps this same list, so the clicked position indexes it directly.
				RechargeOperatorModel data = mobileOperatorList.get(position);
				operatorId = data.getOperatorId();
				operator.setText(data.getOperatorName());
				try {

					listPopupWindow.dismiss();
					showViewPlan();

				} catch (Exception e) {
					e.printStackTrace();
				}
				operatorSelectedIndex=position;

			}
		});
	}

	/**
	 * Same pattern as retainOperatorList for regions; each call replaces regionPopup.
	 */
	private void retainMobileRegion() {
		if (regionList==null || regionList.size()<=0) {
			regionList = activity.getDatabaseHelper().getRechargeRegionList();
		}

		regionAdapter =new ArrayAdapter<RechargeRegionModel>(getActivity(),R.layout.gift_card_custom_row,regionList);
		regionPopup = new ListPopupWindow(getActivity());
		regionPopup.setAdapter(regionAdapter);
		regionPopup.setAnchorView(circle);
		regionPopup.setModal(true);
		regionPopup.setVerticalOffset(5);
		regionPopup.setPromptPosition(1);

		regionPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Marks that a circle was picked; showViewPlan clears the flag again once both
				// dropdowns have text.
				flagMob=true;
				RechargeRegionModel data = regionList.get(position);
				regionId = data.getRegion_id();
				circle.setText(data.getName());
				
				try {

					
					regionPopup.dismiss();
					showViewPlan();
				} catch (Exception e) {
					e.printStackTrace();
				}
				circleSelectedIndex=position;
			}
		});
	}

	public void mainVisible(){
		rootView.setVisibility(View.VISIBLE);
	}
	/**
	 * A DTH pick does several things in order. It fills the operator and restores any values saved
	 * for it in preferences. It then caps the subscriber ID length and builds the fixed-amount
	 * popup from the operator's comma-separated amount list.
	 */
	private void retainDthOperator() {
		if (dthOperatorList==null || dthOperatorList.size()<=0) {
			dthOperatorList=activity.getDatabaseHelper().getDthOperatorsList();
		}

		dthAdapter =new ArrayAdapter<RechargeOperatorModel>(getActivity(),R.layout.gift_card_custom_row,dthOperatorList);
		dthPopup = new ListPopupWindow(getActivity());
		dthPopup.setAdapter(dthAdapter);
		dthPopup.setAnchorView(dthOperator);
		dthPopup.setModal(true);
		dthPopup.setVerticalOffset(5);
		dthPopup.setPromptPosition(1);

		dthPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				dth = dthOperatorList.get(position);
				dthCode = dth.getOperatorCode();
				dthOperator.setText(dth.getOperatorName());
				btnDthViewAllPlans.setVisibility(View.VISIBLE);
				flagDth = true;
				showViewPlanDth();
				
				try {
					// "dthData" holds objects with OperatorId, SubscriberNo, MobileNo and Amount.
					// Each entry whose OperatorId string equals the picked id overwrites the
					// fields, so the last match wins.
					if (!TextUtils.isEmpty(activity.norvaZaPrefs.getString("dthData")))
					{JSONArray dthData =new JSONArray(activity.norvaZaPrefs.getString("dthData"));
						for (int i = 0; i < dthData.length(); i++) {
						
							if (Integer.toString(dth.getOperatorId()).equalsIgnoreCase(dthData.getJSONObject(i).getString("OperatorId"))) {
								
								txtSubsNo.setText(dthData.getJSONObject(i).get("SubscriberNo").toString());
								txtDthMobile.setText(dthData.getJSONObject(i).get("MobileNo").toString());
								fixedAmount.setText(dthData.getJSONObject(i).get("Amount").toString());
								
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dthOperatorId = dth.getOperatorId();
				dthOperatorSelectedIndex = position;
				// Same cap as setDthVisibleParam, applied at pick time. For example, a length list
				// "8,10" limits input to 10 characters.
				int lenth=0;
				String[] dthLength = null;
				if (dth.getLength()!=null) {
					dthLength = dth.getLength().split(",");
				}
				if (dthLength!=null) {
					lenth = Integer.parseInt(dthLength[dthLength.length-1]);
				}
				txtSubsNo.setFilters(lenth>0 ? new InputFilter[] {
						new InputFilter.LengthFilter(lenth)
				} : new InputFilter[0]);
				String[]dthFixedAmount=null;
				if (dth.getFixedAmount()!=null) {
					// An amount list of "150,300" gives a two-entry popup whose positions line up
					// with strAmount in the listener below.
					dthFixedAmount = dth.getFixedAmount().split(",");
				}

				if (dthFixedAmount!=null && !(dthFixedAmount.length==0)) {

					fixedAmount.setVisibility(View.GONE);
					fixedAmount.setHint("Amount");
					amountAdapter =new ArrayAdapter<String>(getActivity(),R.layout.gift_card_custom_row,dthFixedAmount);
					dthAmountPopup = new ListPopupWindow(getActivity());
					dthAmountPopup.setAdapter(amountAdapter);
					dthAmountPopup.setAnchorView(fixedAmount);
					dthAmountPopup.setModal(true);
					dthAmountPopup.setVerticalOffset(5);

					dthAmountPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							String[] strAmount=dth.getFixedAmount().split(",");
							fixedAmount.setText(strAmount[position]);
							dthAmountSelectedIndex = position;
							fixedAmountVisible =true;
							// Points are the amount times 4: picking "150" shows 600.0. A
							// non-numeric entry throws NumberFormatException here.
							double points = Double.parseDouble(fixedAmount.getText().toString())*4.0;
							txtDthPoints.setText(""+points);
							try {
								dthAmountPopup.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					fixedAmount.setOnClickListener(new View.OnClickListener() {


						@Override
						public void onClick(View v) {
							try {
								Utils.hideKeyboard(getActivity());
							} catch (Exception e) {
								e.printStackTrace();
							}
							dthAmountPopup.show();
						}
					});
				}else {
					fixedAmount.setVisibility(View.GONE);
					fixedAmountVisible =false;
				}

				try {
					// Dismissed only after all fields, filters and the amount popup are set up.
					dthPopup.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}


	/**
	 * Rebuilds all three popups, then restores text from the saved positions. The mobile block
	 * runs first and the DTH block second, so when both indexes are set, the DTH panel ends up
	 * visible.
	 */
	private void retainState() {
		retainOperatorList();
		retainMobileRegion();
		retainDthOperator();
		
		if (operatorSelectedIndex!=-1) {    	
			try {
				ll_dth.setVisibility(View.GONE);
				ll_mobile.setVisibility(View.VISIBLE);
				operator.setText(mobileOperatorList.get(operatorSelectedIndex).getOperatorName());
				// If circleSelectedIndex is still -1, get throws. The catch then skips
				// showViewPlan, and the operator text already set stays.
				circle.setText(regionList.get(circleSelectedIndex).getName());
				showViewPlan();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (dthOperatorSelectedIndex!=-1) {
			ll_dth.setVisibility(View.VISIBLE);
			ll_mobile.setVisibility(View.GONE);
			// dthAdapter was just rebuilt by retainDthOperator over the same list, so the saved
			// position still matches.
			dthOperator.setText(dthAdapter.getItem(dthOperatorSelectedIndex).getOperatorName());
			if (fixedAmountVisible) {

				fixedAmount.setVisibility(View.GONE);
				// Reads from the amountAdapter built at the last DTH pick, before a new adapter is
				// built below.
				fixedAmount.setText(amountAdapter.getItem(dthAmountSelectedIndex));

				String[]dthFixedAmount=null;
				if (dth.getFixedAmount()!=null) {
					dthFixedAmount=dth.getFixedAmount().split(",");
				}

				amountAdapter=new ArrayAdapter<String>(getActivity(),R.layout.gift_card_custom_row,dthFixedAmount);
				dthAmountPopup = new ListPopupWindow(getActivity());
				dthAmountPopup.setAdapter(amountAdapter);
				dthAmountPopup.setAnchorView(fixedAmount);
				dthAmountPopup.setModal(true);
				dthAmountPopup.setVerticalOffset(5);

				dthAmountPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						String[] strAmount=null;
						if (dth.getFixedAmount()!=null) {
							strAmount = dth.getFixedAmount().split(",");
						}
						if (strAmount!=null) {
							fixedAmount.setText(strAmount[position]);
						}
						dthAmountSelectedIndex = position;
						fixedAmountVisible =true;
						double points = Double.parseDouble(fixedAmount.getText().toString())*4.0;
						txtDthPoints.setText(""+points);
						try {
							dthAmountPopup.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				fixedAmount.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dthAmountPopup.show();
					}
				});
			}else {
				fixedAmount.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Returns false with an alert when the amount is blank. The range check runs only when both
	 * min and max are non-zero. With min 100 and max 5000, "50" fails and "150" passes.
	 * Non-integer text throws NumberFormatException.
	 */
	public boolean validateAmount(String data) {
		boolean  result=true;
		if (data.length()!=0) {

			int  value = Integer.parseInt(data);
			if (dth.getMinAmount()!=0 && dth.getMaxAmount()!=0 && (value<dth.getMinAmount() || value>dth.getMaxAmount())) {


				Utils.showErrorAlert("Amount should be between "+dth.getMinAmount()+" and "+dth.getMaxAmount(), getActivity(),"Error");
				result=false;
			}
		} else {

			Utils.showErrorAlert("Amount Cannot be Blank ", getActivity(),"Error");
			result=false;
		}
		return result;
	}




	/**
	 * Shows an underlined "View plans for <operator>" label only when both operator and circle
	 * have text, and clears flagMob.
	 */
	private void showViewPlan(){
		if (operator.getText().length()>0 && circle.getText().length()>0) {
			SpannableString mySpannableString= new SpannableString("View plans for "+operator.getText());
			mySpannableString.setSpan(new UnderlineSpan(),0, mySpannableString.length(),0);
			btnMobileViewAllPlans.setText(mySpannableString);
			btnMobileViewAllPlans.setVisibility(View.VISIBLE);
			flagMob = false;
		}else {
			btnMobileViewAllPlans.setVisibility(View.GONE);
		}

	}
	/**
	 * Shows an underlined "View plans for <operator>" label whenever a DTH operator is present,
	 * and clears flagDth.
	 */
	private void showViewPlanDth() {
		if (dthOperator.getText().length()>0) {
			SpannableString mySpannableString= new SpannableString("View plans for "+dthOperator.getText());
			mySpannableString.setSpan(new UnderlineSpan(),0, mySpannableString.length(),0);
			btnDthViewAllPlans.setText(mySpannableString);
			btnDthViewAllPlans.setVisibility(View.VISIBLE);
			flagDth = false;
		} else {
			btnDthViewAllPlans.setVisibility(View.GONE);
		}
	}
	


	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		Log.e("KK", ""+reqCode);
		switch (reqCode) {
		case (1) :
			if (data != null) {
				Uri uri = data.getData();

				if (uri != null) {
					Cursor c = null;
					try {
						c = getActivity().getContentResolver().query(uri, new String[]{ 
								ContactsContract.CommonDataKinds.Phone.NUMBER,  
								ContactsContract.CommonDataKinds.Phone.TYPE }, 
								null,null,null);
						// moveToFirst returns false on an empty cursor, and then no number is set.
						if (c != null && c.moveToFirst()) {
							String number = c.getString(0);
							int type = c.getInt(1);
							setSelectedNumber(type, number);
						}
					} finally {
						// The finally block closes the cursor even when setSelectedNumber throws.
						if (c != null) {
							c.close();
						}
					}
				}
			}
			break;
			case (2) :{
				if (data != null) {
					Log.e("KK", ""+reqCode);
					if (data.hasExtra("rechargeAmount")) {
						
					}
				}
			}
			break;
			case (3) :{
				if (data != null) {
					Log.e("KK", ""+reqCode);
					if (data.hasExtra("rechargeAmount")) {
						
					}
				}
			}
			break;
		}
	}

	/**
	 * Strips dashes, plus signs and spaces, then keeps the last ten characters. For example, "+91
	 * 98765-43210" becomes "919876543210" and then "9876543210". A shorter number is kept whole.
	 */
	public void setSelectedNumber(int type,String number) {

		String s=number.replace("-","").replace("+","").replace(" ","");			// Reformat the string removing special characters.
		String substring = s.substring(Math.max(s.length() - 10, 0));
		isSelectFromContactList =true;
		txtMobileNumber.setText(substring);

	}

	/**
	 * check makes the load run once per instance. It loads all three lists together before
	 * retainState, so the popups and saved positions line up.
	 */
	public void loadData() {
		if (!check) {
			try {
				check=true;
				mobileOperatorList=activity.getDatabaseHelper().getMobileOperatorsList();
				dthOperatorList=activity.getDatabaseHelper().getDthOperatorsList();
				regionList = activity.getDatabaseHelper().getRechargeRegionList();

				retainState();
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Reacts only to code 2. On success it sets operator and circle from OPNAME and CIRCLENAME,
	 * resolves their ids by name and recomputes the selection indexes. Any parse error is dropped
	 * silently.
	 */
	public Handler GetNumberOperator = new Handler(){

		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 2:

				try {
					JSONObject main = new JSONObject(msg.getData().getString("text"));
					int succeeded = main.getInt("Succeeded");
					
					if (succeeded == 1){
						MobileOperatorData obj = new MobileOperatorData();
						((TalletorActivity)getActivity()).disableSwipe();
						main.getString("Data");
						JSONObject jObj = main.getJSONObject("Data");
						obj.setOperatorName(jObj.getString("OPNAME"));
						obj.setCircleName(jObj.getString("CIRCLENAME"));
						operator.setText(jObj.getString("OPNAME"));
						circle.setText(jObj.getString("CIRCLENAME"));
						
						showViewPlan();
						// Makes sure mobileOperatorList is loaded before getOperator_Id walks it;
						// getcircle_id loads the regions itself.
						retainOperatorList();
						getOperator_Id(jObj.getString("OPNAME"));
						getcircle_id(jObj.getString("CIRCLENAME"));
						// Resetting the indexes before setSelectedIndex means a position left from
						// an earlier pick is not kept unless the current ids match it.
						operatorSelectedIndex=-1;
						circleSelectedIndex=-1;
						setSelectedIndex();
						
					}

				} catch (Exception e) {
				}
				break;
			}
		}
		
		


	};


	/**
	 * On success the whole reply is read into RechargePlanData and passed on with the number,
	 * names and ids. A "Data" string shorter than three characters, such as "[]", counts as no
	 * plans.
	 */
	public Handler GetMobilePlans = new Handler(){

		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				Toast.makeText(getActivity(), R.string.error_text_plans, Toast.LENGTH_LONG).show();
				
				break;
			case 2:

				try {
					
					JSONObject main = new JSONObject(msg.getData().getString("text"));
					int succeeded = main.getInt("Succeeded");
					Gson gson = new Gson();
					
					if (succeeded == 1)
					{
						String data=main.getString("Data");
						RechargePlanData rechargePlanData = gson.fromJson(main.toString(),RechargePlanData.class);
						Bundle bundle =new Bundle();
						bundle.putSerializable("rechargePlanData",rechargePlanData);
						bundle.putString("number",txtMobileNumber.getText().toString());
						bundle.putString("region", circle.getText().toString());
						bundle.putString("operator", operator.getText().toString());
						bundle.putInt("operID", operatorId);
						bundle.putInt("regionID", regionId);
						bundle.putInt("rechargeType", 1);
						
						Log.e("KK", "Text"+data);
						
							
							if (data.length()<3) {
								Utils.showErrorAlert("Plans Not Available",getActivity(), "Error");
								}else {
									
							// Replaces the shared container and adds the change to the back stack,
							// so Back returns here and onActivityCreated restores the picks.
							Fragment nFragment = RechargePlanActiity.newInstance(new RechargeSummary(), R.id.rechargeReuseLayout);
							nFragment.setArguments(bundle);
							FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
							fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
							fragmentTransaction.addToBackStack(null);
							fragmentTransaction.replace(R.id.rechargeReuseLayout,nFragment );		
							fragmentTransaction.commit();	
						}
						
					} else {
						
						Toast.makeText(getActivity(), R.string.error_text_plans, Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
		


	};

	/**
	 * Like GetMobilePlans but for DTH. It passes the subscriber ID, mobile number and dth's
	 * operator id, and has no check for a short "Data" value.
	 */
	public Handler GetDthPlans = new Handler(){

		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				Toast.makeText(getActivity(), R.string.error_text_plans, Toast.LENGTH_LONG).show();
				
				break;
			case 2:

				try {
					JSONObject main = new JSONObject(msg.getData().getString("text"));
					int succeeded = main.getInt("Succeeded");
					Gson gson = new Gson();
					if (succeeded == 1)
					{
						  String data=main.getString("Data");
						  Log.e("KK", "DTH Plans"+data);
							RechargePlanData rechargePlanDataDth = gson.fromJson(main.toString(),RechargePlanData.class);
							Bundle bundle =new Bundle();
							bundle.putSerializable("rechargePlanData",rechargePlanDataDth);
							bundle.putString("dthnumber",txtDthMobile.getText().toString());
							bundle.putString("dthoperator", dthOperator.getText().toString());
							bundle.putInt("dthoperatorId", dth.getOperatorId());
							bundle.putString("subId", ""+txtSubsNo.getText().toString());
							bundle.putInt("rechargeType", 2);
							
							Log.e("KK", "Text"+data);
							Fragment nFragment = RechargePlanActiity.newInstance(new RechargeSummary(), R.id.rechargeReuseLayout);
							nFragment.setArguments(bundle);
							FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
							fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
							fragmentTransaction.addToBackStack(null);
							fragmentTransaction.replace(R.id.rechargeReuseLayout,nFragment );		
							fragmentTransaction.commit();	

					}else {
						
						Toast.makeText(getActivity(), R.string.error_text_plans, Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
		
	};
	/**
	 * Takes the reply after a DTH recharge. On success it passes the "Data" string to
	 * Recharge_receiptDetail. When islogin, read in onActivityCreated, is false, that fragment is
	 * wrapped in AuthFragment instead.
	 */
	public Handler dthRechargeHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				break;
			case 2:

				try {
					JSONObject main = new JSONObject(msg.getData().getString("text"));

					int succeeded = main.getInt("Succeeded");

					if (succeeded == 1) {
						rechargeType=2;
						// Clearing the mobile index makes a later retainState restore only the DTH
						// side.
						operatorSelectedIndex=-1;
						retainDth =true;
						Log.e("KK", "_"+retainDth);
						
						String data=main.getString("Data");
						Bundle b = new Bundle();
						b.putString("data", data);
						b.putInt("rechargeType", rechargeType);
						
						if (islogin) {
							// A non-numeric selectedPoints throws here, and the catch shows the
							// error toast instead of moving on.
							Float.parseFloat(selectedPoints);
							Fragment nFragment = new Recharge_receiptDetail();
							nFragment.setArguments(b);
							FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
							fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
							fragmentTransaction.addToBackStack(null);
							
							fragmentTransaction.replace(R.id.rechargeReuseLayout,nFragment );		
							fragmentTransaction.commit();
						}else {
							Fragment nFragment = new Recharge_receiptDetail();
							nFragment.setArguments(b);
							Fragment newFragment =AuthFragment.newInstance(getActivity(), nFragment, R.id.rechargeReuseLayout);
							FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
							fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
							fragmentTransaction.addToBackStack(null);
							
							fragmentTransaction.replace(R.id.rechargeReuseLayout,newFragment );		
							fragmentTransaction.commit();
						}
					}else {
						
						// On failure the server's Message is shown as a toast.
						Utils.showToast(""+main.getString("Message"), getActivity());
					}


				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				}
				break;
			}
		}

	};

	/**
	 * Guard used by loadData and operatorHandler, so the lists and state are rebuilt only once.
	 */
	boolean check=false;


	/**
	 * Reads each operator, region and DTH entry in the reply. Any missing key or wrong type throws
	 * and lands in the catch, which clears check. Only a fully readable reply reaches retainState.
	 */
	public Handler operatorHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case 1:

				Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				break;
			case 2:

				try {
					JSONObject main = new JSONObject(msg.getData().getString("text"));
					int succeeded = main.getInt("Succeeded");

					if (succeeded == 1) {

						// Set as soon as the reply succeeds, so loadData will not reload. Any
						// missing key throws, and the catch then skips retainState and clears check.
						check=true;
						JSONObject data = main.getJSONObject("Data");
						JSONArray mobileOperatorArray= data.getJSONArray("MobileOperators");
						for (int i = 0; i < mobileOperatorArray.length(); i++) {
							JSONObject mobileOperatorObj = mobileOperatorArray.getJSONObject(i);
							mobileOperatorObj.getString("Code");
							mobileOperatorObj.getString("Name");
							mobileOperatorObj.getBoolean("IsActive");
							mobileOperatorObj.getInt("OperatorId");
						}
						JSONArray regionArray = data.getJSONArray("Regions");
						for (int j = 0; j < regionArray.length(); j++) {
							JSONObject regionObject = regionArray.getJSONObject(j);
							regionObject.getString("Name");
							regionObject.getInt("RegionId");
							
						}

						JSONArray dthArray = data.getJSONArray("DTHOperators");

						for (int k = 0; k < dthArray.length(); k++) {
							JSONObject dthObject = dthArray.getJSONObject(k);
							dthObject.getString("Name");
							dthObject.getString("Code");
							dthObject.getInt("OperatorID");
							dthObject.getInt("MinAmount");
							dthObject.getInt("MaxAmount");

							if (!dthObject.isNull("CustIdLength")) {

								JSONArray CustIdLength = dthObject.getJSONArray("CustIdLength");
								int Length[] = new int[CustIdLength.length()];
								for (int j=0;j<CustIdLength.length();j++){ 
									// The cast throws ClassCastException for a non-integer
									// element, which the catch below handles.
									Length[j] = (Integer) CustIdLength.get(j);
								} 



							}

							if (!dthObject.isNull("CustIdStartDigit")) {

								JSONArray CustIdStartDigit = dthObject.getJSONArray("CustIdStartDigit");
								String StartDigit[] = new String[CustIdStartDigit.length()];
								String raw = null;
								for (int j=0;j<CustIdStartDigit.length();j++){ 
									raw =  (String) CustIdStartDigit.get(j);
									StartDigit[j] = raw; 
								} 

							}

							if (dthObject.isNull("FixedAmounts")==false) {

								JSONArray FixedAmounts = dthObject.getJSONArray("FixedAmounts");
								if (FixedAmounts.length()!=0) {
								
								double Amount[] = new double[FixedAmounts.length()];
								Double raw = null;
								for (int j=0;j<FixedAmounts.length();j++){ 
									raw =  FixedAmounts.getDouble(j);
									Amount[j] = raw;
								} 
								String strAmount[] = new String[FixedAmounts.length()];
								for (int i = 0; i < FixedAmounts.length(); i++) {
									strAmount[i]=String.valueOf(Amount[i]);
									
								}
								// The first and last fixed amounts are read as the lower and upper
								// ends of the list.
								Double min = FixedAmounts.getDouble(0);
								Double max = FixedAmounts.getDouble(FixedAmounts.length()-1);
								min.intValue();
								max.intValue();
								
							}
							}


						}

						// Rebuilds the popups from the cached or database lists and restores the
						// saved picks.
						retainState();

					}else {
						
						Utils.showErrorAlert(main.getString("Message"),getActivity(), "Error");
					}


				} catch (Exception e) {
					e.printStackTrace();
					check=false;
					Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				}
				break;
			}

		}

	};

	/**
	 * Checks the ID against dth's comma-separated start digits and lengths. With digits "1,3" and
	 * lengths "10,11", "3123456789" passes. "2123456789" fails with "should start with 1 Or 3". A
	 * null digit list skips the start check, so only the length decides. A null length list fails
	 * with the length alert.
	 */
	public boolean validateSubscriberID(String data) {

		boolean result=true;boolean lenFlag=false;boolean startDigit=false;StringBuffer strBuf=new StringBuffer();
		StringBuffer strLen=new StringBuffer();
		String[] startDigits=null;String[] dthLength=null;


		if(dth.getDigit()!=null){
			startDigits = dth.getDigit().split(",");
		}
		if(dth.getLength()!=null){
			dthLength=dth.getLength().split(",");
		}

		// Handles lists that split into no entries; a split result of length zero marks that check
		// as met.
		if (startDigits!=null && startDigits.length==0) {
			startDigit=true;
		}
		if(!(dth.getLength()==null)&& dth.getLength().split(",").length==0) {
			lenFlag =true;
		}

		if (startDigits!=null ) {
			for (int i = 0; i < startDigits.length; i++) {
				String str = startDigits[i];
				// Stops at the first matching prefix. Each prefix tried before it is added to the
				// alert text, joined with " Or ".
				startDigit = data.startsWith(str);
				if (startDigit) {
					break;
				} else {
					if (i>0) {
						strBuf.append(" Or "+startDigits[i]);
					} else if (i == 0) {
						strBuf.append(startDigits[i]);
					}
				}
			}
		}
		
		if (dthLength!=null) {
			for (int i = 0; i < dthLength.length; i++) {
				// Any listed length matches. strLen collects every length for the message, for
				// example "10  or 11".
				if (data.length()==Integer.parseInt(dthLength[i])) {
					lenFlag = true;
				}
				strLen.append(dthLength[i]);
				if ((dthLength.length-1)>i) {
					strLen.append("  or ");
				}
			}
		}

		if (lenFlag && startDigit) {
			result = true;
		} else {

			// A length failure is reported before a start-digit failure, so only one alert shows.
			if (!lenFlag) {

				Utils.showErrorAlert("Subscriber ID length should be "+strLen.toString()+" digits.", getActivity(),"Error");
				result=false;
			} else if (!startDigit) {

				if (startDigits!=null) {
					Utils.showErrorAlert("Subscriber ID should start with "+strBuf.toString(), getActivity(),"Error");
					result=false;
				}
			} else {
				result=false;
			}
		}
		return result; 
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
	/**
	 * Compares names with all whitespace removed and case ignored, so "Op A" matches "opa". The
	 * first match wins. No match leaves operatorId unchanged. mobileOperatorList must already be
	 * loaded.
	 */
	public void getOperator_Id(String operator) {
		String passedOperator= operator.replaceAll("\\s+", "");
		for (int i = 0; i < mobileOperatorList.size(); i++) {
			String iOperatot = mobileOperatorList.get(i).getOperatorName().replaceAll("\\s+", "");
			if (iOperatot.equalsIgnoreCase(passedOperator)) {
				operatorId =  mobileOperatorList.get(i).getOperatorId();
				break;
			}
		}
	}
	public void getcircle_id(String circle) {
		// Called first so that regionList is loaded; this also replaces regionPopup.
		retainMobileRegion();
		String passedCircle= circle.replaceAll("\\s+", "");
		for (int i = 0; i < regionList.size(); i++) {
			String iRegion = regionList.get(i).getName().replaceAll("\\s+", "");
			if (iRegion.equalsIgnoreCase(passedCircle)) {
				Log.e("KK", iRegion+"  pass "+passedCircle);
				regionId =  regionList.get(i).getRegion_id();
				break;
			}
		}
	}
	/**
	 * Maps the current operatorId and regionId back to list positions. When an id has no match,
	 * its index keeps its previous value.
	 */
	public void setSelectedIndex() {
		for (int i = 0; i < mobileOperatorList.size(); i++) {
			if (mobileOperatorList.get(i).getOperatorId()==operatorId) {
				operatorSelectedIndex=i;
				break;
			}
		}
		for (int j = 0; j < regionList.size(); j++) {
			if (regionList.get(j).getRegion_id()==regionId) {
				Log.e("KK", j+"sel "+regionList.get(j).getName());
				circleSelectedIndex =j;
				break;
			}
		}

	}


}

/*
 * Shows a summary of a mobile or DTH recharge before the user confirms it, and then starts the
 * booking. onActivityCreated fills the screen from the arguments: rechargeType 1 gives the mobile
 * layout, and any other value gives the DTH layout. Contact fields are prefilled from
 * norvaZaPrefs. Confirm posts a JSON payload with those fields, profile values and the "data"
 * argument as RequestNo. The reply arrives on saveRechargeHandler. On success it builds an
 * OrderDetails list and opens CommonOrderSummary in R.id.common; on refusal it shows the server
 * message and finishes the activity.
 */
package com.norvaza.Recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.EditContactDetailsFragment;
import com.norvaza.HomeScreen;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.PaymentGateway.CommonOrderSummary;
import com.norvaza.PaymentGateway.OrderDetails;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.TnCFragment;
import com.norvaza.Util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class RechargeSummary extends Fragment {
	public static Fragment _fragment;
	public static int _reuseLayoutID;
	View rootView;
	
	String number,number2;
	String region;
	String operator;
	String amounts;
	TextView mobile,mobile2,type,points,provider,circle,tnc;
	TextView email;
	String email2,subid;
	TextView amount;
	String point;
	/**
	 * Points arrive as an int argument and are kept as a float only so that the text form carries
	 * a decimal.
	 */
	Float point1;
	int rechargeType=0;
	
	
	ImageView logo;
	
	ImageView img1,img2,img3;
	private ActionBarFlows actionBar;
	private TalletorActivity activity;
	private ImageView action_bar_sbi;
	ImageView ivEditAmount;
	Button confirm;
	private ImageView back;
	
	int flag=0;
	int operatorId;
	int regionId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.recharge_summary, container, false);
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The action bar is looked up in the activity's view tree, not in this fragment's layout.
		actionBar = (ActionBarFlows) getActivity().findViewById(R.id.actionbarflows);
		back = (ImageView)actionBar.findViewById(R.id.action_bar_back);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Delegates to the activity's back handling, which pops this fragment's back
					// stack entry if there is one.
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
					Intent myIntent=new Intent(getActivity(),HomeScreen.class);
					// NEW_TASK with CLEAR_TASK starts HomeScreen in a fresh task, so Back cannot
					// return into the recharge flow.
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					getActivity().startActivity(myIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		
		mobile = (TextView) getView().findViewById(R.id.mobile_summary);
		provider = (TextView) getView().findViewById(R.id.provider);
		circle = (TextView) getView().findViewById(R.id.circle);
		mobile2 = (TextView) getView().findViewById(R.id.mobile2);
		email = (TextView) getView().findViewById(R.id.email_summary);
		amount = (TextView) getView().findViewById(R.id.point_val);
		type = (TextView) getView().findViewById(R.id.type);
		points = (TextView) getView().findViewById(R.id.points);
		tnc=(TextView) getView().findViewById(R.id.tnc);
		img2=(ImageView) getView().findViewById(R.id.img2);
		img3=(ImageView) getView().findViewById(R.id.img3);
		confirm=(Button) getView().findViewById(R.id.pgSubmit);
		ivEditAmount=(ImageView) getView().findViewById(R.id.edit_amount);
		
		
		tnc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the terms dialog, naming the HTML file it should load through the
				// "htmlFileName" argument.
				TnCFragment nFragment = new TnCFragment();
				Bundle b1 = new Bundle();
				b1.putString("htmlFileName", "TNC_Recharge.html");
				nFragment.setArguments(b1);
				nFragment.show(getFragmentManager(), "");
			}
		});
		activity=(TalletorActivity)getActivity();
		 // Arguments must be present or the next line throws; the bundle is final so the confirm
		 // listener can read "data" later.
		 final Bundle b = getArguments();
		 rechargeType= b.getInt("rechargeType");
		if(rechargeType==1)
		{
			amounts=b.getString("amount");
			type.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.summary_screen_recharge_icon,0, 0);
			// Converts int to Float to String, for example points 150 become "150.0" and show as
			// "150.0 Pts."; a missing key gives "0.0".
			point1 = Float.valueOf(String.valueOf(b.getInt("points")));
			point=String.valueOf(point1);
			number=b.getString("number");
			region=b.getString("region");
			operator=b.getString("operator");
			number2=b.getString("Mobile2");
			email2=b.getString("Email");
			mobile.setText(number);
			type.setText("Mobile");
			provider.setText(operator);
			circle.setText(region);
			
			// The amount string is shown after the currency resource text.
			amount.setText(getResources().getString(R.string.Rs)+amounts);
			points.setText(point+" "+"Pts.");
		}
		else
		{
			amounts=b.getString("amount");
			point1 = Float.valueOf(String.valueOf(b.getInt("points")));
			point=String.valueOf(point1);
			type.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.summary_screen_dth_recharge_icon,0, 0);
			// DTH arguments use different keys ("dthMobile", "subno", "dthOperator"); the
			// subscriber id fills the mobile field and region is not read in this branch.
			number=b.getString("dthMobile");
			subid=b.getString("subno");
			operator=b.getString("dthOperator");
			number2=b.getString("Mobile2");
			email2=b.getString("Email");
			rechargeType=b.getInt("rechargeType");
			mobile.setText(subid);
			type.setText("DTH");
			provider.setText(operator);
			circle.setText(region);
			
			amount.setText(getResources().getString(R.string.Rs)+amounts);
			points.setText(point+" "+"Pts.");
		}
		img2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Three queued pops go back three screens in one tap.
				getFragmentManager().popBackStack();
				getFragmentManager().popBackStack();
				getFragmentManager().popBackStack();
			}
		});
		img3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog receives the email and contact-mobile TextViews themselves; confirm
				// later reads their text.
				EditContactDetailsFragment fragment = new
						EditContactDetailsFragment(email,  mobile2);
				fragment.show(getFragmentManager(), "");
			}
		});
		
		ivEditAmount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// One pop returns to the screen where the amount was chosen.
				getFragmentManager().popBackStack();
			}
		});
		
		// Both fields are prefilled from prefs with fixed keys; confirm sends whatever text they
		// hold when tapped.
		email.setText(activity.norvaZaPrefs.getDecryptedString("xr+1CtZ+23zntc2vfXLBkQ=="));
		mobile2.setText(activity.norvaZaPrefs.getDecryptedString("MyXthZ0wwWoisZ56sWna8A=="));
		
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.hideKeyboard(getActivity());
		
				// Both branches build the same payload; a rechargeType other than 1 or 2 sends
				// nothing.
				if (rechargeType == 1) {
					try{
						// The list is sent empty; all request data travels in the JSON object.
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(
								0);
						
						JSONObject obj = new JSONObject();
						
						obj.put("ContactMobileNumber", mobile2.getText().toString().trim());
						obj.put("Email", email.getText().toString().trim());
						obj.put("FirstName",activity.norvaZaPrefs.getDecryptedString("7ZgQYMaOYvyoa65FGfWKbQ=="));
						obj.put("LastName", activity.norvaZaPrefs.getDecryptedString("UP3MLdXZRYa3BpuC6AJCqQ=="));
						obj.put("Phone", activity.norvaZaPrefs.getDecryptedString("MyXthZ0wwWoisZ56sWna8A=="));
						obj.put("Title", activity.norvaZaPrefs.getDecryptedString("Prefix"));

						// RequestNo is the "data" argument captured from the final bundle when the
						// screen was set up.
						obj.put("RequestNo", b.getString("data"));
						obj.put("MemberId", activity.norvaZaPrefs.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA=="));
						
						// The reply comes back on saveRechargeHandler as message 1 for failure or
						// 2 with the response text.
						PostToUrl.postWithObject("https://api.loyalty.example/v9/Recharge/SaveRechargeDetails", nameValuePair, obj, saveRechargeHandler, getActivity());
					}catch(Exception e){
						
					}
				}else if(rechargeType==2){
					try{
						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(
								0);
						JSONObject obj = new JSONObject();
						
						obj.put("ContactMobileNumber", mobile2.getText().toString().trim());
						obj.put("Email", email.getText().toString().trim());
						obj.put("FirstName",activity.norvaZaPrefs.getDecryptedString("7ZgQYMaOYvyoa65FGfWKbQ=="));
						obj.put("LastName", activity.norvaZaPrefs.getDecryptedString("UP3MLdXZRYa3BpuC6AJCqQ=="));
						obj.put("Phone", activity.norvaZaPrefs.getDecryptedString("MyXthZ0wwWoisZ56sWna8A=="));
						obj.put("Title", activity.norvaZaPrefs.getDecryptedString("Prefix"));

						obj.put("RequestNo",  b.getString("data"));
						obj.put("MemberId", activity.norvaZaPrefs.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA=="));
					
						PostToUrl.postWithObject("https://api.loyalty.example/v9/Recharge/SaveRechargeDetails", nameValuePair, obj, saveRechargeHandler, getActivity());
					}catch(Exception e){
						
					}
				}
			}
		});
	
	}
	/**
	 * Checks number2 for presence, then mobile format, then email2 for presence and format,
	 * alerting only the first failure; it returns true only when all four pass.
	 */
	private boolean validateFields() {
		
		boolean flag=false;
		TalletorActivity activity = (TalletorActivity)getActivity();
		
		if(!Utils.validateNotBlank(number2, activity)){
		
			Utils.showErrorAlert("Please enter mobile number", activity,"Error");}
		else if(!Utils.validateIsMobile(number2, activity)){
		
			Utils.showErrorAlert("Please enter a valid phone number", activity,"Error");
		}
		else if(!Utils.validateNotBlank(email2, activity)){
			
			Utils.showErrorAlert("Please enter email id", activity,"Error");
		}
		else if(!Utils.validateIsEmail(email2, activity)){
			
			Utils.showErrorAlert("Please enter a valid email id", activity,"Error");
		}
		else
			flag=true;
		return flag;
	}
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment. It
	 * reacts only to what 1 and what 2; any other code is ignored.
	 */
	public Handler saveRechargeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // failure
				Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				break;
			case 2: // success
				
				 int satus;
				try {
					// The response text sits under "text" in the message data; only Succeeded
					// equal to 1 continues to booking.
					JSONObject main = new JSONObject(msg.getData().getString("text"));
					satus = main.getInt("Succeeded");
					if (satus == 1) {
						String bookingId = main.getJSONObject("Data").getString("BookingId");
						((TalletorActivity) getActivity()).disableSwipe();

						// A non-numeric BookingId throws NumberFormatException, which the catch
						// below turns into the generic error toast.
						long temp = Long.parseLong(bookingId);

						JSONObject obj = new JSONObject();
						obj.put("BookingId", temp);

						Vector<OrderDetails> info = new Vector<>();
						Fragment newFragment = CommonOrderSummary.newInstance(
								getActivity(), null,
								R.id.common);
						Bundle bundle = new Bundle();
						bundle.putString("json", obj.toString());

						bundle.putSerializable("vector", info);
						// Mobile summary rows come from prefs keys, and the required points come
						// from the displayed point string, for example "150.0" gives 150.0f.
						if (rechargeType == 1) {

							info.add(new OrderDetails("Type of service ",
							"Mobile recharge"));
							info.add(new OrderDetails("Operator",	activity.norvaZaPrefs.getString("mobile_RechargeOperator")));
							info.add(new OrderDetails("Mobile",activity.norvaZaPrefs.getString("mobile_RechargeMobile")));
							info.add(new OrderDetails("Circle",activity.norvaZaPrefs.getString("mobile_RechargeRegion")));
							info.add(new OrderDetails("Total Amount", activity.norvaZaPrefs.getString("mobile_RechargeAmount")));
							info.add(new OrderDetails("Total Points",point));

							bundle.putFloat("RequiredPoint", Float.parseFloat(point));
							
							bundle.putInt("BookingType", 2);
						} else if (rechargeType == 2) {
							info.add(new OrderDetails("Type of service ","DTH recharge"));
							info.add(new OrderDetails("Operator",activity.norvaZaPrefs.getString("dth_RechargeOperator")));
							info.add(new OrderDetails("Mobile ",activity.norvaZaPrefs.getString("dth_RechargeMobile")));
							info.add(new OrderDetails("Subscriber ID",activity.norvaZaPrefs.getString("dth_SubscriberId")));
							info.add(new OrderDetails("Total Amount",activity.norvaZaPrefs.getString("dth_RechargeAmount")));
							info.add(new OrderDetails("Total Points ",point));

							// For DTH, required points come from the "dth_RechargePoint" pref, not
							// the displayed value; BookingType 7 marks DTH, against 2 for mobile.
							bundle.putFloat("RequiredPoint",Float.parseFloat(activity.norvaZaPrefs.getString("dth_RechargePoint")));
							bundle.putInt("BookingType", 7);
						}
						newFragment.setArguments(bundle);
						// The summary replaces R.id.common and is added to the back stack, so Back
						// returns here.
						FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
						fragmentTransaction.addToBackStack(null);
				        fragmentTransaction.replace(R.id.common,newFragment);
				        fragmentTransaction.commit();

					} else {
						// On a refused save the server's message is shown and the activity closes.
						String message = main.getString("Message");
						Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
						getActivity().finish();

					}
				} catch (Exception e) {

					// Any parse or navigation error shows the generic error text and leaves this
					// screen open.
					Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				}

				break;
			}

		}
	};


	
}

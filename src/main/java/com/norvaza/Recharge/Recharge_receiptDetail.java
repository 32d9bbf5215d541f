/*
 * Collects a contact mobile number and email for a pending mobile or DTH recharge, validates them,
 * posts them with stored member data to a SaveRechargeDetails endpoint, and on success opens
 * RechargeSummary. onActivityCreated copies the recharge fields from the arguments into instance
 * state, and saveRechargeHandler later forwards that state into the summary bundle. The request
 * can start only from the redeem button, whose listener is attached after those reads.
 * rechargeType picks which keys are forwarded: 1 sends operator, number and circle, 2 sends the
 * DTH operator, mobile and subscriber id.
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

import com.facebook.AppEventsLogger;
import com.norvaza.HomeScreen;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.PaymentGateway.OrderDetails;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.TnCFragment;
import com.norvaza.Util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class Recharge_receiptDetail extends Fragment implements Serializable{

	View rootView;
	TextView email, tnc;
	TextView phone;
	private ImageView back,action_bar_sbi;
	private TalletorActivity activity;
	Button redeem;
	private String smobile, semail;
	String operator, number, data2, region, amount,dthOperator,dthMobile,subNo;
	int operatorId, regionId;
	private ActionBarFlows actionBar;
	float points;
	/**
	 * Stays 0 until the arguments are read; any value other than 1 or 2 sends no request and would
	 * forward only json and vector to the summary.
	 */
	int rechargeType=0;
	
	

	/**
	 * Handles the reply to the save request: what 1 shows the generic error text, what 2 carries
	 * the response body under the "text" key.
	 */
	public Handler saveRechargeHandler = new Handler() {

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
					String responseData = null;
					JSONObject main;
					responseData = msg.getData().getString("text");

					main = new JSONObject(responseData);
					// Succeeded equal to 1 means a booking was created; any other value shows the
					// server's Message and closes the activity.
					if (main.getInt("Succeeded") == 1) {
						String bookingId = main.getJSONObject("Data")
								.getString("BookingId");

						// BookingId arrives as a string and is re-sent as a JSON number, e.g.
						// "10452" becomes {"BookingId":10452}; a non-numeric id throws and falls
						// to the error toast below.
						long temp = Long.parseLong(bookingId);
						JSONObject obj = new JSONObject();
						obj.put("BookingId", temp);

						// An empty vector is passed to the summary as its order list.
						Vector<OrderDetails> info = new Vector<OrderDetails>();

						Fragment newFragment = new RechargeSummary();
						Bundle bundle = new Bundle();
						bundle.putString("json", obj.toString());
						bundle.putSerializable("vector", info);
						if(rechargeType==1){
						bundle.putString("Operator", operator);
						bundle.putString("Mobile", number);
						bundle.putString("Circle", region);
						bundle.putString("Amount", amount);
						bundle.putString("data", data2);
						// Contact values come from the current, trimmed field text, matching what
						// was posted unless the fields were edited while waiting.
						bundle.putString("Mobile2", phone.getText().toString().trim());
						bundle.putString("Email", email.getText().toString().trim());
						// points is a float, so 250 is forwarded as the text "250.0".
						bundle.putString("TotalPoints", String.valueOf(points));
						bundle.putInt("type", rechargeType);
						}
						else if(rechargeType==2){
							bundle.putString("Type of service ", "DTH recharge");
							bundle.putString("dthOperator", dthOperator);
							bundle.putString("dthMobile", dthMobile);
							bundle.putString("SubscriberID", subNo);
							bundle.putString("Amount", amount);
							bundle.putString("data", data2);
							bundle.putString("TotalPoints", String.valueOf(points));
							bundle.putString("Mobile2", phone.getText().toString().trim());
							bundle.putString("Email", email.getText().toString().trim());
							bundle.putInt("type", rechargeType);
						}

						newFragment.setArguments(bundle);
						FragmentTransaction fragmentTransaction = getFragmentManager()
								.beginTransaction();
						fragmentTransaction.setCustomAnimations(
								R.anim.gd_rack, R.anim.push_left_out);
						fragmentTransaction.addToBackStack(null);
						// Replaces the R.id.receipt container and keeps this screen on the back
						// stack, so back returns to the form.
						fragmentTransaction.replace(R.id.receipt, newFragment);
						fragmentTransaction.commit();
					} else {
						String message;
						message = main.getString("Message");
						Toast.makeText(getActivity(), message,
								Toast.LENGTH_LONG).show();
						// finish closes the whole host activity, not just this fragment.
						getActivity().finish();
					}

				}  catch (Exception e) {
					// Malformed JSON, a missing key and a failed number parse all end in this one
					// generic toast.
					Toast.makeText(getActivity(), R.string.error_text,
							Toast.LENGTH_LONG).show();
				}
				break;

			}

		}

	};

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.recharge_receipt_detail, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		actionBar = (ActionBarFlows) getActivity().findViewById(R.id.actionbarflows);  
		back=(ImageView)actionBar.findViewById(R.id.action_bar_back);
		back.setOnClickListener(new View.OnClickListener() {   
			
			@Override
			public void onClick(View v) { 
				try{
				getActivity().onBackPressed();
				}catch(Exception e){e.printStackTrace();}
			}
		});
		
		action_bar_sbi=(ImageView)actionBar.findViewById(R.id.action_bar_sbi);
		action_bar_sbi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
				Intent myIntent = new Intent(getActivity(), HomeScreen.class);
		    	myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); 
		    	getActivity().startActivity(myIntent);
			}catch(Exception e){e.printStackTrace();}

			}
		});
		
		email = (TextView) getView().findViewById(R.id.movie_email);
		phone = (TextView) getView().findViewById(R.id.movie_phone);
		redeem = (Button) getView().findViewById(R.id.summ_redeem);
		tnc = (TextView) getView().findViewById(R.id.tnc);
		tnc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Fragment nFragment = new TnCFragment();
				Bundle b1 = new Bundle();
				b1.putString("htmlFileName", "TNC_Recharge.html");
				nFragment.setArguments(b1);
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
						R.anim.push_left_out);
				fragmentTransaction.addToBackStack(null);
				// The terms page loads TNC_Recharge.html by name into R.id.rechargeReuseLayout, a
				// different container from the one the summary uses.
				fragmentTransaction.replace(R.id.rechargeReuseLayout, nFragment);
				fragmentTransaction.commit();
			}
		});
		// Arguments must be set; a missing key reads as a null string or as 0 for the ints.
		final Bundle b = getArguments();
		rechargeType = b.getInt("rechargeType");
		operator = b.getString("operator");
		number = b.getString("number");
		data2 = b.getString("data");
		region = b.getString("region");
		amount = b.getString("amount");
		
		operatorId=b.getInt("operatorId");
		regionId=b.getInt("regionId");
		// Routes the int through its text form to get a float: 250 becomes "250" and then 250.0f.
		points=Float.parseFloat(String.valueOf(b.getInt("points")));
		
		dthMobile=b.getString("dthMobile");
		dthOperator=b.getString("dthOperator");
		subNo=b.getString("subNo");
			
		activity = (TalletorActivity) getActivity();
		// Both fields are prefilled from the activity's decrypted preferences and can be edited
		// before redeeming.
		email.setText(activity.norvaZaPrefs.getDecryptedString(""));
		phone.setText(activity.norvaZaPrefs.getDecryptedString(""));

		redeem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.hideKeyboard(getActivity());
				// Nothing is sent unless both the mobile number and the email pass validation.
				if (validateFields()) {
					
					if(rechargeType==1){
						try {
							// The name-value list stays empty; all request data travels in the
							// JSON body.
							List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(
									0);
							JSONObject obj = new JSONObject();
							obj.put("ContactMobileNumber", phone.getText()
									.toString().trim());
							obj.put("Email", email.getText().toString().trim());
							obj.put(
									"FirstName",
									activity.norvaZaPrefs
											.getDecryptedString(""));
							obj.put("LastName",
									activity.norvaZaPrefs
											.getDecryptedString(""));
							obj.put("Phone",
									activity.norvaZaPrefs
											.getDecryptedString(""));
							obj.put(
									"Title",
									activity.norvaZaPrefs
											.getDecryptedString("Prefix"));
							// RequestNo is the "data" argument, which is also forwarded to the
							// summary under "data".
							obj.put("RequestNo", b.getString("data"));
							obj.put(
									"MemberId",
									activity.norvaZaPrefs
											.getDecryptedString(""));

							// The reply is delivered to saveRechargeHandler; an exception while
							// building the body is caught here and leaves the screen unchanged.
							PostToUrl.postWithObject(
									"https://api.app-backend.example/v9/Recharge/SaveRechargeDetails", nameValuePair,
									obj, saveRechargeHandler, getActivity());
						} catch (Exception e) {

						}
					}
					else if(rechargeType==2){
						// The DTH branch builds the same body as the mobile one; the two types
						// differ only in what the summary later receives.
						try {
							List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(
									0);
							JSONObject obj = new JSONObject();
							obj.put("ContactMobileNumber", phone.getText()
									.toString().trim());
							obj.put("Email", email.getText().toString().trim());
							obj.put(
									"FirstName",
									activity.norvaZaPrefs
											.getDecryptedString(""));
							obj.put("LastName",
									activity.norvaZaPrefs
											.getDecryptedString(""));
							obj.put("Phone",
									activity.norvaZaPrefs
											.getDecryptedString(""));
							obj.put(
									"Title",
									activity.norvaZaPrefs
											.getDecryptedString("Prefix"));
							obj.put("RequestNo", b.getString("data"));
							obj.put(
									"MemberId",
									activity.norvaZaPrefs
											.getDecryptedString(""));

							PostToUrl.postWithObject(
									"https://api.app-backend.example/v9/Recharge/SaveRechargeDetails", nameValuePair,
									obj, saveRechargeHandler, getActivity());
						} catch (Exception e) {

						}
					}
				}
			}
		});
		}

	@Override
	public void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
	}
	/**
	 * Checks mobile then email, stopping at the first failure with an alert, e.g. a blank mobile
	 * shows "Please enter mobile number" and the email is never read. The do/while(false) exists
	 * only so that break can skip the remaining checks.
	 */
	private boolean validateFields() {
		boolean valid = false;
		Boolean validate;
		TalletorActivity activity = (TalletorActivity) getActivity();
		// The raw, untrimmed text is validated here, while the request sends trimmed values.
		smobile = phone.getText().toString();
		do {
			validate = Utils.validateNotBlank(smobile, activity);

			if (validate == false) {
				Utils.showErrorAlert("Please enter mobile number", activity,
						"Error");
				break;
			}

			validate = Utils.validateIsMobile(smobile, activity);
			if (validate == false) {
				Utils.showErrorAlert("Please enter a valid phone number",
						activity, "Error");
				break;
			}

			semail = email.getText().toString();
			validate = Utils.validateNotBlank(semail, activity);
			if (validate == false) {
				Utils.showErrorAlert("Please enter email id", activity,
						"Error");
				break;
			}

			validate = Utils.validateIsEmail(semail, activity);
			if (validate == false) {
				Utils.showErrorAlert("Please enter a valid email id", activity,
						"Error");
				break;
			}

			// Reached only when all four checks pass.
			valid = true;
		} while (false);

		return valid;

	}

	
	/**
	 * Hides the whole inflated layout; rootView is set in onCreateView, so this must not run
	 * before that.
	 */
	public void receiptGone()
	{
		rootView.setVisibility(View.GONE);
	}
}

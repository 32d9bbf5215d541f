/*
 * Fragment that lets a member set a new password in one of two modes, chosen from its arguments.
 * In forgot-password mode the current-password field is hidden and the member id comes from the
 * arguments; in logged-in mode the id is read from stored preferences. Submit runs validateData
 * and, if it passes, posts a JSON body through PostToUrl, whose reply arrives as a Message at
 * handler or forgotPasswordHandler. Both handlers read the reply's Succeeded, Message and Data
 * fields and navigate away on success, handler using the static destination set by the
 * three-argument newInstance.
 */
package com.norvaza.Setting;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.norvaza.Account.AuthFragment;
import com.norvaza.HomeScreen;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;

import org.json.JSONObject;

public class ChangePassword extends Fragment{

	/**
	 * Static, so shared by every instance: each call to the three-argument newInstance overwrites
	 * it, and the one-argument newInstance leaves the last value in place. handler swaps this
	 * fragment in, so it must be set before that branch runs.
	 */
	private static Fragment _fragment;
	/**
	 * Container view id that handler passes to replace; like _fragment it is static and the last
	 * newInstance call wins.
	 */
	private static int _reuseLayoutId;
	private ImageView action_bar_back, action_bar_menu;
	
	
	NorvaZaPrefs prefs;
	EditText password, newPassword, confirmPassword;
	Button btnSubmit;
	private ImageView refresh;
	LinearLayout actionBar;
	private LinearLayout back;
	/**
	 * Member id sent with each request; it stays 0 when arguments exist but do not select
	 * forgot-password mode.
	 */
	long MemberId;
	/**
	 * Chooses both the endpoint submit uses and whether validateData skips the current-password
	 * check.
	 */
	private boolean IsForgetPassword;

	/**
	 * Creates a new instance of this fragment.
	 * 
	 * @param view
	 * @return the new fragment
	 */
	public static Fragment newInstance(Context view) {
		ChangePassword f = new ChangePassword();
		return f;
	}
	
	/**
	 * Returns a fresh fragment but stores the destination fragment and container id in statics
	 * rather than in the new instance's arguments; context is not used.
	 */
	public static Fragment newInstance(Context context,
			Fragment fragment, int reuseLayoutId) {
		ChangePassword frgmt = new ChangePassword();
		_fragment = fragment;
		_reuseLayoutId = reuseLayoutId;
		return frgmt;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.change_password, null);
		
		
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prefs = new NorvaZaPrefs(getActivity());
		
		password = (EditText) getView().findViewById(R.id.edtPassword);
		password.setTypeface(Typeface.DEFAULT);
		newPassword = (EditText) getView().findViewById(R.id.edtNewPassword);
		newPassword.setTypeface(Typeface.DEFAULT);
		confirmPassword = (EditText) getView().findViewById(R.id.edtConfirmPassword);
		confirmPassword.setTypeface(Typeface.DEFAULT);
		
		btnSubmit = (Button) getView().findViewById(R.id.changePwdSubmit);
		
		// Arguments with IsForgetPassword equal to the string "IsForgetPassword" give
		// forgot-password mode. Arguments with any other value keep the defaults: MemberId 0, flag
		// false, field visibility as in the layout. No arguments at all give logged-in mode.
		Bundle extras = getArguments();

		if (extras != null) 
		{
			String Isforget =  extras.getString("IsForgetPassword");
			Log.e("KK","In Change password_**"+ Isforget);
			if("IsForgetPassword".equals(Isforget))
			{
				MemberId = extras.getLong("MemberId");
				
				IsForgetPassword = true;
				password.setVisibility(View.GONE);
			}	
		}
		else
		{
			// The stored id is decrypted and parsed with Integer.parseInt, so a stored value that
			// is not a whole number within int range throws NumberFormatException here, during
			// onActivityCreated.
			MemberId = Integer.parseInt(prefs.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA=="));
			IsForgetPassword = false;
			password.setVisibility(View.VISIBLE);
			Log.e("KK","In Change password Else");
		}

		
		 
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				   // Dispatches on the mode flag fixed in onActivityCreated; callChangePasswordAPI
				   // hides the keyboard a second time, callChangeForgotPassword does not.
				   Utils.hideKeyboard(getActivity());
				   if(IsForgetPassword)
				   {
					   callChangeForgotPassword();
				   }
				   else
				   {
					    callChangePasswordAPI();
				   }
			}
		});
	}
	
	/**
	 * Logged-in path: sends the member id, the three field values and the mode flag (false here),
	 * only when validateData passes; the reply goes to handler. Any exception while building the
	 * JSON or posting is caught and dropped with no message.
	 */
	private void callChangePasswordAPI()
	{
		JSONObject params;
		try 
		{
			Utils.hideKeyboard(getActivity());
			if(validateData())
			{
			params = new JSONObject();
			params.put("MemberId", MemberId);
			params.put("OldPassword", password.getText().toString());
			params.put("NewPassword", newPassword.getText().toString());
			params.put("ConfirmPassword", confirmPassword.getText().toString());
			params.put("IsForgetPassword", IsForgetPassword);
			String url = "https://api.rewards.example/v9/member/ChangePassword";
			PostToUrl.normalPost(url, params, handler, getActivity());
			}
		} catch (Exception e) {}
		
	}
	
	/**
	 * Receives the forgot-password reply. what 2 carries the JSON text in the data bundle under
	 * "text", 1 and 3 only show a toast, and other values do nothing. Succeeded, Message and Data
	 * must all be present, or the getters throw and the catch shows the generic toast.
	 */
	public Handler forgotPasswordHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				try {
					JSONObject parent = new JSONObject(msg.getData().getString(
							"text"));
					Log.e("KK", parent.toString());

					int Succeeded = parent.getInt("Succeeded");
					String Message = parent.getString("Message");
					boolean data = parent.getBoolean("Data");

					// Three outcomes: Succeeded 1 with Data true shows success and leaves;
					// Succeeded 1 with Data false shows the server Message in an alert; any other
					// Succeeded value shows Message as a long toast.
					if (Succeeded == 1) {
						if (data) 
						{
							Utils.showErrorAlert("Password Changed Successfully", getActivity(),"Success");
							
							// popBackStack is asynchronous, so the three calls queue three pops
							// that run after this handler returns, leaving this screen and the two
							// entries beneath it; pops beyond the stack's depth do nothing.
							getFragmentManager().popBackStack();
							getFragmentManager().popBackStack();
							getFragmentManager().popBackStack();
						
							
						} else {
							Utils.showErrorAlert(Message, getActivity(),"Error");
						}
					} else {
						Toast.makeText(getActivity(), Message, Toast.LENGTH_LONG).show();
					}

				} catch (Throwable e) {
					Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Forgot-password path: same body as callChangePasswordAPI but with the flag true, a different
	 * endpoint, and the reply sent to forgotPasswordHandler. OldPassword is taken from the hidden
	 * field's text as it stands, and exceptions are dropped the same way.
	 */
	private void callChangeForgotPassword()
	{
		JSONObject params;
		try
		{
			if(validateData())
			{
			params = new JSONObject();
			params.put("MemberId", MemberId);
			params.put("OldPassword", password.getText().toString());
			params.put("NewPassword", newPassword.getText().toString());
			params.put("ConfirmPassword", confirmPassword.getText().toString());
			params.put("IsForgetPassword", IsForgetPassword);
			String url = "https://api.rewards.example/v9/member/ChangeForgotPassword";

			PostToUrl.normalPost(url, params, forgotPasswordHandler, getActivity());
			}
		} catch (Exception e) {}
		
	
	}
	
	/**
	 * Handles logged-in change replies. Succeeded == 1 with Data false shows nothing. Parse errors
	 * show a generic error toast.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				try {
					JSONObject parent = new JSONObject(msg.getData().getString(
							"text"));
					Log.e("KK", parent.toString());

					int Succeeded = parent.getInt("Succeeded");
					String Message = parent.getString("Message");
					boolean data = parent.getBoolean("Data");

					if (Succeeded == 1) {
						if (data) 
						{
							// This branch keys off the stored IsForgetPassword preference, not the
							// fragment's own flag, so a logged-in change still takes it whenever
							// that preference is true.
							if(prefs.getBoolean("IsForgetPassword"))
							{
								Toast.makeText(getActivity(), Message, Toast.LENGTH_LONG).show();
								// Clears the preference flag and marks the member logged in before
								// navigating, and sets HomeScreen.toResume so the home screen sees
								// the change.
								prefs.putBoolean("IsForgetPassword", false);
								prefs.putBoolean("IsLogin", true);
								HomeScreen.toResume = true;
								FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
								// clearFragments pops the whole back stack synchronously before
								// the replace is committed, so the destination fragment lands on
								// an empty stack.
								clearFragments(getFragmentManager());						
								fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);						
							    fragmentTransaction.replace(_reuseLayoutId, _fragment);
								fragmentTransaction.commit();
							
							}
							else
							{
								Toast.makeText(getActivity(), Message, Toast.LENGTH_LONG).show();
								// Otherwise the activity's back handling closes this screen after
								// the server message is shown.
								getActivity().onBackPressed();
							
							}
							
						}
					} else {
						Toast.makeText(getActivity(), Message, Toast.LENGTH_LONG).show();
					}

				} catch (Throwable e) {
					Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// Logs an app activation event on each resume, so every return to this screen counts
		// again.
		AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID"); // Facebook app id
	}
	
	public void removeYourFragment() 
	{
	    Fragment auth = new AuthFragment();
	    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
	    if (auth != null)
	    {
	        transaction.remove(auth);
	        transaction.commit();
	        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
	    }
	}
	
	/**
	 * Checks run in a fixed order, and the first failure shows its own alert and returns false, so
	 * at most one alert appears per submit. The current password must be non-blank unless in
	 * forgot-password mode; new and confirm must each be non-blank, pass Utils.isLegalPassword,
	 * then match. Example: new "Abcdefg1" and confirm "Abcdefg2", if both pass isLegalPassword,
	 * reach the last check and get the mismatch alert.
	 */
	public boolean validateData()
	{
		boolean validData = false;
		if((Utils.validateNotBlank(password.getText().toString())) || IsForgetPassword)
		{
			if(Utils.validateNotBlank(newPassword.getText().toString()))
			{
				if(Utils.isLegalPassword(newPassword.getText().toString()))
				{
					if(Utils.validateNotBlank(confirmPassword.getText().toString()))
					{
						if(Utils.isLegalPassword(confirmPassword.getText().toString()))
						{
								// contentEquals compares character by character, so case and
								// trailing spaces both count.
								if(newPassword.getText().toString().contentEquals(confirmPassword.getText().toString()))
								{
								 validData = true;
								}
								else
								{
									Utils.showErrorAlert("New Password and Confirm New Password doesn't match", getActivity(),"Error");
								}
						} 
						else
						{
							Utils.showErrorAlert("Please enter valid Confirm New Password", getActivity(),"Error");
						}
					}
					else
					{
						Utils.showErrorAlert("Please enter Confirm New Password", getActivity(),"Error");
					}
				}
				else
				{
					Utils.showErrorAlert("Password must be 8 characters long and must include a lower case, an upper case, and a numeric", getActivity(),"Error");
				}
			}
			else
			{
				Utils.showErrorAlert("Please enter New Password", getActivity(),"Error");
			}
		}
		else
		{
			Utils.showErrorAlert("Password can not be blank", getActivity(),"Error");
		}
		return validData;
	}
	
	/**
	 * popBackStackImmediate returns true while it popped an entry, so the loop runs until the
	 * stack is empty and stops at once on an empty stack.
	 */
	public void clearFragments(FragmentManager fm) {
		while (fm.popBackStackImmediate());
	}
}

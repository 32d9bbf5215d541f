/*
 * Lets a member recover a forgotten user ID or start a password reset. A radio group switches
 * between a debit-card panel and a customer-ID panel, and text watchers keep either that ID field
 * or the shared user ID field editable once one of them has text. A card or customer ID is posted
 * to a user-ID lookup whose reply goes to handler, which returns to the previous screen and opens
 * ResultFragment. A user ID is posted to an OTP request whose reply goes to passwordhandler, which
 * opens OTPFragment. newInstance must run first, because both handlers place the next screen in
 * the container id it stores.
 */
package com.norvaza.Account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.CustomView.ErrorDialog;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.Util.SHA1Hash;
import com.norvaza.Util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgotFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
	EditText etDebitCard,et_customerId;
	EditText etUserID;
	TextView tvCustIdNote;

	Button forgotPassword;
	RadioGroup rgResetType;
	LinearLayout ll_debit,ll_custId;

     /**
      * Static, so every instance shares them and each newInstance call overwrites them;
      * _reuseLayoutId is the container each follow-up fragment replaces into, and _fragment is
      * passed on to OTPFragment.
      */
     static Fragment _fragment;
     static int _reuseLayoutId;


	  /**
	   * Kept as a field so the dialog's own click listener can dismiss it.
	   */
	  ErrorDialog         dialog               = null;
 	  /**
 	   * Receives the user-ID lookup reply from PostToUrl: what 2 carries the JSON body under
 	   * "text", while 1 and 3 only show an error toast.
 	   */
 	  public  Handler         handler              = new Handler()
     {
         public void handleMessage(android.os.Message msg)
         {
             super.handleMessage(msg);
 
            switch(msg.what)
            {
                case 1:
 					Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                    break;
 
                case 2:
 					try
                    {
                    	 // A body without Succeeded or Message, or a success without a
                    	 // Data.AccountNo array, throws and ends in the catch's log and toast.
                    	 JSONObject parent = new JSONObject(msg.getData().getString("text"));
                    	 int Succeeded = parent.getInt("Succeeded");
                    	 String message = parent.getString("Message");
                    	 if(Succeeded == 1){
                    		 JSONObject data = parent.getJSONObject("Data");
                    		 JSONArray accountNoData = data.getJSONArray("AccountNo");
                    		 String userId ="";
                    		 Utils.ToastMessage(getActivity(), message);
							 // taken before going back: the pop detaches this fragment
							 FragmentManager fm = getFragmentManager();
							 getActivity().onBackPressed();
                    		 // Only the last entry's UserId survives the loop, so two entries pass
                    		 // the second one's UserId; for an empty AccountNo array userId stays
                    		 // "" and ResultFragment still opens.
                    		 for(int i = 0; i < accountNoData.length(); i++){
                    			 JSONObject userIdData = accountNoData.getJSONObject(i);
                    			userId =  userIdData.getString("UserId");
                    		 }
                				Bundle b = new Bundle();
                				b.putString("UserId", userId);
                				
                    		 Fragment newFragment = new ResultFragment();
                    	     newFragment.setArguments(b);
                    	 
                    	     FragmentTransaction fragmentTransaction ;
                    	     fragmentTransaction =fm.beginTransaction();
                    	     fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out); 
                    	     fragmentTransaction.addToBackStack(null);
                    	     // The replace is added to the back stack, so Back from the result
                    	     // screen undoes it.
                    	     fragmentTransaction.replace(_reuseLayoutId, newFragment);
                    	     fragmentTransaction.commit();
                    	 }else{
							 dialog = new ErrorDialog(getActivity(), message,
									 new View.OnClickListener() {

										 @Override
										 public void onClick(View v) {
											 // Pops the top back-stack entry before dismissing, so
											 // a failed lookup also moves back once OK is tapped.
											 getFragmentManager().popBackStack();
											 dialog.dismiss();
										 }
									 });
							 dialog.show();
                    	 }
                    	 
                    }
                    catch (Throwable e)
                    {
                    	 Log.e("ForgotFragment", "forgot user id reply", e);
                    	 if (getActivity() != null)
                    		 Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                    }
                    
                    break;
                    
                case 3:
                	 Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
                    break;
            }
         }
     };
     
     //handler for forgot password OTP
 	  public  Handler         passwordhandler              = new Handler()
     {
         public void handleMessage(android.os.Message msg)
         {
             super.handleMessage(msg);
 
            switch(msg.what)
            {
                case 1:
 					Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                    break;
 
                case 2:
 					try
                    {
                    	 JSONObject parent = new JSONObject(msg.getData().getString("text"));
                    	 int Succeeded = parent.getInt("Succeeded");
                    	 String message = parent.getString("Message");
                    	 if(Succeeded == 1){
                    		 JSONObject data = parent.getJSONObject("Data");
                    		 // getLong throws if memberIdField is missing or not numeric, which
                    		 // lands in the catch below instead of opening the OTP screen.
                    		 long memberIdField = data.getLong("memberIdField");
								Bundle data2 = new Bundle();
								data2.putLong("MemberId", memberIdField);
								data2.putBoolean("FromForgotPassword", true);
								data2.putString("OTPMessage", message);
							 gotoOTPFragment(data2);
                    	 }else{
							 Utils.ToastMessage(getActivity(), message);
                    	 }
                    	 
                    }
                    catch (Throwable e)
                    {
                    	 Log.e("ForgotFragment", "forgot password reply", e);
                    	 if (getActivity() != null)
                    		 Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                    }
                    
                    break;
                    
                case 3:
                	 Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
                    break;
            }
         }
     };

		//Static function for object creation of the class
	  public static Fragment newInstance(Context context, Fragment frgmt, int reuseLayoutId )
	    {
	    	// The arguments are not stored on the new fragment but in the shared static fields, so
	    	// creating another ForgotFragment later changes where this one navigates too.
	    	Fragment frag = new ForgotFragment();
	        _fragment = frgmt;
	        _reuseLayoutId = reuseLayoutId;
	    	return frag;
	    }
     
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        View rootView = inflater.inflate(R.layout.forgot_fragment, container, false);
	        return rootView;
	    }
	    
	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	    	super.onActivityCreated(savedInstanceState);
	    	// Views are looked up here, after onCreateView has returned the inflated layout, so
	    	// getView() is already available.
	    	etDebitCard=(EditText)this.getView().findViewById(R.id.forgotCard);
			et_customerId=(EditText)this.getView().findViewById(R.id.et_customerId);

	    	etUserID = (EditText)this.getView().findViewById(R.id.email);

	    	tvCustIdNote = (TextView) getView().findViewById(R.id.text_custid_note);
			forgotPassword = (Button)this.getView().findViewById(R.id.forgotPassword);
			rgResetType = (RadioGroup) this.getView().findViewById(R.id.radio_reset_type);
			rgResetType.setOnCheckedChangeListener(this);
			ll_debit = (LinearLayout) getView().findViewById(R.id.ll_debit);
			ll_custId = (LinearLayout) getView().findViewById(R.id.ll_custId);
			forgotPassword.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Utils.hideKeyboard(getActivity());
					
					// Both modes try the ID field first: if it has non-blank text it is submitted,
					// otherwise the user ID is; an alert appears only when both are blank after
					// trimming. Example: card "  " and user ID "abc" calls submitUserID.
					if(rgResetType.getCheckedRadioButtonId() == R.id.btnDebitCard){
						if(etDebitCard.getText().toString().trim().length() == 0 && etUserID.getText().toString().trim().length() == 0){							
								Utils.showErrorAlert("Please enter Debit Card Number OR User ID", getActivity(),"");
						}else if(etDebitCard.getText().toString().trim().length() > 0){						
							submitDebitCard();
						}else {
							submitUserID();
						}
					}else{
							if(et_customerId.getText().toString().trim().length() == 0 && etUserID.getText().toString().trim().length() == 0){
								Utils.showErrorAlert("Please enter State Bank Group Customer ID OR User ID", getActivity(),"");

							}else if(et_customerId.getText().toString().trim().length() > 0){
								submitCustID();
							}else {
								submitUserID();
							}

					}
					
					
				}
			});
	    	// Any text in the card field disables the user ID field, and clearing it re-enables
	    	// it.
	    	etDebitCard.addTextChangedListener(
	    		    new TextWatcher() {
	    		        @Override
	    		        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	    		        @Override
	    		        public void onTextChanged(CharSequence s, int start, int before, int count) {}

	    		        @Override
	    		        public void afterTextChanged(Editable s) {
	    		            if (s.length() != 0)
	    		                etUserID.setEnabled(false);
	    		            else
	    		            	etUserID.setEnabled(true);
	    		        }
	    		    }
	    		); 
	    	
	    	etUserID.addTextChangedListener(
		    		    new TextWatcher() {
		    		        @Override
		    		        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		    		        @Override
		    		        public void onTextChanged(CharSequence s, int start, int before, int count) {}

		    		        @Override
		    		        public void afterTextChanged(Editable s) {
								// Disables only the ID field of the currently selected mode; the
								// hidden one keeps its state until onCheckedChanged re-applies the
								// rule on a switch.
								if(rgResetType.getCheckedRadioButtonId() == R.id.btnDebitCard){
									if (s.length() != 0)
										etDebitCard.setEnabled(false);
									else
										etDebitCard.setEnabled(true);
								}else{
									if (s.length() != 0)
										et_customerId.setEnabled(false);
									else
										et_customerId.setEnabled(true);
								}
		    		         }
		    		    }
		    		);

	    	// Mirrors the card watcher for the customer ID field.
	    	et_customerId.addTextChangedListener(
	    		    new TextWatcher() {
	    		        @Override
	    		        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	    		        @Override
	    		        public void onTextChanged(CharSequence s, int start, int before, int count) {}

	    		        @Override
	    		        public void afterTextChanged(Editable s) {
	    		            if (s.length() != 0)
	    		                etUserID.setEnabled(false);
	    		            else
	    		            	etUserID.setEnabled(true);
	    		        }
	    		    }
	    		);
	    }

		private void submitUserID(){
			try{
				// LoginId carries the untrimmed field text, and the reply goes to passwordhandler,
				// not handler.
				if(Utils.validateNotBlank(etUserID.getText().toString())){
					JSONObject object =  new JSONObject();
					object.put("LoginId", etUserID.getText().toString());
					PostToUrl.normalPost("https://api.loyalty-app.example/v9/Common/SendOTPForForgotPassword", object, passwordhandler, getActivity());
				}else{
					Utils.showErrorAlert("Please enter a valid User ID", getActivity(), "Error");
				}
			}catch(Exception e){

			}
		}
		private void submitCustID(){
			try{
				// The reply is handled by handler, the same path as the card lookup.
				if(Utils.validateNotBlank(et_customerId.getText().toString())){
					JSONObject object =  new JSONObject();
					object.put("CustomerId", et_customerId.getText().toString());
					Log.e("KK","++"+object.toString());
					PostToUrl.normalPost("https://api.loyalty-app.example/v9/member/ForgotUserIdVerifyCustomerID", object, handler, getActivity());
				}else{
					Utils.showErrorAlert("Customer Id cannot be blank", getActivity(), "Error");
				}
			}catch(Exception e){

			}
		}

	    private void submitDebitCard(){
	    	try{
	    		 
	    		 if(Utils.validateNotBlank(etDebitCard.getText().toString())){
	    			 
	    			 // Only after validateCardNumber accepts the text are its first six characters
	    			 // taken as the Bin.
	    			 if(Utils.validateCardNumber(etDebitCard.getText().toString())){
	    				 // only the BIN is sent in clear; the full card number is sent as a hash
	    				 JSONObject object =  new JSONObject();
	    				 String bean = etDebitCard.getText().toString().substring(0, 6);
	    				 object.put("Bin", bean);
	    				 // CardNo is "$" followed by the SHA1Hash result over the whole untrimmed
	    				 // field text.
	    				 object.put("CardNo", "$"+ SHA1Hash.SHA1(etDebitCard.getText().toString()));
	    				 PostToUrl.normalPost("https://api.loyalty-app.example/v9/member/ForgotUserIdVerifyCardNo", object , handler, getActivity());

	    			 }else{
	    				 Utils.showErrorAlert("Card number must be 16 or 19 digits", getActivity(), "Error");
	    			 }
	    			
	    		 }else{
	    			 Utils.showErrorAlert("Please enter valid card number", getActivity(), "Error");
	    		 }
	    		 
	    		 
	    	}catch(Exception e){
	    		
	    	}
	    }
	    
	    /**
	     * Expects the bundle built in passwordhandler, holding MemberId, FromForgotPassword and
	     * OTPMessage; OTPFragment gets null as its second argument along with the shared _fragment
	     * and _reuseLayoutId.
	     */
	    private void gotoOTPFragment(Bundle b){

			Fragment newFragment = OTPFragment.newInstance(getActivity(), null, _fragment, _reuseLayoutId);
			newFragment.setArguments(b);
			
		     FragmentTransaction fragmentTransaction ;
		     fragmentTransaction =getFragmentManager().beginTransaction();
		     fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out); 
		     fragmentTransaction.addToBackStack(null);
		     fragmentTransaction.replace(_reuseLayoutId, newFragment);
		     fragmentTransaction.commit();
	    }

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// Switching modes shows the chosen panel and re-applies the exclusive-editing rule to
			// that panel's ID field and the user ID field. Example: with customer ID empty and
			// user ID "abc", picking btnCustId disables the customer ID field.
			switch (checkedId){

				case R.id.btnDebitCard:
					ll_debit.setVisibility(View.VISIBLE);
					ll_custId.setVisibility(View.GONE);
					tvCustIdNote.setVisibility(View.GONE);
					// Both blank enables both fields, undoing any disable left over from the other
					// mode.
					if(etDebitCard.getText().toString().trim().length() == 0 && etUserID.getText().toString().trim().length() == 0){
						etDebitCard.setEnabled(true);
						etUserID.setEnabled(true);
					}else if(etDebitCard.getText().toString().trim().length() > 0){
						etUserID.setEnabled(false);

					}else{
						etUserID.setEnabled(true);
						etDebitCard.setEnabled(false);
					}

					break;
				case R.id.btnCustId:
					ll_debit.setVisibility(View.GONE);
					ll_custId.setVisibility(View.VISIBLE);
					tvCustIdNote.setVisibility(View.VISIBLE);
					if(et_customerId.getText().toString().trim().length() == 0 && etUserID.getText().toString().trim().length() == 0){
						et_customerId.setEnabled(true);
						etUserID.setEnabled(true);
					}else if(et_customerId.getText().toString().trim().length() > 0){
						etUserID.setEnabled(false);

					}else{
						etUserID.setEnabled(true);
						et_customerId.setEnabled(false);
					}

					break;
			}
		}
	}

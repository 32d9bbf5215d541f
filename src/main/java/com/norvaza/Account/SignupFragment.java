/*
 * Hosts a multi-step sign-up screen: it inflates a layout with a step label and places
 * FirstTimeUserFragment into its R.id.base container. The fragment and layout id given to
 * newInstance are kept in static fields and passed on to that first step. While resumed, it turns
 * off swipe on a TalletorActivity host. btnAction maps a step index from 0 to 4 to the label text.
 */
package com.norvaza.Account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norvaza.R;
import com.norvaza.TalletorActivity;

public class SignupFragment extends Fragment {
	Button debitSubmit, submit;
	private TextView tvSteps;
	/**
	 * Static, so the values from newInstance are shared by every SignupFragment; a later
	 * newInstance call overwrites them for all instances.
	 */
	static Fragment _fragment;
	static int _reuseLayoutId;
	

	
	/**
	 * context is not used, and the new instance gets no arguments, so everything it needs comes
	 * from the static fields set here.
	 */
	public static Fragment newInstance(Context context,Fragment fragment,int reuseLayoutId) {
		SignupFragment frgmt = new SignupFragment();
		_fragment = fragment;
		_reuseLayoutId = reuseLayoutId;
		return frgmt;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.signup_fragment, container,
				false);
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Activity act = getActivity();
		// Swipe is turned off only when the host is a TalletorActivity.
		if(act instanceof TalletorActivity) {
			((TalletorActivity)act).disableSwipe();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initButton();
		// Passes this fragment and the stored static values to the first step; this runs on every
		// onActivityCreated, so a recreated view gets a fresh first step.
		Fragment newFragment = FirstTimeUserFragment.newInstance(getActivity(),this,_fragment,_reuseLayoutId);
		FragmentTransaction		 fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
		fragmentTransaction.replace(R.id.base, newFragment);              
		fragmentTransaction.commit();
	}
	

	/**
	 * Must run before btnAction, because tvSteps stays null until this lookup.
	 */
	private void initButton() {
		tvSteps = (TextView) getView().findViewById(R.id.text_steps);
	}
	private void setButton(Button btn, String text, int h, int w) {

		btn.setWidth(w);
		btn.setHeight(h);
		btn.setText(text);
	}

	
	/**
	 * Values 0 to 4 select "Step 1/5" to "Step 5/5"; for example, 2 shows "Verify Contact - Step
	 * 3/5", and any other value leaves the label unchanged.
	 */
	public void btnAction(int action) {
		
		switch(action){
		case 0: 
			tvSteps.setText("Using Card or Customer ID - Step 1/5");
			break;
			
		case 1:
			tvSteps.setText("Verify Account - Step 2/5");
			break;
			
		case 2:
			tvSteps.setText("Verify Contact - Step 3/5");
			break;
			
		case 3:
			tvSteps.setText("Personal info - Step 4/5");
			break;
			
		case 4: 
			
			tvSteps.setText("Account info - Step 5/5");
			break;
			
			
		}
	}
	
	
}

/*
 * Hosts the flight search screen, where a RadioGroup switches between one-way and round-trip
 * search by replacing the content of R.id.flight_fragment with a new OneWayFragment or
 * RoundTripFragment. The selected field records the last choice, and because the instance is
 * retained across recreation, onCreateView uses it to rebuild the same search type when a new view
 * is made. Passenger counts are exposed as public static fields.
 */
package com.norvaza.Air;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.facebook.AppEventsLogger;
import com.norvaza.R;

public class AirSearchFragmentdemo extends Fragment {
	private static final String TAG = "FragmentTabs";
	

	public static final String TAB_1 = "OneWay";
	public static final String TAB_2 = "RoundTrip";
	RadioGroup rgFlight;
	public static int adultCount = 1;
	public static int childCount = 0;
	public static int infantCount = 0;
	int screenWidth = 0;
	int height = 0;
boolean check = false;
	int selected = 1;
	private View mRoot;
	private int mCurrentTab;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	
	
		
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.air_selection_tab, null);
		rgFlight = (RadioGroup) mRoot.findViewById(R.id.radio_flights);
		// Any checked id other than the one-way button loads round trip.
		rgFlight.setOnCheckedChangeListener(
			   new RadioGroup.OnCheckedChangeListener() {
			        public void onCheckedChanged(RadioGroup radioGroup, int i) {
			        	if(i ==R.id.oneWay){
			        		loadOneWayFrag();}
			        	else{
			        		loadReturnFrag();}
			        }
			    }
			);
		// selected starts at 1, so one-way loads on first creation; a retained instance
		// reloads round trip if that was the last choice.
		if(selected ==2 ){
			
			loadReturnFrag();
		}
		else{

			loadOneWayFrag();
		}
		
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		 // Converts 40 dp to pixels for the current screen; at a density of 2.0 this gives 80.
		 height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	               40,
				getResources().getDisplayMetrics());
		return mRoot;
	}

	/**
	 * A new RoundTripFragment is made on each call, so switching tabs discards what was entered in
	 * the previous search fragment; commit schedules the replacement rather than running it at
	 * once.
	 */
	private void loadReturnFrag() {
		selected = 2; 
		 Fragment newFragment = new RoundTripFragment();
		FragmentTransaction fragmentTransaction =
		         getFragmentManager().beginTransaction();
		         fragmentTransaction.replace(R.id.flight_fragment, newFragment);

		     
		     fragmentTransaction.commit();

		check = true;
		

	}


	private void loadOneWayFrag() {
		selected = 1;

		
		 Fragment newFragment = new OneWayFragment();
		FragmentTransaction fragmentTransaction =
		         getFragmentManager().beginTransaction();
		         fragmentTransaction.replace(R.id.flight_fragment, newFragment);

		     
		     fragmentTransaction.commit();

check = true;

	}


	@Override
	public void onStart() {
		super.onStart();
	
	}
	
     
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this fragment object, and so its selected field, when the activity is recreated,
		// which is what the restore in onCreateView relies on.
		setRetainInstance(true);
		_frgarray.put(0, new OneWayFragment());
		_frgarray.put(1, new RoundTripFragment());
	}
	
	SparseArray<Fragment> _frgarray = new SparseArray<Fragment>();


	@Override
	public void onStop() {
		
		super.onStop();
	}


	@Override
	public void onDetach() {
		super.onDetach();
	
		
	
	}


	@Override
	public void onResume() {
		super.onResume();
		// Logs an app activation event with the Facebook SDK each time the fragment resumes, using
		// the application id string given here.
		AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");

	
	
	}


}

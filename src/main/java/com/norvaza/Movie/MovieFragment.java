/*
 * Hosts the movie flow. On a fresh start it blanks the saved venue, movie and date keys in the
 * activity's preferences, clears movie data, and puts a retained MovieMainFragment into the
 * container under the tag "MovieMainFragment". When the page becomes visible, it asks that
 * fragment to load its tab.
 */
package com.norvaza.Movie;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AppEventsLogger;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.Utils;

public class MovieFragment extends Fragment {
	
	private TalletorActivity activity;
	
	MovieMainFragment newFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{				
	    View rootView = inflater.inflate(R.layout.movie_fragment_container,container, false);	    
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// After a restore, the fragment found by its tag is reused and the reset is skipped; if
		// none is found, the code falls through and resets as on a fresh start.
		if (savedInstanceState != null) {
			newFragment = (MovieMainFragment) getFragmentManager().findFragmentByTag("MovieMainFragment");
			if (newFragment != null) {
				return;
			}
		}
		activity = (TalletorActivity)getActivity();
		activity.norvaZaPrefs.putString("venue_date_code", "");
		activity.norvaZaPrefs.putString("venue_code", "");
		activity.norvaZaPrefs.putString("venue_name", "");
		activity.norvaZaPrefs.putString("movie_code", "");
		activity.norvaZaPrefs.putString("movie_name", "");
		activity.norvaZaPrefs.putString("date_code", "");
		// The saved indexes read -1 as "nothing saved"; before the first onPause they are unset.
		Utils.clearMovieData(activity);
		//Display Main Page
		newFragment = new MovieMainFragment();
		newFragment.setRetainInstance(true);
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.gd_rack, 0);
		fragmentTransaction.replace(R.id.moviesReuseLayout, newFragment, "MovieMainFragment");
		fragmentTransaction.commit();	        
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		  // Hints that arrive before the fragment is attached are ignored, and any exception from
		  // loadData is dropped, including a NullPointerException when newFragment has not been
		  // created yet.
		  if (isVisibleToUser && getActivity() != null){
			  try{
				  newFragment.loadData();
			  }catch(Exception e){
			  }
		  }
	}
}

/*
 * Shows the main movie screen with a movies tab and a theatres tab, chosen through a RadioGroup;
 * each tab choice replaces the tab container's content with a new child fragment. It also wires
 * the action bar's back icon to the activity's back handling and its other icon to HomeScreen. The
 * selected field remembers the tab and check records that one has been loaded, so loadData, which
 * MovieFragment calls when the page becomes visible, loads a tab only if none was loaded yet.
 */
package com.norvaza.Movie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;

public class MovieMainFragment extends Fragment implements RadioGroup.OnCheckedChangeListener{
	
	/**
	 * 1 selects the movies tab and any other value the theatres tab; starting at 1 makes movies
	 * the first tab shown.
	 */
	int selected=1;
	
	ActionBarFlows actionBar;
	
	private ImageView action_bar_sbi,back;
	private Animation animZoomIn;
	
	TextView movie,theatre;
	
	RadioGroup rgMovie;
	
	Fragment fragment;
	
	SparseArray<Fragment> _frgarray = new SparseArray<Fragment>();
	
	@Override
	public void onStart() 
	{
	    super.onStart();	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		 super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{				
	    View rootView = inflater.inflate(R.layout.movie_main_screen,container, false);	    
	    return rootView;
	}

	/**
	 * Set true by either tab loader and never reset here, so after the first tab load loadData
	 * does nothing.
	 */
	boolean check=false;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		((TalletorActivity)getActivity()).enableSwipe();
		
		actionBar = (ActionBarFlows) getActivity().findViewById(R.id.actionbarflows);
		back=(ImageView) actionBar.findViewById(R.id.action_bar_back);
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
		action_bar_sbi=(ImageView) actionBar.findViewById(R.id.action_bar_sbi);
		action_bar_sbi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent myIntent = new Intent(getActivity(), HomeScreen.class);
					// NEW_TASK with CLEAR_TASK clears the current task's activities, so HomeScreen
					// becomes the only screen in the new task.
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					getActivity().startActivity(myIntent);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		rgMovie=(RadioGroup) getView().findViewById(R.id.radio_movies);
        rgMovie.setOnCheckedChangeListener(this);
		
		// The first tab comes from selected, not from the RadioGroup, whose listener handles only
		// later changes.
		if (selected==1) {
			loadMovieTab();			
		}else{
			loadTheatreTab();
		}
	}
	
	public void loadMovieTab(){
		selected=1;
		Fragment newFragment = new MovieMainMoviesFragment();
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.movie_theatre_fragment_container, newFragment);
		fragmentTransaction.commit();
		check=true;
	}
	
	public void loadTheatreTab(){
		selected=2;
		Fragment newFragment = new MovieMainTheatreFragment();
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.movie_theatre_fragment_container, newFragment);
		fragmentTransaction.commit();
		check=true;
	}

	public void loadData() {
		if (!check){
			if (selected==1) {
				loadMovieTab();			
			}else{
				loadTheatreTab();
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than the movies button, including -1 when the group is cleared,
		// loads the theatres tab.
		if(R.id.movie_button_byMovies==checkedId)
		{
				loadMovieTab();
		}
		else 
		{
				loadTheatreTab();
		}
	}
	
}

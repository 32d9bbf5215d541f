/*
 * Lists the venues showing one movie, under a header with the movie's poster, name, date, length
 * and cast. onActivityCreated reads the movie, the venue list and the SelectedObject from its
 * arguments and fills the header. It also copies the cast and poster URL into SelectedObject so
 * that later steps carry them. The venue rows come from MovieTheatreListAdapter, which receives
 * this fragment, the venues and the same SelectedObject.
 */
package com.norvaza.Movie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Vector;

public class MovieTheatreList extends Fragment{
	
	/**
	 * Venues from the "VenueList" argument, handed straight to the adapter.
	 */
	Vector<VenueObject> venueList;
	private ImageView back,action_bar_sbi;
	ImageView logo;
	ActionBarFlows actionBar;
	/**
	 * Shared with the adapter; the cast and image URL are added to it here before it is passed on.
	 */
	SelectedObject selectedObject;
	
	
	LinearLayout timingLayout, duration;
	TextView movieName, movieLength, movieDate, movieActors;
	//ImageLoader object
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Poster options: the launcher icon shows while loading, and images are cached in memory and
	 * on disc.
	 */
	private DisplayImageOptions options;
	View headerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.screen_movie_timing, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	((TalletorActivity)getActivity()).disableSwipe();
	options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.launcher_icon)
	.cacheInMemory()
	.cacheOnDisc()
	.build();
	
	actionBar = (ActionBarFlows) getActivity().findViewById(R.id.actionbarflows);
	back = (ImageView) actionBar.findViewById(R.id.action_bar_back);
	// Back defers to the activity's own back handling.
	back.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				getActivity().onBackPressed();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	});
	
	action_bar_sbi = (ImageView) actionBar.findViewById(R.id.action_bar_sbi);
	// The home icon jumps straight to HomeScreen and clears the current task, without the
	// confirmation the summary screen asks for.
	action_bar_sbi.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				Intent myIntent = new Intent(getActivity(),HomeScreen.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				getActivity().startActivity(myIntent);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	});
	
	// The arguments must hold MovieDescription, VenueList and SelectedObject; a missing movie or
	// selection throws when it is used below.
	Bundle b = getArguments();
	MovieObject movieObject = (MovieObject) b.getSerializable("MovieDescription");
	
	venueList = (Vector<VenueObject>) b.getSerializable("VenueList");
	selectedObject = (SelectedObject ) b.getSerializable("SelectedObject");
	
	// The header layout is inflated without a parent; only its timing block is attached to the
	// list below.
	headerView  =  ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.movie_theatre_list, null);
	logo = (ImageView) headerView.findViewById(R.id.imgMovieLogo);
	movieName = (TextView) headerView.findViewById(R.id.txtMovieName);
	duration = (LinearLayout) headerView.findViewById(R.id.ll_moviedur);
	movieLength = (TextView) headerView.findViewById(R.id.txtMovieDuration);
	movieActors = (TextView) headerView.findViewById(R.id.txtMovieActors);
	movieDate = (TextView) headerView.findViewById(R.id.txtMovieDate);
	
	
	
	
	// The cast row is shown, and the cast copied to the selection, only when the cast is
	// non-empty; otherwise the row is hidden and SelectedObject keeps whatever cast it already
	// held.
	if(!TextUtils.isEmpty(movieObject.getCast())){
	    movieActors.setVisibility(View.VISIBLE);
	    movieActors.setText("Cast & Crew: " + movieObject.getCast());
	    selectedObject.setCastAndCrew(movieObject.getCast());
	}
	else
	    movieActors.setVisibility(View.GONE);
	
	movieName.setText(selectedObject.getMovieName());
	movieDate.setText(selectedObject.getDate());
	String dur = movieObject.getDuration();
	// Length is hidden when it is missing or "0"; otherwise, for example, "125" shows as "125
	// min".
	if(dur == null || dur.equals("0")){
	    duration.setVisibility(View.GONE);
	}
	else{
	    duration.setVisibility(View.VISIBLE);
	    movieLength.setText(dur + " min");
	}
	
	String imgURL = movieObject.getImage();
		// A poster URL is loaded and stored only when it is present and not the text "null".
		if(imgURL != null && !imgURL.equalsIgnoreCase("null")){
		imageLoader.displayImage(imgURL, logo, options);
		selectedObject.setImgURL(imgURL);
		} 
	
	timingLayout = (LinearLayout) headerView.findViewById(R.id.movies_info_timimg);
	ListView lst_showTimes = (ListView) getView().findViewById(R.id.list_show_time);
	// The header is added before setAdapter, which older Android versions require, so the movie
	// details scroll as the list's first row.
	lst_showTimes.addHeaderView(timingLayout);
	MovieTheatreListAdapter adap = new MovieTheatreListAdapter(this, venueList,selectedObject);
	lst_showTimes.setAdapter(adap);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		((TalletorActivity)getActivity()).disableSwipe();
		// Swipe is disabled and an app activation is logged each time the screen resumes.
		AppEventsLogger.activateApp(getActivity(),"YOUR_FACEBOOK_APP_ID");
	}

}

/*
 * Shows the movies playing at one theatre, together with their show times. The fragment reads a
 * serialized movie list and a SelectedObject from its arguments and sets the theatre name heading.
 * It then inflates a list, fills its rows through TheatreMovieListAdapter, and adds it to a
 * container in its own layout. It also wires the action bar's back button to the activity's back
 * handling and its home button to start HomeScreen in a new, cleared task.
 */
package com.norvaza.Movie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import java.util.Vector;

public class TheatreMovieList extends Fragment {

	View listView;
	Vector<MovieObject> movieList;
	SelectedObject selectedObject;
	TextView theatreName;
	LinearLayout l;
	private ImageView back;
	private ImageView action_bar_sbi;
	ActionBarFlows actionBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.theatre_movie_list,
				container, false);

		return rootView;
	}

	/**
	 * Needs getView(), which is non-null only after onCreateView has returned. It also needs
	 * arguments holding both MovieList and SelectedObject; if either key is missing, the lookup
	 * gives null and the code below fails.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		((TalletorActivity) getActivity()).disableSwipe();

		actionBar = (ActionBarFlows) getActivity().findViewById(
				R.id.actionbarflows);
		back = (ImageView) actionBar.findViewById(R.id.action_bar_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Any exception from back handling is printed and swallowed, so the tap does
					// nothing further.
					getActivity().onBackPressed();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		action_bar_sbi = (ImageView) actionBar.findViewById(R.id.action_bar_sbi);
		action_bar_sbi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent myIntent = new Intent(getActivity(),
							HomeScreen.class);
					// NEW_TASK together with CLEAR_TASK finishes every activity in the current
					// task before HomeScreen starts, so Back cannot return to this screen.
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					getActivity().startActivity(myIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		Bundle b = getArguments();
		movieList = (Vector<MovieObject>) b.getSerializable("MovieList");
		selectedObject = (SelectedObject) b.getSerializable("SelectedObject");
		theatreName = (TextView) getView().findViewById(R.id.theatreName);
		theatreName.setText(selectedObject.getVenueName());

		l = (LinearLayout) getView().findViewById(R.id.theatre_info_timimg);

		LayoutInflater listLayout = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		listView = listLayout.inflate(R.layout.screen_movie_timing, null);

		ListView lst_showTimes = (ListView) listView
				.findViewById(R.id.list_show_time);

		TheatreMovieListAdapter adap = new TheatreMovieListAdapter(this,
				movieList, selectedObject);
		// The adapter keeps this fragment and uses it for the activity context and display density
		// of every row.
		lst_showTimes.setAdapter(adap);
		l.addView(listView);
	}

	@Override
	public void onResume() {
		super.onResume();

		((TalletorActivity) getActivity()).disableSwipe();
		// Logs an app activation event each time the fragment resumes, not only on first creation.
		AppEventsLogger.activateApp(getActivity(), "YOUR_FACEBOOK_APP_ID");
	}
}

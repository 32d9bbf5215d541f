/*
 * Builds one list row per movie at the selected theatre. Each row shows the poster, name, cast
 * line, selected date and an optional duration, plus a four-column grid of the movie's show times
 * backed by TheatreMovieGridAdapter. Posters load through the shared ImageLoader with a stub image
 * and memory and disk caching. Each grid is sized from its number of times, and the same
 * SelectedObject goes to every grid, so a tap in any row writes to it.
 */
package com.norvaza.Movie;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvaza.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Vector;

public class TheatreMovieListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Vector<MovieObject> movieList;
	/**
	 * These view fields are reassigned for every row built, so they refer only to the views of the
	 * most recent row.
	 */
	TextView tv;
	TextView movieName;
	TextView movieLength;
	TextView movieActors;
	TextView movieDate;
	ImageView logo;
	LinearLayout duration;
	SelectedObject sObj;
	// ImageLoader
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	Fragment act;

	public TheatreMovieListAdapter(Fragment act, Vector<MovieObject> movieList, SelectedObject sObj) {
		this.act = act;
		inflater = (LayoutInflater) act.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.movieList = movieList;

		this.sObj = sObj;
		// Built once per adapter and reused for every poster request; the launcher icon shows in
		// the slot until the image is loaded.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.launcher_icon).cacheInMemory().cacheOnDisc().build();
	}

	@Override
	public int getCount() {
		return movieList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView, so the grid added below always
		// goes into a fresh layout.
		View vi = inflater.inflate(R.layout.theatre_movie_row, null);
		vi.setClickable(false);

		MovieObject movie = movieList.elementAt(position);
		LinearLayout l = (LinearLayout) vi.findViewById(R.id.row_of_theatre);

		logo = (ImageView) l.findViewById(R.id.timgMovieLogo);
		movieName = (TextView) l.findViewById(R.id.txtMovieName);
		duration = (LinearLayout) l.findViewById(R.id.ll_movieGenre);
		movieLength = (TextView) l.findViewById(R.id.txtMovieDuration);
		movieActors = (TextView) l.findViewById(R.id.txtMovieActors);
		movieDate = (TextView) l.findViewById(R.id.txtMovieDate);

		movieActors.setText("Cast & Crew: " + movie.getCast());
		movieName.setText(movie.getName());
		// The date comes from the shared selection, so every row shows the same date.
		movieDate.setText(sObj.getDate());
		String dur = movie.getDuration();
		// A null duration or the string "0" hides the whole duration layout rather than showing "0
		// min".
		if (dur != null && !dur.equals("0")) {
			duration.setVisibility(View.VISIBLE);
			movieLength.setText(dur + " min");
		} else {
			duration.setVisibility(View.GONE);
		}

		String imgURL = movie.getImage();
		// Skips loading when the URL is null or the literal text "null", so that row gets no image
		// request.
		if (imgURL != null && !imgURL.equalsIgnoreCase("null")) {
			imageLoader.displayImage(imgURL, logo, options);
		}

		// grid height: one 40dp row per four show times, plus 10dp
		int array_length = movie.getTimeObject().size();
		// For example, 5 times give 5 / 4 = 1 plus 1 for the remainder, so 2 rows and 2 * 40 + 10
		// = 90dp.
		int num = array_length / 4;
		if (array_length % 4 != 0) {
			num++;
		}

		int dpValue = (num * 40) + 10;
		float scale = act.getResources().getDisplayMetrics().density;
		// For example, at density 1.5, 90dp gives 90 * 1.5 + 0.5 = 135.5, truncated to 135 pixels.
		int pixels = (int) (dpValue * scale + 0.5f);
		GridView gv = new GridView(act.getActivity());
		gv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, pixels));
		gv.setGravity(Gravity.CENTER_VERTICAL);
		gv.setPadding(20, 0, 20, 0);

		gv.setNumColumns(4);
		gv.setHorizontalSpacing(10);
		// Vertical spacing is 10 pixels here, against 20 in the venue grid.
		gv.setVerticalSpacing(10);
		gv.setAdapter(new TheatreMovieGridAdapter(act, movie, sObj));
		gv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			}
		});

		l.addView(gv);

		return vi;
	}

}

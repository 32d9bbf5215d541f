/*
 * Builds one list row per venue. Each row shows the venue name and, beneath it, a four-column grid
 * of that venue's show times backed by MovieTheatreGridAdapter. The grid gets a fixed pixel height
 * computed from the number of times. The hosting fragment supplies the inflater, the display
 * density and the activity context, and the same SelectedObject is handed to the grid adapter of
 * every row.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvaza.R;

import java.util.Vector;

public class MovieTheatreListAdapter extends BaseAdapter {

	Fragment act;
	LayoutInflater inflater;
	Vector<VenueObject> venueList;
	TextView tv;
	SelectedObject sObj;

	public MovieTheatreListAdapter(Fragment act, Vector<VenueObject> venueList, SelectedObject sObj) {
		this.act = act;
		// Requires act to be attached to an activity when the adapter is built; a detached
		// fragment returns null from getActivity() and this line throws.
		inflater = (LayoutInflater) act.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.venueList = venueList;
		this.sObj = sObj;
	}

	@Override
	public int getCount() {
		return venueList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView, so the grid added below always
		// goes into a fresh layout.
		View vi = inflater.inflate(R.layout.screen_timing_row, null);
		vi.setClickable(false);

		final VenueObject venue = venueList.elementAt(position);
		LinearLayout l = (LinearLayout) vi.findViewById(R.id.row_of_movie);

		// tv is a field, so after the list is drawn it refers only to the name view of the last
		// row built.
		tv = (TextView) vi.findViewById(R.id.time_theatr_name);

		tv.setText(venue.getName());

		// grid height: one 40dp row per four show times, plus 10dp
		int array_length = venue.getTimeObject().size();
		// Rows round up. For example, 9 times give 9 / 4 = 2 plus 1 for the remainder, so 3 rows
		// and 3 * 40 + 10 = 130dp. No times give 10dp.
		int num = array_length / 4;
		if (array_length % 4 != 0)
			num++;

		int dpValue = (num * 40) + 10;
		float scale = act.getResources().getDisplayMetrics().density;
		// Converts dp to pixels with the screen density, rounding to nearest. For example, at
		// density 2.0, 130dp gives 130 * 2.0 + 0.5 = 260.5, truncated to 260 pixels.
		int pixels = (int) (dpValue * scale + 0.5f);

		GridView gv = new GridView(act.getActivity());
		gv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, pixels));
		gv.setGravity(Gravity.CENTER_VERTICAL);
		// Padding and spacing values are raw pixels, unlike the height above, which is scaled from
		// dp.
		gv.setPadding(20, 0, 20, 0);

		gv.setNumColumns(4);
		gv.setHorizontalSpacing(10);
		gv.setVerticalSpacing(20);
		gv.setAdapter(new MovieTheatreGridAdapter(act, venue, sObj));
		gv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			}
		});

		l.addView(gv);

		return vi;
	}

}

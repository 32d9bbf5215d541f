/*
 * Fills a grid with one text cell per show time of a single movie and turns a tap on a time into a
 * seat-class request. The tap handler finds the tapped time and posts its session id and the
 * selected venue code through PostToUrl with seatClassHanddler as the handler for the reply. On a
 * successful reply, proceed() copies the tapped session's details into the shared SelectedObject
 * and replaces the current fragment with MovieSeatClassSelection, passing on the selection and the
 * reply data. Between the request and the reply, the tapped index lives in tappedPos.
 */
package com.norvaza.Movie;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class TheatreMovieGridAdapter extends BaseAdapter {
	private Fragment mContext;
	LayoutInflater inflater;

	Vector<TimeObject> times;
	MovieObject movie;
	SelectedObject sObj;
	int pos;
	/**
	 * Index of the tapped time, set just before the request and read by proceed(); a second tap
	 * before the first reply arrives changes which time proceed() uses.
	 */
	int tappedPos;

	public TheatreMovieGridAdapter(Fragment c, MovieObject movie, SelectedObject sObj) {

		mContext = c;

		inflater = (LayoutInflater) mContext.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.movie = movie;
		times = movie.getTimeObject();
		this.sObj = sObj;

	}

	public int getCount() {
		return times.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// pos is a single field for the whole grid. The tap handler sets it again before the
		// request and keeps a copy in tappedPos, which proceed() reads when the reply arrives.
		pos = position;
		View vi = inflater.inflate(R.layout.screen_custom_item, null);
		TextView tv = (TextView) vi.findViewById(R.id.time_value);
		String time = times.elementAt(position).getTime();

		tv.setText(time);

		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				JSONObject params = new JSONObject();
				try {
					// find the show time that was tapped
					TextView selected = (TextView) v.findViewById(R.id.time_value);
					String selected_time = selected.getText().toString();
					// Matches the cell text against each TimeObject's toString(), which returns
					// its time. If two sessions share a time, the last match wins; if none match,
					// pos keeps its earlier value.
					for (int i = 0; i < times.size(); i++) {
						String object_time = times.elementAt(i).toString();
						if (selected_time.equals(object_time)) {
							pos = i;
						}
					}
					tappedPos = pos;
					params.put("SessionId", times.elementAt(pos).getSessionID());
					params.put("VenueCode", sObj.getVenueCode());

					try {
						String url = "https://api.movieapp.example/v9/Movie/SeatClassList";
						PostToUrl.normalPost(url, params, seatClassHanddler, mContext.getActivity());
					} catch (IOException e) {

						Toast.makeText(mContext.getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				} catch (JSONException e1) {

					Toast.makeText(mContext.getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
					e1.printStackTrace();
				}
			}
		});

		return vi;
	}

	/**
	 * Created as a field initializer, so it is bound to the looper of the thread that builds the
	 * adapter. A what of 2 carries the reply body in its Bundle under "text", and 1 or 3 mean an
	 * error.
	 */
	public Handler seatClassHanddler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Any what value other than 1, 2 or 3 is ignored.
			switch (msg.what) {
			case 1:
			case 3:

				Toast.makeText(mContext.getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				break;

			case 2:
				try {
					// Expects a JSON body with an integer Succeeded. A value of 1 passes the Data
					// object on, and any other value shows the server's Message text. A missing
					// key or an unparsable body throws and ends in the generic error toast.
					JSONObject main = new JSONObject(msg.getData().getString("text"));

					int success = main.getInt("Succeeded");
					if (success == 1) {
						JSONObject obj = main.getJSONObject("Data");
						proceed(obj);
					} else {
						String message = main.getString("Message");
						Toast.makeText(mContext.getActivity(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

					Toast.makeText(mContext.getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}

		}
	};

	private void proceed(JSONObject obj) {
		// These setters write to the SelectedObject shared with the list adapter and every other
		// grid, so the choice made here is what the next screen receives.
		sObj.setMovieCode(times.elementAt(tappedPos).getMovieCode());
		sObj.setMovieName(times.elementAt(tappedPos).getMovieName());
		sObj.setTime(times.elementAt(tappedPos).getTime());
		sObj.setCompanyCode(times.elementAt(tappedPos).getCompanyCode());
		sObj.setSessionID(times.elementAt(tappedPos).getSessionID());
		sObj.setImgURL(movie.getImage());
		sObj.setCastAndCrew(movie.getCast());
		Bundle b = new Bundle();
		b.putSerializable("SelectedObject", sObj);
		// The seat-class data travels as JSON text because a Bundle cannot hold a JSONObject
		// directly.
		b.putString("SeatObj", obj.toString());

		Fragment newFragment = new MovieSeatClassSelection();
		newFragment.setArguments(b);
		FragmentTransaction fragmentTransaction = mContext.getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
		// Adding to the back stack lets Back return to this movie list.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.replace(R.id.moviesReuseLayout, newFragment);
		fragmentTransaction.commit();
	}

}

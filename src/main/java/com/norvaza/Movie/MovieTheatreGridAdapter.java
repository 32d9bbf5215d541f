/*
 * Lays out one cell for each show time at a single venue and turns a tap into a seat-class
 * request. A tap finds the index of the tapped time, stores it in tappedPos and posts the session
 * id and venue code; seatClassHanddler receives the reply. On success, proceed copies the venue
 * and the tapped session into the shared SelectedObject and opens MovieSeatClassSelection in the
 * moviesReuseLayout container, passing the seat data as a JSON string. proceed reads tappedPos
 * only when the reply arrives, so a later tap before that changes which session is used.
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

public class MovieTheatreGridAdapter extends BaseAdapter {
    /**
     * Owning fragment: it supplies the activity for the inflater, toasts and requests, and the
     * fragment manager for the next screen.
     */
    private Fragment mContext;
    Vector<TimeObject> times;
    VenueObject venue;
    /**
     * The same instance the caller passed in; proceed changes it in place.
     */
    SelectedObject sObj;
    /**
     * Shared by all cells: getView sets it to the cell being built, and a tap overwrites it with
     * the matched index.
     */
    int pos;
    /**
     * Index of the most recently tapped time, read by proceed when the reply arrives.
     */
    int tappedPos;
    LayoutInflater inflater ;
    public MovieTheatreGridAdapter(Fragment c,VenueObject venue, SelectedObject sObj) {
        mContext = c;
        inflater = (LayoutInflater) mContext.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.venue = venue;
         times =venue.getTimeObject();
         this.sObj = sObj;
    }

    public int getCount() {
        return times.size();
    }

    /**
     * Returns the position itself, not the TimeObject.
     */
    public Object getItem(int position) {
    	 return position;
       
    }

    public long getItemId(int position) {
        return position;
    }

    // one show time cell per item
    public View getView(final int position, View convertView, ViewGroup parent) {
        pos = position;
    	// A new cell is inflated on every call; convertView is not reused.
    	View vi=inflater.inflate(R.layout.screen_custom_item, null);
       
        TextView tv = (TextView) vi.findViewById(R.id.time_value);
        String time = times.elementAt(position).getTime();
        tv.setText(time);
        tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					JSONObject params = new JSONObject();
					try {
						TextView selected = (TextView) v.findViewById(R.id.time_value);
						String selected_time= selected.getText().toString();
						
						// When several entries match, the last matching entry wins.
						for(int i=0;i<times.size();i++){
							String object_time = times.elementAt(i).toString();
							if(selected_time.equals(object_time)){
								pos = i;
							}
						}
						tappedPos = pos;
						params.put("SessionId",times.elementAt(pos).getSessionID());
						params.put("VenueCode",venue.getCode());
						try {
							PostToUrl.normalPost("https://api.movie-booking.example/v9/Movie/SeatClassList",
									params, seatClassHanddler, mContext.getActivity());
						} catch (IOException e) {
							Toast.makeText(mContext.getActivity(), R.string.error_text,
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					
					} catch (JSONException e1) {
						e1.printStackTrace();
						 Toast.makeText(mContext.getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
					}
				}
			
				
			
		});
        return vi;
    }
 
    /**
     * Handles the reply: what == 2 carries the JSON response text, while 1 and 3 show the generic
     * error; other codes are ignored.
     */
    public Handler seatClassHanddler = new Handler() {
    	public void handleMessage(Message msg){
    		super.handleMessage(msg);
    		switch(msg.what){
    		case 2:
    			try{
    				JSONObject main = new JSONObject(msg.getData().getString("text"));
    				int success = main.getInt("Succeeded");
    				if(success == 1){
    					JSONObject obj = main.getJSONObject("Data");
    					// The whole Data object is passed on as the seat-class payload.
    					proceed(obj);
    				}
    				else{
    					String str = main.getString("Message");
    					Toast.makeText(mContext.getActivity(), str, Toast.LENGTH_LONG).show();
    				}
    			}
    			catch(Exception e){
    				// Any parse failure shows only the generic error, without logging.
    				Toast.makeText(mContext.getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
    			}
    			
    			break;
    		case 1:
    		case 3:
    			Toast.makeText(mContext.getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
    			break;
    		}
    	}
    };

	/**
	 * Uses tappedPos, so the values come from the most recent tap even if several requests were
	 * sent.
	 */
	private void proceed(JSONObject obj) {
		sObj.setVenueCode(venue.getCode());
		sObj.setVenueName(venue.getName());
		sObj.setTime(times.elementAt(tappedPos).getTime());
		sObj.setSessionID(times.elementAt(tappedPos).getSessionID());
		sObj.setCompanyCode(times.elementAt(tappedPos).getCompanyCode());
		Bundle b = new Bundle();
		b.putSerializable("SelectedObject", sObj);
		// Seat classes travel as JSON text under "SeatObj", because a Bundle cannot hold a
		// JSONObject directly.
		b.putString("SeatObj", obj.toString());
		Fragment newFragment = new  MovieSeatClassSelection();
		newFragment.setArguments(b);
		FragmentTransaction fragmentTransaction = mContext.getFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
		// Added to the back stack, so back returns to the screen that holds this adapter.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.replace(R.id.moviesReuseLayout, newFragment);
		fragmentTransaction.commit();
		
	}


	
}

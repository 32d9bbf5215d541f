/*
 * Shows the member's upcoming point lapses. When the activity is created, the fragment sends the
 * member id to a lapse summary service. On a successful reply, handler fills the list through
 * ExpiredAdapter, shows the total in the bottom bar and makes that bar visible. Failed replies
 * show a toast.
 */
package com.norvaza.Account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.HomeScreen;
import com.norvaza.Networking.DataFromUrl;
import com.norvaza.R;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.google.gson.Gson;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class ExpiredPointFragment extends Fragment {

	
	TextView expired_points;
	HomeScreen dashboard;
	ListView ExpiryLst;
	ExpiredAdapter adapter;
	String tollFreeNumber, chargeNumber;
	LinearLayout bottomLayout;
DecimalFormat df = new DecimalFormat("#.##");

	NorvaZaPrefs prefs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.expired_point, container,false);
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// dashboard is set only when the host is a HomeScreen and stays null otherwise.
		if (getActivity() instanceof HomeScreen)
			dashboard = (HomeScreen) getActivity();
		Display display =getActivity().getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				40, getResources().getDisplayMetrics());

		tollFreeNumber = getResources().getString(R.string.TollFreeNumber);
		chargeNumber = getResources().getString(R.string.ChargeNumber);
		
		
		prefs = new NorvaZaPrefs(getActivity());
		expired_points =(TextView) getView().findViewById(R.id.total_expired_points);
		
		ExpiryLst = (ListView) getView().findViewById(R.id.ExpiryLst);
		bottomLayout =(LinearLayout) getView().findViewById(R.id.bottom_layout);
		ExpiryLst.setOnTouchListener(new View.OnTouchListener() 
		{
		    // keep the list scrolling itself while it is touched inside a scrolling parent
		    @Override
		    public boolean onTouch(View v, MotionEvent event) 
		    {
		    	int action = event.getAction();
		        switch (action) 
		        {
		            case MotionEvent.ACTION_DOWN:
		                // Disallow the parent from intercepting touch events.
		                v.getParent().requestDisallowInterceptTouchEvent(true);
		                break;
		            case MotionEvent.ACTION_UP:
		                // Allow the parent to intercept touch events.
		            	v.getParent().requestDisallowInterceptTouchEvent(false);
		                break;
		        }
		        // Because true is returned, the framework does not pass the event to the list
		        // itself, so it is handed over here to keep scrolling and item taps working.
		        v.onTouchEvent(event);
		    // Return true so the parent won't get the touch event 
		    return true;
		    }
		});
		
		
		// The request holds only the member id, read from preferences under an encoded key; if
		// building or sending it throws, nothing is shown and the list stays empty.
		try{
		String MemberId = prefs.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA==");
		JSONObject	person = new JSONObject();
		person.put("MemberId", MemberId);
		DataFromUrl.getWebData("https://api.loyalty.example/v9/member/GetLapsSummary", person, handler, getActivity());
		}
		catch(Exception ex)
		{}
	}

	int screenHeight, screenWidth;
	
	/**
	 * Handles the summary reply; what 2 carries the JSON body under the key "text".
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), R.string.error_text,
						Toast.LENGTH_LONG).show();
				// This error path and an unreadable reply attach the empty view, so an error with
				// what 3 leaves the list blank without it.
				ExpiryLst.setEmptyView(getView().findViewById(R.id.emptyExpiryLst));
				break;
			case 2:
				try {
					Gson gson = new Gson();
					ExpiryDetails futureLapse = gson.fromJson(
							msg.getData().getString("text"),
							ExpiryDetails.class);
					// Only a succeeded value of 1 fills the list and reveals the bottom bar; any
					// other value shows the server message, and the bar keeps the visibility set
					// by the layout.
					if (futureLapse.getSucceeded() == 1) {
						
						adapter = new ExpiredAdapter(getActivity(), futureLapse.getData().getFutureLapseDetail());
						// The list is checked for null before the adapter is set.
						if(ExpiryLst != null)
						ExpiryLst.setAdapter(adapter);
						
						bottomLayout.setVisibility(View.VISIBLE);
						// The total uses the same "#.##" pattern as the rows: 40.25 shows as
						// "40.25 Pts." and 40.0 as "40 Pts.".
						expired_points.setText(df.format(futureLapse.getData().getTotalLapsePoints())+" Pts.");
						
					} else {
						Utils.showToast(futureLapse.getMessage(),
								getActivity());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					// getView is checked because the reply can arrive after the fragment's view
					// has been destroyed.
					if (getView() != null) {
						Toast.makeText(getActivity(), R.string.error_text,
								Toast.LENGTH_LONG).show();
						ExpiryLst.setEmptyView(getView().findViewById(R.id.emptyExpiryLst));
					}
				}
				break;

			// Uses a shorter toast than the other error cases.
			case 3:
				Toast.makeText(getActivity(), R.string.error_text,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

}

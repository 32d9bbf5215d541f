/*
 * Shows the member's name, point balance, its rupee value and the time of the last refresh, and
 * fetches the current balance from the server. onActivityCreated first fills the views from values
 * cached in NorvaZaPrefs, builds a new refresh label, wires both refresh controls and then calls
 * refreshPoints. refreshPoints posts the member id as JSON, and the reply comes back as a Message
 * to Pointshandler. On success the handler caches the new points and rate, redraws the views,
 * notifies the host HomeScreen and schedules the label swap again. The fields points and
 * refreshTime are shared between the setup path, the handler and the delayed Runnables.
 */
package com.norvaza.Account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvaza.HomeScreen;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class AccountFragment extends Fragment {
	String name;
	private NorvaZaPrefs prefs;
	TextView userName, tv_timeStamp, pointInfo, tv_rupees;
	private ImageView iv_refresh;
	private LinearLayout ll_refreshh;
	boolean isLogin;
	HomeScreen dashboard;
	/**
	 * Label text read by the delayed Runnables when they fire, not when they are posted, so a
	 * later refresh changes what an earlier pending Runnable shows.
	 */
	String refreshTime;
	/**
	 * Starts as the cached balance and is replaced by the handler with the server value.
	 */
	float points;
	FragmentManager manager;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.account_fragment, container,
				false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// dashboard is set only when the host is a HomeScreen; otherwise it stays null and the
		// handler skips showUserPoints.
		if (getActivity() instanceof HomeScreen) {
			dashboard = (HomeScreen) getActivity();
			dashboard.showHideProfileInfo();
		}
		prefs = new NorvaZaPrefs(getActivity());
		// The name is stored under an encoded key and read back through the prefs' decryption.
		name = prefs.getDecryptedString("wYAxtIeUtmzn0rDoTlN0mA==");
		points = prefs.getFloat("PointsInAccount");
		refreshTime = prefs.getString("lastRefresh");
		userName = (TextView) getView().findViewById(R.id.userName);
		pointInfo = (TextView) getView().findViewById(R.id.pointInfo);
		tv_rupees = (TextView) getView().findViewById(R.id.tv_rupees);
		tv_timeStamp = (TextView) getView().findViewById(R.id.tv_timeStamp);
		iv_refresh = (ImageView) getView().findViewById(R.id.iv_refresh);
		ll_refreshh = (LinearLayout) getView().findViewById(R.id.ll_refreshh);
		userName.setText(name);
		// Math.floor drops the fraction before formatting, so 12.75 points is passed to
		// formatDecima as 12.0.
		pointInfo.setText(Utils.formatDecima(Math.floor(points), "#.##")
				+ " Pts.");
		tv_timeStamp.setText("Last Refresh just now !");
		// Time in 12 hour format
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss:aa");
		String formattedDate = df.format(c.getTime());
		// The single space separates the date from the time; splitting the time on ":" gives hour,
		// minute, second and the AM/PM marker.
		String[] parts = formattedDate.split(" ");
		String part1 = parts[0];
		String part2 = parts[1];
		Log.e("jay", "" + part2);
		String[] timeSplit = part2.split(":");
		// Index 3 is the AM/PM marker and the seconds at index 2 are left out, so a time part of
		// "04:07:09:PM" becomes "04:07 PM".
		refreshTime = "Last Refresh " + part1 + " " + timeSplit[0] + ":"
				+ timeSplit[1] + " " + timeSplit[3];
		Log.e("jay", "" + refreshTime);
		pointInfo.setText(Utils.formatDecima(Math.floor(points), "#.##")
				+ " Pts.");
		// Rupee value is points times the rate, floored before formatting; for example, 150 points
		// at 0.25 gives 37.5, which is shown as 37.
		double rupees = points * Utils.getPointRate(getActivity());
		tv_rupees.setText(getResources().getString(R.string.Rs)
				+ Utils.formatDecima(Math.floor(rupees), "#.##"));
		prefs.putString("lastRefresh", refreshTime);
		// For one minute the label reads "just now"; then this Runnable replaces it with the
		// timestamp text.
		tv_timeStamp.postDelayed(new Runnable() {
			@Override
			public void run() {
				tv_timeStamp.setText(refreshTime);
			}
		}, 1000 * 60);
		// The icon and its surrounding layout both trigger the same refresh.
		iv_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshPoints();
			}
		});
		ll_refreshh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshPoints();

			}
		});
		// Fetches at once so that the cached balance is replaced by the server's value.
		refreshPoints();
	}

	/**
	 * Sends {"MemberId": id} without a progress dialog and routes the reply to Pointshandler; the
	 * label reads "Loading..." until the handler overwrites it. Any exception while building or
	 * posting shows the generic error toast.
	 */
	private void refreshPoints() {
		String MemberId = prefs.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA==");
		JSONObject object;
		try {
			object = new JSONObject();
			object.put("MemberId", MemberId);
			tv_timeStamp.setText("Loading...");
			PostToUrl
					.postWithoutDialog("https://api.loyalty-points.example/v9/member/GetMemberAvailablePoints",
							new ArrayList<>(), object, Pointshandler,
							getActivity());
		} catch (Exception e) {
			Utils.showToast(getString(R.string.error_text),getActivity());
		}
	}

	/**
	 * Only what == 2 is handled, and it carries the response body under "text"; any other what
	 * value leaves the views unchanged.
	 */
	public Handler Pointshandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				try {
					JSONObject Object = new JSONObject(msg.getData()
							.getString("text"));
					int Succeeded = Object.getInt("Succeeded");
					String message = Object.getString("Message");
					// Succeeded == 1 is success; any other value shows the server's Message as a
					// toast.
					if (Succeeded == 1) {
						JSONObject data = Object.getJSONObject("Data");
						 points = (float) data.getDouble("AvailablePoints");
						float pointRate = (float) data.getDouble("PointRate");

						// Cached so the next onActivityCreated can show these values before the
						// network reply arrives.
						prefs.putFloat("PointsInAccount", points);
						prefs.putFloat("PointRate", pointRate);
						tv_timeStamp.setText("Last Refresh just now !");
						// Time in 12 hour format
						Calendar c = Calendar.getInstance();
						SimpleDateFormat df = new SimpleDateFormat(
								"yyyy/MM/dd hh:mm:ss:aa");
						String formattedDate = df.format(c.getTime());
						String[] parts = formattedDate.split(" ");
						String part1 = parts[0];
						String part2 = parts[1];
						Log.e("jay", part2 + "");
						String[] timeSplit = part2.split(":");
						refreshTime = "Last Refresh " + part1 + " "
								+ timeSplit[0] + ":" + timeSplit[1] + " "
								+ timeSplit[3];
						Log.e("jay", refreshTime + "");
						pointInfo.setText(Utils.formatDecima(
								Math.floor(points), "#.##")
								+ " Pts.");
						double rupees = points * Utils.getPointRate(getActivity());
						tv_rupees.setText(getResources().getString(R.string.Rs)
								+ Utils.formatDecima(Math.floor(rupees), "#.##"));
						prefs.putString("lastRefresh", refreshTime);
						// dashboard is null when the host is not a HomeScreen.
						if (dashboard != null) {
							dashboard.showUserPoints(points);
						}
						// Each success posts another delayed Runnable; an earlier pending one
						// still fires, but it shows the same latest refreshTime.
						tv_timeStamp.postDelayed(new Runnable() {
							@Override
							public void run() {
								tv_timeStamp.setText(refreshTime);
							}
						}, 1000 * 60);
					} else {
						Utils.ToastMessage(getActivity(), message);

					}
				} catch (Throwable e) {
				}

				break;
			}

		}
	};
}

// Stand-in for the Matomo Android SDK's Tracker (org.matomo.sdk), which no package registry serves.
// Written from this app's calls (MatomoUtils: getDefaultTrackMe(), getPreferences()) and the
// stand-in TrackHelper's track(TrackMe). Each hit goes at once, on a background thread, as one GET
// to the tracking URL with the Matomo query parameters (idsite, rec=1, the default TrackMe's values
// and the hit's own); the reply is not read. Like the SDK, the user id kept under
// "tracker.userid" in the tracker's preferences is the default TrackMe's uid at start.
package org.matomo.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Tracker {

	private static final String TAG = "MatomoTracker";

	private final Matomo matomo;
	private final String apiUrl;
	private final int siteId;
	private final String name;
	private final TrackMe defaultTrackMe = new TrackMe();
	private final ExecutorService sender = Executors.newSingleThreadExecutor();

	Tracker(Matomo matomo, TrackerBuilder config) {
		this.matomo = matomo;
		this.apiUrl = config.getApiUrl();
		this.siteId = config.getSiteId();
		this.name = config.getTrackerName();
		defaultTrackMe.set(QueryParams.USER_ID, getPreferences().getString("tracker.userid", null));
	}

	public TrackMe getDefaultTrackMe() {
		return defaultTrackMe;
	}

	public SharedPreferences getPreferences() {
		return matomo.getContext().getSharedPreferences("org.matomo.sdk_" + name, Context.MODE_PRIVATE);
	}

	/** Sends the hit: the default values first, the hit's own over them. */
	public Tracker track(TrackMe trackMe) {
		Map<String, String> params = defaultTrackMe.toMap();
		params.putAll(trackMe.toMap());
		params.put(QueryParams.SITE_ID.toString(), String.valueOf(siteId));
		params.put(QueryParams.RECORD.toString(), "1");
		final String url = apiUrl + "?" + query(params);
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					int status = connection.getResponseCode();
					InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
					if (in != null) {
						in.close();
					}
					connection.disconnect();
				} catch (Exception e) {
					Log.w(TAG, "hit not sent: " + e);
				}
			}
		});
		return this;
	}

	private static String query(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}

// Stand-in for Google Analytics v3's EasyTracker (com.google.analytics.tracking.android), which
// no package registry serves. Written from this app's calls only (activityStart/activityStop in
// HomeScreen and TalletorActivity). Nothing is sent anywhere: each screen view, with the time
// the screen was shown, goes to the log under the tag "EasyTracker".
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EasyTracker {

	private static EasyTracker instance;

	/** When each screen, by class name, was last started. */
	private final Map<String, Long> started = new HashMap<String, Long>();

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public synchronized void activityStart(Activity activity) {
		String screen = activity.getClass().getName();
		started.put(screen, SystemClock.elapsedRealtime());
		Log.i("EasyTracker", "screen view: " + screen);
	}

	public synchronized void activityStop(Activity activity) {
		String screen = activity.getClass().getName();
		Long start = started.remove(screen);
		if (start != null) {
			Log.i("EasyTracker", "screen left: " + screen + " after " + (SystemClock.elapsedRealtime() - start) + " ms");
		}
	}
}

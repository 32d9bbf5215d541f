// Stand-in for the Matomo Android SDK's Matomo (org.matomo.sdk), which no package registry serves:
// the process-wide object a TrackerBuilder builds its Tracker from (MatomoApplication.getTracker).
package org.matomo.sdk;

import android.content.Context;

public class Matomo {

	private static Matomo instance;

	private final Context context;

	private Matomo(Context context) {
		this.context = context.getApplicationContext();
	}

	/** One per application (a new application object gets its own). */
	public static synchronized Matomo getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new Matomo(context);
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}
}

// Stand-in for the Matomo Android SDK's MatomoApplication (org.matomo.sdk.extra), which no package
// registry serves. Written from this app's use (com.talletor.common.Application extends it and
// gives the tracker's configuration in onCreateTrackerConfig; MatomoUtils calls getTracker()):
// the application's one Tracker, built on first use.
package org.matomo.sdk.extra;

import android.app.Application;

import org.matomo.sdk.Matomo;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.TrackerBuilder;

public abstract class MatomoApplication extends Application {

	private Tracker tracker;

	public synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = onCreateTrackerConfig().build(Matomo.getInstance(this));
		}
		return tracker;
	}

	public abstract TrackerBuilder onCreateTrackerConfig();
}

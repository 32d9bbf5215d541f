// Stand-in for the Matomo Android SDK's TrackHelper (org.matomo.sdk.extra), which no package
// registry serves. Written from this app's calls (MatomoUtils:
// TrackHelper.track().dimension(int, String).event(category, action).name(String).path(String)
// .with(Tracker)): builds one event hit (custom dimensions as dimensionN, e_c, e_a, e_n, url) and
// hands it to the tracker.
package org.matomo.sdk.extra;

import org.matomo.sdk.QueryParams;
import org.matomo.sdk.TrackMe;
import org.matomo.sdk.Tracker;

public class TrackHelper {

	private final TrackMe baseTrackMe = new TrackMe();

	private TrackHelper() {
	}

	public static TrackHelper track() {
		return new TrackHelper();
	}

	public TrackHelper dimension(int id, String value) {
		baseTrackMe.set("dimension" + id, value);
		return this;
	}

	public EventBuilder event(String category, String action) {
		return new EventBuilder(this, category, action);
	}

	public static class EventBuilder {

		private final TrackHelper helper;
		private final String category;
		private final String action;
		private String name;
		private String path;

		EventBuilder(TrackHelper helper, String category, String action) {
			this.helper = helper;
			this.category = category;
			this.action = action;
		}

		public EventBuilder name(String name) {
			this.name = name;
			return this;
		}

		public EventBuilder path(String path) {
			this.path = path;
			return this;
		}

		public void with(Tracker tracker) {
			TrackMe trackMe = helper.baseTrackMe;
			trackMe.set(QueryParams.EVENT_CATEGORY, category);
			trackMe.set(QueryParams.EVENT_ACTION, action);
			trackMe.set(QueryParams.EVENT_NAME, name);
			trackMe.set(QueryParams.URL_PATH, path);
			tracker.track(trackMe);
		}
	}
}

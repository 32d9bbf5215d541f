// Stand-in for the Matomo Android SDK's TrackMe (org.matomo.sdk), which no package registry
// serves. Written from this app's calls (MatomoUtils: getDefaultTrackMe().set(QueryParams, String))
// and what the stand-in Tracker and TrackHelper need: the query parameters of one hit.
package org.matomo.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackMe {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public synchronized TrackMe set(QueryParams key, String value) {
		return set(key.toString(), value);
	}

	/** A null value removes the parameter. */
	public synchronized TrackMe set(String key, String value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
		return this;
	}

	synchronized Map<String, String> toMap() {
		return new LinkedHashMap<String, String>(values);
	}
}

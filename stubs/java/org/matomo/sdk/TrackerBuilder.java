// Stand-in for the Matomo Android SDK's TrackerBuilder (org.matomo.sdk), which no package registry
// serves. Written from this app's call (Application.onCreateTrackerConfig:
// TrackerBuilder.createDefault(apiUrl, siteId)): the tracking server's URL, the site id and the
// tracker's name, built into a Tracker by MatomoApplication.getTracker.
package org.matomo.sdk;

public class TrackerBuilder {

	private final String apiUrl;
	private final int siteId;
	private final String trackerName;

	public TrackerBuilder(String apiUrl, int siteId, String trackerName) {
		this.apiUrl = apiUrl;
		this.siteId = siteId;
		this.trackerName = trackerName;
	}

	public static TrackerBuilder createDefault(String apiUrl, int siteId) {
		return new TrackerBuilder(apiUrl, siteId, "Default Tracker");
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public int getSiteId() {
		return siteId;
	}

	public String getTrackerName() {
		return trackerName;
	}

	public Tracker build(Matomo matomo) {
		return new Tracker(matomo, this);
	}
}

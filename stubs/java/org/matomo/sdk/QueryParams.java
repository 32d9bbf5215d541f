// Stand-in for the Matomo Android SDK's QueryParams (org.matomo.sdk), which no package registry
// serves. Written from this app's calls (MatomoUtils: USER_ID) and the parameters the stand-in
// TrackHelper sets; each name is the Matomo tracking API's query parameter.
package org.matomo.sdk;

public enum QueryParams {
	SITE_ID("idsite"),
	RECORD("rec"),
	URL_PATH("url"),
	USER_ID("uid"),
	EVENT_CATEGORY("e_c"),
	EVENT_ACTION("e_a"),
	EVENT_NAME("e_n");

	private final String value;

	QueryParams(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}

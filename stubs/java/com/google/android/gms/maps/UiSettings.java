// Stand-in for Google Play services maps' UiSettings (com.google.android.gms.maps), which no
// package registry serves. Written from this app's calls only (setZoomControlsEnabled). The
// stand-in map shows the zoom level as text, with "+" and "-" buttons while zoom controls are
// enabled.
package com.google.android.gms.maps;

public final class UiSettings {

	private final GoogleMap map;
	private boolean zoomControlsEnabled = true;

	UiSettings(GoogleMap map) {
		this.map = map;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
		map.render();
	}

	boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}
}

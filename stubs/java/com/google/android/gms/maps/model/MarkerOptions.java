// Stand-in for Google Play services maps' MarkerOptions (com.google.android.gms.maps.model),
// which no package registry serves. Written from this app's calls only: the position of a
// marker to add to a GoogleMap.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}

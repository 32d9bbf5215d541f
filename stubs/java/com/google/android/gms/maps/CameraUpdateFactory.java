// Stand-in for Google Play services maps' CameraUpdateFactory (com.google.android.gms.maps),
// which no package registry serves. Written from this app's calls only (newLatLng, zoomTo).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	/** Moves the centre to latLng and keeps the zoom. */
	public static CameraUpdate newLatLng(LatLng latLng) {
		return new CameraUpdate(latLng, Float.NaN);
	}

	/** Changes the zoom and keeps the centre. */
	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, zoom);
	}
}

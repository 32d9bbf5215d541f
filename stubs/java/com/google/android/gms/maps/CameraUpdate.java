// Stand-in for Google Play services maps' CameraUpdate (com.google.android.gms.maps), which no
// package registry serves. The value CameraUpdateFactory returns: a new centre and/or a new
// zoom level for GoogleMap.moveCamera/animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	/** The new centre, or null to keep the centre. */
	final LatLng target;
	/** The new zoom level, or NaN to keep the zoom. */
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}

// Stand-in for the Little Fluffy Location Library's LocationInfo
// (com.littlefluffytoys.littlefluffylocationlibrary), which no package registry serves. Written
// from this app's uses only (new LocationInfo(context), lastLat, lastLong; carried as a
// Serializable extra by LocationLibrary's broadcast). new LocationInfo(context) holds the newest
// last-known fix that Android's LocationManager has over all providers; 0, 0 when there is none
// or location is not permitted. The broadcast carries the fix just received.
package com.littlefluffytoys.littlefluffylocationlibrary;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.io.Serializable;

public class LocationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public float lastLat;
	public float lastLong;

	public LocationInfo(Context context) {
		Location best = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : manager.getProviders(false)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			// Location permission not granted: no fix.
		}
		set(best);
	}

	/** The fix that LocationLibrary has just been given. */
	LocationInfo(Location location) {
		set(location);
	}

	private void set(Location location) {
		if (location != null) {
			lastLat = (float) location.getLatitude();
			lastLong = (float) location.getLongitude();
		}
	}
}

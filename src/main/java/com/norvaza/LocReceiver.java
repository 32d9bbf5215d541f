package com.norvaza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.norvaza.Networking.PostToUrlAlertless;
import com.norvaza.Util.FRConstants;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;

import org.json.JSONObject;

/**
 * Target of the half-hourly alarm set by DayReceiver (extra "alarmId"). On each alarm it takes the
 * device's last known location and posts it, with the device details and the member id, to the
 * same logging endpoint as LocationBroadcastReceiver. Nothing is sent without both location
 * permissions or without a known location.
 */
public class LocReceiver extends BroadcastReceiver {

	private static final String TAG = LocReceiver.class.getSimpleName();

	/**
	 * The post call needs a handler; no reply is acted on.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}
		Log.d(TAG, "alarm " + intent.getIntExtra("alarmId", -1));
		try {
			if (ContextCompat.checkSelfPermission(context,
					android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(context,
							android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			String provider = locationManager.getBestProvider(new Criteria(), true);
			Location location = null;
			if (provider != null) {
				location = locationManager.getLastKnownLocation(provider);
			}
			if (location == null) {
				location = locationManager
						.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			}
			if (location == null) {
				return;
			}
			String memberId = new NorvaZaPrefs(context)
					.getDecryptedString(FRConstants.PREFS_KEY_MEMBER_ID);
			JSONObject params = new JSONObject();
			params.put("LogType", "Common");
			params.put("Latitude", String.valueOf(location.getLatitude()));
			params.put("Longitude", String.valueOf(location.getLongitude()));
			params.put("BrowserHeader", Utils.getDeviceInfo(context));
			params.put("DeviceId", Utils.getUUID(context));
			params.put("MemberId", memberId.length() > 0 ? memberId : "0");
			params.put("Description", location.getProvider());
			PostToUrlAlertless.normalPost(
					"https://api.service.example/v9/Common/MobileUserLoging", params,
					handler, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

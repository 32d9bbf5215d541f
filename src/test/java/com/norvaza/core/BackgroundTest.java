/*
 * Checks that location fixes reach the backend's location records, which are found by this
 * device's UUID. One test sends the location library's broadcast before sign-in, then signs in,
 * grants the permissions, starts HomeScreen and simulates a GPS fix. Another broadcasts boot
 * completion and fires the alarm it scheduled, and the third creates PiwikLocation and checks that
 * it registered for network updates. logged returns the newest record for the device, so each test
 * compares against the latest entry.
 */
package com.norvaza.core;

import static com.norvaza.core.HomeScreenTest.MEMBER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.littlefluffytoys.littlefluffylocationlibrary.LocationInfo;
import com.littlefluffytoys.littlefluffylocationlibrary.LocationLibrary;
import com.norvaza.HomeScreen;
import com.norvaza.LocReceiver;
import com.norvaza.PiwikLocation;
import com.norvaza.TestBackend;
import com.norvaza.Util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;

import backend.Backend;
import de.keyboardsurfer.android.widget.crouton.Crouton;

/**
 * Background location: the home screen asks for a fix which LocationBroadcastReceiver logs; boot sets
 * DayReceiver's half-hourly alarm whose LocReceiver logs the last fix; PiwikLocation asks for updates.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	private Application app;
	private Backend backend;
	/**
	 * Shadow of the system LocationManager; simulateLocation on it delivers fixes to the app's
	 * registered listeners.
	 */
	private ShadowLocationManager locations;

	@Before
	public void setUp() {
		Crouton.cancelAllCroutons();
		backend = TestBackend.start();
		app = RuntimeEnvironment.getApplication();
		locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		// GPS is enabled so that fixes simulated for GPS_PROVIDER are delivered.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@Test
	public void homeAsksForAFixWhichIsLoggedForTheMember() {
		// setPackage limits the broadcast to this app's receivers; it carries a LocationInfo built
		// from the app.
		app.sendBroadcast(new Intent(LocationLibrary.LOCATION_CHANGED_ACTION).setPackage(app.getPackageName())
				.putExtra(LocationLibrary.LOCATION_INFO_EXTRA, new LocationInfo(app)));
		// The condition holds at once, so await runs the main looper a single time, which delivers
		// the broadcast.
		TestBackend.await("the broadcast", () -> true);
		assertNull("no location permission: nothing logged", logged());

		TestBackend.signIn(MEMBER);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Robolectric.buildActivity(HomeScreen.class).setup();
		// The record keeps coordinates as strings, so they are parsed and compared within 0.001.
		// Worked: 18.9220 is sent and 18.922 is expected, a difference of zero.
		locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 18.9220, 72.8347));
		TestBackend.await("the location log", () -> logged() != null);
		JsonObject entry = logged();
		assertEquals(18.922, Double.parseDouble(entry.get("Latitude").getAsString()), 0.001);
		assertEquals(72.8347, Double.parseDouble(entry.get("Longitude").getAsString()), 0.001);
		assertEquals(String.valueOf(MEMBER), entry.get("MemberId").getAsString());
		assertEquals("Common", entry.get("LogType").getAsString());
	}

	@Test
	public void bootSetsTheHalfHourlyAlarmWhoseReceiverLogsTheLastFix() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestBackend.await("the boot broadcast", () -> true);
		// peekNextScheduledAlarm returns the alarm due next; its PendingIntent's saved intent must
		// name LocReceiver and repeat every half hour.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.peekNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarm.getIntervalMs());
		assertEquals(LocReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 28.6139, 77.2090));
		// Sending the PendingIntent runs LocReceiver at once instead of after half an hour; the
		// fix simulated just before is the one logged, with its provider name as Description.
		alarm.operation.send();
		TestBackend.await("the location log", () -> logged() != null);
		assertEquals(28.6139, Double.parseDouble(logged().get("Latitude").getAsString()), 0.001);
		assertEquals(LocationManager.GPS_PROVIDER, logged().get("Description").getAsString());
	}

	@Test
	public void piwikLocationAsksTheNetworkForUpdates() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Robolectric.buildService(PiwikLocation.class).create();
		assertTrue(!locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
	}

	/** The newest location log entry this device sent, or null. */
	private JsonObject logged() {
		// Entries from other devices are skipped, and each match overwrites last, so the final
		// matching entry in the record list is returned, or null if there is none.
		String device = Utils.getUUID(app);
		JsonObject last = null;
		for (JsonObject entry : backend.records().locations())
			if (device.equals(entry.get("DeviceId").getAsString()))
				last = entry;
		return last;
	}

	private static Location fix(String provider, double latitude, double longitude) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		location.setAccuracy(5);
		return location;
	}
}

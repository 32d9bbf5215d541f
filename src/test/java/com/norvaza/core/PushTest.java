/*
 * Tests push handling end to end under Robolectric: HomeScreen starting registration,
 * GCMIntentService handling registration and message Intents, the system notifications it posts
 * and where their taps lead, and the inbox list of stored messages. deliver hands an Intent to a
 * freshly created service and runs handleIntent on the test thread; the test then reads the posted
 * notifications from the shadow NotificationManager and the Intents saved in their content
 * intents. message builds the common Type, Message and notifTitle extras, and per-type extras such
 * as RedemptionType, productId, BrandID or imgPathURL decide where a tap goes.
 */
package com.norvaza.core;

import static com.norvaza.core.HomeScreenTest.findText;
import static com.norvaza.core.HomeScreenTest.reused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.JsonObject;
import com.norvaza.GCMIntentService;
import com.norvaza.HomeScreen;
import com.norvaza.PushNotification.MainNotification;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.TestBackend;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;

import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Reply;
import de.keyboardsurfer.android.widget.crouton.Crouton;

/**
 * Push: registration from the home screen through the GCM stand-in, then with the backend; a message
 * delivered to GCMIntentService becomes a stored entry and a system notification whose tap opens its
 * route; the notifications inbox and its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private Application app;
	private Backend backend;

	@Before
	public void setUp() {
		// Clears croutons queued by an earlier test before the backend starts.
		Crouton.cancelAllCroutons();
		backend = TestBackend.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void homeRegistersTheDeviceOnceThePhoneStateMayBeRead() {
		String uuid = Utils.getUUID(app);
		Robolectric.buildActivity(HomeScreen.class).setup();
		// Building HomeScreen shows up as a started registration service Intent, which the test
		// then hands to the service itself.
		Intent answer = shadowOf(app).getNextStartedService();
		assertEquals(GCMRegistrar.ACTION_REGISTRATION, answer.getAction());
		deliver(answer);
		// Without the phone state permission the service sends nothing to the backend and does not
		// mark the device registered on the server.
		assertFalse("no phone state permission: nothing sent", backend.records().devices().containsKey(uuid));
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));

		// With the permission granted, building a new HomeScreen repeats registration, which now
		// reaches the backend.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Robolectric.buildActivity(HomeScreen.class).setup();
		TestBackend.await("the device registration", () -> GCMRegistrar.isRegisteredOnServer(app));
		JsonObject device = backend.records().devices().get(uuid);
		// The backend keeps the device under its UUID, with the registration id the registrar
		// holds.
		assertEquals(GCMRegistrar.getRegistrationId(app), device.get("RegId").getAsString());
		assertEquals("Android", device.get("OsType").getAsString());

		// Unregistering starts another service Intent; delivering it removes the device record.
		GCMRegistrar.unregister(app);
		deliver(shadowOf(app).getNextStartedService());
		assertFalse("removed from the backend", backend.records().devices().containsKey(uuid));
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
	}

	@Test
	public void productMessageIsStoredAndItsNotificationOpensTheProduct() throws Exception {
		// RedemptionType 3 with a productId routes the tap to that product in TalletorActivity at
		// position 3.
		deliver(message("4", "Headphones at 20% off", "Deal of the day").putExtra("RedemptionType", "3")
				.putExtra("productId", "1001").putExtra("IsFeaturedProduct", true));
		Notification shown = notification("Headphones at 20% off");
		// getSavedIntent reads the Intent wrapped in the PendingIntent without firing it.
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(TalletorActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(3, tap.getIntExtra("position", -1));
		assertEquals("1001", tap.getStringExtra("productId"));
		TalletorActivity talletor = Robolectric.buildActivity(TalletorActivity.class, tap).setup().get();
		TestBackend.await("the product", () -> findText(talletor.findViewById(R.id.merchandiseReuseLayout), "Orbit Wireless Headphones") != null);

		// Each message is also stored as an entry of a JSON array under notifArray in
		// NorvaZaPrefs.
		JSONArray stored = new JSONArray(new NorvaZaPrefs(app).getString("notifArray"));
		assertEquals(1, stored.length());
		assertEquals("Deal of the day", stored.getJSONObject(0).getString("notifTitle"));
		assertEquals("1001", stored.getJSONObject(0).getString("notifProductId"));

		// the next message's notification opens its own page, not this one's
		deliver(message("4", "Fly with points", "Flights").putExtra("RedemptionType", "4"));
		assertEquals(4, shadowOf(notification("Fly with points").contentIntent).getSavedIntent().getIntExtra("position", -1));
	}

	@Test
	public void inboxMessageWithAPictureOpensTheInboxWhoseRowsRoute() {
		deliver(message("4", "Fly with points", "Flights").putExtra("RedemptionType", "4"));
		deliver(message("2", "Your statement is ready", "Statement").putExtra("imgPath", "http://images.vendor.example/push/statement.png"));
		// Both notifications are awaited because the picture message's notification only appears
		// once its image is in.
		TestBackend.await("the picture", () -> notifications().size() == 2);
		Notification shown = notification("Your statement is ready");
		assertNotNull("big picture", shown.extras.get(NotificationCompat.EXTRA_PICTURE));
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		// The Type 2 message's tap opens HomeScreen with a notifBundle asking it to show the
		// inbox.
		assertTrue(tap.getBundleExtra("notifBundle").getBoolean("showNotification"));

		HomeScreen home = Robolectric.buildActivity(HomeScreen.class, tap).setup().get();
		TestBackend.await("the inbox", () -> reused(home) instanceof MainNotification && home.findViewById(R.id.lstNotifications) != null);
		ListView rows = home.findViewById(R.id.lstNotifications);
		// Rows list newest first: the statement at 0, the flights message at 1.
		assertEquals(2, rows.getAdapter().getCount());
		View newest = rows.getAdapter().getView(0, null, rows);
		assertEquals("Statement", ((TextView) newest.findViewById(R.id.txtNotifTitle)).getText().toString());
		// txtView is hidden on the Type 2 row and shown on the routed flights row.
		assertEquals(View.GONE, newest.findViewById(R.id.txtView).getVisibility());
		View flights = rows.getAdapter().getView(1, null, rows);
		assertEquals(View.VISIBLE, flights.findViewById(R.id.txtView).getVisibility());

		shadowOf(app).clearNextStartedActivities();
		// Tapping the routed row goes through the same path as a category tap, so the tutorial is
		// started before the TalletorActivity.
		rows.performItemClick(flights, 1, 1);
		shadowOf(app).getNextStartedActivity(); // the tutorial, first time
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(TalletorActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(4, opened.getIntExtra("position", -1));
	}

	@Test
	public void partnerMessageOpensThePartnerAndInboxRowsALinkAPartnerOrTheSocialPageIfOnline() {
		// RedemptionType 6 carries BrandID, which the tap Intent holds as the int extra brandId.
		deliver(message("1", "New partner offers", "Partners").putExtra("RedemptionType", "6").putExtra("BrandID", "201"));
		Intent brand = shadowOf(notification("New partner offers").contentIntent).getSavedIntent();
		assertEquals(6, brand.getIntExtra("position", -1));
		assertEquals(201, brand.getIntExtra("brandId", -1));
		TalletorActivity partners = Robolectric.buildActivity(TalletorActivity.class, brand).setup().get();
		TestBackend.await("the partner's page", () -> findText(partners.findViewById(R.id.partnerReuseLayout), "Cafe Monsoon") != null);
		deliver(message("6", "Like us", "Social"));
		deliver(message("2", "Read our offer", "Offer").putExtra("imgPathURL", "https://offers.loyalty.example/summer"));
		// A Type 2 message with imgPathURL has a tap Intent whose data is that link.
		assertEquals("https://offers.loyalty.example/summer", shadowOf(notification("Read our offer").contentIntent).getSavedIntent().getDataString());
		// Logged in because the Notifications menu item is hidden for guests.
		HomeScreen home = HomeScreenTest.loggedInHome(backend);
		home.findViewById(R.id.action_bar_back).performClick();
		home.findViewById(R.id.tvNotification).performClick();
		TestBackend.await("the inbox", () -> home.findViewById(R.id.lstNotifications) != null);
		ListView rows = home.findViewById(R.id.lstNotifications);
		shadowOf(app).clearNextStartedActivities();

		// Rows are newest first: 0 is the link message, 1 the Type 6 social message, 2 the partner
		// message.
		rows.performItemClick(null, 0, 0);
		assertEquals("https://offers.loyalty.example/summer", shadowOf(app).getNextStartedActivity().getDataString());
		rows.performItemClick(null, 2, 2);
		shadowOf(app).getNextStartedActivity(); // the tutorial, first time
		Intent partner = shadowOf(app).getNextStartedActivity();
		assertEquals(6, partner.getIntExtra("position", -1));
		assertEquals(201, partner.getIntExtra("brandId", -1));
		// With no active network the social row only shows a toast and starts nothing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		rows.performItemClick(null, 1, 1);
		assertEquals("No network available!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void partnerMessageLeftBeforeItsBrandFailsIsNoCrash() throws Exception {
		deliver(message("1", "New partner offers", "Partners").putExtra("RedemptionType", "6").putExtra("BrandID", "201"));
		Intent brand = shadowOf(notification("New partner offers").contentIntent).getSavedIntent();
		// The brand request answers 500 only after a one-second delay, so the failure lands after
		// the partner page has been left.
		TestBackend.rerouted("Corporate/GetBrandsByCorporateId", endpoint -> request -> {
			Thread.sleep(1000);
			return Reply.status(500, "Server error");
		}, () -> {
			TalletorActivity partners = Robolectric.buildActivity(TalletorActivity.class, brand).setup().get();
			TestBackend.await("the partner's page", () -> partners.findViewById(R.id.btnOk) != null);
			partners.findViewById(R.id.btnOk).performClick();
			// Waits two seconds past the OK tap so the late failed reply is handled inside the
			// test; the test passes if nothing throws.
			long replied = System.currentTimeMillis() + 2000;
			TestBackend.await("the failed reply", () -> System.currentTimeMillis() > replied);
		});
	}

	@Test
	public void messageOfATypeWithNoRouteHasNoTapAction() {
		deliver(message("3", "Branch closed on Monday", "Notice"));
		// A Type 3 message is still posted, but with no content intent.
		assertNull(notification("Branch closed on Monday").contentIntent);
		assertEquals(1, notifications().size());
	}

	private static Intent message(String type, String text, String title) {
		return new Intent(GCMRegistrar.ACTION_MESSAGE).putExtra("Type", type).putExtra("Message", text)
				.putExtra("notifTitle", title);
	}

	/** Android starting the app's GCMIntentService with the Intent, as the GCM receiver does. */
	private static void deliver(Intent intent) {
		// create followed by handleIntent runs the service's handling on the calling thread, so
		// anything it posts directly is already present when deliver returns.
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
		TestBackend.await("the service's work", () -> true);
	}

	private List<Notification> notifications() {
		// Every notification the shadow manager currently holds.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private Notification notification(String text) {
		// Matches on EXTRA_TEXT, the message text; the test fails if no notification has it.
		for (Notification n : notifications())
			if (text.equals(n.extras.getString(NotificationCompat.EXTRA_TEXT)))
				return n;
		throw new AssertionError("no notification " + text);
	}
}

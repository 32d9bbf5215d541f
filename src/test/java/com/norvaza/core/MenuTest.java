/*
 * Exercises HomeScreen's slide-in menu under Robolectric with a fresh backend per test: the header
 * for a logged-in member, which items a guest sees, the static pages the menu opens, the outgoing
 * share, rate and like intents, and log out. Each menu action goes through open, which first shows
 * the menu with the action bar back button and then taps the item. Login state comes from
 * HomeScreenTest.loggedInHome, and which page is on screen is read with HomeScreenTest.reused and
 * card.
 */
package com.norvaza.core;

import static com.norvaza.core.HomeScreenTest.card;
import static com.norvaza.core.HomeScreenTest.loggedInHome;
import static com.norvaza.core.HomeScreenTest.reused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norvaza.Account.AuthFragment;
import com.norvaza.Account.ContactUsFragment;
import com.norvaza.Account.ViewProfileFragment;
import com.norvaza.Channles;
import com.norvaza.HomeScreen;
import com.norvaza.PushNotification.MainNotification;
import com.norvaza.R;
import com.norvaza.StaticContent.AboutUsFragment;
import com.norvaza.TestBackend;
import com.norvaza.Util.FRConstants;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.WebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import de.keyboardsurfer.android.widget.crouton.Crouton;

/** The slide-in menu: header, the member's screens, static pages, share / rate / like, log out. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private Application app;
	private Backend backend;

	@Before
	public void setUp() {
		// Clears croutons left over from an earlier test so they do not appear on this test's
		// screen.
		Crouton.cancelAllCroutons();
		backend = TestBackend.start();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Point Summary is left out: it opens SummaryTabs, whose TabHost Robolectric's ShadowTabHost
	 * replaces (getTabWidget() looks in the Activity before the view is attached), so it cannot be
	 * shown here (see Account.PointsHistoryTest).
	 */
	@Test
	public void loggedInMenuShowsTheMemberAndOpensTheirScreens() {
		// loggedInHome waits for the points refresh, whose answer would otherwise clear any page
		// opened from the menu.
		HomeScreen home = loggedInHome(backend);
		menu(home);
		// The header fields come from the member record that logIn stored in the preferences.
		assertEquals("Meera Nair", text(home, R.id.tv_name));
		assertEquals("meera.nair@mail.example", text(home, R.id.tv_email));
		assertEquals("9800001601", text(home, R.id.tv_mobile));

		open(home, R.id.tvMyProfile);
		TestBackend.await("my profile", () -> reused(home) instanceof ViewProfileFragment);
		open(home, R.id.tvContactUs);
		TestBackend.await("contact us", () -> reused(home) instanceof ContactUsFragment);
		open(home, R.id.tvNotification);
		TestBackend.await("the notifications", () -> reused(home) instanceof MainNotification);
		// No push message was delivered in this test, so the inbox shows its empty view.
		assertTrue(home.findViewById(R.id.emptyNotif).isShown());
	}

	@Test
	public void staticPagesOpenFromTheMenuOfAGuest() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		menu(home);
		// For a guest the profile header and every member-only item are GONE.
		for (int item : new int[] { R.id.rl_profile, R.id.tvMyProfile, R.id.tvChangePassword, R.id.tvPointSummary, R.id.tvNotification, R.id.tvLogout })
			assertEquals(View.GONE, home.findViewById(item).getVisibility());
		assertEquals("Version 1.9.6", text(home, R.id.tvVersion));

		open(home, R.id.tvAboutUs);
		TestBackend.await("about us", () -> reused(home) instanceof AboutUsFragment);
		ExpandableListView about = home.findViewById(R.id.lvExp);
		assertEquals(5, about.getExpandableListAdapter().getGroupCount());
		assertEquals("Security", about.getExpandableListAdapter().getGroup(4));
		// Tapping group 0 and then group 1 leaves only group 1 expanded: opening one group
		// collapses the other.
		tapGroup(about, 0);
		tapGroup(about, 1);
		assertTrue(about.isGroupExpanded(1));
		assertTrue("one group open at a time", !about.isGroupExpanded(0));
		// Submit on About Us returns to the home, where reused is null again.
		home.findViewById(R.id.aboutSubmit).performClick();
		TestBackend.await("the home", () -> reused(home) == null);
		assertEquals(View.VISIBLE, home.findViewById(R.id.baseContent).getVisibility());

		open(home, R.id.tvtemp);
		TestBackend.await("the banking channels", () -> reused(home) instanceof Channles);
		ExpandableListView channels = home.findViewById(R.id.lvExp);
		assertEquals(8, channels.getExpandableListAdapter().getGroupCount());
		tapGroup(channels, 1);
		// The child view is asked of the adapter directly, with no convertView, so the test can
		// read which page its WebView loaded.
		WebView page = (WebView) channels.getExpandableListAdapter().getChildView(1, 0, true, null, channels).findViewById(R.id.webView);
		assertEquals("file:///android_asset/internet-banking.html", shadowOf(page).getLastLoadedUrl());

		open(home, R.id.tvFaq);
		TestBackend.await("the FAQs", () -> reused(home) instanceof WebViewFragment);
		assertEquals("file:///android_asset/Faq.html", shadowOf((WebView) home.findViewById(R.id.web_view)).getLastLoadedUrl());
		ExpandableListView faq = home.findViewById(R.id.lvExp);
		assertEquals(10, faq.getExpandableListAdapter().getGroupCount());
		// Expands the first question before asking the adapter for its answer view.
		tapGroup(faq, 0);
		View answer = faq.getExpandableListAdapter().getChildView(0, 0, true, null, faq);
		assertTrue(((TextView) answer.findViewById(R.id.aboutUsChildText)).getText().length() > 0);
		// Done on the FAQ page returns to the home.
		home.findViewById(R.id.done).performClick();
		TestBackend.await("the home", () -> reused(home) == null);
	}

	@Test
	public void shareRateAndLikeLeaveForOtherApps() {
		// A browser that handles both http and https VIEW intents, so the rate fallback can
		// resolve once activity checking is on.
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		web.addDataScheme("https");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// Drops activities started during setup so the next one read is from the menu.
		shadowOf(app).clearNextStartedActivities();

		open(home, R.id.tvShare);
		Intent share = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.norvaza"));

		// Checking is turned on only after the share, so the send Intent was recorded even though
		// no app is registered for it.
		shadowOf(app).checkActivities(true);

		open(home, R.id.tvRateUs);
		// No store app is registered, so Rate Us falls back to the store's http page, which the
		// browser resolves.
		assertEquals("no store app: the web store", "http://play.google.com/store/apps/details?id=com.norvaza",
				shadowOf(app).getNextStartedActivity().getDataString());

		// With no active network Like Us only shows a toast and starts nothing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open(home, R.id.tvLikeUs);
		assertEquals("No network available!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void likeUsOpensTheSocialPage() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// Activity checking stays off here, so the web page Intent is recorded even though no app
		// handles it.
		shadowOf(app).clearNextStartedActivities();
		open(home, R.id.tvLikeUs);
		assertEquals("no social app: its web page", "https://www.facebook.com/pages/Acme-Loyalty/100000000000001",
				shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void logOutEndsTheSessionAndShowsTheSignInCard() {
		HomeScreen home = loggedInHome(backend);
		NorvaZaPrefs prefs = new NorvaZaPrefs(app);
		// The key is read before log out so the backend can be asked afterwards whether that
		// session still exists.
		String authKey = prefs.getDecryptedString(FRConstants.PREFS_KEY_AUTH_KEY);
		open(home, R.id.tvLogout);
		// The log out item is hidden at once, before the card is replaced.
		assertEquals(View.GONE, home.findViewById(R.id.tvLogout).getVisibility());
		TestBackend.await("the sign-in card", () -> card(home) instanceof AuthFragment);
		assertNull("session closed", backend.sessions().member(authKey));
		// Log out resets the local state: the login flag false, member id "-1", auth key and name
		// empty, points 0.
		assertTrue(!prefs.getBoolean("IsLogin"));
		assertEquals("-1", prefs.getDecryptedString(FRConstants.PREFS_KEY_MEMBER_ID));
		assertEquals("", prefs.getDecryptedString(FRConstants.PREFS_KEY_AUTH_KEY));
		assertEquals("", prefs.getDecryptedString(FRConstants.PREFS_KEY_NAME));
		assertEquals(0f, prefs.getFloat("PointsInAccount"), 0);
		assertEquals(View.GONE, home.findViewById(R.id.action_bar_user_info).getVisibility());
	}

	/**
	 * On this screen the action bar back button opens the menu.
	 */
	private static void menu(HomeScreen home) {
		home.findViewById(R.id.action_bar_back).performClick();
	}

	/**
	 * The menu is opened before each tap so that the item is on screen.
	 */
	private static void open(HomeScreen home, int item) {
		menu(home);
		home.findViewById(item).performClick();
		TestBackend.await("the menu's action", () -> true);
	}

	/**
	 * Converts the group index to its flat list position, which depends on which groups are
	 * expanded, then clicks there as a user tap would, so the list's own group click handling
	 * runs.
	 */
	private static void tapGroup(ExpandableListView list, int group) {
		long packed = ExpandableListView.getPackedPositionForGroup(group);
		int flat = list.getFlatListPosition(packed);
		list.performItemClick(null, flat, list.getExpandableListAdapter().getGroupId(group));
	}

	private static String text(HomeScreen home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}
}

/*
 * Drives the HomeScreen activity under Robolectric against a backend started fresh before each
 * test, and checks what the screen shows and which activities its taps start. The screen fills its
 * cards, points and banner from asynchronous work, so each test builds the activity and then polls
 * with TestBackend.await until the expected state appears, instead of asserting at once. Login
 * state is written straight into NorvaZaPrefs by logIn before the activity is built, so
 * preferences must come first and the activity second. The static helpers loggedInHome, card,
 * reused and findText are also used by MenuTest and PushTest.
 */
package com.norvaza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvaza.Account.AccountFragment;
import com.norvaza.Account.AuthFragment;
import com.norvaza.Account.LoginFragment;
import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.StaticContent.AboutUsFragment;
import com.norvaza.TalletorActivity;
import com.norvaza.TestBackend;
import com.norvaza.TutorialActivity;
import com.norvaza.Util.FRConstants;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import de.keyboardsurfer.android.widget.crouton.Crouton;

/** The home screen: account card, points, tip banner, categories, tutorial, partners app, logo. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	private Application app;
	/**
	 * Handle returned by TestBackend.start, used to read member records and open sessions whose
	 * keys the app then sends.
	 */
	private Backend backend;

	@Before
	public void setUp() {
		// Croutons still queued from an earlier test are cancelled so they cannot show up on this
		// test's screen.
		Crouton.cancelAllCroutons();
		backend = TestBackend.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void loggedOutCardOffersSignInAndTheTipBannerHidesOnTap() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// The card fragment is put in place asynchronously, so the test polls for the sign-in
		// fragment rather than checking right after setup.
		TestBackend.await("the sign-in card", () -> card(home) instanceof AuthFragment);
		View login = home.findViewById(R.id.contentLayout).findViewById(R.id.login);
		assertTrue(login.isShown());
		assertTrue(home.findViewById(R.id.contentLayout).findViewById(R.id.SignUp).isShown());
		assertEquals(View.GONE, home.findViewById(R.id.action_bar_user_info).getVisibility());

		// findText matches only TextViews that are shown, so this waits for the banner to be
		// visible, not merely inflated.
		TestBackend.await("the tip banner", () -> findText(home.findViewById(R.id.reuseContent), "Going forward") != null);
		View banner = findText(home.findViewById(R.id.reuseContent), "Going forward");
		// The click listener may sit on an ancestor of the text view, so the loop climbs parents
		// until it reaches the view that handles the tap.
		while (!banner.hasOnClickListeners())
			banner = (View) banner.getParent();
		banner.performClick();
		// Advancing the main looper two seconds lets main-thread work posted or delayed by the
		// click run before the test polls for the banner to disappear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TestBackend.await("the banner to go", () -> findText(home.findViewById(R.id.reuseContent), "Going forward") == null);

		// The login button was captured before the banner tap; clicking it replaces the sign-in
		// card with the login form.
		login.performClick();
		TestBackend.await("the login form", () -> card(home) instanceof LoginFragment);
	}

	@Test
	public void loggedInCardShowsThePointsTheBackendHolds() {
		// Read before login so the expected figure is the backend's own balance, not anything the
		// app stored.
		double points = backend.members().points(MEMBER);
		logIn(backend, MEMBER);
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		NorvaZaPrefs prefs = new NorvaZaPrefs(app);
		// Points reaching the preferences mark that HomeScreen's points refresh has answered; the
		// cast to float matches how the preference holds them, so the equality can hold exactly.
		TestBackend.await("the points", () -> prefs.getFloat("PointsInAccount") == (float) points);
		// The card's view must exist as well, because pointInfo is read from it below.
		TestBackend.await("the account card", () -> card(home) instanceof AccountFragment && card(home).getView() != null);
		// The label is the whole-point floor plus " Pts.": a balance of 1234.7 shows as "1234
		// Pts.".
		String shown = (long) Math.floor(points) + " Pts.";
		assertEquals(shown, ((TextView) home.findViewById(R.id.action_bar_user_points)).getText().toString());
		assertEquals("Meera Nair", ((TextView) home.findViewById(R.id.action_bar_user_name)).getText().toString());
		assertEquals(shown, ((TextView) card(home).getView().findViewById(R.id.pointInfo)).getText().toString());
	}

	@Test
	public void pointsOfAMemberTheBackendDoesNotKnowAreRefused() {
		// Member 99999 has no record in the backend, so logIn stores an empty name and skips the
		// profile fields.
		logIn(backend, 99999);
		// Seeds a local balance so the test can check that the refused refresh leaves it at 10.
		new NorvaZaPrefs(app).putFloat("PointsInAccount", 10);
		Robolectric.buildActivity(HomeScreen.class).setup();
		TestBackend.await("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Member 99999 not found", ShadowToast.getTextOfLatestToast());
		assertEquals(10f, new NorvaZaPrefs(app).getFloat("PointsInAccount"), 0);
	}

	@Test
	public void featuredProductTileOpensTheProductWhichIsThenRecentlyViewed() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// Nothing has been viewed yet, so the recently viewed section starts hidden.
		assertEquals(View.GONE, home.findViewById(R.id.recentLayout).getVisibility());
		home.findViewById(R.id.explore).performClick();
		ViewGroup row = home.findViewById(R.id.featuredProductRow);
		TestBackend.await("the featured products", () -> row.getChildCount() > 0);
		// Five product tiles come first and the View All tile sits last, at index 5.
		assertEquals("5 tiles and View All", 6, row.getChildCount());
		View first = row.getChildAt(0);
		assertEquals("Orbit Wireless Headphones", ((TextView) first.findViewById(R.id.product_name)).getText().toString());
		// The leading spaces are part of the text the tile sets, so the comparison includes them.
		assertEquals("      20 % OFF", ((TextView) first.findViewById(R.id.tvFeatureDiscount)).getText().toString());
		assertEquals("View All Products", ((TextView) row.getChildAt(5).findViewById(R.id.tv_show_all)).getText().toString());
		// Drops activities started during setup, so the next started activity is the one the tile
		// opened.
		shadowOf(app).clearNextStartedActivities();

		first.performClick();
		Intent detail = shadowOf(app).getNextStartedActivity();
		// Position 3 is the page the merchandise button also opens, as the category test below
		// checks.
		assertEquals(3, detail.getIntExtra("position", -1));
		assertEquals("1001", detail.getBundleExtra("Bundle").getString("productId"));
		// The product is shown in a TalletorActivity built from the tile's own Intent before a
		// fresh home screen is checked for the recently viewed row.
		TalletorActivity talletor = Robolectric.buildActivity(TalletorActivity.class, detail).setup().get();
		TestBackend.await("the product detail", () -> findText(talletor.findViewById(R.id.merchandiseReuseLayout), "Orbit Wireless Headphones") != null);

		// A new HomeScreen instance is built so the recently viewed row is filled from scratch.
		HomeScreen back = Robolectric.buildActivity(HomeScreen.class).setup().get();
		ViewGroup recent = back.findViewById(R.id.recentlyViewedRow);
		assertEquals(View.VISIBLE, back.findViewById(R.id.recentLayout).getVisibility());
		assertEquals(1, recent.getChildCount());
		assertEquals("Orbit Wireless Headphones", ((TextView) recent.getChildAt(0).findViewById(R.id.product_name)).getText().toString());
	}

	@Test
	public void categoryButtonsOpenTheirPageAndTheTutorialOnlyUntilTouchedAndLogoOrBackReturnHome() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		shadowOf(app).clearNextStartedActivities();
		// Array order is the pager position each button should open: index 0 is gift, index 5 is
		// jp_mile.
		int[] buttons = { R.id.gift, R.id.recharge, R.id.movies, R.id.merchandise, R.id.flight, R.id.jp_mile };
		for (int page = 0; page < buttons.length; page++) {
			home.findViewById(buttons[page]).performClick();
			// Only the first category tap is expected to start the tutorial, and it is started
			// before the TalletorActivity, so on page 0 it is taken off the queue first.
			Intent tutorial = page == 0 ? shadowOf(app).getNextStartedActivity() : null;
			Intent talletor = shadowOf(app).getNextStartedActivity();
			assertEquals(TalletorActivity.class.getName(), talletor.getComponent().getClassName());
			assertEquals(page, talletor.getIntExtra("position", -1));
			if (page == 0) {
				assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
				TutorialActivity overlay = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
				// Back is ignored by the tutorial overlay, so it stays open; only the touch-down
				// below finishes it.
				overlay.onBackPressed();
				assertFalse(overlay.isFinishing());
				overlay.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
				assertTrue(overlay.isFinishing());
			}
			// No further activity may be queued, which checks that taps on later pages do not
			// start the tutorial again.
			Intent more = shadowOf(app).getNextStartedActivity();
			assertNull("tutorial until touched only " + more, more);
		}
		// Position 4 matches the flight button's index; the pager is expected to open on that
		// page.
		Intent flight = new Intent(app, TalletorActivity.class).putExtra("position", 4);
		TalletorActivity talletor = Robolectric.buildActivity(TalletorActivity.class, flight).setup().get();
		assertEquals(4, ((ViewPager) talletor.findViewById(R.id.pager)).getCurrentItem());

		// The logo in the TalletorActivity action bar and the back key each start HomeScreen.
		talletor.findViewById(R.id.action_bar_sbi).performClick();
		assertEquals(HomeScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		talletor.onBackPressed();
		assertEquals(HomeScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void partnersOpensThePartnerAppOrElseItsStorePage() {
		// A browser activity that handles https VIEW intents gives the store link somewhere to
		// resolve.
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// From here startActivity fails for an Intent no activity resolves, so only resolvable
		// intents get recorded.
		shadowOf(app).checkActivities(true);

		// With the partner package not installed, the tap falls back to viewing its store page.
		home.findViewById(R.id.partners).performClick();
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.mgm", store.getDataString());

		// The package is installed with a single activity so that launching the partner app can
		// resolve to it.
		PackageInfo partnerApp = new PackageInfo();
		partnerApp.packageName = "com.mgm";
		partnerApp.applicationInfo = new ApplicationInfo();
		partnerApp.applicationInfo.packageName = "com.mgm";
		ActivityInfo splash = new ActivityInfo();
		splash.packageName = "com.mgm";
		splash.name = "com.mgm.SplashScreen_Activity";
		splash.applicationInfo = partnerApp.applicationInfo;
		partnerApp.activities = new ActivityInfo[] { splash };
		shadowOf(app.getPackageManager()).installPackage(partnerApp);
		home.findViewById(R.id.partners).performClick();
		// Once the package is installed, the same tap starts that package's activity instead of
		// the store page.
		assertEquals("com.mgm.SplashScreen_Activity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoTakesEveryScreenOffTheHome() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// The action bar back button opens the slide-in menu, from which About Us is chosen.
		home.findViewById(R.id.action_bar_back).performClick();
		home.findViewById(R.id.tvAboutUs).performClick();
		TestBackend.await("about us", () -> reused(home) instanceof AboutUsFragment);
		// While a screen sits in reuseContent, baseContent is hidden.
		assertEquals(View.GONE, home.findViewById(R.id.baseContent).getVisibility());

		// The logo clears every screen opened on top of the home: the back stack ends empty and
		// the base content is shown again.
		home.findViewById(R.id.action_bar_sbi).performClick();
		TestBackend.await("the home", () -> reused(home) == null);
		assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals(View.VISIBLE, home.findViewById(R.id.baseContent).getVisibility());
	}

	/** The core tests' own member (stubs/backend/data/members.json). */
	static final long MEMBER = 1601;

	/**
	 * Part of what LoginFragment writes on a verified login (LoginFragment:196-235), with a session the
	 * backend opened for this device, for a member the backend may not know. It leaves the points out
	 * (not TestBackend.signIn): these tests take the backend's points arriving in the preferences as the
	 * sign that HomeScreen's points refresh, which rebuilds the account card, has answered.
	 */
	private static void logIn(Backend backend, long memberId) {
		Application app = RuntimeEnvironment.getApplication();
		JsonObject m = backend.members().get(memberId);
		NorvaZaPrefs prefs = new NorvaZaPrefs(app);
		// For an unknown member the name is stored as the empty string, and the profile fields
		// below are skipped.
		prefs.putEncryptedString(FRConstants.PREFS_KEY_NAME, m == null ? "" : m.get("MemberName").getAsString());
		// The key stored is the one the backend returned for this member and this device's UUID.
		prefs.putEncryptedString(FRConstants.PREFS_KEY_AUTH_KEY, backend.sessions().open(memberId, Utils.getUUID(app)));
		prefs.putEncryptedString(FRConstants.PREFS_KEY_MEMBER_ID, String.valueOf(memberId));
		if (m != null) {
			prefs.putEncryptedString(FRConstants.PREFS_KEY_FIRSTNAME, m.get("FirstName").getAsString());
			prefs.putEncryptedString(FRConstants.PREFS_KEY_LASTNAME, m.get("LastName").getAsString());
			prefs.putEncryptedString(FRConstants.PREFS_KEY_EMAIL, m.get("Email").getAsString());
			prefs.putEncryptedString(FRConstants.PREFS_KEY_MOBILE, m.get("Mobile").getAsString());
		}
		// IsLogin marks the stored fields as belonging to a logged-in member.
		prefs.putBoolean("IsLogin", true);
	}

	/**
	 * The home screen of the logged-in member once its points refresh has answered (the answer
	 * clears any screen opened before it).
	 */
	static HomeScreen loggedInHome(Backend backend) {
		logIn(backend, MEMBER);
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		NorvaZaPrefs prefs = new NorvaZaPrefs(RuntimeEnvironment.getApplication());
		// The expected balance is read from the backend on each poll and cast to float to match
		// the stored preference.
		TestBackend.await("the points refresh", () -> prefs.getFloat("PointsInAccount") == (float) backend.members().points(MEMBER));
		// The account card is rebuilt after the refresh, so waiting on it keeps callers from
		// getting a home that still shows the sign-in card.
		TestBackend.await("the account card", () -> card(home) instanceof AccountFragment);
		return home;
	}

	/**
	 * Whatever fragment currently sits in contentLayout: the sign-in card, the login form or the
	 * account card.
	 */
	static Fragment card(HomeScreen home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
	}

	/**
	 * The fragment in reuseContent, where menu pages open; null means the plain home is showing.
	 */
	static Fragment reused(HomeScreen home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.reuseContent);
	}

	/**
	 * Depth-first search in child order that returns the first shown TextView whose text starts
	 * with the prefix, or null. Hidden matches are skipped, so a banner that is gone or invisible
	 * counts as absent.
	 */
	static TextView findText(View view, String start) {
		if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start) && view.isShown())
			return (TextView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView t = findText(((ViewGroup) view).getChildAt(i), start);
				if (t != null)
					return t;
			}
		return null;
	}
}

/*
 * Checks the partner screens under Robolectric, starting on HomeScreen and following each tap into
 * TalletorActivity. partnerRow builds HomeScreen, opens its panel and waits for the featured row.
 * open taps a tile, checks the started Intent's page slot and builds TalletorActivity from that
 * Intent. awaitList and TestBackend.await let each assertion wait until requests have filled a
 * list. Each test starts TestBackend before it runs and ends with requestsDone after it.
 */
package com.norvaza.Partner;

import static com.norvaza.jetprivilege.AirlineMilesTest.fragment;
import static com.norvaza.jetprivilege.AirlineMilesTest.requestsDone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.TestBackend;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.models.BrandOfferModel;
import com.norvaza.models.StoreModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Partners, from the home screen's featured-partner row (filled when the panel opens) and its "View All
 * Partners" tile, which open TalletorActivity's partner page (slot 6).
 */
@RunWith(RobolectricTestRunner.class)
public class PartnersTest {

	/**
	 * The Robolectric application shared by every test here; its shadow records started
	 * activities, granted permissions and popups.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void backend() {
		TestBackend.start();
		// Written before any test builds HomeScreen, so each screen starts with the "TutorialSeen"
		// flag already stored.
		new NorvaZaPrefs(app).putBoolean("TutorialSeen", true);
	}

	@After
	public void done() {
		// Runs after every test, so a test that passes its asserts still reports its outstanding
		// requests here.
		requestsDone();
	}

	/** The home screen's panel opened and its partner row filled: 5 brands, then "View All Partners". */
	private ViewGroup partnerRow() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.findViewById(R.id.explore).performClick();
		final ViewGroup row = (ViewGroup) home.findViewById(R.id.featuredPartnerRow);
		// Six children means the row is complete: the five brand tiles plus the "View All
		// Partners" tile at index 5.
		TestBackend.await("the partner row", () -> row.getChildCount() == 6);
		return row;
	}

	/** Taps a tile of the row and builds the activity it starts. */
	private TalletorActivity open(View tile) {
		tile.performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		// The -1 default makes a missing "position" extra fail here instead of passing as slot 0.
		assertEquals(TalletorActivity.PARTNERS_POSITION, next.getIntExtra("position", -1));
		// The activity is built from the recorded Intent itself, so it receives the same extras
		// the app put on the tile's tap.
		return Robolectric.buildActivity(TalletorActivity.class, next).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static ListAdapter awaitList(final ListView list, final String what) {
		// An adapter alone is not enough: the list must also be shown, since the fragment can
		// attach an adapter before its list is visible.
		TestBackend.await(what, () -> list.getAdapter() != null && list.isShown());
		return list.getAdapter();
	}

	private static String brand(ListAdapter brands, int i) {
		// Adapter items are cast to BrandOfferModel, so this helper fits only brand lists, not the
		// store list.
		return ((BrandOfferModel) brands.getItem(i)).getBrand().getBrandName();
	}

	@Test
	public void featuredPartnerOpensItsOfferAndThenTheBrands() {
		ViewGroup row = partnerRow();
		assertEquals("Cafe Monsoon", text(row.getChildAt(0), R.id.product_name));
		assertEquals("50 Pts", text(row.getChildAt(0), R.id.product_points));
		final TalletorActivity act = open(row.getChildAt(0));
		// The brand detail fragment is added after the tap's request returns, so the test waits
		// for it before reading its view.
		TestBackend.await("the brand's offer", () -> fragment(act, Brand_Detail.class) != null);
		View detail = fragment(act, Brand_Detail.class).getView();
		assertTrue(detail.isShown());
		assertEquals("Cafe Monsoon", text(detail, R.id.txtBrandName));
		assertEquals("Dining", text(detail, R.id.txtCategory));
		assertTrue(text(detail, R.id.txtFreedomPoint).endsWith("Reward Points"));
		assertTrue(text(detail, R.id.txtOfferDate).contains(" to "));

		requestsDone(); // the page's own brand request runs behind a modal "Please Wait"
		detail.findViewById(R.id.btnOk).performClick();
		TestBackend.await("the partner page", () -> fragment(act, PartnerMainFragment.class) != null);
		// After "OK" the partner page loads its brands, and the tapped brand must come first in
		// that list.
		ListAdapter brands = awaitList((ListView) act.findViewById(R.id.lstBrands), "the brands");
		assertEquals("Cafe Monsoon", brand(brands, 0));
	}

	@Test
	public void allPartnersListFilterAndSearchBrands() {
		ViewGroup row = partnerRow();
		assertEquals("View All Partners", text(row.getChildAt(5), R.id.tv_show_all));
		final TalletorActivity act = open(row.getChildAt(5));
		TestBackend.await("the partner page", () -> fragment(act, PartnerMainFragment.class) != null);
		final View main = fragment(act, PartnerMainFragment.class).getView();
		final ListView list = (ListView) main.findViewById(R.id.lstBrands);
		ListAdapter brands = awaitList(list, "the brands");
		// The full list has eight brands, so each later count shows a filter narrowing it.
		assertEquals(8, brands.getCount());

		((EditText) main.findViewById(R.id.txtSearchBrand)).setText("tech");
		// The name filter runs as text changes, so "tech" must reduce the eight brands to one
		// without any button press.
		TestBackend.await("the name filter", () -> list.getAdapter().getCount() == 1);
		assertEquals("TechBazaar", brand(list.getAdapter(), 0));

		main.findViewById(R.id.tv_advance_search).performClick();
		// The advanced-search link opens the container that holds the category, city and brand
		// fields.
		assertTrue(main.findViewById(R.id.ll_container).isShown());
		main.findViewById(R.id.dropdown_categories).performClick();
		TestBackend.await("the categories", () -> shadowOf(app).getLatestListPopupWindow() != null);
		// Index 1 of the category popup is expected to be "Fashion", which the next line checks on
		// the drop-down's label.
		shadowOf(app).getLatestListPopupWindow().performItemClick(1);
		assertEquals("Fashion", text(main, R.id.dropdown_categories));
		((EditText) main.findViewById(R.id.txtCity)).setText("chennai");
		main.findViewById(R.id.btnSearch).performClick();
		TestBackend.await("the search", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("StyleHub Fashion", brand(list.getAdapter(), 0));

		// a brand name that no partner has: the list comes back empty
		main.findViewById(R.id.tv_advance_search).performClick();
		((EditText) main.findViewById(R.id.txtBrand)).setText("Zenith Watches");
		main.findViewById(R.id.btnSearch).performClick();
		// The search still sets an adapter, but with zero rows, so the test waits on the count and
		// not on the adapter being null.
		TestBackend.await("the empty search", () -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void storesNearMeDetailsCallAndDrive() {
		// Permission and a last known GPS fix are set before the page opens, so "near me" has a
		// position to sort stores by.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(12.9720);
		here.setLongitude(77.6410);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		final TalletorActivity act = open(partnerRow().getChildAt(5));
		TestBackend.await("the partner page", () -> fragment(act, PartnerMainFragment.class) != null);
		View main = fragment(act, PartnerMainFragment.class).getView();
		main.findViewById(R.id.btnNearby).performClick();
		ListView list = (ListView) main.findViewById(R.id.lstNearby);
		ListAdapter stores = awaitList(list, "the stores near me");
		StoreModel nearest = (StoreModel) stores.getItem(0);
		assertEquals("Cafe Monsoon Indiranagar", nearest.getStoreName());
		// The stores come sorted by distance: the second is farther than the first.
		assertTrue(((StoreModel) stores.getItem(1)).getDistance() > nearest.getDistance());

		// Position 0 and id 0 pick the nearest store, the one asserted just above.
		list.performItemClick(list.getChildAt(0), 0, 0);
		TestBackend.await("the store", () -> fragment(act, Store_Detail.class) != null);
		final View store = fragment(act, Store_Detail.class).getView();
		assertEquals("Cafe Monsoon Indiranagar", text(store, R.id.txtStoreName));
		// The distance label is built by plain string concatenation of the model's value and "
		// Km", so formatting must match exactly.
		assertEquals(nearest.getDistance() + " Km", text(store, R.id.txtDistance));
		awaitList((ListView) store.findViewById(R.id.lstOffers), "the store's offers");

		store.findViewById(R.id.txtContact).performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to call Cafe Monsoon ?", shadowOf(call).getMessage().toString());
		// Clears the Intents recorded so far, so the next read returns the dial Intent and not one
		// started earlier in the test.
		shadowOf(app).clearNextStartedActivities();
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posted, which is what starts the call Intent.
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:08022000604", dial.getDataString());

		store.findViewById(R.id.iv_store_map).performClick();
		TestBackend.await("the map screen", () -> fragment(act, StoreMapScreen.class) != null);
		fragment(act, StoreMapScreen.class).getView().findViewById(R.id.btn_drive_by).performClick();
		Intent drive = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, drive.getAction());
		// The navigation target is the store's own coordinates, not the device position set at the
		// start of this test.
		assertEquals("google.navigation:q=12.9719,77.6412", drive.getDataString());
	}
}

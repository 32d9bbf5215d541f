/*
 * Drives the shop from the home screen through the category tree or the sale list, product detail,
 * cart, shipping form, confirmation and order summary. This runs for a signed-in member, for a
 * guest with a guest session, and for a guest who logs in at checkout. Further tests cover the
 * cart limits, the empty cart, the home screen's featured and recently viewed tiles, and a product
 * push opened from the notifications list. The Screens helpers find widgets by their text and wait
 * for screens in the merchandiseReuseLayout container, while the cart flags are read from
 * NorvaZaPrefs. booking reads the stored booking, so its totals can be checked against what the
 * screens showed.
 */
package com.norvaza.Merchandise;

import static com.norvaza.Merchandise.Screens.alert;
import static com.norvaza.Merchandise.Screens.awaitScreen;
import static com.norvaza.Merchandise.Screens.awaitText;
import static com.norvaza.Merchandise.Screens.awaitToast;
import static com.norvaza.Merchandise.Screens.clickRow;
import static com.norvaza.Merchandise.Screens.find;
import static com.norvaza.Merchandise.Screens.pick;
import static com.norvaza.Merchandise.Screens.text;
import static com.norvaza.Merchandise.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.JsonObject;
import com.norvaza.Account.LoginFragment;
import com.norvaza.CustomView.ErrorDialog;
import com.norvaza.GCMIntentService;
import com.norvaza.Gift.GiftEditShippingDetails;
import com.norvaza.Gift.GiftPurchaseConfirmationFragment;
import com.norvaza.HomeScreen;
import com.norvaza.PaymentGateway.CommonOrderSummary;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.TestBackend;
import com.norvaza.Util.FRConstants;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.TnCFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	private Backend backend;

	@Before
	public void backend() {
		backend = TestBackend.start();
	}

	@Test
	public void memberBuysSizedProductsFromTheCategoryTreeAndTheSaleList() throws Exception {
		// Member 1003 is signed in; this profile's first name later fills the shipping form, and
		// it is also the account the checkout login in another test reaches.
		TestBackend.signIn(1003);
		TalletorActivity t = Screens.openFromHome(R.id.merchandise);
		// showCategories waits for the shop's first tab to load before switching tabs; the tree is
		// then opened down to Kurtas.
		Screens.showCategories(t);
		Screens.openSubCategory(t, R.id.parent, "Fashion", "Women", "Kurtas");
		awaitText(t.getWindow().getDecorView(), R.id.txtCategoryName, "Kurtas");
		clickRow((GridView) t.findViewById(R.id.lstProduct), "Cotton Kurta");
		awaitScreen(t, R.id.merchandiseReuseLayout, ProductDetailActivity.class);
		t.findViewById(R.id.btnAddToCart).performClick();
		// A product with sizes refuses Add to cart until a size button is chosen.
		assertEquals("Please select the size", alert());
		chooseSize(t, "L");
		t.findViewById(R.id.btnAddToCart).performClick();
		awaitToast("Cotton Kurta added to your cart");
		// The action bar counter rises by one for each product added.
		assertEquals("1", text(t.actionBar, R.id.action_bar_cart_count));

		t.onBackPressed();
		t.onBackPressed();
		t.findViewById(R.id.btnFeatured).performClick();
		Screens.await("the sale list", () -> ((ListView) t.findViewById(R.id.lstFeatured)).getAdapter() != null);
		clickRow((ListView) t.findViewById(R.id.lstFeatured), "Polo T-Shirt");
		awaitText(t.getWindow().getDecorView(), R.id.txtProductName, "Polo T-Shirt");
		// The discount label starts with five spaces, so the expected text must match them
		// exactly.
		assertEquals("     22 % OFF", text(t.getWindow().getDecorView(), R.id.tvSaleDiscount));
		chooseSize(t, "M");
		t.findViewById(R.id.btnAddToCart).performClick();
		awaitToast("Polo T-Shirt added to your cart");
		assertEquals("2", text(t.actionBar, R.id.action_bar_cart_count));

		t.actionBar.findViewById(R.id.fr_cart).performClick();
		awaitText(t.getWindow().getDecorView(), R.id.txtCartCount, "2 item (s)");
		// In a cart row's quantity group, child 2 adds one, so this makes two kurtas; child 0
		// takes one away, as the guest test shows.
		View kurta = cartRow(t, "Cotton Kurta");
		((RadioGroup) kurta.findViewById(R.id.quatityGroup)).getChildAt(2).performClick();
		// 2 x 999 + 699 rupees at 4 points a rupee
		awaitText(Merchandise_shoppingCart.cartFooterview, R.id.txtFreedomPoints, "10788 Pts");

		// A signed-in member's checkout goes straight to the shipping form, filled from the
		// profile but with no address line.
		t.findViewById(R.id.btnCheckout).performClick();
		awaitScreen(t, R.id.merchandiseReuseLayout, GiftEditShippingDetails.class);
		assertEquals("Neha", text(t.getWindow().getDecorView(), R.id.gtsd_firstname));
		t.findViewById(R.id.save).performClick();
		assertEquals("Please enter Address", alert());
		address(t, "12 Lake Road", "Karnataka", "Bengaluru", "560034");
		t.findViewById(R.id.save).performClick();

		awaitScreen(t, R.id.merchandiseReuseLayout, GiftPurchaseConfirmationFragment.class);
		View confirm = t.getWindow().getDecorView();
		// The confirmation shows 10788 points and 2697 rupees, the cart total at 4 points a rupee.
		assertEquals("10788 Pts.", text(confirm, R.id.ptsCurrent));
		assertEquals("\u20B9 2697", text(confirm, R.id.ptsRsCurrent));
		assertEquals("12 Lake Road Bengaluru Karnataka 560034", text(confirm, R.id.address));
		// The terms link is a ClickableSpan inside the label, so its onClick is called directly.
		// It opens a TnCFragment, which is dismissed before the order is placed.
		TextView terms = (TextView) t.findViewById(R.id.tnc_merchandise);
		((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
		Screens.await("the terms", () -> t.getSupportFragmentManager().findFragmentByTag("") instanceof TnCFragment);
		((TnCFragment) t.getSupportFragmentManager().findFragmentByTag("")).dismiss();

		t.findViewById(R.id.gift_main_submit).performClick();
		CommonOrderSummary summary = awaitScreen(t, R.id.merchandiseReuseLayout, CommonOrderSummary.class);
		JsonObject booking = booking(summary);
		assertEquals(1003, booking.get("MemberId").getAsLong());
		// The stored booking carries the rupee total 2697 (2 x 999 + 699), and the summary's
		// points must equal its TotalPoints.
		assertEquals(2697.0, booking.get("TotalAmount").getAsDouble(), 0.001);
		assertEquals("10788 Pts.", text(summary.getView(), R.id.points));
		assertEquals((long) booking.get("TotalPoints").getAsDouble() + " Pts.", text(summary.getView(), R.id.points));
	}

	@Test
	public void guestBuysTwoProductsWithAGuestSession() throws Exception {
		// No one is signed in, so adding to the cart sets the guest flag in the prefs.
		TalletorActivity t = Screens.openFromHome(R.id.merchandise);
		t.findViewById(R.id.btnFeatured).performClick();
		final ListView sale = (ListView) t.findViewById(R.id.lstFeatured);
		Screens.await("the sale list", () -> sale.getAdapter() != null);
		clickRow(sale, "Polo T-Shirt");
		awaitText(t.getWindow().getDecorView(), R.id.txtProductName, "Polo T-Shirt");
		chooseSize(t, "XL");
		t.findViewById(R.id.btnAddToCart).performClick();
		awaitToast("Polo T-Shirt added to your cart");
		assertTrue(new NorvaZaPrefs(t).getBoolean(FRConstants.PREFS_KEY_IS_GUEST));
		// Back returns to the same sale list, whose adapter serves the second product.
		t.onBackPressed();
		clickRow(sale, "Orbit Wireless Headphones");
		awaitText(t.getWindow().getDecorView(), R.id.txtProductName, "Orbit Wireless Headphones");
		// The headphones have no size group to fill, so Add to cart works at once.
		t.findViewById(R.id.btnAddToCart).performClick();
		awaitToast("Orbit Wireless Headphones added to your cart");

		t.actionBar.findViewById(R.id.fr_cart).performClick();
		awaitText(t.getWindow().getDecorView(), R.id.txtCartCount, "2 item (s)");
		RadioGroup headphones = (RadioGroup) cartRow(t, "Orbit Wireless Headphones").findViewById(R.id.quatityGroup);
		// Each click on child 2 adds one headphone: 699 + 2 x 2799 is 6297 rupees, which is 25188
		// points.
		headphones.getChildAt(2).performClick();
		awaitText(Merchandise_shoppingCart.cartFooterview, R.id.txtFreedomPoints, "25188 Pts");
		headphones.getChildAt(2).performClick();
		// 699 + 3 x 2799 rupees at 4 points a rupee
		awaitText(Merchandise_shoppingCart.cartFooterview, R.id.txtFreedomPoints, "36384 Pts");
		((RadioGroup) cartRow(t, "Polo T-Shirt").findViewById(R.id.quatityGroup)).getChildAt(0).performClick();
		// The polo is at quantity 1, so taking one away is refused, with the allowed range of 1 to
		// 10.
		assertEquals("Quantity can not be more than 10 and less than 1", alert());

		t.findViewById(R.id.btnCheckout).performClick();
		// A guest at checkout is offered the guest button, unlike in the gift card flow.
		Screens.await("the sign-in choice", () -> t.findViewById(R.id.btnGuest) != null && t.findViewById(R.id.btnGuest).isShown());
		t.findViewById(R.id.btnGuest).performClick();
		awaitScreen(t, R.id.merchandiseReuseLayout, GiftEditShippingDetails.class);
		View form = t.getWindow().getDecorView();
		// A guest has no profile, so the name, address, mobile and mail are all typed in.
		type(form, R.id.gtsd_firstname, "Kiran");
		type(form, R.id.gtsd_lastname, "Das");
		address(t, "9 Park Street", "West Bengal", "Kolkata", "700016");
		type(form, R.id.gtsd_mobile, "9830012345");
		type(form, R.id.gtsd_emailid, "kiran.das@mail.example");
		t.findViewById(R.id.save).performClick();

		awaitScreen(t, R.id.merchandiseReuseLayout, GiftPurchaseConfirmationFragment.class);
		assertEquals("36384 Pts.", text(t.getWindow().getDecorView(), R.id.ptsCurrent));
		assertEquals("Kiran Das", text(t.getWindow().getDecorView(), R.id.fullname));
		t.findViewById(R.id.gift_main_submit).performClick();
		CommonOrderSummary summary = awaitScreen(t, R.id.merchandiseReuseLayout, CommonOrderSummary.class);
		JsonObject booking = booking(summary);
		// Guest bookings are stored with MemberId -1; TotalAmount 9096 is the 699 polo plus three
		// 2799 headphones.
		assertEquals(-1, booking.get("MemberId").getAsLong());
		assertEquals(9096.0, booking.get("TotalAmount").getAsDouble(), 0.001);
		assertEquals((long) booking.get("TotalPoints").getAsDouble() + " Pts.", text(summary.getView(), R.id.points));
	}

	@Test
	public void aGuestWhoLogsInAtCheckoutKeepsTheCart() throws Exception {
		TalletorActivity t = Screens.openFromHome(R.id.merchandise);
		Screens.showCategories(t);
		Screens.openSubCategory(t, R.id.parent, "Home and Kitchen", "Home Decor", "Lamps");
		awaitText(t.getWindow().getDecorView(), R.id.txtCategoryName, "Lamps");
		// The lamp has no size to pick, so it goes into the cart at once.
		clickRow((GridView) t.findViewById(R.id.lstProduct), "LED Desk Lamp");
		awaitScreen(t, R.id.merchandiseReuseLayout, ProductDetailActivity.class);
		t.findViewById(R.id.btnAddToCart).performClick();
		awaitToast("LED Desk Lamp added to your cart");
		t.actionBar.findViewById(R.id.fr_cart).performClick();
		awaitText(t.getWindow().getDecorView(), R.id.txtCartCount, "1 item (s)");

		t.findViewById(R.id.btnCheckout).performClick();
		// This checkout shows the sign-in choice, and the login button is taken instead of the
		// guest one.
		Screens.await("the sign-in choice", () -> t.findViewById(R.id.login) != null && t.findViewById(R.id.login).isShown());
		t.findViewById(R.id.login).performClick();
		awaitScreen(t, R.id.merchandiseReuseLayout, LoginFragment.class);
		View page = t.findViewById(R.id.merchandiseReuseLayout);
		type(page, R.id.login_userId, "neha.iyer");
		type(page, R.id.login_password, "Neha2024pass");
		page.findViewById(R.id.loginSubmit).performClick();
		// After login, the flow goes to the confirmation with the cart built as a guest kept: 4796
		// points.
		awaitScreen(t, R.id.merchandiseReuseLayout, GiftPurchaseConfirmationFragment.class);
		assertEquals("Neha Iyer", text(page, R.id.fullname));
		assertEquals("4796 Pts.", text(page, R.id.ptsCurrent));

		page.findViewById(R.id.gift_main_submit).performClick();
		CommonOrderSummary summary = awaitScreen(t, R.id.merchandiseReuseLayout, CommonOrderSummary.class);
		JsonObject booking = booking(summary);
		assertEquals(1003, booking.get("MemberId").getAsLong());
		// The lamp appears as product 1015 in the booking's item list, which is matched as JSON
		// text.
		assertTrue(booking.getAsJsonObject("ModuleDetails").get("Items").toString().contains("\"productIDField\":1015"));
		assertEquals((long) booking.get("TotalPoints").getAsDouble() + " Pts.", text(summary.getView(), R.id.points));
	}

	@Test
	public void shopMoreGoesBackAndRemovingTheLastItemEmptiesTheCart() {
		TalletorActivity t = Screens.openFromHome(R.id.merchandise);
		Screens.showCategories(t);
		Screens.openSubCategory(t, R.id.parent, "Electronics", "Mobile Accessories", "Power Banks");
		awaitText(t.getWindow().getDecorView(), R.id.txtCategoryName, "Power Banks");
		clickRow((GridView) t.findViewById(R.id.lstProduct), "VoltPack 20000 mAh");
		awaitScreen(t, R.id.merchandiseReuseLayout, ProductDetailActivity.class);
		t.findViewById(R.id.btnAddToCart).performClick();
		awaitToast("VoltPack 20000 mAh added to your cart");
		t.actionBar.findViewById(R.id.fr_cart).performClick();
		awaitText(t.getWindow().getDecorView(), R.id.txtCartCount, "1 item (s)");

		// Shop More leaves the cart for the shop screen, and the cart still holds its one item
		// when reopened.
		t.findViewById(R.id.btnShopMore).performClick();
		awaitScreen(t, R.id.merchandiseReuseLayout, MerchandiseActivity.class);
		t.actionBar.findViewById(R.id.fr_cart).performClick();
		awaitText(t.getWindow().getDecorView(), R.id.txtCartCount, "1 item (s)");
		// Removing the last item shows the empty-cart toast, returns to the shop screen and sets
		// the empty flag in the prefs.
		cartRow(t, "VoltPack 20000 mAh").findViewById(R.id.txtRemove).performClick();
		awaitToast("Oops! Your cart is empty.");
		awaitScreen(t, R.id.merchandiseReuseLayout, MerchandiseActivity.class);
		assertTrue(new NorvaZaPrefs(t).getBoolean(FRConstants.PREFS_KEY_IS_CART_EMPTY));
		t.actionBar.findViewById(R.id.fr_cart).performClick();
		// This wait is met at once; the check that follows makes sure the cart button, with an
		// empty cart, left the shop screen in place.
		TestBackend.await("a moment", () -> true);
		assertTrue(t.getSupportFragmentManager().findFragmentById(R.id.merchandiseReuseLayout) instanceof MerchandiseActivity);
	}

	@Test
	public void aFullCartTakesNothingMoreAndAnEmptyOneDoesNotOpen() {
		TestBackend.signIn(1002);
		NorvaZaPrefs prefs = new NorvaZaPrefs(RuntimeEnvironment.getApplication());
		// The prefs claim ten items in a cart that is not empty; at that count, adding one more
		// gives the full-cart toast instead.
		prefs.putInt(FRConstants.PREFS_KEY_CART_COUNT, 10);
		prefs.putBoolean(FRConstants.PREFS_KEY_IS_CART_EMPTY, false);
		TalletorActivity t = Screens.openFromHome(R.id.merchandise);
		Screens.showCategories(t);
		Screens.openSubCategory(t, R.id.parent, "Travel", "Luggage", "Backpacks");
		awaitText(t.getWindow().getDecorView(), R.id.txtCategoryName, "Backpacks");
		clickRow((GridView) t.findViewById(R.id.lstProduct), "Laptop Backpack 30 L");
		awaitScreen(t, R.id.merchandiseReuseLayout, ProductDetailActivity.class);
		t.findViewById(R.id.btnAddToCart).performClick();
		awaitToast("Your cart is full");

		// Opening the cart then shows the empty-cart ErrorDialog. After OK, the shop screen
		// returns and the empty flag is true.
		t.actionBar.findViewById(R.id.fr_cart).performClick();
		Screens.await("the error", () -> ShadowDialog.getLatestDialog() instanceof ErrorDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals("Oops! Your cart is empty.", text(error.getWindow().getDecorView(), R.id.errorDialogMessage));
		error.findViewById(R.id.errorDialogOk).performClick();
		awaitScreen(t, R.id.merchandiseReuseLayout, MerchandiseActivity.class);
		assertTrue(prefs.getBoolean(FRConstants.PREFS_KEY_IS_CART_EMPTY));
	}

	@Test
	public void homeTilesOpenTheFeaturedAndTheRecentlyViewedProduct() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		final LinearLayout featured = (LinearLayout) home.findViewById(R.id.featuredProductRow);
		// The featured strip fills from a server reply, so the wait is for the tile's text to
		// appear.
		Screens.await("the featured products", () -> find(featured, "Polo T-Shirt") != null);
		tile(featured, "Polo T-Shirt").performClick();
		TalletorActivity t = Screens.talletorStartedBy();
		awaitText(t.getWindow().getDecorView(), R.id.txtProductName, "Polo T-Shirt");
		assertEquals("     22 % OFF", text(t.getWindow().getDecorView(), R.id.tvSaleDiscount));
		// Opened from a tile, the product screen still lists the sizes, XL among them.
		assertTrue(find(t.findViewById(R.id.sizeGroup), "XL").isShown());

		// A second home screen now shows the product just opened in the recently viewed strip.
		home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		LinearLayout recent = (LinearLayout) home.findViewById(R.id.recentlyViewedRow);
		tile(recent, "Polo T-Shirt").performClick();
		t = Screens.talletorStartedBy();
		awaitText(t.getWindow().getDecorView(), R.id.txtProductName, "Polo T-Shirt");
		chooseSize(t, "L");
		t.findViewById(R.id.btnAddToCart).performClick();
		awaitToast("Polo T-Shirt added to your cart");
	}

	@Test
	public void productPushOpensTheProductFromTheNotifications() {
		// A message intent with these extras is handled by GCMIntentService; the notifications
		// list then holds an entry that must open product 1023, whose detail screen names the
		// kurta.
		Intent push = new Intent(GCMRegistrar.ACTION_MESSAGE);
		push.putExtra("Type", "4");
		push.putExtra("Message", "New kurtas in the shop");
		push.putExtra("notifTitle", "Shop");
		push.putExtra("RedemptionType", "3");
		push.putExtra("productId", "1023");
		Robolectric.buildIntentService(GCMIntentService.class, push).create().handleIntent();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// The notifications open from the home screen and load into a list, so the wait is for its
		// adapter.
		home.findViewById(R.id.tvNotification).performClick();
		final ListView notifications = (ListView) home.findViewById(R.id.lstNotifications);
		Screens.await("the notifications", () -> home.findViewById(R.id.lstNotifications) != null
				&& ((ListView) home.findViewById(R.id.lstNotifications)).getAdapter() != null);
		clickRow((ListView) home.findViewById(R.id.lstNotifications), "New kurtas in the shop");
		TalletorActivity t = Screens.talletorStartedBy();
		awaitText(t.getWindow().getDecorView(), R.id.txtProductName, "Cotton Kurta");
		// The push reaches the same detail screen as the shop does, with sizes up to XXL.
		assertTrue(find(t.findViewById(R.id.sizeGroup), "XXL").isShown());
		chooseSize(t, "XXL");
		t.findViewById(R.id.btnAddToCart).performClick();
		awaitToast("Cotton Kurta added to your cart");
	}

	/** A tile of a home screen strip: the child that shows the product name. */
	private static View tile(LinearLayout strip, String product) {
		// Each child of the strip is a tile; the first tile whose views show the product name is
		// returned.
		for (int i = 0; i < strip.getChildCount(); i++)
			if (find(strip.getChildAt(i), product) != null)
				return strip.getChildAt(i);
		throw new AssertionError("no tile " + product);
	}

	private static void chooseSize(TalletorActivity t, String size) {
		// Size buttons are found by their text inside sizeGroup.
		find(t.findViewById(R.id.sizeGroup), size).performClick();
	}

	private static View cartRow(TalletorActivity t, String product) {
		ListView cart = (ListView) t.findViewById(R.id.list_cart_items);
		// Screens.position counts adapter rows, so the first visible position is subtracted to get
		// the child index; only rows on screen have a child view.
		return cart.getChildAt(Screens.position(cart, product) - cart.getFirstVisiblePosition());
	}

	/**
	 * The state is picked before the city, because picking a state leaves the city unset.
	 */
	private static void address(TalletorActivity t, String line, String state, String city, String pin) {
		View form = t.getWindow().getDecorView();
		type(form, R.id.gtsd_address, line);
		pick(form.findViewById(R.id.gtsd_state), state);
		pick(form.findViewById(R.id.gtsd_city), city);
		type(form, R.id.gtsd_pincode, pin);
	}

	/** The stand-in's booking behind the order summary. */
	private JsonObject booking(CommonOrderSummary summary) throws Exception {
		// The order summary's json argument carries BookingId, the key under which the backend
		// stored the booking.
		long id = new JSONObject(summary.getArguments().getString("json")).getLong("BookingId");
		return backend.bookings().get(id);
	}
}

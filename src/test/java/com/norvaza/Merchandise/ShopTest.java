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

import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvaza.Gift.GiftEditShippingDetails;
import com.norvaza.Gift.GiftPurchaseConfirmationFragment;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		signIn(1003, "Neha", "Iyer", "neha.iyer@mail.example", "9800001003");
		TalletorActivity t = Screens.openFromHome(R.id.merchandise);
		t.findViewById(R.id.btnCategory).performClick();
		Screens.openSubCategory(t, R.id.parent, "Fashion", "Women", "Kurtas");
		awaitText(t.getWindow().getDecorView(), R.id.txtCategoryName, "Kurtas");
		clickRow((GridView) t.findViewById(R.id.lstProduct), "Cotton Kurta");
		awaitScreen(t, R.id.merchandiseReuseLayout, ProductDetailActivity.class);
		t.findViewById(R.id.btnAddToCart).performClick();
		assertEquals("Please select the size", alert());
		chooseSize(t, "L");
		t.findViewById(R.id.btnAddToCart).performClick();
		awaitToast("Cotton Kurta added to your cart");
		assertEquals("1", text(t.actionBar, R.id.action_bar_cart_count));

		t.onBackPressed();
		t.onBackPressed();
		t.findViewById(R.id.btnFeatured).performClick();
		Screens.await("the sale list", () -> ((ListView) t.findViewById(R.id.lstFeatured)).getAdapter() != null);
		clickRow((ListView) t.findViewById(R.id.lstFeatured), "Polo T-Shirt");
		awaitText(t.getWindow().getDecorView(), R.id.txtProductName, "Polo T-Shirt");
		assertEquals("     22 % OFF", text(t.getWindow().getDecorView(), R.id.tvSaleDiscount));
		chooseSize(t, "M");
		t.findViewById(R.id.btnAddToCart).performClick();
		awaitToast("Polo T-Shirt added to your cart");
		assertEquals("2", text(t.actionBar, R.id.action_bar_cart_count));

		t.actionBar.findViewById(R.id.fr_cart).performClick();
		awaitText(t.getWindow().getDecorView(), R.id.txtCartCount, "2 item (s)");
		View kurta = cartRow(t, "Cotton Kurta");
		((RadioGroup) kurta.findViewById(R.id.quatityGroup)).getChildAt(2).performClick();
		// 2 x 999 + 699 rupees at 4 points a rupee
		awaitText(Merchandise_shoppingCart.cartFooterview, R.id.txtFreedomPoints, "10788 Pts");

		t.findViewById(R.id.btnCheckout).performClick();
		awaitScreen(t, R.id.merchandiseReuseLayout, GiftEditShippingDetails.class);
		assertEquals("Neha", text(t.getWindow().getDecorView(), R.id.gtsd_firstname));
		t.findViewById(R.id.save).performClick();
		assertEquals("Please enter Address", alert());
		address(t, "12 Lake Road", "Karnataka", "Bengaluru", "560034");
		t.findViewById(R.id.save).performClick();

		awaitScreen(t, R.id.merchandiseReuseLayout, GiftPurchaseConfirmationFragment.class);
		View confirm = t.getWindow().getDecorView();
		assertEquals("10788 Pts.", text(confirm, R.id.ptsCurrent));
		assertEquals("\u20B9 2697", text(confirm, R.id.ptsRsCurrent));
		assertEquals("12 Lake Road Bengaluru Karnataka 560034", text(confirm, R.id.address));
		TextView terms = (TextView) t.findViewById(R.id.tnc_merchandise);
		((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
		Screens.await("the terms", () -> t.getSupportFragmentManager().findFragmentByTag("") instanceof TnCFragment);
		((TnCFragment) t.getSupportFragmentManager().findFragmentByTag("")).dismiss();

		t.findViewById(R.id.gift_main_submit).performClick();
		CommonOrderSummary summary = awaitScreen(t, R.id.merchandiseReuseLayout, CommonOrderSummary.class);
		JsonObject booking = booking(summary);
		assertEquals(1003, booking.get("MemberId").getAsLong());
		assertEquals(2697.0, booking.get("TotalAmount").getAsDouble(), 0.001);
		assertEquals("10788 Pts.", text(summary.getView(), R.id.points));
		assertEquals((long) booking.get("TotalPoints").getAsDouble() + " Pts.", text(summary.getView(), R.id.points));
	}

	private static void chooseSize(TalletorActivity t, String size) {
		find(t.findViewById(R.id.sizeGroup), size).performClick();
	}

	private static View cartRow(TalletorActivity t, String product) {
		ListView cart = (ListView) t.findViewById(R.id.list_cart_items);
		return cart.getChildAt(Screens.position(cart, product) - cart.getFirstVisiblePosition());
	}

	private static void address(TalletorActivity t, String line, String state, String city, String pin) {
		View form = t.getWindow().getDecorView();
		type(form, R.id.gtsd_address, line);
		pick(form.findViewById(R.id.gtsd_state), state);
		pick(form.findViewById(R.id.gtsd_city), city);
		type(form, R.id.gtsd_pincode, pin);
	}

	/** The stand-in's booking behind the order summary. */
	private JsonObject booking(CommonOrderSummary summary) throws Exception {
		long id = new JSONObject(summary.getArguments().getString("json")).getLong("BookingId");
		return backend.bookings().get(id);
	}

	/** What LoginFragment stores for a member who signed in (no shipping address on file). */
	private void signIn(long memberId, String first, String last, String email, String mobile) {
		Application app = RuntimeEnvironment.getApplication();
		NorvaZaPrefs prefs = new NorvaZaPrefs(app);
		prefs.putEncryptedString(FRConstants.PREFS_KEY_NAME, first + " " + last);
		prefs.putEncryptedString(FRConstants.PREFS_KEY_AUTH_KEY, backend.sessions().open(memberId, "test-device"));
		prefs.putEncryptedString(FRConstants.PREFS_KEY_MEMBER_ID, String.valueOf(memberId));
		prefs.putEncryptedString(FRConstants.PREFS_KEY_FIRSTNAME, first);
		prefs.putEncryptedString(FRConstants.PREFS_KEY_LASTNAME, last);
		prefs.putEncryptedString(FRConstants.PREFS_KEY_EMAIL, email);
		prefs.putEncryptedString(FRConstants.PREFS_KEY_MOBILE, mobile);
		prefs.putBoolean(FRConstants.PREFS_KEY_IS_GUEST, false);
		prefs.putInt(FRConstants.PREFS_KEY_CART_COUNT, 0);
		prefs.putBoolean(FRConstants.PREFS_KEY_IS_CART_EMPTY, true);
		prefs.putBoolean(FRConstants.PREFS_KEY_IS_LOGIN, true);
	}
}

/*
 * Walks through buying a gift card from the home screen's gift button in four cases: a signed-in
 * member, a signed-out user who logs in on the way, an activity rebuilt from saved state, and the
 * shipping form's field checks. Every screen is found in the giftReuseLayout container through the
 * Screens helpers, which wait for the fragment or the alert. The Backend returned by
 * TestBackend.start in @Before is kept, so a test can read the booking whose id the order summary
 * holds.
 */
package com.norvaza.Gift;

import static com.norvaza.Merchandise.Screens.alert;
import static com.norvaza.Merchandise.Screens.awaitScreen;
import static com.norvaza.Merchandise.Screens.pick;
import static com.norvaza.Merchandise.Screens.text;
import static com.norvaza.Merchandise.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Instrumentation;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.norvaza.Account.AuthFragment;
import com.norvaza.Account.LoginFragment;
import com.norvaza.Merchandise.Screens;
import com.norvaza.PaymentGateway.CommonOrderSummary;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.TestBackend;
import com.norvaza.Util.FRConstants;
import com.norvaza.Util.NorvaZaPrefs;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GiftCardTest {

	private Backend backend;

	@Before
	public void backend() {
		backend = TestBackend.start();
	}

	@Test
	public void memberBuysAGiftCard() throws Exception {
		signIn();
		TalletorActivity t = Screens.openFromHome(R.id.gift);
		View page = t.findViewById(R.id.giftReuseLayout);
		// The submit button stays hidden until a card value is picked.
		assertFalse(page.findViewById(R.id.gift_main_submit).isShown());
		pick(page.findViewById(R.id.dropdown), "1000");
		// A 1000 value costs 4200 points: the booking's TotalAmount of 1050 rupees, 50 over the
		// face value, at 4 points a rupee. The 2200, 8200 and 3000 point totals in the other tests
		// follow from 500, 2000 and 700 the same way.
		assertEquals("4200.0", text(page, R.id.txtDropdown));
		assertEquals("= Rs.1000", text(page, R.id.txtDropdownRight));
		page.findViewById(R.id.gift_main_submit).performClick();

		awaitScreen(t, R.id.giftReuseLayout, GiftPurchaseConfirmationFragment.class);
		assertEquals("4200 Pts.", text(page, R.id.ptsCurrent));
		assertEquals("Asha Rao", text(page, R.id.fullname));
		// The address line that signIn stored is joined with city, state and pincode on the
		// confirmation screen.
		assertEquals("12 Marine Drive Mumbai Maharashtra 400001", text(page, R.id.address));
		page.findViewById(R.id.gift_main_submit).performClick();

		CommonOrderSummary summary = awaitScreen(t, R.id.giftReuseLayout, CommonOrderSummary.class);
		JsonObject booking = backend.bookings().get(new JSONObject(summary.getArguments().getString("json")).getLong("BookingId"));
		// The booking is stored for member 1001, the one signIn signed in.
		assertEquals(1001, booking.get("MemberId").getAsLong());
		assertEquals(1050.0, booking.get("TotalAmount").getAsDouble(), 0.001);
		// The summary shows TotalPoints cut to a whole number, followed by " Pts.".
		assertEquals((long) booking.get("TotalPoints").getAsDouble() + " Pts.", text(summary.getView(), R.id.points));
	}

	@Test
	public void aSignedOutUserLogsInFirstAndMayChangeTheValue() {
		TalletorActivity t = Screens.openFromHome(R.id.gift);
		View page = t.findViewById(R.id.giftReuseLayout);
		pick(page.findViewById(R.id.dropdown), "500");
		page.findViewById(R.id.gift_main_submit).performClick();
		// Without a session, submitting opens the sign-in choice. For a gift card the guest button
		// stays hidden, so logging in is the only way on.
		Screens.await("the sign-in choice", () -> t.findViewById(R.id.login) != null && t.findViewById(R.id.login).isShown());
		assertFalse(t.findViewById(R.id.btnGuest).isShown());
		t.findViewById(R.id.login).performClick();
		awaitScreen(t, R.id.giftReuseLayout, LoginFragment.class);
		type(page, R.id.login_userId, "vikram.shah");
		type(page, R.id.login_password, "Vikram2024pass");
		page.findViewById(R.id.loginSubmit).performClick();

		// After login, the flow carries on to the confirmation with the value picked before it:
		// 500, at 2200 points.
		awaitScreen(t, R.id.giftReuseLayout, GiftPurchaseConfirmationFragment.class);
		assertEquals("2200 Pts.", text(page, R.id.ptsCurrent));
		assertEquals("Vikram Shah", text(page, R.id.fullname));
		// Edit returns to the value screen, and the new pick replaces the old value: 2000 gives
		// 8200 points, not a sum of both.
		page.findViewById(R.id.editGiftbutton).performClick();
		awaitScreen(t, R.id.giftReuseLayout, GiftMainFragment.class);
		pick(page.findViewById(R.id.dropdown), "2000");
		page.findViewById(R.id.gift_main_submit).performClick();
		awaitScreen(t, R.id.giftReuseLayout, GiftPurchaseConfirmationFragment.class);
		assertEquals("8200 Pts.", text(page, R.id.ptsCurrent));
		assertEquals("\u20B9 2000", text(page, R.id.ptsRsCurrent));
	}

	@Test
	public void screensRebuiltAfterTheProcessDiedStillWork() throws Exception {
		TalletorActivity first = Screens.openFromHome(R.id.gift);
		pick(first.findViewById(R.id.giftReuseLayout).findViewById(R.id.dropdown), "500");
		first.findViewById(R.id.gift_main_submit).performClick();
		Screens.await("the sign-in choice", () -> first.findViewById(R.id.login) != null && first.findViewById(R.id.login).isShown());
		// The state is saved while the sign-in choice shows; the rebuilt activity must still
		// handle the login click and the screens after it.
		TalletorActivity t = rebuiltInANewProcess(first);
		t.findViewById(R.id.login).performClick();
		View page = awaitScreen(t, R.id.giftReuseLayout, LoginFragment.class).getView();
		type(page, R.id.login_userId, "vikram.shah");
		type(page, R.id.login_password, "Vikram2024pass");
		page.findViewById(R.id.loginSubmit).performClick();
		awaitScreen(t, R.id.giftReuseLayout, GiftPurchaseConfirmationFragment.class);
		t.findViewById(R.id.editAddressButton).performClick();
		awaitScreen(t, R.id.giftReuseLayout, GiftEditShippingDetails.class);
		// A second rebuild, made while the shipping form shows, must bring the same form back.
		awaitScreen(rebuiltInANewProcess(t), R.id.giftReuseLayout, GiftEditShippingDetails.class);
	}

	@Test
	public void editingTheAddressChecksEveryField() {
		signIn();
		TalletorActivity t = Screens.openFromHome(R.id.gift);
		View page = t.findViewById(R.id.giftReuseLayout);
		pick(page.findViewById(R.id.dropdown), "700");
		page.findViewById(R.id.gift_main_submit).performClick();
		awaitScreen(t, R.id.giftReuseLayout, GiftPurchaseConfirmationFragment.class);
		page.findViewById(R.id.editAddressButton).performClick();
		awaitScreen(t, R.id.giftReuseLayout, GiftEditShippingDetails.class);

		// Each entry holds a field id written as a string, a bad value, and the alert that value
		// must raise.
		String[][] mistakes = { { R.id.gtsd_firstname + "", "", "Please enter First Name" },
				{ R.id.gtsd_firstname + "", "Asha2", "Invalid First Name field" },
				{ R.id.gtsd_lastname + "", "", "Please enter Last Name" },
				{ R.id.gtsd_pincode + "", "40001", "Please enter a valid Pincode" },
				{ R.id.gtsd_mobile + "", "", "Please enter Mobile number" },
				{ R.id.gtsd_mobile + "", "5800001001", "Please enter a valid Mobile number" },
				{ R.id.gtsd_emailid + "", "asha.rao@", "Please enter a valid Email" } };
		// Each bad value is entered alone and the field then gets its good text back, so every
		// alert comes from its own entry and not from an earlier leftover.
		for (String[] m : mistakes) {
			int id = Integer.parseInt(m[0]);
			String good = text(page, id);
			type(page, id, m[1]);
			page.findViewById(R.id.save).performClick();
			assertEquals(m[2], alert());
			type(page, id, good);
		}
		// The country can be switched away and back to India before the state and city are picked.
		pick(page.findViewById(R.id.gtsd_country), "United Kingdom");
		assertEquals("United Kingdom", text(page, R.id.gtsd_country));
		pick(page.findViewById(R.id.gtsd_country), "India");
		type(page, R.id.gtsd_address, "5 Carter Road");
		// Picking a state leaves the city unset, so saving now fails on the city.
		pick(page.findViewById(R.id.gtsd_state), "Goa");
		page.findViewById(R.id.save).performClick();
		assertEquals("Please select City", alert());
		pick(page.findViewById(R.id.gtsd_city), "Panaji");
		type(page, R.id.gtsd_pincode, "403001");
		page.findViewById(R.id.save).performClick();

		awaitScreen(t, R.id.giftReuseLayout, GiftPurchaseConfirmationFragment.class);
		// The saved address replaces the one on the confirmation screen, and the points for the
		// 700 value stay at 3000.
		assertEquals("5 Carter Road Panaji Goa 403001", text(page, R.id.address));
		assertEquals("3000 Pts.", text(page, R.id.ptsCurrent));
	}

	/** The screen as the system rebuilds it after the app's process was killed in the background. */
	private static TalletorActivity rebuiltInANewProcess(TalletorActivity t) throws Exception {
		Bundle state = new Bundle();
		// Instrumentation has the activity and its fragments write their saved state into the
		// Bundle.
		new Instrumentation().callActivityOnSaveInstanceState(t, state);
		// AuthFragment keeps _fragment and _reuseLayoutId in static fields, which a new process
		// starts without. Reflection sets the int field to 0 and the other to null, so the rebuilt
		// activity has only the Bundle to go on.
		for (String name : new String[] { "_fragment", "_reuseLayoutId" }) {
			Field f = AuthFragment.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, f.getType() == int.class ? (Object) 0 : null);
		}
		// The new activity gets the old intent and the saved Bundle, as a restart after the
		// process was killed does.
		return Robolectric.buildActivity(TalletorActivity.class, t.getIntent()).setup(state).get();
	}

	/** Member 1001 signed in, with the shipping address LoginFragment's profile reply stores after the login. */
	private void signIn() {
		// Member 1001's session, plus an address line and state and city ids in the prefs, which
		// the confirmation screen reads.
		TestBackend.signIn(1001);
		NorvaZaPrefs prefs = new NorvaZaPrefs(RuntimeEnvironment.getApplication());
		prefs.putString(FRConstants.PREFS_KEY_ADDRESS1, "12 Marine Drive");
		prefs.putString(FRConstants.PREFS_KEY_STATE_ID, "1");
		prefs.putString(FRConstants.PREFS_KEY_CITY_ID, "1");
	}
}

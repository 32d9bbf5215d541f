/*
 * Robolectric tests that drive the airline miles flow through the app's own screens against
 * TestBackend, from HomeScreen to the order summary. The public static helpers are shared:
 * openMiles builds both activities, submit fills the miles page, and orderSummary chains them
 * behind a sign-in. fragment and alert read the current screen, and requestsDone waits out open
 * requests. Each test starts the backend first and lets its requests finish last, and any sign-in
 * must come before openMiles.
 */
package com.norvaza.jetprivilege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.norvaza.Account.AuthFragment;
import com.norvaza.EditContactDetailsFragment;
import com.norvaza.HomeScreen;
import com.norvaza.PaymentGateway.CommonOrderSummary;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.TestBackend;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.TnCFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Airline miles (TalletorActivity page 5, from HomeScreen's jp_mile button): the home screen's checks and
 * terms, the summary with its contact edit, and the confirm that leads to the order summary.
 */
@RunWith(RobolectricTestRunner.class)
public class AirlineMilesTest {

	/** 9 digits whose last is the first eight modulo 7 (12345678 % 7 = 2). */
	public static final String MEMBERSHIP_NO = "123456782";

	/**
	 * Runs before each test, so the requests the activities make while they are set up get
	 * answered.
	 */
	@Before
	public void backend() {
		TestBackend.start();
	}

	@After
	public void done() {
		requestsDone();
	}

	/**
	 * Lets the app's last requests finish: PostToUrl keeps its "Please Wait" dialog in a static field, and a
	 * dialog still open at the end of a test would be dismissed by the next test's first request.
	 */
	public static void requestsDone() {
		// The shown-dialogs list is copied before the loop so that dialogs closing during the
		// waits cannot disturb it. Only ProgressDialogs are awaited; an alert left open does not
		// hold a test up.
		for (final Dialog d : new java.util.ArrayList<Dialog>(ShadowDialog.getShownDialogs()))
			if (d instanceof ProgressDialog)
				TestBackend.await("the last request", () -> !d.isShowing());
	}

	/** HomeScreen, its jp_mile button, and the TalletorActivity it starts (page 5). */
	public static TalletorActivity openMiles() {
		// Stored before HomeScreen is built, so the preference is already set when the activity
		// starts.
		new NorvaZaPrefs(RuntimeEnvironment.getApplication()).putBoolean("TutorialSeen", true);
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.findViewById(R.id.jp_mile).performClick();
		// Under Robolectric the click only records the intent. The test reads that intent and
		// builds TalletorActivity from it, so the page it carries reaches the activity.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TalletorActivity.class.getName(), next.getComponent().getClassName());
		final TalletorActivity act = Robolectric.buildActivity(TalletorActivity.class, next).setup().get();
		// The miles fragment shows up after setup, so this polls instead of reading it at once.
		TestBackend.await("the miles page", () -> fragment(act, JPMileHomeFragment.class) != null);
		return act;
	}

	/** Membership number and miles on the miles page, then Submit. */
	public static void submit(TalletorActivity act, String number, String miles) {
		// Needs the miles page on screen; if it is not, fragment returns null and this throws.
		View page = fragment(act, JPMileHomeFragment.class).getView();
		((EditText) page.findViewById(R.id.edit_jp_membership_number)).setText(number);
		((EditText) page.findViewById(R.id.edit_jp_mile)).setText(miles);
		page.findViewById(R.id.btn_submit).performClick();
	}

	/** From the home screen to the order summary of a miles purchase, as the logged-in member. */
	public static CommonOrderSummary orderSummary(long memberId, String miles) {
		// Signs in before the activity opens. Without a sign-in, valid input leads to the login
		// gate instead (see the second test).
		TestBackend.signIn(memberId);
		final TalletorActivity act = openMiles();
		submit(act, MEMBERSHIP_NO, miles);
		TestBackend.await("the miles summary", () -> fragment(act, JPMileSummaryFragment.class) != null);
		fragment(act, JPMileSummaryFragment.class).getView().findViewById(R.id.pgSubmit).performClick();
		TestBackend.await("the order summary", () -> fragment(act, CommonOrderSummary.class) != null);
		// its points refresh: the reply is handled before the request's "Please Wait" dialog closes
		final Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof ProgressDialog);
		TestBackend.await("the points refresh", () -> !wait.isShowing());
		return (CommonOrderSummary) fragment(act, CommonOrderSummary.class);
	}

	/** The added fragment of that type, with its view, or null. */
	public static Fragment fragment(TalletorActivity act, Class<? extends Fragment> type) {
		// A fragment that is added but has no view yet counts as absent, so the awaits keep
		// polling until it can be read.
		for (Fragment f : act.getSupportFragmentManager().getFragments())
			if (type.isInstance(f) && f.isAdded() && f.getView() != null)
				return f;
		return null;
	}

	public static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no alert exists or the latest has been dismissed, so a stale message is never
		// returned.
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void milesFromTheHomeScreenToTheOrderSummary() {
		TestBackend.signIn(1801);
		final TalletorActivity act = openMiles();
		View home = fragment(act, JPMileHomeFragment.class).getView();
		((EditText) home.findViewById(R.id.edit_jp_mile)).setText("100");
		assertEquals("500 Pts.", text(home, R.id.text_points)); // 1.25 × 100 miles / 0.25 per point
		submit(act, MEMBERSHIP_NO, "100");
		TestBackend.await("the miles summary", () -> fragment(act, JPMileSummaryFragment.class) != null);
		View summary = fragment(act, JPMileSummaryFragment.class).getView();
		assertEquals("Ms. Tara Joshi", text(summary, R.id.text_personal_info));
		assertEquals("tara.joshi@mail.example", text(summary, R.id.text_email));
		assertEquals(MEMBERSHIP_NO, text(summary, R.id.text_jp_membership_number));

		summary.findViewById(R.id.img_edit_contact).performClick();
		// The contact dialog is the fragment added under the empty tag.
		TestBackend.await("the contact dialog", () -> act.getSupportFragmentManager().findFragmentByTag("") instanceof EditContactDetailsFragment);
		View edit = act.getSupportFragmentManager().findFragmentByTag("").getView();
		((EditText) edit.findViewById(R.id.edit_mobile)).setText("98000018");
		edit.findViewById(R.id.btn_ok).performClick();
		// An eight-digit mobile is refused with an alert and leaves the summary's mobile
		// unchanged. The dialog stays open, so the same view is used for the retry.
		assertEquals("Please enter valid Mobile Number", alert());
		assertEquals("9800001801", text(summary, R.id.text_mobile));
		((EditText) edit.findViewById(R.id.edit_mobile)).setText("9811112222");
		edit.findViewById(R.id.btn_ok).performClick();
		assertEquals("9811112222", text(summary, R.id.text_mobile));

		summary.findViewById(R.id.pgSubmit).performClick();
		TestBackend.await("the order summary", () -> fragment(act, CommonOrderSummary.class) != null);
		View order = fragment(act, CommonOrderSummary.class).getView();
		assertTrue(order.isShown());
		assertEquals("Jet Privilege", text(order, R.id.text_booking_type));
		assertEquals("500 Pts.", text(order, R.id.points));
		assertEquals(3, ((android.widget.ListView) order.findViewById(R.id.orderLst)).getAdapter().getCount());
	}

	@Test
	public void membershipNumberAndMilesAreCheckedAndAGuestIsAskedToLogIn() {
		TalletorActivity act = openMiles();
		// Each row holds a number, the miles and the expected alert. "12345678" is one digit
		// short, and "123456785" ends in 5 where 12345678 % 7 gives 2.
		String[][] cases = {
				{ "", "100", "Please enter JP Membership Number" },
				{ "12345678", "100", "Please enter valid JP Membership Number" },
				{ "123456785", "100", "Please enter valid JP Membership Number" },
				{ MEMBERSHIP_NO, "", "Please enter the JPMiles" },
				{ MEMBERSHIP_NO, "0", "JPMiles should be greater than 0" } };
		for (String[] c : cases) {
			submit(act, c[0], c[1]);
			// The number/miles pair prefixes the failure message, so a failing row can be told
			// apart.
			assertEquals(c[0] + "/" + c[1], c[2], alert());
			// Dismissed so that the next row's alert() reads only a dialog that row raised.
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
		// With valid input and no sign-in, the submit goes on to the login gate.
		submit(act, MEMBERSHIP_NO, "12345678901"); // the field keeps six digits
		// Eleven digits typed; the field holds only the first six, "123456".
		assertEquals("123456", ((EditText) act.findViewById(R.id.edit_jp_mile)).getText().toString());
		TestBackend.await("the login gate", () -> fragment(act, AuthFragment.class) != null);
		assertTrue(fragment(act, AuthFragment.class).getView().isShown());
	}

	@Test
	public void termsShowTheMilesTermsAndClose() {
		final TalletorActivity act = openMiles();
		fragment(act, JPMileHomeFragment.class).getView().findViewById(R.id.text_tnc).performClick();
		TestBackend.await("the terms", () -> fragment(act, TnCFragment.class) != null);
		View tnc = fragment(act, TnCFragment.class).getView();
		// The terms page renders its HTML with loadData, so the text is read from the WebView
		// shadow's last load.
		String html = shadowOf((WebView) tnc.findViewById(R.id.tnc)).getLastLoadData().data;
		assertTrue(html, html.contains("Airline Miles: Terms and Conditions"));
		tnc.findViewById(R.id.tnc_button).performClick();
		// Closing removes the terms fragment, and fragment() returns null once it is gone.
		TestBackend.await("the terms to close", () -> fragment(act, TnCFragment.class) == null);
	}
}

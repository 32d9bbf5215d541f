/*
 * Tests paying for an airline-miles order, driven from CommonOrderSummary through to a receipt,
 * the card page, or a return home. orderSummary opens a summary for a given member and mile count.
 * cardPage and webView find the WebView inside PaymentGatewayFragment. Because Robolectric's
 * WebView fetches nothing, load fetches a URL itself and then calls the fragment's WebViewClient
 * with onPageStarted and onPageFinished, as a real WebView would. Balances are read from the
 * backend before and after a test to show points taken or given back.
 */
package com.norvaza.PaymentGateway;

import static com.norvaza.jetprivilege.AirlineMilesTest.alert;
import static com.norvaza.jetprivilege.AirlineMilesTest.fragment;
import static com.norvaza.jetprivilege.AirlineMilesTest.orderSummary;
import static com.norvaza.jetprivilege.AirlineMilesTest.requestsDone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.TestBackend;
import com.norvaza.Util.NorvaZaPrefs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Paying (CommonOrderSummary → ReceiptFragment or PaymentGatewayFragment), reached through the airline-miles
 * flow. Members 1801 (many points), 1802 (300 points: part by card) and 1803 (303 points) are this class's own.
 * Robolectric's WebView loads nothing: the card page's ends are followed by fetching the page the stand-in
 * serves, as the WebView would, and calling the fragment's WebViewClient with the URL it ends at.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@Before
	public void backend() {
		// Starts the backend before each test; tests later call TestBackend.start() again to reach
		// its members and bookings.
		TestBackend.start();
	}

	@After
	public void done() {
		requestsDone();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String dialogText(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null when no dialog was shown, when the latest one is dismissed, or when it
		// lacks the view, so callers can poll on it.
		TextView text = d == null || !d.isShowing() ? null : (TextView) d.findViewById(id);
		return text == null ? null : text.getText().toString();
	}

	/** Proceed on the summary of a member who lacks points, up to the card page's WebView. */
	private static WebView cardPage(TalletorActivity act, CommonOrderSummary summary) {
		// Only pressing the button is done here; a member with enough points would go to the
		// receipt, so callers pass a member who lacks points.
		summary.getView().findViewById(R.id.pgSubmit).performClick();
		return webView(act);
	}

	private static WebView webView(TalletorActivity act) {
		TestBackend.await("the card page", () -> fragment(act, PaymentGatewayFragment.class) != null);
		ViewGroup con = (ViewGroup) fragment(act, PaymentGatewayFragment.class).getView().findViewById(R.id.con);
		// The WebView sits as the first child of the first child of the "con" container.
		return (WebView) ((ViewGroup) con.getChildAt(0)).getChildAt(0);
	}

	/** What the WebView would do with a URL: load it (here: fetch it), then the client's start and finish calls. */
	private static String load(WebView web, String url) throws Exception {
		// The page is fetched before the client is told of it, so a URL that fails to fetch throws
		// before onPageStarted runs.
		String html = fetch(url);
		// The client is whatever the fragment set on the WebView, so its URL checks decide what
		// happens after each load.
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, url, null);
		client.onPageFinished(web, url);
		return html;
	}

	private static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// InputStream.read returns -1 at the end of the stream, and never 0 here since the buffer
		// is not empty, so the loop stops only at the end.
		for (int n; (n = in.read(b)) > 0;)
			out.write(b, 0, n);
		in.close();
		// The page is decoded as UTF-8 whatever charset the server declares.
		return out.toString("UTF-8");
	}

	@Test
	public void pointsOnlyPaymentShowsTheReceiptAndTheNewBalance() {
		// The balance is read first, so the later checks measure the change and not a fixed seeded
		// figure.
		double before = TestBackend.start().members().points(1801);
		CommonOrderSummary summary = orderSummary(1801, "100");
		final TalletorActivity act = (TalletorActivity) summary.getActivity();
		View order = summary.getView();
		// 100 miles cost 500 points, and member 1801 has enough, so the button reads "Confirm" and
		// not "Proceed".
		assertEquals("500", text(order, R.id.pnts));
		assertEquals("Confirm", text(order, R.id.pgSubmit));
		order.findViewById(R.id.pgSubmit).performClick();
		TestBackend.await("the receipt", () -> fragment(act, ReceiptFragment.class) != null);
		View receipt = fragment(act, ReceiptFragment.class).getView();
		assertTrue(receipt.isShown());
		String html = shadowOf((WebView) receipt.findViewById(R.id.receiptView)).getLastLoadDataWithBaseURL().data;
		// The receipt is HTML loaded into a WebView as data, so the test reads that data from the
		// shadow.
		assertTrue(html, html.contains("Your booking is confirmed") && html.contains("123456782"));
		assertEquals(before - 500, TestBackend.start().members().points(1801), 0.001);
		// The app's stored balance is a float, hence the looser tolerance than the backend check
		// above.
		assertEquals(before - 500, new NorvaZaPrefs(act).getFloat("PointsInAccount"), 0.01);

		receipt.findViewById(R.id.home).performClick();
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
		// The flag clears the task, and the summary's activity must also be finishing.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(act.isFinishing());
	}

	@Test
	public void pointsToSpendAreChecked() {
		// 303 points, 61 miles = 305 points (Rs 76.25)
		View order = orderSummary(1803, "61").getView();
		EditText points = (EditText) order.findViewById(R.id.pnts);
		// 303 points cannot buy 305 points' worth, so the field starts at 299, leaving 6 points to
		// pay in cash: 6 × 0.25 = Rs 1.5.
		assertEquals("299.0", points.getText().toString());
		assertTrue(text(order, R.id.requiredAmount).contains("Rs.1.5"));
		String[][] cases = {
				{ "306", "Points entered are more than required point(s)", "305" },
				{ "304", "Points entered are more than available point(s)", "305" },
				{ "302", "Pay by cash must be at least 1 rupee", "302" } };
		// Each case is the points typed, the alert expected, and the field's text after the alert.
		// Tracing them: 306 is over the 305 required and resets to 305; 304 is over the 303 held
		// and resets to 305; 302 leaves 3 points, which is Rs 0.75, under one rupee, so the 302
		// stays.
		for (String[] c : cases) {
			points.setText(c[0]);
			order.findViewById(R.id.pgSubmit).performClick();
			// The entered value is the assertion message, so a failure names its case.
			assertEquals(c[0], c[1], alert());
			assertEquals(c[2], points.getText().toString());
		}
	}

	@Test
	public void cardPaymentEndsCancelledAndGivesThePointsBack() throws Exception {
		double before = TestBackend.start().members().points(1802);
		CommonOrderSummary summary = orderSummary(1802, "100");
		final TalletorActivity act = (TalletorActivity) summary.getActivity();
		View order = summary.getView();
		assertEquals("Proceed", text(order, R.id.pgSubmit));
		// Member 1802 has 300 of the 500 points, so the remaining 200 points are paid by card: 200
		// × 0.25 = Rs 50.
		assertTrue(text(order, R.id.requiredAmount).contains("Rs.50"));
		WebView web = cardPage(act, summary);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.startsWith("https://api.loyalty.example/v9/Payment/CardPage?BookingId="));

		act.onBackPressed();
		// Back on the card page asks before cancelling; "No" keeps the page open, so the cancel
		// URL is reached below.
		assertEquals("Do you want to cancel the transaction ?", dialogText(R.id.customDialogMessage));
		ShadowDialog.getLatestDialog().findViewById(R.id.customDialogNo).performClick();

		// the stand-in page sends the WebView on to its cancel URL
		Matcher cancel = Pattern.compile("url=([^\"]+)\"").matcher(load(web, page));
		assertTrue(cancel.find());
		// Ampersands are HTML-escaped inside the attribute, so they are unescaped before the URL
		// is fetched.
		load(web, cancel.group(1).replace("&amp;", "&"));
		assertEquals("Your transaction has been cancelled", dialogText(R.id.errorDialogMessage));
		ShadowDialog.getLatestDialog().findViewById(R.id.errorDialogOk).performClick();
		assertTrue(act.isFinishing());
		// Cancelling returns the points: the balance is back to its starting value.
		assertEquals(before, TestBackend.start().members().points(1802), 0.001);
	}

	@Test
	public void cardPageRebuiltAfterTheProcessDiedStillEnds() throws Exception {
		CommonOrderSummary summary = orderSummary(1802, "100");
		TalletorActivity act = (TalletorActivity) summary.getActivity();
		String page = shadowOf(cardPage(act, summary)).getLastLoadedUrl();
		Bundle state = new Bundle();
		// The Bundle holds only what the activity and its fragments save, which is all the rebuilt
		// activity gets.
		new Instrumentation().callActivityOnSaveInstanceState(act, state);
		for (String name : new String[] { "_requestURL", "_stopURL", "_cancelURL", "mListener" }) {
			Field f = PaymentGatewayFragment.class.getDeclaredField(name);
			f.setAccessible(true);
			// Passing null as the target works only on static fields; clearing them mimics a new
			// process, where statics start empty.
			f.set(null, null);
		}
		TalletorActivity rebuilt = Robolectric.buildActivity(TalletorActivity.class, act.getIntent()).setup(state).get();
		WebView web = webView(rebuilt);
		// The rebuilt fragment must reload the same page URL from the saved state alone, since its
		// statics are now empty.
		assertEquals(page, shadowOf(web).getLastLoadedUrl());
		Matcher cancel = Pattern.compile("url=([^\"]+)\"").matcher(load(web, page));
		assertTrue(cancel.find());
		load(web, cancel.group(1).replace("&amp;", "&"));
		assertEquals("Your transaction has been cancelled", dialogText(R.id.errorDialogMessage));
	}

	@Test
	public void stopUrlOfAnUnpaidBookingShowsTheStatusMessage() throws Exception {
		CommonOrderSummary summary = orderSummary(1802, "100");
		final TalletorActivity act = (TalletorActivity) summary.getActivity();
		WebView web = cardPage(act, summary);
		String page = shadowOf(web).getLastLoadedUrl();
		// The booking id is everything after the first '=' in the card page's URL.
		String bookingId = page.substring(page.indexOf('=') + 1);
		// The path swapped to "PGResponse" gives the URL that this test loads as the stop URL, for
		// a booking nobody paid.
		load(web, page.replace("CardPage", "PGResponse"));
		// The status message follows a request, so the test waits for the error dialog instead of
		// reading it at once.
		TestBackend.await("the payment status", () -> dialogText(R.id.errorDialogMessage) != null);
		assertEquals("Payment for booking " + bookingId
				+ " was not completed. Any points used have been returned to your account.", dialogText(R.id.errorDialogMessage));
		ShadowDialog.getLatestDialog().findViewById(R.id.errorDialogOk).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void leavingTheSummaryAsksAndGoesHome() {
		CommonOrderSummary summary = orderSummary(1801, "20");
		TalletorActivity act = (TalletorActivity) summary.getActivity();
		act.findViewById(R.id.action_bar_back).performClick();
		// The action-bar back arrow and the hardware back key both ask the same question, and only
		// "Yes" leaves the summary.
		assertEquals("Do you really want to cancel this transaction?", dialogText(R.id.customDialogMessage));
		ShadowDialog.getLatestDialog().findViewById(R.id.customDialogNo).performClick();
		assertNotNull(fragment(act, CommonOrderSummary.class));
		act.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.customDialogYes).performClick();
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}
}

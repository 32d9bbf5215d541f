/*
 * Tests the recharge screens under Robolectric, from HomeScreen's recharge button through
 * RechargeMain and RechargePlanActiity to RechargeSummary and the CommonOrderSummary above it.
 * open builds HomeScreen, takes the TalletorActivity Intent it started, builds that activity and
 * stores it in the shared field. await, dialog and confirm all read that field, so each test calls
 * open before using them. The small helpers click, type, pick and row each go through
 * TestBackend.await after acting. confirm ends by returning the booking the backend stored for the
 * order.
 */
package com.norvaza.Recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvaza.HomeScreen;
import com.norvaza.PaymentGateway.CommonOrderSummary;
import com.norvaza.PaymentGateway.OrderDetails;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.TestBackend;

import java.util.Vector;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

/** Mobile and DTH recharge from HomeScreen's recharge button to the order summary, and the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	/**
	 * Set by each call to open; a second open in the same test replaces it with the newly built
	 * activity.
	 */
	private TalletorActivity activity;

	@Before
	public void backend() {
		TestBackend.start();
	}

	@Test
	public void mobileNumberFindsItsOperatorAndAPlanReachesTheOrderSummary() throws Exception {
		// Signing in before open means the summary is reached without the login page, and its
		// email and mobile come from member 1002.
		TestBackend.signIn(1002);
		RechargeMain main = open();
		type(main, R.id.txtMobile, "9800123456");
		// Typing fills the operator and circle after a lookup, so the test waits for the circle
		// before reading both fields.
		TestBackend.await("the number's operator", () -> text(main, R.id.rechargeCircle).length() > 0);
		assertEquals("Airtel", text(main, R.id.rechargeOperator));
		assertEquals("Mumbai", text(main, R.id.rechargeCircle));
		Fragment page = plans(main, R.id.btn_mobile_view_all_plans, "Plans (Airtel, Mumbai)", "Special");
		row(page, 0);
		RechargeSummary summary = await(RechargeSummary.class);
		assertEquals("Rs.149", text(summary, R.id.point_val));
		// 4 points per rupee: Rs 149 × 4 = 596 points.
		assertEquals("596.0 Pts.", text(summary, R.id.points));
		assertEquals("vikram.shah@mail.example", text(summary, R.id.email_summary));
		assertEquals("9800001002", text(summary, R.id.mobile2));
		click(summary.getView().findViewById(R.id.tnc));
		assertEquals("TNC_Recharge.html", dialog().getArguments().getString("htmlFileName"));
		dialog().dismiss();
		click(summary.getView().findViewById(R.id.img3));
		DialogFragment contact = dialog();
		((TextView) contact.getView().findViewById(R.id.edit_mobile)).setText("98000");
		click(contact.getView().findViewById(R.id.btn_ok));
		// A five-digit number is rejected with an alert and leaves the summary's mobile unchanged;
		// the valid number then replaces it.
		assertEquals("Please enter valid Mobile Number", alert());
		((TextView) contact.getView().findViewById(R.id.edit_mobile)).setText("9800009999");
		click(contact.getView().findViewById(R.id.btn_ok));
		assertEquals("9800009999", text(summary, R.id.mobile2));
		// The order summary shows the points as "596 Pts.", without the ".0" the recharge summary
		// uses.
		JsonObject booking = confirm(summary, "596 Pts.", "Rs.149");
		assertEquals(1002, booking.get("MemberId").getAsLong());
		assertEquals("9800009999", booking.getAsJsonObject("ModuleDetails").get("ContactMobileNumber").getAsString());
		assertEquals("Mr.", booking.getAsJsonObject("ModuleDetails").get("Title").getAsString());
	}

	@Test
	public void dthRechargeAsksALoggedOutMemberToSignInFirst() throws Exception {
		RechargeMain main = open();
		click(main.getView().findViewById(R.id.btnDth));
		pick(main, R.id.dthOperator, "Tata Play");
		((TextView) main.getView().findViewById(R.id.txtSubscriberNo)).setText("1234567890");
		((TextView) main.getView().findViewById(R.id.txtDthMobile)).setText("9800001003");
		row(plans(main, R.id.btn_dth_view_all_plans, "Plans (Tata Play)", "Add-ons"), 0);
		// The member is signed out, so tapping a plan puts the sign-in fragment in the form's
		// place; logging in then leads on to the summary.
		click(await(com.norvaza.Account.AuthFragment.class).getView().findViewById(R.id.login));
		Fragment login = await(com.norvaza.Account.LoginFragment.class);
		((TextView) login.getView().findViewById(R.id.login_userId)).setText("neha.iyer");
		((TextView) login.getView().findViewById(R.id.login_password)).setText("Neha2024pass");
		click(login.getView().findViewById(R.id.loginSubmit));
		RechargeSummary summary = await(RechargeSummary.class);
		assertEquals("DTH", text(summary, R.id.type));
		assertEquals("1234567890", text(summary, R.id.mobile_summary));
		assertEquals("Tata Play", text(summary, R.id.provider));
		assertEquals("neha.iyer@mail.example", text(summary, R.id.email_summary));
		// Rs 60 at 4 points per rupee gives 240 points.
		JsonObject booking = confirm(summary, "240 Pts.", "Rs.60");
		// The booking belongs to the member who logged in mid-flow, not to any member signed in
		// before open.
		assertEquals(1003, booking.get("MemberId").getAsLong());
		assertEquals("1234567890", booking.getAsJsonObject("ModuleDetails").get("SubscriberNo").getAsString());
	}

	@Test
	public void theFormListsTheDatabasesOperatorsAndChecksItsFields() {
		RechargeMain main = open();
		// pick returns how many entries the drop-down offered: 4 operators and 9 circles.
		assertEquals(4, pick(main, R.id.rechargeOperator, "BSNL"));
		assertEquals(9, pick(main, R.id.rechargeCircle, "Kerala"));
		click(main.getView().findViewById(R.id.btn_mobile_view_all_plans));
		assertEquals("Please enter mobile number", alert());
		type(main, R.id.txtMobile, "12345");
		assertEquals("", text(main, R.id.rechargeOperator)); // no series starts 1234: the user picks by hand
		pick(main, R.id.rechargeOperator, "BSNL");
		pick(main, R.id.rechargeCircle, "Kerala");
		click(main.getView().findViewById(R.id.btn_mobile_view_all_plans));
		// A hand-picked operator and circle do not make "12345" valid: the length check still
		// fails.
		assertEquals("Enter valid mobile number", alert());

		click(main.getView().findViewById(R.id.btnDth));
		assertEquals(4, pick(main, R.id.dthOperator, "Dish TV"));
		TextView sub = (TextView) main.getView().findViewById(R.id.txtSubscriberNo);
		TextView mobile = (TextView) main.getView().findViewById(R.id.txtDthMobile);
		String[][] cases = { { "", "" }, { "12345", "" }, { "51234567890", "" }, { "01234567890", "" },
				{ "01234567890", "12345" } };
		String[] messages = { "Enter Subscriber Id", "Subscriber ID length should be 11 digits.",
				"Subscriber ID should start with 0 Or 1", "Enter Mobile number", "Enter valid mobile number " };
		// The i-th case must raise the i-th message. Empty id comes first; then "12345" fails on
		// length; then an 11-digit id starting with 5 fails on its first digit; then a valid id
		// with no mobile; then a short mobile. Messages are compared exactly, trailing space
		// included.
		for (int i = 0; i < cases.length; i++) {
			sub.setText(cases[i][0]);
			mobile.setText(cases[i][1]);
			click(main.getView().findViewById(R.id.btn_dth_view_all_plans));
			assertEquals(messages[i], alert());
		}
	}

	@Test
	public void aSavedNumberOrAContactFillsOperatorAndCircle() {
		TestBackend.signIn(1002);
		RechargeMain main = open();
		type(main, R.id.txtMobile, "9800123456");
		TestBackend.await("the number's operator", () -> text(main, R.id.rechargeCircle).length() > 0);
		row(plans(main, R.id.btn_mobile_view_all_plans, "Plans (Airtel, Mumbai)", "Special"), 0);
		// The first recharge stores the number, which the second form then offers when "9" is
		// typed.
		await(RechargeSummary.class);

		RechargeMain again = open();
		type(again, R.id.txtMobile, "9");
		AutoCompleteTextView number = (AutoCompleteTextView) again.getView().findViewById(R.id.txtMobile);
		TestBackend.await("the saved numbers", () -> number.getAdapter().getCount() == 1);
		number.showDropDown();
		// The popup's list has no rows until it is measured and laid out, so the item click needs
		// this first.
		layout(ShadowListPopupWindow.getLatestListPopupWindow().getListView());
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
		assertEquals("9800123456", text(again, R.id.txtMobile));
		assertEquals("Airtel", text(again, R.id.rechargeOperator));
		assertEquals("Mumbai", text(again, R.id.rechargeCircle));
		plans(again, R.id.btn_mobile_view_all_plans, "Plans (Airtel, Mumbai)", "Special");
		// Back from the plans returns to the form with the picked circle kept.
		activity.onBackPressed();
		RechargeMain back = await(RechargeMain.class);
		assertEquals("Mumbai", text(back, R.id.rechargeCircle));

		// The provider is registered under the contacts authority, so the picked contact's data
		// URI is answered by Contacts.query.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		click(back.getView().findViewById(R.id.imgPhone));
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
		// The contact's number "+91 72960-12345" shows as ten digits, with the country code, space
		// and dash removed.
		assertEquals("7296012345", text(back, R.id.txtMobile));
		TestBackend.await("the contact's operator", () -> text(back, R.id.rechargeCircle).equals("Delhi NCR"));
		assertEquals("Vodafone Idea", text(back, R.id.rechargeOperator));
	}

	/** The phone number the contact picker hands back. */
	public static class Contacts extends ContentProvider {
		/**
		 * Answers every query, whatever the URI or selection, with the same one row.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			// The row has two values, so the app's projection must name two columns;
			// MatrixCursor.addRow throws IllegalArgumentException on any other count.
			c.addRow(new Object[] { "+91 72960-12345", 2 });
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** HomeScreen → "recharge" → TalletorActivity (the Intent it started) → the recharge form. */
	private RechargeMain open() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.findViewById(R.id.recharge).performClick();
		Intent next;
		// Skips any other activities HomeScreen started until it reaches TalletorActivity's
		// Intent.
		do {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (!next.getComponent().getClassName().equals(TalletorActivity.class.getName()));
		// Slot 1 is the page TalletorActivity opens for recharge.
		assertEquals(1, next.getIntExtra("position", -1));
		activity = Robolectric.buildActivity(TalletorActivity.class, next).setup().get();
		return await(RechargeMain.class);
	}

	/** Opens the plans with the button, checks the title and the last tab, and gives the current tab's page. */
	private Fragment plans(RechargeMain main, int button, String title, String lastTab) {
		// Only the mobile or the DTH button is shown at a time, so this checks the form is in the
		// right mode before tapping.
		assertEquals(View.VISIBLE, main.getView().findViewById(button).getVisibility());
		click(main.getView().findViewById(button));
		RechargePlanActiity plans = await(RechargePlanActiity.class);
		assertEquals(title, text(plans, R.id.txt_view));
		ViewPager pager = (ViewPager) plans.getView().findViewById(R.id.pager);
		assertEquals(lastTab, pager.getAdapter().getPageTitle(pager.getAdapter().getCount() - 1));
		// Selects the last tab, the one whose title was checked just before.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		TestBackend.await("the plan page", () -> page(plans) != null);
		return page(plans);
	}

	private static Fragment page(RechargePlanActiity plans) {
		// The pager marks only its current page as visible to the user, so the first visible
		// fragment with a view is the selected tab's page; null until it is created.
		for (Fragment f : plans.getChildFragmentManager().getFragments())
			if (f.getUserVisibleHint() && f.getView() != null)
				return f;
		return null;
	}

	/** Confirms the summary and checks the order summary on top of the page; gives the stand-in's booking. */
	private JsonObject confirm(RechargeSummary summary, String points, String amount) throws Exception {
		click(summary.getView().findViewById(R.id.pgSubmit));
		// The order summary goes in the "common" container and not the recharge one, so
		// await(Class) cannot be used here.
		TestBackend.await("the order summary", () -> {
			Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.common);
			return f instanceof CommonOrderSummary && f.isResumed();
		});
		Fragment order = activity.getSupportFragmentManager().findFragmentById(R.id.common);
		View common = activity.findViewById(R.id.common);
		// Its view must be the container's last child, i.e. drawn above the recharge pages.
		assertSame(order.getView(), ((android.view.ViewGroup) common).getChildAt(((android.view.ViewGroup) common).getChildCount() - 1));
		assertEquals(points, text(order, R.id.points));
		assertEquals(amount, text(order, R.id.point_val));
		@SuppressWarnings("unchecked")
		Vector<OrderDetails> lines = (Vector<OrderDetails>) order.getArguments().getSerializable("vector");
		// The order details always hold six lines here, for mobile and DTH alike.
		assertTrue(lines.size() == 6);
		// The BookingId in the order's JSON argument is the key used to read the stored booking
		// back from the backend.
		long id = new JSONObject(order.getArguments().getString("json")).getLong("BookingId");
		return TestBackend.start().bookings().get(id);
	}

	@SuppressWarnings("unchecked")
	private <T extends Fragment> T await(final Class<T> type) {
		TestBackend.await(type.getSimpleName(), () -> {
			Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.rechargeReuseLayout);
			// Besides the type, the fragment must have a view and be resumed, so a fragment still
			// being added does not count.
			return type.isInstance(f) && f.getView() != null && f.isResumed();
		});
		return (T) activity.getSupportFragmentManager().findFragmentById(R.id.rechargeReuseLayout);
	}

	private DialogFragment dialog() {
		// Waits until a fragment with this tag is added, since the dialogs are shown after the tap
		// returns.
		TestBackend.await("the dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("") != null);
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
	}

	/** Opens a drop-down and taps the entry with that text; gives the number of entries offered. */
	private static int pick(Fragment f, int dropdown, String entry) {
		click(f.getView().findViewById(dropdown));
		ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
		int n = popup.getListView().getCount();
		for (int i = 0; i < n; i++)
			if (entry.equals(String.valueOf(popup.getListView().getItemAtPosition(i)))) {
				popup.performItemClick(i);
				TestBackend.await("the pick", () -> true);
				// After the click, the drop-down's own text must show the chosen entry.
				assertEquals(entry, text(f, dropdown));
				return n;
			}
		// Reaching here means no entry matched, so the test fails with the missing name.
		throw new AssertionError(entry + " not offered");
	}

	private static String text(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	/** Types one key at a time, as the number field's watcher sees a user type. */
	private static void type(Fragment f, int id, String s) {
		TextView t = (TextView) f.getView().findViewById(id);
		// Appending one character at a time fires the field's watcher once per key, e.g. ten times
		// for "9800123456", as a typing user would.
		for (char c : s.toCharArray())
			t.append(String.valueOf(c));
		TestBackend.await("typing", () -> true);
	}

	private static void click(View v) {
		v.performClick();
		TestBackend.await("the tap", () -> true);
	}

	private static void row(Fragment page, int i) {
		AbsListView list = layout((AbsListView) page.getView().findViewById(R.id.list_recharge_plans));
		list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
		TestBackend.await("the plan", () -> true);
	}

	private static AbsListView layout(AbsListView list) {
		// Width is exactly 480 and height at most 8000, so the list lays out every row it has and
		// getChildAt(i) finds one.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, list.getMeasuredHeight());
		return list;
	}

	/** The message of the app's latest alert (Utils.showErrorAlert), dismissed. */
	private static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no alert was shown or the last one is already gone.
		if (d == null || !d.isShowing())
			return null;
		String message = shadowOf(d).getMessage().toString();
		// Dismissing means the next call returns null unless the app shows a new alert.
		d.dismiss();
		return message;
	}
}

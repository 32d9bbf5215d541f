/*
 * Checks the three Point Summary tabs for a signed-in member: earned points paged with a load-more
 * footer, redemption history whose rows open a receipt or activate a gift card, and points about
 * to lapse with their total. show() opens the menu item, switches the TabHost tab and waits for
 * the list's adapter to fill. rows() and row() then read that adapter. Waiting goes through
 * TestBackend because the lists load asynchronously.
 */
package com.norvaza.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The point summary tabs: earned points, redemption history (receipt, gift-card activation), lapsing points. */
@RunWith(RobolectricTestRunner.class)
public class PointsHistoryTest {

	private Backend backend;
	private HomeScreen home;

	/** Signs member 1001 in and opens HomeScreen; each test opens the menu's "Point Summary" and one of its tabs. */
	@Before
	public void start() {
		backend = TestBackend.start();
		TestBackend.signIn(1001);
		home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// the home's points refresh ("Please Wait") answers first, as it does for a user
		TestBackend.await("the points refresh", () -> ShadowProgressDialog.getLatestDialog() == null
				|| !ShadowProgressDialog.getLatestDialog().isShowing());
	}

	@Test
	public void earnedPointsArePagedWithLoadMore() {
		ListView list = show(0, R.id.EarnList);
		// The first page holds ten rows plus the load-more footer, which rows() leaves out.
		assertEquals(10, rows(list));
		assertEquals(1, list.getFooterViewsCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Cafe Monsoon", ((TextView) first.findViewById(R.id.earntransaction)).getText().toString());
		assertEquals("120", ((TextView) first.findViewById(R.id.earned_points)).getText().toString());
		UI.click(home, R.id.load_more);
		// Each load-more click appends a page; the third click brings only three more, 23 in all.
		TestBackend.await("page 2", () -> rows(list) == 20);
		assertEquals(1, list.getFooterViewsCount());
		UI.click(home, R.id.load_more);
		TestBackend.await("page 3", () -> rows(list) == 23);
	}

	@Test
	public void redemptionHistoryOpensAReceipt() {
		ListView list = show(1, R.id.lstTransactionHistory);
		// Positions are looked up by description, so the tests do not depend on the order the
		// backend returns rows in.
		int flight = row(list, "Mumbai (BOM) to Bengaluru (BLR), 1 adult");
		View failedRow = list.getAdapter().getView(row(list, "Prepaid recharge 9800001001, Rs 299"), null, list);
		assertEquals("Payment Failed", ((TextView) failedRow.findViewById(R.id.earn_status)).getText().toString());
		// A failed payment has no details, so tapping it shows a toast instead of a receipt.
		list.performItemClick(failedRow, row(list, "Prepaid recharge 9800001001, Rs 299"), 0);
		assertEquals("Details not available for this transaction", ShadowToast.getTextOfLatestToast());

		list.performItemClick(null, flight, 0);
		TestBackend.await("the receipt", () -> home.findViewById(R.id.historyReceiptView) != null);
		WebView receipt = (WebView) home.findViewById(R.id.historyReceiptView);
		// The receipt arrives as HTML passed to loadDataWithBaseURL, so its data string is what
		// gets searched.
		assertTrue(shadowOf(receipt).getLastLoadDataWithBaseURL().data.contains("4001"));
	}

	@Test
	public void giftCardIsActivatedFromTheHistory() {
		ListView list = show(1, R.id.lstTransactionHistory);
		// The prepaid row is built with the gift-card row's view passed as convertView, the way
		// ListView recycles rows, to check that reuse removes the activation click handler.
		View reused = list.getAdapter().getView(row(list, "Prepaid recharge 9800001001, Rs 299"),
				list.getAdapter().getView(row(list, "SBI Gift Card"), null, list), list);
		// a row reused from the activation link keeps no tap of its own
		assertFalse(reused.findViewById(R.id.earn_status).hasOnClickListeners());
		View row = list.getAdapter().getView(row(list, "SBI Gift Card"), null, list);
		TextView status = (TextView) row.findViewById(R.id.earn_status);
		assertEquals("Activate Gift Card", status.getText().toString());
		// Tapping the status link activates the card; the waits below need both the Success alert
		// and a reloaded list whose row no longer offers activation.
		status.performClick();
		TestBackend.await("the activation", () -> "Success".equals(UI.alertTitle()));
		TestBackend.await("the reload", () -> {
			View r = list.getAdapter().getView(row(list, "SBI Gift Card"), null, list);
			return !"Activate Gift Card".equals(((TextView) r.findViewById(R.id.earn_status)).getText().toString());
		});
	}

	@Test
	public void pointsAboutToLapseAreListed() {
		ListView list = show(2, R.id.ExpiryLst);
		// The total bar becomes visible only after the lapsing points have loaded, so the count
		// and total are checked after this wait.
		TestBackend.await("the total", () -> home.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
		assertTrue(list.getAdapter().getCount() > 0);
		// The total is digits and dots followed by " Pts.", for example "250.5 Pts.".
		assertTrue(UI.text(home, R.id.total_expired_points).matches("[0-9.]+ Pts\\."));
	}

	private ListView show(int tab, int listId) {
		UI.click(home, R.id.tvPointSummary);
		// Idling lets the menu's screen change run before the tab host is looked up.
		UI.idle();
		((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(tab).performClick();
		UI.idle();
		ListView list = (ListView) home.findViewById(listId);
		// An adapter can be set before its rows arrive, so the wait also requires a non-zero
		// count.
		TestBackend.await("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	private static int rows(ListView list) {
		// Counts data rows only: with no adapter yet it reads 0, and footers are subtracted, so an
		// adapter count of 11 with the load-more footer gives 10.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** The position of the history row with this description. */
	private static int row(ListView list, String description) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (description.equals(((CommonAccountObject) list.getAdapter().getItem(i)).getDescription()))
				return i;
		// A missing description fails the test here instead of returning a position.
		throw new AssertionError("no row " + description);
	}
}

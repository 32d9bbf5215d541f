package com.norvaza.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The point summary tabs: earned points, redemption history (receipt, gift-card activation), lapsing points. */
@RunWith(RobolectricTestRunner.class)
public class PointsHistoryTest {

	private Backend backend;
	private HomeScreen home;

	/**
	 * Signs member 1001 in and opens HomeScreen. The menu's "Point Summary" opens SummaryTabs, whose TabHost
	 * Robolectric replaces with its ShadowTabHost (getTabWidget() looks in the Activity, addTab puts the
	 * indicators into the TabHost, setCurrentTab always calls the listener): SummaryTabs.setupTabs cannot
	 * size the indicators there. So each test puts the tab's fragment in HomeScreen's reuseContent itself,
	 * as SummaryTabs.onTabChanged puts it in its tab.
	 */
	@Before
	public void start() {
		backend = TestBackend.start();
		UI.signIn(backend, 1001);
		home = Robolectric.buildActivity(HomeScreen.class).setup().get();
	}

	@Test
	public void earnedPointsArePagedWithLoadMore() {
		ListView list = show(new EarnPointFragment(), R.id.EarnList);
		assertEquals(10, rows(list));
		assertEquals(1, list.getFooterViewsCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Cafe Monsoon", ((TextView) first.findViewById(R.id.earntransaction)).getText().toString());
		assertEquals("120", ((TextView) first.findViewById(R.id.earned_points)).getText().toString());
		UI.click(home, R.id.load_more);
		TestBackend.await("page 2", () -> rows(list) == 20);
		assertEquals(1, list.getFooterViewsCount());
		UI.click(home, R.id.load_more);
		TestBackend.await("page 3", () -> rows(list) == 23);
	}

	@Test
	public void redemptionHistoryOpensAReceipt() {
		ListView list = show(new TransactionHistoryFragment(), R.id.lstTransactionHistory);
		int flight = row(list, "Mumbai (BOM) to Bengaluru (BLR), 1 adult");
		View failedRow = list.getAdapter().getView(row(list, "Prepaid recharge 9800001001, Rs 299"), null, list);
		assertEquals("Payment Failed", ((TextView) failedRow.findViewById(R.id.earn_status)).getText().toString());
		list.performItemClick(failedRow, row(list, "Prepaid recharge 9800001001, Rs 299"), 0);
		assertEquals("Details not available for this transaction", ShadowToast.getTextOfLatestToast());

		list.performItemClick(null, flight, 0);
		TestBackend.await("the receipt", () -> home.findViewById(R.id.historyReceiptView) != null);
		WebView receipt = (WebView) home.findViewById(R.id.historyReceiptView);
		assertTrue(shadowOf(receipt).getLastLoadData().data.contains("4001"));
	}

	@Test
	public void giftCardIsActivatedFromTheHistory() {
		ListView list = show(new TransactionHistoryFragment(), R.id.lstTransactionHistory);
		View row = list.getAdapter().getView(row(list, "SBI Gift Card"), null, list);
		TextView status = (TextView) row.findViewById(R.id.earn_status);
		assertEquals("Activate Gift Card", status.getText().toString());
		status.performClick();
		TestBackend.await("the activation", () -> "Success".equals(UI.alertTitle()));
		TestBackend.await("the reload", () -> {
			View r = list.getAdapter().getView(row(list, "SBI Gift Card"), null, list);
			return !"Activate Gift Card".equals(((TextView) r.findViewById(R.id.earn_status)).getText().toString());
		});
	}

	@Test
	public void pointsAboutToLapseAreListed() {
		ListView list = show(new ExpiredPointFragment(), R.id.ExpiryLst);
		TestBackend.await("the total", () -> home.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
		assertTrue(list.getAdapter().getCount() > 0);
		assertTrue(UI.text(home, R.id.total_expired_points).matches("[0-9.]+ Pts\\."));
	}

	private ListView show(Fragment tab, int listId) {
		home.getSupportFragmentManager().beginTransaction().add(R.id.reuseContent, tab).commit();
		UI.idle();
		home.hideBaseView();
		ListView list = (ListView) home.findViewById(listId);
		TestBackend.await("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** The position of the history row with this description. */
	private static int row(ListView list, String description) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (description.equals(((CommonAccountObject) list.getAdapter().getItem(i)).getDescription()))
				return i;
		throw new AssertionError("no row " + description);
	}
}

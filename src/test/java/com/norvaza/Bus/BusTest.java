/*
 * Drives the bus booking screens under Robolectric against the test backend, each test starting
 * from a fresh BusFlow.open() with member 1004 signed in by the @Before method. A trip passes
 * through the search form, the result list, the boarding point, the seat map, the passenger rows
 * and the summary, in that order. The await steps hold the test until the screen or server reply
 * they name is there. Assertions read what the widgets show, and the last test also checks the
 * stored booking and that its seats come back as taken.
 */
package com.norvaza.Bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvaza.PaymentGateway.CommonOrderSummary;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.TestBackend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The bus jobs from HomeScreen's bus button: cities, search and sorting, boarding point, seats, names, booking. */
@RunWith(RobolectricTestRunner.class)
public class BusTest {

	/** A Friday at least a week ahead: the Mon/Wed/Fri trips run then, and it is in the calendar. */
	static final LocalDate FRIDAY = LocalDate.now().plusDays(7).with(TemporalAdjusters.nextOrSame(DayOfWeek.FRIDAY));

	/**
	 * Runs before every test, so each test starts with the backend up and member 1004 signed in;
	 * the passenger test relies on this member's profile filling the name, mail and phone fields.
	 */
	@Before
	public void backend() {
		TestBackend.start();
		TestBackend.signIn(1004);
	}

	@Test
	public void busButtonOpensTheBusPageWithItsCities() {
		BusFlow bus = BusFlow.open();
		// The tab titles are checked by position, so swapping BUS_POSITION and AIR_POSITION would
		// fail here.
		assertEquals(TalletorActivity.BUS_POSITION, ((ViewPager) bus.activity.findViewById(R.id.pager)).getCurrentItem());
		TabLayout tabs = (TabLayout) bus.activity.findViewById(R.id.tabs);
		assertEquals("Bus", tabs.getTabAt(TalletorActivity.BUS_POSITION).getText());
		assertEquals("Flight", tabs.getTabAt(TalletorActivity.AIR_POSITION).getText());
		final AutoCompleteTextView from = (AutoCompleteTextView) bus.view(R.id.txtFromCity);
		// The source adapter is filled by a server reply, so the count of 12 cities can only be
		// read after the wait.
		TestBackend.await("the source cities", () -> from.getAdapter() != null);
		assertEquals(12, from.getAdapter().getCount());
		// Picking the source city is what makes the destination list load; the expected five names
		// come back in alphabetical order.
		bus.city(R.id.txtFromCity, "Mumbai");
		final AutoCompleteTextView to = (AutoCompleteTextView) bus.view(R.id.txtToCity);
		TestBackend.await("the destinations", () -> to.getAdapter() != null);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < to.getAdapter().getCount(); i++)
			names.add(((CustomAutoCompleteAdapter) to.getAdapter()).getItem(i).getName());
		assertEquals(Arrays.asList("Ahmedabad", "Goa", "Nashik", "Pune", "Surat"), names);
	}

	@Test
	public void searchListsTheDaysBusesAndSortsThem() {
		BusFlow bus = BusFlow.open();
		// The third argument chooses the seat type and the fourth the passenger count: 0 and 1
		// come back in the header as Seat Type: Seat and Passengers: 1.
		bus.search("Mumbai", "Pune", 0, 1, FRIDAY);
		assertEquals("Mumbai", bus.text(R.id.tvSource));
		assertEquals("Pune", bus.text(R.id.tvDestination));
		assertEquals("Passengers: 1", bus.text(R.id.tvPassenger));
		assertEquals("Seat Type: Seat", bus.text(R.id.tvSeatType));
		assertEquals(FRIDAY.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), bus.text(R.id.tvBusTravelDate));
		// Price order puts the 1520-point trip first, and the two 1920-point trips tie. The
		// expected lists show each later sort keeping ties in the order the sort before left them:
		// by name, the two Sahyadri trips stay 16:00 before 09:15, as price left them.
		bus.click(R.id.rbSortByPrice);
		assertEquals(Arrays.asList("Sahyadri Express 16:00 1520.0 Pts.", "Sahyadri Express 09:15 1920.0 Pts.",
				"Deccan Liner 07:30 1920.0 Pts."), rows(bus));
		bus.click(R.id.rbSortByName);
		assertEquals(Arrays.asList("Deccan Liner 07:30 1920.0 Pts.", "Sahyadri Express 16:00 1520.0 Pts.",
				"Sahyadri Express 09:15 1920.0 Pts."), rows(bus));
		// The time sort goes by departure alone: 07:30, 09:15, 16:00.
		bus.click(R.id.rbSortByTime);
		assertEquals(Arrays.asList("Deccan Liner 07:30 1920.0 Pts.", "Sahyadri Express 09:15 1920.0 Pts.",
				"Sahyadri Express 16:00 1520.0 Pts."), rows(bus));
	}

	@Test
	public void searchChecksTheFormAndShowsTheServersRefusal() {
		BusFlow bus = BusFlow.open();
		// Each click checks one more field in form order, so the alerts appear one at a time as
		// the earlier fields are filled.
		bus.click(R.id.btnSearchBus);
		assertEquals("Source city cannot be blank", BusFlow.alert());
		bus.city(R.id.txtFromCity, "Mumbai");
		((TextView) bus.view(R.id.txtFromCity)).setText("Mumbay");
		bus.click(R.id.btnSearchBus);
		assertEquals("Please select valid Source city (from the dropdown)", BusFlow.alert());
		// another listed city typed over the pick would be searched under the pick's id
		((TextView) bus.view(R.id.txtFromCity)).setText("Pune");
		bus.click(R.id.btnSearchBus);
		assertEquals("Please select valid Source city (from the dropdown)", BusFlow.alert());
		((TextView) bus.view(R.id.txtFromCity)).setText("Mumbai");
		bus.click(R.id.btnSearchBus);
		assertEquals("Destination city cannot be blank", BusFlow.alert());
		bus.city(R.id.txtToCity, "Pune");
		bus.click(R.id.btnSearchBus);
		// With both cities valid, the date is the last local check before the request goes out.
		assertEquals("Please Select Date", BusFlow.alert());
		// the Mumbai - Pune sleeper runs on Mondays, Wednesdays and Fridays only
		bus.popup(R.id.txtSeatType, 1);
		bus.date(FRIDAY.plusDays(1));
		bus.click(R.id.btnSearchBus);
		// The refusal arrives from the server as a toast whose text ends in the date's ISO form,
		// as LocalDate.toString prints it; the search form stays on top.
		TestBackend.await("the refusal", () -> ShadowToast.showedToast("No sleeper buses from Mumbai to Pune on " + FRIDAY.plusDays(1)));
		assertTrue(bus.top() instanceof BusMainFragment);
	}

	@Test
	public void boardingPointOpensTheSeatMapWhereExactlyTheChosenNumberOfSeatsIsTaken() {
		BusFlow bus = BusFlow.open();
		// Mumbai to Goa with seat type 1 and two passengers gives buses whose deck switch is
		// visible, with a lower and an upper layout, the lower one shown first.
		bus.search("Mumbai", "Goa", 1, 2, FRIDAY);
		bus.seatMap("Konkan Travels", 1);
		assertEquals(View.VISIBLE, bus.view(R.id.deck).getVisibility());
		assertTrue(bus.view(R.id.outerSeatLayout).isShown());
		assertFalse(bus.view(R.id.upperSeatLayout).isShown());
		// One lower seat is taken first, so booking with one of two seats is refused, and the
		// message gives the exact count.
		String lower = bus.tap(bus.free(R.id.outerSeatLayout, 0));
		bus.click(R.id.btnBookBus);
		assertEquals("Please select exactly 2 Seat(s)", BusFlow.alert());
		// Switching decks hides the lower layout and shows the upper one; the seat checked on the
		// lower deck stays counted.
		bus.click(R.id.txtUpperDeck);
		assertTrue(bus.view(R.id.upperSeatLayout).isShown());
		assertFalse(bus.view(R.id.outerSeatLayout).isShown());
		String upper = bus.tap(bus.free(R.id.upperSeatLayout, 0));
		// A third seat, with two already chosen, is refused and left unchecked, so the choice
		// cannot go past the passenger count.
		BusCustomCheckBox third = bus.free(R.id.upperSeatLayout, 1);
		bus.tap(third);
		assertEquals("Only 2 Seat(s) allowed", BusFlow.alert());
		assertFalse(third.isChecked());
		bus.click(R.id.btnBookBus);
		bus.await(BusMorePassengerDetails.class);
		ListView rows = bus.passengers();
		// Each passenger row carries one seat. The check compares sets because the test does not
		// fix which deck's seat comes first.
		assertEquals(new HashSet<String>(Arrays.asList("Seat no. " + lower, "Seat no. " + upper)), new HashSet<String>(Arrays.asList(
				seatLabel(rows, 0), seatLabel(rows, 1))));
	}

	@Test
	public void passengerNamesAreCheckedSeatBySeat() {
		BusFlow bus = BusFlow.open();
		bus.search("Mumbai", "Goa", 1, 2, FRIDAY);
		bus.seatMap("Coromandel Coaches", 0);
		bus.click(R.id.txtUpperDeck);
		bus.tap(bus.free(R.id.upperSeatLayout, 0));
		bus.tap(bus.free(R.id.upperSeatLayout, 1));
		bus.click(R.id.btnBookBus);
		bus.await(BusMorePassengerDetails.class);
		// The contact fields and the first row's first name come from the signed-in member's
		// profile, so only row 1 needs a name typed in.
		assertEquals("ravi.kumar@mail.example", bus.text(R.id.text_email));
		assertEquals("9800001004", bus.text(R.id.text_phone));
		ListView rows = bus.passengers();
		assertEquals("Ravi", ((TextView) rows.getChildAt(0).findViewById(R.id.edtxtFirstName)).getText().toString());
		String seat = seatLabel(rows, 1);
		// Row 1 is checked one rule at a time: a blank first name, then a digit in the first name,
		// then a last name of only a space, which counts as blank.
		bus.click(R.id.btnPaxSubmit);
		assertEquals("First name of " + seat + " cannot be blank", BusFlow.alert());
		bus.name(1, "Anil2", "Kumar");
		bus.click(R.id.btnPaxSubmit);
		assertEquals("Special characters or Number not allowed in First name of " + seat, BusFlow.alert());
		bus.name(1, "Anil", " ");
		bus.click(R.id.btnPaxSubmit);
		assertEquals("Last name of " + seat + " cannot be blank", BusFlow.alert());
		bus.name(1, "Anil", "Kumar");
		bus.click(R.id.btnPaxSubmit);
		bus.await(BusSammaryFragment.class);
		// back from the seat the summary sent the user to edit goes on to the boarding points, no cancel question
		bus.click(R.id.image_edit_seat);
		bus.await(BusSeatLayout.class);
		bus.activity.onBackPressed();
		bus.await(BusBoardingFragment.class);
	}

	@Test
	public void bookingReachesTheOrderSummaryWithTheAmountTheServerComputed() throws Exception {
		BusFlow bus = BusFlow.open();
		// Bengaluru to Mysuru with three passengers: this bus has one deck, so the deck switch is
		// gone and all three seats come from the outer layout.
		bus.search("Bengaluru", "Mysuru", 0, 3, FRIDAY);
		bus.seatMap("Coromandel Coaches", 0);
		assertEquals(View.GONE, bus.view(R.id.deck).getVisibility());
		List<String> seats = new ArrayList<String>();
		for (int i = 0; i < 3; i++)
			seats.add(bus.tap(bus.free(R.id.outerSeatLayout, i)));
		bus.click(R.id.btnBookBus);
		bus.await(BusMorePassengerDetails.class);
		// Rows 1 and 2 are named by hand; row 0 keeps the signed-in member's name.
		bus.name(1, "Anil", "Kumar");
		bus.name(2, "Sunita", "Kumar");
		bus.click(R.id.btnPaxSubmit);
		bus.await(BusSammaryFragment.class);
		assertEquals("Bengaluru-Mysuru", bus.text(R.id.text_source_dest));
		assertEquals("Coromandel Coaches", bus.text(R.id.text_operator));
		assertEquals(FRIDAY.format(DateTimeFormatter.ofPattern("EEE, dd MMM yyyy", Locale.US)), bus.text(R.id.text_date));
		// The points shown are what the server priced: 4920 points is the 1230 rupees stored as
		// TotalAmount, at 4 points a rupee.
		assertEquals("4920.0", bus.text(R.id.text_points));
		ViewGroup shown = (ViewGroup) bus.view(R.id.layout_seat);
		assertTrue(seats.contains(((TextView) shown.getChildAt(0)).getText().toString()));
		// the terms of the bus tickets, from the app's assets
		bus.click(R.id.tnc_bus);
		// The terms dialog is looked up in the fragment manager. Its WebView's loaded data must
		// hold the bus heading before the dialog is closed with its button.
		DialogFragment terms = (DialogFragment) bus.activity.getSupportFragmentManager().findFragmentByTag("");
		WebView page = (WebView) terms.getView().findViewById(R.id.tnc);
		assertTrue(shadowOf(page).getLastLoadData().data.contains("Bus: Terms and Conditions"));
		bus.click(terms.getView().findViewById(R.id.tnc_button));

		bus.click(R.id.summ_redeem);
		CommonOrderSummary order = bus.await(CommonOrderSummary.class);
		// The order summary's json argument holds the BookingId under which the backend stored the
		// booking; the summary must show that booking's TotalPoints and TotalAmount.
		long id = new JSONObject(order.getArguments().getString("json")).getLong("BookingId");
		JsonObject booking = TestBackend.start().bookings().get(id);
		assertEquals(1230.0, booking.get("TotalAmount").getAsDouble(), 0);
		assertEquals("Bus Ticket", bus.text(R.id.text_booking_type));
		assertEquals(booking.get("TotalPoints").getAsLong() + " Pts.", bus.text(R.id.points));
		assertEquals("Rs." + booking.get("TotalAmount").getAsLong(), bus.text(R.id.point_val));

		// the seats are taken now
		bus = BusFlow.open();
		bus.search("Bengaluru", "Mysuru", 0, 1, FRIDAY);
		bus.seatMap("Coromandel Coaches", 0);
		for (BusCustomCheckBox seat : bus.seats(R.id.outerSeatLayout))
			if (seats.contains(((TextView) seat.getChildAt(1)).getText().toString()))
				assertFalse(seat.getChildAt(0).isEnabled());
	}

	/**
	 * Reads the seat label of the passenger row at child index i, a text made of "Seat no. " and
	 * the seat number.
	 */
	private static String seatLabel(ListView rows, int i) {
		return ((TextView) rows.getChildAt(i).findViewById(R.id.txtTravellerOnSeat)).getText().toString();
	}

	/** The results as shown: operator, departure, points. */
	private static List<String> rows(BusFlow bus) {
		// A ListView only creates its row views during layout. The list is therefore measured 480
		// pixels wide and up to 8000 high, then laid out, so all result rows exist before they are
		// read.
		ListView list = (ListView) bus.view(R.id.lstBus);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, list.getMeasuredHeight());
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			out.add(((TextView) row.findViewById(R.id.tvBusName)).getText() + " " + ((TextView) row.findViewById(R.id.text_dept_time)).getText()
					+ " " + ((TextView) row.findViewById(R.id.tvBusPoints)).getText());
		}
		return out;
	}
}

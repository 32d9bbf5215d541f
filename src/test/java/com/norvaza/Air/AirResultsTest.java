/*
 * Each test starts from a fresh AirFlow, which goes from HomeScreen to the one-way form, and
 * drives the flight result screens only through taps. It then reads the static adapters the list
 * fragments expose: adpTo on OneWaySearchList, RoundTripSearchList and
 * ReturnInternationalSearchList, and flightAdapter on ReturnFlightListFragment. Each search must
 * finish before its adapter is read, which is why results are taken after AirFlow.await returns
 * the list fragment. Picks are checked through the arguments AirBookingDetails receives: oneWay,
 * oneWayInfo, returnInfo and isInternationalReturn.
 */
package com.norvaza.Air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvaza.R;
import com.norvaza.TestBackend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Flight searches against the stand-in backend: the result lists, sorting, the airline filter, picking flights. */
@RunWith(RobolectricTestRunner.class)
public class AirResultsTest {

	@Before
	public void backend() {
		// Runs before every test, because every search below is answered by TestBackend.
		TestBackend.start();
	}

	/**
	 * With from true this gives the departure airport of the first segment; with from false, the
	 * arrival airport of the last segment. So a BOM→HYD→DEL itinerary reads as BOM and DEL.
	 */
	private static String first(FlightInfo f, boolean from) {
		SegmentsField s = f.getFlights().get(from ? 0 : f.getFlights().size() - 1);
		return from ? s.getDepartureairportField() : s.getArrivalairportField();
	}

	private static float fare(FlightInfo f) {
		return f.getPricingSummary().getTotalfareField();
	}

	/**
	 * Characters 11 to 15 of the departure datetime; for a value laid out as yyyy-MM-ddTHH:mm that
	 * is HH:mm. Zero-padded fixed-width text sorts the same as the times, so compareTo works.
	 */
	private static String time(FlightInfo f) {
		return f.getFlights().get(0).getDeparturedatetimeField().substring(11, 16);
	}

	@Test
	public void oneWaySearchListsTheRouteCheapestFirstAndSortsByPriceAndTime() {
		AirFlow air = AirFlow.open();
		OneWaySearchList list = air.searchOneWay("BOM", "DEL");
		assertEquals("BOM", air.text(list, R.id.txtOrigin));
		// The same list reference is checked again after the toggle taps, so those checks pass
		// only if sorting reorders this model list in place.
		List<FlightInfo> rows = OneWaySearchList.adpTo.getModel();
		// At least three rows, so the ordering checks compare more than one pair.
		assertTrue(rows.size() >= 3);
		assertEquals(rows.size(), ((AbsListView) air.view(list, R.id.oneWayList)).getAdapter().getCount());
		for (int i = 0; i < rows.size(); i++) {
			assertEquals("BOM", first(rows.get(i), true));
			assertEquals("DEL", first(rows.get(i), false));
			if (i > 0)
				assertTrue(fare(rows.get(i - 1)) <= fare(rows.get(i)));
		}
		// A strict greater-than, so after the price toggle the first and last fares must differ
		// and be descending.
		air.tap(air.view(list, R.id.toggleButtonPrice));
		assertTrue(fare(rows.get(0)) > fare(rows.get(rows.size() - 1)));
		air.tap(air.view(list, R.id.toggleButton2)); // latest first
		assertTrue(time(rows.get(0)).compareTo(time(rows.get(rows.size() - 1))) > 0);
		air.tap(air.view(list, R.id.toggleButton2)); // earliest first
		for (int i = 1; i < rows.size(); i++)
			assertTrue(time(rows.get(i - 1)).compareTo(time(rows.get(i))) <= 0);
	}

	@Test
	public void airlineFilterKeepsTheTickedCarriersAndAtLeastOne() {
		AirFlow air = AirFlow.open();
		OneWaySearchList list = air.searchOneWay("BOM", "DEL");
		// The unfiltered count, used later to wait until filtering has shrunk the list.
		int all = OneWaySearchList.adpTo.getCount();
		air.click(air.activity.findViewById(R.id.action_bar_filter_icon));
		// The one-way filter dialog is found by the tag "Dialog Fragment", with a space; the
		// return-list filter at 337 uses "DialogFragment".
		DialogFragment filter = air.dialog("Dialog Fragment");
		AbsListView carriers = (AbsListView) filter.getDialog().findViewById(R.id.FilterList);
		// row() measures and lays the list out, which creates the child rows read below, and taps
		// row 0; after that every box must still be ticked.
		air.row(carriers, 0);
		List<CheckBox> boxes = new ArrayList<CheckBox>();
		for (int i = 0; i < carriers.getChildCount(); i++) {
			// Rows without a CheckBoxListName view, such as a header, give null and are skipped.
			CheckBox box = (CheckBox) carriers.getChildAt(i).findViewById(R.id.CheckBoxListName);
			if (box != null)
				boxes.add(box);
		}
		assertTrue(boxes.size() >= 3);
		for (CheckBox box : boxes)
			assertTrue(box.isChecked());
		// The box's tag holds the carrier code that each remaining flight's getAirlineField must
		// equal.
		String kept = boxes.get(0).getTag().toString();
		for (CheckBox box : boxes.subList(1, boxes.size()))
			air.click(box);
		air.click(boxes.get(0)); // the last ticked carrier cannot go
		assertEquals("Please select atleast one flight carrier to filter", AirFlow.alert());
		assertTrue(boxes.get(0).isChecked());
		air.click(filter.getDialog().findViewById(R.id.searchFilter));
		// Filtering applies only on searchFilter, and the loop waits until fewer than all rows
		// remain.
		TestBackend.await("the filtered list", () -> OneWaySearchList.adpTo.getCount() < all);
		for (FlightInfo f : OneWaySearchList.adpTo.getModel())
			assertEquals(kept, f.getFlights().get(0).getAirlineField());
		assertFalse(filter.isAdded());
	}

	@Test
	public void pickingAOneWayFlightOpensItsFareSummary() {
		AirFlow air = AirFlow.open();
		OneWaySearchList list = air.searchOneWay("MAA", "HYD");
		// Taken before the tap so it can be compared with what row 1 passes on.
		FlightInfo second = OneWaySearchList.adpTo.getModel().get(1);
		air.row((AbsListView) air.view(list, R.id.oneWayList), 1);
		AirBookingDetails details = air.await(AirBookingDetails.class);
		assertTrue(details.getArguments().getBoolean("oneWay"));
		assertEquals(second, details.getArguments().getSerializable("oneWayInfo"));
	}

	@Test
	public void domesticRoundTripPicksTheOnwardThenTheReturnFlight() {
		AirFlow air = AirFlow.open();
		air.searchRoundTrip("DEL", "BLR", 0);
		RoundTripSearchList onward = air.await(RoundTripSearchList.class);
		List<FlightInfo> out = RoundTripSearchList.adpTo.getModel();
		assertTrue(out.size() > 1);
		for (FlightInfo f : out)
			assertEquals("DEL", first(f, true));
		// Index 1 matches the row tapped below, so the pick is not simply the default first row.
		FlightInfo chosen = out.get(1);
		air.row((AbsListView) air.view(onward, R.id.lstTo), 1);
		air.click(air.view(onward, R.id.rtSubmit));
		ReturnFlightListFragment back = air.await(ReturnFlightListFragment.class);
		SegmentsField s = chosen.getFlights().get(0);
		// The return screen's header shows the onward flight as airline-flightnumber of its first
		// segment.
		assertEquals(s.getAirlineField() + "-" + s.getFlightnumberField(), air.text(back, R.id.flightName));
		List<FlightInfo> in = ReturnFlightListFragment.flightAdapter.getModel();
		assertTrue(in.size() > 0);
		for (FlightInfo f : in)
			assertEquals("BLR", first(f, true));
		// No return row is tapped before rtSubmit, so row 0 is expected to be the one passed on.
		FlightInfo returning = in.get(0);
		air.click(air.view(back, R.id.rtSubmit));
		AirBookingDetails details = air.await(AirBookingDetails.class);
		assertFalse(details.getArguments().getBoolean("oneWay"));
		assertEquals(chosen, details.getArguments().getSerializable("oneWayInfo"));
		assertEquals(returning, details.getArguments().getSerializable("returnInfo"));
		// Formatting with ##,###.##, for example 4500.5 + 3200 gives 7,700.5; endsWith leaves room
		// for any currency text in front.
		assertTrue(air.text(details, R.id.air_total).endsWith(new java.text.DecimalFormat("##,###.##").format(fare(chosen) + fare(returning))));
	}

	@Test
	public void internationalRoundTripListsCombinedFaresAndSplitsThePick() {
		AirFlow air = AirFlow.open();
		// A route abroad lands on ReturnInternationalSearchList, where each FlightInfoRet holds
		// both legs: index 0 outbound, index 1 return.
		air.searchRoundTrip("BOM", "DXB", 0);
		ReturnInternationalSearchList list = air.await(ReturnInternationalSearchList.class);
		List<FlightInfoRet> fares = ReturnInternationalSearchList.adpTo.getModel();
		assertTrue(fares.size() > 0);
		FlightInfoRet pick = fares.get(0);
		assertEquals("DXB", pick.getFlights().get(1).getSegmentsField().get(0).getDepartureairportField());
		air.row((AbsListView) air.view(list, R.id.oneWayList), 0);
		AirBookingDetails details = air.await(AirBookingDetails.class);
		assertTrue(details.getArguments().getBoolean("isInternationalReturn"));
		// The return leg handed on ends at BOM and carries the combined fare's pricing summary.
		FlightInfo back = (FlightInfo) details.getArguments().getSerializable("returnInfo");
		assertEquals("BOM", first(back, false));
		assertEquals(pick.getPricingSummary(), back.getPricingSummary());
	}

	@Test
	public void roundTripWithoutOnwardFlightsSaysSo() {
		AirFlow air = AirFlow.open();
		air.searchRoundTrip("JAI", "COK", 1); // no business class out of Jaipur that day, some back
		RoundTripSearchList onward = air.await(RoundTripSearchList.class);
		// With no onward results, rtSubmit shows an alert instead of moving on.
		assertTrue(RoundTripSearchList.adpTo.isEmpty());
		air.click(air.view(onward, R.id.rtSubmit));
		// This alert dialog has the empty tag.
		DialogFragment alert = air.dialog("");
		assertEquals("No search results found for onward trip , Please refine your search criteria ",
				((TextView) alert.getView().findViewById(R.id.alert_text)).getText().toString());
		// rtSubmit stays disabled while the alert is up and is enabled again only by its OK
		// button.
		assertFalse(air.view(onward, R.id.rtSubmit).isEnabled());
		air.click(alert.getView().findViewById(R.id.alert_ok));
		assertTrue(air.view(onward, R.id.rtSubmit).isEnabled());
		air.click(air.activity.findViewById(R.id.action_bar_back)); // back to the round-trip form
		air.await(RoundTripFragment.class);
	}

	@Test
	public void returnListFilterKeepsTheTickedCarrier() {
		AirFlow air = AirFlow.open();
		air.searchRoundTrip("BOM", "MAA", 0);
		// rtSubmit is pressed without tapping a row, so the default onward flight is used.
		air.click(air.view(air.await(RoundTripSearchList.class), R.id.rtSubmit));
		ReturnFlightListFragment back = air.await(ReturnFlightListFragment.class);
		int all = ReturnFlightListFragment.flightAdapter.getCount();
		air.click(air.activity.findViewById(R.id.action_bar_filter_icon));
		DialogFragment filter = air.dialog("DialogFragment");
		AbsListView carriers = (AbsListView) filter.getDialog().findViewById(R.id.FilterList);
		air.row(carriers, 0);
		String kept = null;
		for (int i = 0; i < carriers.getChildCount(); i++) {
			CheckBox box = (CheckBox) carriers.getChildAt(i).findViewById(R.id.CheckBoxListName);
			// The first box found is kept (its tag recorded); every later box is tapped to untick
			// it.
			if (box != null && kept != null)
				air.click(box);
			else if (box != null)
				kept = box.getTag().toString();
		}
		air.click(filter.getDialog().findViewById(R.id.searchFilter));
		TestBackend.await("the filtered list", () -> ReturnFlightListFragment.flightAdapter.getCount() < all);
		for (FlightInfo f : ReturnFlightListFragment.flightAdapter.getModel())
			assertEquals(kept, f.getFlights().get(0).getAirlineField());
		// The list view's own adapter count equals the filtered model, so the view shows the
		// filtered rows.
		assertEquals(ReturnFlightListFragment.flightAdapter.getCount(),
				((AbsListView) air.view(back, R.id.lstTo)).getAdapter().getCount());
	}
}

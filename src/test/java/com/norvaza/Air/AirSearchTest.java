/*
 * Each test walks the flight search form through AirFlow and checks what the form then shows, what
 * NorvaZaPrefs stores and what each picker dialog allows. The test-wide static passenger counts
 * are reset by AirFlow.open, so each test begins at one adult. Dialogs are found by fragment tag:
 * the passenger dialog by "Dialog Fragment", the calendar by the empty tag.
 */
package com.norvaza.Air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norvaza.R;
import com.norvaza.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.util.ReflectionHelpers;

/** The flight search form: trip type, airports, passengers, cabin, dates, and its checks. */
@RunWith(RobolectricTestRunner.class)
public class AirSearchTest {

	@Before
	public void backend() {
		TestBackend.start();
	}

	@Test
	public void flightButtonOpensTheOneWayFormAndTheTripTypeSwapsIt() {
		AirFlow air = AirFlow.open();
		assertTrue(air.top() instanceof AirSearchFragmentdemo);
		// Page 4 is the position extra that AirFlow.open checks on the Intent.
		assertEquals(4, ((android.support.v4.view.ViewPager) air.activity.findViewById(R.id.pager)).getCurrentItem());
		air.click(air.activity.findViewById(R.id.roundTrip));
		RoundTripFragment round = air.await(RoundTripFragment.class);
		assertTrue(((TextView) air.view(round, R.id.returnDate)).getText().length() > 0);
		// back from the airport picker the round-trip form is still there, its passenger row working
		air.airport(true, "BLR");
		// The airport picker replaces the form, so this checks the round-trip form comes back
		// rather than the one-way one.
		assertTrue(air.form() instanceof RoundTripFragment);
		air.click(air.view(air.form(), R.id.LinearPassanger));
		Dialog d = air.dialog("Dialog Fragment").getDialog();
		((NumberPicker) d.findViewById(R.id.adultNumberPicker)).setValue(2);
		air.click(d.findViewById(R.id.btn_Ok_numPicker));
		assertEquals("2", air.text(air.form(), R.id.adultPass));
		air.click(air.activity.findViewById(R.id.oneWay));
		air.await(OneWayFragment.class);
	}

	@Test
	public void airportPickerSearchesTheDatabaseAndRemembersRecentPicks() {
		AirFlow air = AirFlow.open();
		air.click(air.view(air.form(), R.id.origin));
		CityDialogFragment picker = air.await(CityDialogFragment.class);
		AbsListView list = (AbsListView) air.view(picker, R.id.FilterList);
		ListAdapter rows = list.getAdapter();
		// With no search text the list's last row is DXB.
		assertEquals("DXB", ((MyCustomAdapter) rows).getItem(rows.getCount() - 1).getCode());
		((EditText) air.view(picker, R.id.txtSearchFlite)).setText("kochi");
		// A lowercase city name, not the code, narrows the rows to exactly one.
		assertEquals(1, rows.getCount());
		((EditText) air.view(picker, R.id.txtSearchFlite)).setText("zzz");
		// With no match the list is hidden rather than left empty.
		assertFalse(list.isShown());
		((EditText) air.view(picker, R.id.txtSearchFlite)).setText("COK");
		air.row(list, 0);
		air.await(AirSearchFragmentdemo.class);
		// The field shows the airport name, a comma, then the country code; the code itself is
		// stored in prefs.
		assertEquals("Cochin International,IN", air.text(air.form(), R.id.origin));
		assertEquals("COK", air.prefs().getString("OriginAirportCode"));
		// the pick heads the recent list next time
		air.click(air.view(air.form(), R.id.destination));
		picker = air.await(CityDialogFragment.class);
		MyCustomAdapter again = (MyCustomAdapter) ((AbsListView) air.view(picker, R.id.FilterList)).getAdapter();
		// Row 0 is a header row whose long name is Recent Searches, so the last pick sits at row
		// 1.
		assertEquals("Recent Searches", again.getItem(0).getAirportNameLong());
		assertEquals("COK", again.getItem(1).getCode());
	}

	@Test
	public void passengerDialogKeepsItsLimitsAndWritesTheCounts() {
		AirFlow air = AirFlow.open();
		air.click(air.view(air.form(), R.id.adultLayout));
		Dialog d = air.dialog("Dialog Fragment").getDialog();
		NumberPicker adults = (NumberPicker) d.findViewById(R.id.adultNumberPicker);
		NumberPicker children = (NumberPicker) d.findViewById(R.id.childNumberPicker);
		NumberPicker infants = (NumberPicker) d.findViewById(R.id.infantNumberPicker);
		assertEquals(1, adults.getMinValue());
		assertEquals(9, adults.getMaxValue());
		// the user turns the adults wheel to 3 (the picker's own change, which tells its listener)
		ReflectionHelpers.callInstanceMethod(adults, "setValueInternal",
				ReflectionHelpers.ClassParameter.from(int.class, 3), ReflectionHelpers.ClassParameter.from(boolean.class, true));
		// With 3 adults, 6 equals 9 − 3 and 3 equals the adult count.
		assertEquals(6, children.getMaxValue());
		assertEquals(3, infants.getMaxValue());
		// NumberPicker.setValue does not notify the change listener; that is fine here, since only
		// the OK button reads these values.
		children.setValue(2);
		infants.setValue(1);
		air.click(d.findViewById(R.id.btn_Ok_numPicker));
		assertEquals("3", air.text(air.form(), R.id.adultPass));
		assertEquals("2", air.text(air.form(), R.id.childPass));
		assertEquals("1", air.text(air.form(), R.id.infantPass));
		// Cancel changes nothing
		air.click(air.view(air.form(), R.id.childLayout));
		d = air.dialog("Dialog Fragment").getDialog();
		((NumberPicker) d.findViewById(R.id.childNumberPicker)).setValue(0);
		// Cancel leaves the earlier count of 2 in place even though the picker was set to 0.
		air.click(d.findViewById(R.id.btn_Cancel_numPicker));
		assertEquals("2", air.text(air.form(), R.id.childPass));
	}

	@Test
	public void cabinAndDatesAreChosenFromTheirPickers() {
		AirFlow air = AirFlow.open();
		air.click(air.view(air.form(), R.id.airClass));
		ListPopupWindow cabins = ShadowListPopupWindow.getLatestListPopupWindow();
		assertEquals(2, cabins.getListView().getAdapter().getCount());
		cabins.performItemClick(1);
		assertEquals("Business", air.text(air.form(), R.id.airClass));
		// Business is stored in short form as B.
		assertEquals("B", air.prefs().getString("CabinTypeShort"));
		air.click(air.view(air.form(), R.id.departureDate));
		Dialog calendar = air.dialog("").getDialog();
		assertTrue("the month title has room", calendar.findViewById(R.id.util_calendar_title).getWidth() > 0);
		// Moves to next month, so day 15 is never a past date.
		air.click(calendar.findViewById(R.id.util_calendar_next));
		GridView days = (GridView) calendar.findViewById(R.id.util_calendar_grid);
		int i = 0;
		// Each cell is built by getView with no view to reuse, and its text is matched until the
		// cell for 15 is found.
		while (!"15".equals(((TextView) days.getAdapter().getView(i, null, days)).getText().toString()))
			i++;
		air.row(days, i);
		// Calendar.MONTH counts from zero, hence the +1; a next month of February gives 15/02/
		// followed by its year.
		java.util.Calendar next = java.util.Calendar.getInstance();
		next.add(java.util.Calendar.MONTH, 1);
		assertEquals(String.format(java.util.Locale.US, "15/%02d/%d", next.get(java.util.Calendar.MONTH) + 1,
				next.get(java.util.Calendar.YEAR)), air.text(air.form(), R.id.departureDate));
	}

	@Test
	public void formRefusesTheSameOriginAndDestination() {
		AirFlow air = AirFlow.open();
		air.airport(true, "GOI");
		air.airport(false, "GOI");
		air.click(air.view(air.form(), R.id.searchFlightOneway));
		// The alert text has its leading and trailing spaces.
		assertEquals(" Origin and destination cities can not be same. ", AirFlow.alert());
		// The search is refused, and the one-way form stays on screen.
		assertTrue(air.form() instanceof OneWayFragment);
	}
}

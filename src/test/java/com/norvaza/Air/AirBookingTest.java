/*
 * Walks flight booking through AirFlow from the search results to the order summary. pick and
 * choose run a one-way search and open the booking details for the first row whose first flight
 * has the given carrier. passenger fills one row of the passenger grid through its own pop-up and
 * date picker, and order reads a labelled value back from the summary fragment's arguments. Tests
 * check the fare display and edit buttons, sign-in when booking signed out, passenger validation,
 * the repricing prompt, and passport checks on an international return trip.
 */
package com.norvaza.Air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.norvaza.Account.AuthFragment;
import com.norvaza.PaymentGateway.CommonOrderSummary;
import com.norvaza.PaymentGateway.OrderDetails;
import com.norvaza.R;
import com.norvaza.TestBackend;

import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

/** Booking a flight: the fare summary, sign-in, passengers, the itinerary (with repricing) and the order summary. */
@RunWith(RobolectricTestRunner.class)
public class AirBookingTest {

	@Before
	public void backend() {
		// Each test gets a fresh backend, and a member is signed in per test, or not at all when
		// the sign-in detour is under test.
		TestBackend.start();
	}

	/** A one-way search and the pick of the row whose first flight is the given carrier's. */
	private static AirBookingDetails pick(AirFlow air, String from, String to, String carrier) {
		air.searchOneWay(from, to);
		return choose(air, carrier);
	}

	private static AirBookingDetails choose(AirFlow air, String carrier) {
		// The rows come from the model behind OneWaySearchList's static adapter.
		List<FlightInfo> rows = OneWaySearchList.adpTo.getModel();
		int i = 0;
		// Scans for the first row whose first flight has the carrier; with no match, rows.get runs
		// past the end and throws.
		while (!rows.get(i).getFlights().get(0).getAirlineField().equals(carrier))
			i++;
		// The index found in the model is clicked in the list of the awaited OneWaySearchList.
		air.row((AbsListView) air.view(air.await(OneWaySearchList.class), R.id.oneWayList), i);
		return air.await(AirBookingDetails.class);
	}

	/** Title, names and date of birth of passenger row i, through the row's own pickers. */
	private static void passenger(AirFlow air, AirPassengerDetails page, int i, String first, String last) {
		View row = ((GridView) air.view(page, R.id.pass_list)).getChildAt(i);
		air.click(row.findViewById(R.id.pas_title));
		// Takes the first title offered in the row's pop-up.
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
		((EditText) row.findViewById(R.id.pas_first_name)).setText(first);
		((EditText) row.findViewById(R.id.pas_last_name)).setText(last);
		air.click(row.findViewById(R.id.pas_dob));
		DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so this is 21 June 1990.
		dob.updateDate(1990, 5, 21);
		air.click(dob.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	@SuppressWarnings("unchecked")
	private static String order(CommonOrderSummary summary, String label) {
		// The summary's rows travel in its arguments as a serialized Vector under "vector".
		for (OrderDetails row : (Vector<OrderDetails>) summary.getArguments().getSerializable("vector"))
			if (row.getLabel().equals(label))
				return row.getValue();
		// Returns null when no row has the label, which then fails an assertEquals against a real
		// value.
		return null;
	}

	@Test
	public void fareSummaryShowsTheTotalsAndItsEditButtonsGoBack() {
		AirFlow air = AirFlow.open();
		AirBookingDetails details = pick(air, "BOM", "BLR", "MJ");
		FlightInfo f = (FlightInfo) details.getArguments().getSerializable("oneWayInfo");
		float total = f.getPricingSummary().getTotalfareField();
		// The rupee figure uses DecimalFormat "##,###.##", so 4500.0 shows as "4,500", and only
		// the end of the text is compared.
		assertTrue(air.text(details, R.id.air_total).endsWith(new java.text.DecimalFormat("##,###.##").format(total)));
		// Points are four times the fare, written by float concatenation: a fare of 4500.0 gives
		// "18000.0 Pts".
		assertEquals(total * 4 + " Pts", air.text(details, R.id.air_total_point));
		assertEquals("1 Adult", air.text(details, R.id.air_pass_count));
		assertEquals("Economy", air.text(details, R.id.air_pass_class));
		// The airline edit button goes back to the result list; after another pick, the seat edit
		// button goes back to the search form.
		air.click(air.view(details, R.id.image_edit_airline));
		air.await(OneWaySearchList.class);
		air.row((AbsListView) air.view(air.top(), R.id.oneWayList), 0);
		details = air.await(AirBookingDetails.class);
		air.click(air.view(details, R.id.image_edit_seat));
		air.await(OneWayFragment.class);
	}

	@Test
	public void bookingWhileSignedOutSignsInFirst() {
		AirFlow air = AirFlow.open();
		AirBookingDetails details = pick(air, "DEL", "HYD", "SA");
		// Booking while signed out goes through AuthFragment and the login form before the
		// passenger page.
		air.click(air.view(details, R.id.bookingSubmit));
		AuthFragment auth = air.await(AuthFragment.class);
		air.click(air.view(auth, R.id.login));
		com.norvaza.Account.LoginFragment login = air.await(com.norvaza.Account.LoginFragment.class);
		((EditText) air.view(login, R.id.login_userId)).setText("arjun.nair");
		((EditText) air.view(login, R.id.login_password)).setText("Arjun2024pass");
		air.click(air.view(login, R.id.loginSubmit));
		AirPassengerDetails page = air.await(AirPassengerDetails.class);
		// After sign-in the passenger page shows the member's email.
		assertEquals("arjun.nair@mail.example", air.text(page, R.id.text_email));
	}

	@Test
	public void passengersGoIntoAnItineraryThatReachesTheOrderSummary() {
		AirFlow air = AirFlow.open();
		TestBackend.signIn(1901);
		AirBookingDetails details = pick(air, "BLR", "HYD", "MJ");
		float total = ((FlightInfo) details.getArguments().getSerializable("oneWayInfo")).getPricingSummary().getTotalfareField();
		air.click(air.view(details, R.id.bookingSubmit));
		AirPassengerDetails page = air.await(AirPassengerDetails.class);
		// The contact phone comes from the signed-in member 1901.
		assertEquals("9800001901", air.text(page, R.id.text_phone));
		air.click(air.view(page, R.id.pass_ok)); // nothing entered yet
		assertEquals("Enter Passenger 1's Title", AirFlow.alert());
		// Title and last name are set but the first name is left empty, so the next submit hits
		// the first-name rule.
		passenger(air, page, 0, "", "Nair");
		air.click(air.view(page, R.id.pass_ok));
		assertEquals("Enter Passenger 1's first name", AirFlow.alert());
		passenger(air, page, 0, "Arjun", "Nair");
		air.click(air.view(page, R.id.pass_ok));
		CommonOrderSummary summary = air.await(CommonOrderSummary.class);
		// Amount and points are compared as float strings, the points being four times the fare.
		assertEquals(String.valueOf(total), order(summary, "Amount"));
		assertEquals(String.valueOf(total * 4), order(summary, "Points"));
		assertEquals("BLR", order(summary, "From"));
		// The summary's json argument holds the booking data, beginning with its BookingId.
		assertTrue(summary.getArguments().getString("json").startsWith("{\"BookingId\":"));
	}

	@Test
	public void repricedFareAsksWhetherToGoOn() {
		AirFlow air = AirFlow.open();
		TestBackend.signIn(1901);
		AirBookingDetails details = pick(air, "BOM", "DEL", "KF"); // KF 101 costs more once an itinerary is made
		float quoted = ((FlightInfo) details.getArguments().getSerializable("oneWayInfo")).getPricingSummary().getTotalfareField();
		air.click(air.view(details, R.id.bookingSubmit));
		AirPassengerDetails page = air.await(AirPassengerDetails.class);
		passenger(air, page, 0, "Arjun", "Nair");
		air.click(air.view(page, R.id.pass_ok));
		// page.c is the passenger page's dialog, shown when the itinerary comes back at a
		// different price.
		TestBackend.await("the repricing prompt", () -> page.c != null && page.c.isShowing());
		String message = ((TextView) page.c.findViewById(R.id.customDialogMessage)).getText().toString();
		assertTrue(message, message.startsWith("The Amount has been reprised to "));
		// The price sits between the 32-character prefix and "INR": "…reprised to 5400.5 INR"
		// yields "5400.5 ", and parseDouble ignores the trailing space.
		double repriced = Double.parseDouble(message.substring(32, message.indexOf("INR")));
		assertTrue(repriced > quoted);
		air.click(page.c.findViewById(R.id.customDialogNo)); // back to the list
		// Picking KF again reopens booking, and the passenger page keeps the names typed earlier.
		air.click(air.view(choose(air, "KF"), R.id.bookingSubmit));
		AirPassengerDetails again = air.await(AirPassengerDetails.class);
		assertEquals("Arjun", ((EditText) ((GridView) air.view(again, R.id.pass_list)).getChildAt(0)
				.findViewById(R.id.pas_first_name)).getText().toString());
		air.click(air.view(again, R.id.pass_ok));
		TestBackend.await("the repricing prompt", () -> again.c != null && again.c.isShowing());
		air.click(again.c.findViewById(R.id.customDialogYes));
		// Accepting books at the repriced amount; casting to float makes String.valueOf match the
		// summary's float text.
		assertEquals(String.valueOf((float) repriced), order(air.await(CommonOrderSummary.class), "Amount"));
	}

	@Test
	public void internationalRoundTripBookingAsksForPassportsAndPaysTheCombinedFare() {
		AirFlow air = AirFlow.open();
		TestBackend.signIn(1901);
		// A round-trip search to an international destination opens ReturnInternationalSearchList
		// rather than the one-way list.
		air.searchRoundTrip("BOM", "DXB", 0);
		air.row((AbsListView) air.view(air.await(ReturnInternationalSearchList.class), R.id.oneWayList), 0);
		AirBookingDetails details = air.await(AirBookingDetails.class);
		float total = ((FlightInfo) details.getArguments().getSerializable("oneWayInfo")).getPricingSummary().getTotalfareField();
		air.click(air.view(details, R.id.bookingSubmit));
		AirPassengerDetails page = air.await(AirPassengerDetails.class);
		passenger(air, page, 0, "Arjun", "Nair");
		air.click(air.view(page, R.id.pass_ok));
		// International trips need a passport for each passenger, asked for once title, names and
		// date of birth pass.
		assertEquals("Enter Passenger 1's Passport", AirFlow.alert());
		((EditText) ((GridView) air.view(page, R.id.pass_list)).getChildAt(0).findViewById(R.id.pas_passport)).setText("Z1234567");
		air.click(air.view(page, R.id.pass_ok));
		CommonOrderSummary summary = air.await(CommonOrderSummary.class);
		assertEquals(String.valueOf(total), order(summary, "Amount"));
		assertEquals("Return", order(summary, "Journey Type"));
	}
}

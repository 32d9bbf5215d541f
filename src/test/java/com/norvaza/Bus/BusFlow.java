package com.norvaza.Bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.TestBackend;
import com.norvaza.models.BusModel;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

/** The bus screens as a user drives them: HomeScreen's bus button, then taps on the real controls. */
final class BusFlow {

	final TalletorActivity activity;

	private BusFlow(TalletorActivity activity) {
		this.activity = activity;
	}

	/** HomeScreen → "bus" → TalletorActivity (the Intent it started) → the bus search form with its cities. */
	static BusFlow open() {
		Application app = RuntimeEnvironment.getApplication();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.findViewById(R.id.bus).performClick();
		Intent next;
		do {
			next = shadowOf(app).getNextStartedActivity();
		} while (!next.getComponent().getClassName().equals(TalletorActivity.class.getName()));
		assertEquals(TalletorActivity.BUS_POSITION, next.getIntExtra("position", -1));
		BusFlow flow = new BusFlow(Robolectric.buildActivity(TalletorActivity.class, next).setup().get());
		flow.await(BusMainFragment.class);
		return flow;
	}

	Fragment top() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.busReuseLayout);
	}

	@SuppressWarnings("unchecked")
	<T extends Fragment> T await(final Class<T> type) {
		TestBackend.await(type.getSimpleName(), () -> type.isInstance(top()) && top().getView() != null && top().isResumed());
		return (T) top();
	}

	View view(int id) {
		return top().getView().findViewById(id);
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	void click(View v) {
		v.performClick();
		TestBackend.await("the tap", () -> true);
	}

	void click(int id) {
		click(view(id));
	}

	/** Taps row i of a list (laid out first, as on screen). */
	void row(AbsListView list, int i) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, list.getMeasuredHeight());
		list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
		TestBackend.await("the row", () -> true);
	}

	/** Types the city name into the field and taps the one suggestion that matches it. */
	void city(int field, String name) {
		final AutoCompleteTextView v = (AutoCompleteTextView) view(field);
		TestBackend.await("the cities", () -> v.getAdapter() != null);
		v.setText(name);
		TestBackend.await("suggestion " + name, () -> v.getAdapter().getCount() == 1);
		v.showDropDown();
		TestBackend.await("the drop-down", v::isPopupShowing);
		v.setListSelection(0);
		v.performCompletion();
		TestBackend.await("the pick", () -> true);
	}

	/** Taps the field that opens a drop-down list and picks its row i. */
	void popup(int field, int i) {
		click(field);
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(i);
		TestBackend.await("the pick", () -> true);
	}

	/** Opens the calendar from the date field and taps the day. */
	void date(LocalDate day) {
		click(R.id.txtDate);
		TestBackend.await("the calendar", () -> activity.getSupportFragmentManager().findFragmentByTag("") != null);
		android.app.Dialog calendar = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("")).getDialog();
		LocalDate now = LocalDate.now();
		for (int m = (day.getYear() - now.getYear()) * 12 + day.getMonthValue() - now.getMonthValue(); m > 0; m--)
			click(calendar.findViewById(R.id.util_calendar_next));
		GridView days = (GridView) calendar.findViewById(R.id.util_calendar_grid);
		String iso = day.format(DateTimeFormatter.ISO_LOCAL_DATE);
		for (int i = 0; i < days.getAdapter().getCount(); i++)
			if (iso.equals(days.getAdapter().getItem(i))) {
				row(days, i);
				return;
			}
		throw new AssertionError("no day " + iso);
	}

	/** Fills the search form (seat type and passengers are rows of their drop-downs) and searches. */
	BusListFragment search(String from, String to, int seatType, int passengers, LocalDate day) {
		city(R.id.txtFromCity, from);
		city(R.id.txtToCity, to);
		popup(R.id.txtSeatType, seatType);
		popup(R.id.txtPaxCount, passengers - 1);
		date(day);
		click(R.id.btnSearchBus);
		return await(BusListFragment.class);
	}

	/** From the results: the bus whose operator is given, then boarding point i, to the seat map. */
	BusSeatLayout seatMap(String operator, int point) {
		ListView buses = (ListView) view(R.id.lstBus);
		int i = 0;
		while (!((BusModel) buses.getAdapter().getItem(i)).getCheckAvailabilityObjField().getGroupNameField().equals(operator))
			i++;
		row(buses, i);
		await(BusBoardingFragment.class);
		row((ListView) view(R.id.lstBusBoarding), point);
		return await(BusSeatLayout.class);
	}

	/** The seats of a deck (outerSeatLayout, upperSeatLayout), column by column. */
	List<BusCustomCheckBox> seats(int deck) {
		List<BusCustomCheckBox> out = new ArrayList<BusCustomCheckBox>();
		ViewGroup columns = (ViewGroup) view(deck);
		for (int c = 0; c < columns.getChildCount(); c++)
			for (int r = 0; r < ((ViewGroup) columns.getChildAt(c)).getChildCount(); r++)
				out.add((BusCustomCheckBox) ((ViewGroup) columns.getChildAt(c)).getChildAt(r));
		return out;
	}

	/** The n-th seat of the deck that can be taken (shown, not booked). */
	BusCustomCheckBox free(int deck, int n) {
		for (BusCustomCheckBox seat : seats(deck))
			if (seat.getVisibility() == View.VISIBLE && seat.getChildAt(0).isEnabled() && n-- == 0)
				return seat;
		throw new AssertionError("no free seat");
	}

	/** Taps the seat's check box; returns its number. */
	String tap(BusCustomCheckBox seat) {
		click(seat.getChildAt(0));
		return ((TextView) seat.getChildAt(1)).getText().toString();
	}

	/** The passenger rows (laid out as on screen). */
	ListView passengers() {
		ListView list = (ListView) view(R.id.lstPassengers);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, list.getMeasuredHeight());
		return list;
	}

	void name(int row, String first, String last) {
		View v = passengers().getChildAt(row);
		((EditText) v.findViewById(R.id.edtxtFirstName)).setText(first);
		((EditText) v.findViewById(R.id.edtxtLastName)).setText(last);
	}

	/** The message of the alert the app shows last (Utils.showErrorAlert), dismissing it. */
	static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d == null || !d.isShowing())
			return null;
		String message = shadowOf(d).getMessage().toString();
		d.dismiss();
		return message;
	}
}

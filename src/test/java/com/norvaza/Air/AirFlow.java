package com.norvaza.Air;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.TestBackend;
import com.norvaza.Util.NorvaZaPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

/** The flight screens as a user drives them: HomeScreen's flight button, then taps on the real controls. */
final class AirFlow {

	final TalletorActivity activity;

	private AirFlow(TalletorActivity activity) {
		this.activity = activity;
	}

	/** HomeScreen → "flight" → TalletorActivity (the Intent it started) → the flight page's search form. */
	static AirFlow open() {
		// the counts a fresh process starts with (statics outlive Robolectric's per-test application)
		AirSearchFragmentdemo.adultCount = 1;
		AirSearchFragmentdemo.childCount = 0;
		AirSearchFragmentdemo.infantCount = 0;
		Application app = RuntimeEnvironment.getApplication();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.findViewById(R.id.flight).performClick();
		Intent next;
		do {
			next = shadowOf(app).getNextStartedActivity();
		} while (!next.getComponent().getClassName().equals(TalletorActivity.class.getName()));
		assertEquals(4, next.getIntExtra("position", -1));
		final AirFlow flow = new AirFlow(Robolectric.buildActivity(TalletorActivity.class, next).setup().get());
		flow.await(OneWayFragment.class);
		return flow;
	}

	/** The screen in the flight page's container (airReuseLayout). */
	Fragment top() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.airReuseLayout);
	}

	/** The search form inside AirSearchFragmentdemo. */
	Fragment form() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.flight_fragment);
	}

	@SuppressWarnings("unchecked")
	<T extends Fragment> T await(final Class<T> type) {
		TestBackend.await(type.getSimpleName(), () -> {
			Fragment f = AirSearchFragmentdemo.class.isAssignableFrom(type) || !(top() instanceof AirSearchFragmentdemo)
					? top() : form();
			return type.isInstance(f) && f.getView() != null && f.isResumed();
		});
		return (T) (top() instanceof AirSearchFragmentdemo && !AirSearchFragmentdemo.class.isAssignableFrom(type) ? form() : top());
	}

	DialogFragment dialog(String tag) {
		TestBackend.await("dialog " + tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	View view(Fragment f, int id) {
		return f.getView().findViewById(id);
	}

	String text(Fragment f, int id) {
		return ((TextView) view(f, id)).getText().toString();
	}

	void click(View v) {
		v.performClick();
		TestBackend.await("the tap", () -> true);
	}

	/** A real tap (touch down and up), for the toggles that attach their listeners on touch. */
	void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
		TestBackend.await("the tap", () -> true);
	}

	/** Taps row i of a list (its view, laid out). */
	void row(AbsListView list, int i) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, list.getMeasuredHeight());
		list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
		TestBackend.await("the row", () -> true);
	}

	/** Opens the airport picker from the form's field, searches for the code as the user types it, taps the match. */
	void airport(boolean origin, String code) {
		click(view(form(), origin ? R.id.origin : R.id.destination));
		CityDialogFragment picker = await(CityDialogFragment.class);
		((EditText) view(picker, R.id.txtSearchFlite)).setText(code);
		row((AbsListView) view(picker, R.id.FilterList), 0);
		await(AirSearchFragmentdemo.class);
	}

	/** One-way form: the two airports, then "Search Flights"; the results list. */
	OneWaySearchList searchOneWay(String from, String to) {
		airport(true, from);
		airport(false, to);
		click(view(form(), R.id.searchFlightOneway));
		return await(OneWaySearchList.class);
	}

	/** Round-trip form: the two airports, the cabin (0 Economy, 1 Business), then "Search Flights" (default dates:
	 *  today and in two days). */
	void searchRoundTrip(String from, String to, int cabin) {
		click(activity.findViewById(R.id.roundTrip));
		await(RoundTripFragment.class);
		airport(true, from);
		airport(false, to);
		click(view(form(), R.id.airClass));
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(cabin);
		click(view(form(), R.id.searchFlightOneway));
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

	NorvaZaPrefs prefs() {
		return new NorvaZaPrefs(activity);
	}
}

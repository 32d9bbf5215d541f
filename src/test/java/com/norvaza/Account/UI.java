package com.norvaza.Account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.widget.TextView;

import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.TestBackend;
import com.norvaza.Util.NorvaZaPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Small helpers for the account tests: click, type and read the real views, read the latest alert. */
final class UI {

	private UI() {
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The message of the latest alert (progress dialogs left out), or null. */
	static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d == null || d instanceof android.app.ProgressDialog)
			return null;
		CharSequence m = shadowOf(d).getMessage();
		return m == null ? null : m.toString();
	}

	/** Picks the item at position in the list pop-up that was shown last. */
	static void pick(int position) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(position);
		idle();
	}

	/** Sets the date in the date picker shown last and presses its OK button. */
	static void pickDate(int year, int month, int day) {
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The text of the app's ErrorDialog shown last, or null. */
	static String errorDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView t = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.errorDialogMessage);
		return t == null ? null : t.getText().toString();
	}

	/** Waits until HomeScreen's account card (AccountFragment) shows for a signed-in member. */
	static void awaitAccountCard(final HomeScreen home) {
		TestBackend.await("the account card", () -> {
			Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
			return f instanceof AccountFragment && f.isResumed()
					&& new NorvaZaPrefs(home).getBoolean("IsLogin");
		});
	}

	static String alertTitle() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence t = d == null ? null : shadowOf(d).getTitle();
		return t == null ? "" : t.toString();
	}
}

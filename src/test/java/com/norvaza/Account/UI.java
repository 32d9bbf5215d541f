package com.norvaza.Account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.os.Looper;
import android.widget.TextView;

import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.TestBackend;
import com.norvaza.Util.FRConstants;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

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

	/**
	 * Signs the member in the way LoginFragment's login reply does: the same preferences (encrypted
	 * under the FRConstants keys), with an AuthKey from a new session of the stand-in backend.
	 * Call it before the first screen is built.
	 */
	static void signIn(Backend backend, long memberId) {
		Context app = RuntimeEnvironment.getApplication();
		JsonObject m = backend.members().get(memberId);
		NorvaZaPrefs p = new NorvaZaPrefs(app);
		p.putEncryptedString(FRConstants.PREFS_KEY_NAME, m.get("MemberName").getAsString());
		p.putEncryptedString(FRConstants.PREFS_KEY_PREFIX, m.get("Prefix").getAsString());
		p.putEncryptedString(FRConstants.PREFS_KEY_AUTH_KEY, backend.sessions().open(memberId, Utils.getUUID(app)));
		p.putEncryptedString(FRConstants.PREFS_KEY_MEMBER_ID, String.valueOf(memberId));
		p.putEncryptedString(FRConstants.PREFS_KEY_MEMBERSHIP_NO, m.get("MembershipNo").getAsString());
		p.putFloat(FRConstants.PREFS_KEY_POINTS_IN_ACCOUNT, (float) backend.members().points(memberId));
		p.putString(FRConstants.PREFS_KEY_PINCODE, m.get("PinCode").getAsString());
		p.putBoolean(FRConstants.PREFS_KEY_IS_GUEST, false);
		p.putEncryptedString(FRConstants.PREFS_KEY_DOB, m.get("DOB").getAsString());
		p.putEncryptedString(FRConstants.PREFS_KEY_EMAIL, m.get("Email").getAsString());
		p.putEncryptedString(FRConstants.PREFS_KEY_MOBILE, m.get("Mobile").getAsString());
		p.putInt("cartCount", 0);
		p.putEncryptedString(FRConstants.PREFS_KEY_FIRSTNAME, m.get("FirstName").getAsString());
		p.putEncryptedString(FRConstants.PREFS_KEY_LASTNAME, m.get("LastName").getAsString());
		p.putBoolean("IsForgetPassword", false);
		p.putBoolean("isCartEmpty", true);
		p.putBoolean(FRConstants.PREFS_KEY_IS_LOGIN, true);
	}

	static String alertTitle() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence t = d == null ? null : shadowOf(d).getTitle();
		return t == null ? "" : t.toString();
	}
}

/*
 * Opens the change-password form on a logged-in home and waits until reused(home) reports
 * ChangePassword with its submit button present. submit fills the three fields, taps Submit and
 * returns the alert's message, so the checks are walked one failing field at a time. The member's
 * stored password is read from the backend record to show it changed or stayed.
 */
package com.norvaza.core;

import static com.norvaza.core.HomeScreenTest.MEMBER;
import static com.norvaza.core.HomeScreenTest.loggedInHome;
import static com.norvaza.core.HomeScreenTest.reused;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.Setting.ChangePassword;
import com.norvaza.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import de.keyboardsurfer.android.widget.crouton.Crouton;

/**
 * Change password from the menu (logged in). The forgot-password form of the same screen is reached
 * through sign-in and is tested with it (Account.SignInTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

	private Backend backend;
	private HomeScreen home;

	@Before
	public void setUp() {
		Crouton.cancelAllCroutons();
		backend = TestBackend.start();
		home = loggedInHome(backend);
		home.findViewById(R.id.action_bar_back).performClick();
		home.findViewById(R.id.tvChangePassword).performClick();
		// The wait needs both the fragment and its submit button, since the fragment can be found
		// before its view holds the button.
		TestBackend.await("the change password form", () -> reused(home) instanceof ChangePassword && home.findViewById(R.id.changePwdSubmit) != null);
	}

	@Test
	public void checksComeFirstThenTheBackendRefusesAWrongOldPassword() {
		// Each case fixes one more field, so the first failing check names it: blank old password,
		// missing new one, new one with no upper case, missing confirmation, too-short
		// confirmation, then a confirmation that differs only in one letter's case.
		assertEquals("Password can not be blank", submit("", "", ""));
		assertEquals("Please enter New Password", submit("anything", "", ""));
		assertEquals("Password must be 8 characters long and must include a lower case, an upper case, and a numeric",
				submit("anything", "lowercase1", ""));
		assertEquals("Please enter Confirm New Password", submit("anything", "Meera2025pass", ""));
		assertEquals("Please enter valid Confirm New Password", submit("anything", "Meera2025pass", "meera"));
		assertEquals("New Password and Confirm New Password doesn't match", submit("anything", "Meera2025pass", "Meera2025Pass"));

		// The stored password is read before the attempt with a wrong old password and compared
		// after it, to show the backend changed nothing.
		String kept = password();
		submit("NotMyPassword1", "Meera2025pass", "Meera2025pass");
		// The refusal arrives as a toast after the backend reply, not as an alert, so the test
		// waits for a toast.
		TestBackend.await("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("The old password is incorrect", ShadowToast.getTextOfLatestToast());
		assertEquals(kept, password());
	}

	@Test
	public void theNewPasswordIsKeptAndTheFormCloses() {
		String old = password();
		// Member records last the whole run, so the new password alternates between two values
		// based on the current one; either way next differs from old and passes the form's checks.
		String next = old.equals("Meera2024pass") ? "Meera2025pass" : "Meera2024pass";
		submit(old, next, next);
		TestBackend.await("the change", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast());
		assertEquals(next, password());
		// After a successful change the form closes, so reused(home) must go back to null.
		TestBackend.await("the home", () -> reused(home) == null);
	}

	private String password() {
		return backend.members().get(MEMBER).get("Password").getAsString();
	}

	/** Types the three fields, taps Submit and gives the message of the alert it showed (or null). */
	private String submit(String old, String next, String confirm) {
		((EditText) home.findViewById(R.id.edtPassword)).setText(old);
		((EditText) home.findViewById(R.id.edtNewPassword)).setText(next);
		((EditText) home.findViewById(R.id.edtConfirmPassword)).setText(confirm);
		// Clearing earlier alerts means a null from getLatestAlertDialog shows that this tap
		// raised none.
		ShadowAlertDialog.reset();
		home.findViewById(R.id.changePwdSubmit).performClick();
		// The condition holds at once, so the main looper runs a single time to deliver the click
		// and any alert it shows.
		TestBackend.await("the answer", () -> true);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert == null ? null : shadowOf(alert).getMessage().toString();
	}
}

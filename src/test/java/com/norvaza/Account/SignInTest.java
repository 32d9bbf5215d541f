/*
 * Covers the sign-in paths from HomeScreen's account card against TestBackend. These are password
 * login with field checks and a points refresh; login that first needs an OTP, typed, resent or
 * read from an incoming SMS broadcast; OTP login that finishes after the activity is gone; a
 * temporary password that must be changed; and forgotten user ID or password. Setup marks member
 * 1004 as not OTP-verified, builds HomeScreen and opens NorvaZaPrefs so tests can check what the
 * app stored. openLogin waits for the sign-in card and opens the login form, and deliverPdu builds
 * the SMS data the broadcasts carry.
 */
package com.norvaza.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.internal.telephony.GsmAlphabet;
import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.TestBackend;
import com.norvaza.Util.NorvaZaPrefs;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Sign-in jobs from HomeScreen's account card: login, login by OTP, forced password change. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	private Backend backend;
	private HomeScreen home;
	private NorvaZaPrefs prefs;

	@Before
	public void start() {
		backend = TestBackend.start();
		// Member 1004 is flagged unverified on the backend, so its logins go through the OTP step.
		backend.members().get(1004).addProperty("IsOTPVerified", false);
		home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// Prefs are opened on the application rather than the activity, so they do not depend on
		// the activity, which one test destroys.
		prefs = new NorvaZaPrefs(RuntimeEnvironment.getApplication());
	}

	@Test
	public void loginShowsTheAccountCardAndRefreshesThePoints() {
		openLogin();
		UI.click(home, R.id.loginSubmit);
		// The form checks the fields in order, empty user ID first and then the password, each
		// with its own alert.
		assertEquals("Please enter User ID", UI.alert());
		UI.type(home, R.id.login_userId, "vikram.shah");
		UI.click(home, R.id.loginSubmit);
		assertEquals("Please enter valid Password", UI.alert());
		UI.type(home, R.id.login_password, "wrong-pass1");
		UI.click(home, R.id.loginSubmit);
		TestBackend.await("the refusal", () -> ShadowToast.getLatestToast() != null);
		assertEquals("Invalid User ID or Password", ShadowToast.getTextOfLatestToast());
		// A refused login leaves IsLogin false.
		assertFalse(prefs.getBoolean("IsLogin"));

		UI.type(home, R.id.login_password, "Vikram2024pass");
		UI.click(home, R.id.loginSubmit);
		UI.awaitAccountCard(home);
		// The signed-in member's ID is stored encrypted and read back through getDecryptedString.
		assertEquals("1002", prefs.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA=="));
		assertEquals("Vikram Shah", UI.text(home, R.id.userName));
		assertEquals("4 Residency Road", prefs.getString("address1"));

		// the card's refresh shows the balance the server holds now
		double now = backend.members().addPoints(1002, 100);
		UI.click(home, R.id.iv_refresh);
		// The card shows whole points, so a balance of 1234.75 is expected as "1234 Pts.".
		String shown = (long) Math.floor(now) + " Pts.";
		TestBackend.await("the new balance", () -> shown.equals(UI.text(home, R.id.pointInfo)));
		assertEquals("Last Refresh just now !", UI.text(home, R.id.tv_timeStamp));
	}

	@Test
	public void unverifiedLoginAsksForTheOtp() throws Exception {
		openLogin();
		UI.type(home, R.id.login_userId, "ravi.kumar");
		UI.type(home, R.id.login_password, "Ravi2024pass");
		UI.click(home, R.id.loginSubmit);
		TestBackend.await("the OTP screen", () -> home.findViewById(R.id.edit_otp) != null);
		assertTrue(UI.text(home, R.id.text_otp_msg).contains("OTP has been sent"));
		assertFalse(prefs.getBoolean("IsLogin"));

		UI.type(home, R.id.edit_otp, "12345");
		UI.click(home, R.id.btn_verify_otp);
		// A five-digit code is refused as invalid with a local alert.
		assertEquals("Please Enter valid OTP", UI.alert());
		String first = backend.outbox().otp(1004);
		// A six-digit code that cannot equal the sent one draws the "incorrect" reply instead of
		// the local length check.
		UI.type(home, R.id.edit_otp, first.equals("000000") ? "111111" : "000000");
		UI.click(home, R.id.btn_verify_otp);
		TestBackend.await("the refusal", () -> "The OTP you entered is incorrect.".equals(UI.alert()));

		// resend gives a new code; the old one no longer counts
		UI.click(home, R.id.text_resend_otp);
		// A non-null alert() means a real alert, not a progress dialog, is present before its
		// title is compared.
		TestBackend.await("the resend", () -> UI.alert() != null && UI.alertTitle().equals("Success"));
		// another SMS, with no code, leaves the field alone
		UI.type(home, R.id.edit_otp, "4321");
		Intent other = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// The PDU travels in "pdus" with format "3gpp", the extras an SMS_RECEIVED broadcast
		// carries.
		other.putExtra("pdus", new Object[] { deliverPdu("Your parcel arrives today.") });
		other.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(other);
		// The condition is always true, so the field is read after one pass through
		// TestBackend.await rather than right after the send.
		TestBackend.await("the broadcast", () -> true);
		assertEquals("4321", UI.text(home, R.id.edit_otp));
		// the SMS with the new code is read and verified without a tap
		String sms = "Your one-time password is " + backend.outbox().otp(1004) + ". Do not share it.";
		Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
		received.putExtra("pdus", new Object[] { deliverPdu(sms) });
		received.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(received);
		// No verify tap follows, so reaching the account card shows the code was taken from the
		// SMS.
		UI.awaitAccountCard(home);
		assertEquals("1004", prefs.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA=="));
	}

	@Test
	public void otpLoginWhoseProfileComesAfterTheAppClosedIsKept() throws Exception {
		ActivityController<HomeScreen> screen = Robolectric.buildActivity(HomeScreen.class).setup();
		home = screen.get();
		openLogin();
		UI.type(home, R.id.login_userId, "ravi.kumar");
		UI.type(home, R.id.login_password, "Ravi2024pass");
		UI.click(home, R.id.loginSubmit);
		TestBackend.await("the OTP screen", () -> home.findViewById(R.id.edit_otp) != null);
		// Within this block the profile endpoint answers one second late, so the activity is
		// stopped and destroyed while that request is still pending.
		TestBackend.rerouted("member/GetMemberProfileDetails", endpoint -> request -> {
			Thread.sleep(1000);
			return endpoint.handle(request);
		}, () -> {
			UI.type(home, R.id.edit_otp, backend.outbox().otp(1004));
			UI.click(home, R.id.btn_verify_otp);
			// IsLogin turns true before the delayed profile reply, which leaves room to tear the
			// activity down in between.
			TestBackend.await("the login", () -> prefs.getBoolean("IsLogin"));
			screen.pause().stop().destroy();
			// The late profile reply must still be saved under "Profile" even though no activity
			// is left.
			TestBackend.await("the profile", () -> !prefs.getString("Profile").isEmpty());
		});
		assertEquals("1004", prefs.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA=="));
	}

	@Test
	public void temporaryPasswordMustBeChangedFirst() {
		openLogin();
		UI.type(home, R.id.login_userId, "kavya.menon");
		UI.type(home, R.id.login_password, "Tempkav42");
		UI.click(home, R.id.loginSubmit);
		TestBackend.await("the password change", () -> home.findViewById(R.id.edtNewPassword) != null);
		assertFalse(prefs.getBoolean("IsLogin"));
		// On this path the change form appears without the current-password field.
		assertEquals(View.GONE, home.findViewById(R.id.edtPassword).getVisibility());

		UI.type(home, R.id.edtNewPassword, "Kavya2024new");
		UI.type(home, R.id.edtConfirmPassword, "Kavya2024new");
		UI.click(home, R.id.changePwdSubmit);
		TestBackend.await("the change", () -> "Password Changed Successfully".equals(UI.alert()));
		// The new password must reach the backend's record for member 1007.
		assertEquals("Kavya2024new", backend.members().get(1007).get("Password").getAsString());
	}

	@Test
	public void forgottenUserIdIsFoundByTheDebitCard() {
		openLogin();
		// forgotSubmit opens the forgot form, and submitting it empty asks for a card number or
		// user ID.
		UI.click(home, R.id.forgotSubmit);
		UI.click(home, R.id.forgotPassword);
		assertEquals("Please enter Debit Card Number OR User ID", UI.alert());
		UI.type(home, R.id.forgotCard, "4591560000001002");
		UI.click(home, R.id.forgotPassword);
		TestBackend.await("the user ID", () -> home.findViewById(R.id.userId) != null);
		assertEquals("vikram.shah", UI.text(home, R.id.userId));
		UI.click(home, R.id.resultSubmit);
		// Continuing from the result returns to the sign-in card with its login button shown.
		assertTrue(home.findViewById(R.id.login).isShown());
	}

	@Test
	public void forgottenPasswordIsResetByOtp() {
		openLogin();
		UI.click(home, R.id.forgotSubmit);
		UI.type(home, R.id.email, "neha.iyer");
		UI.click(home, R.id.forgotPassword);
		TestBackend.await("the OTP screen", () -> home.findViewById(R.id.edit_otp) != null);
		UI.type(home, R.id.edit_otp, backend.outbox().otp(1003));
		UI.click(home, R.id.btn_verify_otp);
		TestBackend.await("the password change", () -> home.findViewById(R.id.edtNewPassword) != null);
		assertEquals(View.GONE, home.findViewById(R.id.edtPassword).getVisibility());
		UI.type(home, R.id.edtNewPassword, "Neha2025pass");
		// The confirmation differs only in the case of its last letter, so the comparison is
		// case-sensitive.
		UI.type(home, R.id.edtConfirmPassword, "Neha2025pasS");
		UI.click(home, R.id.changePwdSubmit);
		assertEquals("New Password and Confirm New Password doesn't match", UI.alert());
		UI.type(home, R.id.edtConfirmPassword, "Neha2025pass");
		UI.click(home, R.id.changePwdSubmit);
		TestBackend.await("the change", () -> "Password Changed Successfully".equals(UI.alert()));

		// After the change the login form comes back, and the new password must sign in.
		TestBackend.await("the login screen", () -> home.findViewById(R.id.loginSubmit) != null);
		UI.type(home, R.id.login_userId, "neha.iyer");
		UI.type(home, R.id.login_password, "Neha2025pass");
		UI.click(home, R.id.loginSubmit);
		UI.awaitAccountCard(home);
	}

	/** A GSM SMS-DELIVER PDU from +9180000000 with the text in the 7-bit alphabet. */
	private static byte[] deliverPdu(String text) throws Exception {
		byte[] head = { 0x00, 0x04, 0x0a, (byte) 0x91, 0x19, 0x08, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00 };
		byte[] body = GsmAlphabet.stringToGsm7BitPacked(text);
		// copyOf lengthens the header with zeros to the full size, and arraycopy then fills that
		// tail with the packed text.
		byte[] pdu = Arrays.copyOf(head, head.length + body.length);
		System.arraycopy(body, 0, pdu, head.length, body.length);
		return pdu;
	}

	private void openLogin() {
		TestBackend.await("the sign-in card", () -> home.findViewById(R.id.login) != null);
		UI.click(home, R.id.login);
		// Idling runs the screen change so the form's fields exist before tests type into them.
		UI.idle();
	}
}

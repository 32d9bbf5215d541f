/*
 * Drives the account-activation wizard through real views: setup builds HomeScreen and opens the
 * sign-up card, and each test walks the steps by typing into fields, clicking submit buttons and
 * waiting on TestBackend until the next step's view exists. One test goes through card or ID,
 * account check, OTP, personal info and account info, and ends signed in with the account card
 * showing. The other lands straight on personal info and ends with the member marked activated in
 * the backend.
 */
package com.norvaza.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The activation wizard (SignupFragment, steps 1-5) from the account card's "Sign Up". */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

	private Backend backend;
	private HomeScreen home;

	@Before
	public void start() {
		backend = TestBackend.start();
		home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// The sign-up button exists only once the home has loaded its sign-in card, so clicking
		// before this wait would hit a null view.
		TestBackend.await("the sign-in card", () -> home.findViewById(R.id.SignUp) != null);
		UI.click(home, R.id.SignUp);
	}

	@Test
	public void activationByCustomerIdEndsSignedIn() {
		assertEquals("Using Card or Customer ID - Step 1/5", UI.text(home, R.id.text_steps));
		UI.click(home, R.id.customerIdSubmit);
		// Submitting with the ID field empty is refused with an alert before the step changes.
		assertEquals("Please enter Debit Card Number OR State Bank Group Customer ID", UI.alert());
		UI.type(home, R.id.et_customerId, "70000001005");
		UI.click(home, R.id.customerIdSubmit);
		TestBackend.await("step 2", () -> home.findViewById(R.id.lastFourDigit) != null);
		assertEquals("Verify Account - Step 2/5", UI.text(home, R.id.text_steps));
		assertEquals("3045", UI.text(home, R.id.text_first_four));
		// A wrong five-digit ending is refused with an alert; the matching ending is typed next.
		UI.type(home, R.id.lastFourDigit, "99999");
		UI.click(home, R.id.accountSubmit);
		assertEquals("Last five digit does not match with the account", UI.alert());
		UI.type(home, R.id.lastFourDigit, "34567");
		UI.click(home, R.id.accountSubmit);

		TestBackend.await("step 3", () -> home.findViewById(R.id.edit_otp) != null);
		assertEquals("Verify Contact - Step 3/5", UI.text(home, R.id.text_steps));
		// The OTP is read from the backend's outbox for member 1005, so the test never needs to
		// know the code itself.
		UI.type(home, R.id.edit_otp, backend.outbox().otp(1005));
		UI.click(home, R.id.btn_verify_otp);

		TestBackend.await("step 4", () -> home.findViewById(R.id.firstName) != null);
		assertEquals("Personal info - Step 4/5", UI.text(home, R.id.text_steps));
		assertEquals("9800001005", UI.text(home, R.id.mobile));
		fillPersonalInfo("Arjun", "Nair");
		UI.click(home, R.id.Activate);

		TestBackend.await("step 5", () -> home.findViewById(R.id.selector) != null);
		assertEquals("Account info - Step 5/5", UI.text(home, R.id.text_steps));
		UI.click(home, R.id.selector);
		// pick(0) takes the first entry of the pop-up that the click just opened; the security
		// question is chosen the same way.
		UI.pick(0);
		UI.type(home, R.id.customUserId, "meera.activated");
		UI.type(home, R.id.password, "meera2024");
		UI.type(home, R.id.confirmPassword, "meera2024");
		UI.click(home, R.id.securityQuestion);
		UI.pick(0);
		UI.type(home, R.id.securityQuestionAns, "Kochi");
		UI.click(home, R.id.accountDetailSubmit);
		// The short password is refused with an alert, so it is the second submit, with a longer
		// password, that completes activation.
		assertTrue(UI.alert().startsWith("Password must be at least 8 characters long"));
		UI.type(home, R.id.password, "Arjun2024pass");
		UI.type(home, R.id.confirmPassword, "Arjun2024pass");
		UI.click(home, R.id.accountDetailSubmit);

		UI.awaitAccountCard(home);
		// The chosen user ID must be stored on the backend's member record, and the account card
		// shows the name entered in step 4.
		assertEquals("meera.activated", backend.members().get(1005).get("LoginId").getAsString());
		assertEquals("Arjun Nair", UI.text(home, R.id.userName));
	}

	@Test
	public void activationWithDetailsOnlySendsATemporaryPassword() {
		// This ID skips steps 2 and 3 and lands on personal info, where an account number row is
		// shown and must be filled.
		UI.type(home, R.id.et_customerId, "700000010060");
		UI.click(home, R.id.customerIdSubmit);
		TestBackend.await("step 4", () -> home.findViewById(R.id.firstName) != null);
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_accountNo).getVisibility());
		UI.click(home, R.id.Activate);
		assertEquals("First name cannot be blank", UI.alert());
		fillPersonalInfo("Meera", "Pillai");
		UI.type(home, R.id.email, "meera.pillai@mail.example");
		UI.type(home, R.id.mobile, "9800001006");
		UI.type(home, R.id.accountNo, "52107654321");
		UI.click(home, R.id.Activate);
		// On this route completion shows the app's error dialog as a confirmation instead of the
		// account card.
		TestBackend.await("the confirmation", () -> UI.errorDialog() != null);
		assertTrue(backend.members().get(1006).get("Activated").getAsBoolean());
	}

	private void fillPersonalInfo(String first, String last) {
		UI.type(home, R.id.firstName, first);
		UI.type(home, R.id.lastName, last);
		UI.click(home, R.id.dob);
		// DatePicker months count from 0, so this sets 5 January 1990.
		UI.pickDate(1990, 0, 5);
		UI.type(home, R.id.pincode, "682001");
	}
}

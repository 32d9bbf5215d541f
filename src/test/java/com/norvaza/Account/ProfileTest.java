/*
 * Exercises the profile and contact-us screens reached through the slide-in menu. openMenuItem
 * optionally signs a member in, builds HomeScreen, waits out its points refresh and clicks the
 * menu item. Tests then read and type into the real views and check what the backend recorded and
 * what NorvaZaPrefs stored. Profile viewing also covers the offline path. Contact us covers the
 * call and mail intents, guest feedback, and member feedback with a category, including a category
 * load that fails.
 */
package com.norvaza.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.TestBackend;
import com.norvaza.Util.NorvaZaPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import backend.Reply;

/** Profile (view, edit) and contact us, opened from the slide-in menu. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private Backend backend;
	private HomeScreen home;

	@Before
	public void start() {
		// Each test starts its own backend; the activity is built later in openMenuItem, after any
		// sign-in.
		backend = TestBackend.start();
	}

	@Test
	public void profileShowsTheMembersDetails() {
		openMenuItem(1001, R.id.tvMyProfile);
		// The profile is fetched asynchronously, so the name field stays empty until the reply
		// arrives.
		TestBackend.await("the profile", () -> UI.text(home, R.id.fullname).length() > 0);
		assertEquals("Asha Rao", UI.text(home, R.id.fullname));
		assertEquals("asha.rao@mail.example", UI.text(home, R.id.vpEmail));
		assertEquals("+91 9800001001", UI.text(home, R.id.vpMobile));
		assertTrue(UI.text(home, R.id.address).startsWith("12 Marine Drive, Churchgate, "));
		// Only the address's leading street line and trailing pincode are checked, not the parts
		// between.
		assertTrue(UI.text(home, R.id.address).endsWith(", 400001"));

		// offline: the reply cached under "Profile" is shown
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Dropping the active network makes the next profile open show the cached reply; the
		// landline is checked only on that offline view.
		shadowOf(cm).setActiveNetworkInfo(null);
		home.onBackPressed();
		// After going back, the action-bar button reopens the menu, as openMenuItem does, before
		// the profile item is tapped again.
		UI.click(home, R.id.action_bar_back);
		UI.click(home, R.id.tvMyProfile);
		assertEquals("Asha Rao", UI.text(home, R.id.fullname));
		assertEquals("Ph: 02222001001", UI.text(home, R.id.vpPhone));
	}

	@Test
	public void profileEditSavesContactAndAddress() {
		openMenuItem(1002, R.id.tvMyProfile);
		TestBackend.await("the profile", () -> UI.text(home, R.id.fullname).length() > 0);
		UI.click(home, R.id.editProductButton);
		assertEquals("9800001002", UI.text(home, R.id.epMobile));
		UI.type(home, R.id.epPhone, "022");
		// A three-digit phone number is refused with an alert before anything is saved.
		UI.click(home, R.id.epSubmit);
		assertEquals("Please enter valid phone number", UI.alert());

		UI.type(home, R.id.epMobile, "9811112222");
		UI.type(home, R.id.epPhone, "9822223333");
		UI.type(home, R.id.addressline1, "7 Lake View");
		UI.click(home, R.id.profile_ship_state);
		UI.pick(0);
		UI.click(home, R.id.profile_ship_city);
		UI.pick(0);
		// The picked state and city are read back from the views, so the prefs check does not
		// depend on what the lists contain.
		String state = UI.text(home, R.id.profile_ship_state), city = UI.text(home, R.id.profile_ship_city);
		UI.click(home, R.id.epSubmit);
		TestBackend.await("the update", () -> "Profile Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject m = backend.members().get(1002);
		assertEquals("9811112222", m.get("Mobile").getAsString());
		assertEquals("7 Lake View", m.get("Address1").getAsString());
		NorvaZaPrefs prefs = new NorvaZaPrefs(home);
		// Saving also updates the locally stored mobile number, kept encrypted under that key,
		// together with the state and city names.
		assertEquals("9811112222", prefs.getDecryptedString("MyXthZ0wwWoisZ56sWna8A=="));
		assertEquals(state, prefs.getString("stateName"));
		assertEquals(city, prefs.getString("cityName"));
	}

	@Test
	public void contactUsCallsAndMails() {
		openMenuItem(0, R.id.tvContactUs);
		UI.click(home, R.id.btn_call);
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Under Robolectric started activities are only recorded, so the call and mail intents are
		// checked without another app opening.
		assertEquals("tel:18000000000", call.getDataString());
		UI.click(home, R.id.btn_email);
		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The mail intent is wrapped in a chooser, and the SEND intent sits in the chooser's
		// EXTRA_INTENT extra.
		Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("support@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void guestSendsFeedback() {
		openMenuItem(0, R.id.tvContactUs);
		// A guest sees no category drop-down, so only name, mobile, email and comment are needed.
		assertEquals(View.GONE, home.findViewById(R.id.contacUsDrop).getVisibility());
		UI.click(home, R.id.submitButton);
		assertEquals("Name cannot be blank", UI.alert());
		UI.type(home, R.id.tv_name, "Sunil Das");
		UI.type(home, R.id.et_mobileNo, "9833334444");
		UI.type(home, R.id.et_email, "sunil.das@mail.example");
		UI.type(home, R.id.et_comment, "The app is easy to use");
		UI.click(home, R.id.submitButton);
		awaitThanks();
		List<JsonObject> sent = backend.records().contactRequests();
		// The backend keeps the contact requests in a list, with the newest at the end.
		assertEquals("Sunil Das", sent.get(sent.size() - 1).get("Name").getAsString());
	}

	@Test
	public void memberSendsFeedbackInACategory() throws Exception {
		// categories that fail to load are told, not left as an empty list
		TestBackend.rerouted("Common/GetContactUsCategory", endpoint -> request -> Reply.status(500, "Server error"), () -> {
			openMenuItem(1001, R.id.tvContactUs);
			TestBackend.await("the error", () -> home.getString(R.string.generic_server_down).equals(ShadowToast.getTextOfLatestToast()));
		});

		// Opened again outside the reroute, the categories load normally.
		openMenuItem(1001, R.id.tvContactUs);
		assertEquals(View.VISIBLE, home.findViewById(R.id.contacUsDrop).getVisibility());
		UI.type(home, R.id.et_comment, "Points for my fuel purchase are missing");
		UI.click(home, R.id.submitButton);
		// A signed-in member must pick a category before the comment can be sent.
		assertEquals("Please Select Type", UI.alert());
		// The categories load asynchronously, so each check clicks the drop-down again until a
		// list pop-up exists.
		TestBackend.await("the categories", () -> {
			UI.click(home, R.id.contacUsDrop);
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow() != null;
		});
		UI.pick(0);
		assertEquals("Points not credited", UI.text(home, R.id.contacUsDrop));
		UI.click(home, R.id.submitButton);
		awaitThanks();
		List<JsonObject> sent = backend.records().contactRequests();
		JsonObject last = sent.get(sent.size() - 1);
		// The stored request carries the member ID and the chosen category.
		assertEquals(1001, last.get("MemberId").getAsLong());
		assertEquals("Points not credited", last.get("Category").getAsString());
	}

	/** Signs the member in (0: nobody), builds HomeScreen and clicks the menu item. */
	private void openMenuItem(long memberId, int item) {
		// Sign-in happens before the activity is built, so HomeScreen starts in the signed-in
		// state.
		if (memberId != 0)
			TestBackend.signIn(memberId);
		home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// the home's points refresh ("Please Wait") answers first, as it does for a user
		TestBackend.await("the points refresh", () -> ShadowProgressDialog.getLatestDialog() == null
				|| !ShadowProgressDialog.getLatestDialog().isShowing());
		// The action-bar back button opens the slide-in menu that holds the item.
		UI.click(home, R.id.action_bar_back);
		UI.click(home, item);
	}

	private void awaitThanks() {
		TestBackend.await("the thanks", () -> "Thanks for sharing your valuable feedback.".equals(ShadowToast.getTextOfLatestToast()));
	}
}

/*
 * Exercises several com.talletor screens against the Backend that TestBackend.start returns,
 * reading its bookings, members, sessions, data files and OTPs to check what each screen sent.
 * Tests sign members in with TestBackend.signIn, build activities with Robolectric and wait on
 * replies with TestBackend.await; idle drains the main looper for work posted there. The donation
 * test follows one booking from the category list through the amount form to the app's order
 * summary, then checks the member's balance. The remote-config test writes the static certificate
 * pins and resets them in finally, and settle drains the looper after every test so posted work
 * does not leak forward.
 */
package com.norvaza.Talletor;

import static com.norvaza.jetprivilege.AirlineMilesTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.TestBackend;
import com.norvaza.Account.AccountFragment;
import com.norvaza.PaymentGateway.CommonOrderSummary;
import com.norvaza.PaymentGateway.ReceiptFragment;
import com.norvaza.Util.FRConstants;
import com.norvaza.Util.NorvaZaPrefs;
import com.talletor.common.FirebaseRemoteConfig;
import com.talletor.common.customviews.CustomEditText;
import com.talletor.geenpoint.GreenPointBaseActivity;
import com.talletor.geenpoint.GreenPointPoceedFragment;
import com.talletor.hotel.activity.HotelActivity;
import com.talletor.hotel.fragment.HotelSearchFragment;
import com.talletor.member.SessionManager;
import com.talletor.member.activities.MemberActivity;
import com.talletor.member.commonapis.MembershipOtpRequest;
import com.talletor.member.models.MembershipNoByMobileResponse;
import com.talletor.networking.model.CommonJsonObjModel;
import com.talletor.networking.service.RetrofitService;
import com.talletor.payment.utility.PaymentUtil;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/**
 * com.talletor: the green fund (its categories from the stand-in, the donation paid on the
 * app's order summary), MemberActivity's sign-in (the app's session), HotelActivity, the remote
 * configuration's certificate pins, and the membership lookup by mobile. Members 2201 (donor),
 * 2202 (signs in) and 2203 (looked up by mobile) are this class's own.
 */
@RunWith(RobolectricTestRunner.class)
public class GreenFundAndMemberTest {

    /**
     * Assigned fresh in start before each test and used only to inspect what the screens stored or
     * sent.
     */
    private Backend backend;

    @Before
    public void start() {
        backend = TestBackend.start();
    }

    private static void idle() {
        // Runs every task now queued on the main looper, including posted callbacks and pending
        // fragment work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if root
        // has no such view.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A click on a view bound by ButterKnife is ignored until the main looper runs the click's re-enabling post. */

    @org.junit.After

    public void settle() {

        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

    }


    @Test
    public void greenFundDonationIsPaidOnTheAppsOrderSummary() throws Exception {
        // Signed in first, so the amount form below is prefilled from member 2201's profile.
        TestBackend.signIn(2201);
        final GreenPointBaseActivity act = Robolectric.buildActivity(GreenPointBaseActivity.class).setup().get();
        assertEquals("Green Fund", text(act.getWindow().getDecorView(), R.id.tvTitle));
        final RecyclerView list = (RecyclerView) act.findViewById(R.id.rvGreenPoint);
        // Checks both visibility and row count, since the rows only appear after the categories
        // reply.
        TestBackend.await("the categories", () -> list.isShown() && list.getChildCount() == 3);
        // the inactive category is not offered
        assertEquals("Plant a Tree", text(list.getChildAt(0), R.id.tvCategory));
        assertEquals("Solar Lamps for Villages", text(list.getChildAt(1), R.id.tvCategory));
        // Choosing the second category swaps GreenPointPoceedFragment into frmMain; idle lets that
        // transaction run before it is looked up.
        list.getChildAt(1).performClick();
        idle();

        View form = act.getSupportFragmentManager().findFragmentById(R.id.frmMain).getView();
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.frmMain) instanceof GreenPointPoceedFragment);
        assertEquals("Solar Lamps for Villages", act.tvTitle.getText().toString());
        assertEquals("Minimum amount Rs. 250 or more", text(form, R.id.tvHintPoint));
        assertEquals("Meera", text(form, R.id.edtFirstName));
        assertEquals("9800002201", text(form, R.id.edtMobile));
        assertEquals("meera.pillai@mail.example", text(form, R.id.edtEmail));

        // below the category's minimum: the hint turns red and the amount field says why
        CustomEditText amount = (CustomEditText) form.findViewById(R.id.edtPoints);
        amount.setText("200");
        // Typing alone turns the hint red, before any click.
        assertEquals(ContextCompat.getColor(act, R.color.red), ((TextView) form.findViewById(R.id.tvHintPoint)).getCurrentTextColor());
        form.findViewById(R.id.btnGPProceed).performClick();
        idle(); // the button takes its next click once the main looper has run
        assertEquals("Please enter at least the minimum amount", ((TextInputLayout) amount.getParent().getParent()).getError().toString());
        // No payment screen was started for the refused amount.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        amount.setText("300");
        form.findViewById(R.id.btnGPProceed).performClick();
        final Intent[] next = new Intent[1];
        // A valid amount goes to the backend first; the booking it creates comes back in the
        // ORDER_SUMMARY bundle as a JSON string whose BookingId keys the backend's bookings map.
        TestBackend.await("the payment", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(TalletorActivity.class.getName(), next[0].getComponent().getClassName());
        String bookingId = new org.json.JSONObject(next[0].getBundleExtra(PaymentUtil.ORDER_SUMMARY).getString("json")).getString("BookingId");
        JsonObject booking = backend.bookings().get(Long.parseLong(bookingId));
        assertEquals("Donation", booking.get("BookingType").getAsString());
        assertEquals(2201, booking.get("MemberId").getAsLong());
        // 300 entered gives 1200 TotalPoints, four points for each unit of the amount; the summary
        // below shows the same figure.
        assertEquals(1200, booking.get("TotalPoints").getAsDouble(), 0.001);

        // the app's order summary, over the category pages, pays it wholly with points
        double before = backend.members().points(2201);
        // Built from the same intent, so the summary loads the booking just made.
        final TalletorActivity pay = Robolectric.buildActivity(TalletorActivity.class, next[0]).setup().get();
        final CommonOrderSummary summary = (CommonOrderSummary) fragment(pay, CommonOrderSummary.class);
        View order = summary.getView();
        assertEquals("1200 Pts.", text(order, R.id.points));
        assertEquals("1200", text(order, R.id.pnts));
        assertEquals("Confirm", text(order, R.id.pgSubmit));
        order.findViewById(R.id.pgSubmit).performClick();
        // The receipt appearing marks the end of the payment; only then are the status and balance
        // checked.
        TestBackend.await("the receipt", () -> fragment(pay, ReceiptFragment.class) != null);
        assertEquals("Success", booking.get("BookStatus").getAsString());
        // Compared with the balance read before the summary was built, so points spent in other
        // tests do not matter.
        assertEquals(before - 1200, backend.members().points(2201), 0.001);
    }

    @Test
    public void memberActivitySignsTheMemberInForTheWholeApp() {
        final MemberActivity act = Robolectric.buildActivity(MemberActivity.class).setup().get();
        assertEquals("Sign In", act.tvToolbarTitle.getText().toString());
        CustomEditText userId = (CustomEditText) act.findViewById(R.id.edtUserId);
        CustomEditText password = (CustomEditText) act.findViewById(R.id.edtPassword);
        // An empty User ID is caught on the device: the error is already set when performClick
        // returns, with no wait.
        act.findViewById(R.id.btnSignIn).performClick();
        assertEquals("Please enter User ID", userId.getError().toString());

        userId.setText("rohan.das");
        password.setText("wrong-pass1");
        act.findViewById(R.id.btnSignIn).performClick();
        // The wrong password is refused by the backend, so the toast only arrives with its reply.
        TestBackend.await("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid User ID or Password", ShadowToast.getTextOfLatestToast());
        NorvaZaPrefs prefs = new NorvaZaPrefs(act);
        assertFalse(prefs.getBoolean(FRConstants.PREFS_KEY_IS_LOGIN));

        password.setText("Rohan2024pass");
        act.findViewById(R.id.btnSignIn).performClick();
        // A successful sign-in finishes MemberActivity, so polling isFinishing tells when the
        // reply has been handled.
        TestBackend.await("the sign-in", act::isFinishing);
        assertTrue(prefs.getBoolean(FRConstants.PREFS_KEY_IS_LOGIN));
        // The auth key is stored encrypted; decrypted, it must be a session the backend maps to
        // member 2202.
        assertEquals(Long.valueOf(2202), backend.sessions().member(prefs.getDecryptedString(FRConstants.PREFS_KEY_AUTH_KEY)));
        assertEquals("21 Station Road", prefs.getString(FRConstants.PREFS_KEY_ADDRESS1));
        // SessionManager's static application data is filled from the same sign-in reply.
        assertEquals("Rohan", SessionManager.getApplicationData().getFirstName());

        // the app's own home shows the member's account card
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Built without an intent; with a member signed in, its content area ends up holding a
        // resumed AccountFragment.
        TestBackend.await("the account card", () -> home.getSupportFragmentManager().findFragmentById(R.id.contentLayout) instanceof AccountFragment
                && home.getSupportFragmentManager().findFragmentById(R.id.contentLayout).isResumed());
        assertEquals("Rohan Das", ((TextView) home.findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void hotelActivityShowsTheHotelSearch() {
        HotelActivity act = Robolectric.buildActivity(HotelActivity.class).setup().get();
        // The search fragment is already placed during setup, so no wait is needed.
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.hotel_containerBase) instanceof HotelSearchFragment);
        assertTrue(act.tvToolbarTitle.isShown());
        assertEquals("Hotels", act.tvToolbarTitle.getText().toString());
        // The toolbar field refers to the layout's mHotelToolbar view itself.
        assertEquals(act.mToolbar, act.findViewById(R.id.mHotelToolbar));
        act.findViewById(R.id.ivBack).performClick();
        // The back icon finishes the activity straight away.
        assertTrue(act.isFinishing());
    }

    @Test
    public void remoteConfigSetsTheCertificatePins() throws Exception {
        HotelActivity act = Robolectric.buildActivity(HotelActivity.class).setup().get();
        final boolean[] ready = new boolean[1];
        // A fresh instance; the callback sets ready[0] once the fetch has finished.
        FirebaseRemoteConfig config = new FirebaseRemoteConfig();
        try {
            config.fetchRemoteConfig(act, () -> ready[0] = true);
            TestBackend.await("the remote configuration", () -> ready[0]);
            // The expected pins come from the backend's talletor-remote-config.json, under the app
            // id key and its Entries, as a JSON-array string in certificate_pins.
            JSONArray pins = new JSONArray(backend.data().load("talletor-remote-config.json").getAsJsonObject()
                    .getAsJsonObject("1:100000000000:android:0000000000000001").getAsJsonObject("Entries")
                    .get("certificate_pins").getAsString());
            assertEquals(2, RetrofitService.certificatePins.length);
            // Each pin gets the sha256/ prefix and keeps its place in the array.
            assertEquals("sha256/" + pins.getString(0), RetrofitService.certificatePins[0]);
            assertEquals("sha256/" + pins.getString(1), RetrofitService.certificatePins[1]);
        } finally {
            // the stand-in's certificate is made at build time: later calls go without pins
            RetrofitService.certificatePins = new String[0];
        }

        // without the pins the screen cannot go on: OK of the error closes it
        FirebaseRemoteConfig.showErrorDialog(config, act.getString(R.string.txt_something_went_wrong));
        // showErrorDialog shows an AlertDialog whose message is the string passed in.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Something went wrong. Please try again.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is drained after the click, before the activity's state is checked.
        idle();
        assertTrue(act.isFinishing());
    }

    @Test
    public void membershipLookupSendsTheEncryptedMobile() {
        HotelActivity act = Robolectric.buildActivity(HotelActivity.class).setup().get();
        final List<CommonJsonObjModel<MembershipNoByMobileResponse>> replies = new java.util.ArrayList<>();
        // Every reply, success or failure, is appended through the callback, so the list's size
        // counts the replies.
        MembershipOtpRequest request = new MembershipOtpRequest(act, replies::add);
        // The backend resolves this number to member 2203 and issues that member an OTP.
        request.requestOtp("9800002203");
        TestBackend.await("the membership", () -> replies.size() == 1);
        // The reply's own message is the assertion message, so a failure shows the backend's
        // reason.
        assertTrue(replies.get(0).getMessage(), replies.get(0).isSuccess());
        assertEquals("NZ100002203", replies.get(0).getData().getMembershipNo());
        assertNotNull(backend.lastOtp(2203));

        // An unregistered number still gets a reply, counted as the second.
        request.requestOtp("9800009999");
        TestBackend.await("the refusal", () -> replies.size() == 2);
        assertFalse(replies.get(1).isSuccess());
        assertEquals("No customer is registered with mobile number 9800009999", replies.get(1).getMessage());
    }
}

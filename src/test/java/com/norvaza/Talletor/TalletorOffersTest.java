/*
 * Drives OffersActivity under Robolectric with the same extras the dashboard passes, then reads
 * back what its fragments show once the test backend has answered. Each test builds the activity
 * through open, finds the fragment in the containerBase slot through shown, and waits with
 * TestBackend.await, because replies arrive on network threads and the main looper must be run to
 * deliver them. rows lays a RecyclerView out at a fixed 1080x1920 size so that it creates row
 * views, then reads title and value from each row. The card-sheet tests show
 * AffiliateBottomSheetDialogFragment over the activity and check its field checks and its terms
 * link.
 */
package com.norvaza.Talletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvaza.R;
import com.norvaza.TestBackend;
import com.talletor.common.fragments.WebDialogFragment;
import com.talletor.common.model.HomeOffersModel;
import com.talletor.merchandise.adapters.MerchandiseTabAdapter;
import com.talletor.offers.activities.OffersActivity;
import com.talletor.offers.fragments.AffiliateBottomSheetDialogFragment;
import com.talletor.offers.fragments.ExclusiveDiscountFragment;
import com.talletor.offers.fragments.ExclusiveOffersListFragment;
import com.talletor.offers.fragments.OffersDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The com.talletor offers screen as the com.talletor home opens it (DashboardFragment.openOffersList),
 * answered by the stand-in (Offers/GetOffers, Offers/GetOfferDetail, StaticContent), and the affiliate
 * card sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class TalletorOffersTest {

    /**
     * Runs before every test, but TestBackend.start only creates and binds the backend the first
     * time, so all tests share one backend and its state.
     */
    @Before
    public void backend() {
        TestBackend.start();
    }

    /** A click on a view bound by ButterKnife is ignored until the main looper runs the click's re-enabling post. */

    @org.junit.After

    public void settle() {

        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

    }


    @Test
    public void discountOffersShowVouchersAndCouponsAndAnOfferOpensItsDetails() {
        // The page title "Exclusive Offers" with offer type "Discount" must make the activity show
        // ExclusiveDiscountFragment; any other fragment makes the cast on the next line throw
        // ClassCastException.
        OffersActivity activity = open("Exclusive Offers", "Discount");
        ExclusiveDiscountFragment discount = (ExclusiveDiscountFragment) shown(activity);
        assertEquals("Vouchers", discount.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Coupons", discount.tabLayout.getTabAt(1).getText().toString());
        // The test reads offers and views from the fragments that getItem returns, so it relies on
        // the adapter handing back the tab fragments already placed in the pager; the assertSame
        // after Back checks exactly that for the vouchers.
        MerchandiseTabAdapter pages = (MerchandiseTabAdapter) discount.viewPager.getAdapter();
        ExclusiveOffersListFragment vouchers = (ExclusiveOffersListFragment) pages.getItem(0);
        ExclusiveOffersListFragment coupons = (ExclusiveOffersListFragment) pages.getItem(1);
        // The two tabs load their lists separately, so the wait needs both to be non-empty before
        // any row is read; waiting on one alone could read the other list before its reply
        // arrived.
        TestBackend.await("both tabs' offers", () -> !vouchers.offers.isEmpty() && !coupons.offers.isEmpty());
        // vouchers in their order, the ended one left out; coupons apart
        assertEquals(Arrays.asList("Rs 500 StyleHub gift voucher|2000 Pts", "Rs 250 Cafe Monsoon voucher|1000 Pts",
                "Rs 1,000 TechBazaar voucher|4000 Pts"), rows(vouchers.rvOfferList));
        // Coupon rows carry their discount text as the value, where voucher rows carry a points
        // cost, yet both go through the same rows helper and the same tvOfferTitle and
        // tvOfferValue ids.
        assertEquals(Arrays.asList("20% off at Spice Route Kitchen|20% off", "Free car wash at FuelPoint|Free car wash"),
                rows(coupons.rvOfferList));
        assertEquals("Exclusive Offers", activity.tvToolbarTitle.getText().toString());

        // getChildAt(0) exists only because rows already measured and laid the list out; without
        // that layout the RecyclerView has no children and this line throws NullPointerException.
        // idle then delivers the click and the fragment transaction it starts.
        vouchers.rvOfferList.getChildAt(0).performClick();
        idle();
        OffersDetailFragment detail = (OffersDetailFragment) shown(activity);
        // The detail fragment fetches its own record, so the wait is on detail.offer and not on
        // the transaction, which idle has already run.
        TestBackend.await("the offer's details", () -> detail.offer != null);
        // While the details show, the toolbar title switches to the offer's title; after Back it
        // returns to the page title, as checked at the end of the test.
        assertEquals("Rs 500 StyleHub gift voucher", activity.tvToolbarTitle.getText().toString());
        assertEquals("StyleHub Fashion", detail.tvBrandName.getText().toString());
        assertEquals("Rs 500 voucher for 2000 Pts", detail.tvOfferValue.getText().toString());
        assertEquals("Not valid on sale items. Cannot be exchanged for cash.", detail.tvOfferTnc.getText().toString());
        // Only the prefix is checked, so the date text that follows it is not pinned by this test.
        assertTrue(detail.tvOfferValidity.getText().toString().startsWith("Valid till "));

        // Back must pop the detail transaction and put the discount fragment back in
        // containerBase; idle runs that pop before the check.
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof ExclusiveDiscountFragment);
        // the vouchers are in the tab again, not left in the pager that went with the details
        View screen = activity.getWindow().getDecorView();
        // The whole window is measured and laid out at 1080x1920 so the restored pager and its
        // pages are sized and placed before the voucher list's parent and rows are inspected.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        assertSame(discount.viewPager, vouchers.getView().getParent());
        // Three rows again, the same count as before the details opened, so the list was not
        // emptied or reloaded short by the round trip.
        assertEquals(3, rows(vouchers.rvOfferList).size());
        assertEquals("Exclusive Offers", activity.tvToolbarTitle.getText().toString());
    }

    @Test
    public void affiliateOffersAreThePartnersRunningOffersAndATypeWithoutOffersSaysSo() {
        // Offer type "Affiliate" must lead to a single ExclusiveOffersListFragment in the
        // container rather than the tabbed discount screen, or the cast on the next line fails.
        OffersActivity activity = open("Shop and Earn", "Affiliate");
        ExclusiveOffersListFragment list = (ExclusiveOffersListFragment) shown(activity);
        TestBackend.await("the affiliate offers", () -> !list.offers.isEmpty());
        assertEquals("Shop and Earn", activity.tvToolbarTitle.getText().toString());
        List<String> titles = new ArrayList<>();
        // Titles come from the loaded models, not from rendered rows, so the check covers the
        // whole list however many rows fit in the 1080x1920 layout that rows uses.
        for (HomeOffersModel offer : list.offers) {
            titles.add(offer.getTitle());
        }
        // every running partner offer, by the partner's priority; Green Basket's has ended
        assertEquals(Arrays.asList("150 points at Cafe Monsoon", "50 points at Cafe Monsoon", "5x points at StyleHub Fashion",
                "1000 points at TechBazaar", "25 points at FuelPoint", "200 points at Spice Route Kitchen",
                "300 points at Threadline", "750 points at SkyWays Travel"), titles);
        // Only the first rendered row is checked, to show that affiliate rows use the points text
        // as their value.
        assertEquals("150 points at Cafe Monsoon|150 points", rows(list.rvOfferList).get(0));

        // A second activity is opened with type "Cashback"; with no offers in the reply the list
        // fragment shows llEmptyLayout and its message instead of rows, and the wait is on that
        // layout turning visible.
        ExclusiveOffersListFragment none = (ExclusiveOffersListFragment) shown(open("Cashback", "Cashback"));
        TestBackend.await("the empty list's message", () -> none.llEmptyLayout.getVisibility() == View.VISIBLE);
        assertEquals("No offers found", none.tvErrorMsg.getText().toString());
        assertTrue(none.offers.isEmpty());
    }

    @Test
    public void cardSheetChecksEachFieldAndHandsTheValuesOver() {
        OffersActivity activity = open("Shop and Earn", "Affiliate");
        // The listener writes into an array because a lambda can only capture effectively final
        // locals; all three slots stay null until the sheet hands values over.
        final String[] handed = new String[3];
        AffiliateBottomSheetDialogFragment sheet = new AffiliateBottomSheetDialogFragment();
        sheet.proceedListener = (six, four, mobile) -> {
            handed[0] = six;
            handed[1] = four;
            handed[2] = mobile;
        };
        // DialogFragment.show commits a transaction, so idle must run before getView returns the
        // inflated sheet.
        sheet.show(activity.getSupportFragmentManager(), "card");
        idle();
        View proceed = sheet.getView().findViewById(R.id.btn_proceed);

        // Each tap stops at the first field that fails, in the order six digits, four digits,
        // mobile, then the terms box. Worked: "45915" has five digits and gets the six-digit
        // error; "10" has two and gets the four-digit error; "98765" has five and fails the mobile
        // check.
        proceed.performClick();
        idle();
        assertEquals("This field cannot be empty", sheet.edtSixDigit.getError().toString());
        sheet.edtSixDigit.setText("45915");
        proceed.performClick();
        idle();
        assertEquals("Please enter the first 6 digits of your card", sheet.edtSixDigit.getError().toString());
        sheet.edtSixDigit.setText("459156");
        // Typing the sixth digit is mirrored into edtSixDigitEnc and moves focus to edtFourDigit
        // with no tap on Proceed, so the sheet reacts to each text change.
        assertEquals("459156", sheet.edtSixDigitEnc.getText().toString());
        assertTrue(sheet.edtFourDigit.isFocused());
        sheet.edtFourDigit.setText("10");
        proceed.performClick();
        idle();
        assertEquals("Please enter the last 4 digits of your card", sheet.edtFourDigit.getError().toString());
        sheet.edtFourDigit.setText("1001");
        sheet.edtMobile.setText("98765");
        proceed.performClick();
        idle();
        assertEquals("Please enter a valid mobile number", sheet.edtMobile.getError().toString());
        sheet.edtMobile.setText("9876543210");
        proceed.performClick();
        idle();
        // With every field valid but the box unchecked, the complaint is a toast rather than a
        // field error, and the listener is not called, so handed[0] is still null.
        assertEquals("Please accept the terms and conditions", ShadowToast.getTextOfLatestToast());
        assertNull(handed[0]);

        sheet.check_terms_cond.setChecked(true);
        proceed.performClick();
        idle();
        // Once the box is checked, the listener gets the three values exactly as typed, in the
        // order six, four, mobile, and the sheet dismisses itself, so isAdded turns false.
        assertEquals(Arrays.asList("459156", "1001", "9876543210"), Arrays.asList(handed));
        assertFalse(sheet.isAdded());
    }

    @Test
    public void cardSheetTermsLinkShowsThePartnerTerms() {
        OffersActivity activity = open("Shop and Earn", "Affiliate");
        AffiliateBottomSheetDialogFragment sheet = new AffiliateBottomSheetDialogFragment();
        sheet.show(activity.getSupportFragmentManager(), "card");
        idle();
        // The cast needs the label to be Spanned; a plain String label would throw
        // ClassCastException here. links[0] is the first ClickableSpan found, and it must cover
        // exactly the phrase checked below.
        Spanned label = (Spanned) sheet.tvTermsAndCond.getText();
        ClickableSpan[] links = label.getSpans(0, label.length(), ClickableSpan.class);
        assertEquals("terms and conditions", label.subSequence(label.getSpanStart(links[0]), label.getSpanEnd(links[0])).toString());
        // Calling the span's onClick directly stands for a tap on the phrase without needing touch
        // coordinates on the text.
        links[0].onClick(sheet.tvTermsAndCond);
        final Fragment[] terms = new Fragment[1];
        // The terms dialog is looked up by WebDialogFragment.TAG and the wait goes on until its
        // view exists. The one-slot array keeps the fragment found inside the lambda for the title
        // check after it.
        TestBackend.await("the terms dialog", () ->
                (terms[0] = activity.getSupportFragmentManager().findFragmentByTag(WebDialogFragment.TAG)) != null
                        && terms[0].getView() != null);
        assertEquals("Affiliate partner terms", ((TextView) terms[0].getView().findViewById(R.id.tvTitle)).getText().toString());
        // After the terms have loaded, the sheet's progress overlay must be gone again.
        assertEquals(View.GONE, sheet.llProgressbar.getVisibility());
    }

    /** The offers screen with the extras DashboardFragment.openOffersList gives it. */
    private static OffersActivity open(String pageTitle, String offerType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OffersActivity.class);
        // The offer_list extra is an empty list, so whatever the screens show has to come from the
        // backend.
        intent.putParcelableArrayListExtra("offer_list", new ArrayList<HomeOffersModel>());
        intent.putExtra("page_title", pageTitle);
        intent.putExtra("offer_type", offerType);
        // setup runs the activity through create, start and resume so its views are bound; idle
        // then runs work posted during setup before the caller reads the container.
        OffersActivity activity = Robolectric.buildActivity(OffersActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static Fragment shown(OffersActivity activity) {
        // Returns only the fragment now held in containerBase, or null if there is none; dialog
        // fragments shown over the screen are not in that container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.containerBase);
    }

    /** "title|value" of each row the list shows. */
    private static List<String> rows(RecyclerView list) {
        // A RecyclerView creates row views only when it is laid out, so this fixed 1080x1920
        // measure and layout is what makes getChildCount nonzero; only rows that fit that height
        // are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row must hold tvOfferTitle and tvOfferValue as TextViews; a row missing either
            // throws NullPointerException.
            rows.add(((TextView) row.findViewById(R.id.tvOfferTitle)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tvOfferValue)).getText());
        }
        return rows;
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper and does not wait for network
        // threads; tests that need a reply use TestBackend.await instead.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Exercises HomeActivity's dashboard and categories pages, the module screens its tiles open, the
 * Play in-app update banner and the cart dialog's address button. Tests build HomeActivity with
 * Robolectric, pick pages out of HomeFragment's child fragments with page, and read list sizes
 * with count, which treats a list with no adapter as empty. Tiles are clicked through click, which
 * lays the RecyclerView out 1080 pixels wide so its view holders exist. Started activities are
 * read from the shadow application and built from their intents. settle waits half a second after
 * each test so late replies are not seen by the next one.
 */
package com.norvaza.Talletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import app.cart.CartDialogClickListener;
import com.norvaza.Gift.GiftEditShippingDetails;
import com.norvaza.Merchandise.Screens;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.TestBackend;
import com.norvaza.Util.FRConstants;
import com.norvaza.Util.NorvaZaPrefs;
import com.talletor.billpayment.activities.BillPaymentActivity;
import com.talletor.common.CategoriesFragment;
import com.talletor.common.DashboardFragment;
import com.talletor.common.InAppUpdate;
import com.talletor.common.activity.CommonActivity;
import com.talletor.common.activity.HomeActivity;
import com.talletor.common.fragments.HomeFragment;
import com.talletor.common.model.HomeOffersModel;
import com.talletor.member.activities.MemberActivity;
import com.talletor.member.commonapis.PointBalancePresenter;
import com.talletor.merchandise.activities.MerchandiseActivity;
import com.talletor.merchandise.fragments.ShoppingCartFragment;
import com.talletor.offers.activities.OffersActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The com.talletor home (HomeActivity, registered in the manifest): the dashboard and categories pages with
 * the stand-in's data, its tiles opening the app's module pages, and the update banner.
 */
@RunWith(RobolectricTestRunner.class)
public class TalletorHomeTest {

    /**
     * The member whose sign-in and points these tests use.
     */
    private static final long MEMBER = 1007;

    @Before
    public void backend() {
        TestBackend.start();
    }

    /** Lets the last replies land in this test, not the next one. */
    @After
    public void settle() {
        long until = System.currentTimeMillis() + 500;
        TestBackend.await("the last replies", () -> System.currentTimeMillis() > until);
    }

    @Test
    public void homeShowsDashboardAndCategoriesWithTheMembersPointsAndTheStandInsData() {
        double balance = TestBackend.start().members().points(MEMBER);
        // The stored balance is 100 below the backend's, so the toolbar can be seen moving from
        // the stored value to the fetched one.
        signIn(balance - 100);  // what the login stored earlier
        PointBalancePresenter.canFetch = true;  // a new app process fetches once
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DashboardFragment dashboard = page(home, DashboardFragment.class);

        // Before the fetch lands the toolbar shows the stored value, truncated to whole points as
        // the long cast here does, with a Pts suffix.
        assertEquals((long) (balance - 100) + " Pts", home.tvPoints.getText().toString());
        assertEquals(View.VISIBLE, home.tvPoints.getVisibility());
        // the balance the stand-in gives is kept in the session
        NorvaZaPrefs prefs = new NorvaZaPrefs(RuntimeEnvironment.getApplication());
        // Compared as floats, because the preferences keep the balance as a float.
        TestBackend.await("the point balance", () -> prefs.getFloat(FRConstants.PREFS_KEY_POINTS_IN_ACCOUNT) == (float) balance);
        // home banners (3, sorted by their order), grid of 7 options + "View more", bill pay (7 of 9 + "View more"),
        // the shop's 4 groups as popular categories, the running offers: vouchers (deals) first, partners' offers apart
        TestBackend.await("the dashboard's lists", () -> count(dashboard.recyclerBillPayCategories) == 8
                && count(dashboard.rvExlusiveOffers) > 0 && count(dashboard.rvPopularCategory) == 4
                && dashboard.vpBanner.getAdapter() != null);
        assertEquals(3, dashboard.vpBanner.getAdapter().getCount());
        assertEquals("Movie tickets on points", dashboard.banners.get(0).getTitle());
        assertEquals(8, count(dashboard.gvRedemption));
        int deals = 0, affiliates = 0;
        // deals counts the sellable offers and affiliates those of type Affiliate; each count must
        // match the list that shows those offers.
        for (HomeOffersModel offer : dashboard.exclusiveOffers) {
            deals += offer.isSellable() ? 1 : 0;
            affiliates += "Affiliate".equals(offer.getOfferType()) ? 1 : 0;
        }
        assertEquals(count(dashboard.rvExlusiveOffers), dashboard.exclusiveOffers.size());
        // Sellable offers come ahead of the rest.
        assertTrue(dashboard.exclusiveOffers.get(0).isSellable());
        assertEquals(deals, count(dashboard.rvExclusiveDeals));
        assertEquals(deals, dashboard.dealOffers.size());
        assertTrue(affiliates > 0);
        assertEquals(affiliates, count(dashboard.rvAffiliatePartners));

        // "View more" deals: the vouchers, one card each; "Know more" offers: the offers screen on its Discount tabs
        Application app = RuntimeEnvironment.getApplication();
        dashboard.getView().findViewById(R.id.txtViewMoreDeals).performClick();
        // The View more click started MerchandiseActivity; built from that intent, it shows one
        // row for each deal.
        MerchandiseActivity dealsScreen = Robolectric.buildActivity(MerchandiseActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(deals, count((RecyclerView) dealsScreen.findViewById(R.id.rvOffers)));
        // Drained so posted work from the last click has run before the next click, which could
        // otherwise be ignored.
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.getView().findViewById(R.id.tvKnowMoreOffers).performClick();
        Intent offers = shadowOf(app).getNextStartedActivity();
        assertEquals(OffersActivity.class.getName(), offers.getComponent().getClassName());
        assertEquals("Discount", offers.getStringExtra("offer_type"));
        assertEquals("Exclusive Offers", offers.getStringExtra("page_title"));

        // the categories page: every option, its own toolbar
        ViewPager pager = ((HomeFragment) home.currentFragment).viewPager;
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // All 11 options here, against 7 on the dashboard grid.
        assertEquals(11, count(page(home, CategoriesFragment.class).rvCategories));
        assertEquals("Categories", home.tvToolbarTitle.getText().toString());
        // The points view is hidden on the categories page and shown again on the dashboard.
        assertEquals(View.GONE, home.tvPoints.getVisibility());
        // back home: the new balance in the toolbar
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.tvPoints.getVisibility());
        // Now the fetched balance, not the stored one 100 lower.
        assertEquals((long) balance + " Pts", home.tvPoints.getText().toString());
    }

    @Test
    public void tilesOpenTheModulePagesAndGuestsAreAskedToLogIn() {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DashboardFragment dashboard = page(home, DashboardFragment.class);
        // Nobody is signed in here, so the points are hidden.
        assertEquals(View.GONE, home.tvPoints.getVisibility());

        // the bus tile: the bus page of TalletorActivity, as HomeScreen's bus button opens it
        click(dashboard.gvRedemption, 1, "Bus");
        Intent bus = shadowOf(app).getNextStartedActivity();
        assertEquals(TalletorActivity.class.getName(), bus.getComponent().getClassName());
        TalletorActivity talletor = Robolectric.buildActivity(TalletorActivity.class, bus).setup().get();
        // TalletorActivity's pager is the support-library ViewPager, and the bus intent selects
        // BUS_POSITION on it.
        assertEquals(TalletorActivity.BUS_POSITION, ((android.support.v4.view.ViewPager) talletor.findViewById(R.id.pager)).getCurrentItem());

        // "View more": every option
        click(dashboard.gvRedemption, 7, "View more");
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), more.getComponent().getClassName());
        CommonActivity common = Robolectric.buildActivity(CommonActivity.class, more).setup().get();
        CategoriesFragment categories = (CategoriesFragment) common.getSupportFragmentManager().findFragmentById(R.id.containerBase);
        assertEquals(11, count(categories.rvCategories));

        // trains are not offered yet
        dashboard.getView().findViewById(R.id.txt_train).performClick();
        // The toast is read straight after the click, with no wait.
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());

        // a guest's bill-pay category: the login prompt, whose Login opens the sign-in screen
        TestBackend.await("the bill-pay categories", () -> count(dashboard.recyclerBillPayCategories) == 8);
        click(dashboard.recyclerBillPayCategories, 2, "Electricity");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please log in to continue", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Login on the prompt starts MemberActivity once the main looper has been drained.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MemberActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // signed in, the same category opens the bill-pay screen on it
        TestBackend.signIn(MEMBER);
        click(dashboard.recyclerBillPayCategories, 2, "Electricity");
        Intent billPay = shadowOf(app).getNextStartedActivity();
        assertEquals("Electricity", billPay.getStringExtra("SELECTED_BILL_PAY_CATEGORY"));
        BillPaymentActivity screen = Robolectric.buildActivity(BillPaymentActivity.class, billPay).setup().get();
        TestBackend.await("the bill-pay screen's categories", () -> screen.lvCategories.getAdapter() != null);
        // The bill-pay screen lists all 9 categories and has the one passed in checked, at index
        // 2.
        assertEquals(9, screen.lvCategories.getAdapter().getCount());
        assertEquals(2, screen.lvCategories.getCheckedItemPosition());
        assertEquals("Electricity", screen.tvToolbarTitle.getText().toString());
    }

    @Test
    public void updateBannerDownloadsAndInstallsAFlexibleUpdate() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DashboardFragment dashboard = page(home, DashboardFragment.class);
        View banner = dashboard.llInAppUpdate;
        assertEquals(View.GONE, banner.getVisibility());

        // Play's test double stands in for the store: no update, no banner
        FakeAppUpdateManager play = new FakeAppUpdateManager(home);
        // A separate InAppUpdate bound to the same banner view, so its changes show through
        // banner.
        InAppUpdate update = new InAppUpdate(dashboard.llInAppUpdate, home);
        update.appUpdateManager = play;
        play.setUpdateNotAvailable();
        // The fake's AppUpdateInfo goes to UpdateCheckListener; idle delivers the success callback
        // queued on the main looper.
        play.getAppUpdateInfo().addOnSuccessListener(new InAppUpdate.UpdateCheckListener(update));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());

        // 200 is the available version code; a FLEXIBLE update gets a banner offering a background
        // download.
        play.setUpdateAvailable(200, AppUpdateType.FLEXIBLE);
        play.getAppUpdateInfo().addOnSuccessListener(new InAppUpdate.UpdateCheckListener(update));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("NorvaZa has a new version. Download it now and install it when it is ready.", update.tvDownloadingInfo.getText().toString());

        update.btnDownload.performClick();
        // Download starts the flexible flow, which the fake shows as its confirmation dialog.
        assertTrue(play.isConfirmationDialogVisible());
        play.userAcceptsUpdate();
        play.downloadStarts();
        // The fake's state changes reach InAppUpdate at once: the progress view replaces the
        // buttons with no idling.
        assertEquals(View.VISIBLE, update.downloadingView.getVisibility());
        assertEquals(View.GONE, update.buttonsView.getVisibility());
        play.downloadCompletes();
        // When the download completes, Install now takes Download's place.
        assertEquals(View.VISIBLE, update.btnInstallNow.getVisibility());
        assertEquals(View.GONE, update.btnDownload.getVisibility());
        assertEquals("The new version has been downloaded. Install it now.", update.tvDownloadingInfo.getText().toString());

        update.btnInstallNow.performClick();
        // Install now leaves the fake showing its install splash.
        assertTrue(play.isInstallSplashScreenVisible());
        play.installCompletes();

        // "Later" only hides the banner
        update.btnLater.performClick();
        assertEquals(View.GONE, banner.getVisibility());
        // The confirmation dialog from earlier is no longer showing.
        assertFalse(play.isConfirmationDialogVisible());
    }

    @Test
    public void cartDialogsAddressButtonOpensTheShippingFormWithTheCheckout() {
        TestBackend.signIn(MEMBER);
        TalletorActivity shop = Screens.openFromHome(R.id.merchandise);
        ShoppingCartFragment cart = new ShoppingCartFragment();
        Bundle checkout = new Bundle();
        checkout.putBoolean("isMerchandise", true);
        checkout.putString("points", "800.0");
        checkout.putString("amount", "200.0");
        cart.setArguments(checkout);
        // commitNow places the cart at once, so its view exists before the dialog listener runs.
        shop.getSupportFragmentManager().beginTransaction().replace(R.id.merchandiseReuseLayout, cart).commitNow();

        // any other button only closes the dialog
        cart.dialog = new Dialog(shop);
        cart.dialog.show();
        // Index 1 is any button but the address one.
        new CartDialogClickListener(cart, 1).onClick(null);
        assertFalse(cart.dialog.isShowing());
        assertSame(cart, shop.getSupportFragmentManager().findFragmentById(R.id.merchandiseReuseLayout));

        cart.dialog.show();
        // Index 0 is the address button: it closes the dialog and replaces the cart with the
        // shipping form.
        new CartDialogClickListener(cart, 0).onClick(null);
        assertFalse(cart.dialog.isShowing());
        // Waits until the shipping form is the fragment in merchandiseReuseLayout.
        GiftEditShippingDetails form = Screens.awaitScreen(shop, R.id.merchandiseReuseLayout, GiftEditShippingDetails.class);
        assertEquals("Kavya", ((TextView) form.getView().findViewById(R.id.gtsd_firstname)).getText().toString());
        // The form receives the cart's checkout arguments, amount included.
        assertEquals("200.0", form.getArguments().getString("amount"));
        // Back brings back the very same cart instance, so the form was added over it on the back
        // stack.
        shop.onBackPressed();
        assertSame(cart, shop.getSupportFragmentManager().findFragmentById(R.id.merchandiseReuseLayout));
    }

    // ------------------------------------------------------------------------------------------ steps

    /** The member signed in, with other points than the backend's: those an earlier login stored. */
    private static void signIn(double points) {
        TestBackend.signIn(MEMBER);
        // Stored as a float, the type the preferences keep the balance in.
        new NorvaZaPrefs(RuntimeEnvironment.getApplication()).putFloat(FRConstants.PREFS_KEY_POINTS_IN_ACCOUNT, (float) points);
    }

    private static <T extends Fragment> T page(HomeActivity home, Class<T> type) {
        // Only the child fragments of currentFragment are searched; if none is of the type, the
        // test fails.
        for (Fragment f : home.currentFragment.getChildFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Clicks the list's item at position, after checking its label. */
    private static void click(RecyclerView list, int position, String label) {
        // Measured 1080 pixels wide with unbounded height so the items get laid out; without a
        // layout findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // Grid cells are TextViews themselves, while bill-pay rows hold their label in
        // tvBillPayCategory.
        TextView text = item instanceof TextView ? (TextView) item : (TextView) item.findViewById(R.id.tvBillPayCategory);
        assertEquals(label, text.getText().toString());
        item.performClick();
    }
}

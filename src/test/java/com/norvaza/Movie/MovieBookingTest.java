/*
 * Drives the movie booking screens end to end under Robolectric, from HomeScreen's movies button
 * to the payment summary, with the backend from TestBackend answering the app's requests. Each
 * test is built from the private step helpers: openMovies or openTheatreTab launch the screens,
 * searchByMovie or the theatre form reach a show list, tapTime opens the seat class screen,
 * holdSeats reaches MovieSummary, and redeem reaches CommonOrderSummary and looks up the stored
 * booking. The activity field is set by openMovies and read by both await overloads, so one of the
 * launching helpers must run before any await. Screens change asynchronously, so every step waits
 * through TestBackend.await until the expected fragment and its view exist before touching them.
 */
package com.norvaza.Movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvaza.HomeScreen;
import com.norvaza.PaymentGateway.CommonOrderSummary;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.TestBackend;
import com.norvaza.Util.TnCFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * Movie jobs from HomeScreen's movies button, against the stand-in backend: a booking by
 * movie and one by theatre up to the payment summary, the search forms' checks, the seat class and seat map
 * rules, and the summary's edit buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieBookingTest {

    /**
     * Set before each test; redeem looks up the booking the app created in this backend's
     * bookings, keyed by BookingId.
     */
    private Backend backend;
    /**
     * The TalletorActivity launched by openMovies. It is null at the start of each test, and
     * openTheatreTab uses that to decide whether to launch it first.
     */
    private TalletorActivity activity;

    @Before
    public void start() {
        backend = TestBackend.start();
    }

    @Test
    public void bookingByMovieReachesThePaymentSummary() throws Exception {
        // Date index 0 picks the first date offered for this city and movie. searchByMovie also
        // checks that the list header repeats that date.
        MovieTheatreList list = searchByMovie("Mumbai", "Skyline Run", 1);
        assertEquals("Skyline Run", text(list.headerView, R.id.txtMovieName));
        tapTime(rows(list.getView()), "Reeltown: Thane", 0);
        MovieSeatClassSelection classes = await(MovieSeatClassSelection.class);
        assertEquals("Platinum", text(classes.getView(), R.id.t1));
        assertEquals("Gold", text(classes.getView(), R.id.t2));
        // The first class is already selected when the screen opens, so its amount shows before
        // any tap.
        assertEquals("2400.0 Pts.(Rs.600.0)", text(classes.getView(), R.id.amount_points));
        // Selecting the second class (l2) and then radio4 moves the amount from 2400/600 to
        // 3200/800. The summary and the stored booking must both carry this second amount.
        classes.getView().findViewById(R.id.l2).performClick();
        classes.getView().findViewById(R.id.radio4).performClick();
        assertEquals("3200.0 Pts.(Rs.800.0)", text(classes.getView(), R.id.amount_points));
        MovieSummary summary = holdSeats(classes);
        // The summary writes points with no space before Pts., unlike the class screen.
        assertEquals("3200.0Pts.", text(summary.getView(), R.id.movie_points));
        assertEquals("Rs.800.0", text(summary.getView(), R.id.points_val));
        String seats = text(summary.getView(), R.id.movie_seats);
        // The regex requires the class name and exactly four seats, each a word character followed
        // by digits, e.g. Gold: A1, A2, A3, A4.
        assertTrue(seats, seats.matches("Gold: (\\w\\d+, ){3}\\w\\d+"));
        JsonObject booking = redeem(summary);
        assertEquals(3200.0, booking.get("TotalPoints").getAsDouble(), 0.001);
        assertEquals(seats, booking.getAsJsonObject("Details").get("Seats").getAsString());
    }

    @Test
    public void bookingByTheatreReachesThePaymentSummary() throws Exception {
        MovieMainTheatreFragment form = openTheatreTab();
        pickRegion((AutoCompleteTextView) form.getView().findViewById(R.id.auto_theatre_regions), "Bengaluru");
        pick(form.getView().findViewById(R.id.dropdown_theatre_venue), () -> form.venuePopupWindow, "Reeltown: Whitefield");
        // The date text is kept so the reopened form and the later summary can be compared against
        // it.
        String date = pick(form.getView().findViewById(R.id.dropdown_theatre_date), () -> form.datePopupWindow, 0);
        form.getView().findViewById(R.id.movies_venue_search_submit).performClick();
        TheatreMovieList list = await(TheatreMovieList.class);
        assertEquals("Reeltown: Whitefield", text(list.getView(), R.id.theatreName));
        // Index 1 is the second show time in the movie's row; its time is checked on the summary
        // as 15:50.
        tapTime(rows(list.getView()), "The Last Ferry", 1);
        MovieSeatClassSelection classes = await(MovieSeatClassSelection.class);
        assertEquals("2400.0 Pts.(Rs.600.0)", text(classes.getView(), R.id.amount_points));
        MovieSummary summary = holdSeats(classes);
        // The movie edit icon returns to the theatre search form, which sits in
        // movie_theatre_fragment_container rather than the reuse container, so await is given that
        // container.
        summary.getView().findViewById(R.id.image_edit_movie).performClick();
        MovieMainTheatreFragment again = await(MovieMainTheatreFragment.class, R.id.movie_theatre_fragment_container);
        // Venue and date must survive the round trip, so submitting again without re-picking
        // reaches the same list.
        assertEquals("Reeltown: Whitefield", text(again.getView(), R.id.dropdown_theatre_venue));
        assertEquals(date, text(again.getView(), R.id.dropdown_theatre_date));
        again.getView().findViewById(R.id.movies_venue_search_submit).performClick();
        tapTime(rows(await(TheatreMovieList.class).getView()), "The Last Ferry", 1);
        summary = holdSeats(await(MovieSeatClassSelection.class));
        assertEquals("The Last Ferry", text(summary.getView(), R.id.movie_event));
        assertEquals(date, text(summary.getView(), R.id.movie_date));
        assertEquals("15:50", text(summary.getView(), R.id.movie_time));
        JsonObject booking = redeem(summary);
        // Only the first class was used here, so the amount is that class's 600 and the seat
        // string starts with Platinum.
        assertEquals(600.0, booking.get("TotalAmount").getAsDouble(), 0.001);
        assertTrue(booking.getAsJsonObject("Details").get("Seats").getAsString().startsWith("Platinum: "));
    }

    @Test
    public void searchFormsAskForCityMovieVenueAndDate() {
        MovieMainMoviesFragment movies = openMovies();
        View form = movies.getView();
        // Submitting with nothing chosen must raise the city alert. Each later submit has one more
        // field filled, so the messages come in city, movie, date order.
        form.findViewById(R.id.movies_names_search_submit).performClick();
        assertAlert("Please select City");
        pickRegion((AutoCompleteTextView) form.findViewById(R.id.auto_movie_regions), "Chennai");
        form.findViewById(R.id.movies_names_search_submit).performClick();
        assertAlert("Please select Movie");
        pick(form.findViewById(R.id.dropdown_movie), () -> movies.moviePopupWindow, "Harbour Lights");
        // Waiting for the date popup means the dates have loaded, so the next alert is about the
        // date that was left unchosen.
        TestBackend.await("the dates", () -> movies.datePopupWindow != null);
        form.findViewById(R.id.movies_names_search_submit).performClick();
        assertAlert("Please select Date");

        // The activity is already set, so this only switches to the second tab of the same
        // activity.
        MovieMainTheatreFragment theatres = openTheatreTab();
        theatres.getView().findViewById(R.id.movies_venue_search_submit).performClick();
        assertAlert("Please select venue");
        pick(theatres.getView().findViewById(R.id.dropdown_theatre_venue), () -> theatres.venuePopupWindow, "Starplex: Vadapalani");
        TestBackend.await("the dates", () -> theatres.datePopupWindow != null);
        theatres.getView().findViewById(R.id.movies_venue_search_submit).performClick();
        assertAlert("Please select date");
    }

    @Test
    public void backToTheSearchKeepsTheChoicesAndEachSeatClassScreenStartsAtItsFirstClass() {
        MovieTheatreList list = searchByMovie("Delhi NCR", "Orbit Seven", 0);
        // Back from the theatre list must restore the search form with the city and movie still
        // filled in.
        activity.onBackPressed();
        MovieMainMoviesFragment form = await(MovieMainMoviesFragment.class, R.id.movie_theatre_fragment_container);
        assertEquals("Delhi NCR", ((TextView) form.getView().findViewById(R.id.auto_movie_regions)).getText().toString());
        assertEquals("Orbit Seven", text(form.getView(), R.id.dropdown_movie));
        form.getView().findViewById(R.id.movies_names_search_submit).performClick();
        list = await(MovieTheatreList.class);
        tapTime(rows(list.getView()), "Starplex: Gurugram", 0);
        MovieSeatClassSelection classes = await(MovieSeatClassSelection.class);
        // Selects the second class and then leaves. The next seat class screen must start again at
        // the first class's amount.
        classes.getView().findViewById(R.id.l2).performClick();
        activity.onBackPressed();
        list = await(MovieTheatreList.class);
        tapTime(rows(list.getView()), "Starplex: Gurugram", 1);
        classes = await(MovieSeatClassSelection.class);
        assertEquals("2400.0 Pts.(Rs.600.0)", text(classes.getView(), R.id.amount_points));
        classes.getView().findViewById(R.id.bs).performClick();
        MovieSeatLayout seats = await(MovieSeatLayout.class);
        // The seat map opens for the class selected on entry, named by the AreaDesc argument.
        assertEquals("Platinum", seats.getArguments().getString("AreaDesc"));
        TestBackend.await("the seat map", () -> ((ViewGroup) seats.getView().findViewById(R.id.layout)).getChildCount() > 0);
        seats.getView().findViewById(R.id.ok).performClick();
        // OK with no seat tapped raises an alert naming the required seat count, two in this case.
        assertAlert("Select exactly 2 seats");
    }

    @Test
    public void summaryEditsContactAndSeatsAndAsksBeforeCancelling() throws Exception {
        MovieTheatreList list = searchByMovie("Pune", "Little Tiger", 0);
        tapTime(rows(list.getView()), "Reeltown: Kothrud", 0);
        MovieSummary summary = holdSeats(await(MovieSeatClassSelection.class));

        // The seat edit icon opens the seat map; back from it must land on the seat class screen,
        // not the summary.
        summary.getView().findViewById(R.id.image_edit_seat).performClick();
        MovieSeatLayout seats = await(MovieSeatLayout.class);
        // Back is pressed only after the seat map request has answered and SeatMapAreas is set.
        TestBackend.await("the seat map", () -> seats.SeatMapAreas != null);
        activity.onBackPressed();
        // await(Fragment.class) accepts any fragment in the reuse container, so the instanceof
        // check is what proves which screen it is.
        assertTrue(await(Fragment.class) instanceof MovieSeatClassSelection);
        summary = holdSeats((MovieSeatClassSelection) await(Fragment.class));

        summary.getView().findViewById(R.id.tnc_movie).performClick();
        // The terms link must add a TnCFragment whose htmlFileName argument is TNC_Movie.html. A
        // match anywhere in the fragment manager counts.
        TestBackend.await("the terms", () -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof TnCFragment && "TNC_Movie.html".equals(f.getArguments().getString("htmlFileName"))));

        summary.getView().findViewById(R.id.image_edit_contact).performClick();
        // The contact editor is a plain Dialog, not an AlertDialog, so it is found through
        // ShadowDialog once it holds the email field.
        TestBackend.await("the contact dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.edit_email) != null);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.edit_mobile)).setText("98000");
        // A five-digit mobile number is rejected with an alert, and the same dialog stays open for
        // the retry below.
        edit.findViewById(R.id.btn_ok).performClick();
        assertAlert("Please enter valid Mobile Number");
        ((TextView) edit.findViewById(R.id.edit_mobile)).setText("9812345678");
        ((TextView) edit.findViewById(R.id.edit_email)).setText("asha.movies@mail.example");
        edit.findViewById(R.id.btn_ok).performClick();
        // A ten-digit mobile plus an email are accepted, and the new email shows on the summary.
        assertEquals("asha.movies@mail.example", text(summary.getView(), R.id.movie_email));

        // Back on the summary asks for confirmation. Answering No keeps the summary, so redeem
        // still works and the booking carries the edited contact under ModuleDetails.
        activity.onBackPressed();
        assertEquals("Are you sure you want to cancel the transaction ?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.customDialogMessage));
        ShadowDialog.getLatestDialog().findViewById(R.id.customDialogNo).performClick();
        JsonObject booking = redeem(summary);
        assertEquals("asha.movies@mail.example", booking.getAsJsonObject("ModuleDetails").get("Email").getAsString());
        assertEquals("9812345678", booking.getAsJsonObject("ModuleDetails").get("Mobile").getAsString());
    }

    /** Lets the last replies (and the progress dialogs they close) land in this test, not the next one. */
    @After
    public void settle() {
        // The condition turns true only once a second of wall-clock time has passed, so teardown
        // waits at least that long.
        long until = System.currentTimeMillis() + 1000;
        TestBackend.await("the last replies", () -> System.currentTimeMillis() > until);
    }

    // ------------------------------------------------------------------------------------------ steps

    /** HomeScreen's movies button, then the category screen it starts (page 2, the "by movie" tab). */
    private MovieMainMoviesFragment openMovies() {
        TestBackend.signIn(1001);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(HomeScreen.class).setup().get().findViewById(R.id.movies).performClick();
        // Drains every started intent and keeps the last one aimed at TalletorActivity; intents
        // without a component are skipped.
        Intent intent, talletor = null;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null)
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(TalletorActivity.class.getName()))
                talletor = intent;
        // Robolectric records started activities instead of launching them, so the activity is
        // built here from the captured intent.
        activity = Robolectric.buildActivity(TalletorActivity.class, talletor).setup().get();
        MovieMainMoviesFragment form = await(MovieMainMoviesFragment.class, R.id.movie_theatre_fragment_container);
        // Waits for all seven regions so that pickRegion searches the full adapter and not a
        // partial one.
        TestBackend.await("the regions", () -> form.regionAdapter != null && form.regionAdapter.getCount() == 7);
        return form;
    }

    private MovieMainTheatreFragment openTheatreTab() {
        if (activity == null)
            openMovies();
        // The second child of radio_movies is the theatre tab; clicking it swaps the form in the
        // same container.
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.radio_movies);
        tabs.getChildAt(1).performClick();
        MovieMainTheatreFragment form = await(MovieMainTheatreFragment.class, R.id.movie_theatre_fragment_container);
        TestBackend.await("the regions", () -> form.regionAdapter != null && form.regionAdapter.getCount() == 7);
        return form;
    }

    private MovieTheatreList searchByMovie(String region, String movie, int date) {
        // Runs the whole by-movie search from a freshly launched activity: region, movie, date by
        // index, then submit.
        MovieMainMoviesFragment form = openMovies();
        pickRegion((AutoCompleteTextView) form.getView().findViewById(R.id.auto_movie_regions), region);
        pick(form.getView().findViewById(R.id.dropdown_movie), () -> form.moviePopupWindow, movie);
        String name = pick(form.getView().findViewById(R.id.dropdown_date), () -> form.datePopupWindow, date);
        form.getView().findViewById(R.id.movies_names_search_submit).performClick();
        MovieTheatreList list = await(MovieTheatreList.class);
        assertEquals(name, text(list.headerView, R.id.txtMovieDate));
        return list;
    }

    /** A tap on the region suggestion with that name. */
    private void pickRegion(AutoCompleteTextView field, String name) {
        // Calls the field's item listener directly for each matching suggestion, with null parent
        // and view and the index as id, instead of showing the popup. If nothing matches, the text
        // check below fails.
        for (int i = 0; i < field.getAdapter().getCount(); i++)
            if (name.equals(field.getAdapter().getItem(i)))
                field.getOnItemClickListener().onItemClick(null, null, i, i);
        assertEquals(name, field.getText().toString());
    }

    /** Opens a dropdown once its list has come and taps the item (a text, or an index); returns the item's text. */
    private String pick(View dropdown, java.util.function.Supplier<ListPopupWindow> popup, Object item) {
        // Two waits are needed: the popup object appears once its data has come, and its list only
        // fills after the click.
        TestBackend.await("the list of " + dropdown.getId(), () -> popup.get() != null);
        dropdown.performClick();
        TestBackend.await("the items of " + dropdown.getId(), () -> popup.get().getListView().getAdapter().getCount() > 0);
        ListView items = popup.get().getListView();
        // An Integer item is used as the index and the search loop never runs. A text item is
        // looked up, and the first equal entry wins.
        int index = item instanceof Integer ? (Integer) item : -1;
        for (int i = 0; index < 0 && i < items.getAdapter().getCount(); i++)
            if (item.equals(items.getAdapter().getItem(i)))
                index = i;
        // The item is read before the click so the dropdown's text can be compared with it
        // afterwards.
        String picked = (String) items.getAdapter().getItem(index);
        popup.get().performItemClick(index);
        assertEquals(picked, ((TextView) dropdown).getText().toString());
        return picked;
    }

    /** The list rows (venues or movies) with their time grids. */
    private ListView rows(View screen) {
        ListView list = (ListView) screen.findViewById(R.id.list_show_time);
        // populateItems makes the shadow ListView create its row views, so getChildAt can reach
        // them.
        shadowOf(list).populateItems();
        return list;
    }

    /** Taps the n-th show time in the row whose venue or movie is named. */
    private void tapTime(ListView list, String name, int n) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.time_theatr_name);
            // The two list screens title their rows with different ids, so both are tried.
            if (title == null)
                title = (TextView) row.findViewById(R.id.txtMovieName);
            if (title == null || !name.equals(title.getText().toString()))
                continue;
            // The show time grid is taken to be the row's last child.
            GridView times = (GridView) ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
            shadowOf(times).populateItems();
            times.getChildAt(n).findViewById(R.id.time_value).performClick();
            return;
        }
        // Reached only when no row has that title.
        throw new AssertionError("no row " + name);
    }

    /** Book show, then the first run of free seats of the chosen class, then Proceed: the summary. */
    private MovieSummary holdSeats(MovieSeatClassSelection classes) {
        classes.getView().findViewById(R.id.bs).performClick();
        MovieSeatLayout layout = await(MovieSeatLayout.class);
        ViewGroup map = (ViewGroup) layout.getView().findViewById(R.id.layout);
        TestBackend.await("the seat map", () -> map.getChildCount() > 0);
        // SeatNo is the number of seats the booking needs; the search below looks for that many
        // free seats next to each other in one row.
        int count = layout.getArguments().getInt("SeatNo");
        View first = null;
        // Child 0 of each area and of each row is skipped. The run counter resets at any disabled
        // or hidden seat. With count 2 and seats k=1 free, 2 taken, 3 free, 4 free, run goes 1, 0,
        // 1, 2, so first becomes child 3.
        for (int a = 0; first == null && a < map.getChildCount(); a++) {
            ViewGroup area = (ViewGroup) map.getChildAt(a);
            for (int r = 1; first == null && r < area.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) area.getChildAt(r);
                for (int k = 1, run = 0; first == null && k < row.getChildCount(); k++) {
                    boolean free = row.getChildAt(k).isEnabled() && row.getChildAt(k).getVisibility() == View.VISIBLE;
                    run = free ? run + 1 : 0;
                    if (run == count)
                        first = row.getChildAt(k - count + 1);
                }
            }
        }
        // Only the run's first seat is tapped before OK. If no run was found, first is still null
        // and this call throws.
        first.performClick();
        layout.getView().findViewById(R.id.ok).performClick();
        return await(MovieSummary.class);
    }

    /** Redeem on the summary: the payment summary, and the backend's booking it names. */
    private JsonObject redeem(MovieSummary summary) throws Exception {
        summary.getView().findViewById(R.id.summ_redeem).performClick();
        CommonOrderSummary order = await(CommonOrderSummary.class);
        assertEquals("Movie", text(order.getView(), R.id.text_booking_type));
        // The order screen's json argument carries the BookingId used to fetch the backend's
        // record.
        long id = new JSONObject(order.getArguments().getString("json")).getLong("BookingId");
        JsonObject booking = backend.bookings().get(id);
        assertNotNull(booking);
        // The points line shows the stored total rounded to a whole number, e.g. 3200.0 is shown
        // as 3200 Pts.
        assertEquals(Math.round(booking.get("TotalPoints").getAsDouble()) + " Pts.", text(order.getView(), R.id.points));
        return booking;
    }

    private <T extends Fragment> T await(Class<T> type) {
        // moviesReuseLayout is the container the show lists, seat class, seat map, summary and
        // order screens are awaited in.
        return await(type, R.id.moviesReuseLayout);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T await(Class<T> type, int container) {
        // Both the type and the view must be present, because callers use getView() right away and
        // a fragment can sit in the container before its view exists.
        TestBackend.await(type.getSimpleName(), () -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(container))
                && activity.getSupportFragmentManager().findFragmentById(container).getView() != null);
        return (T) activity.getSupportFragmentManager().findFragmentById(container);
    }

    private static String text(View parent, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has that id.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void assertAlert(String message) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        // Checks the message of the newest AlertDialog. Dismissing it and resetting the shadow
        // afterwards stops a later call from matching this same alert again.
        assertEquals(message, shadowOf(alert).getMessage().toString());
        alert.dismiss();
        ShadowAlertDialog.reset();
    }
}

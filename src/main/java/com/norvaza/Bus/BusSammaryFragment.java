/*
 * Shows the final bus-booking summary built from fragment arguments, saved preferences and a
 * serialized BusSaveBookingModel, and on confirmation sends the prepared booking JSON through
 * PostToUrl. The reply arrives in saveBusHandler, which on success opens CommonOrderSummary with
 * the returned booking id and a list of label/value pairs. The edit icons leave the summary by
 * popping a fixed number of back-stack entries, and back, the action-bar images and the activity
 * back key all lead to a cancel dialog that can restart HomeScreen. onActivityCreated must run
 * initView before setDetails, because setDetails writes into the views that initView looks up.
 */
package com.norvaza.Bus;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.Account.CommonJsonObjectModel;
import com.norvaza.CustomView.CustomDialog;
import com.norvaza.EditContactDetailsFragment;
import com.norvaza.HomeScreen;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.PaymentGateway.CommonOrderSummary;
import com.norvaza.PaymentGateway.OrderDetails;
import com.norvaza.PaymentGateway.PaymentGatewayBackPressed;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.ActionBarFlows;
import com.norvaza.Util.FRConstants;
import com.norvaza.Util.TnCFragment;
import com.norvaza.Util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the activity's back-press listener in initView, so onBackPressedCallback runs on a
 * hardware back press until an edit action clears the listener.
 */
public class BusSammaryFragment extends Fragment implements OnClickListener, PaymentGatewayBackPressed {

    private ImageView back, action_bar_sbi, logo;
    private TextView tvSourceDest, tvDate, tvTime, tvBoardingPoint, tvEmail, tvPhone, tvPoints, tvPointVal, tvOperator, tvTAndC;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private CustomDialog dialog;

    private ActionBarFlows actionBar;
    private LinearLayout llSeat, llContact;
    private TalletorActivity activity;
    private ImageView ivEditOperator, ivEditContact, ivEditSeat, ivEditBoard;
    /**
     * One label per seat; setSeatDetails lays them out with divider views between them.
     */
    private String[] seatArray;
    private String strSeatNumbers;
    private Button btnConfirm;
    private BusSaveBookingModel busSaveModel;
    /**
     * Request body for the confirm button, parsed from the "SaveBookingObject" argument string; it
     * is sent as given and never rebuilt from busSaveModel.
     */
    private JSONObject saveBookingObj;

    /**
     * The view is only inflated here; lookups and listeners wait until onActivityCreated, when
     * getView() and the host activity are both available.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_bus_sammary, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (TalletorActivity) getActivity();
        Bundle bndl = getArguments();
        // Arguments must hold "SeatNumbersArray", "SeatNumbers", "BusSaveModel" and
        // "SaveBookingObject"; a missing bundle or seat array throws later in this method or in
        // setSeatDetails.
        seatArray = (String[]) bndl.getCharSequenceArray("SeatNumbersArray");
        strSeatNumbers = bndl.getString("SeatNumbers");
        busSaveModel = (BusSaveBookingModel) bndl.getSerializable("BusSaveModel");
        String strSaveBooking = bndl.getString("SaveBookingObject");

        // A malformed string is only logged and saveBookingObj stays null, so the screen still
        // opens.
        try {
            saveBookingObj = new JSONObject(strSaveBooking);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initView();
        setDetails();
    }

    /**
     * Runs on every resume, including a return from a screen pushed on top of this one, so swiping
     * stays disabled while the summary is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        activity.disableSwipe();
    }

    private void initView() {

        actionBar = (ActionBarFlows) getActivity().findViewById(R.id.actionbarflows);

        back = (ImageView) actionBar.findViewById(R.id.action_bar_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedCallback();
            }
        });

        // logo and action_bar_sbi are looked up by the same id and are the same view, so the
        // listener set on action_bar_sbi below replaces this one.
        logo = (ImageView) actionBar.findViewById(R.id.action_bar_sbi);
        logo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressedCallback();
            }
        });

        // set on back pressed
        activity.setOnBackPressedListner(this);

        action_bar_sbi = (ImageView) actionBar.findViewById(R.id.action_bar_sbi);
        action_bar_sbi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    onBackPressedCallback();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // These ids are in the fragment's own layout; the back and logo images above belong to the
        // activity's action bar.
        tvPoints = (TextView) getView().findViewById(R.id.text_points);
        tvPointVal = (TextView) getView().findViewById(R.id.points_val);
        tvSourceDest = (TextView) getView().findViewById(R.id.text_source_dest);
        tvOperator = (TextView) getView().findViewById(R.id.text_operator);
        tvBoardingPoint = (TextView) getView().findViewById(R.id.text_boarding_point);
        llSeat = (LinearLayout) getView().findViewById(R.id.layout_seat);

        llContact = (LinearLayout) getView().findViewById(R.id.layout_contact_details);
        // Email and phone are looked up inside the contact block, so the ids only need to be
        // unique within it.
        tvEmail = (TextView) llContact.findViewById(R.id.text_email);
        tvPhone = (TextView) llContact.findViewById(R.id.text_phone);

        tvDate = (TextView) getView().findViewById(R.id.text_date);
        tvTime = (TextView) getView().findViewById(R.id.text_time);


        ivEditContact = (ImageView) getView().findViewById(R.id.image_edit_contact);
        ivEditSeat = (ImageView) getView().findViewById(R.id.image_edit_seat);
        ivEditBoard = (ImageView) getView().findViewById(R.id.image_edit_board);
        btnConfirm = (Button) getView().findViewById(R.id.summ_redeem);
        tvTAndC = (TextView) getView().findViewById(R.id.tnc_bus);
        ivEditOperator = (ImageView) getView().findViewById(R.id.image_edit_operator);

        // A single onClick below serves all six views by switching on the view id.
        ivEditContact.setOnClickListener(this);
        ivEditSeat.setOnClickListener(this);
        ivEditBoard.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        ivEditOperator.setOnClickListener(this);
        tvTAndC.setOnClickListener(this);

    }

    /**
     * Route text joins two saved preferences with a hyphen, for example "Pune" and "Goa" give
     * "Pune-Goa"; date and time pass through Utils formatters.
     */
    private void setDetails() {

        tvSourceDest.setText(activity.norvaZaPrefs.getString("BusSource") + "-" + activity.norvaZaPrefs.getString("BusDestination"));
        tvDate.setText(Utils.convertDate(busSaveModel.getJourneyDate()));
        tvTime.setText(Utils.formateAirTime(busSaveModel.getPickUpPointTime()));
        tvBoardingPoint.setText(busSaveModel.getPickUpName());
        tvEmail.setText(activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_EMAIL));
        tvPhone.setText(activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_MOBILE));
        // TotalPoints is a String, so this calls setText(CharSequence); an int here would be read
        // as a resource id.
        tvPoints.setText(busSaveModel.getTotalPoints());
        // The currency string resource is prefixed to the amount, for example the Rs string
        // followed by "450".
        tvPointVal.setText(getResources().getString(R.string.Rs) + busSaveModel.getTotalAmount());
        tvOperator.setText(busSaveModel.getServiceProviderName());


        setSeatDetails();

    }

    /**
     * For seats {"A1","A2"} the row becomes A1, divider, A2, divider, then the saved seat type;
     * the seat type is plain while the seat numbers are bold.
     */
    private void setSeatDetails() {

        for (int i = 0; i < seatArray.length; i++) {
            TextView tvSeat = new TextView(getActivity());
            tvSeat.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvSeat.setTypeface(null, Typeface.BOLD);
            tvSeat.setTextColor(Color.WHITE);
            // The first seat gets no leading divider, so each divider sits between two labels.
            if (i == 0) {
                tvSeat.setText(seatArray[i]);
                llSeat.addView(tvSeat);
            } else {
                View v = new View(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                v.setLayoutParams(params);
                // Margins are set after setLayoutParams, but on the same params object the view
                // keeps, so they still apply at layout time.
                params.setMargins(10, 3, 10, 3);
                v.setBackgroundColor(getResources().getColor(R.color.summary_dark_blue));
                llSeat.addView(v);

                tvSeat.setText(seatArray[i]);
                llSeat.addView(tvSeat);

            }
        }

        // A closing divider separates the last seat number from the seat-type label.
        View v = new View(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(params);
        params.setMargins(10, 3, 10, 3);
        v.setBackgroundColor(getResources().getColor(R.color.summary_dark_blue));
        llSeat.addView(v);

        TextView tvSeat = new TextView(getActivity());
        tvSeat.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvSeat.setTextColor(Color.WHITE);
        tvSeat.setText(activity.norvaZaPrefs.getString("BusSeatType"));
        llSeat.addView(tvSeat);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.image_edit_contact:
                // The dialog receives the two contact TextViews themselves rather than their text.
                EditContactDetailsFragment editFragment = new EditContactDetailsFragment(tvEmail, tvPhone);
                editFragment.show(getFragmentManager(), "");
                break;

            // Clearing the back-press listener first stops the activity from sending back presses
            // to this fragment once it is off screen; each popBackStack call removes one entry, so
            // two calls go back two screens.
            case R.id.image_edit_seat:
                activity.setOnBackPressedListner(null);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                break;

            case R.id.image_edit_operator:
                // disable activity back handling before popping back to the operator screen
                activity.setOnBackPressedListner(null);
                // Five pops, going further back than the seat and boarding edits.
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                break;

            case R.id.image_edit_board:
                // Three pops: one screen further back than the seat edit.
                activity.setOnBackPressedListner(null);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();


                break;

            case R.id.summ_redeem:
                try {
                    // The reply is handled asynchronously by saveBusHandler; an IOException here
                    // is only logged and nothing is shown to the user.
                    PostToUrl.normalPost("https://api.travel.example/v9/Bus/SaveBusBookingDetails", saveBookingObj, saveBusHandler, getActivity());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tnc_bus:
                openTNC();
                break;

            default:
                break;

        }
    }

    /**
     * Opens the terms dialog, which is told which HTML file to display through the "htmlFileName"
     * argument.
     */
    private void openTNC() {
        TnCFragment nFragment = new TnCFragment();
        Bundle b1 = new Bundle();
        b1.putString("htmlFileName", "TNC_Bus.html");
        nFragment.setArguments(b1);
        nFragment.show(getFragmentManager(), "");
    }

    /**
     * Created with the fragment, so it runs on the looper of the thread that constructs the
     * fragment; it handles message codes 1, 2 and 3, and any other code is consumed silently.
     */
    public final Handler saveBusHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 1 and 3 both show the generic error toast, guarded because the fragment
                // may already be detached when the reply arrives.
                case 1:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    }
                    break;
                // Code 2 carries the response body under "text"; it is parsed as a wrapper whose
                // Data is a Long booking id.
                case 2:
                    try {
                        Type guest = new TypeToken<CommonJsonObjectModel<Long>>() {
                        }.getType();
                        Gson gson = new Gson();
                        CommonJsonObjectModel<Long> res = gson.fromJson(msg.getData().getString("text"), guest);
                        // Only a Succeeded value of exactly 1 continues; any other value shows the
                        // server's Message as a toast.
                        if (res.getSucceeded() == 1) {

                            //set vector
                            Vector<OrderDetails> info = new Vector<>();

                            // Nine label/value rows for the summary screen are read from
                            // preferences rather than from busSaveModel, so those preference keys
                            // must already be saved.
                            info.add(new OrderDetails("From", Utils.getStringFromPreference(getActivity(), "BusSource")));
                            info.add(new OrderDetails("To", Utils.getStringFromPreference(getActivity(), "BusDestination")));
                            info.add(new OrderDetails("Boarding From", Utils.getStringFromPreference(getActivity(), "BusBoardingPoint")));
                            info.add(new OrderDetails("Travels", Utils.getStringFromPreference(getActivity(), "BusTravelName")));
                            info.add(new OrderDetails("Seat Type", Utils.getStringFromPreference(getActivity(), "BusSeatType")));
                            info.add(new OrderDetails("Journey Date", Utils.getStringFromPreference(getActivity(), "BusTravelDate")));
                            info.add(new OrderDetails("Number of passenger", Utils.getStringFromPreference(getActivity(), "BusPassenger")));
                            info.add(new OrderDetails("Amount", Utils.getFloatFromPreference(getActivity(), "BusTotalAmount") + ""));
                            info.add(new OrderDetails("Points", Utils.getFloatFromPreference(getActivity(), "BusTotalPoint") + ""));


                            //create json for payment
                            long temp = res.getData();
                            // The payment step gets only the booking id, for example
                            // {"BookingId":1234}; a null Data throws on unboxing and lands in the
                            // Throwable catch below.
                            JSONObject obj = new JSONObject();
                            obj.put("BookingId", temp);

                            Bundle bundle = new Bundle();
                            bundle.putString("json", obj.toString());
                            bundle.putSerializable("vector", info);
                            // RequiredPoint reuses the same "BusTotalPoint" float as the Points
                            // row, so both always agree.
                            bundle.putFloat("RequiredPoint", Utils.getFloatFromPreference(getActivity(), "BusTotalPoint"));
                            bundle.putInt("position", 4);
                            bundle.putInt("BookingType", 5);


                            // The order summary replaces the bus container, and addToBackStack
                            // lets back return to this summary.
                            Fragment newFragment = CommonOrderSummary.newInstance(getActivity(), null, R.id.busReuseLayout);
                            newFragment.setArguments(bundle);

                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.replace(R.id.busReuseLayout, newFragment);
                            fragmentTransaction.commit();


                        } else {
                            // Any Throwable from parsing, preferences or the transaction is only
                            // logged, so a failed reply leaves the user on this screen with no
                            // message.
                            Utils.showToast(res.getMessage(), getActivity());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    });

    /**
     * Shared by the activity back key and the action-bar images; it only asks for confirmation,
     * and leaving happens in the dialog's positive listener.
     */
    @Override
    public void onBackPressedCallback() {

        dialog = new CustomDialog(activity, "Are you sure you want to cancel the transaction ?", new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    // The host is finished before HomeScreen is started; the instanceof check also
                    // skips finish when the fragment is detached and getActivity() is null.
                    if (getActivity() instanceof TalletorActivity) {
                        getActivity().finish();
                    }

                    Intent intent = new Intent(getActivity(), HomeScreen.class);
                    // NEW_TASK with CLEAR_TASK clears the existing task, so back from HomeScreen
                    // cannot return to the booking flow.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Set before startActivity so HomeScreen can read it when it starts.
                    HomeScreen.toResume = true;
                    startActivity(intent);

                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }, new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }
}

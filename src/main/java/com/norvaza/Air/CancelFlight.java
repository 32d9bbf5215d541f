/*
 * Inflates the cancellation screen and, once the activity exists, looks up its views and wires a
 * two-choice popup to a dropdown. Picking "Cancel Passenger" shows the passenger section and hides
 * the flight section and both check rows. Picking "Cancel Flight" does the reverse. The onward and
 * return checkboxes only swap their button drawable when toggled. All wiring happens in
 * onActivityCreated, which relies on getView() returning the root built in onCreateView, so the
 * lookups cannot move earlier than that callback.
 */
package com.norvaza.Air;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvaza.Gift.Dropdown;
import com.norvaza.Gift.ListPopupWindow;
import com.norvaza.R;

import java.util.Vector;

/**
 * The fields hold views looked up from the flight_cancel layout; they are null until
 * onActivityCreated has run.
 */
public class CancelFlight extends Fragment {
	TextView txtOnwardDate, txtOnwardDetail, txtReturnDate, txtReturnDetail,
			txtCancelOnward, txtCancelOnwardDate, txtCancelReturn,
			txtCancelReturnDate;
	RelativeLayout rl_onward, rl_return, rl_onwardCheck, rl_returnCheck;
	LinearLayout ll_passenger, ll_flight;
	Button btnPassenger, btnFlight;
	CheckBox checkBox_onward, checkBox_return;
	ListView lstPassenger;
	Dropdown dropdown_cancel;
	CancelPassengerAdapter adap;
	Vector<CancelPassengerInfo> info;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself; container is still passed so the root's layout params are resolved.
		View rootView = inflater.inflate(R.layout.flight_cancel, container,
				false);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getArguments();

		// Each id must exist in flight_cancel with a matching widget type, or the cast throws
		// ClassCastException or a later call on the null result throws NullPointerException.
		dropdown_cancel = (Dropdown) getView()
				.findViewById(R.id.dd_cancelOptions);
		ll_passenger = (LinearLayout) getView().findViewById(
				R.id.ll_cancelPassenger);
		ll_flight = (LinearLayout) getView().findViewById(R.id.ll_cancelFlight);
		rl_onward = (RelativeLayout) getView().findViewById(R.id.rl_onward);
		rl_return = (RelativeLayout) getView().findViewById(R.id.rl_return);
		rl_onwardCheck = (RelativeLayout) getView().findViewById(
				R.id.rl_onwardCheck);
		rl_returnCheck = (RelativeLayout) getView().findViewById(
				R.id.rl_returnCheck);
		txtOnwardDate = (TextView) getView().findViewById(R.id.txtOnwardDate);
		txtReturnDate = (TextView) getView().findViewById(R.id.txtReturnDate);
		txtOnwardDetail = (TextView) getView().findViewById(
				R.id.txtOnwardDetail);
		txtReturnDetail = (TextView) getView().findViewById(
				R.id.txtReturnDetail);
		txtCancelOnward = (TextView) getView().findViewById(
				R.id.txtCancelOnward);
		txtCancelOnwardDate = (TextView) getView().findViewById(
				R.id.txtCancelOnwardDate);
		txtCancelReturn = (TextView) getView()
				.findViewById(R.id.txtCancelReturn);
		txtCancelReturnDate = (TextView) getView().findViewById(
				R.id.txtCancelReturnDate);
		lstPassenger = (ListView) getView().findViewById(R.id.lstPassenger);
		btnPassenger = (Button) getView().findViewById(R.id.btnCancelPassenger);
		btnFlight = (Button) getView().findViewById(R.id.btnCancelFlight);
		checkBox_onward = (CheckBox) getView().findViewById(
				R.id.checkBox_onward);
		checkBox_return = (CheckBox) getView().findViewById(
				R.id.checkBox_return);
		dropdown_cancel.setHint("Tap to cancel");
		// The array order fixes the meaning of the popup positions tested below: index 0 is
		// passenger cancellation and index 1 is flight cancellation, so reordering it swaps the
		// two branches.
		final String[] cancelOptions = new String[] { "Cancel Passenger",
				"Cancel Flight" };
		ArrayAdapter<String> regionAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.gift_card_custom_row, cancelOptions);
		// The popup is built once here and reused; each dropdown tap only calls show() on this
		// same instance, so its adapter and anchor persist across taps.
		final ListPopupWindow cancelPopup = new ListPopupWindow(getActivity());
		cancelPopup.setAdapter(regionAdapter);
		cancelPopup.setAnchorView(dropdown_cancel);
		cancelPopup.setModal(true);
		cancelPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.textbox_bg));
		cancelPopup.setVerticalOffset(5);

		cancelPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup is closed before the label is set, and the dropdown then shows the
				// chosen option's text from the same array the adapter displays.
				cancelPopup.dismiss();
				dropdown_cancel.setText(cancelOptions[position]);

				// Tracing a tap on the second row: position is 1, so the second branch runs and
				// shows ll_flight and both check rows while hiding ll_passenger. Any other
				// position would leave visibility unchanged.
				if (position == 0) {
					ll_passenger.setVisibility(View.VISIBLE);
					ll_flight.setVisibility(View.GONE);
					rl_returnCheck.setVisibility(View.GONE);
					rl_onwardCheck.setVisibility(View.GONE);
				} else if (position == 1) {
					ll_passenger.setVisibility(View.GONE);
					ll_flight.setVisibility(View.VISIBLE);
					rl_returnCheck.setVisibility(View.VISIBLE);
					rl_onwardCheck.setVisibility(View.VISIBLE);
				}

			}
		});

		checkBox_onward
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// This listener fires on every change of the checked state, from a tap or
						// from setChecked, so the drawable always follows the state.
						if (isChecked) {
							checkBox_onward
									.setButtonDrawable(R.drawable.checkbox_active);
						} else {
							checkBox_onward
									.setButtonDrawable(R.drawable.checkbox_inactive);
						}
					}
				});

		checkBox_return
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							checkBox_return
									.setButtonDrawable(R.drawable.checkbox_active);
						} else {
							checkBox_return
									.setButtonDrawable(R.drawable.checkbox_inactive);
						}
					}
				});

		// Until an option is picked, the sections keep whatever visibility the layout gives them.
		dropdown_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cancelPopup.show();

			}
		});

	}
}

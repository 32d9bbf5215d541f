/*
 * Lets a user choose the first four digits of a bank account from the member's records and type
 * five more digits. The entry is checked against those records, and on a match the server is asked
 * to send an OTP before the screen moves to OTPFragment. newInstance stores the SignupFragment
 * pager, a fragment and a layout id in static fields and resets the remembered dropdown position;
 * gotoOTPFragment passes these statics on. onActivityCreated needs arguments holding "Bin",
 * "MemberId" and a serializable MemberDetails under "info". A successful SendOTP reply adds the
 * OTP message, mobile and email to that same Bundle, which becomes the OTPFragment's arguments.
 */
package com.norvaza.Account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.Gift.Dropdown;
import com.norvaza.Gift.ListPopupWindow;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.Utils;
import com.norvaza.models.FourDigitModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

public class AccountSelection extends Fragment {

	/**
	 * Static, so the value is shared by every instance and lasts until the next newInstance call.
	 */
	static int _reuseLayoutId;

	private String bean;
	EditText lastFourDigit;
	private long memberId;
	Bundle bndl;
	HashMap<String, String> data;

	/**
	 * Index into the sorted first-four list of the last value picked; newInstance resets it to 0
	 * and onActivityCreated uses it to prefill tvFirstFour.
	 */
	static int LastPosition = 0;
	List<String> list;
	/**
	 * Set while submit searches for a matching record and checked after the loop to decide whether
	 * to show the mismatch alert.
	 */
	private boolean boolFlag = false;
	TextView tvFirstFour;
	Dropdown spin;
	Button accountSubmit;
	ListPopupWindow accountList;

	/**
	 * The new instance gets no arguments here; the caller has to call setArguments with the Bundle
	 * that onActivityCreated reads.
	 */
	public static Fragment newInstance(Context context, SignupFragment pager,
			Fragment fragment, int reuseLayoutId) {
		AccountSelection f = new AccountSelection();

		_pager = pager;
		_fragment = fragment;
		_reuseLayoutId = reuseLayoutId;
		LastPosition = 0;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout-params attributes on the layout's root view are not
		// applied.
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.account_selection, null);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		Activity ac = getActivity();
		// Swiping is turned off only when the host is a TalletorActivity.
		if (ac instanceof TalletorActivity) {
			((TalletorActivity) ac).disableSwipe();
		}
	}

	static SignupFragment _pager;
	static Fragment _fragment;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	
		super.onActivityCreated(savedInstanceState);
		try {
			// Switches the pager's button to state 1; a failure is only printed, so setup
			// continues.
			_pager.btnAction(1);
		} catch (Exception e1) {

			e1.printStackTrace();
		}
		bndl = this.getArguments();
		bean = bndl.getString("Bin");
		memberId = bndl.getLong("MemberId");
		lastFourDigit = (EditText) getView().findViewById(R.id.lastFourDigit);
		
		MemberDetails info = (MemberDetails) bndl.getSerializable("info");
		spin = (Dropdown) getView().findViewById(R.id.spin);
		tvFirstFour = (TextView)getView().findViewById(R.id.text_first_four);
	
		list = new ArrayList<String>();
		// This local shadows the data field and is the list the submit listener reads.
		final ArrayList<FourDigitModel> data = info.getFourDigitModels();
		
		for (int i = 0; i < data.size(); i++) {
			
			
			list.add(data.get(i).getFirstFour());
		}
		
		
		List<String> alphaNumericArrayList = new ArrayList<String>();
		// TreeSet removes duplicates and sorts by natural string order, so [5678, 1234, 5678]
		// becomes [1234, 5678].
		Set<String> hs = new TreeSet<String>();
		hs.addAll(list);
		list.clear(); // clear the list so it can be refilled from the sorted set "hs"
		list.addAll(hs);
		
		spin.setHint("(First four digit of your State Bank account)");
		
		// At least one account record is needed; with an empty list, get(0) throws
		// IndexOutOfBoundsException.
		tvFirstFour.setText(list.get(LastPosition));
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, list);

		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accountList = new ListPopupWindow(getActivity());
		accountList.setAdapter(dataAdapter);
		accountList.setModal(true);
		accountList.setAnchorView(tvFirstFour);
	
		accountList.setBackgroundDrawable(getResources().getDrawable(R.drawable.textbox_bg));
		accountList.setVerticalOffset(2);
		
		accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long ID) {
				
				// Remembers the chosen index so a later onActivityCreated prefills the same value.
				tvFirstFour.setText(list.get(position));
				try {

					LastPosition = position;
					accountList.dismiss();
				} catch (Exception e) {

					e.printStackTrace();
				}

			}

		});
		
	// The dropdown and the text view open the same popup.
	spin.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			accountList.show();
			
			
		}
	});

	tvFirstFour.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			accountList.show();
			
		}
	});
		
		accountSubmit = (Button) getView().findViewById(R.id.accountSubmit);
		
		accountSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideKeyboard(getActivity());

				String firstFour = tvFirstFour.getText().toString();

				if (Utils.validateNotBlank(lastFourDigit.getText().toString())) {

					// The input must be exactly 5 characters, but only the first 4 are compared
					// with getLastFour; for example, "98765" is matched as "9876".
					if (lastFourDigit.getText().length() == 5) {

						String tempLastFour = lastFourDigit.getText()
								.toString().substring(0, 4);
						// For each record whose first four matches, a matching last four sends the
						// OTP request and stops the loop, while a non-match clears boolFlag and
						// moves on. If no record has that first four, boolFlag keeps its previous
						// value.
						for (int i = 0; i < data.size(); i++) {

							if (firstFour.equalsIgnoreCase(data.get(i)
									.getFirstFour())) {

								if (data.get(i).getLastFour()
										.equalsIgnoreCase(tempLastFour)) {
									JSONObject object = new JSONObject();
									try {
										// The request body carries only the member id; the entered
										// digits are checked on the device and are not sent.
										object.put("MemberID",
												memberId);
										PostToUrl.normalPost(
												"https://api.loyalty-points.example/v9/Common/SendOTP", object,
												SendOTPHandler, getActivity());
									} catch (Exception e) {
										e.printStackTrace();
									}

									boolFlag = true;
									break;
								} else {
									boolFlag = false;
								}

							}

						}

						if (!boolFlag) {
							Utils.showErrorAlert(
									"Last five digit does not match with the account",
									getActivity(), "Error");
						}

					} else {

						Utils.showErrorAlert(
								"Please enter last five digit of your account",
								getActivity(), "Error");
					}

				} else {
					
					Utils.showErrorAlert("Last five digit cannot be blank",
							getActivity(), "Error");

				}
			}
		});

	}

	/**
	 * what 2 carries the response in "text"; 1 and 3 show the generic error toast, and other
	 * values are ignored.
	 */
	public Handler SendOTPHandler = new Handler() {

		private Boolean accountNoFlag;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 2:

				try {
					JSONObject parent = null;
					parent = new JSONObject(msg.getData().getString("text"));
					int succeed = parent.getInt("Succeeded");
					if (succeed == 1) {
						JSONObject dataObj = parent.getJSONObject("Data");
						// Writes into bndl, the Bundle this fragment received, so the OTP page
						// gets Bin, MemberId and info along with these keys.
						bndl.putString("OTPMessage", parent.getString("Message"));
						bndl.putString("Mobile", dataObj.getString("mobileField"));
						bndl.putString("Email", dataObj.getString("emailField"));
						gotoOTPFragment();
					} else {
						Utils.showErrorAlert(parent.getString("Message"),
								getActivity(), "Error");
					}
				} catch (Exception e) {
					// Reached when parsing fails or a key is missing in the reply.
					Toast.makeText(getActivity(), R.string.error_text,
							Toast.LENGTH_LONG).show();
				}
				break;
			case 3:
				Toast.makeText(getActivity(), R.string.error_text,
						Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(getActivity(), R.string.error_text,
						Toast.LENGTH_LONG).show();
				break;
			}
		}

	};

	/**
	 * Replaces the contents of R.id.base with OTPFragment, passing the static pager, fragment and
	 * layout id, and adds the change to the back stack so Back returns here.
	 */
	private void gotoOTPFragment() {
		Fragment newFragment = OTPFragment.newInstance(getActivity(),
				_pager, _fragment, _reuseLayoutId);
		newFragment.setArguments(bndl);

		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
				R.anim.push_left_out);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.replace(R.id.base, newFragment);
		fragmentTransaction.commit();

	}
}

/*
 * Lets a first-time member start account activation with either a debit card number or a numeric
 * customer ID, validating the input and posting it to the activation service. The two text fields
 * disable each other so only one is used. The server reply reaches the fragment's Handler, which
 * parses it into a MemberDetails and, depending on the returned status, opens either
 * AccountSelection or PersonalInfo. The pager, parent fragment and layout id stored by newInstance
 * are held in static fields and forwarded to whichever fragment comes next.
 */
package com.norvaza.Account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norvaza.CustomView.ErrorDialog;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.SHA1Hash;
import com.norvaza.Util.Utils;
import com.norvaza.models.FourDigitModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirstTimeUserFragment extends Fragment {
	/**
	 * These three are static, so every call to newInstance overwrites them for all instances; the
	 * most recent caller's values are the ones passed on to the next fragment.
	 */
	static int _reuseLayoutId;
	static Fragment _fragment;
	static SignupFragment _pager;
	ErrorDialog dialog;
	Button submit;
	Button customerIdSubmit;
	EditText debitCardNumber;
	EditText et_customerId;
	ArrayList<FourDigitModel> fourDigitModelsList;
	/**
	 * Holds the first six digits of the last submitted card number; it is sent to the server and
	 * later copied into the next fragment's arguments as "Bin", staying null on the customer-ID
	 * path.
	 */
	private String bean;

	/**
	 * Receives the result of either activation post. what 1 and 3 only show a toast; what 2
	 * carries the response JSON under the "text" key of the message data.
	 */
	public Handler handler = new Handler() {
		// Set from the "getAccountNo" field of each successful reply and forwarded to PersonalInfo
		// only in the status-4 case.
		private Boolean accountNoFlag;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(), R.string.error_text,
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				try {
					JSONObject json = new JSONObject(msg.getData()
							.getString("text"));
					Log.e("KK", json.toString());
					// A Succeeded value other than 1 shows the server's Message in an alert
					// instead of navigating.
					int Succeeded = json.getInt("Succeeded");
					String message = json.getString("Message");
					if (Succeeded == 1) {
						JSONObject json_ = json.getJSONObject("Data");
						int Status = json_.getInt("Status");
						accountNoFlag = json_.getBoolean("getAccountNo");
						Log.e("KK", "++" + Status);
						final long memberID = json_.getLong("MemberId");
						HashMap<Integer, String> prefix = new HashMap<Integer, String>();
						HashMap<Integer, String> question = new HashMap<Integer, String>();
						fourDigitModelsList = new ArrayList<FourDigitModel>();
						JSONArray AccountNo = json_.getJSONArray("AccountNo");
						// Each AccountNo entry becomes one FourDigitModel holding only its first
						// and last four characters; the list is rebuilt on every reply rather than
						// appended to.
						for (int i = 0; i < AccountNo.length(); i++) {
							JSONObject obj = AccountNo.getJSONObject(i);
							FourDigitModel fourDigitModel = new FourDigitModel();
							fourDigitModel.setFirstFour(obj
									.getString("FirstFour"));
							fourDigitModel.setLastFour(obj
									.getString("LastFour"));
							fourDigitModelsList.add(fourDigitModel);
						}
						JSONArray Prefices = json_.getJSONArray("Prefices");

						// Keyed by id, so a repeated idField or QuestionId keeps the last name or
						// question seen.
						for (int i = 0; i < Prefices.length(); i++) {
							JSONObject obj = Prefices.getJSONObject(i);
							prefix.put(obj.getInt("idField"),
									obj.getString("nameField"));
						}
						JSONArray Questions = json_.getJSONArray("Questions");
						for (int i = 0; i < Questions.length(); i++) {
							JSONObject obj = Questions.getJSONObject(i);
							question.put(obj.getInt("QuestionId"),
									obj.getString("Question"));
						}
						MemberDetails info = new MemberDetails(prefix,
						                                       question, fourDigitModelsList);

						// Only statuses 2 and 4 lead anywhere; any other value parses the reply
						// and then leaves the user on this screen.
						switch (Status) {
						case 2:
							Bundle bndl = new Bundle();
							bndl.putSerializable("info", info);
							bndl.putString("CardNo", debitCardNumber.getText()
									.toString());
							bndl.putString("CustomerId", et_customerId.getText()
									.toString());
							bndl.putBoolean("Status", false);
							bndl.putLong("MemberId", memberID);
							bndl.putInt("StatusValue", Status);
							bndl.putString("Bin", bean);

							// For status 2 the bundle sends Status false plus the MemberId, and
							// AccountSelection replaces the view in R.id.base; the back stack
							// entry lets Back return here.
							Fragment newFragment = AccountSelection
									.newInstance(getActivity(), _pager,
											_fragment, _reuseLayoutId);
							newFragment.setArguments(bndl);
							FragmentTransaction fragmentTransaction = getFragmentManager()
									.beginTransaction();
							fragmentTransaction.setCustomAnimations(
									R.anim.gd_rack, R.anim.push_left_out);
							fragmentTransaction.addToBackStack(null);
							fragmentTransaction.replace(R.id.base,
									newFragment);
							fragmentTransaction.commit();
							break;
						// For status 4 the bundle sends Status true, accountNoFlag and
						// allowemailMobileEdit true but no MemberId, and PersonalInfo is shown
						// with the same animation and back-stack handling.
						case 4:
							Bundle bndle = new Bundle();
							bndle.putSerializable("info", info);
							bndle.putString("CardNo", debitCardNumber.getText()
									.toString());
							bndle.putString("CustomerId", et_customerId.getText()
									.toString());
							bndle.putBoolean("Status", true);
							bndle.putInt("StatusValue", Status);
							bndle.putString("Bin", bean);

							bndle.putBoolean("Status", true);
							bndle.putBoolean("accountNoFlag", accountNoFlag);
							bndle.putBoolean("allowemailMobileEdit", true);
							Fragment newFragmnet = PersonalInfo.newInstance(
									getActivity(), _pager, _fragment,
									_reuseLayoutId);
							newFragmnet.setArguments(bndle);
							FragmentTransaction ft = getFragmentManager()
									.beginTransaction();
							ft.setCustomAnimations(R.anim.gd_rack,
									R.anim.push_left_out);
							ft.addToBackStack(null);
							ft.replace(R.id.base, newFragmnet);
							ft.commit();
							break;
						}
					} else {
						Utils.showErrorAlert(message, getActivity(), "");
					}
				} catch (Throwable e) {
					// A missing key, wrong type or malformed JSON anywhere above lands here and
					// shows the generic error toast, so a partial reply never navigates.
					Utils.showToast(
							getString(R.string.error_text),
							getActivity());
				}
				break;
			case 3:
				Toast.makeText(getActivity(), R.string.error_text,
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Returns a fresh fragment but stores its arguments statically; it must run before
	 * onActivityCreated, which reads _pager immediately.
	 */
	public static Fragment newInstance(Context context,
	                                   SignupFragment frgment, Fragment fragment, int reuseLayoutId) {
		FirstTimeUserFragment f = new FirstTimeUserFragment();
		_pager = frgment;
		_fragment = fragment;
		_reuseLayoutId = reuseLayoutId;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.first_time_user_fragment, null);

		return root;

	}

	@Override
	public void onResume() {
		super.onResume();

		// To disable the swipe
		Activity activity = getActivity();
		if (activity instanceof TalletorActivity) {
			((TalletorActivity) activity).disableSwipe();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// If _pager is null this throws, and the catch below skips attaching every listener,
			// leaving the buttons inert.
			_pager.btnAction(0);
			submit = (Button) getView().findViewById(R.id.debitSubmit);
			customerIdSubmit = (Button) getView().findViewById(R.id.customerIdSubmit);
			debitCardNumber = (EditText) getView().findViewById(
					R.id.debitCardNumber);
			et_customerId = (EditText) getView().findViewById(R.id.et_customerId);
            customerIdSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					// Checks run in order: both empty gives one alert; an empty card with a
					// customer ID under 5 characters gives "Invalid Customer ID"; any card text
					// wins over the customer ID; otherwise the customer ID is submitted. For
					// example, an empty card and "1234" stop at the second check.
					if(debitCardNumber.getText().length() == 0 && et_customerId.getText().length() == 0) {
						Utils.showErrorAlert("Please enter Debit Card Number OR State Bank Group Customer ID", getActivity(), "");
					} else if(et_customerId.getText().length() < 5 && debitCardNumber.getText().length() == 0) {
						Utils.showErrorAlert("Invalid Customer ID", getActivity(), "");
					} else if (debitCardNumber.getText().length() > 0) {
                        submitDebitCard();
                    } else {
                        submitCustomerId();
                    }
                }
            });
            et_customerId.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typing a customer ID disables the card field and clearing it re-enables it,
                    // so at most one field is editable with text.
                    if (s.length()==0){
                        debitCardNumber.setEnabled(Boolean.TRUE);
                    }else{
                        debitCardNumber.setEnabled(Boolean.FALSE);
                    }
                }
            });
            debitCardNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Mirror of the customer-ID watcher, locking the customer ID field while a
                    // card number is present.
                    if (s.length()==0){
                        et_customerId.setEnabled(Boolean.TRUE);
                    }else{
                        et_customerId.setEnabled(Boolean.FALSE);
                    }
                }
            });
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Runs three checks in turn (not blank, card-number format, digits only), each with its own
	 * alert. Any exception during building or posting is swallowed with no message.
	 */
	private void submitDebitCard() {
		Utils.hideKeyboard(getActivity());
		try {
			if (Utils.validateNotBlank(debitCardNumber.getText().toString())) {
				if (Utils
						.validateCardNumber(debitCardNumber.getText().toString())) {
					if (Utils
							.validateNumber(debitCardNumber.getText().toString())) {
						JSONObject object = new JSONObject();
						// The first six characters are taken only after the checks pass, and the
						// value is kept in bean for the bundle built when the reply arrives.
						bean = debitCardNumber.getText().toString().substring(0, 6);
						object.put("Bin", bean);
						// The full card number is never sent as typed; the server receives "$"
						// followed by its SHA-1 hash from SHA1Hash.
						object.put(
								"CardNo",
								"$"
										+ SHA1Hash.SHA1(debitCardNumber.getText()
												.toString()));

						// The reply is delivered through handler, so navigation happens in
						// handleMessage, not here.
						PostToUrl.normalPost("https://api.loyalty-app.example/v9/"
								+ "member/ActivateMemberVerifyCardNo", object,
								handler, getActivity());

					} else {
						Utils.showErrorAlert(
										"Card number must contain only numbers",
										getActivity(), "Error");
					}
				} else {
					Utils.showErrorAlert(
									"Card number must be 16 or 19 digits",
									getActivity(), "Error");
				}

			} else {
				Utils.showErrorAlert(
								"Card number cannot be blank",
								getActivity(), "Error");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same three-step validation as the card path, but the customer ID is sent unhashed and no Bin
	 * is recorded.
	 */
	private void submitCustomerId() {
		Utils.hideKeyboard(getActivity());
		try {
			if (Utils.validateNotBlank(et_customerId.getText().toString())) {
				if (Utils
						.validateCustomerIDNumber(et_customerId.getText().toString())) {
					if (Utils
							.validateNumber(et_customerId.getText().toString())) {
						JSONObject object = new JSONObject();
						object.put(
                                "CustomerId", et_customerId.getText().toString());
						Log.e("KK", "++" + object.toString());
						// Shares the handler with the card path, so both endpoints must return the
						// same response shape for handleMessage to parse.
						PostToUrl
								.normalPost(
										"https://api.loyalty-app.example/v9/"
												+ "member/ActivateMemberVerifyCustomerID",
										object, handler, getActivity());

					} else {
						Utils.showErrorAlert(
										"Customer ID must contain only numbers",
										getActivity(), "Error");
					}
				} else {
					Utils.showErrorAlert(
							"Customer ID should be of either 11 or 12 digit length",
							getActivity(), "Error");
				}

			} else {
				Utils.showErrorAlert("Customer Id cannot be blank",
						getActivity(), "Error");
			}
		} catch (Exception e) {
		}
	}

}

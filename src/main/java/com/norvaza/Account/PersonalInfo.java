/*
 * A signup step screen that collects a member's salutation, names, email, mobile, birth date, pin
 * code and an optional account number, starting from values in its arguments Bundle. Pressing
 * Activate first runs validateData. When the Status argument is true, it posts the fields as JSON
 * through PostToUrl, and the handler turns the reply into a dialog or an error. Otherwise it
 * stores the fields in the MemberDetails from the arguments and replaces itself with
 * AccountDetails, passing on the same Bundle. newInstance must run before the fragment is shown,
 * because it fills the static fields that are later handed to AccountDetails.
 */
package com.norvaza.Account;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norvaza.CustomView.ErrorDialog;
import com.norvaza.Gift.Dropdown;
import com.norvaza.Gift.ListPopupWindow;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.Utils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Implements ActionMode.Callback only so that it can be set as the selection callback on the text
 * fields; onCreateActionMode returns false, so the copy/paste selection mode never starts on them.
 */
@TargetApi(11)
public class PersonalInfo extends Fragment implements ActionMode.Callback {

	/**
	 * Set by newInstance and shared by every instance; forwarded unchanged to
	 * AccountDetails.newInstance.
	 */
	static Fragment _fragment;
	static int _reuseLayoutId;
	static SignupFragment _pager;
	StringBuilder birthdate;
	Dropdown salutation;
	String cardNo, customerId;
	Button activate;
	EditText accountNo;
	boolean allowemailMobileEdit;
	/**
	 * Captured when the fragment is constructed and never changed here, so the date picker always
	 * opens on that day.
	 */
	Calendar dateAndTime = Calendar.getInstance();
	/**
	 * The default-locale date format used to show the picked birth date in the dob field.
	 */
	DateFormat fmtDateAndTime = DateFormat.getDateInstance();
	ArrayAdapter<String> dataAdapter;
	ListPopupWindow drpSalutation;
	EditText dob, pincode, mobile, email, firstName, middleName, lastName;
	MemberDetails info;
	/**
	 * Chooses what Activate does: true posts an activation request, false moves on to
	 * AccountDetails.
	 */
	boolean status = false;
	boolean accountNoFlag = false;
	/**
	 * Shown with accountNoFlag to decide whether the account number row is visible, and passed
	 * both to the request and to the next step.
	 */
	int StatusValue = 0;
	
	/**
	 * The arguments Bundle, kept so the same object can receive the updated info and StatusValue
	 * and become the next fragment's arguments.
	 */
	Bundle bndl;

	private LinearLayout ll_accountNo;
	String strMobile,strEmail;
	
	ErrorDialog dialog;
	/**
	 * Holds the "Bin" argument, sent back as the "Bin" request field.
	 */
	private String bean;

	/**
	 * Returns a fragment with no arguments, so the caller must call setArguments before it is
	 * shown; onActivityCreated reads getArguments without a null check.
	 */
	public static Fragment newInstance(Context context,
			SignupFragment pager, Fragment _this, int reuseLayoutId) {
		final PersonalInfo f = new PersonalInfo();
		PersonalInfo._fragment = _this;
		PersonalInfo._pager = pager;
		PersonalInfo._reuseLayoutId = reuseLayoutId;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.personal_info,
				null);
		return root;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Swiping is turned off only when the host is a TalletorActivity.
		Activity activity = getActivity();
		if(activity instanceof TalletorActivity){
			((TalletorActivity)activity).disableSwipe();
		}
	}


	/**
	 * Reads every argument, binds the views and wires the listeners; it runs after onCreateView,
	 * so getView() is not null here. CardNo must be present in the arguments, because
	 * cardNo.toString() is called on it directly.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Tells the pager which button state to show; any failure, including a null _pager, is
		// only logged so the screen still loads.
		try {
			PersonalInfo._pager.btnAction(3);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		dpResult = new DatePicker(getActivity());
		bndl = getArguments();
		
		
		cardNo = bndl.getString("CardNo");
		Log.e("jay", cardNo.toString());
		customerId = bndl.getString("CustomerId");
		status = bndl.getBoolean("Status", false);
		StatusValue = bndl.getInt("StatusValue", 0);
		accountNoFlag = bndl.getBoolean("accountNoFlag", false);
		bean = bndl.getString("Bin");
		strEmail = bndl.getString("Email");
		strMobile = bndl.getString("Mobile");
		allowemailMobileEdit = bndl.getBoolean("allowemailMobileEdit",false);
		Log.e("KK", "IN personal info:" + accountNoFlag);
		salutation = (Dropdown) getView().findViewById(R.id.salutation);
		salutation.setText("Mr.");
		accountNo = (EditText) getView().findViewById(R.id.accountNo);
		ll_accountNo = (LinearLayout) getView().findViewById(R.id.ll_accountNo);
		
		// The account number row is shown only when StatusValue is 4 and accountNoFlag is true; in
		// every other case it stays hidden, and an empty AccountNo is what gets sent.
		if (StatusValue == 4 && accountNoFlag) {
			ll_accountNo.setVisibility(View.VISIBLE);
		} else {
			ll_accountNo.setVisibility(View.GONE);
		}
		firstName = (EditText) getView().findViewById(R.id.firstName);
		middleName = (EditText) getView().findViewById(R.id.middleName);
		lastName = (EditText) getView().findViewById(R.id.lastName);
		email = (EditText) getView().findViewById(R.id.email);
		mobile = (EditText) getView().findViewById(R.id.mobile);
		pincode = (EditText) getView().findViewById(R.id.pincode);
		
		// Unless the arguments allow it, email and mobile become read-only, so the prefilled
		// values below are sent as they are.
		if(!allowemailMobileEdit){
		diableEditBox(email);
		diableEditBox(mobile);
		}
		
		firstName.setCustomSelectionActionModeCallback(this);
		middleName.setCustomSelectionActionModeCallback(this);
		lastName.setCustomSelectionActionModeCallback(this);
		email.setCustomSelectionActionModeCallback(this);
		mobile.setCustomSelectionActionModeCallback(this);
		pincode.setCustomSelectionActionModeCallback(this);
		
		// Prefills only a real value: null, an empty string and the text "null" in any case all
		// leave the field untouched.
		if(strEmail!=null && !"".equals(strEmail) && !"null".equalsIgnoreCase(strEmail)){
			email.setText(strEmail);
		}
		if(strMobile!=null && !"".equals(strMobile) && !"null".equalsIgnoreCase(strMobile)){
			mobile.setText(strMobile);
		}
		dob = (EditText) getView().findViewById(R.id.dob);
		// Not focusable, so the keyboard never opens on it; a tap calls chooseDate, and only the
		// picker can fill it.
		dob.setClickable(true);
		dob.setFocusable(false);
		info = (MemberDetails) bndl.getSerializable("info");
		HashMap<Integer, String> data = info.getPrefix();
		List<String> list = new ArrayList<String>();
		// The adapter is built over the list before the list is filled; ArrayAdapter uses that
		// same list, so the prefixes added below still appear. Their order follows HashMap
		// iteration, not the numeric keys.
		dataAdapter = new ArrayAdapter<String>(
				getActivity(),
				android.R.layout.simple_spinner_item, list);
		for (Map.Entry<Integer, String> entry : data.entrySet()) {
			list.add(entry.getValue());
		}
		dob.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseDate();
			}

		});
		
		
		
		salutation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new popup is built on every tap; the listener field sets the chosen prefix and
				// dismisses the popup.
				drpSalutation = new ListPopupWindow(getActivity());
				drpSalutation.setAdapter(dataAdapter);
				drpSalutation.setAnchorView(v);
				drpSalutation.setModal(true);
				drpSalutation.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.textbox_bg));
				drpSalutation.setVerticalOffset(2);
				drpSalutation.setOnItemClickListener(listener);
				drpSalutation.show();
			}

		});

		activate = (Button) getView().findViewById(R.id.Activate);
		activate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.hideKeyboard(getActivity());
				if (PersonalInfo.this.status) {
					if (validateData()) {
						try {

							// A null customerId makes isEmpty throw, and the catch below turns
							// that into the generic error toast instead of a request.
							JSONObject params = new JSONObject();
							params.put("CardNo", cardNo);
							params.put("CustomerID", customerId);
							Log.e("jay", "+" + customerId);
							// In this branch a non-empty CustomerId sends ActivationMode 2 and an
							// empty one sends 1.
							if (!customerId.isEmpty() && customerId != "") {
								params.put("ActivationMode", 2);
							} else {
								params.put("ActivationMode", 1);
							}
							params.put("MobileNo", mobile.getText().toString());
							params.put("Email", email.getText().toString());
							params.put("PinCode", pincode.getText().toString());
							params.put("DOB", dob.getText().toString());
							params.put("Firstname", firstName.getText()
									.toString());
							params.put("LastName", lastName.getText()
									.toString());
							params.put("Prefix", salutation.getText()
									.toString());

							params.put("Status", StatusValue);
							params.put("Bin", bean);
							params.put("AccountNo", accountNo.getText().toString());	
							Log.e("jay", "++" + params.toString());
							// The reply comes back through handler, where msg.what decides between
							// the error toasts and the reply dialog.
							PostToUrl
									.normalPost(
											"https://api.loyalty-portal.example/v9/member/ActivateMemberSaveDetails",
											params, handler, getActivity());
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getActivity(),
									R.string.error_text,
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					if (validateData()) {

						// Collected as strings under the keys the next step reads from
						// MemberDetails; here a non-empty CustomerId stores ActivationMode "1" and
						// an empty one stores "2".
						HashMap<String, String> personalDetails = new HashMap<String, String>();
						personalDetails.put("Salutation", salutation.getText()
								.toString());
						personalDetails.put("FirstName", firstName.getText()
								.toString());
						personalDetails.put("MiddleName", middleName.getText()
								.toString());
						personalDetails.put("LastName", lastName.getText()
								.toString());
						personalDetails.put("Email", email.getText().toString());
						personalDetails.put("Mobile", mobile.getText()
								.toString());
						personalDetails.put("DOB", dob.getText().toString());
						personalDetails.put("Pin", pincode.getText().toString());
						personalDetails.put("AccountNo", accountNo.getText()
								.toString());
						personalDetails.put("CustomerID", customerId);
						Log.e("jay", "+" + customerId);
						if (!customerId.isEmpty() && customerId != "") {
							personalDetails
									.put("ActivationMode", String.valueOf(1));
						} else {
							personalDetails
									.put("ActivationMode", String.valueOf(2));
						}
						info.setPersonalDetails(personalDetails);

						// Writes into the original arguments Bundle, so AccountDetails receives
						// every incoming argument plus the updated info and StatusValue.
						bndl.putSerializable("info", info);
						bndl.putInt("StatusValue", StatusValue);
						final Fragment newFragment = AccountDetails
								.newInstance(getActivity(), PersonalInfo._pager,
										PersonalInfo._fragment,
										PersonalInfo._reuseLayoutId);
						newFragment.setArguments(bndl);
						FragmentTransaction fragmentTransaction = getFragmentManager()
								.beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
								R.anim.push_left_out);
						// Added to the back stack, so Back returns to this screen with its fields
						// still filled.
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.replace(R.id.base, newFragment);
						fragmentTransaction.commit();
					}
				}
			}
		});
	}

	/**
	 * Handles the results delivered by PostToUrl. Codes 1 and 3 show the generic error toast. Code
	 * 2 parses the JSON in the "text" entry: when Succeeded is 1 it shows Message in a dialog, and
	 * any other value shows Message as an error alert.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				try {
					// If this toast throws, the catch tries again with a fixed message.
					Toast.makeText(getActivity(),
							R.string.error_text,
							Toast.LENGTH_SHORT).show();
				} catch (Exception f) {
					Toast.makeText(getActivity(),
							"Some Error occoured", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				try {
					JSONObject parent;
					parent = new JSONObject(msg.getData().getString("text"));
					int Succeeded = parent.getInt("Succeeded");
					String message = parent.getString("Message");

					if (Succeeded == 1) {
						dialog = new ErrorDialog(getActivity(), message,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Closing the dialog pops the fragment back stack and then
										// also calls onBackPressed; any exception from a detached
										// fragment is swallowed.
										try {
											if (dialog != null) {
												try {
													dialog.dismiss();
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
											getFragmentManager()
													.popBackStack();
											getActivity()
													.onBackPressed();

										} catch (Exception e) {

										}
									}
								});
						dialog.show();
					} else {
						Utils.showErrorAlert(message, getActivity(),
								"Error");
					}
				} catch (Throwable e1) {
					e1.printStackTrace();
					if (getActivity() != null) {
						Toast.makeText(getActivity(),
								R.string.error_text,
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 3:
				try {
					Toast.makeText(getActivity(),
							R.string.error_text,
							Toast.LENGTH_SHORT).show();
				} catch (Exception f) {
					Toast.makeText(getActivity(),
							 "Some Error occoured",
							Toast.LENGTH_SHORT).show();
				}

				break;
			}
		};
	};

	/**
	 * Checks the fields in a fixed order: salutation, first name, last name, birth date, then pin
	 * code. It stops at the first failure, shows that field's message and returns false, and
	 * returns true only when every check passes.
	 */
	public boolean validateData() {
		boolean result = false;
		if (Utils.validateNotBlank(salutation.getText().toString())) {
			if (Utils.validateNotBlank(firstName.getText().toString())) {
				if (Utils.validateIsNAME(firstName.getText().toString())) {
					if (Utils.validateNotBlank(lastName.getText().toString())) {
						if (Utils.validateIsNAME(lastName.getText().toString())) {
							if (Utils.validateNotBlank(dob.getText()
									.toString())) {
								// A birth date made only of digits, such as "19900105", is
								// rejected, while formatted text such as "Jan 5, 1990" passes.
								if (!isOnlyNumeric(dob.getText().toString())) {
									if (Utils.validateNotBlank(pincode
											.getText().toString())) {
										if (Utils.validateIsPincode(pincode
												.getText().toString())) {
											result = true;
										} else {
											result = false;
											Utils.showErrorAlert(
													"Enter valid pin code",
													getActivity(), "Error");
										}
									} else {
										result = false;
										Utils.showErrorAlert(
												"Pin code cannot be blank",
												getActivity(), "Error");
									}

								} else {
									result = false;
									Utils.showErrorAlert(
											"Please select valid Date of birth",
											getActivity(), "Error");
								}
							} else {
								result = false;
								Utils.showErrorAlert(
										"Date of birth cannot be blank",
										getActivity(), "Error");
							}
						} else {
							result = false;
							Utils.showErrorAlert("Last name is invalid",
									getActivity(), "Error");
						}
					} else {
						result = false;
						Utils.showErrorAlert("Last name cannot be blank",
								getActivity(), "Error");
					}
				} else {
					result = false;
					Utils.showErrorAlert("First name is invalid",
							getActivity(), "Error");
				}
			} else {
				result = false;
				Utils.showErrorAlert("First name cannot be blank",
						getActivity(), "Error");
			}
		} else {
			result = false;
			Utils.showErrorAlert("Salutation cannot be blank", getActivity(),
					"Error");
		}
		return result;
	}
	
	/**
	 * With a null key listener and focus turned off, the field shows its text but cannot be typed
	 * into.
	 */
	public void diableEditBox(EditText editText){
		editText.setKeyListener(null);
		editText.setCursorVisible(false);
		editText.setPressed(false);
		editText.setFocusable(false);
	}

	private boolean isOnlyNumeric(String date) {
		// The * also matches the empty string, so "" returns true, as do "123" and "0"; "1a"
		// returns false.
		String regex = "^[0-9]*$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(date);
		return matcher.matches();
	}

	@Override
	public boolean onActionItemClicked(android.view.ActionMode arg0,
			android.view.MenuItem arg1) {
		return false;
	}

	/**
	 * Returning false stops the selection action mode from starting on every field that uses this
	 * callback.
	 */
	@Override
	public boolean onCreateActionMode(android.view.ActionMode arg0,
			android.view.Menu arg1) {
		return false;
	}

	@Override
	public void onDestroyActionMode(android.view.ActionMode arg0) {

	}

	@Override
	public boolean onPrepareActionMode(android.view.ActionMode arg0,
			android.view.Menu arg1) {
		return false;
	}

	/**
	 * Created in onActivityCreated; dateSetListener moves it to each date picked.
	 */
	DatePicker dpResult;

	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Shows the tapped prefix in the dropdown; a dismiss failure is only logged.
			salutation.setText(dataAdapter.getItem(position));
			try {
				drpSalutation.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Rejects a date later than now and otherwise writes it to the dob field. The Calendar keeps
	 * the current time of day, so picking today is not after now and is accepted.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The month is zero-based, so 1990, 0, 5 becomes "1990-1-5 ", including the trailing
			// space.
			birthdate = new StringBuilder().append(year).append("-")
					.append(monthOfYear+1).append("-").append(dayOfMonth).append(" ");
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			Date pickerDate = new Date(cal.getTimeInMillis());
			// On a future date only an error is shown; the dob field keeps its previous value.
			if (pickerDate.after(new Date())){
				dpResult.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
				Utils.showErrorAlert(
						"Birthdate cannot be in future",
						getActivity(), "Error");
			}else{
			dpResult.init(year, monthOfYear, dayOfMonth, null);
			updateLabel(cal);}
		}
	};

	/**
	 * Opens on the date held in dateAndTime rather than the last date picked.
	 */
	public void chooseDate() {
		new DatePickerDialog(getActivity(), dateSetListener, dateAndTime
				.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
				dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void updateLabel(Calendar cal) {
		dob.setText(fmtDateAndTime.format(cal.getTime()));
	}

}

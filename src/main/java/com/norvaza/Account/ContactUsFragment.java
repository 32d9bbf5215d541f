/*
 * Shows a contact form with call and email shortcuts and posts the form's contents to the server.
 * When prefs mark the user as logged in, the name, mobile and email fields are hidden, the member
 * id is read from prefs and a category list is fetched; the dropdown then opens a popup of those
 * categories, and picking one sets categoryId. Name, mobile and email are prefilled from prefs
 * when stored. Submit validates the input, builds a fresh request model and sends it; this
 * fragment receives the reply, thanks the user on success and goes back.
 */
package com.norvaza.Account;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norvaza.Gift.Dropdown;
import com.norvaza.Gift.ListPopupWindow;
import com.norvaza.HomeScreen;
import com.norvaza.Networking.CommonRequest;
import com.norvaza.Networking.GeneralRequest;
import com.norvaza.Networking.GeneralRequestModel;
import com.norvaza.Networking.VolleyErrorHelper;
import com.norvaza.R;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.norvaza.models.CategoryModel;
import com.norvaza.models.CommonJsonArrayModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ContactUsFragment extends Fragment implements
		Response.Listener<CommonJsonObjectModel<Boolean>>,
		Response.ErrorListener {

	/**
	 * The constructor's request is used by category(); each submit replaces it with a new one.
	 */
	private CommonRequest<GeneralRequestModel> request;

	Button email;
	Button mobile;
	private EditText et_comment, et_mobileNo;
	private LinearLayout ll_callus, ll_writeUs;
	private Button submitButton;
	private Button backButton;
	private EditText tv_name;
	private EditText et_email;
	String name;
	HomeScreen dashboard;
	private NorvaZaPrefs pref;

	private Dropdown contacUsDrop;
	ArrayAdapter<CategoryModel> categoryAdapter;
	private ArrayList<CategoryModel> CatList = new ArrayList<CategoryModel>();
	private ArrayList<CategoryModel> categoryData;
	private ListPopupWindow listPopupWindow;
	private FragmentActivity activity;
	/**
	 * 0 means no category picked; validateData rejects 0 for logged-in users.
	 */
	private int categoryId = 0;
	/**
	 * Stays 0 for users who are not logged in and is sent as the member id either way.
	 */
	private int memberId = 0;
	public ContactUsFragment() {
		this.request = new CommonRequest<GeneralRequestModel>(
				new GeneralRequestModel());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.contact_us, container, false);

		return rootView;
	}

	TextView pointInfo;
	TextView userName;
	float points;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		tv_name = (EditText) getView().findViewById(R.id.tv_name);

		et_mobileNo = (EditText) getView().findViewById(R.id.et_mobileNo);

		email = (Button) getView().findViewById(R.id.btn_email);
		mobile = (Button) getView().findViewById(R.id.btn_call);
		et_email = (EditText) getView().findViewById(R.id.et_email);
		et_comment = (EditText) getView().findViewById(R.id.et_comment);
		submitButton = (Button) getView().findViewById(R.id.submitButton);
		backButton = (Button) getView().findViewById(R.id.backButton);
		contacUsDrop = (Dropdown) getView().findViewById(R.id.contacUsDrop);
		contacUsDrop.setHint("Select type");
		activity = getActivity();

		pref = new NorvaZaPrefs(getActivity());
		// Logged-in members only pick a category; their contact details are known
		if(pref.getBoolean("IsLogin")){
			
			contacUsDrop.setVisibility(View.VISIBLE);
			tv_name.setVisibility(View.GONE);
			et_mobileNo.setVisibility(View.GONE);
			et_email.setVisibility(View.GONE);
			
			// Integer.parseInt throws NumberFormatException if the stored value is null or not a
			// number.
			memberId =	Integer.parseInt(pref.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA=="));
			// Categories are fetched only for logged-in users, so for guests categoryData stays
			// null and dropdown clicks do nothing.
			category();
		}else{
			contacUsDrop.setVisibility(View.GONE);
		}

		// Each field is filled only when its stored value is non-empty. Hidden fields are filled
		// too, and submit reads them whether visible or not, so a logged-in user's stored details
		// are still sent.
		if (!(TextUtils.isEmpty(pref
				.getDecryptedString("wYAxtIeUtmzn0rDoTlN0mA==")))) {
			tv_name.setText(pref
					.getDecryptedString("wYAxtIeUtmzn0rDoTlN0mA=="));

		}
		if (!(TextUtils.isEmpty(pref
				.getDecryptedString("MyXthZ0wwWoisZ56sWna8A==")))) {
			et_mobileNo.setText(pref
					.getDecryptedString("MyXthZ0wwWoisZ56sWna8A=="));

		}
		if (!(TextUtils.isEmpty(pref.getDecryptedString("xr+1CtZ+23zntc2vfXLBkQ==")))) {
			et_email.setText(pref.getDecryptedString("xr+1CtZ+23zntc2vfXLBkQ=="));

		}

		ll_callus = (LinearLayout) getView().findViewById(R.id.ll_callus);

		mobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// ACTION_CALL dials straight away instead of opening the dialer, and it needs the
				// CALL_PHONE permission.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:18000000000"));

				startActivity(callIntent);
			}
		});
		ll_writeUs = (LinearLayout) getView().findViewById(R.id.ll_writeUs);

		email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendEmail();

			}
		});
		contacUsDrop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A failure to hide the keyboard is ignored so that the popup still opens.
				try {
					Utils.hideKeyboard(activity);
				} catch (Exception e) {
				}
				// The popup opens only after the category reply has arrived; a new adapter and
				// popup are built on every click.
				if (categoryData != null) {
					categoryAdapter = new ArrayAdapter<CategoryModel>(
							getActivity(), R.layout.gift_card_custom_row,
							categoryData);

					initializeList();
					listPopupWindow.setAdapter(categoryAdapter);
					listPopupWindow.show();

				}

			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Utils.hideKeyboard(getActivity());

				if (validateData()) {

					// The TypeToken keeps the generic type at runtime so the reply can be parsed
					// as CommonJsonObjectModel<Boolean>.
					Type type = new TypeToken<CommonJsonObjectModel<Boolean>>() {
					}.getType();
					// A fresh model for each submit means values from an earlier attempt are not
					// carried over.
					ContactUsFragment.this.request = new CommonRequest<GeneralRequestModel>(
							new GeneralRequestModel());
					ContactUsFragment.this.request.getData().setName(
							tv_name.getText().toString());
					ContactUsFragment.this.request.getData()
							.setContactNo(
									et_mobileNo.getText().toString());
					ContactUsFragment.this.request.getData().setEmail(
							et_email.getText().toString());
					ContactUsFragment.this.request.getData().setQuery(
							et_comment.getText().toString());
					ContactUsFragment.this.request.getData().setMemberId(memberId);
					ContactUsFragment.this.request.getData().setCategoryId(categoryId);

					// This fragment receives both the success and error callbacks for the submit.
					GeneralRequest.SaveContactUsRequest(type, request
							.getObject(), ContactUsFragment.this,
							ContactUsFragment.this, getActivity());

				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

	}

	private void category () {
		Type type = new TypeToken<CommonJsonArrayModel<CategoryModel>>() {
		}.getType();

		// A separate listener object keeps category replies away from this fragment's own
		// onResponse, which handles the submit reply.
		GetCatgory getCatgoryObj = new GetCatgory();

		// The category call sends the constructor's request, whose model has not been filled in.
		GeneralRequest.GetContactUsCategory(type, request
				.getObject(), getCatgoryObj, getCatgoryObj, getActivity());
	}
	public class GetCatgory implements
			Response.Listener<CommonJsonArrayModel<CategoryModel>>,
			Response.ErrorListener {

		@Override
		public void onResponse(
				CommonJsonArrayModel<CategoryModel> res) {
			// Succeeded == 1 means success; any other value shows a generic error toast and leaves
			// categoryData unchanged.
			if (res.getSucceeded() == 1) {
				try {

					// The cast needs the list to be an ArrayList at runtime; if it is not, the
					// ClassCastException is thrown before the assignment, then caught and printed.
					categoryData = (ArrayList<CategoryModel>) res.getData();
					if (categoryData != null) {
						categoryAdapter = new ArrayAdapter<CategoryModel>(
								getActivity(),
								R.layout.gift_card_custom_row, categoryData);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(getActivity(), R.string.error_text,
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onErrorResponse(VolleyError arg0) {
			// The toast is shown only while attached, since getActivity returns null after detach.
			if (getActivity() != null)
				VolleyErrorHelper.callErrorToast(arg0, getActivity());
		}

	}
	@Override
	public void onErrorResponse(VolleyError arg0) {
		VolleyErrorHelper.callErrorToast(arg0,
				getActivity());

	}

	@Override
	public void onResponse(CommonJsonObjectModel<Boolean> res) {
		// On success the user is thanked and the form is closed through onBackPressed; otherwise
		// the server's message is shown if there is one, and the form stays open.
		if (res.getSucceeded() == 1) {

			Utils.showToast(
					"Thanks for sharing your valuable feedback.",
					getActivity());

			getActivity().onBackPressed();
		} else {

			if (res.getMessage() != null) {
				Utils.showToast(res.getMessage(), getActivity());
			}

		}

	}

	/**
	 * The login flag picks the rule set. Guests need a name, a valid mobile number, a valid email
	 * and a comment, checked in that order, and the first failure shows its alert and returns
	 * false. Logged-in users need a non-zero categoryId and then a comment. Example: a logged-in
	 * user with categoryId 0 and no comment sees only "Please Select Type".
	 */
	public boolean validateData() {

		if(!pref.getBoolean("IsLogin")){
		if (!Utils.validateNotBlank(tv_name.getText().toString())) {
			Utils.showErrorAlert("Name cannot be blank", getActivity(),
					"Error");
			return false;
		}
		if (!Utils.validateNotBlank(et_mobileNo.getText()
				.toString())) {
			Utils.showErrorAlert("Mobile number cannot be blank",
					getActivity(), "Error");
			return false;
		} else if (!Utils.validateIsMobile(et_mobileNo.getText()
				.toString(), getActivity())) {
			Utils.showErrorAlert("Please enter valid Mobile number",
					getActivity(), "Error");
			return false;
		}
		if (!Utils.validateNotBlank(et_email.getText().toString())) {
			Utils.showErrorAlert("Email cannot be blank", getActivity(),
					"Error");
			return false;
		} else if (!Utils.validateIsEmail(et_email.getText().toString())) {
			Utils.showErrorAlert("Enter valid email", getActivity(),
					"Error");
			return false;
		}

		// isEmpty checks only the length, so a comment made only of spaces passes.
		if (TextUtils.isEmpty(et_comment.getText().toString())) {
			Utils.showErrorAlert("Please enter your comments . ",
					getActivity(), "Error");
			return false;
		}
		}else{
			if(categoryId ==0){
				Utils.showErrorAlert("Please Select Type",
						getActivity(), "Error");
				return false;
				
			}else if (TextUtils.isEmpty(et_comment.getText().toString())) {
				Utils.showErrorAlert("Please enter your comments . ",
						getActivity(), "Error");
				return false;
			}
		}
		return true;
	}

	protected void sendEmail() {
		try {
			String[] TO = { "support@mail.example" };
			String[] CC = { " " };
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setData(Uri.parse("mailto:"));

			emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Loyalty Programme");
			emailIntent.putExtra(Intent.EXTRA_TEXT, " ");

			// setType clears the mailto data set just above, so the chooser matches apps on the
			// message/rfc822 type.
			emailIntent.setType("message/rfc822");

			// The ActivityNotFoundException catch shows a toast if no app can handle the chooser.
			startActivity(Intent.createChooser(emailIntent,
					"Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(getActivity(),
					"There is no email client installed.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void initializeList() {

		// A new popup is built on every dropdown click and anchored to the dropdown.
		listPopupWindow = new ListPopupWindow(getActivity());
		listPopupWindow.setAnchorView(contacUsDrop);
		listPopupWindow.setModal(true);
		listPopupWindow.setVerticalOffset(2);
		listPopupWindow.setPromptPosition(1);

		listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// position indexes categoryData, the same list the adapter shows. The chosen
				// category's text fills the dropdown, and its id becomes the categoryId checked by
				// validation and sent on submit.
				String data = categoryData
						.get(position).getCategoryField();
				categoryId = categoryData.get(position).getCategoryIdField();
				contacUsDrop.setText(data);

				try {
					listPopupWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
}

/*
 * Collects a name for each booked bus seat, adds the signed-in member's contact details, and
 * passes the finished booking on as JSON to a summary screen. onActivityCreated reads the booking
 * model and seat numbers from the fragment arguments. It then creates one TravellerModel per seat,
 * with the first prefilled with the member's own name, and binds them through BusPassengerAdapter.
 * When the submit button is pressed, onClick checks every row, fills the contact and passenger
 * lists into busSaveModel, and serialises it into the same argument bundle. It then replaces the
 * container with BusSammaryFragment. Separately, saveBusHandler turns a server reply delivered as
 * a Message into either an order summary screen or an error toast.
 */
package com.norvaza.Bus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.Account.CommonJsonObjectModel;
import com.norvaza.EditContactDetailsFragment;
import com.norvaza.PaymentGateway.CommonOrderSummary;
import com.norvaza.PaymentGateway.OrderDetails;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.FRConstants;
import com.norvaza.Util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * The fragment is its own click listener for both the submit button and the edit-contact icon.
 */
public class BusMorePassengerDetails extends Fragment implements
		View.OnClickListener {
	private ListView lstPassenger;
	private BusPassengerAdapter busPassengerAdapter;

	private Button busPaxSubmit;
	private LinearLayout llContactDetails;
	private String firstName, lastName, email, phone;
	private TextView tvEmail, tvPhone;
	private ImageView ivEdit;

	/**
	 * Holds the booking request taken from the arguments; seats, member ID, contact and passengers
	 * are filled in before it is serialised on submit.
	 */
	private BusSaveBookingModel busSaveModel;
	int numOfPax = 0;
	/**
	 * Holds one entry per seat. The adapter shares this same list, and its focus listeners write
	 * typed names back into these objects.
	 */
	ArrayList<TravellerModel> lstTravellerModel = new ArrayList<TravellerModel>();
	/**
	 * Holds the fragment's own arguments bundle, which is later extended with SaveBookingObject
	 * and reused as the summary fragment's arguments.
	 */
	Bundle bndl;
	TalletorActivity activity;
	/**
	 * Seat numbers in booking order; the array's length decides how many passenger rows appear.
	 */
	String[] seatArray;
	private String  strSeatNumbers;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.bus_more_passenger_details, null);

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (TalletorActivity) getActivity();
		activity.disableSwipe();
		bndl = this.getArguments();

		llContactDetails = (LinearLayout) (getView())
				.findViewById(R.id.contact_details);
		tvEmail = (TextView) llContactDetails.findViewById(R.id.text_email);
		tvPhone = (TextView) llContactDetails.findViewById(R.id.text_phone);
		ivEdit = (ImageView) llContactDetails
				.findViewById(R.id.image_edit_contact);

		// The arguments must carry BusSaveModel, SeatNumbersArray and SeatNumbers for the steps
		// below to work.
		busSaveModel = (BusSaveBookingModel) bndl.getSerializable("BusSaveModel");
		seatArray =  (String []) bndl.getCharSequenceArray("SeatNumbersArray");

		
		strSeatNumbers = bndl.getString("SeatNumbers");
		busSaveModel.setAssignedSeats(strSeatNumbers);
		busSaveModel
				.setMemberID(activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_MEMBER_ID));

		firstName = activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_FIRSTNAME);
		lastName = activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_LASTNAME);
		// The list is only filled when it is empty, so running this again on the same instance
		// keeps existing entries instead of adding duplicate rows. For seats {"A1","A2"}, it
		// becomes [member's first and last name on A1, empty names on A2].
		if (lstTravellerModel.size() == 0) {
			for(int i =0;i<seatArray.length;i++){
				if(i==0){
					lstTravellerModel.add(new TravellerModel(firstName,
							lastName, seatArray[i]));
				}else{
					lstTravellerModel.add(new TravellerModel("",
							"", seatArray[i]));
				}
			}
		}

		// Parses the BusPassenger preference as an int; a non-numeric value throws
		// NumberFormatException.
		numOfPax = Integer.parseInt(activity.norvaZaPrefs
				.getString("BusPassenger"));

		lstPassenger = (ListView) (getView()).findViewById(R.id.lstPassengers);

		busPassengerAdapter = new BusPassengerAdapter(getActivity(),
				lstTravellerModel);

		lstPassenger.setAdapter(busPassengerAdapter);
		busPaxSubmit = (Button) (getView()).findViewById(R.id.btnPaxSubmit);
		busPaxSubmit.setOnClickListener(this);
		ivEdit.setOnClickListener(this);
		tvEmail.setText(activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_EMAIL));
		tvPhone.setText(activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_MOBILE));

	}

	/**
	 * The callback switches on msg.what. Codes 1 and 3 show a generic error toast, but only while
	 * the fragment is still attached. Code 2 carries the server reply JSON under "text" in the
	 * message data. The callback returns true for every code.
	 */
	public final Handler saveBusHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.error_text,
							Toast.LENGTH_LONG).show();
				}
				break;

			case 2:

				try {

					Type responseType = new TypeToken<CommonJsonObjectModel<Long>>() {
					}.getType();
					Gson gson = new Gson();

					// The reply's data is the booking ID as a Long. A succeeded value of 1 means
					// success; any other value shows the server's message instead.
					CommonJsonObjectModel<Long> res = gson.fromJson(
							msg.getData().getString("text"), responseType);

					if (res.getSucceeded() == 1) {
						// Summary view

						Vector<OrderDetails> info = new Vector<OrderDetails>();
						// Summary rows are built in display order from preferences saved by
						// earlier booking steps. Amount and points are floats, turned to text by
						// string concatenation.
						info.add(new OrderDetails("From", Utils
								.getStringFromPreference(getActivity(),
										"BusSource")));
						info.add(new OrderDetails("To", Utils
								.getStringFromPreference(getActivity(),
										"BusDestination")));
						info.add(new OrderDetails("Boarding From", Utils
								.getStringFromPreference(getActivity(),
										"BusBoardingPoint")));
						info.add(new OrderDetails("Travels", Utils
								.getStringFromPreference(getActivity(),
										"BusTravelName")));

						info.add(new OrderDetails("Seat Type", Utils
								.getStringFromPreference(getActivity(),
										"BusSeatType")));
						info.add(new OrderDetails("Journey Date", Utils
								.getStringFromPreference(getActivity(),
										"BusTravelDate")));

						info.add(new OrderDetails("Number of passenger", Utils
								.getStringFromPreference(getActivity(),
										"BusPassenger")));

						info.add(new OrderDetails("Amount", ""
								+ Utils.getFloatFromPreference(getActivity(),
										"BusTotalAmount")));
						info.add(new OrderDetails("Points", ""
								+ Utils.getFloatFromPreference(getActivity(),
										"BusTotalPoint")));
						// The booking ID is wrapped as {"BookingId": id} for the summary screen.
						long temp = res.getData();
						JSONObject obj = new JSONObject();
						obj.put("BookingId", temp);
						Bundle bundle = new Bundle();
						bundle.putString("json", obj.toString());
						bundle.putSerializable("vector", info);
						bundle.putFloat(
								"RequiredPoint",
								Utils.getFloatFromPreference(getActivity(),
										"BusTotalPoint"));

						bundle.putInt("position", 4);
						// The summary fragment targets busReuseLayout and replaces it with a
						// back-stack entry, so Back returns to this screen.
						Fragment newFragment = CommonOrderSummary
								.newInstance(getActivity(), null,
										R.id.busReuseLayout);
						newFragment.setArguments(bundle);

						FragmentTransaction fragmentTransaction = getFragmentManager()
								.beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
								R.anim.push_left_out);
						// Start the animated transition.
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.replace(R.id.busReuseLayout,
								newFragment);
						fragmentTransaction.commit();

					} else {
						Utils.showToast(res.getMessage(), getActivity());
					}

				} catch (Throwable e) {
					// Any failure while parsing or building the summary is only printed; no toast
					// is shown for this case.
					e.printStackTrace();
				}

				break;

			case 3:

				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.error_text,
							Toast.LENGTH_LONG).show();
				}
				break;
			}

			return true;
		}
	});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPaxSubmit:
			try {
				Utils.hideKeyboard(getActivity());
				
				Gson gson = new Gson();
				// ContactObject and PaxInfo are inner classes, so they are created through the
				// busSaveModel instance. Contact details come from the stored preferences, not
				// from tvEmail and tvPhone. Title and date of birth are sent as empty strings.
				BusSaveBookingModel.ContactObject contactObject = busSaveModel.new ContactObject();
				contactObject.setContactMobile(activity.norvaZaPrefs
						.getDecryptedString(FRConstants.PREFS_KEY_MOBILE));
				contactObject.setContactEmail(activity.norvaZaPrefs
						.getDecryptedString(FRConstants.PREFS_KEY_EMAIL));
				contactObject.setContactDOB("");
				contactObject.setContactTitle("");
				contactObject.setContactFirstName(activity.norvaZaPrefs
						.getDecryptedString(FRConstants.PREFS_KEY_FIRSTNAME));
				contactObject.setContactLastName(activity.norvaZaPrefs
						.getDecryptedString(FRConstants.PREFS_KEY_LASTNAME));
				busSaveModel.setContact(contactObject);
				// Pax Info
				List<BusSaveBookingModel.PaxInfo> lstPaxInfo = new ArrayList<BusSaveBookingModel.PaxInfo>();
				// Names are read from the row views, not from lstTravellerModel, so child i of the
				// ListView must be passenger i. The loop stops at the first invalid field and
				// shows an alert built from the seat label, for example "First name of Seat no. A2
				// cannot be blank"; nothing is submitted.
				for (int i = 0; i < busPassengerAdapter.getCount(); i++) {
					View view = null;
					view = lstPassenger.getChildAt(i);
					EditText edtxtFirstName = (EditText) view
							.findViewById(R.id.edtxtFirstName);
					EditText edtxtLastName = (EditText) view
							.findViewById(R.id.edtxtLastName);
					TextView txtTravellerOnSeat = (TextView) view
							.findViewById(R.id.txtTravellerOnSeat);
					String strSeat = txtTravellerOnSeat.getText().toString();

					// An invalid passenger stops the submission
					if (TextUtils.isEmpty(edtxtFirstName.getText().toString()
							.trim())) {

						Utils.showErrorAlert("First name of " + strSeat
								+ " cannot be blank", getActivity(), "Error");
						return;
					} else {
						// Utils.validateIsNAME decides which characters are allowed, and it checks
						// the trimmed text.
						if (!Utils.validateIsNAME(edtxtFirstName.getText()
								.toString().trim())) {

							Utils.showErrorAlert(
									"Special characters or Number not allowed in First name of "
											+ strSeat, getActivity(), "Error");
							return;
						}
					}

					if (TextUtils.isEmpty(edtxtLastName.getText().toString()
							.trim())) {

						Utils.showErrorAlert("Last name of " + strSeat
								+ " cannot be blank", getActivity(), "Error");
						return;
					} else {
						if (!Utils.validateIsNAME(edtxtLastName.getText()
								.toString().trim())) {
							Utils.showErrorAlert(
									"Special characters not allowed in Last name of "
											+ strSeat, getActivity(), "Error");
							return;
						}
					}

					// Only passengers that pass every check reach this point, so lstPaxInfo ends
					// with one entry per row, in row order.
					BusSaveBookingModel.PaxInfo paxInfo = busSaveModel.new PaxInfo();
					paxInfo.setContactFirstName(edtxtFirstName.getText()
							.toString().trim());
					paxInfo.setContactLastName(edtxtLastName.getText()
							.toString().trim());
					paxInfo.setContactTitle("");
					lstPaxInfo.add(paxInfo);
				}
				busSaveModel.setPax(lstPaxInfo);
				// Gson serialises the model, and the result is reparsed as a JSONObject. Its
				// string is then stored in the incoming bundle, which becomes BusSammaryFragment's
				// arguments.
				JSONObject params = new JSONObject(gson.toJson(busSaveModel));
				bndl.putString("SaveBookingObject", params.toString());
				Fragment newFragment = new BusSammaryFragment();

				newFragment.setArguments(bndl);

				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
						R.anim.push_left_out);
				// Start the animated transition.
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.replace(R.id.busReuseLayout, newFragment);
				fragmentTransaction.commit();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), R.string.error_text,
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.image_edit_contact:
			// The dialog is given the tvEmail and tvPhone views themselves, not their text.
			EditContactDetailsFragment editFragment = new EditContactDetailsFragment(
					tvEmail, tvPhone);
			editFragment.show(getFragmentManager(), "");
			break;
		}

	}

}

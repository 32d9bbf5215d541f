/*
 * Shows the final review of a movie booking and sends the booking request. onActivityCreated reads
 * the points, CPF_ID, seat description and selected show from the fragment arguments, fills the
 * review fields, and takes email and phone from decrypted preferences. Redeem runs validateFields
 * and then posts a JSON request; the reply arrives on handler, which on success opens
 * CommonOrderSummary in the moviesReuseLayout container with the booking id and order rows. The
 * edit icons pop the back stack to earlier steps. Both action-bar icons call
 * onBackPressedCallback, the PaymentGatewayBackPressed method, which asks for confirmation before
 * leaving for HomeScreen.
 */
package com.norvaza.Movie;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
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

import java.io.IOException;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieSummary extends Fragment implements PaymentGatewayBackPressed{

	/**
	 * Show chosen on earlier screens, taken from the "selectedObject" argument and read for the
	 * review fields, the request and the order rows.
	 */
	SelectedObject sObj;
	TextView event,cinema,seats, date, time, freedomPoints, email, phone, tvPoitsVal;
	Button redeem,change;
	ImageView ivEditSeat, ivEditContact, ivEditMovie;
	private TalletorActivity activity;
	/**
	 * points is a numeric string from the arguments and is parsed for the rupee value;
	 * transactionId is sent as CPF_TransactionId.
	 */
	String points, transactionId, seatDesc;
	ActionBarFlows actionBar;
	/**
	 * Confirmation dialog built in onBackPressedCallback; it is kept in a field so its own button
	 * listeners can dismiss it.
	 */
	private CustomDialog dialog;
	private ImageView back,logo,action_bar_sbi;
	/**
	 * Last mobile and email texts read by validateFields.
	 */
	private String semail,smobile;
	TextView tnc;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_movie_summary,
				container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TalletorActivity)getActivity()).disableSwipe();
		// The icons belong to the host activity's shared action bar, so the listeners set here
		// replace those that any earlier screen set on the same views.
		actionBar = (ActionBarFlows) getActivity().findViewById(
				R.id.actionbarflows);
		back = (ImageView) actionBar.findViewById(R.id.action_bar_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressedCallback();
			}
		});
		action_bar_sbi = (ImageView) actionBar
				.findViewById(R.id.action_bar_sbi);
		// The home icon also goes through the confirmation dialog instead of leaving at once.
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
		// The arguments must hold points, CPF_ID, seatDesc and selectedObject; a missing points
		// string makes Double.parseDouble below throw.
		Bundle b = getArguments();
		points = b.getString("points");
		transactionId = b.getString("CPF_ID");
		seatDesc = b.getString("seatDesc");
		
		sObj = (SelectedObject) b.getSerializable("selectedObject");
		event = (TextView) getView().findViewById(R.id.movie_event);
		cinema = (TextView) getView().findViewById(R.id.movie_cinema);
		seats = (TextView) getView().findViewById(R.id.movie_seats);
		date = (TextView) getView().findViewById(R.id.movie_date);
		time = (TextView) getView().findViewById(R.id.movie_time);
		freedomPoints = (TextView) getView().findViewById(R.id.movie_points);
		email = (TextView) getView().findViewById(R.id.movie_email);
		phone = (TextView) getView().findViewById(R.id.movie_phone);
		tvPoitsVal = (TextView) getView().findViewById(R.id.points_val);

		ivEditContact = (ImageView) getView().findViewById(
				R.id.image_edit_contact);
		ivEditSeat = (ImageView) getView().findViewById(R.id.image_edit_seat);
		ivEditMovie = (ImageView) getView().findViewById(R.id.image_edit_movie);
		redeem = (Button) getView().findViewById(R.id.summ_redeem);

		event.setText(sObj.getMovieName());
		cinema.setText(sObj.getVenueName());
		seats.setText(seatDesc);
		date.setText(sObj.getDate());
		time.setText(sObj.getTime());
		freedomPoints.setText(points + "Pts.");
		// The rupee value is points times Utils.point_rate, appended as a double: for example
		// "200" at a rate of 0.25 shows the Rs string followed by 50.0.
		tvPoitsVal.setText(getResources().getString(R.string.Rs)
				+ (Double.parseDouble(points) * Utils.point_rate));

		// Kept for the click listeners, onResume and the dialog, which all use this field rather
		// than calling getActivity again.
		activity = (TalletorActivity) getActivity();

		// Cache Values
		email.setText(activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_EMAIL));
		phone.setText(activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_MOBILE));

		ivEditSeat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The activity's back-press listener is cleared first, then one pop returns to the
				// previous step.
				activity.setOnBackPressedListner(null);
				MovieSummary.this.getFragmentManager().popBackStack();
			}
		});

		ivEditContact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog receives the email and phone TextViews themselves; the redeem request
				// reads whatever text they hold when it is clicked.
				EditContactDetailsFragment editFragment = new EditContactDetailsFragment(
						MovieSummary.this.email, MovieSummary.this.phone);
				editFragment.show(MovieSummary.this.getFragmentManager(), "");
			}
		});

		ivEditMovie.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if(MovieSummary.this.activity !=null){
					MovieSummary.this.activity.setOnBackPressedListner(null);
				}
				// Four pops go back four back-stack entries in one tap; a different count would
				// land on a different earlier step.
				MovieSummary.this.getFragmentManager().popBackStack();
				MovieSummary.this.getFragmentManager().popBackStack();
				MovieSummary.this.getFragmentManager().popBackStack();
				MovieSummary.this.getFragmentManager().popBackStack();
			}
		});

		redeem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Nothing is sent unless the mobile number and email pass validateFields.
				if (validateFields()) {

					JSONObject object = new JSONObject();

					try {
						object.put("CPF_TransactionId", transactionId);
						// MemberId is sent as an integer parsed from decrypted preferences, and
						// UserId is always sent as 0.
						object.put("MemberId", Integer.parseInt(activity.norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_MEMBER_ID)));
						object.put("UserId", 0);
						object.put("SessionId", sObj.getSessionID());
						object.put("EventCode", sObj.getMovieCode());
						object.put("RegionName", sObj.getRegion());
						object.put("ServiceName", sObj.getCompanyCode());
						object.put("EventTitle", sObj.getMovieName());
						// Email and mobile are trimmed here, but validateFields checks the
						// untrimmed text.
						object.put("Email", email.getText().toString()
								.trim());
						object.put("Mobile", phone.getText().toString()
								.trim());

					} catch (JSONException e) {
						Toast.makeText(getActivity(), R.string.error_text,
								Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
					try {
						// The reply is delivered to handler below, which opens the order summary
						// on success.
						PostToUrl.normalPost("https://api.movie-booking.example/v9/Movie/SaveBookingRequest", object,
								handler, getActivity());
					
					} catch (IOException e) {
						Toast.makeText(getActivity(), R.string.error_text,
								Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}

				}

			}

		});
		
		
		// Opens a dialog that shows the bundled TNC_Movie.html terms.
		tnc = (TextView) getView().findViewById(R.id.tnc_movie);
		tnc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TnCFragment nFragment = new TnCFragment();
				Bundle b = new Bundle();
				b.putString("htmlFileName", "TNC_Movie.html");						
				nFragment.setArguments(b);				
				nFragment.show(getFragmentManager(),"");
				
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Swipe is disabled again on each resume, as well as in onActivityCreated.
		activity.disableSwipe();
		// Reports an app activation to the app-events logger each time the screen resumes.
		AppEventsLogger.activateApp(getActivity(),"YOUR_FACEBOOK_APP_ID");
	}
	
	/**
	 * Checks the mobile number first and the email only if the mobile passes. It shows one error
	 * alert for the first failing check and returns true only when all four checks pass, saving
	 * the raw texts in smobile and semail along the way.
	 */
	private boolean validateFields() {
		boolean returnValue = false;

		TalletorActivity activity = (TalletorActivity) getActivity();
		smobile = phone.getText().toString();
		if(!Utils.validateNotBlank(smobile, activity)){
			Utils.showErrorAlert("Please enter mobile number", activity,
					"Error");
		}
		else if (!Utils.validateIsMobile(smobile, activity)) {
			Utils.showErrorAlert("Please enter a valid phone number",
					activity, "Error");

		}else{
			semail = email.getText().toString();
			if(!Utils.validateNotBlank(semail, activity)){
				Utils.showErrorAlert("Please enter email id", activity,"Error");
			}
			else if (!Utils.validateIsEmail(semail, activity)) {
				Utils.showErrorAlert("Please enter a valid email id",
						activity, "Error");
			}else{
				returnValue = true;
			}
		}

		return returnValue;

	}

	/**
	 * Receives the reply to the booking request; only messages with what == 2 are handled, and
	 * their "text" data is parsed as the JSON response.
	 */
	public Handler handler = new Handler() {

    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
    		
    		case 2:
    			try {
    			JSONObject parent = new JSONObject(msg.getData().getString(
    					"text"));
    			// Succeeded must be 1 to continue; any other value shows the server's Message or a
    			// generic error.
    			int success = parent.getInt("Succeeded");
    			if (success == 1) {
    				JSONObject data = parent.getJSONObject("Data");
    				String bookingInfoId = data.getString("BookingInfoId");
    				double TotalAmount = data.getDouble("TotalAmount");
    				double TotalPoints = data.getDouble("TotalPoints");
    				// The value is discarded, but getString throws when the key is absent, which
    				// sends the reply to the catch block.
    				data.getString("MovieTicketTransId");
    				// BookingInfoId arrives as a string and must parse as a long, for example
    				// "10452" becomes 10452; a non-numeric value throws into the catch.
    				long temp = Long.parseLong(bookingInfoId);
    				// Seven label and value rows for the order summary, in display order; amount
    				// and points print as doubles, such as 250.0.
    				Vector<OrderDetails> info = new Vector<OrderDetails>();
    				
    				info.add(new OrderDetails("Movie Name",sObj.getMovieName()));
    				info.add(new OrderDetails("Cinema",sObj.getVenueName()));
    				info.add(new OrderDetails("Seats",seatDesc));
    				info.add(new OrderDetails("Date",sObj.getDate()));
    				info.add(new OrderDetails("Time",sObj.getTime()));
    				info.add(new OrderDetails("Amount",TotalAmount+""));
    				info.add(new OrderDetails("Points",TotalPoints+""));
    				// The summary receives the id as JSON text under "json", such as
    				// {"BookingId":10452}.
    				JSONObject BookingID = new JSONObject();
    				
    				BookingID.put("BookingId",temp);
    				
    				Bundle bundle = new Bundle();
    				bundle.putString("json", BookingID.toString());
    				
    				bundle.putSerializable("vector", info);
    				// TotalPoints passes through its string form into a float: 150.0 becomes
    				// "150.0" and then 150.0f.
    				bundle.putFloat("RequiredPoint", Float.parseFloat(TotalPoints+""));
    				bundle.putInt("BookingType", 3);
    				
    				// Replaces the container's content and adds the change to the back stack, so
    				// back returns to this summary.
    				Fragment newFragment = CommonOrderSummary.newInstance(getActivity(),null,R.id.moviesReuseLayout);
    				newFragment.setArguments(bundle);
    				FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
    				fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
    				fragmentTransaction.addToBackStack(null);
    				fragmentTransaction.replace(R.id.moviesReuseLayout, newFragment);
    				fragmentTransaction.commit();
    				
    			} else {
    				String msgstr = parent.getString("Message");
    				// A JSON null Message reads as the text "null"; that value and an empty string
    				// both fall back to the generic error text.
    				if (msgstr != null && !msgstr.equalsIgnoreCase("null")
    						&& !msgstr.equals("")) {
    					Toast.makeText(
    							getActivity(),
    							msgstr,
    							Toast.LENGTH_LONG).show();
    				} else {
    					Toast.makeText(getActivity(),
    							R.string.error_text,
    							Toast.LENGTH_LONG).show();
    				}
    			}
    		} catch (Throwable e) {
    			// Any failure, including JSON or number parsing, shows the exception message, but
    			// only while the fragment is still attached to an activity.
    			e.printStackTrace();
    			if (getActivity() != null)
    				Toast.makeText(getActivity(), e.getMessage(),Toast.LENGTH_LONG).show();
    		}
    	break;
    	}
    	}
	};
	
	@Override
	public void onBackPressedCallback() {
		
		// The field is assigned before show, so both button listeners can dismiss this same
		// dialog.
		dialog = new CustomDialog(activity, "Are you sure you want to cancel the transaction ?",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {

							dialog.dismiss();

							// Confirming finishes the hosting activity and then starts HomeScreen
							// as a new task that clears the old one; toResume is set before the
							// start.
							if (getActivity() instanceof TalletorActivity) {
								getActivity().finish();
							}
							Intent intent = new Intent(getActivity(),
									HomeScreen.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							HomeScreen.toResume = true;
							startActivity(intent);

						} catch (Exception e) {
							try {
								e.printStackTrace();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Declining only closes the dialog and stays on the summary.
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

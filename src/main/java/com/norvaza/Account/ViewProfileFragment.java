/*
 * Shows the profile and point balance of the member whose id is kept in preferences, and swaps in
 * an edit screen on request. onCreateView inflates the layout; onActivityCreated binds the views,
 * fills the balance from stored values and wires the edit icon; onResume then loads the profile.
 * When the network is up, it posts the member id and the handler fills the views from the reply.
 * Otherwise it fills them from the reply cached under "Profile". The handler caches each reply it
 * can parse, so the offline path shows the latest one, and both paths build the address line with
 * prepareAddress.
 */
package com.norvaza.Account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.HomeScreen;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ViewProfileFragment extends Fragment {

	static Fragment _fragment;
	/**
	 * Static, so a value set by the one-argument constructor is shared by every instance,
	 * including ones made with the no-argument constructor; it is the container id the edit screen
	 * replaces.
	 */
	static int _reuseLayoutId;

	TextView fullname, email, mobile, address1, company, phone, pin, pointbalance, rupeeBalance, city, state;
	String selState = "", selCity = "";
	ImageView editOption;
	NorvaZaPrefs prefs;
	float rupee, points;

	public ViewProfileFragment() {
	}

	public ViewProfileFragment(int reuseLayoutId) {
		_reuseLayoutId = reuseLayoutId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.view_profile, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		HomeScreen.profileCount = 1;
		prefs = new NorvaZaPrefs(getActivity());
		Utils.hideKeyboard(getActivity());

		pointbalance = ((TextView) getView().findViewById(R.id.pointbalance));
		rupeeBalance = ((TextView) getView().findViewById(R.id.amountbalance));

		fullname = (TextView) getView().findViewById(R.id.fullname);
		fullname = (TextView) getView().findViewById(R.id.fullname);

		email = (TextView) getView().findViewById(R.id.vpEmail);
		mobile = (TextView) getView().findViewById(R.id.vpMobile);
		
		phone= (TextView) getView().findViewById(R.id.vpPhone);
		company = (TextView) getView().findViewById(R.id.vpCompany);
		address1 = (TextView) getView().findViewById(R.id.address);
		
		// The rupee figure is derived from the stored points, e.g. 250 points at a rate of 0.5
		// gives 125.
		points = prefs.getFloat("PointsInAccount");
		rupee = points * Utils.getPointRate(getActivity());
		// Both amounts are floored before formatting, so a balance of 125.9 is shown without its
		// fraction.
		rupeeBalance.setText(" = "+getString(R.string.Rs) + " " +  Utils.formatDecima(Math.floor(rupee), "#.##"));
		pointbalance.setText(Utils.formatDecima(Math.floor(points), "#.##")+" Pts.");
		
		
		pin = (TextView) getView().findViewById(R.id.pin);
		
		editOption=(ImageView)getView().findViewById(R.id.editProductButton);
		editOption.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Bundle args = new Bundle();

				// The edit fragment takes over the same container, and the back stack entry lets
				// Back return here, at which point onResume runs again and reloads the profile.
				Fragment newFragment = EditProfileFragment.newInstance(
						getActivity(), _fragment, _reuseLayoutId);

				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
						R.anim.push_left_out);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.replace(_reuseLayoutId, newFragment);
				fragmentTransaction.commit();
			}
		});

		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Any failure while loading, including a bad cached value, is caught here and leaves the
		// views as they were.
		try {
			if (Utils.isNetAvailable(getActivity())) {

				String MemberId = prefs
						.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA==");
				JSONObject params = new JSONObject();
				params.put("MemberId", MemberId);
				PostToUrl
						.normalPost(
								"https://api.loyalty.example/v9/member/GetMemberProfileDetails",
								params, handler, getActivity());
			} else {
				// Offline: show the last cached profile
				String data = prefs.getString("Profile");
				// The length check skips parsing when nothing has been cached, so the views keep
				// their layout text.
				if(data.length()!=0){
				Gson gson = new Gson();

				ProfileModel model = gson.fromJson(data, ProfileModel.class);
				// A succeeded value of 1 marks a usable reply; any other value shows the message
				// the server sent.
				if (model.getSucceeded() == 1) {
					Profile info = model.getData();
					try {
						fullname.setText(info.getFirstName() + " " + info.getLastName());
						email.setText(info.getEmail() != null ? info.getEmail() : "");
						mobile.setText(info.getMobile() != null ? getString(R.string.prefix_mobile) + info.getMobile() : "");
						phone.setText(info.getPhoneNo() != null ? getString(R.string.prefix_phone) +  info.getPhoneNo() : "");
						company.setText(info.getCompany() != null ? info.getCompany() : "");
						address1.setText(prepareAddress(info));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Utils.showToast(model.getMessage(), getActivity());
				}
				
				}
			}
		} catch (Exception e) {}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 2 carries the reply body in the message data under "text"; codes 1 and 3 both
			// show the generic error text, once long and once short.
			switch (msg.what) {

			case 1:
				Toast.makeText(getActivity(), R.string.error_text,
						Toast.LENGTH_LONG).show();
				break;
			case 2:
				try {
					Gson gson = new Gson();

					ProfileModel model = gson.fromJson(msg.getData()
							.getString("text"), ProfileModel.class);
					// The reply is cached before its succeeded flag is checked, so an unsuccessful
					// reply also replaces the cached profile that the offline path reads.
					prefs.putString("Profile", msg.getData().getString("text"));
					if (model.getSucceeded() == 1) {
						Profile info = model.getData();
						fullname.setText(info.getFirstName() + " "
								+ info.getLastName());
						email.setText(info.getEmail());
						mobile.setText(info.getMobile() != null ? "+91 " + info.getMobile() : "");
						phone.setText(info.getPhoneNo());
						company.setText(info.getCompany());
						address1.setText(prepareAddress(info));

					} else {
						Utils.showToast(model.getMessage(), getActivity());
					}

				} catch (Exception e) {
					Utils.showToast(e.getMessage(), getActivity());
				}
				break;

			case 3:
				Toast.makeText(getActivity(), R.string.error_text,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	/**
	 * Joins the non-null address parts with ", ", with the pin last and no separator after it;
	 * e.g. address1 "4 Main St", city "Springfield", pin "12345" and the rest null give "4 Main
	 * St, Springfield, 12345", a null pin leaves a trailing ", ", and all nulls give "".
	 */
	public static String prepareAddress(Profile info) {

		String addressInfo = "";
		addressInfo = info.getAddress1() != null ? info.getAddress1() + ", " : "";
		addressInfo = addressInfo + (info.getAddress2() != null ? info.getAddress2() + ", " : "");
		addressInfo = addressInfo + (info.getCityName() != null ? info.getCityName() + ", ":"");
		addressInfo = addressInfo + (info.getStateName() != null ? info.getStateName() + ", " : "");
		addressInfo = addressInfo + (info.getPin()!= null ? info.getPin() : "");
		return addressInfo;
	}

}

/*
 * Shows a choice of login, sign-up or guest checkout in front of a target screen, then hands that
 * target on to whichever path the user picks. newInstance puts the target and a container view id
 * into static fields and also writes them into this fragment's arguments. onActivityCreated
 * rebuilds the target from those arguments when the static field is null. A merchandise cart
 * target, or the merchandise container, swaps the target for a purchase confirmation screen and
 * shows the guest button. Each button replaces the stored container's content and adds the change
 * to the back stack.
 */
package com.norvaza.Account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norvaza.Gift.GiftEditShippingDetails;
import com.norvaza.Gift.GiftPurchaseConfirmationFragment;
import com.norvaza.HomeScreen;
import com.norvaza.Merchandise.Merchandise_shoppingCart;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.NorvaZaPrefs;

public class AuthFragment extends Fragment {

	/**
	 * Target screen for after authentication; being static, it is shared by every AuthFragment
	 * instance and is reassigned by each newInstance call.
	 */
	static Fragment _fragment;
	/**
	 * Id of the container whose content every button replaces; static like the target.
	 */
	static int _reuseLayoutId;
	TextView Login;
	TextView signUp;
	Button btnGuest;
	public TextView txtAuthTitle;
	private NorvaZaPrefs norvaZaPrefs;

	/**
	 * fragment must not be null, since its class name is read. Example: newInstance(ctx,
	 * cartFragment, R.id.merchandiseReuseLayout) stores both statics and writes "fragment",
	 * "fragmentArguments" and "reuseLayoutId" into the new instance's arguments.
	 */
	public static Fragment newInstance(Context context, Fragment fragment,
			int reuseLoayoutId) {
		AuthFragment frgmt = new AuthFragment();

		_fragment = fragment;
		_reuseLayoutId = reuseLoayoutId;
		// Kept in the arguments too, so that a screen rebuilt after the process was killed has them
		Bundle args = new Bundle();
		args.putString("fragment", fragment.getClass().getName());
		args.putBundle("fragmentArguments", fragment.getArguments());
		args.putInt("reuseLayoutId", reuseLoayoutId);
		frgmt.setArguments(args);

		return frgmt;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Swiping is turned off only when the host is a TalletorActivity; other hosts are left
		// unchanged.
		Activity activity = getActivity();

		if (activity instanceof TalletorActivity) {
			((TalletorActivity) activity).disableSwipe();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.auth_fragment, container,
				false);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Login = (TextView) getView().findViewById(R.id.login);
		signUp = (TextView) getView().findViewById(R.id.SignUp);
		btnGuest = (Button) getView().findViewById(R.id.btnGuest);
		txtAuthTitle = (TextView) getView().findViewById(R.id.tilteHeader);

		norvaZaPrefs = new NorvaZaPrefs(getActivity());
		// A null static target means the static state is gone, so the target is rebuilt by class
		// name through Fragment.instantiate with its saved arguments, and the container id is
		// restored with it.
		if (_fragment == null) {
			_fragment = Fragment.instantiate(getActivity(), getArguments().getString("fragment"),
					getArguments().getBundle("fragmentArguments"));
			_reuseLayoutId = getArguments().getInt("reuseLayoutId");
		}

		if (getActivity() instanceof TalletorActivity) {
			((TextView) getView().findViewById(R.id.tilteHeader))
					.setVisibility(View.VISIBLE);
			HomeScreen.toResume = true;
		}

		// Either a cart target or the merchandise container selects the guest path; every other
		// case hides the guest button and shows the login title.
		if (!(_fragment instanceof Merchandise_shoppingCart || _reuseLayoutId == R.id.merchandiseReuseLayout)) {

			btnGuest.setVisibility(View.GONE);
			txtAuthTitle.setText(getResources().getString(
					R.string.auth_login_text));
		} else {
			// Merchandise checkout continues to the purchase confirmation, guest checkout allowed
				Bundle b = _fragment.getArguments();
			    // The confirmation screen takes the cart's arguments bundle, so from here on the
			    // login, sign-up and guest buttons all pass on the confirmation screen, not the
			    // cart.
			    _fragment = new GiftPurchaseConfirmationFragment();
			    _fragment.setArguments(b);
				btnGuest.setVisibility(View.VISIBLE);
			txtAuthTitle.setText(getResources().getString(
					R.string.auth_guest_text));
		}

		Login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				_fragment.getArguments();
				// The target and container id go on to LoginFragment; the back-stack entry lets
				// Back return to this screen.
				Fragment newFragment = LoginFragment.newInstance(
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

		signUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception while building or committing the sign-up transaction is printed,
				// and this screen stays shown.
				try {
					Fragment newFragment = SignupFragment.newInstance(
							getActivity(), _fragment, _reuseLayoutId);
					FragmentTransaction fragmentTransaction = getFragmentManager()
							.beginTransaction();
					fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
							R.anim.push_left_out);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.replace(_reuseLayoutId, newFragment);
					fragmentTransaction.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		btnGuest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Targets other than the confirmation screen are shown directly to guests.
				Fragment newfragment =_fragment;
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();

				// Guests enter shipping details before the purchase confirmation
				if (_fragment instanceof GiftPurchaseConfirmationFragment ) {
					
					// The shipping screen gets false and the confirmation screen's arguments.
					newfragment = new GiftEditShippingDetails(false,
							newfragment.getArguments());

				}

				fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
						R.anim.push_left_out);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.replace(_reuseLayoutId, newfragment);
				fragmentTransaction.commit();
			}
		});
	}

}

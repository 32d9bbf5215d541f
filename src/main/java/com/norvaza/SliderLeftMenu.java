/*
 * Builds the slide-out left menu. It inflates its layout, and once the host activity exists it
 * looks up each menu entry, shows or hides the account-only entries from the IsLogin flag, and
 * wires each entry to a HomeScreen method. Most handlers close the sliding menu first and then
 * call the matching HomeScreen action. The host must be a HomeScreen, because every click casts
 * getActivity() to it. switchLoginSate is public so the menu can be refreshed after the login
 * state changes, but it uses the views found in onActivityCreated, so it must not run before that.
 */
package com.norvaza;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvaza.Util.FRConstants;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;

public class SliderLeftMenu extends Fragment
{

	/**
	 * Menu entry views. They are all looked up in onActivityCreated and stay null until then.
	 */
	TextView tvMyProfile;
	TextView tvChangePassword;
	TextView tvPointSummary;
	private TextView  tvtemp;
	TextView tvAboutUs, tvNotification;
	TextView tvLogout, tvVersion, tvShare;
	/**
	 * Profile header that holds the name, email and mobile texts; it is visible only while logged
	 * in.
	 */
	private RelativeLayout rl_profile;
	private TextView tv_name, tv_email, tv_mobile;
	private ImageButton ib_edit;
	private TextView tvFaq;
	private TextView tvRateUs;
	private TextView tvLikeUs;
	private TextView tvContactUs;

	/**
	 * Left slider menu fragment
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.slider_left_menu, container, false);
		return view;
	}

	/**
	 * Handles on the NorvaZa preferences file, which TutorialActivity also opens by the same name;
	 * isLogin caches the IsLogin flag and is read again on every switchLoginSate call.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	boolean isLogin;

	/**
	 * Initialisation of Slider UI Components
	 */

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		prefs = getActivity().getSharedPreferences("NorvaZa", Context.MODE_PRIVATE);
		editor = prefs.edit();
		isLogin = prefs.getBoolean("IsLogin", false);
		// Views are looked up here rather than in onCreateView, because getView() returns the
		// inflated view only after onCreateView has returned.
		rl_profile = (RelativeLayout) getView().findViewById(R.id.rl_profile);
		tvMyProfile = (TextView) getView().findViewById(R.id.tvMyProfile);
		tvChangePassword = (TextView) getView().findViewById(R.id.tvChangePassword);
		tvPointSummary = (TextView) getView().findViewById(R.id.tvPointSummary);
		ib_edit = (ImageButton) getView().findViewById(R.id.ib_edit);
		tvShare = (TextView) getView().findViewById(R.id.tvShare);
		tvAboutUs = (TextView) getView().findViewById(R.id.tvAboutUs);
		tvNotification = (TextView) getView().findViewById(R.id.tvNotification);
		tvVersion = (TextView) getView().findViewById(R.id.tvVersion);
		tvFaq = (TextView) getView().findViewById(R.id.tvFaq);
		tvLogout = (TextView) getView().findViewById(R.id.tvLogout);
		tvRateUs = (TextView) getView().findViewById(R.id.tvRateUs);
		tvLikeUs = (TextView) getView().findViewById(R.id.tvLikeUs);
		tvContactUs = (TextView) getView().findViewById(R.id.tvContactUs);
		tvtemp = (TextView) getView().findViewById(R.id.tvtemp);
		tv_name = (TextView) getView().findViewById(R.id.tv_name);
		tv_email = (TextView) getView().findViewById(R.id.tv_email);
		tv_mobile = (TextView) getView().findViewById(R.id.tv_mobile);
		// Runs only after every lookup, since it sets visibility on the profile and account views
		// found above and fills in their text.
		switchLoginSate();
		tvChangePassword.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				((HomeScreen) getActivity()).hideSlidingMenu();
				((HomeScreen) getActivity()).changePassword();
			}
		});
		tvMyProfile.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((HomeScreen) getActivity()).hideSlidingMenu();
                ((HomeScreen) getActivity()).profile();
			}
		});
		tvPointSummary.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				((HomeScreen) getActivity()).hideSlidingMenu();
				((HomeScreen) getActivity()).pointSummary();
			}
		});

		tvAboutUs.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				((HomeScreen) getActivity()).hideSlidingMenu();
				((HomeScreen) getActivity()).aboutUs();
			}
		});
		
		tvtemp.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				((HomeScreen) getActivity()).hideSlidingMenu();
				((HomeScreen) getActivity()).temp();
			}
		});
		
		
		
		tvNotification.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				((HomeScreen) getActivity()).hideSlidingMenu();
				((HomeScreen) getActivity()).notification();
			}
		});

		// Share calls HomeScreen.share without closing the sliding menu first, unlike the other
		// entries.
		tvShare.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				((HomeScreen) getActivity()).share();
			}
		});

		tvFaq.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				((HomeScreen) getActivity()).hideSlidingMenu();
                ((HomeScreen) getActivity()).faq();
			}
		});

		tvLogout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				((HomeScreen) getActivity()).hideSlidingMenu();
				((HomeScreen) getActivity()).signOut();
				// Hides the same six account entries as the logged-out branch of switchLoginSate,
				// without reading IsLogin again, so the menu changes as soon as signOut returns.
				tvLogout.setVisibility(View.GONE);
				tvMyProfile.setVisibility(View.GONE);
				rl_profile.setVisibility(View.GONE);
				tvNotification.setVisibility(View.GONE);
				tvChangePassword.setVisibility(View.GONE);
				tvPointSummary.setVisibility(View.GONE);

			}
		});
		tvRateUs.setOnClickListener(new View.OnClickListener()
		{


			@Override
			public void onClick(View arg0)
			{
				((HomeScreen) getActivity()).hideSlidingMenu();
				((HomeScreen) getActivity()).rateUs();
			}
		});
		tvLikeUs.setOnClickListener(new View.OnClickListener()
		{


			@Override
			public void onClick(View arg0)
			{
				// Connectivity is checked first; with no network the menu stays open and only a
				// toast is shown.
				if (Utils.isNetAvailable(getActivity()))
				{
					((HomeScreen) getActivity()).hideSlidingMenu();
					((HomeScreen) getActivity()).likeUs();
				}
				else
				{
					Utils.showToast("No network available!", getActivity());
				}
			}
		});
		tvContactUs.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				((HomeScreen) getActivity()).hideSlidingMenu();
                ((HomeScreen) getActivity()).ContactUs();
			}
		});

		// The edit button in the profile header opens the same profile screen as the My Profile
		// entry.
		ib_edit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				((HomeScreen) getActivity()).hideSlidingMenu();
				((HomeScreen) getActivity()).profile();
			}
		});
		try
		{
			PackageManager pm = getActivity().getPackageManager();
			PackageInfo packageInfo;

			// The installed package's versionName becomes the label; for example, versionName 1.4
			// gives the text Version 1.4.
			packageInfo = pm.getPackageInfo(getActivity().getPackageName(),
					PackageManager.GET_ACTIVITIES);
			tvVersion.setText("Version " + packageInfo.versionName);

		}
		catch (PackageManager.NameNotFoundException e)
		{
			// If the package lookup fails, the exception is only logged and tvVersion keeps the
			// text from the layout.
			e.printStackTrace();
		}
	}

	/**
	 * Reads IsLogin from preferences on each call rather than trusting the cached field, then
	 * shows or hides the account-only views as one group, so they are never partly visible.
	 */
	public void switchLoginSate()
	{
		isLogin = prefs.getBoolean("IsLogin", false);

		if (!isLogin)
		{
			rl_profile.setVisibility(View.GONE);
			tvMyProfile.setVisibility(View.GONE);
			tvChangePassword.setVisibility(View.GONE);
			tvPointSummary.setVisibility(View.GONE);
			tvLogout.setVisibility(View.GONE);
			tvNotification.setVisibility(View.GONE);

		}
		else
		{
			rl_profile.setVisibility(View.VISIBLE);
			tvMyProfile.setVisibility(View.VISIBLE);
			tvChangePassword.setVisibility(View.VISIBLE);
			tvPointSummary.setVisibility(View.VISIBLE);
			tvLogout.setVisibility(View.VISIBLE);
			// When logged in, the header text comes from decrypted NorvaZaPrefs values; a first
			// name A and last name B give the name line A B, joined by a single space.
			NorvaZaPrefs norvaZaPrefs = new NorvaZaPrefs(getActivity());
			tv_name.setText(norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_FIRSTNAME) + " " + norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_LASTNAME));
			tv_email.setText(""+norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_EMAIL));
			tv_mobile.setText(""+norvaZaPrefs.getDecryptedString(FRConstants.PREFS_KEY_MOBILE));
			tvNotification.setVisibility(View.VISIBLE);
		}
	}

}

/*
 * Shows the account screen: a profile header with name, email, mobile, points and balance, and a
 * list of account options whose click handler opens screens, dialogs, links and logout.
 * updateAccountView picks the signed-in or signed-out layout and option arrays from
 * SessionManager's application data, and onResume refreshes the toolbar, points balance, green
 * points and, once per instance, customer contact details through network calls. The presenter and
 * network callbacks write to the shared session model or read it back, then update the bound views
 * only while the fragment still has an activity. Views are bound in onCreateView, so the
 * view-touching methods need onCreateView to have run first.
 */
package com.talletor.common.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvaza.R;
import com.google.gson.reflect.TypeToken;
import com.talletor.billpayment.fragments.BillPayRaisedComplaintsFragment;
import com.talletor.common.CommonController;
import com.talletor.common.ModuleHeaderGenerator;
import com.talletor.common.Preferences.CommonPreference;
import com.talletor.common.RedemptionOptionsList;
import com.talletor.common.activity.BaseActivity;
import com.talletor.common.activity.HomeActivity;
import com.talletor.common.adapters.MyAccountAboutUsAdapter;
import com.talletor.common.apimanagers.LogoutApiManager;
import com.talletor.common.apimanagers.ProgramConfigManager;
import com.talletor.common.customviews.CustomTextView;
import com.talletor.common.customviews.HorizontalDottedProgressAppColor;
import com.talletor.common.interfaces.OnProgramConfig;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.common.model.CustomerDetailsRequest;
import com.talletor.common.model.CustomerDetailsResponseModel;
import com.talletor.member.SessionManager;
import com.talletor.member.commonapis.GreenPointsRedeemedPresenter;
import com.talletor.member.commonapis.PointBalancePresenter;
import com.talletor.member.fragments.ChangePasswordFragment;
import com.talletor.member.fragments.SubscriptionFragment;
import com.talletor.merchandise.activities.MerchandiseActivity;
import com.talletor.networking.encryptoperation.Aes256Algorithm;
import com.talletor.networking.interfaces.RetrofitListener;
import com.talletor.networking.model.CommonJsonObjModel;
import com.talletor.networking.service.NetworkService;
import com.talletor.networking.utility.RetrofitException;
import com.talletor.notification.fragments.NotificationFragment;
import com.talletor.utility.ProgramSelectionDialog;
import com.talletor.utility.Utils;

import java.math.BigDecimal;

public class AccountFragment extends BaseFragment implements MyAccountAboutUsAdapter.OnClickAboutUsOrAccountOptions, ProgramSelectionDialog.ProgramSelectionListener, OnProgramConfig, LanguageChangeDialog.OnLanguageChanged, GreenPointsRedeemedPresenter.IGpPointRedeemedListener {
	public static final int                          DEFAULT_CODE = 0;
	/**
	 * ButterKnife fills these view fields when onCreateView binds the inflated layout, so they
	 * stay null until then.
	 */
	@BindView(R.id.recyclerView)         public RecyclerView                        recyclerView;
	@BindView(R.id.txtMobileNo)          public TextView                            txtMobileNo;
	@BindView(R.id.tvLoginToCheckPoints) public TextView                            tvLoginToCheckPoints;
	@BindView(R.id.txtName)              public CustomTextView                      txtName;
	@BindView(R.id.txtEmail)             public CustomTextView                      txtEmail;
	@BindView(R.id.txtPoints)            public CustomTextView                      txtPoints;
	@BindView(R.id.txtAmount)            public CustomTextView                      txtAmount;
	@BindView(R.id.tvEarnGp)             public CustomTextView                      tvEarnGp;
	@BindView(R.id.tvContributedGp)      public CustomTextView                      tvContributedGp;
	@BindView(R.id.loadDots)             public HorizontalDottedProgressAppColor    loadDots;
	@BindView(R.id.llSignIn)             public LinearLayout                        llSignIn;
	@BindView(R.id.llGreenFund)          public LinearLayout                        llGreenFund;
	@BindView(R.id.llCustomerDetail)     public LinearLayout                        llCustomerDetail;
	@BindView(R.id.llPointsDetails)      public LinearLayout                        llPointsDetails;
	@BindView(R.id.load_dots_point)      public HorizontalDottedProgressAppColor    loadDotsPoint;
	@BindView(R.id.load_dots_amount)     public HorizontalDottedProgressAppColor    loadDotsAmount;
	/**
	 * Rebuilt on every updateAccountView call so the option list matches the current login state;
	 * its click callback routes back into onAccountOptionClick.
	 */
	public    MyAccountAboutUsAdapter   adapter;
	/**
	 * Set in onAttach from the parent fragment; stays null when there is no parent, which
	 * onLanguageChanged checks before use.
	 */
	public    OnLanguageChanged         languageListener;
	/**
	 * Created only when the program option is tapped; changeProgram dismisses it, so that method
	 * relies on this dialog having been shown first.
	 */
	public    ProgramSelectionDialog    programDialog;
	/**
	 * Becomes true only after a successful customer-details response, so a failed call is retried
	 * on the next onResume.
	 */
	public    boolean                   isCustomerDetailLoaded;

	/**
	 * Kept empty and public so the framework can recreate the fragment by reflection.
	 */
	public AccountFragment() {
	}

	/*
	 * Listener to redirect to another screen when user clicks on item
	 * */
	@Override
	public void onAccountOptionClick(int title) {
		// The adapter passes the string resource id of the tapped row's title, so each case
		// matches a title resource rather than a row position.
		switch (title) {

			case R.string.reward_goal:
				RedemptionOptionsList.show(getActivity());
				break;
			case R.string.text_subscription:
				((HomeActivity) getActivity()).addFragment(new SubscriptionFragment(), R.id.containerBase, true);
				break;
			case R.string.text_screen_lock:
				((BaseActivity) getActivity()).addFragment(new FingerprintLockFragment(), R.id.containerBase, true);
				break;
			case R.string.text_complaints_status:
				((BaseActivity) getActivity()).addFragment(new BillPayRaisedComplaintsFragment(), R.id.containerBase, true);
				break;
			case R.string.text_transaction_history:
				((HomeActivity) getActivity()).addFragment(new TransactionHistoryFragment(), R.id.containerBase, true);
				break;
			case R.string.text_faqs:
				((HomeActivity) getActivity()).addFragment(new FAQFragment(), R.id.containerBase, true);
				break;
			case R.string.text_wishlist:
				// Opens the merchandise activity with a flag asking it to start on the wishlist
				// instead of adding a fragment here.
				Intent intent = new Intent(getActivity(), MerchandiseActivity.class);
				intent.putExtra("isHomeWishList", true);
				startActivity(intent);
				break;
			case R.string.text_change_password:
				((HomeActivity) getActivity()).addFragment(new ChangePasswordFragment(), R.id.containerBase, true);
				break;
			case R.string.text_contact_us:
				// The contact, overview, terms, privacy and security cases all pass a content type
				// plus the same short-name resource to Utils.openStaticContent, differing only in
				// the type string.
				String shortName   = getString(R.string.static_content_short_name);
				String contactType = getString(R.string.static_content_contact);

				Utils.openStaticContent(getActivity(), contactType, shortName);
				break;
			case R.string.text_notification:
				((HomeActivity) getActivity()).addFragment(new NotificationFragment(), R.id.containerBase, true);
				break;
			case R.string.text_rate_us:
				// Opens the store listing for this app's package name; if launching the view
				// intent throws, the exception is caught and the tap has no effect.
				try {
					getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
											 Uri.parse("https://play.google.com/store/apps/details?id="
													   + getContext()
																   .getPackageName())));
				}
				catch (Exception e) {
				}
				break;
			case R.string.text_overview:
				String type = getString(R.string.static_content_overview);
				String name = getString(R.string.static_content_short_name);
				Utils.openStaticContent(getActivity(), type, name);
				break;
			case R.string.text_terms_condition:
				String shortNameTc = getString(R.string.static_content_short_name);
				String contactTc   = getString(R.string.static_content_tnc);

				Utils.openStaticContent(getActivity(), contactTc, shortNameTc);
				break;
			case R.string.text_privacy_policy:
				String shortNamePP = getString(R.string.static_content_short_name);
				String contactPP   = getString(R.string.static_content_privacy_policy);

				Utils.openStaticContent(getActivity(), contactPP, shortNamePP);
				break;
			case R.string.text_security:
				String typeSecurity = getString(R.string.static_content_security);
				String nameSecurity = getString(R.string.static_content_short_name);
				Utils.openStaticContent(getActivity(), typeSecurity, nameSecurity);
				break;
			case R.string.text_share:
				// Builds a plain-text share whose subject and body are assembled from string
				// resources, the app name and a store link ending in this package name.
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_msg_get_the) + " " + getString(R.string.app_name) + " " + getString(R.string.share_msg_redeem_pts));
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
									   getString(R.string.share_msg_redeem_now) + " " + getString(R.string.app_name) + " " + getString(R.string.text_points)
									   + " " + getString(R.string.share_text_easy_with) + " "
									   + getResources().getString(R.string.app_name) + " "
									   + getString(R.string.share_text_download_from) + " https://play.google.com/store/apps/details?id="
									   + getContext().getPackageName());
				getActivity().startActivity(sharingIntent);
				break;
			// The about-us screen is given isBackArrowShow=true so it shows a back arrow when
			// pushed from here.
			case R.string.aboutus_tab_txt:
				BaseActivity activity = (BaseActivity) getActivity();
				AboutUsFragment aboutUsFragment = new AboutUsFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isBackArrowShow", true);
				aboutUsFragment.setArguments(bundle);
				activity.addFragment(aboutUsFragment, R.id.containerBase, true);
				break;
			// Deletion starts only after the user confirms; cancelling does nothing.
			case R.string.txt_delete_account:
				Utils.showConfirmationDialog(getActivity(),
						getString(R.string.txt_delete_account),
						getString(R.string.txt_delete_account_msg),
						getString(R.string.yes_btn_txt),
						getString(R.string.no_btn_txt),
						true,
						new ConfirmationDialogFragment.OnConfirmationListener() {
							@Override
							public void onCancel() {

							}

							@Override
							public void onConfirm() {
								((BaseActivity) getActivity()).addFragment(new DeleteAccountFragment(),
										R.id.containerBase, true);
							}
						});
				break;
			case R.string.title_program_dialog:
				programDialog = new ProgramSelectionDialog(getActivity(), this);
				programDialog.show();
				// The dialog cannot be dismissed by back press or outside touch, so it closes only
				// through the dismiss calls in changeProgram.
				programDialog.setCancelable(false);
				programDialog.setCanceledOnTouchOutside(false);
				break;

			case R.string.text_logout:
				Utils.showConfirmationDialog(
						getActivity(),
						getString(R.string.text_logout),
						getString(R.string.logout_confirmation_message),
						getString(R.string.yes_btn_txt),
						getString(R.string.no_btn_txt),
						true,
						new ConfirmationDialogFragment.OnConfirmationListener() {
							@Override
							public void onConfirm() {
								// The logout call is fired before the local session is cleared,
								// while session data is still there.
								LogoutApiManager.callLogoutApi(getActivity());
								SessionManager.getInstance().clearSession(getActivity());
								// With the pre-login flag the app restarts after logout; otherwise
								// the same screen redraws in its signed-out state.
								if (getActivity().getResources().getBoolean(R.bool.pre_login)) {
									Utils.restartApp(getActivity());
								} else {
									updateAccountView();
								}
							}

							@Override
							public void onCancel() {

							}
						});
				break;

			case R.string.text_change_language:
				// The dialog reports back through onLanguageChanged, which this fragment
				// implements.
				new LanguageChangeDialog().show(getChildFragmentManager(), "");
				break;
		}
	}

	/**
	 * Updates the account option view data based on whether the user is logged in
	 */
	public void updateAccountView() {
		// Reads login state from the shared session model; the two branches differ in which header
		// blocks show and which title and icon arrays feed the option list.
		if (SessionManager.getInstance().getApplicationData().isLogedin()) {
			llCustomerDetail.setVisibility(View.VISIBLE);
			llPointsDetails.setVisibility(View.VISIBLE);
			llSignIn.setVisibility(View.GONE);
			// A null last name becomes an empty string, so a user with only a first name "First"
			// is shown as "First " rather than "First null".
			txtName.setText(SessionManager.getInstance().getApplicationData().getFirstName() + " " + ((SessionManager.getInstance().getApplicationData().getLastName() != null) ? SessionManager.getInstance().getApplicationData().getLastName() : ""));
			txtEmail.setText(Utils.formatEmail(SessionManager.getInstance().getApplicationData().getEmailId()));
			txtMobileNo.setText(Utils.formatMobileNumber(SessionManager.getInstance().getApplicationData().getMobileNumber()));
			// Points and balance come from the cached session values here; onResume may refresh
			// them later from the network.
			txtPoints.setText(BigDecimal.valueOf(SessionManager.getInstance().getApplicationData().getAvailablePoints())+" "+getString(R.string.pts));
			txtAmount.setText(getString(R.string.Rs) + " "+BigDecimal.valueOf(SessionManager.getInstance().getApplicationData().getUserAvailableBalance()));
			adapter = new MyAccountAboutUsAdapter(
					getActivity(),
					getActivity().getResources().obtainTypedArray(R.array.my_acc_login_title),
					getActivity().getResources().obtainTypedArray(R.array.my_acc_login_icons),
					this);
		} else {
			// The green fund block is only hidden in the signed-out branch; in the signed-in
			// branch its visibility is left to onResume and updateGreenPoints.
			llGreenFund.setVisibility(View.GONE);
			llSignIn.setVisibility(View.VISIBLE);
			// The "log in to check points" hint depends on the show_points resource flag, so
			// builds without points hide it.
			if (getResources()
					.getBoolean(R.bool.show_points))
				tvLoginToCheckPoints.setVisibility(View.VISIBLE);
			else
				tvLoginToCheckPoints.setVisibility(View.GONE);

			llCustomerDetail.setVisibility(View.GONE);
			llPointsDetails.setVisibility(View.GONE);
			adapter = new MyAccountAboutUsAdapter(
					getActivity(),
					getActivity().getResources().obtainTypedArray(R.array.my_acc_logout_title), getActivity().getResources().obtainTypedArray(R.array.my_acc_logout_icons),
					this);

		}
		// Replacing the adapter redraws the whole option list, which is how a login, logout or
		// language change becomes visible.
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Toggles between a loading indicator and the contributed green points text, and shows the
	 * green fund block whenever the green points value is zero or more.
	 */
	public void updateGreenPoints(boolean hasLoaded){

		// false means the redeemed figure is still being fetched: dots animate and the text hides;
		// true stops the dots and reveals the text.
		if (hasLoaded) {
			loadDots.clearAnimation();
			loadDots.setVisibility(View.GONE);
			tvContributedGp.setVisibility(View.VISIBLE);
		}else{
			loadDots.startLoading();
			loadDots.setVisibility(View.VISIBLE);
			tvContributedGp.setVisibility(View.GONE);
		}

		// A value of 0.0 still shows the block; only negative values hide it.
		if(SessionManager.getInstance().getApplicationData().getGreenPoints() >= 0.0d) {
			llGreenFund.setVisibility(View.VISIBLE);
		}else{
			llGreenFund.setVisibility(View.GONE);
		}
		// The text is set in both states, so when the dots give way to the text it already holds
		// the latest value from the session model.
		tvContributedGp.setText(Utils.formatPoints(SessionManager.getInstance().getApplicationData().getGeenPointsRedeemed()) + " .Pts");
	}

	@Override
	public void onLanguageChanged() {
		// Reads the dialog's static flag, so the toolbar, option list and parent are refreshed
		// only when the language really changed.
		if (LanguageChangeDialog.isLanguageChanged) {
			updateToolbar();
			updateAccountView();
			// Lets the parent fragment refresh its own content for the new language.
			if (languageListener != null) {
				languageListener.onLanguageRefresh();
			}
		}
	}

	/**
	 * Both config callbacks are left empty because changeProgram restarts the app straight after
	 * starting the config fetch.
	 */
	@Override
	public void onProgramConfigSuccess() {
		//no impl
	}

	@Override
	public void onProgramConfigFailed() {
		//no impl
	}

	/**
	 * Switches to the selected program; a logged-in user is asked to confirm and is logged out first
	 */
	public void changeProgram(final int program) {
		// Program 0 matches when the is_dc_selected preference is false and program 1 when it is
		// true; for example, choosing 1 while the flag is true only dismisses the dialog and shows
		// the already-in-program toast, while any other value goes on to switch.
		if ((program == 0 && !CommonPreference.getBoolean("is_dc_selected")) || (program == 1 && CommonPreference.getBoolean("is_dc_selected"))) {
			programDialog.dismiss();
			Toast.makeText(getActivity(), R.string.already_in_same_program, Toast.LENGTH_SHORT).show();
		} else {
			// Any exception while reading login state is treated as logged out, so the switch goes
			// ahead without confirmation.
			boolean isLogin = false;
			try {
				isLogin = SessionManager.getInstance().getApplicationData().isLogedin();
			}
			catch (Exception ignored) {
			}

			// A logged-in user must confirm, because switching programs logs them out and clears
			// the session.
			if (isLogin) {
				Utils.showConfirmationDialog(getActivity(), getString(R.string.txt_alert), getString(R.string.txt_program_selection_alert), getString(R.string.button_ok), getString(R.string.cancel_btn_txt), true, new ConfirmationDialogFragment.OnConfirmationListener() {
					@Override
					public void onCancel() {
						programDialog.dismiss();
					}

					@Override
					public void onConfirm() {
						LogoutApiManager.callLogoutApi(getActivity());
						SessionManager.getInstance().clearSession(getActivity());
						// The new program is saved before the config fetch and restart so the
						// restarted app loads under the new program.
						Utils.saveSelectedProgram(program);
						llSignIn.setVisibility(View.VISIBLE);
						llCustomerDetail.setVisibility(View.GONE);
						llPointsDetails.setVisibility(View.GONE);
						programDialog.dismiss();
						// The config fetch is started and the app restarted right after, so this
						// fragment's config callbacks do nothing.
						new ProgramConfigManager((AppCompatActivity) getActivity(), AccountFragment.this).fetchProgramConfig();
						Utils.restartApp(getActivity());
					}
				});
			} else {
				// Without a login there is nothing to confirm or log out, but the session is still
				// cleared before the switch.
				SessionManager.getInstance().clearSession(getActivity());
				Utils.saveSelectedProgram(program);
				programDialog.dismiss();
				new ProgramConfigManager((AppCompatActivity) getActivity(), this).fetchProgramConfig();
				Utils.restartApp(getActivity());
			}
		}

	}

	/**
	 * Sets the host toolbar for this tab: elevated, titled with the account tab text, with search,
	 * logos, back arrow, points and pinned offers hidden.
	 */
	public void updateToolbar() {
		// The casts assume the host is HomeActivity; the null check skips the update while the
		// fragment is detached.
		if (getActivity() != null) {
			((HomeActivity) getActivity()).getSupportActionBar().setElevation(10);
			((HomeActivity) getActivity()).ivSearch.setVisibility(View.GONE);
			((HomeActivity) getActivity()).ivBankLogo.setVisibility(View.GONE);
			((HomeActivity) getActivity()).imgBillPayLogo.setVisibility(View.GONE);
			((HomeActivity) getActivity()).tvToolbarTitle.setVisibility(View.VISIBLE);
			((HomeActivity) getActivity()).tvToolbarTitle.setText(getString(R.string.account_tab_txt));
			((HomeActivity) getActivity()).ivBack.setVisibility(View.GONE);
			((HomeActivity) getActivity()).tvPoints.setVisibility(View.GONE);
			((HomeActivity) getActivity()).refreshToolbar();
			((HomeActivity) getActivity()).ivPinnedOffers.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		if (getActivity() != null) {
			// The parent fragment must implement OnLanguageChanged or be absent; a null parent
			// gives a null listener.
			languageListener = (OnLanguageChanged) getParentFragment();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_account, container, false);
		// Binding has to come before updateAccountView, which writes to the bound views.
		ButterKnife.bind(this, view);
		updateAccountView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateToolbar();
		// Every network refresh below runs only for a logged-in user; a signed-out screen keeps
		// what updateAccountView drew.
		if (SessionManager.getInstance().getApplicationData().isLogedin()) {
			updateAccountView();
			// The loading dots replace the points and amount text only when the presenter reports
			// it can fetch; both callbacks bring the text back.
			if (PointBalancePresenter.canFetch) {
				loadDotsPoint.startLoading();
				loadDotsPoint.setVisibility(View.VISIBLE);
				loadDotsAmount.startLoading();
				loadDotsAmount.setVisibility(View.VISIBLE);
				txtPoints.setVisibility(View.GONE);
				txtAmount.setVisibility(View.GONE);
			}
			// The balance arrives asynchronously, so each callback first checks that the fragment
			// still has an activity before touching views.
			new PointBalancePresenter(getActivity(), new PointBalancePresenter.MemberPointListener() {
				@Override
				public void onPointsLoaded() {
					// On success the presenter has already updated the session model, so the text
					// is re-read from it with the same format as updateAccountView.
					if (getActivity() != null) {
						txtPoints.setText(BigDecimal.valueOf(SessionManager.getInstance().getApplicationData().getAvailablePoints())+" "+getString(R.string.pts));
						txtAmount.setText(getString(R.string.Rs)+" "+BigDecimal.valueOf(SessionManager.getInstance().getApplicationData().getUserAvailableBalance()));
						loadDotsPoint.clearAnimation();
						loadDotsPoint.setVisibility(View.GONE);
						loadDotsAmount.clearAnimation();
						loadDotsAmount.setVisibility(View.GONE);
						txtPoints.setVisibility(View.VISIBLE);
						txtAmount.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onPointsFailed(String failMsg) {
					// On failure the text views come back showing the values updateAccountView
					// drew from the cached session.
					if (getActivity() != null) {
						loadDotsPoint.clearAnimation();
						loadDotsPoint.setVisibility(View.GONE);
						loadDotsAmount.clearAnimation();
						loadDotsAmount.setVisibility(View.GONE);
						txtPoints.setVisibility(View.VISIBLE);
						txtAmount.setVisibility(View.VISIBLE);
					}
				}
			}, false).fetchPointBalance();
			if(SessionManager.getInstance().getApplicationData().isLogedin()){
				// The earned green points are shown straight from the session, while the
				// contributed figure is shown with loading dots until the redeemed-points
				// presenter reports back to this fragment as its listener.
				if (SessionManager.getInstance().getApplicationData().getGreenPoints() >= 0.0d) {
					llGreenFund.setVisibility(View.VISIBLE);
					tvContributedGp.setText(Utils.formatPoints(SessionManager.getInstance().getApplicationData().getGeenPointsRedeemed()) + " .Pts");
					tvEarnGp.setText(SessionManager.getInstance().getApplicationData().getGreenPoints() + " .Pts");
					updateGreenPoints(false);
					new GreenPointsRedeemedPresenter(getActivity(),this).fetchGreenPointsRedeemed();
				}else{
					llGreenFund.setVisibility(View.GONE);
				}
			}else{
				llGreenFund.setVisibility(View.GONE);
			}
			// Customer details are fetched only when the resource flag enables it, they have not
			// yet loaded in this instance, and a network is available.
			if (getResources().getBoolean(R.bool.call_get_customer_detail_api_in_my_account) && !isCustomerDetailLoaded && Utils.isNetworkAvailable()) {
				CustomerDetailsRequest request = new CustomerDetailsRequest();
				request.setmActivityContext((AppCompatActivity) getActivity());
				request.setBaseUrl("https://api.example/V2_APP/");
				request.setHeaders(ModuleHeaderGenerator.getMemberModuleHeader());
				// The anonymous TypeToken subclass keeps the generic response type so the reply
				// can be parsed into CommonJsonObjModel of CustomerDetailsResponseModel.
				request.setResponseType(new TypeToken<CommonJsonObjModel<CustomerDetailsResponseModel>>() {
				});
				request.setUrl("Member/GetCustomerDetails");
				try {
					// The unique customer id is sent encrypted with the AES-256 helper and the key
					// held by CommonController.
					request.setValue(Aes256Algorithm.encrypt(SessionManager.getInstance().getApplicationData().getUniqueCustomerId(), CommonController.secretKey));
				}
				catch (Exception ignored) {
				}
				// Responses go to an inner listener so they can update this fragment's views and
				// loaded flag.
				NetworkService.getInstance().sendRequest(new CustomerDetailsResponseListener(), request, false);
			}
		}
	}

	@OnClick(R.id.btnSignIn)
	public void onClickSignIn() {
		Utils.openLoginScreen(getActivity());
	}

	public interface OnLanguageChanged {
		void onLanguageRefresh();
	}

	/**
	 * Inner (non-static) class, so it reaches the fragment's views and flag; only onSuccess does
	 * anything.
	 */
	public class CustomerDetailsResponseListener implements RetrofitListener {

		@Override
		public void onSuccess(Object o) {
			CommonJsonObjModel response = (CommonJsonObjModel) o;
			// Ignores replies after the fragment has lost its activity or when the body has no
			// data, leaving the flag false so the next onResume tries again.
			if (getActivity() != null && response != null && response.getData() != null) {
				ApplicationDataModel dataModel = SessionManager.getInstance().getApplicationData();
				dataModel.setMobile(((CustomerDetailsResponseModel) response.getData()).getMobile());
				dataModel.setEmail(((CustomerDetailsResponseModel) response.getData()).getEmail1());
				// The mobile and primary email are written into the session model and saved, then
				// the views re-read them through the session getters and format helpers.
				SessionManager.getInstance().saveApplicationData(dataModel);
				txtEmail.setText(Utils.formatEmail(SessionManager.getInstance().getApplicationData().getEmailId()));
				txtMobileNo.setText(Utils.formatMobileNumber(SessionManager.getInstance().getApplicationData().getMobileNumber()));
				// Set only here, which stops later onResume calls from fetching customer details
				// again for this instance.
				isCustomerDetailLoaded = true;
			}
		}

		/**
		 * Failures leave the view and flag untouched, so the cached contact details stay on
		 * screen.
		 */
		@Override
		public void onFailure(RetrofitException error) {

		}

		/**
		 * Both onResponse and onFailure are empty; the details are handled in onSuccess only.
		 */
		@Override
		public void onResponse(CommonJsonObjModel response) {

		}
	}

}

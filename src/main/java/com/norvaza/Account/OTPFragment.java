/*
 * Runs the one-time-password step: it reads the member and contact details from its arguments,
 * lets the user type the code or receive it by SMS, and posts it for verification through
 * PostToUrl. Each request hands its reply to one of three Handlers, which parse the JSON text
 * carried by message type 2 and show an error toast for types 1 and 3. After a successful verify
 * the flow goes one of three ways. If a SignupFragment pager was supplied it continues to
 * PersonalInfo; if the screen came from forgot-password it goes to ChangePassword. Otherwise the
 * saved login info is written to prefs and the member profile is fetched before returning to the
 * originating fragment.
 */
package com.norvaza.Account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.Gift.GiftPurchaseConfirmationFragment;
import com.norvaza.HomeScreen;
import com.norvaza.Merchandise.ProductDetailActivity;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Setting.ChangePassword;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.google.gson.Gson;

import org.json.JSONObject;

public class OTPFragment extends Fragment implements View.OnClickListener {

    /**
     * Set by newInstance and read by the navigation code in the handlers, so whichever newInstance
     * call ran last decides the pager, return fragment and container for every instance.
     */
    static SignupFragment _pager;
    static Fragment _fragment;
    static int _reuseLayoutId;

    private EditText etOTP;
    private TextView tvResendOTP, tvOtpMsg;
    private Button btnVerifyOTP;
    private long memberId;
    private Bundle bundle;
    private boolean isFromForgotPassword;
    private String strOtpMsg, strMobile, strEmail;
    private NorvaZaPrefs prefs;
    /**
     * Assigned in onActivityCreated and handed out by getInstance, so getInstance returns null
     * until the first instance has reached that point.
     */
    private static OTPFragment otpFragment;
    private HomeScreen dashboard;
   private IncomingSMS incomingSMSBroadcastReceiver = new IncomingSMS();
    /**
     * Registered in onStart and unregistered in onStop, so an SMS is only picked up while the
     * fragment is started. An empty or missing code from Utils.getOTP is ignored. Otherwise the
     * code is put in the field and verified at once, which still passes through validate.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
           String otpVal= Utils.getOTP(extras);
            if (TextUtils.isEmpty(otpVal))
                return;
            etOTP.setText("");
            etOTP.setText(otpVal);
            callVerifyOTPAPI();
        }
    };

    /**
     * Sets no arguments itself: the caller must call setArguments with MemberId,
     * FromForgotPassword, OTPMessage, Mobile and Email, and LoginInfo for the login path, because
     * onActivityCreated reads them unguarded.
     */
    public static Fragment newInstance(Context context, SignupFragment pager, Fragment fragment, int reuseLayoutId) {
        OTPFragment f = new OTPFragment();
        _pager = pager;
        _fragment = fragment;
        _reuseLayoutId = reuseLayoutId;
        return f;
    }

    public static OTPFragment getInstance() {
        return otpFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp, null);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Published here rather than in newInstance, so getInstance only sees a fragment whose
        // views exist.
        otpFragment = this;
        if (_pager != null) {
            _pager.btnAction(2);
        }
        // Kept as a field because gotoPersonalInfoFragment forwards this same bundle and the
        // verify handler reads LoginInfo from it later.
        bundle = getArguments();
        memberId = bundle.getLong("MemberId");
        isFromForgotPassword = bundle.getBoolean("FromForgotPassword");
        strOtpMsg = bundle.getString("OTPMessage");
        strMobile = bundle.getString("Mobile");
        strEmail = bundle.getString("Email");
        tvOtpMsg.setText(strOtpMsg);
        prefs = new NorvaZaPrefs(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Must stay paired with the registration in onStart; unregistering a receiver that was
        // never registered throws.
        getActivity().unregisterReceiver(smsReceiver);
    }

    private void initView(View view) {
        etOTP = (EditText) view.findViewById(R.id.edit_otp);
        tvResendOTP = (TextView) view.findViewById(R.id.text_resend_otp);
        btnVerifyOTP = (Button) view.findViewById(R.id.btn_verify_otp);
        tvOtpMsg = (TextView) view.findViewById(R.id.text_otp_msg);
        // dashboard stays null under any other host, and ProfileHandler uses that to choose
        // between clearing the whole back stack and popping three entries.
        if (getActivity() instanceof HomeScreen) {
            dashboard = (HomeScreen) getActivity();
        }
        tvResendOTP.setOnClickListener(this);
        btnVerifyOTP.setOnClickListener(this);
    }

    /**
     * Forwards the original argument bundle with Email and Mobile overwritten, so PersonalInfo
     * also receives MemberId and the rest. Email and Mobile may have been updated by a resend.
     * Unlike the other transitions, it replaces R.id.base rather than _reuseLayoutId.
     */
    private void gotoPersonalInfoFragment() {
        Fragment newFragment = PersonalInfo.newInstance(getActivity(), _pager, _fragment, _reuseLayoutId);
        bundle.putString("Email", strEmail);
        bundle.putString("Mobile", strMobile);
        newFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.base, newFragment);
        fragmentTransaction.commit();
    }

    /**
     * The new bundle carries only MemberId and the IsForgetPassword marker. The screen replaces
     * the _reuseLayoutId container and can be backed out of.
     */
    private void gotoChangePasswordFragment(Bundle data) {
        Fragment newFragment = ChangePassword.newInstance(getActivity(), _fragment, _reuseLayoutId);
        newFragment.setArguments(data);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(_reuseLayoutId, newFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_resend_otp:
                Utils.hideKeyboard(getActivity());
                callResendOTPAPI();
                break;

            case R.id.btn_verify_otp:
                Utils.hideKeyboard(getActivity());
                callVerifyOTPAPI();
                break;

        }
    }

    /**
     * The reply must have Succeeded equal to 1 and a boolean Data of true before any navigation
     * happens. Any other reply shows the server's Message. A missing or mistyped field throws, and
     * the catch turns that into the error toast.
     */
    public Handler VerifyOTPHandler = new Handler() {
        private Boolean accountNoFlag;

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case 1:
                    Toast.makeText(OTPFragment.this.getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    break;

                case 2:
                    try {
                        JSONObject parent = new JSONObject(msg.getData().getString("text"));
                        int succeed = parent.getInt("Succeeded");
                        if (succeed == 1) {
                            if (parent.getBoolean("Data")==true) {
                                if (_pager != null) {
                                    gotoPersonalInfoFragment();
                                } else {
                                    // Without a pager the flow is login: forgot-password goes
                                    // straight to ChangePassword, and anything else stores the
                                    // login first.
                                    Bundle data;
                                    if (isFromForgotPassword) {
                                        data = new Bundle();
                                        data.putLong("MemberId", memberId);
                                        data.putString("IsForgetPassword", "IsForgetPassword");
                                        gotoChangePasswordFragment(data);
                                    } else {
                                        // The order matters: setLoginPreferences writes the
                                        // IsForgetPassword pref that ProfileHandler reads once the
                                        // profile request returns.
                                        setLoginPreferences(new JSONObject(bundle.getString("LoginInfo")));
                                        callGetMemberProfileAPI();
                                    }
                                }
                            } else {
                                Utils.showErrorAlert(parent.getString("Message"), getActivity(), "Error");
                            }
                        } else {
                            Utils.showErrorAlert(parent.getString("Message"), getActivity(), "Error");
                        }
                    } catch (Exception localException1) {
                        Toast.makeText(OTPFragment.this.getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    }

                    break;
                case 3:
                    Toast.makeText(OTPFragment.this.getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();

                    break;
            }
        }
    };

    /**
     * Returns true only for input that is non-empty after trimming and exactly 6 characters long;
     * each failure shows its own alert. The length is checked on the untrimmed text while the
     * trimmed text is sent. For example, " 12345" passes with length 6 and is sent as "12345".
     */
    private boolean validate() {
        boolean flag = false;

        if ("".equals(etOTP.getText().toString().trim())) {
            Utils.showErrorAlert("Please Enter OTP", getActivity(), "");

        } else if (!(etOTP.getText().length() == 6)) {
            Utils.showErrorAlert("Please Enter valid OTP", getActivity(), "");

        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Asks the server to send a new code for memberId; the reply goes to SendOTPHandler, and a
     * failure while building the request is only printed.
     */
    private void callResendOTPAPI() {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("MemberID", memberId);
            PostToUrl.normalPost("https://api.loyalty.example/v9/Common/SendOTP",
                    jsonobject, SendOTPHandler, getActivity());
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    private void callGetMemberProfileAPI() {
        JSONObject jsonobject = new JSONObject();
        try {
            // The key here is MemberId, while the two OTP requests send MemberID.
            jsonobject.put("MemberId", memberId);
            PostToUrl.normalPost("https://api.loyalty.example/v9/member/GetMemberProfileDetails",
                    jsonobject, ProfileHandler, getActivity());
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Called both by the verify button and by the SMS receiver; nothing is sent unless validate
     * passes.
     */
    private void callVerifyOTPAPI() {
        if (validate()) {
            JSONObject object = new JSONObject();
            try {
                object.put("MemberID", memberId);
                object.put("OTP", etOTP.getText().toString().trim());
                PostToUrl.normalPost("https://api.loyalty.example/v9/Common/VerifyOTP",
                        object, VerifyOTPHandler, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On success it replaces strEmail and strMobile with Data's emailField and mobileField.
     * gotoPersonalInfoFragment later forwards those values. The server's Message is then shown
     * with the title Success.
     */
    public Handler SendOTPHandler = new Handler() {
        private Boolean accountNoFlag;

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case 1:
                    Toast.makeText(OTPFragment.this.getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    break;

                case 2:
                    try {
                        JSONObject parent = new JSONObject(msg.getData().getString("text"));
                        int succeed = parent.getInt("Succeeded");
                        if (succeed == 1) {
                            JSONObject dataObj = parent.getJSONObject("Data");
                            strEmail = dataObj.getString("emailField");
                            strMobile = dataObj.getString("mobileField");
                            Utils.showErrorAlert(parent.getString("Message"), getActivity(), "Success");
                        } else {
                            Utils.showErrorAlert(parent.getString("Message"), getActivity(), "Error");
                        }
                    } catch (Exception e) {
                        Toast.makeText(OTPFragment.this.getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    }

                    break;
                case 3:
                    Toast.makeText(OTPFragment.this.getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();

                    break;
            }
        }
    };

    /**
     * Navigates whenever the reply parses, even when Succeeded is not 1. The raw reply is always
     * saved under Profile, but the address fields are only stored when Succeeded is 1 and Data is
     * present.
     */
    public Handler ProfileHandler = new Handler() {
        private Boolean accountNoFlag;

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case 1:
                    Toast.makeText(OTPFragment.this.getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    break;

                case 2:
                    try {
                        Fragment newFragment;
                        Gson gson = new Gson();
                        ProfileModel profileModel = gson.fromJson(msg.getData().getString("text"), ProfileModel.class);
                        prefs.putString("Profile", msg.getData().getString("text"));
                        if (profileModel.getSucceeded() == 1) {
                            if (profileModel.getData() != null) {
                                Profile profileData = profileModel.getData();
                                prefs.putString("PinCode", profileData.getPin());
                                prefs.putString("address1", profileData.getAddress1());
                                prefs.putString("address2", profileData.getAddress2());
                                prefs.putString("stateName", profileData.getStateName());
                                prefs.putString("cityName", profileData.getCityName());
                                prefs.putString("stateId", profileData.getState());
                                prefs.putString("cityId", profileData.getCity());
                            }
                        }
                        newFragment = _fragment;

                        // A set IsForgetPassword flag turns login into a password reset: IsLogin
                        // is cleared and ChangePassword opens with _fragment as its return target.
                        if (prefs.getBoolean("IsForgetPassword")) {

                            prefs.putBoolean("IsLogin", false);
                            newFragment = ChangePassword.newInstance(getActivity(), newFragment, _reuseLayoutId);
                            Bundle b = new Bundle();
                            b.putString("IsForgetPassword", "IsForgetPassword");
                            b.putLong("MemberId", memberId);
                            newFragment.setArguments(b);
                            // The same flags are set on the normal return path below, so the home
                            // screen and a product detail screen know a login just happened.
                            HomeScreen.toResume = true;
                            if (_fragment instanceof ProductDetailActivity) {
                                ProductDetailActivity.isFromLogin = true;
                            }
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.replace(_reuseLayoutId,newFragment);
                            fragmentTransaction.commit();
                        } else {
                            // Under HomeScreen the transaction is begun and then the back stack is
                            // emptied synchronously. The replace is not added to the back stack,
                            // so the return fragment becomes the root.
                            if (dashboard != null) {

                                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                                clearFragments(getFragmentManager());
                                Log.e("KK", "_reuseLayoutId 1");
                                fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
                                fragmentTransaction.replace(_reuseLayoutId, newFragment);
                                fragmentTransaction.commit();
                            } else {

                                // popBackStack only queues each pop, so these three run in order
                                // ahead of the transaction committed below.
                                getFragmentManager().popBackStack();
                                getFragmentManager().popBackStack();
                                getFragmentManager().popBackStack();
                                HomeScreen.toResume = true;
                                if (_fragment instanceof ProductDetailActivity) {
                                    ProductDetailActivity.isFromLogin = true;
                                }
                                // A new GiftPurchaseConfirmationFragment is built with the old
                                // one's arguments instead of re-adding the same instance.
                                if (_fragment instanceof GiftPurchaseConfirmationFragment) {
                                    Bundle bundle = newFragment.getArguments();
                                    GiftPurchaseConfirmationFragment fragment = new GiftPurchaseConfirmationFragment();
                                    fragment.setArguments(bundle);
                                    newFragment = fragment;
                                }
                                // Refreshes the points shown in the action bar now that
                                // setLoginPreferences has stored PointsInAccount.
                                if (getActivity() instanceof TalletorActivity) {
                                    TalletorActivity talletorActivity = (TalletorActivity) getActivity();
                                    talletorActivity.showActionBarPoints();
                                }

                                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                fragmentTransaction.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.replace(_reuseLayoutId, newFragment);
                                fragmentTransaction.commit();
                            }
                        }
                    } catch (Exception e) {
                        // The reply can arrive after the fragment has detached, so the toast is
                        // skipped when there is no activity.
                        if (getActivity() != null)
                            Toast.makeText(OTPFragment.this.getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    }

                    break;
                case 3:
                    Toast.makeText(OTPFragment.this.getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();

                    break;
            }
        }
    };

    /**
     * Maps the LoginInfo JSON through LoginModel into prefs, with several values stored encrypted
     * under fixed keys. IsLogin is written last, after every other value.
     */
    private void setLoginPreferences(JSONObject data) {
        String strUserName;
        Gson gson = new Gson();
        LoginModel loginInfo = gson.fromJson(data.toString(), LoginModel.class);
        // A name containing a double space loses its first double space and is title-cased, so "AB
        // CD" becomes "ABCD" before Utils.toTitleCase. A name without one is stored unchanged.
        if (loginInfo.getMemberName().contains("  ")) {
            strUserName = loginInfo.getMemberName().replaceFirst("  ", "");
            prefs.putEncryptedString("wYAxtIeUtmzn0rDoTlN0mA==", Utils.toTitleCase(strUserName));
        } else {
            prefs.putEncryptedString("wYAxtIeUtmzn0rDoTlN0mA==", loginInfo.getMemberName());
        }
        prefs.putEncryptedString("Prefix", loginInfo.getPrefix());
        prefs.putEncryptedString("P5rd9n64Yt1aIuWhZuq/ux==", loginInfo.getAuthKey());
        prefs.putEncryptedString("SsROFBXgESF+3Lg7iThung==", "");
        prefs.putEncryptedString("Nyww3qlVH1vB68OTxGKiWA==", String.valueOf(loginInfo.getMemberId()));
        prefs.putEncryptedString("OiyXGS2vmVlOm7maiwVQZQ==", loginInfo.getMembershipNo());
        // Rounded to two decimals before narrowing to float, so for example 10.456 is stored as
        // 10.46.
        prefs.putFloat("PointsInAccount", (float) Utils.RoundTo2Decimals(loginInfo.getPointsInAccount()));
        prefs.putString("PinCode", loginInfo.getPinCode());
        prefs.putBoolean("isGuest", false);
        prefs.putEncryptedString("Xga9lqxfoVAE3Pk0iLy0PQ==", loginInfo.getDOB());
        prefs.putEncryptedString("xr+1CtZ+23zntc2vfXLBkQ==", loginInfo.getEmail());
        prefs.putEncryptedString("MyXthZ0wwWoisZ56sWna8A==", loginInfo.getMobile());
        prefs.putInt("cartCount", loginInfo.getCartCount());
        prefs.putEncryptedString("7ZgQYMaOYvyoa65FGfWKbQ==", loginInfo.getFirstName());
        prefs.putEncryptedString("UP3MLdXZRYa3BpuC6AJCqQ==", loginInfo.getLastName());
        // Read back in ProfileHandler to decide whether the login ends in ChangePassword.
        prefs.putBoolean("IsForgetPassword", loginInfo.IsForgetPassword);
        // isCartEmpty is derived from cartCount rather than sent by the server, so the two always
        // agree after a login.
        if (loginInfo.getCartCount() == 0) {
            prefs.putBoolean("isCartEmpty", true);
        } else {
            prefs.putBoolean("isCartEmpty", false);
        }
        prefs.putBoolean("IsLogin", true);
    }

    /**
     * Takes the six characters at indexes 51 to 56 of the message, which matches the length
     * validate requires. A message shorter than 57 characters throws, and the field is cleared
     * instead.
     */
    public void setOTP(String message) {
        try {
            String otp = message.substring(51, 57);
            etOTP.setText(otp);
            etOTP.setSelection(otp.length());
        } catch (Exception ex) {
            etOTP.setText("");
        }
    }

    /**
     * popBackStackImmediate returns false once nothing is left to pop, so the loop empties the
     * stack synchronously before the caller's replace.
     */
    private  void clearFragments(FragmentManager fm){
        while (fm.popBackStackImmediate()){}
    }
}

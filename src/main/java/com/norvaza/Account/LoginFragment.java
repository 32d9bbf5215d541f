/*
 * Shows the login form, checks that both fields are non-blank, and posts the credentials with the
 * device UUID; every reply comes back as a Message to one of three Handler fields. The login reply
 * either starts OTP verification or saves the member data to prefs and then requests profile
 * details. The OTP path stores the raw login data in loginData, calls SendOTP, and opens
 * OTPFragment once that reply arrives. The profile reply saves address fields and then opens
 * either ChangePassword or the target fragment. Every screen swap replaces the container whose id
 * is held in the static fields set by newInstance.
 */
package com.norvaza.Account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import java.text.DecimalFormat;

import org.json.JSONObject;

public class LoginFragment extends Fragment {

    EditText userId, password;
    /**
     * Static, so these are shared by every LoginFragment; each call to newInstance overwrites them
     * for all existing instances, including ones already on the back stack.
     */
    static int _reuseLayoutId;
    static Fragment _fragment;
    CheckBox showPass;
    Button Login;
    TextView forgot;
    NorvaZaPrefs prefs;
	HomeScreen dashboard;
    Bundle loginData;

    /**
     * Sets no arguments on the new fragment; it only records the destination fragment and the
     * container id in static state, and context is never read.
     */
    public static Fragment newInstance(Context context, Fragment fragment, int reUseableLayoutID) {
        LoginFragment frgmt = new LoginFragment();
        _fragment = fragment;
        _reuseLayoutId = reUseableLayoutID;
        return frgmt;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View rootView = inflater.inflate(R.layout.login_layout, container,
                false);
        return rootView;
    }

    DecimalFormat df = new DecimalFormat("#.##");

    /**
     * Views are looked up here because getView() is non-null only after onCreateView. dashboard
     * stays null unless the host is a HomeScreen, and profileHandler uses that to choose how to
     * navigate after login.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = new NorvaZaPrefs(getActivity());
		if(getActivity() instanceof HomeScreen){
        dashboard = (HomeScreen) getActivity();
		}

        userId = (EditText) getView().findViewById(R.id.login_userId);
        password = (EditText) getView().findViewById(R.id.login_password);
        password.setTypeface(Typeface.DEFAULT);
        showPass = (CheckBox) getView().findViewById(R.id.showPass);
        // setInputType can change the field's typeface, so Typeface.DEFAULT is reapplied after
        // every toggle to keep the font the same in both states.
        showPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password.setTypeface(Typeface.DEFAULT);
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    password.setTypeface(Typeface.DEFAULT);
                }
            }
        });
        Login = (Button) getView().findViewById(R.id.loginSubmit);
        // The user ID is checked before the password, and each blank field gets its own alert with
        // no request sent. A JSONException from put lands in the catch below and is only logged.
        Login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Utils.hideKeyboard(getActivity());
                try {
                    if (Utils.validateNotBlank(userId.getText().toString())) {
                        if (Utils.validateNotBlank(password.getText().toString())) {
                            Utils.hideKeyboard(getActivity());
                            JSONObject object = new JSONObject();
                            object.put("LoginID", userId.getText().toString());
                            object.put("Password", password.getText().toString());
                            object.put("UUID", Utils.getUUID(getActivity()));
                            // The request does not return a result here; the reply arrives later
                            // as a Message to handler.
                            PostToUrl.normalPost("https://api.loyalty-app.example/v9/member/login", object,
                                    handler, getActivity());
                        } else {
                            Utils.showErrorAlert("Please enter valid Password",
                                    getActivity(), "Error");
                        }
                    } else {
                        Utils.showErrorAlert("Please enter User ID",
                                getActivity(), "Error");
                    }
                } catch (Exception e) {
                    Log.d("Exception", e.getMessage());
                }
            }
        });
        forgot = (TextView) getView().findViewById(R.id.forgotSubmit);
        // Passes the same destination and container on to ForgotFragment. The back-stack entry
        // lets Back return to this login screen.
        forgot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Utils.hideKeyboard(getActivity());
                Fragment newFragment = ForgotFragment.newInstance(getActivity(),
                        _fragment, _reuseLayoutId);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
                        R.anim.push_left_out);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.replace(_reuseLayoutId, newFragment);
                fragmentTransaction.commit();
            }
        });
    }

    // msg.what: 2 carries the response text, 1 and 3 report a failed request
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    try {
                        JSONObject parent = new JSONObject(msg.getData().getString("text"));
                        int Succeeded = parent.getInt("Succeeded");
                        String message = parent.getString("Message");
                        if (Succeeded == 1) {
                            Gson gson = new Gson();
                            JSONObject data = parent.getJSONObject("Data");
                            LoginModel loginInfo = gson.fromJson(data.toString(), LoginModel.class);

                            if(!data.getBoolean("IsOTPVerified")) {

                                // loginData is created only on this path, and SendOTPHandler later
                                // writes into it, so the SendOTP reply must never arrive before
                                // this runs.
                                loginData = new Bundle();
                                loginData.putString("LoginInfo",data.toString());
                                loginData.putLong("MemberId",loginInfo.getMemberId());
                                callSendOTPAPI(String.valueOf(loginInfo.getMemberId()));

                            } else {
                                // replaceFirst removes only the first double space before
                                // Utils.toTitleCase runs; for example "A  B  C" becomes "AB  C".
                                // Names without a double space are stored unchanged and are not
                                // title-cased.
                                if (loginInfo.getMemberName().contains("  ")) {
                                    String strUserName = loginInfo.getMemberName().replaceFirst("  ", "");
                                    prefs.putEncryptedString("wYAxtIeUtmzn0rDoTlN0mA==",
                                            Utils.toTitleCase(strUserName));
                                } else {
                                    prefs.putEncryptedString("wYAxtIeUtmzn0rDoTlN0mA==",
                                            loginInfo.getMemberName());
                                }
                                prefs.putEncryptedString("Prefix", loginInfo.getPrefix());
                                prefs.putEncryptedString("P5rd9n64Yt1aIuWhZuq/ux==", loginInfo.getAuthKey());
                                prefs.putEncryptedString("SsROFBXgESF+3Lg7iThung==", "");
                                prefs.putEncryptedString("Nyww3qlVH1vB68OTxGKiWA==",
                                        String.valueOf(loginInfo.getMemberId()));
                                prefs.putEncryptedString("OiyXGS2vmVlOm7maiwVQZQ==",
                                        loginInfo.getMembershipNo());
                                // The points go through Utils.RoundTo2Decimals and are then
                                // narrowed to float, because the value is stored with putFloat.
                                prefs.putFloat("PointsInAccount", (float) Utils.RoundTo2Decimals(loginInfo.getPointsInAccount()));
                                prefs.putString("PinCode", loginInfo.getPinCode());
                                prefs.putBoolean("isGuest", false);
                                prefs.putEncryptedString("Xga9lqxfoVAE3Pk0iLy0PQ==",
                                        loginInfo.getDOB());
                                prefs.putEncryptedString("xr+1CtZ+23zntc2vfXLBkQ==",
                                        loginInfo.getEmail());
                                prefs.putEncryptedString("MyXthZ0wwWoisZ56sWna8A==",
                                        loginInfo.getMobile());
                                prefs.putInt("cartCount", loginInfo.getCartCount());
                                prefs.putEncryptedString("7ZgQYMaOYvyoa65FGfWKbQ==",
                                        loginInfo.getFirstName());
                                prefs.putEncryptedString("UP3MLdXZRYa3BpuC6AJCqQ==",
                                        loginInfo.getLastName());
                                // profileHandler reads this flag back to decide whether to send
                                // the user to ChangePassword instead of the destination.
                                prefs.putBoolean("IsForgetPassword", loginInfo.IsForgetPassword);

                                // Any non-zero count, including a negative one, marks the cart as
                                // non-empty.
                                if (loginInfo.getCartCount() == 0) {
                                    prefs.putBoolean("isCartEmpty", true);
                                } else {
                                    prefs.putBoolean("isCartEmpty", false);
                                }

                                // IsLogin is set before the profile request, and profileHandler
                                // may reset it to false for a forgot-password login.
                                prefs.putBoolean("IsLogin", true);

                                // GetProfileInfoHere
                                try {
                                    // If building or posting this request throws, the exception is
                                    // swallowed: no navigation happens, and everything above stays
                                    // saved in prefs.
                                    JSONObject obj = new JSONObject();
                                    obj.put("MemberId", String.valueOf(loginInfo.getMemberId()));
                                    PostToUrl.normalPost("https://api.loyalty-app.example/v9/member/GetMemberProfileDetails", obj, profileHandler, getActivity());
                                    Log.e("KK", "in the is GetMemberProfileDetails");
                                } catch (Exception e) {

                                }

                            }


                        } else {
                            // When Succeeded is not 1, the server's Message text is shown as a
                            // toast and nothing is saved.
                            Utils.ToastMessage(getActivity(), message);
                        }
                    } catch (Throwable e) {
                        Log.d("Text", "Exception :" + e.getMessage() + "Source :" + e.getClass().getName());
                    }
                    break;

                case 1:
                    Toast.makeText(getActivity(), R.string.error_text,
                            Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(getActivity(), R.string.error_text,
                            Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Handles the SendOTP reply. On success it adds emailField, mobileField and the reply's
     * Message to the loginData built by handler, then opens OTPFragment. Any parse failure shows
     * the generic error toast.
     */
    public Handler SendOTPHandler = new Handler(){
        private Boolean accountNoFlag;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    try {
                        JSONObject parent = new JSONObject(msg.getData().getString("text"));
                        int Succeeded = parent.getInt("Succeeded");
                        if(Succeeded == 1){
                            JSONObject dataObj = parent.getJSONObject("Data");
                            loginData.putString("Email",dataObj.getString("emailField"));
                            loginData.putString("Mobile",dataObj.getString("mobileField"));
                            loginData.putString("OTPMessage",parent.getString("Message"));
                            gotoOTPFragment(loginData);
                        } else {
                            Utils.showErrorAlert(parent.getString("Message"), getActivity(),"Error");
                        }
                    }catch (Exception e) {
                        Toast.makeText(getActivity(), R.string.error_text,
                                Toast.LENGTH_LONG).show();
                    }
                    break;

                case 1:
                    Toast.makeText(getActivity(), R.string.error_text,
                            Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(getActivity(), R.string.error_text,
                            Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The bundle becomes OTPFragment's arguments. The shared destination and container id are
     * passed on so the OTP screen can continue to the same target. The back-stack entry lets Back
     * return to login.
     */
    private void gotoOTPFragment(Bundle bundle) {
        Fragment newFragment = OTPFragment.newInstance(getActivity(), null,_fragment, _reuseLayoutId);
        newFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.gd_rack,R.anim.push_left_out);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(_reuseLayoutId, newFragment);
        fragmentTransaction.commit();
    }

    /**
     * The member id is sent as a decimal string. An exception is only printed, so the user gets no
     * feedback and stays on this screen.
     */
    private void callSendOTPAPI(String memberId) {
        JSONObject object = new JSONObject();
        try {
            object.put("MemberID",memberId);
            PostToUrl.normalPost("https://api.loyalty-app.example/v9/Common/SendOTP", object, SendOTPHandler, getActivity());
        } catch (Exception e) {
               e.printStackTrace();
        }
    }

    /**
     * Handles the profile reply, saves address data, and then navigates; the navigation runs even
     * when Succeeded is not 1 or Data is null.
     */
    public Handler profileHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    try {
                        Gson gson = new Gson();
                        ProfileModel model = gson.fromJson(msg.getData().getString("text"),
                                ProfileModel.class);
                        // The raw reply text is stored before Succeeded is checked, so a failed
                        // reply is saved under "Profile" as well.
                        prefs.putString("Profile", msg.getData().getString("text"));
                        if (model.getSucceeded() == 1) {
                            if (model.getData() != null) {
                                Profile info = model.getData();
                                // This PinCode overwrites the one saved from the login reply.
                                prefs.putString("PinCode", info.getPin());
                                prefs.putString("address1", info.getAddress1());
                                prefs.putString("address2", info.getAddress2());
                                prefs.putString("stateName", info.getStateName());
                                prefs.putString("cityName", info.getCityName());
                                prefs.putString("stateId", info.getState());
                                prefs.putString("cityId", info.getCity());
                            }
                        }
                        // newFragment starts as the destination passed to newInstance and is
                        // replaced only in the gift case below.
                        Fragment newFragment = _fragment;
                        // On a forgot-password login, IsLogin is reset to false and ChangePassword
                        // is opened. MemberId is parsed back from the decimal string that handler
                        // saved, so the stored value must be numeric or parseLong throws into the
                        // catch.
                        if (prefs.getBoolean("IsForgetPassword")) {
                            prefs.putBoolean("IsLogin", false);

                            Fragment changePassword = ChangePassword.newInstance(getActivity(), newFragment, _reuseLayoutId);
                            Bundle b = new Bundle();
                            b.putString("IsForgetPassword", "IsForgetPassword");
                            b.putLong("MemberId", Long.parseLong(prefs.getDecryptedString("Nyww3qlVH1vB68OTxGKiWA==")));
                            changePassword.setArguments(b);

                            HomeScreen.toResume = true;

                            if (_fragment instanceof ProductDetailActivity) {
                                ProductDetailActivity.isFromLogin = true;
                            }

                            FragmentTransaction fragmentTransaction = getFragmentManager()
                                    .beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
                                    R.anim.push_left_out);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.replace(_reuseLayoutId, changePassword);
                            fragmentTransaction.commit();

                        } else {

                            // Inside HomeScreen the whole back stack is popped synchronously, and
                            // the destination replaces the container without a back-stack entry,
                            // so Back cannot return to login. The transaction is begun before the
                            // clear but committed after it.
                            if (dashboard != null) {
                                FragmentTransaction fragmentTransaction = getFragmentManager()
                                        .beginTransaction();
                                clearFragments(getFragmentManager());
                                Log.e("KK", "_reuseLayoutId 1");
                                fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
                                        R.anim.push_left_out);
                                fragmentTransaction.replace(
                                        _reuseLayoutId,
                                        newFragment);
                                fragmentTransaction.commit();
                            } else {
                                // For other hosts, two back-stack entries are popped, which is
                                // queued rather than immediate, and then the destination is pushed
                                // with its own back-stack entry.
                                getFragmentManager().popBackStack();
                                getFragmentManager().popBackStack();
                                HomeScreen.toResume = true;

                                if (_fragment instanceof ProductDetailActivity) {
                                    ProductDetailActivity.isFromLogin = true;
                                }

                                // A gift confirmation target is rebuilt as a new instance carrying
                                // the same arguments, instead of reusing the stored fragment
                                // object.
                                if (_fragment instanceof GiftPurchaseConfirmationFragment) {
                                    Bundle bundle = newFragment.getArguments();
                                    newFragment = new GiftPurchaseConfirmationFragment();
                                    newFragment.setArguments(bundle);
                                }

                                Activity activity = getActivity();

                                // Only a TalletorActivity host has its action bar points
                                // refreshed.
                                if (activity instanceof TalletorActivity) {
                                    ((TalletorActivity) activity).showActionBarPoints();
                                }

                                FragmentTransaction fragmentTransaction = getFragmentManager()
                                        .beginTransaction();
                                fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
                                        R.anim.push_left_out);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.replace(_reuseLayoutId, newFragment);
                                fragmentTransaction.commit();

                            }
                        }
                    } catch (Exception e) {
                        // Any exception here, including parseLong or a null fragment manager,
                        // shows a generic toast and leaves the screen unchanged.
                        Utils.showToast("Error ",
                                getActivity());
                    }
                    break;
                case 1:
                    Toast.makeText(getActivity(), R.string.error_text,
                            Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(getActivity(), R.string.error_text,
                            Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Whenever this screen resumes inside a TalletorActivity, swiping is disabled there.
     */
    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity instanceof TalletorActivity) {
            ((TalletorActivity) activity).disableSwipe();
        }
    }

    /**
     * popBackStackImmediate returns false once the stack is empty, so the loop pops every entry
     * synchronously. On an empty stack it returns at once.
     */
    public void clearFragments(FragmentManager fm) {
        while (fm.popBackStackImmediate()) ;
    }

}

/*
 * Runs sign-in as two requests in a row. signIn checks the two fields and posts the login.
 * loginHandler reads the reply and, for a verified member, writes the session through saveSession,
 * then posts the profile request. profileHandler stores the profile and ends the screen. The prefs
 * field, created in onCreateView, is shared by all three steps, so the view must exist before a
 * reply arrives. The profile request reads the member id back from prefs, so it can only go out
 * after saveSession has run. Both handlers run on the main looper and drop replies once the
 * fragment has no activity.
 */
package com.talletor.member.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.norvaza.Account.LoginModel;
import com.norvaza.Account.Profile;
import com.norvaza.Account.ProfileModel;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.Util.FRConstants;
import com.norvaza.Util.NorvaZaPrefs;
import com.talletor.common.customviews.CustomEditText;
import com.talletor.common.fragments.BaseFragment;
import com.talletor.member.activities.MemberActivity;
import com.talletor.utility.Utils;

import org.json.JSONObject;

/**
 * Sign-in of the com.talletor screens. It is the app's sign-in (com.norvaza LoginFragment): the same
 * member/login request, and a verified login writes the same session (NorvaZaPrefs, the same keys)
 * and then the profile's address, so the member is signed in on every screen of the app. Then the
 * screen closes and the one that opened it goes on. A member whose mobile number is not verified
 * yet gets no session here: the OTP step is the app's login screen's.
 */
public class SignInFragment extends BaseFragment {

    public CustomEditText edtUserId;
    public CustomEditText edtPassword;
    public NorvaZaPrefs prefs;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        // prefs is created before any click can start a request, because both handlers and
        // saveSession write through it.
        prefs = new NorvaZaPrefs(getActivity());
        edtUserId = (CustomEditText) view.findViewById(R.id.edtUserId);
        edtPassword = (CustomEditText) view.findViewById(R.id.edtPassword);
        view.findViewById(R.id.btnSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // The host is cast to MemberActivity, so this fragment works only inside that activity;
        // any other host throws ClassCastException here.
        super.onResume();
        ((MemberActivity) getActivity()).setToolbarTitle(getString(R.string.sign_in));
    }

    public final void signIn() {
        Utils.hideKeyboard(getActivity());
        String userId = edtUserId.getText().toString();
        String password = edtPassword.getText().toString();
        // The app's own checks and messages (LoginFragment), one at a time.
        if (!com.norvaza.Util.Utils.validateNotBlank(userId)) {
            // Only the first failing field is marked, and no request is sent until both fields
            // pass.
            Utils.showEditTextError(edtUserId, "Please enter User ID");
        } else if (!com.norvaza.Util.Utils.validateNotBlank(password)) {
            Utils.showEditTextError(edtPassword, "Please enter valid Password");
        } else {
            try {
                JSONObject object = new JSONObject();
                object.put("LoginID", userId);
                object.put("Password", password);
                object.put("UUID", com.norvaza.Util.Utils.getUUID(getActivity()));
                PostToUrl.normalPost("https://api.loyalty-app.example/v9/member/login", object, loginHandler, getActivity());
            } catch (Exception e) {
                Utils.showToast(getActivity(), 1, getString(R.string.error_text));
            }
        }
    }

    /**
     * The login reply (what 2: the reply's text; 1 and 3: no reply).
     */
    public final Handler loginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped, because
            // getString and the toasts need the activity.
            if (getActivity() == null) {
                return;
            }
            // Any what other than 2 carries no reply text, so only the generic error can be shown.
            if (msg.what != 2) {
                Utils.showToast(getActivity(), 1, getString(R.string.error_text));
                return;
            }
            try {
                JSONObject parent = new JSONObject(msg.getData().getString("text"));
                // When Succeeded is not 1, the server's own Message is shown and nothing is
                // stored.
                if (parent.getInt("Succeeded") != 1) {
                    Utils.showToast(getActivity(), 1, parent.getString("Message"));
                    return;
                }
                JSONObject data = parent.getJSONObject("Data");
                // An unverified mobile stops here, before saveSession, so no session key is
                // written and IS_LOGIN keeps whatever value it had.
                if (!data.getBoolean("IsOTPVerified")) {
                    Utils.showErrorDialog(getActivity(), getString(R.string.sign_in_verify_mobile), null);
                    return;
                }
                // saveSession must come first: the next request reads the member id back from
                // prefs, which holds it only after this write.
                saveSession(new Gson().fromJson(data.toString(), LoginModel.class));
                JSONObject obj = new JSONObject();
                obj.put("MemberId", prefs.getDecryptedString(FRConstants.PREFS_KEY_MEMBER_ID));
                PostToUrl.normalPost("https://api.loyalty-app.example/v9/member/GetMemberProfileDetails", obj, profileHandler, getActivity());
            } catch (Exception e) {
                Utils.showToast(getActivity(), 1, getString(R.string.error_text));
            }
        }
    };

    /**
     * What the app's login writes for a verified login (LoginFragment), key for key.
     */
    public final void saveSession(LoginModel loginInfo) {
        // Only the first run of two spaces is removed, which joins the parts around it: "Asha
        // Rao" becomes "AshaRao" before toTitleCase. A name without two spaces is stored as sent.
        if (loginInfo.getMemberName().contains("  ")) {
            prefs.putEncryptedString(FRConstants.PREFS_KEY_NAME,
                    com.norvaza.Util.Utils.toTitleCase(loginInfo.getMemberName().replaceFirst("  ", "")));
        } else {
            prefs.putEncryptedString(FRConstants.PREFS_KEY_NAME, loginInfo.getMemberName());
        }
        prefs.putEncryptedString(FRConstants.PREFS_KEY_PREFIX, loginInfo.getPrefix());
        prefs.putEncryptedString(FRConstants.PREFS_KEY_AUTH_KEY, loginInfo.getAuthKey());
        prefs.putEncryptedString("SsROFBXgESF+3Lg7iThung==", "");
        // The numeric member id is stored as its text, encrypted; the profile request reads this
        // same key.
        prefs.putEncryptedString(FRConstants.PREFS_KEY_MEMBER_ID, String.valueOf(loginInfo.getMemberId()));
        prefs.putEncryptedString(FRConstants.PREFS_KEY_MEMBERSHIP_NO, loginInfo.getMembershipNo());
        // Points are rounded by RoundTo2Decimals and narrowed to float, the type SessionManager
        // reads them back as.
        prefs.putFloat(FRConstants.PREFS_KEY_POINTS_IN_ACCOUNT, (float) com.norvaza.Util.Utils.RoundTo2Decimals(loginInfo.getPointsInAccount()));
        prefs.putString(FRConstants.PREFS_KEY_PINCODE, loginInfo.getPinCode());
        prefs.putBoolean(FRConstants.PREFS_KEY_IS_GUEST, false);
        prefs.putEncryptedString(FRConstants.PREFS_KEY_DOB, loginInfo.getDOB());
        prefs.putEncryptedString(FRConstants.PREFS_KEY_EMAIL, loginInfo.getEmail());
        prefs.putEncryptedString(FRConstants.PREFS_KEY_MOBILE, loginInfo.getMobile());
        // cartCount here and isCartEmpty below come from the same count, so isCartEmpty is true
        // exactly when the count is 0.
        prefs.putInt("cartCount", loginInfo.getCartCount());
        prefs.putEncryptedString(FRConstants.PREFS_KEY_FIRSTNAME, loginInfo.getFirstName());
        prefs.putEncryptedString(FRConstants.PREFS_KEY_LASTNAME, loginInfo.getLastName());
        // Kept so that profileHandler can decide, after the profile reply, whether this sign-in
        // stands.
        prefs.putBoolean("IsForgetPassword", loginInfo.isIsForgetPassword());
        prefs.putBoolean("isCartEmpty", loginInfo.getCartCount() == 0);
        // IS_LOGIN is written last, after every other session key.
        prefs.putBoolean(FRConstants.PREFS_KEY_IS_LOGIN, true);
    }

    /**
     * The profile reply: its address is kept as the app's login keeps it; then the screen closes.
     * A member signed in with a temporary password is not signed in until the password is changed
     * (the app's account screens), as after the app's login.
     */
    public final Handler profileHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // The raw reply text is stored before parsing, so it is kept even when it does not
            // parse or reports a failure.
            if (msg.what == 2) {
                String text = msg.getData().getString("text");
                prefs.putString(FRConstants.PREFS_KEY_PROFILE, text);
                try {
                    ProfileModel model = new Gson().fromJson(text, ProfileModel.class);
                    // Address keys change only for a successful reply with data. The pincode
                    // written here replaces the one saveSession took from the login reply.
                    if (model.getSucceeded() == 1 && model.getData() != null) {
                        Profile info = model.getData();
                        prefs.putString(FRConstants.PREFS_KEY_PINCODE, info.getPin());
                        prefs.putString(FRConstants.PREFS_KEY_ADDRESS1, info.getAddress1());
                        prefs.putString(FRConstants.PREFS_KEY_ADDRESS2, info.getAddress2());
                        prefs.putString(FRConstants.PREFS_KEY_STATE_NAME, info.getStateName());
                        prefs.putString(FRConstants.PREFS_KEY_CITY_NAME, info.getCityName());
                        prefs.putString(FRConstants.PREFS_KEY_STATE_ID, info.getState());
                        prefs.putString(FRConstants.PREFS_KEY_CITY_ID, info.getCity());
                    }
                } catch (RuntimeException e) {
                    // the address stays as the login left it
                }
            }
            // Reached for every profile outcome, a failed request included, so the sign-in does
            // not depend on getting the profile.
            if (prefs.getBoolean("IsForgetPassword")) {
                // A temporary-password login turns IS_LOGIN back to false while the other session
                // keys stay written, and the screen stays open.
                prefs.putBoolean(FRConstants.PREFS_KEY_IS_LOGIN, false);
                Utils.showErrorDialog(getActivity(), getString(R.string.sign_in_change_password), null);
                return;
            }
            // RESULT_OK lets the opening screen know the member is now signed in.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    };
}

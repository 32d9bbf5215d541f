/*
 * Runs the account-credentials step of member activation: the user picks a login id type, sets a
 * password with confirmation, and chooses a security question and answer. On submit, validateData
 * checks the inputs, and a JSON payload is built from the form, the arguments bundle and the
 * MemberDetails personal map, then posted through PostToUrl with `handler` as the reply target. A
 * successful reply is written into NorvaZaPrefs and starts a second post whose reply goes to
 * profileHandler. profileHandler stores address fields and then replaces the container with the
 * fragment given to newInstance. newInstance must run, and an arguments bundle holding "info" must
 * be set, before onActivityCreated reads them.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.norvaza.CustomView.ErrorDialog;
import com.norvaza.Gift.Dropdown;
import com.norvaza.Gift.GiftPurchaseConfirmationFragment;
import com.norvaza.Gift.ListPopupWindow;
import com.norvaza.HomeScreen;
import com.norvaza.Merchandise.ProductDetailActivity;
import com.norvaza.Networking.PostToUrl;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.NorvaZaPrefs;
import com.norvaza.Util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccountDetails extends Fragment {
    Spinner idSelector;
    /**
     * Security question texts, filled in step with lstOuestionId so row i of the question popup
     * matches lstOuestionId.get(i).
     */
    List<String> list;
    /**
     * Fixed labels for the login id popup; rows 0, 1 and 2 become UserLoginType 1, 2 and 3 in the
     * item listener.
     */
    List<String> customIds;
    /**
     * Security question ids in the same order as `list`; the question popup reads its selection
     * from here.
     */
    List<Integer> lstOuestionId;

    /**
     * Shows the chosen login id type; validateData treats blank text here as no type chosen, since
     * only the item listener sets it.
     */
    Dropdown selector;
    EditText customUserId;
    EditText password;
    EditText confirmPassword;
    EditText securityAnswer;
    Dropdown securityQuestion;
    CheckBox showPass;
    CheckBox showConfirmPass;
    NorvaZaPrefs prefs;

    /**
     * Member data passed in the arguments under "info"; supplies the question map and the personal
     * details map.
     */
    MemberDetails info;
    /**
     * Personal details keyed by names such as "Mobile", "Email" and "DOB"; read both for the
     * payload and for the Mobile or Email login id.
     */
    HashMap<String, String> personalInfo;
    /**
     * 0 until a login type is picked, then 1 for custom id, 2 for mobile or 3 for email, as set by
     * the userIdselector listener.
     */
    int UserLoginType;
    /**
     * 0 means no question chosen; validateData rejects submission while it stays 0.
     */
    int SecurityQuestionId = 0;
    /**
     * Set at selection time for mobile and email types, and at submit time from customUserId for
     * type 1.
     */
    String LoginId;
    Button accountDetailSubmit;
    /**
     * Non-null only when the host activity is a HomeScreen; profileHandler uses this to choose
     * between its two navigation paths.
     */
    HomeScreen dashboard;
    Bundle bndl;
    /**
     * Read from the arguments with default 0 and sent unchanged as "Status".
     */
    int StatusValue = 0;
    /**
     * Popup listing customIds under the selector dropdown.
     */
    ListPopupWindow userIdselector;
    ErrorDialog dialog;
    /**
     * Popup listing security question texts under the securityQuestion dropdown.
     */
    ListPopupWindow securityQuestionLst;

    /**
     * These three are static and written by newInstance, so each call overwrites them for every
     * instance of the class; the last caller's values win.
     */
    static SignupFragment _signupFragment;
    static Fragment _fragment;
    static int _reuseLayoutId;
    /**
     * Copied from the "Bin" argument and sent back under "Bin".
     */
    private String bean;
    String cardNo;
    private String customerId;

    /**
     * Stores the signup fragment, the fragment to show after login and the container id in static
     * fields, and returns a new fragment with no arguments. The caller must attach a bundle with
     * "info" and the other keys, because onActivityCreated reads it without a null check.
     */
    public static Fragment newInstance(Context context, SignupFragment frgment, Fragment fragment,
                                       int reuseLayoutId) {
        AccountDetails f = new AccountDetails();
        _signupFragment = frgment;
        _fragment = fragment;
        _reuseLayoutId = reuseLayoutId;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout params are not resolved against
        // the container.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.account_details, null);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Calls btnAction(4) on the signup fragment; any exception, including a null static
        // reference, is printed and setup continues.
        try {
            _signupFragment.btnAction(4);
        } catch (Exception e1) {
            e1.printStackTrace();

        }
        if (getActivity() instanceof HomeScreen) {
            dashboard = (HomeScreen) getActivity();
            dashboard.showHideProfileInfo();
        }
        prefs = new NorvaZaPrefs(getActivity());
        // Keys read here: "Bin", "CardNo", "CustomerId", "info" and "StatusValue"; a missing
        // "info" throws on the next dereference.
        bndl = getArguments();
        bean = bndl.getString("Bin");
        cardNo = bndl.getString("CardNo");

        customerId = bndl.getString("CustomerId");
        info = (MemberDetails) bndl.getSerializable("info");
        personalInfo = info.getPersonalDetails();
        StatusValue = bndl.getInt("StatusValue", 0);
        selector = (Dropdown) getView().findViewById(R.id.selector);
        selector.setHint("Select User Id");
        customUserId = (EditText) getView().findViewById(R.id.customUserId);
        password = (EditText) getView().findViewById(R.id.password);
        // Password input types switch the field to a monospace typeface, so the default typeface
        // is reapplied here and again after every input type change in the checkbox listeners.
        password.setTypeface(Typeface.DEFAULT);
        confirmPassword = (EditText) getView().findViewById(R.id.confirmPassword);
        confirmPassword.setTypeface(Typeface.DEFAULT);
        securityAnswer = (EditText) getView().findViewById(R.id.securityQuestionAns);
        securityQuestion = (Dropdown) getView().findViewById(R.id.securityQuestion);
        securityQuestion.setHint("Choose your security question");
        accountDetailSubmit = (Button) getView().findViewById(R.id.accountDetailSubmit);

        list = new ArrayList<String>();
        lstOuestionId = new ArrayList<Integer>();

        // The adapter keeps a reference to `list`, so questions added below are visible to it
        // without rebuilding.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list);


        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        HashMap<Integer, String> data = info.getQuestion();

        // Entries come in the HashMap's iteration order, not sorted by id. Pairing each value and
        // key in one pass keeps both lists aligned.
        for (Map.Entry<Integer, String> e : data.entrySet()) {
            list.add(e.getValue());
            lstOuestionId.add(e.getKey());
        }
        customIds = new ArrayList<String>();
        customIds.add("Custom User Id");
        customIds.add("Mobile");
        customIds.add("Email");
        // Adapter over the three login type labels; it becomes the popup's final adapter.
        ArrayAdapter<String> idAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, customIds);

        // Only the adapter set last takes effect, so this popup shows idAdapter after the later
        // setAdapter call.
        userIdselector = new ListPopupWindow(getActivity());
        userIdselector.setAdapter(dataAdapter);
        userIdselector.setModal(true);
        userIdselector.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.textbox_bg));
        // Places the popup 2 pixels below its anchor view.
        userIdselector.setVerticalOffset((int) 2);
        userIdselector.setAnchorView(selector);
        userIdselector.setAdapter(idAdapter);

        // Question popup backed by dataAdapter, anchored under the securityQuestion dropdown.
        securityQuestionLst = new ListPopupWindow(getActivity());
        securityQuestionLst.setAdapter(dataAdapter);
        securityQuestionLst.setModal(true);
        securityQuestionLst
                .setBackgroundDrawable(getResources().getDrawable(R.drawable.textbox_bg));
        securityQuestionLst.setVerticalOffset((int) 2);
        securityQuestionLst.setAnchorView(securityQuestion);
        securityQuestionLst.setAdapter(dataAdapter);

        showPass = (CheckBox) getView().findViewById(R.id.showPass);
        showConfirmPass = (CheckBox) getView().findViewById(R.id.showConfirmPass);
        // Checking the box sets the input type to the password variation bit alone; unchecking
        // sets TYPE_CLASS_TEXT combined with that variation.
        showPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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


        // Same toggle for the confirm field, kept separate so each field can be switched
        // independently.
        showConfirmPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    confirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirmPassword.setTypeface(Typeface.DEFAULT);
                } else {
                    confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirmPassword.setTypeface(Typeface.DEFAULT);
                }

            }
        });
        // Submit flow: hide the keyboard, validate, build the JSON payload, then post it; the
        // reply arrives later on `handler`.
        accountDetailSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Utils.hideKeyboard(getActivity());
                    if (validateData()) {
                        // For a custom id the text is read at submit time, so edits made after
                        // picking the type are included; mobile and email ids were already set by
                        // the selector listener.
                        if (UserLoginType == 1) {
                            LoginId = customUserId.getText().toString();
                        }

                        JSONObject params = new JSONObject();
                        params.put("CardNo", cardNo);
                        params.put("CustomerID", customerId);
                        Log.e("jay", "+" + customerId);
                        // A non-empty customer id selects ActivationMode 2, otherwise 1; for
                        // example, "CustomerId" set to "C42" sends 2 and an empty string sends 1.
                        if (!customerId.isEmpty() && customerId != "") {
                            params.put("ActivationMode", 2);
                        } else {
                            params.put("ActivationMode", 1);
                        }
                        params.put("UUID", Utils.getUUID(getActivity()));
                        // Values come from personalInfo by key; a missing key yields null, and
                        // JSONObject.put with null removes that name, so the field is left out of
                        // the payload.
                        params.put("MobileNo", personalInfo.get("Mobile"));
                        params.put("Email", personalInfo.get("Email"));
                        params.put("PinCode", personalInfo.get("Pin"));
                        params.put("DOB", personalInfo.get("DOB"));
                        params.put("Firstname", personalInfo.get("FirstName"));
                        params.put("LastName", personalInfo.get("LastName"));
                        params.put("MiddleName", personalInfo.get("MiddleName"));
                        params.put("Prefix", personalInfo.get("Salutation"));
                        params.put("Password", password.getText().toString());
                        // The login type and LoginId together tell the server which identifier to
                        // use: custom text, mobile or email.
                        params.put("UserLoginType", UserLoginType);

                        params.put("LoginId", LoginId);
                        params.put("SecurityQuestionId", SecurityQuestionId);
                        params.put("SecurityAnswer", securityAnswer.getText().toString());
                        params.put("Status", StatusValue);
                        params.put("AccountNo", personalInfo.get("AccountNo"));
                        params.put("Bin", bean);


                        // Posts the payload; `handler` receives the outcome as message what 1, 2
                        // or 3.
                        PostToUrl.normalPost("https://api.loyalty.example/v9/member/ActivateMemberSaveDetails",
                                params, handler, getActivity());

                    }
                } catch (Exception e) {

                }
            }
        });

        // Tapping either dropdown opens its popup; the choice is applied in the matching item
        // listener below.
        selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                userIdselector.show();

            }
        });
        securityQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                securityQuestionLst.show();
            }
        });

        // Maps the tapped row to a login type and updates the dropdown text, which is what
        // validateData checks.
        userIdselector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                  @Override
                                                  public void onItemClick(AdapterView<?> parent, View view, int position,
                                                                          long id) {
                                                      switch (position) {
                                                          // Custom id: shows the text field and leaves LoginId
                                                          // to be read at submit.
                                                          case 0:
                                                              customUserId.setVisibility(View.VISIBLE);
                                                              UserLoginType = 1;
                                                              selector.setText(customIds.get(position));
                                                              try {
                                                                  userIdselector.dismiss();
                                                              } catch (Exception e) {
                                                                  e.printStackTrace();
                                                              }

                                                              break;
                                                          // Mobile: hides the custom field and takes LoginId
                                                          // from the member's stored mobile number.
                                                          case 1:
                                                              customUserId.setVisibility(View.GONE);
                                                              UserLoginType = 2;
                                                              LoginId = personalInfo.get("Mobile");
                                                              selector.setText(customIds.get(position));
                                                              try {
                                                                  userIdselector.dismiss();
                                                              } catch (Exception e) {
                                                                  e.printStackTrace();
                                                              }

                                                              break;
                                                          // Email: hides the custom field and takes LoginId
                                                          // from the member's stored email.
                                                          case 2:
                                                              customUserId.setVisibility(View.GONE);
                                                              UserLoginType = 3;
                                                              LoginId = personalInfo.get("Email");
                                                              selector.setText(customIds.get(position));
                                                              try {
                                                                  userIdselector.dismiss();
                                                              } catch (Exception e) {
                                                                  e.printStackTrace();
                                                              }

                                                              break;
                                                      }

                                                  }
                                              }

        );

        // Each case stores the id at the tapped position and shows its text, e.g. with
        // lstOuestionId [7, 3, …], tapping row 1 sets SecurityQuestionId to 3. Only rows 0 to 8
        // are handled; tapping a later row leaves the previous choice in place.
        securityQuestionLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                       @Override
                                                       public void onItemClick(AdapterView<?> parent, View view, int position,
                                                                               long id) {
                                                           switch (position) {
                                                               case 0:

                                                                   SecurityQuestionId = lstOuestionId.get(0);
                                                                   securityQuestion.setText(list.get(position));
                                                                   try {
                                                                       securityQuestionLst.dismiss();
                                                                   } catch (Exception e) {
                                                                       e.printStackTrace();
                                                                   }


                                                                   break;
                                                               case 1:

                                                                   SecurityQuestionId = lstOuestionId.get(1);
                                                                   securityQuestion.setText(list.get(position));
                                                                   try {
                                                                       securityQuestionLst.dismiss();
                                                                   } catch (Exception e) {
                                                                       e.printStackTrace();
                                                                   }


                                                                   break;
                                                               case 2:

                                                                   SecurityQuestionId = lstOuestionId.get(2);
                                                                   securityQuestion.setText(list.get(position));
                                                                   try {
                                                                       securityQuestionLst.dismiss();
                                                                   } catch (Exception e) {
                                                                       e.printStackTrace();
                                                                   }


                                                                   break;
                                                               case 3:

                                                                   SecurityQuestionId = lstOuestionId.get(3);
                                                                   securityQuestion.setText(list.get(position));
                                                                   try {
                                                                       securityQuestionLst.dismiss();
                                                                   } catch (Exception e) {
                                                                       e.printStackTrace();
                                                                   }


                                                                   break;
                                                               case 4:


                                                                   SecurityQuestionId = lstOuestionId.get(4);
                                                                   securityQuestion.setText(list.get(position));
                                                                   try {
                                                                       securityQuestionLst.dismiss();
                                                                   } catch (Exception e) {
                                                                       e.printStackTrace();
                                                                   }


                                                                   break;
                                                               case 5:


                                                                   SecurityQuestionId = lstOuestionId.get(5);
                                                                   securityQuestion.setText(list.get(position));
                                                                   try {
                                                                       securityQuestionLst.dismiss();
                                                                   } catch (Exception e) {
                                                                       e.printStackTrace();
                                                                   }


                                                                   break;
                                                               case 6:


                                                                   SecurityQuestionId = lstOuestionId.get(6);
                                                                   securityQuestion.setText(list.get(position));
                                                                   try {
                                                                       securityQuestionLst.dismiss();
                                                                   } catch (Exception e) {
                                                                       e.printStackTrace();
                                                                   }


                                                                   break;
                                                               case 7:


                                                                   SecurityQuestionId = lstOuestionId.get(7);
                                                                   securityQuestion.setText(list.get(position));
                                                                   try {
                                                                       securityQuestionLst.dismiss();
                                                                   } catch (Exception e) {
                                                                       e.printStackTrace();
                                                                   }


                                                                   break;
                                                               case 8:


                                                                   SecurityQuestionId = lstOuestionId.get(8);
                                                                   securityQuestion.setText(list.get(position));
                                                                   try {
                                                                       securityQuestionLst.dismiss();
                                                                   } catch (Exception e) {
                                                                       e.printStackTrace();
                                                                   }


                                                                   break;

                                                           }
                                                       }
                                                   }

        );
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing one error alert and
     * returning false; returns true only when every check passes. The order is login type, custom
     * id (type 1 only), question, password present, password rules, confirm present, match,
     * answer.
     */
    public boolean validateData() {
        boolean result = false;
        result = false;

        if (!Utils.validateNotBlank(selector.getText().toString())) {
            Utils.showErrorAlert("user Id cannot be blank", getActivity(), "Error");
            result = false;
        } else if (UserLoginType == 1
                && !Utils.validateNotBlank(customUserId.getText().toString())) {
            Utils.showErrorAlert("Custom user Id cannot be blank", getActivity(), "Error");
            result = false;
        }else if (SecurityQuestionId == 0) {
            Utils.showErrorAlert("Please choose a security question", getActivity(), "Error");
            result = false;
        }else if (!Utils.validateNotBlank(password.getText().toString())) {
            Utils.showErrorAlert("Password cannot be blank", getActivity(), "Error");
            result = false;
        } else if (!Utils.isLegalPassword(password.getText().toString())) {
            Utils.showErrorAlert(
                    "Password must be at least 8 characters long and must include a lower case, an upper case, and a numeric.",
                    getActivity(), "Error");
            result = false;
        } else if (!Utils.validateNotBlank(confirmPassword.getText().toString())) {
            Utils.showErrorAlert("Confirm etUserID cannot be blank", getActivity(), "Error");
            result = false;
        } else if (!password.getText().toString()
                .contentEquals(confirmPassword.getText().toString())) {
            Utils.showErrorAlert("Passwords do not match", getActivity(), "Error");
            // On mismatch both password fields are cleared and focus goes back to the first, so
            // the user re-enters both.
            password.setText("");
            password.requestFocus();
            confirmPassword.setText("");
            result = false;
        }else if (!Utils.validateNotBlank(securityAnswer.getText().toString())) {
            Utils.showErrorAlert("Security answer cannot be blank", getActivity(), "Error");
            result = false;
        }else {
            result = true;
        }

        return result;
    }

    /**
     * Receives the activation reply. Messages 1 and 3 show the generic error toast; message 2
     * carries the response body under "text" in its data bundle.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what ) {
                case 1:
                    Toast.makeText(getActivity(), com.norvaza.R.string.error_text,
                            Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    try {

                        // Expects a JSON object with "Succeeded", "Message" and, on success,
                        // "Data" holding the login details.
                        JSONObject json = new JSONObject(msg.getData().getString("text"));
                        int Succeded = json.getInt("Succeeded");
                        String Message = json.getString("Message");
                        // Succeeded equal to 1 stores the session; any other value shows the
                        // server's Message in an error alert.
                        if (Succeded == 1) {
                            Gson gson = new Gson();
                            JSONObject jsonObject = json.getJSONObject("Data");
                            // Data is mapped onto LoginModel with Gson, so its field names must
                            // match the reply's keys.
                            LoginModel info = gson.fromJson(jsonObject.toString(), LoginModel.class);
                            // If the member name holds a double space, its first occurrence is
                            // removed and the result is title-cased; otherwise the name is stored
                            // as received.
                            if (info.getMemberName().contains("  ")) {
                                String strUserName = info.getMemberName().replaceFirst("  ", "");
                                // Session values are stored with putEncryptedString under the keys
                                // exactly as written; other code must read them back with the same
                                // keys.
                                prefs.putEncryptedString("wYAxtIeUtmzn0rDoTlN0mA==", Utils.toTitleCase(strUserName));
                            } else {
                                prefs.putEncryptedString("wYAxtIeUtmzn0rDoTlN0mA==", info.getMemberName());
                            }
                            prefs.putEncryptedString("Prefix", info.getPrefix());
                            prefs.putEncryptedString("P5rd9n64Yt1aIuWhZuq/ux==", info.getAuthKey());
                            prefs.putEncryptedString("SsROFBXgESF+3Lg7iThung==", "");
                            prefs.putEncryptedString("Nyww3qlVH1vB68OTxGKiWA==", String.valueOf(info.getMemberId()));
                            prefs.putEncryptedString("OiyXGS2vmVlOm7maiwVQZQ==", info.getMembershipNo());
                            // Points are rounded to two decimals and then narrowed to float for
                            // storage.
                            prefs.putFloat("PointsInAccount", (float) Utils.RoundTo2Decimals(info.getPointsInAccount()));
                            prefs.putString("PinCode", info.getPinCode());
                            prefs.putBoolean("isGuest", false);
                            prefs.putEncryptedString("Xga9lqxfoVAE3Pk0iLy0PQ==", info.getDOB());
                            prefs.putEncryptedString("xr+1CtZ+23zntc2vfXLBkQ==", info.getEmail());
                            prefs.putEncryptedString("MyXthZ0wwWoisZ56sWna8A==", info.getMobile());
                            prefs.putInt("cartCount", info.getCartCount());
                            prefs.putEncryptedString("7ZgQYMaOYvyoa65FGfWKbQ==", info.getFirstName());
                            prefs.putEncryptedString("UP3MLdXZRYa3BpuC6AJCqQ==", info.getLastName());
                            // isCartEmpty mirrors cartCount, true only when the count is 0.
                            if (info.getCartCount() == 0) {
                                prefs.putBoolean("isCartEmpty", true);
                            } else {
                                prefs.putBoolean("isCartEmpty", false);
                            }

                            // The logged-in flag is saved before the profile request, so the
                            // session stays stored even if that request fails.
                            prefs.putBoolean("IsLogin", true);
                            try {
                                // Fetches the profile for the new MemberId; profileHandler
                                // receives the reply and performs navigation.
                                JSONObject params = new JSONObject();
                                params.put("MemberId", String.valueOf(info.getMemberId()));
                                PostToUrl.normalPost("https://api.loyalty.example/v9/member/GetMemberProfileDetails",
                                        params, profileHandler, getActivity());
                            } catch (Exception e) {

                            }

                        } else {
                            Utils.showErrorAlert(Message, getActivity(), "Error");
                        }

                    } catch (Throwable t) {

                    }

                    break;
                case 3:
                    Toast.makeText(getActivity(), com.norvaza.R.string.error_text,
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }

    };
    /**
     * Receives the profile reply, saves address data, then navigates to the fragment stored by
     * newInstance.
     */
    public Handler profileHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    try {


                        Gson gson = new Gson();
                        // Getting pincode
                        ProfileModel info = gson.fromJson(msg.getData().getString("text"),
                                ProfileModel.class);
                        // The raw reply text is cached under "Profile" before Succeeded is
                        // checked, so even an unsuccessful reply is stored.
                        prefs.putString("Profile", msg.getData().getString("text"));
                        if (info.getSucceeded() == 1) {

                            Profile profileInfo = info.getData();
                            // Address prefs are updated only when the reply carries Data;
                            // otherwise earlier values stay.
                            if (profileInfo != null) {
                                prefs.putString("PinCode", profileInfo.getPin());
                                prefs.putString("address1",
                                        profileInfo.getAddress1());
                                prefs.putString("address2",
                                        profileInfo.getAddress2());
                                prefs.putString("stateName", profileInfo.getStateName());
                                prefs.putString("cityName", profileInfo.getCityName());
                                prefs.putString("stateId", profileInfo.getState());
                                prefs.putString("cityId", profileInfo.getCity());

                            }


                        }
                        // Navigation runs after any reply that parses, whether Succeeded is 1 or
                        // not.
                        Fragment newFragment = _fragment;
                        // HomeScreen host: empty the back stack, then replace the container with
                        // the target and add no back stack entry.
                        if (dashboard != null) {
                            FragmentTransaction fragmentTransaction = getFragmentManager()
                                    .beginTransaction();

                            clearFragments(getFragmentManager());
                            fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
                                    R.anim.push_left_out);
                            fragmentTransaction.replace(_reuseLayoutId, newFragment);
                            fragmentTransaction.commit();
                        } else {

                            // Other hosts: request up to six back stack pops, which run
                            // asynchronously, before the replacement below.
                            FragmentManager f = getFragmentManager();
                            for (int i = 0; i < 6; i++) {
                                f.popBackStack();
                            }
                            // Static flags on HomeScreen and ProductDetailActivity are set for
                            // those classes to read after navigation.
                            HomeScreen.toResume = true;
                            if (_fragment instanceof ProductDetailActivity) {

                                ProductDetailActivity.isFromLogin = true;
                            }
                            // A GiftPurchaseConfirmationFragment target is rebuilt as a new
                            // instance with the same arguments, so the stored instance itself is
                            // not added again.
                            if (_fragment instanceof GiftPurchaseConfirmationFragment) {
                                Bundle bundle = newFragment.getArguments();
                                newFragment = new GiftPurchaseConfirmationFragment();
                                newFragment.setArguments(bundle);
                            }
                            Activity activity = getActivity();
                            // A TalletorActivity host is asked to show its action bar points.
                            if (activity instanceof TalletorActivity) {
                                ((TalletorActivity) activity).showActionBarPoints();
                            }
                            FragmentTransaction fragmentTransaction = getFragmentManager()
                                    .beginTransaction();
                            fragmentTransaction.setCustomAnimations(R.anim.gd_rack,
                                    R.anim.push_left_out);
                            // This path records the replacement on the back stack, so Back returns
                            // from the target fragment.
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.replace(_reuseLayoutId, newFragment);
                            fragmentTransaction.commit();
                        }

                    } catch (Exception e) {
                        Utils.showToast("Error ", getActivity());
                    }

                    break;
                case 3:
                    Toast.makeText(getActivity(), R.string.error_text, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    /**
     * popBackStackImmediate pops synchronously and returns true while it removed an entry, so the
     * loop runs until the back stack is empty.
     */
    public void clearFragments(FragmentManager fm) {
        while (fm.popBackStackImmediate()) {

        }
    }
}

/*
 * Form screen that takes a donation amount and payer details for one category, checks them, sends
 * an "Initiate" request, and on success passes the returned request id to the payment flow.
 * onCreateView binds the views, shows the category title and minimum-amount hint, and prefills
 * name, email and mobile from the session user. The amount hint turns gray or red as isPointsValid
 * changes with each edit. onProceedClick reports only the first failing field; when all pass, it
 * stores its listener and activity in GreenPointPresenter's static fields and then sends the
 * request. GreenPointInitiateResponse reads those static fields when the reply arrives.
 */
package com.talletor.geenpoint;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.norvaza.R;
import com.google.gson.reflect.TypeToken;
import com.talletor.common.activity.BaseActivity;
import com.talletor.common.customviews.CustomEditText;
import com.talletor.common.customviews.CustomTextView;
import com.talletor.common.fragments.BaseFragment;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.geenpoint.model.GPInitiateRequestModel;
import com.talletor.geenpoint.model.GPInitiateResponseModel;
import com.talletor.geenpoint.model.GreenPointCategoriesModel;
import com.talletor.matomo.MatomoUtils;
import com.talletor.member.SessionManager;
import com.talletor.networking.model.CommonJsonObjModel;
import com.talletor.networking.service.NetworkService;
import com.talletor.payment.models.PaymentDetailsModel;
import com.talletor.payment.utility.PaymentUtil;
import com.talletor.utility.Utils;
import com.talletor.utility.Validation;

import java.util.HashMap;

public class GreenPointPoceedFragment extends BaseFragment implements DialogInterface.OnClickListener {

    @BindView(R.id.edtCategory)
    public CustomEditText edtCategory;
    @BindView(R.id.edtPoints)
    public CustomEditText edtPoints;
    @BindView(R.id.tvHintPoint)
    public CustomTextView tvHintPoint;
    @BindView(R.id.edtFirstName)
    public CustomEditText edtFirstName;
    @BindView(R.id.edtLastName)
    public CustomEditText edtLastName;
    @BindView(R.id.edtEmail)
    public CustomEditText edtEmail;
    @BindView(R.id.edtMobile)
    public CustomEditText edtMobile;

    /**
     * Loaded from SessionManager in onCreateView and read again in onProceedClick for the user id,
     * so it must not be used before the view is created.
     */
    public ApplicationDataModel user;
    /**
     * Nothing in this fragment assigns it. When it is null, the title, hint and category text stay
     * unset and isPointsValid always returns false.
     */
    public GreenPointCategoriesModel category;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Tapping the category field does not edit it; it goes back through the host activity's back
     * handling. Nothing happens if the fragment is detached.
     */
    @OnClick(R.id.edtCategory)
    public void onCategoryClick() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Runs on every text change of edtPoints through the TextWatcher added by the view binding.
     * The hint is gray when the amount meets the minimum and red otherwise.
     */
    @OnTextChanged(R.id.edtPoints)
    public void onPointChange() {
        if(isPointsValid()) {
            tvHintPoint.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_medium));
        } else {
            tvHintPoint.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
        }
    }

    /**
     * True only when there is text, a category is set and the amount as a number is at least
     * the minimum. Example: minimum "100" gives "99" false and "100" true.
     */
    public boolean isPointsValid() {
        if (edtPoints.getText() == null || TextUtils.isEmpty(edtPoints.getText().toString()) || category == null) {
            return false;
        }
        try {
            // The entered text is parsed as a double and the minimum goes through Utils.toInt.
            // With a minimum of "100", "150.5" passes, while "abc" throws NumberFormatException
            // and counts as invalid.
            return Double.parseDouble(edtPoints.getText().toString()) >= (Utils.toInt(category.getMinimumAmount()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @OnClick(R.id.btnGPProceed)
    public void onProceedClick() {
        boolean isValid = false;

        // The chain stops at the first failing check, so only one error shows at a time. The order
        // is category, empty amount, amount below minimum, first name, last name, empty mobile,
        // empty email, mobile format, then email format. Example: an empty mobile and a bad email
        // show only the mobile error. Each branch casts the host to GreenPointBaseActivity.
        if (Validation.isEmpty(edtCategory.getText().toString().trim())) {
            ((GreenPointBaseActivity)getActivity()).showFieldError(edtCategory, getString(R.string.gp_error_category));
        } else if (Validation.isEmpty(edtPoints.getText().toString().trim())) {
            ((GreenPointBaseActivity)getActivity()).showFieldError(edtPoints, getString(R.string.gp_error_points));
        } else if (!isPointsValid()) {
            ((GreenPointBaseActivity)getActivity()).showFieldError(edtPoints, getString(R.string.gp_error_valid_points));
        } else if (Validation.isEmpty(edtFirstName.getText().toString().trim())) {
            ((GreenPointBaseActivity)getActivity()).showFieldError(edtFirstName, getString(R.string.gp_erro_fistname));
        } else if (Validation.isEmpty(edtLastName.getText().toString().trim())) {
            ((GreenPointBaseActivity)getActivity()).showFieldError(edtLastName, getString(R.string.gp_error_lastname));
        } else if (Validation.isEmpty(edtMobile.getText().toString().trim())) {
            ((GreenPointBaseActivity)getActivity()).showFieldError(edtMobile, getString(R.string.gp_error_mobileno));
        } else if (Validation.isEmpty(edtEmail.getText().toString().trim())) {
            ((GreenPointBaseActivity)getActivity()).showFieldError(edtEmail, getString(R.string.gp_error_email));
        } else if (!Validation.isValidMobileNumber(edtMobile.getText().toString())) {
            ((GreenPointBaseActivity)getActivity()).showFieldError(edtMobile, getString(R.string.error_invalid_mobile_number));
        } else if (!Validation.isValidEmail(edtEmail.getText().toString())) {
            ((GreenPointBaseActivity)getActivity()).showFieldError(edtEmail, getString(R.string.error_enter_valid_email));
        } else {
            isValid = true;
        }

        if (isValid) {
            BaseActivity activity = (BaseActivity) getActivity();
            // Parsing cannot fail here, because isPointsValid already parsed the same text
            // successfully.
            double totalAmount = Utils.roundOff(Double.parseDouble(edtPoints.getText().toString()));
            String userId = user.getUniqueCustomerId();
            String description = edtCategory.getText().toString().trim();

            // Stored statically, so this replaces any listener registered earlier. It must be set
            // before sendRequest, because the presenter's callbacks call it without a null check.
            GreenPointPresenter.initiateListener = new GreenPointPresenter.IInitiateResponse() {
                @Override
                public void onSuccess(GPInitiateResponseModel gpInitiateResponseModel) {
                    if (gpInitiateResponseModel != null) {
                        // The event text has the form
                        // "$requestId:<id>$donationName:<description>$amount:<rounded amount>".
                        // For example, request id 42, category "Trees" and amount 100 give
                        // "$requestId:42$donationName:Trees$amount:" followed by the rounded
                        // amount.
                        MatomoUtils.sendEvent((BaseActivity) getActivity(), "", "$requestId:" + gpInitiateResponseModel.getData().getRequestId() + "$"
                                + "donationName" + ":" + category.getDescription() + "$" + "amount" + ":"
                                + Utils.roundOff(Double.parseDouble(edtPoints.getText().toString())), "SUCCESS", "DONATION", "PROCEED_PAYMENT");

                        // Every form value here is read when the reply arrives, not when Proceed
                        // was tapped. An edit made while the request is running therefore changes
                        // what is sent to payment.
                        PaymentDetailsModel paymentDetailsModel = new PaymentDetailsModel();
                        paymentDetailsModel.setModuleId("YOUR_MODULE_ID");
                        paymentDetailsModel.setRequestId(gpInitiateResponseModel.getData().getRequestId());
                        paymentDetailsModel.setMobileNumber(edtMobile.getText().toString().trim());
                        paymentDetailsModel.setEmailId(edtEmail.getText().toString());
                        paymentDetailsModel.setTotalAmount(Utils.roundOff(Double.parseDouble(edtPoints.getText().toString())));
                        // The description is the gp_payment_desc text, a space, the category
                        // description, " Of Rs. ", then the rounded amount.
                        paymentDetailsModel.setDescription(getString(R.string.gp_payment_desc) + " " + category.getDescription() + " Of Rs. " + Utils.roundOff(Double.parseDouble(edtPoints.getText().toString())));
                        paymentDetailsModel.setFirstName(edtFirstName.getText().toString());
                        paymentDetailsModel.setLastName(edtLastName.getText().toString());
                        PaymentUtil.startPayment(getActivity(), paymentDetailsModel);
                    }
                }

                // Left empty; GreenPointInitiateResponse has already shown an alert before it
                // calls this.
                @Override
                public void onFailure() {

                }
            };
            // The presenter uses this static activity to show its alert dialogs.
            GreenPointPresenter.activity = activity;
            // The request carries the rounded amount, the category field text as the donation
            // category name, the user id, the activity context, the base URL with the relative
            // path "Initiate", and a ModuleId header.
            GPInitiateRequestModel initiateRequestModel = new GPInitiateRequestModel();
            initiateRequestModel.setTotalAmount(totalAmount);
            GPInitiateRequestModel.BookingParameters bookingParameters = new GPInitiateRequestModel.BookingParameters();
            bookingParameters.setDonationCategoryName(description);
            initiateRequestModel.setBookingParameters(bookingParameters);
            initiateRequestModel.setUserId(userId);
            initiateRequestModel.setmActivityContext(GreenPointPresenter.activity);
            initiateRequestModel.setBaseUrl("https://api.donation.example/V2/");
            initiateRequestModel.setUrl("Initiate");
            HashMap<String, String> headers = new HashMap<>();
            headers.put("ModuleId", "YOUR_MODULE_ID");
            initiateRequestModel.setHeaders(headers);
            // The anonymous subclass keeps the generic type, so the reply is deserialized into
            // CommonJsonObjModel of GPInitiateResponseModel. GreenPointInitiateResponse.onSuccess
            // casts to that same type.
            initiateRequestModel.setResponseType(new TypeToken<CommonJsonObjModel<GPInitiateResponseModel>>() {
            });

            // A new GreenPointInitiateResponse receives the reply and reads the static listener
            // and activity set above.
            NetworkService.getInstance().sendRequest(new GreenPointPresenter.GreenPointInitiateResponse(), initiateRequestModel, true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_greenpoint_proceed, container, false);

        // Binding must happen before any field below is touched; the fields stay null until then.
        ButterKnife.bind(this, view);
        // The category description becomes the host activity's title. This needs the host to be a
        // GreenPointBaseActivity.
        if (category != null && getActivity() != null) {
            GreenPointBaseActivity baseActivity = (GreenPointBaseActivity) getActivity();
            baseActivity.tvTitle.setText(category.getDescription());
        }

        // The amount field is empty right after inflation, so the hint normally starts red.
        if(isPointsValid()) {
            tvHintPoint.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_medium));
        } else {
            tvHintPoint.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
        }

        // Each field is filled only when the user value is non-empty; otherwise the layout's
        // default text stays.
        user = SessionManager.getInstance().getUserData();
        if (!TextUtils.isEmpty(user.getFirstName()))
            edtFirstName.setText(user.getFirstName());
        if (!TextUtils.isEmpty(user.getLastName()))
            edtLastName.setText(user.getLastName());
        if (!TextUtils.isEmpty(user.getEmailId()))
            edtEmail.setText(user.getEmailId());
        if (!TextUtils.isEmpty(user.getMobileNumber()))
            edtMobile.setText(user.getMobileNumber());
        if (category != null) {
            // The minimum is shown as an integer. A minimum of "100" gives "<gp_minimum> 100
            // <gp_min_hint>".
            int minValue = Utils.toInt(category.getMinimumAmount());

            String minimumAmount = "" + minValue;
            tvHintPoint.setText(getString(R.string.gp_minimum) + " " + minimumAmount + " " + getString(R.string.gp_min_hint));
            // This text is what onProceedClick checks for emptiness and sends as the donation
            // category name.
            edtCategory.setText(category.getDescription());
        }

        return view;
    }

    /**
     * Required by DialogInterface.OnClickListener; dialog clicks have no effect here.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}

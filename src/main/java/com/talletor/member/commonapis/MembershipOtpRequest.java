/*
 * Posts a mobile number to the members service's customer-by-mobile endpoint and passes the parsed
 * reply to a MembershipOtpListener. The number is encrypted with Aes256Algorithm using
 * CommonController.clientSecret. The request also carries fixed source, module and identification
 * values along with the member module headers. A parsed reply reaches the listener whatever its
 * success flag. The other two callbacks only show a message on the activity.
 */
package com.talletor.member.commonapis;

import com.google.gson.reflect.TypeToken;
import com.talletor.common.CommonController;
import com.talletor.common.ModuleHeaderGenerator;
import com.talletor.common.activity.BaseActivity;
import com.talletor.member.models.MembershipNoByMobileRequest;
import com.talletor.member.models.MembershipNoByMobileResponse;
import com.talletor.networking.encryptoperation.Aes256Algorithm;
import com.talletor.networking.interfaces.RetrofitListener;
import com.talletor.networking.model.CommonJsonObjModel;
import com.talletor.networking.service.NetworkService;
import com.talletor.networking.utility.RetrofitException;
import com.talletor.utility.Utils;

public class MembershipOtpRequest {

    public BaseActivity activity;
    public MembershipOtpListener listener;

    public interface MembershipOtpListener {
        void onOtpResponse(CommonJsonObjModel<MembershipNoByMobileResponse> response);
    }

    public MembershipOtpRequest(BaseActivity activity, MembershipOtpListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public final void requestOtp(String mobileNo) {
        MembershipNoByMobileRequest mobileNoByMobileRequest = new MembershipNoByMobileRequest();
        // The same activity serves as the request context and as the host for the messages the
        // callbacks show.
        mobileNoByMobileRequest.setmActivityContext(activity);
        // An anonymous TypeToken subclass records the generic response type so the reply can be
        // parsed into it.
        mobileNoByMobileRequest.setResponseType(new TypeToken<CommonJsonObjModel<MembershipNoByMobileResponse>>() {
        });
        mobileNoByMobileRequest.setBaseUrl("https://members.example/V2_APP/");
        mobileNoByMobileRequest.setHeaders(ModuleHeaderGenerator.getMemberModuleHeader());
        mobileNoByMobileRequest.setUrl("Register/CustomerByMobile");
        mobileNoByMobileRequest.setRequestSource("ANDROID");
        // Together with the request source and identification method, this identifier is the same
        // on every call.
        mobileNoByMobileRequest.setCommunicationModuleId("fa69d163-ba2c-11e7-8376-00155d0a0867");
        mobileNoByMobileRequest.setCustomerIdentificationMethod("CUSTOMERID");
        try {
            // Of the fields set here, only the mobile number is encrypted.
            mobileNoByMobileRequest.setMobile(Aes256Algorithm.encrypt(mobileNo, CommonController.clientSecret));
        } catch (Exception e) {
            // the request is sent without the mobile number
        }

        NetworkService.getInstance().sendPostRequest(new GetMembershipResponse(), mobileNoByMobileRequest, true);

    }


    public class GetMembershipResponse implements RetrofitListener {
        @Override
        public final void onSuccess(CommonJsonObjModel response) {
            // Only the message is shown, and the listener is not called on this path or on
            // failure.
            Utils.showMessage(activity, 0, response.getMessage());
        }

        @Override
        public final void onResponse(Object successObj) {
            CommonJsonObjModel<MembershipNoByMobileResponse> jsonObjModel = (CommonJsonObjModel<MembershipNoByMobileResponse>) successObj;
            // The reply is handed over without checking its success flag, so the listener decides
            // how to treat an error reply.
            listener.onOtpResponse(jsonObjModel);

        }

        @Override
        public final void onFailure(RetrofitException errorObj) {
            Utils.showMessage(activity, 0, errorObj.getMessage());
        }
    }
}

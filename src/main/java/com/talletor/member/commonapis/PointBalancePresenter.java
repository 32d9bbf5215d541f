/*
 * Loads the member's point balance from the members service into the saved session data and
 * reports the outcome to a MemberPointListener. fetchPointBalance sends a GET only while canFetch
 * allows it and clears the flag at once. Every callback path except a stored success sets the flag
 * true again, so after one good load later calls are answered from the session copy. A good reply
 * updates points, amount, green points and point rate in the session, saves it, and pushes the
 * rate to ProgramConfiguration before calling onPointsLoaded. The context must be an
 * AppCompatActivity, because it is cast to one.
 */
package com.talletor.member.commonapis;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.norvaza.R;
import com.google.gson.reflect.TypeToken;
import com.talletor.common.ModuleHeaderGenerator;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.common.model.ProgramConfiguration;
import com.talletor.member.SessionManager;
import com.talletor.member.models.MemberPointResponseModel;
import com.talletor.networking.interfaces.RetrofitListener;
import com.talletor.networking.model.CommonJsonObjModel;
import com.talletor.networking.request.Request;
import com.talletor.networking.service.NetworkService;
import com.talletor.networking.utility.RetrofitException;

public class PointBalancePresenter {

    /**
     * Shared across instances. Only a call made while it is true sends a request; later calls
     * report onPointsLoaded with whatever is already stored, until a failed request sets it true again.
     */
    public static boolean canFetch = true;
    public Context context;
    public MemberPointListener listener;
    public boolean showLoader;

    public PointBalancePresenter(Context context, MemberPointListener listener, boolean showLoader) {
        this.context = context;
        this.listener = listener;
        this.showLoader = showLoader;
    }

    public final void fetchPointBalance() {
        if (canFetch) {
            // Cleared before sending, so a call made while the request is pending gets the stored
            // values instead of a second request.
            canFetch = false;
            SessionManager.getInstance();
            // For example, customer id "ABC" gives "Member/ABC/GetPointBalance".
            String endPoint = "Member/" +
                    SessionManager.getApplicationData().getUniqueCustomerId() +
                    "/GetPointBalance";

            Request<CommonJsonObjModel<MemberPointResponseModel.ApoinData>> memberPointRequest =
                    new Request<>();
            memberPointRequest.setmActivityContext((AppCompatActivity) context);
            memberPointRequest.setBaseUrl("https://members.example/V2_APP/");
            memberPointRequest.setUrl(endPoint);
            memberPointRequest.setHeaders(ModuleHeaderGenerator.getMemberModuleHeader());
            memberPointRequest.setResponseType(new TypeToken<CommonJsonObjModel<MemberPointResponseModel.ApoinData>>() {
            });
            NetworkService.getInstance().sendGetRequest(new MemberPointResponse(), memberPointRequest, showLoader);
        } else {
            if (listener != null) {
                // No request is made here, so the listener reads whatever the session already
                // holds.
                listener.onPointsLoaded();
            }
        }
    }

    public interface MemberPointListener {
        void onPointsLoaded();

        void onPointsFailed(String errorMsg);
    }

    public class MemberPointResponse implements RetrofitListener {
        @Override
        public final void onResponse(Object success) {
            CommonJsonObjModel<MemberPointResponseModel.ApoinData> pointResponseModel =
                    (CommonJsonObjModel<MemberPointResponseModel.ApoinData>) success;
            if (pointResponseModel != null) {
                // A reply without data counts as a failure, the same as one whose success flag is
                // false.
                if (pointResponseModel.isSuccess() && pointResponseModel.getData() != null) {

                    SessionManager.getInstance();
                    ApplicationDataModel appDataModel = SessionManager.getApplicationData();
                    // If either value is negative, both are reset together. For example, point
                    // -5.0 with amount 20.0 stores 0.0 and 0.0, so a negative point count never
                    // leaves a positive amount behind.
                    if (pointResponseModel.getData().getPoint() < 0.0 ||
                            pointResponseModel.getData().getAmount() < 0.0) {
                        pointResponseModel.getData().setPoint(0.0);
                        pointResponseModel.getData().setAmount(0.0);
                    }
                    // The whole data object is kept as memberPointInfo after the clamping above,
                    // so it agrees with the separate fields set next.
                    appDataModel.setMemberPointInfo(pointResponseModel.getData());
                    appDataModel.setAvailablePoints(pointResponseModel.getData().getPoint());
                    appDataModel.setUserAvailableBalance(pointResponseModel.getData().getAmount());
                    appDataModel.setGreenPoints(pointResponseModel.getData().getGreenPoints());
                    appDataModel.setGeenPointsRedeemed(
                            pointResponseModel.getData().getGeenPointsRedeemed());
                    appDataModel.setGreenPointsValue(
                            pointResponseModel.getData().getGreenPointsValue());
                    appDataModel.setRedemptionPointRate(
                            pointResponseModel.getData().getPointRate());
                    // Saved before the listener is called, so anything it reads from
                    // SessionManager sees the new balance.
                    SessionManager.getInstance();
                    SessionManager.saveApplicationData(appDataModel);
                    // The rate is also given to the ProgramConfiguration singleton, so code
                    // reading it from there gets the fresh value.
                    ProgramConfiguration.getInstance()
                            .setRedemptionPointRate(pointResponseModel.getData().getPointRate());
                    listener.onPointsLoaded();
                } else {
                    // Resetting the flag lets the next fetchPointBalance call retry the request.
                    canFetch = true;
                    listener.onPointsFailed(pointResponseModel.getMessage());
                }
            } else {
                canFetch = true;
                // A null reply falls back to a generic error string from resources.
                listener.onPointsFailed(context.getResources().getString(R.string.error_text));
            }
        }

        @Override
        public final void onSuccess(CommonJsonObjModel response) {
            // This callback is treated as a failure: fetching is re-enabled and the reply's
            // message goes to onPointsFailed.
            canFetch = true;
            listener.onPointsFailed(response.getMessage());
        }

        @Override
        public final void onFailure(RetrofitException errorObj) {
            // A request failure also re-enables fetching, so the next call sends the request
            // again.
            canFetch = true;
            listener.onPointsFailed(errorObj.getMessage());
        }
    }
}

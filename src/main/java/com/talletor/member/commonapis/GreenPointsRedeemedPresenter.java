/*
 * Refreshes the member's redeemed green points from the members service and then tells the account
 * screen to update. fetchGreenPointsRedeemed sends the GET request only while the shared flag
 * CommonConstants.shouldFetchGreenPointsRedeemed is true, and clears the flag first. Later calls
 * therefore go straight to the listener. A successful response is copied into the session's
 * application data and saved. Error responses and failures also end with updateGreenPoints(true)
 * when a listener is set. The listener must be an AccountFragment and the context an
 * AppCompatActivity, because both are cast.
 */
package com.talletor.member.commonapis;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.talletor.common.CommonConstants;
import com.talletor.common.ModuleHeaderGenerator;
import com.talletor.common.fragments.AccountFragment;
import com.talletor.common.model.ApplicationDataModel;
import com.talletor.member.SessionManager;
import com.talletor.member.models.GreenPointRedeemedModel;
import com.talletor.networking.interfaces.RetrofitListener;
import com.talletor.networking.model.CommonJsonObjModel;
import com.talletor.networking.request.Request;
import com.talletor.networking.service.NetworkService;
import com.talletor.networking.utility.RetrofitException;

public class GreenPointsRedeemedPresenter {

    public Context context;
    public IGpPointRedeemedListener listener;

    public GreenPointsRedeemedPresenter(FragmentActivity context,
                                        IGpPointRedeemedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public final void fetchGreenPointsRedeemed() {
        if (CommonConstants.shouldFetchGreenPointsRedeemed) {
            // Cleared before the request goes out, so a repeated call while the first is pending
            // sends nothing. This class never sets the flag back to true.
            CommonConstants.shouldFetchGreenPointsRedeemed = false;
            SessionManager.getInstance();
            // The path embeds the session's unique customer id. For example, id "ABC" gives
            // "Member/ABC/GreenPointsRedeemed".
            String endPoint = "Member/" +
                    SessionManager.getApplicationData().getUniqueCustomerId() +
                    "/GreenPointsRedeemed";
            Request<CommonJsonObjModel<GreenPointRedeemedModel>> redeemedRequest = new Request<>();
            redeemedRequest.setmActivityContext((AppCompatActivity) context);
            redeemedRequest.setBaseUrl("https://members.example/V2/");
            redeemedRequest.setUrl(endPoint);
            redeemedRequest.setHeaders(ModuleHeaderGenerator.getMemberModuleHeader());
            // The type token carries the full generic response type, which a plain Class object
            // cannot express.
            redeemedRequest.setResponseType(new GreenPointRedeemedType());
            NetworkService.getInstance().sendGetRequest(new GreenPointRedeemdedResponse(), redeemedRequest, false);
        } else if (listener != null) {
            ((AccountFragment) listener).updateGreenPoints(true);
        }



    }

    public class GreenPointRedeemdedResponse implements RetrofitListener {


        @Override
        public final void onSuccess(CommonJsonObjModel response) {
            if (listener != null) {
                ((AccountFragment) listener).updateGreenPoints(true);
            }
        }

        @Override
        public final void onResponse(Object success) {
            // The cast matches the response type set on the request; only its generic part goes
            // unchecked.
            CommonJsonObjModel<GreenPointRedeemedModel> response =
                    (CommonJsonObjModel<GreenPointRedeemedModel>) success;

            // Only a non-null response with its success flag set changes the stored value. The
            // listener is notified afterwards either way.
            if (response != null && response.isSuccess()) {
                SessionManager.getInstance();
                ApplicationDataModel appDataModel = SessionManager.getApplicationData();
                // Reads the stored model, changes this one field and saves the model back, so the
                // other session values stay as they were.
                appDataModel.setGeenPointsRedeemed(
                        response.getData().getGreenPointsRedeemed());
                SessionManager.getInstance();
                SessionManager.saveApplicationData(appDataModel);
            }

            if (listener != null) {
                ((AccountFragment) listener).updateGreenPoints(true);

            }
        }

        @Override
        public final void onFailure(RetrofitException e) {
            if (listener != null) {
                ((AccountFragment) listener).updateGreenPoints(true);
            }
        }
    }

    public interface IGpPointRedeemedListener {
    }

    /**
     * A named TypeToken subclass keeps the generic type in its superclass signature, where Gson
     * reads it at run time.
     */
    static class GreenPointRedeemedType extends TypeToken<CommonJsonObjModel<GreenPointRedeemedModel>> {

        public GreenPointRedeemedType() {
        }
    }
}

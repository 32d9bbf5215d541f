/*
 * Receives network callbacks for the category-list and initiate requests and routes them to
 * listeners kept in static fields. The category callbacks always deliver a list, empty on failure,
 * error or an unsuccessful reply, by casting categoryListener to GreenPointCategoriesFragment. The
 * initiate callbacks show any alert through the static activity and then call initiateListener.
 * Both activity and initiateListener must be set before a request whose callbacks land here.
 * Because the fields are static, the most recent registration receives every reply.
 */
package com.talletor.geenpoint;

import android.content.DialogInterface;

import com.norvaza.R;
import com.talletor.common.activity.BaseActivity;
import com.talletor.geenpoint.model.GPInitiateResponseModel;
import com.talletor.geenpoint.model.GreenPointCategoriesModel;
import com.talletor.networking.interfaces.RetrofitListener;
import com.talletor.networking.model.CommonJsonArrayModel;
import com.talletor.networking.model.CommonJsonObjModel;
import com.talletor.networking.utility.RetrofitException;
import com.talletor.utility.Utils;

import java.util.ArrayList;

public class GreenPointPresenter implements DialogInterface.OnClickListener {

    /**
     * Declares no methods; an instance is only used after being cast to
     * GreenPointCategoriesFragment.
     */
    public interface ICategoryResponse {

    }

    public interface IInitiateResponse {
        void onSuccess(GPInitiateResponseModel responseModel);

        void onFailure();
    }

    /**
     * Nothing here resets these fields, so each keeps its last value until a caller reassigns it.
     */
    public static ICategoryResponse categoryListener;
    public static IInitiateResponse initiateListener;
    public static BaseActivity activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }

    public static class GreenPointsCategoriesResponse implements RetrofitListener {

        @Override
        public void onFailure(CommonJsonObjModel model) {
            // A failed reply still hands over an empty list, so the fragment gets a call on every
            // outcome.
            if (categoryListener != null) {
                ArrayList<GreenPointCategoriesModel> categoryList = new ArrayList<>();
                ((GreenPointCategoriesFragment) categoryListener).addCategories(categoryList);
            }
        }

        @Override
        public void onSuccess(Object response) {
            // Unchecked cast; the reply is expected to match the type token given with the
            // category request.
            CommonJsonArrayModel<GreenPointCategoriesModel> categoryResponse = (CommonJsonArrayModel) response;
            ArrayList<GreenPointCategoriesModel> categoryList = new ArrayList<>();
            if (categoryListener != null) {
                // Data is forwarded only for a successful reply with at least one item. Otherwise
                // the list stays empty and is still delivered.
                if (categoryResponse != null && categoryResponse.isSuccess() && categoryResponse.getData() != null && categoryResponse.getData().size() > 0) {
                    categoryList.addAll(categoryResponse.getData());
                    ((GreenPointCategoriesFragment) categoryListener).addCategories(categoryList);
                } else {
                    ((GreenPointCategoriesFragment) categoryListener).addCategories(categoryList);
                }
            }
        }

        @Override
        public void onError(RetrofitException exception) {
            if (categoryListener != null) {
                ArrayList<GreenPointCategoriesModel> categoryList = new ArrayList<>();
                ((GreenPointCategoriesFragment) categoryListener).addCategories(categoryList);
            }
        }
    }

    public static class GreenPointInitiateResponse implements RetrofitListener {

        @Override
        public void onFailure(CommonJsonObjModel model) {
            model.getMessage();
            // A failed reply always shows the generic message; the message read from the model is
            // not used.
            Utils.showAlertDialog(activity, activity.getString(R.string.txt_something_went_wrong), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            // initiateListener is called without a null check, so it must be registered before the
            // request.
            GreenPointPresenter.initiateListener.onFailure();
        }

        @Override
        public void onSuccess(Object response) {
            CommonJsonObjModel<GPInitiateResponseModel> model = (CommonJsonObjModel<GPInitiateResponseModel>) response;
            // Only a successful response with data reaches onSuccess. Anything else shows the
            // server's message, or a generic one when there is no body.
            if (model != null && model.isSuccess() && model.getData() != null) {
                GreenPointPresenter.initiateListener.onSuccess(model.getData());
            } else {
                // A reply that is present but unsuccessful or without data shows the server's own
                // message. A null reply shows the generic text.
                String message = model != null ? model.getMessage() : activity.getString(R.string.txt_something_went_wrong);
                Utils.showAlertDialog(activity, message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                GreenPointPresenter.initiateListener.onFailure();
            }
        }

        @Override
        public void onError(RetrofitException exception) {
            // As with onFailure, a transport error always shows the generic message and then
            // notifies the listener.
            exception.getMessage();
            Utils.showAlertDialog(activity, activity.getString(R.string.txt_something_went_wrong), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            GreenPointPresenter.initiateListener.onFailure();
        }
    }
}

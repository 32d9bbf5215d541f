/*
 * Builds GET requests for the offers endpoints and hands them to NetworkService's singleton, which
 * parses the reply into the type given by the TypeToken and answers through a RetrofitListener.
 * Each public method wraps that listener so its caller sees only two outcomes: success with the
 * data, or failure. Success needs a non-null parsed model whose isSuccess is true and whose data
 * is non-null. Anything else ends in the failure callback, including a server-marked failure and a
 * transport error. The list call drops the reason, while the detail call forwards whatever message
 * it has.
 */
package com.talletor.offers;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.talletor.common.activity.BaseActivity;
import com.talletor.common.model.HomeOffersModel;
import com.talletor.common.model.HomePageDataModel;
import com.talletor.networking.interfaces.RetrofitListener;
import com.talletor.networking.model.CommonJsonObjModel;
import com.talletor.networking.request.Request;
import com.talletor.networking.service.NetworkService;
import com.talletor.networking.utility.RetrofitException;

/**
 * Asks the server for the program's offers: a page of one offer type, or one offer by its id.
 * A reply the server marks as failed, or no reply at all, comes back as the failure callback.
 */
public class EliteOfferAPIManager {

    /**
     * Base that every relative path below resolves against; both requests share it.
     */
    private static final String BASE_URL = "https://api.example/V2_APP/";

    /**
     * Passed to each request as its context, and kept for the manager's lifetime.
     */
    private final BaseActivity activity;

    public EliteOfferAPIManager(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Page pageNumber (from 1) of pageSize offers of offerType ("Discount", "Affiliate"); with
     * isSellable true the vouchers, with false the others.
     */
    public void getOffers(int pageSize, int pageNumber, String offerType, boolean isSellable,
                          final IOfferResponse listener) {
        Request<CommonJsonObjModel<HomePageDataModel>> request = new Request<>();
        request.setmActivityContext(activity);
        request.setBaseUrl(BASE_URL);
        // The query is built by hand. For example, PageSize 10, PageNumber 2, type Discount and
        // isSellable true give
        // Offers/GetOffers?PageSize=10&PageNumber=2&OfferType=Discount&IsSellable=true. Only
        // offerType is encoded, since the others are numbers or true/false.
        request.setUrl("Offers/GetOffers?PageSize=" + pageSize + "&PageNumber=" + pageNumber
                + "&OfferType=" + Uri.encode(offerType) + "&IsSellable=" + isSellable);
        // The anonymous subclass keeps the full generic type, so the reply is parsed as
        // CommonJsonObjModel of HomePageDataModel; the unchecked cast in onSuccess relies on this
        // match.
        request.setResponseType(new TypeToken<CommonJsonObjModel<HomePageDataModel>>() {
        });
        NetworkService.getInstance().sendGetRequest(new RetrofitListener() {
            @Override
            public void onSuccess(Object response) {
                CommonJsonObjModel<HomePageDataModel> model = (CommonJsonObjModel<HomePageDataModel>) response;
                if (model != null && model.isSuccess() && model.getData() != null) {
                    listener.onOfferSuccess(model);
                } else {
                    listener.onOfferFailure();
                }
            }

            @Override
            public void onFailure(CommonJsonObjModel response) {
                listener.onOfferFailure();
            }

            @Override
            public void onError(RetrofitException exception) {
                listener.onOfferFailure();
            }
        }, request, false);
    }

    /**
     * The offer with this id, with a loader over the screen while it comes.
     */
    public void getOfferDetail(String offerId, final IOfferDetailResponse listener) {
        Request<CommonJsonObjModel<HomeOffersModel>> request = new Request<>();
        request.setmActivityContext(activity);
        request.setBaseUrl(BASE_URL);
        request.setUrl("Offers/GetOfferDetail?OfferId=" + Uri.encode(offerId));
        request.setResponseType(new TypeToken<CommonJsonObjModel<HomeOffersModel>>() {
        });
        NetworkService.getInstance().sendGetRequest(new RetrofitListener() {
            @Override
            public void onSuccess(Object response) {
                CommonJsonObjModel<HomeOffersModel> model = (CommonJsonObjModel<HomeOffersModel>) response;
                if (model != null && model.isSuccess() && model.getData() != null) {
                    listener.onOfferDetail(model.getData());
                } else {
                    // Null when nothing was parsed, else the server's own message.
                    listener.onOfferDetailFailure(model == null ? null : model.getMessage());
                }
            }

            @Override
            public void onFailure(CommonJsonObjModel response) {
                listener.onOfferDetailFailure(response.getMessage());
            }

            @Override
            public void onError(RetrofitException exception) {
                // The exception's message names the kind of failure.
                listener.onOfferDetailFailure(exception.getMessage());
            }
        }, request, true);
    }

    /**
     * Callbacks of getOffers; the failure one carries no reason.
     */
    public interface IOfferResponse {
        void onOfferSuccess(CommonJsonObjModel<HomePageDataModel> response);

        void onOfferFailure();
    }

    public interface IOfferDetailResponse {
        void onOfferDetail(HomeOffersModel offer);

        void onOfferDetailFailure(String message);
    }
}

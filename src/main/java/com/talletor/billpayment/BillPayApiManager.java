/*
 * Builds a GET request for the bill-pay categories, sends it through the NetworkService singleton,
 * and turns every outcome into one of the two callbacks of OnBillPayCategoryResponse. The
 * TypeToken tells the network layer which generic type to parse the reply into, and the success
 * path hands the listener a fresh ArrayList copy of the data list.
 */
package com.talletor.billpayment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.talletor.billpayment.models.BillPaymentCategories;
import com.talletor.networking.interfaces.RetrofitListener;
import com.talletor.networking.model.CommonJsonArrayModel;
import com.talletor.networking.model.CommonJsonObjModel;
import com.talletor.networking.request.Request;
import com.talletor.networking.service.NetworkService;
import com.talletor.networking.utility.RetrofitException;

import java.util.ArrayList;

/**
 * Fetches the bill-pay categories (BillPayment/Categories) for the dashboard and the bill-pay
 * screen.
 */
public class BillPayApiManager {

    public void fetchBillPayCategories(FragmentActivity activity, final OnBillPayCategoryResponse listener) {
        Request<CommonJsonArrayModel<BillPaymentCategories>> request = new Request<>();
        // The cast requires an AppCompatActivity, so passing any other FragmentActivity throws
        // ClassCastException here.
        request.setmActivityContext((AppCompatActivity) activity);
        request.setBaseUrl("https://api.example/V2_APP/");
        request.setUrl("BillPayment/Categories");
        // The anonymous subclass keeps the full generic type at runtime, which a plain class
        // literal would lose.
        request.setResponseType(new TypeToken<CommonJsonArrayModel<BillPaymentCategories>>() {
        });
        NetworkService.getInstance().sendGetRequest(new RetrofitListener() {
            @Override
            public void onSuccess(Object response) {
                CommonJsonArrayModel<BillPaymentCategories> model = (CommonJsonArrayModel<BillPaymentCategories>) response;
                // A reply that parsed but reports failure or carries no Data gets the same error
                // callback as a network failure.
                if (model != null && model.isSuccess() && model.getData() != null) {
                    listener.onBillPayCategoriesLoaded(new ArrayList<BillPaymentCategories>(model.getData()));
                } else {
                    listener.onBillPayError();
                }
            }

            @Override
            public void onFailure(CommonJsonObjModel response) {
                listener.onBillPayError();
            }

            @Override
            public void onError(RetrofitException exception) {
                listener.onBillPayError();
            }
        }, request, false);
    }

    public interface OnBillPayCategoryResponse {
        void onBillPayCategoriesLoaded(ArrayList<BillPaymentCategories> categories);

        void onBillPayError();
    }
}

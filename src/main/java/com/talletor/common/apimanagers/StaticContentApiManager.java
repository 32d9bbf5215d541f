/*
 * Builds one GET request to the static-content endpoint and sends its reply to a listener through
 * the private Answer interface, so the two public methods differ only in which listener callbacks
 * they call. Both hand their arguments to send. send URL-encodes the short name, content name and
 * type into the query, sets the reply type and posts the request through NetworkService. A reply
 * counts as loaded only when it is non-null, marked successful and carries data. Every other
 * outcome, including a failure reply or an exception, ends in failed with a message.
 */
package com.talletor.common.apimanagers;

import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.talletor.common.model.StaticContentResponseModel;
import com.talletor.networking.interfaces.RetrofitListener;
import com.talletor.networking.model.CommonJsonArrayModel;
import com.talletor.networking.model.CommonJsonObjModel;
import com.talletor.networking.request.Request;
import com.talletor.networking.service.NetworkService;
import com.talletor.networking.utility.RetrofitException;

import java.util.List;

/**
 * Fetches the program's static content (banners, pages) by program short name, content name and
 * type. fetchStaticContent answers onBannersLoaded / onBannerError, getStaticContent answers
 * onSuccess / onError; a listener implements the pair it is used with.
 */
public class StaticContentApiManager {

    /**
     * Reports through onBannersLoaded and onBannerError; the listener's other two callbacks are
     * never called from here.
     */
    public void fetchStaticContent(FragmentActivity activity, String shortName, String name, String type,
                                   boolean showLoader, final StaticContentListener listener) {
        send(activity, shortName, name, type, showLoader, new Answer() {
            @Override
            public void loaded(List<StaticContentResponseModel> content) {
                listener.onBannersLoaded(content);
            }

            @Override
            public void failed(String message) {
                listener.onBannerError(message);
            }
        });
    }

    /**
     * Sends the same request as fetchStaticContent but reports through onSuccess and onError, so
     * one listener can tell the two uses apart.
     */
    public void getStaticContent(FragmentActivity activity, String shortName, String name, String type,
                                 boolean showLoader, final StaticContentListener listener) {
        send(activity, shortName, name, type, showLoader, new Answer() {
            @Override
            public void loaded(List<StaticContentResponseModel> content) {
                listener.onSuccess(content);
            }

            @Override
            public void failed(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * activity must really be an AppCompatActivity, since it is cast to one for the request's
     * context; any other FragmentActivity makes the cast throw ClassCastException.
     */
    private void send(FragmentActivity activity, String shortName, String name, String type, boolean showLoader,
                      final Answer answer) {
        Request<CommonJsonArrayModel<StaticContentResponseModel>> request = new Request<>();
        request.setmActivityContext((AppCompatActivity) activity);
        request.setBaseUrl("https://api.example/V2_APP/");
        // Uri.encode escapes each value so that spaces or & inside it cannot break the query; e.g.
        // the name "Home Banner" goes out as Home%20Banner.
        request.setUrl("StaticContent/GetStaticContent?ShortName=" + Uri.encode(shortName)
                + "&Name=" + Uri.encode(name) + "&Type=" + Uri.encode(type));
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson can
        // parse the reply as a CommonJsonArrayModel of StaticContentResponseModel.
        request.setResponseType(new TypeToken<CommonJsonArrayModel<StaticContentResponseModel>>() {
        });
        NetworkService.getInstance().sendGetRequest(new RetrofitListener() {
            @Override
            public void onSuccess(Object response) {
                CommonJsonArrayModel<StaticContentResponseModel> model = (CommonJsonArrayModel<StaticContentResponseModel>) response;
                // An empty data list still counts as loaded; only a null model, an unsuccessful
                // flag or null data goes to failed.
                if (model != null && model.isSuccess() && model.getData() != null) {
                    answer.loaded(model.getData());
                } else {
                    // With no model at all, the listener gets the empty string as its message.
                    answer.failed(model == null ? "" : model.getMessage());
                }
            }

            @Override
            public void onFailure(CommonJsonObjModel response) {
                answer.failed(response.getMessage());
            }

            @Override
            public void onError(RetrofitException exception) {
                answer.failed(exception.getMessage());
            }
        }, request, showLoader);
    }

    /**
     * Connects send to the listener pair that the calling public method chose.
     */
    private interface Answer {
        void loaded(List<StaticContentResponseModel> content);

        void failed(String message);
    }

    /**
     * Every callback has an empty default, so a caller overrides only the pair that matches the
     * method it calls, and the others do nothing.
     */
    public interface StaticContentListener {
        default void onBannersLoaded(List<StaticContentResponseModel> response) {
        }

        default void onBannerError(String message) {
        }

        default void onSuccess(List<StaticContentResponseModel> response) {
        }

        default void onError(String message) {
        }
    }
}

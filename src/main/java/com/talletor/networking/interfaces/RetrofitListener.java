package com.talletor.networking.interfaces;

import com.talletor.networking.model.CommonJsonObjModel;
import com.talletor.networking.utility.RetrofitException;

/**
 * Hears how a NetworkService call ended. The screens name the three outcomes in three ways, and
 * NetworkService reports each outcome under every name it has, so a listener implements one method
 * per outcome and leaves the others as they are:
 * - a reply (HTTP 200), read into the request's response type: onSuccess(Object) or
 *   onResponse(Object);
 * - the server turned the call away (another HTTP status) with its envelope:
 *   onFailure(CommonJsonObjModel), onSuccess(CommonJsonObjModel) or onResponse(CommonJsonObjModel);
 * - no readable reply: onError(RetrofitException) or onFailure(RetrofitException).
 */
public interface RetrofitListener {

    default void onSuccess(Object response) {
    }

    default void onResponse(Object response) {
    }

    default void onFailure(CommonJsonObjModel response) {
    }

    default void onSuccess(CommonJsonObjModel response) {
    }

    default void onResponse(CommonJsonObjModel response) {
    }

    default void onError(RetrofitException exception) {
    }

    default void onFailure(RetrofitException exception) {
    }
}

package com.talletor.member.commonapis;

import com.google.gson.reflect.TypeToken;
import com.talletor.member.models.GreenPointRedeemedModel;
import com.talletor.networking.model.CommonJsonObjModel;

/**
 * The subclass keeps the generic response type at runtime for Gson, which erasure would otherwise
 * lose.
 */
class GreenPointsRedeemedPresenter$1 extends TypeToken<CommonJsonObjModel<GreenPointRedeemedModel>> {

    public GreenPointsRedeemedPresenter$1() {
    }
}

/*
 * Wraps the generic type CommonJsonArrayModel of GreenPointCategoriesModel in a Gson TypeToken, so
 * a category-list response can be deserialized with its element type kept.
 */
package com.talletor.geenpoint;

import com.google.gson.reflect.TypeToken;
import com.talletor.geenpoint.model.GreenPointCategoriesModel;
import com.talletor.networking.model.CommonJsonArrayModel;

class GreenPointCategoriesTypeToken extends TypeToken<CommonJsonArrayModel<GreenPointCategoriesModel>> {
    public GreenPointCategoriesTypeToken() {
        super();
    }
}

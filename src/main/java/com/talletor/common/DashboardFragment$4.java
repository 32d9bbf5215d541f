package com.talletor.common;

import com.google.gson.reflect.TypeToken;
import com.talletor.merchandise.models.Group;
import com.talletor.networking.model.CommonJsonArrayModel;

/**
 * The anonymous subclass keeps the generic type at runtime so Gson can parse into
 * CommonJsonArrayModel<Group>.
 */
class DashboardFragment$4 extends TypeToken<CommonJsonArrayModel<Group>> {
}

package com.norvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvaza.Account.CommonJsonObjectModel;
import com.norvaza.models.AppVersionDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReplyParsingTest {
    @Test
    public void versionReplyFillsTheModel() {
        String reply = "{\"Succeeded\":1,\"Message\":\"ok\",\"Data\":{\"IsUpdate\":true,\"IsForced\":false,\"Message\":\"New version\"}}";
        CommonJsonObjectModel<AppVersionDetail> model = new Gson().fromJson(reply,
                new TypeToken<CommonJsonObjectModel<AppVersionDetail>>() {}.getType());
        assertEquals(1, model.getSucceeded());
        assertTrue(model.getData().isIsUpdate());
        assertEquals("New version", model.getData().getMessage());
    }
}

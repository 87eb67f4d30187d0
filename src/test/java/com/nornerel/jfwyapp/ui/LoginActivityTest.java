package com.nornerel.jfwyapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.nornerel.jfwyapp.AppTestSupport;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTestSupport {

    @Test
    public void passwordLoginStoresTheUserAndOpensCommunityChoice() {
        registerDevice();
        setPref("have_agree", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_account, CERTIFIED_PHONE);
        type(activity, R.id.et_password, CERTIFIED_PASSWORD);
        activity.findViewById(R.id.login_btn).performClick();

        waitUntil("login", () -> !CommonUtils.getUserToken(app).isEmpty());
        assertEquals(CERTIFIED_PHONE, pref("phone_number", ""));
        Intent next = nextStarted(activity);
        assertEquals(CommunitySelectActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }
}

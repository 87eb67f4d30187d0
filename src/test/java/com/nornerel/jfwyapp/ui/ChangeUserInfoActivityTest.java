/*
 * Checks that ChangeUserInfoActivity, opened with a profile fetched from BackendStub, uploads an
 * album picture as the avatar and saves the edited nickname, sign, interest and gender. The test
 * types the fields, feeds an album result into the activity, waits for the uploaded picture to
 * replace the avatar, and then compares what the server stored and what the app keeps locally.
 */
package com.nornerel.jfwyapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nornerel.jfwyapp.AppTestSupport;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.backend.BackendStub;
import com.nornerel.jfwyapp.responsebean.UserInfoResponse;
import com.nornerel.jfwyapp.service.DataManager;
import com.nornerel.jfwyapp.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;


public class ChangeUserInfoActivityTest extends AppTestSupport {

    @Test
    public void savingSendsTheNewProfileWithTheUploadedAvatar() {
        String phone = registerAccount("edit123");
        loginAs(phone, "edit123");
        // The profile is fetched with the token stored by loginAs and handed in through the
        // user_info_all extra.
        UserInfoResponse.UserInfo info = new DataManager().getUserInfoNew(CommonUtils.getUserToken(app), "")
                .toBlocking().first().getData();
        ChangeUserInfoActivity activity = Robolectric.buildActivity(ChangeUserInfoActivity.class,
                new Intent(app, ChangeUserInfoActivity.class).putExtra("user_info_all", info)).setup().get();
        type(activity, R.id.nickname_et, "小编");
        type(activity, R.id.sign_et, "天天向上");
        type(activity, R.id.interest_et, "下棋");
        activity.findViewById(R.id.female_rb).performClick();

        ImageView icon = activity.findViewById(R.id.user_icon_im);
        // The old drawable is kept so that the wait below can tell when the upload has replaced
        // it.
        Drawable before = icon.getDrawable();
        icon.performClick();
        Intent pick = nextStarted(activity);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the picked picture back to the activity as the album would, carrying a content Uri
        // that resolves to a small PNG.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(albumPicture()));
        waitUntil("uploaded avatar shown", () -> icon.getDrawable() != before);

        activity.findViewById(R.id.save_btn).performClick();
        waitUntil("saved", activity::isFinishing);
        BackendStub.Resident saved = backend.resident(phone);
        assertEquals("小编", saved.getNickname());
        assertEquals("天天向上", saved.getAppSign());
        assertEquals("下棋", saved.getInterest());
        // Choosing the female button is stored as gender 2.
        assertEquals(2, saved.getGender());
        assertTrue(saved.getAppAvatar(), saved.getAppAvatar().contains("/files/upload/"));
        // The user info stored on the device is updated together with the server.
        assertEquals("小编", CommonUtils.getAllUserInfo(app).getData().getNickname());
    }
}

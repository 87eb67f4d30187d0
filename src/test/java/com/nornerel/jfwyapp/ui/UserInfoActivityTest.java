/*
 * Checks UserInfoActivity with a profile fetched from the backend for the certified user and
 * passed in the user_info_all extra. It asserts the shown name, signature, sex, hobby and
 * certified status. The activity and vote rows must open CommonWebViewActivity on bundled asset
 * pages with the token and community code in the query, and the edit button must pass the same
 * profile on to ChangeUserInfoActivity.
 */
package com.nornerel.jfwyapp.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.nornerel.jfwyapp.AppTestSupport;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.responsebean.UserInfoResponse;
import com.nornerel.jfwyapp.service.DataManager;
import com.nornerel.jfwyapp.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserInfoActivityTest extends AppTestSupport {

    @Test
    public void profileShowsTheUserAndOpensActivitiesVotesAndEdit() {
        loginAs(CERTIFIED_PHONE, CERTIFIED_PASSWORD);
        setPref("audit_status", 1); // as the home page stores it
        String token = CommonUtils.getUserToken(app);
        // Fetches the profile through DataManager and blocks until the first response, so the test
        // can build the launch intent itself.
        UserInfoResponse.UserInfo info = new DataManager().getUserInfoNew(token, "").toBlocking().first().getData();
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(app, UserInfoActivity.class).putExtra("user_info_all", info)).setup().get();

        assertEquals("阿伟", text(activity, R.id.user_name));
        assertEquals("热爱生活", text(activity, R.id.user_sign));
        assertEquals("性别：男", text(activity, R.id.user_sex));
        assertEquals("爱好：跑步", text(activity, R.id.user_love));
        assertEquals("已认证", text(activity, R.id.authentication_status));

        // Both web pages share this query. For example, a token abc gives
        // ?token=abc&communityCode= followed by the community code.
        String query = "?token=" + token + "&communityCode=" + COMMUNITY_CODE;
        activity.findViewById(R.id.activity_rl).performClick();
        Intent page = nextStarted(activity);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/dist/index.html#/activity" + query, page.getStringExtra("url"));
        activity.findViewById(R.id.vote_rl).performClick();
        assertEquals("file:///android_asset/dist/index.html#/question/myList" + query,
                nextStarted(activity).getStringExtra("url"));

        activity.findViewById(R.id.edit_im).performClick();
        Intent edit = nextStarted(activity);
        assertEquals(ChangeUserInfoActivity.class.getName(), edit.getComponent().getClassName());
        // The profile travels as a Parcelable extra under the same key the activity was started
        // with.
        UserInfoResponse.UserInfo passed = edit.getParcelableExtra("user_info_all");
        assertEquals("阿伟", passed.getNickname());
    }

    private static String text(UserInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

/*
 * Drives FeedBackActivity as a logged-in certified user. Text in the suggestion box plus one
 * picture returned from the gallery pick intent must reach the backend as a feedback record tagged
 * with the user's community and phone. Blank input must be refused without closing the screen.
 */
package com.nornerel.jfwyapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.nornerel.jfwyapp.AppTestSupport;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.backend.BackendStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class FeedBackActivityTest extends AppTestSupport {

    @Test
    public void feedbackWithAnImageIsSavedForTheCommunity() {
        loginAs(CERTIFIED_PHONE, CERTIFIED_PASSWORD);
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Appending newPhone() keeps this text apart from other submissions, so the record can be
        // matched by its content.
        String suggestion = "楼道灯坏了 " + newPhone();
        type(activity, R.id.suggest_et, suggestion);
        activity.findViewById(R.id.add_image_tv).performClick();
        Intent pick = nextStarted(activity);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeds the pick intent's result back as if the gallery returned one picture. The counter
        // label must then report one image.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(albumPicture()));
        assertEquals("已添加1张图片", ((TextView) activity.findViewById(R.id.image_count_tv)).getText().toString());

        activity.findViewById(R.id.commit_btn).performClick();
        waitUntil("sent", activity::isFinishing);
        List<BackendStub.Feedback> all = backend.feedbacks();
        // The newest record is the one this submission appended.
        BackendStub.Feedback last = all.get(all.size() - 1);
        assertEquals(suggestion, last.getContent());
        assertEquals(COMMUNITY_CODE, last.getCommunityCode());
        assertEquals(CERTIFIED_PHONE, last.getPhone());
        assertEquals(1, last.getImageList().size());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        loginAs(CERTIFIED_PHONE, CERTIFIED_PASSWORD);
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Whitespace-only text counts as empty and gets the refusal toast.
        type(activity, R.id.suggest_et, "   ");
        activity.findViewById(R.id.commit_btn).performClick();
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}

/*
 * Drives the two-step password reset screen against BackendStub: step one sends a code to the
 * typed number, step two takes the new password twice and submits it with the code. The first test
 * reaches the screen from the login page and checks that the stored password becomes the MD5 of
 * the new one and that the user is sent back to login. The second checks the refusals, made
 * locally for unequal passwords and by the server for unknown numbers and wrong codes, and that
 * back leads from step two to step one before closing.
 */
package com.nornerel.jfwyapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nornerel.jfwyapp.AppTestSupport;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.utils.Md5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordActivityTest extends AppTestSupport {

    /**
     * The step title tells which of the two steps is showing.
     */
    private static String step(ChangePasswordActivity activity) {
        return ((TextView) activity.findViewById(R.id.step_tv)).getText().toString();
    }

    @Test
    public void forgotPasswordSetsANewPasswordAndReturnsToLogin() {
        String phone = registerAccount("old123");
        setPref("have_agree", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        Intent intent = nextStarted(login);
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();

        type(activity, R.id.account_et, phone);
        Button getCode = activity.findViewById(R.id.code_btn);
        getCode.performClick();
        waitForToast("获取验证码成功");
        // A successful request leaves the code button disabled.
        assertFalse(getCode.isEnabled());
        // BackendStub records the code it issued for each number, so the test types the real one.
        type(activity, R.id.code_et, backend.lastCodeFor(phone));
        activity.findViewById(R.id.next_btn).performClick();
        assertEquals(activity.getString(R.string.set_new_password), step(activity));
        type(activity, R.id.et_password, "new123");
        type(activity, R.id.et_password_again, "new123");
        activity.findViewById(R.id.change_btn).performClick();

        waitUntil("password change", activity::isFinishing);
        assertEquals(Md5Utils.encrypt("new123"), backend.resident(phone).getPassword());
        // A completed reset clears the stored user to "" but keeps the phone number.
        assertEquals("", pref("user_info", ""));
        assertEquals(phone, pref("phone_number", ""));
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void unequalPasswordsAndAWrongCodeAreRefusedAndBackWalksTheSteps() {
        String phone = registerAccount("old123");
        // A marker value that must survive the failed attempts, proving that a refused change does
        // not log the user out.
        setPref("user_info", "kept");
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(activity, R.id.account_et, newPhone());
        activity.findViewById(R.id.code_btn).performClick();
        waitForToast("该手机号未注册");
        assertTrue(activity.findViewById(R.id.code_btn).isEnabled());
        type(activity, R.id.account_et, phone);
        // A wrong code still moves on to step two; it is only rejected by the server when
        // change_btn submits it.
        type(activity, R.id.code_et, "000000");
        activity.findViewById(R.id.next_btn).performClick();
        type(activity, R.id.et_password, "new123");
        type(activity, R.id.et_password_again, "new124");
        activity.findViewById(R.id.change_btn).performClick();
        // Unequal passwords are refused before any request, so the toast can be checked without
        // waiting.
        assertEquals("两次输入不一样", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_password_again, "new123");
        activity.findViewById(R.id.change_btn).performClick();
        waitForToast("验证码错误或已失效");
        assertEquals(Md5Utils.encrypt("old123"), backend.resident(phone).getPassword());
        assertEquals("kept", pref("user_info", ""));
        assertFalse(activity.isFinishing());

        // Back on step two returns to step one; only a second back finishes the activity.
        activity.findViewById(R.id.top_back).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.code_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.password_ll).getVisibility());
        assertEquals(activity.getString(R.string.verify_phone), step(activity));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.top_back).performClick();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Walks RegistActivity's two steps. Step one takes a phone and a code, and the next button reveals
 * the password and agreement area. Step two takes the password twice plus the agreement tick and
 * creates the account, which the backend then holds as registered with Md5Utils' encryption of the
 * password. The order of refusals is checked too, and the top back button returns from step two to
 * step one before a second press closes the screen.
 */
package com.nornerel.jfwyapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.nornerel.jfwyapp.AppTestSupport;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.utils.Md5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegistActivityTest extends AppTestSupport {

    private RegistActivity start() {
        return Robolectric.buildActivity(RegistActivity.class).setup().get();
    }

    /**
     * Returns the view's visibility constant, such as View.GONE, for the given id.
     */
    private static int shown(RegistActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void registerFromLoginCreatesTheAccountAndCloses() {
        registerDevice();
        setPref("have_agree", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        Intent intent = nextStarted(login);
        assertEquals(RegistActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start request, so the intent from the login screen is
        // launched here by hand.
        RegistActivity activity = Robolectric.buildActivity(RegistActivity.class, intent).setup().get();

        String phone = newPhone();
        type(activity, R.id.account_et, phone);
        Button getCode = activity.findViewById(R.id.code_btn);
        getCode.performClick();
        waitForToast("获取验证码成功");
        assertFalse(getCode.isEnabled());
        type(activity, R.id.code_et, backend.lastCodeFor(phone));
        // With a valid code, next moves to step two, which shows as the password area becoming
        // visible.
        activity.findViewById(R.id.next_btn).performClick();
        assertEquals(View.VISIBLE, shown(activity, R.id.password_ll));

        activity.findViewById(R.id.user_agreement_tv).performClick();
        assertTrue(nextStarted(activity).getStringExtra("url").contains("/policy/user/agreement"));
        activity.findViewById(R.id.user_privacy_tv).performClick();
        assertTrue(nextStarted(activity).getStringExtra("url").contains("/policy/privacy"));

        type(activity, R.id.et_password, "pass123");
        type(activity, R.id.et_password_again, "pass123");
        ((CheckBox) activity.findViewById(R.id.agree_cb)).setChecked(true);
        activity.findViewById(R.id.change_btn).performClick();
        waitUntil("registration", activity::isFinishing);
        assertTrue(backend.resident(phone).isRegistered());
        // The backend holds Md5Utils' encryption of the password, not the plain text.
        assertEquals(Md5Utils.encrypt("pass123"), backend.resident(phone).getPassword());
    }

    @Test
    public void registerRefusesBadPhoneUncheckedAgreementUnequalPasswordsAndWrongCode() {
        registerDevice();
        RegistActivity activity = start();
        // A seven-digit number fails the phone check at next, so step two stays hidden.
        type(activity, R.id.account_et, "1380000");
        type(activity, R.id.code_et, "000000");
        activity.findViewById(R.id.next_btn).performClick();
        assertEquals("请输入有效手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, shown(activity, R.id.password_ll));

        String phone = newPhone();
        type(activity, R.id.account_et, phone);
        // A valid new phone passes next while the code is still 000000. That code is only rejected
        // by the final register call.
        activity.findViewById(R.id.next_btn).performClick();
        type(activity, R.id.et_password, "pass123");
        type(activity, R.id.et_password_again, "pass124");
        View register = activity.findViewById(R.id.change_btn);
        // Refusals come in order: the agreement tick first, then matching passwords, and only then
        // the code at the backend.
        register.performClick();
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.agree_cb)).setChecked(true);
        register.performClick();
        assertEquals("两次输入不一样", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_password_again, "pass123");
        register.performClick();
        waitForToast("验证码错误或已失效");
        // A failed registration creates no resident.
        assertNull(backend.resident(phone));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backGoesFromStepTwoToStepOneThenCloses() {
        RegistActivity activity = start();
        type(activity, R.id.account_et, newPhone());
        // Any six digits let step one proceed.
        type(activity, R.id.code_et, "123456");
        activity.findViewById(R.id.next_btn).performClick();
        assertEquals(View.VISIBLE, shown(activity, R.id.user_agreement_ll));
        assertEquals(View.GONE, shown(activity, R.id.code_ll));

        // The first back press hides step two and shows the code row again without closing the
        // screen.
        activity.findViewById(R.id.top_back).performClick();
        assertEquals(View.VISIBLE, shown(activity, R.id.code_ll));
        assertEquals(View.GONE, shown(activity, R.id.password_ll));
        assertEquals(View.GONE, shown(activity, R.id.user_agreement_ll));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.top_back).performClick();
        assertTrue(activity.isFinishing());
    }
}

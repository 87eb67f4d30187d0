/*
 * Exercises LoginActivity end to end: the first-run agreement popup, device registration once
 * agreement is stored, password and code login, guest browsing, and the refusals for empty fields,
 * an unregistered device and a wrong password. After a login the next screen depends on stored
 * state. With no community code stored it is CommunitySelectActivity, and with one stored it is
 * MainActivity. Tests set have_agree to skip the popup and call registerDevice where a login
 * request needs a registered device.
 */
package com.nornerel.jfwyapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nornerel.jfwyapp.AppTestSupport;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestSupport {

    /**
     * Throws NullPointerException rather than failing an assertion if the intent is null.
     */
    private static void assertStarted(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** Shows the agreement popup as a first start does. */
    private PopupWindow showAgreement(ActivityController<LoginActivity> controller) {
        // Window focus is what brings up the popup here, so it has to be delivered before the
        // latest popup is read.
        controller.windowFocusChanged(true);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // shown in the screen's window: a popup without its token can't be added on a device
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        assertNotNull(params.token);
        assertEquals(controller.get().getWindow().getDecorView().getWindowToken(), params.token);
        return popup;
    }

    @Test
    public void firstRunAgreementOpensLinksAndCancelClosesAndAgreeRegisters() {
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        View content = showAgreement(first).getContentView();
        Spanned text = (Spanned) ((TextView) content.findViewById(R.id.content)).getText();
        // Gathers every link's url into one string, so the check below does not depend on the
        // order of the spans.
        String urls = "";
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(content);
            // Each link click must start a CommonWebViewActivity carrying a url extra.
            Intent page = nextStarted(first.get());
            assertStarted(CommonWebViewActivity.class, page);
            urls += page.getStringExtra("url") + " ";
        }
        assertTrue(urls, urls.contains("/policy/user/agreement") && urls.contains("/policy/privacy"));
        content.findViewById(R.id.cancel_btn).performClick();
        assertTrue(first.get().isFinishing());

        // A fresh activity shows the popup again, and this time the agree button is pressed.
        ActivityController<LoginActivity> second = Robolectric.buildActivity(LoginActivity.class).setup();
        PopupWindow popup = showAgreement(second);
        popup.getContentView().findViewById(R.id.call_btn).performClick();
        // Agreeing leads to device registration, so the wait ends once a terminal id is stored.
        waitUntil("device registration", () -> !CommonUtils.getTerminalId(app).isEmpty());
        assertFalse(popup.isShowing());
        assertEquals(true, pref("have_agree", false));
        assertFalse(second.get().isFinishing());
    }

    @Test
    public void startAfterAgreementRegistersTheDevice() {
        // With have_agree already set there is no popup, and starting the screen alone leads to
        // device registration.
        setPref("have_agree", true);
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitUntil("terminal id", () -> !CommonUtils.getTerminalId(app).isEmpty());
        // the stand-in gives this device the same id again: the stored one is the one it knows
        assertEquals(registerDevice(), CommonUtils.getTerminalId(app));
    }

    @Test
    public void passwordLoginStoresTheUserAndOpensCommunityChoice() {
        // Registers first because a login from an unregistered device is refused, as
        // loginModesAndRefusals shows.
        registerDevice();
        setPref("have_agree", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_account, CERTIFIED_PHONE);
        type(activity, R.id.et_password, CERTIFIED_PASSWORD);
        activity.findViewById(R.id.login_btn).performClick();

        // A non-empty user token shows that the asynchronous login has finished.
        waitUntil("login", () -> !CommonUtils.getUserToken(app).isEmpty());
        assertEquals(CERTIFIED_PHONE, pref("phone_number", ""));
        Intent next = nextStarted(activity);
        assertEquals(CommunitySelectActivity.class.getName(), next.getComponent().getClassName());
        // Going to community choice leaves the login screen open, unlike the MainActivity path,
        // which finishes it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void codeLoginSendsALoginCodeAndStoresTheUser() {
        registerDevice();
        setPref("have_agree", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches to code mode, which shows the get-code button and makes et_password the code
        // field.
        activity.findViewById(R.id.change_login_ways).performClick();
        Button getCode = activity.findViewById(R.id.btn_get_code);
        // An unused number gets the unregistered-number toast, and the button stays enabled for a
        // retry.
        type(activity, R.id.et_account, newPhone());
        getCode.performClick();
        waitForToast("该手机号未注册");
        assertTrue(getCode.isEnabled());

        type(activity, R.id.et_account, CERTIFIED_PHONE);
        getCode.performClick();

        waitForToast("获取验证码成功");
        // Once a code is sent, the button is disabled and shows a countdown in the form digits
        // plus s, for example 59s.
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("\\d+s"));
        // Types the code the backend last issued for this phone.
        type(activity, R.id.et_password, backend.lastCodeFor(CERTIFIED_PHONE));
        activity.findViewById(R.id.login_btn).performClick();
        waitUntil("code login", () -> !CommonUtils.getUserToken(app).isEmpty());
        assertEquals(CERTIFIED_PHONE, pref("phone_number", ""));
        assertStarted(CommunitySelectActivity.class, nextStarted(activity));
    }

    @Test
    public void guestLooksAroundThroughCommunityChoice() {
        setPref("have_agree", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Looking around skips login: community choice opens and no user_info is stored.
        activity.findViewById(R.id.have_look_tv).performClick();
        assertStarted(CommunitySelectActivity.class, nextStarted(activity));
        assertEquals("", pref("user_info", ""));
    }

    @Test
    public void loginModesAndRefusals() {
        // No agreement or device registration is set up, so the first password attempt meets the
        // unregistered-device refusal.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View getCode = activity.findViewById(R.id.btn_get_code);
        EditText password = activity.findViewById(R.id.et_password);
        assertEquals(View.GONE, getCode.getVisibility());
        activity.findViewById(R.id.change_login_ways).performClick();
        assertEquals(View.VISIBLE, getCode.getVisibility());
        assertEquals(activity.getString(R.string.input_verification_code), password.getHint().toString());
        activity.findViewById(R.id.change_login_ways).performClick();
        assertEquals(View.GONE, getCode.getVisibility());
        assertEquals(activity.getString(R.string.login_input_password), password.getHint().toString());

        View login = activity.findViewById(R.id.login_btn);
        type(activity, R.id.et_account, CERTIFIED_PHONE);
        // With only the account filled the button is disabled, yet performClick still reaches the
        // handler and gives the empty-fields toast.
        assertFalse(login.isEnabled());
        login.performClick();
        assertEquals("账号或密码不能为空!", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_password, "wrong-password");
        assertTrue(login.isEnabled());
        login.performClick();
        // The device check comes before the password is judged: the wrong password is only
        // reported after registerDevice.
        assertEquals("设备未注册", ShadowToast.getTextOfLatestToast());

        registerDevice();
        login.performClick();
        // A wrong password stores no user and starts no screen.
        waitForToast("密码错误");
        assertEquals("", pref("user_info", ""));
        assertEquals(null, nextStarted(activity));

        // with a community stored, a successful login goes straight to the main screen
        setPref("community_code", COMMUNITY_CODE);
        type(activity, R.id.et_password, CERTIFIED_PASSWORD);
        login.performClick();
        // On this path the login screen finishes, unlike the community-choice path.
        waitUntil("login", activity::isFinishing);
        assertStarted(MainActivity.class, nextStarted(activity));
    }
}

/*
 * Drives the two-step phone number change against BackendStub. In step one a code is sent to the
 * logged-in account's number and checked by the server. In step two a code is sent to the new
 * number and submitted together with the agreement checkbox. A successful change moves the account
 * to the new number, clears the stored user and opens login. The second test covers the refusals:
 * a wrong code, a number already in use, the same number, and a missing agreement. The private
 * helpers wrap the code request and step one so both tests reach step two the same way.
 */
package com.nornerel.jfwyapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nornerel.jfwyapp.AppTestSupport;
import com.nornerel.jfwyapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ChangePhoneNumActivityTest extends AppTestSupport {

    @Test
    public void oldNumberCheckedThenNewNumberWithAgreementMovesTheAccountAndLogsOut() {
        String phone = registerAccount("pw123456");
        loginAs(phone, "pw123456");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.change_number).performClick();
        Intent next = nextStarted(account);
        ChangePhoneNumActivity activity = Robolectric.buildActivity(ChangePhoneNumActivity.class, next).setup().get();
        assertEquals(phone, ((TextView) activity.findViewById(R.id.phone_number_tv)).getText().toString());

        // Step two opens only after the server has accepted the code sent to the account's own
        // number.
        toStepTwo(activity, phone);
        String newPhone = newPhone();
        type(activity, R.id.new_phone_et, newPhone);
        // requestCode counts toasts, so a repeated identical answer is still noticed as new.
        assertEquals("获取验证码成功", requestCode(activity));
        // once the countdown is over, the code is sent to the same new number again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码成功", requestCode(activity));
        // back on step one, the code and the check are the account's number again
        activity.findViewById(R.id.back_im).performClick();
        // Going back and forward again sends a fresh code to the old number, and step two works
        // again afterwards.
        toStepTwo(activity, phone);
        assertEquals("获取验证码成功", requestCode(activity));
        // The code sent last to the new number is the one the change request must carry.
        type(activity, R.id.code_et, backend.lastCodeFor(newPhone));
        ((CheckBox) activity.findViewById(R.id.agree_cb)).setChecked(true);
        activity.findViewById(R.id.change_btn).performClick();

        // The default "x" keeps a missing key from counting as logged out; only the stored empty
        // string does.
        waitUntil("logged out", () -> "".equals(pref("user_info", "x")));
        assertNotNull(backend.resident(newPhone));
        // After the change the old number no longer has an account at BackendStub.
        assertNull(backend.resident(phone));
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongCodeSameNumberAndNoAgreementAreRefusedAndBackStepsOut() {
        String phone = registerAccount("pw123456");
        loginAs(phone, "pw123456");
        // No code was requested, so "000000" is rejected by the server and the screen stays on
        // step one.
        ChangePhoneNumActivity activity = Robolectric.buildActivity(ChangePhoneNumActivity.class).setup().get();
        type(activity, R.id.code_et, "000000");
        activity.findViewById(R.id.next_step_btn).performClick();
        waitForToast("验证码错误或已失效");
        assertEquals(View.GONE, activity.findViewById(R.id.new_phone_et).getVisibility());

        toStepTwo(activity, phone);
        // CERTIFIED_PHONE belongs to an existing account, so the server refuses to send a code and
        // the button stays enabled.
        type(activity, R.id.new_phone_et, CERTIFIED_PHONE);
        assertEquals("该手机号已被使用", requestCode(activity));
        assertTrue(activity.findViewById(R.id.get_code_btn).isEnabled());
        // Reusing the old number is refused on the device without a request, hence the immediate
        // toast check.
        type(activity, R.id.new_phone_et, phone);
        activity.findViewById(R.id.get_code_btn).performClick();
        assertEquals("新手机号不能与旧手机号相同", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.new_phone_et, newPhone());
        // The agreement check is also local, so the account still exists under the old number
        // afterwards.
        type(activity, R.id.code_et, "123456");
        activity.findViewById(R.id.change_btn).performClick();
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        assertNotNull(backend.resident(phone));

        activity.findViewById(R.id.back_im).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.the_phone_number_ll).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next_step_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.new_phone_et).getVisibility());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.back_im).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Taps the code button and returns the toast that answers it. */
    private static String requestCode(Activity activity) {
        // Waiting for the toast count to grow, rather than for a given text, works even when the
        // answer repeats the previous toast.
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(R.id.get_code_btn).performClick();
        waitUntil("code answer", () -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Step one: a type-5 code to the old number, checked by the server, shows the new-number step. */
    private static void toStepTwo(Activity activity, String phone) {
        // The code goes to the number passed in, and the server must accept it before the
        // new-number field appears.
        assertEquals("获取验证码成功", requestCode(activity));
        type(activity, R.id.code_et, backend.lastCodeFor(phone));
        activity.findViewById(R.id.next_step_btn).performClick();
        waitUntil("new number step", () -> activity.findViewById(R.id.new_phone_et).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.the_phone_number_ll).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_agreement_ll).getVisibility());
    }
}

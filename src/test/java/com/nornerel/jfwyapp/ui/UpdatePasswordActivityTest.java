/*
 * Checks the password change reached from AccountActivity. The screen shows the stored phone and
 * sends a code to it. With the code and the new password typed twice, it updates the backend and
 * logs the user out to LoginActivity. Unequal passwords get a toast and start no screen.
 */
package com.nornerel.jfwyapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.nornerel.jfwyapp.AppTestSupport;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.utils.Md5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UpdatePasswordActivityTest extends AppTestSupport {

    @Test
    public void codeToTheStoredPhoneAndNewPasswordTwiceChangeItAndLogOut() {
        // A fresh account from registerAccount has its password changed, not one of the fixed test
        // accounts.
        String phone = registerAccount("old12345");
        loginAs(phone, "old12345");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.change_password).performClick();
        Intent next = nextStarted(account);
        // The intent recorded from the account screen is launched here to build the real activity.
        UpdatePasswordActivity activity = Robolectric.buildActivity(UpdatePasswordActivity.class, next).setup().get();
        assertEquals(phone, ((TextView) activity.findViewById(R.id.phone_number_tv)).getText().toString());

        activity.findViewById(R.id.get_code_btn).performClick();
        waitForToast("获取验证码成功");
        type(activity, R.id.code_et, backend.lastCodeFor(phone));
        type(activity, R.id.new_password_et, "new12345");
        type(activity, R.id.confirm_et, "new12345");
        activity.findViewById(R.id.change_btn).performClick();

        // Log-out shows as user_info holding an empty string. The default x keeps an absent key
        // from passing.
        waitUntil("logged out", () -> "".equals(pref("user_info", "x")));
        assertEquals(Md5Utils.encrypt("new12345"), backend.resident(phone).getPassword());
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unequalPasswordsAreRefused() {
        // Only a stored phone is set up. The mismatch is refused without the code being used.
        setPref("phone_number", newPhone());
        UpdatePasswordActivity activity = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(activity, R.id.code_et, "123456");
        type(activity, R.id.new_password_et, "new12345");
        type(activity, R.id.confirm_et, "new54321");
        activity.findViewById(R.id.change_btn).performClick();
        assertEquals("两次输入不一样", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
    }
}

/*
 * Checks SettingActivity's rows and log-out flow. The account row opens AccountActivity, the
 * function introduction opens a web view on a bundled asset, and log-out asks for confirmation in
 * an AlertDialog. Confirming clears user_info, opens LoginActivity and finishes the screen;
 * cancelling keeps the user and starts nothing. A guest sees the log-out button invisible.
 */
package com.nornerel.jfwyapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.nornerel.jfwyapp.AppTestSupport;
import com.nornerel.jfwyapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingActivityTest extends AppTestSupport {

    @Test
    public void rowsOpenTheirScreensAndConfirmedLogOutOpensLogin() throws Exception {
        loginAs(CERTIFIED_PHONE, CERTIFIED_PASSWORD);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.my_account).performClick();
        assertEquals(AccountActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.function_introduce).performClick();
        Intent page = nextStarted(activity);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/introduce/function_introduce.html", page.getStringExtra("url"));
        // Opening the asset proves the file behind the url exists. open throws IOException
        // otherwise, which is why the test declares throws Exception.
        app.getAssets().open("introduce/function_introduce.html").close();

        activity.findViewById(R.id.login_out_btn).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The default x means the key must still be present holding an empty string; a removed key
        // would fail here.
        assertEquals("", pref("user_info", "x"));
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logOutIsHiddenForAGuestAndCancelKeepsTheUser() {
        SettingActivity guest = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.INVISIBLE, guest.findViewById(R.id.login_out_btn).getVisibility());

        loginAs(CERTIFIED_PHONE, CERTIFIED_PASSWORD);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.login_out_btn).performClick();
        // Pressing log-out only shows the dialog, and nothing starts before a choice is made.
        assertNull(nextStarted(activity));
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals("", pref("user_info", ""));
        assertNull(nextStarted(activity));
        assertFalse(activity.isFinishing());
    }

    private static void clickDialogButton(int which) {
        // Reads the most recently shown dialog, so this must follow the click that opened it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        // Idling the main looper runs what the button click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

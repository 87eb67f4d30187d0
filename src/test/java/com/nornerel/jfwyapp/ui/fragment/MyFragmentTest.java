/*
 * Robolectric tests of the My tab of MainActivity for a certified user, a guest and an uncertified
 * user. openMyTab switches the bottom bar and returns MyFragment's view. The tests tap its rows
 * and check the started intents, the toasts, the building-manager popup and the share dialog. One
 * test follows a community change through CommunitySelectActivity and hands its result back to the
 * main screen.
 */
package com.nornerel.jfwyapp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nornerel.jfwyapp.AppTestSupport;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.responsebean.UserInfoResponse;
import com.nornerel.jfwyapp.ui.CommunitySelectActivity;
import com.nornerel.jfwyapp.ui.FeedBackActivity;
import com.nornerel.jfwyapp.ui.LoginActivity;
import com.nornerel.jfwyapp.ui.MainActivity;
import com.nornerel.jfwyapp.ui.MyCarActivity;
import com.nornerel.jfwyapp.ui.MyHouseActivity;
import com.nornerel.jfwyapp.ui.SettingActivity;
import com.nornerel.jfwyapp.ui.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyFragmentTest extends AppTestSupport {

    @Test
    public void myTabShowsTheProfileOpensItsScreensAndDialsTheBuildingManager() {
        loginAs(CERTIFIED_PHONE, CERTIFIED_PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The gates on the My tab read the audit_status stored by the home page, so the test waits
        // for the home tab to store 1 first.
        waitUntil("audit status from the home page", () -> (int) pref("audit_status", 0) == 1);
        View my = openMyTab(main);
        // The profile arrives asynchronously, so the name field is polled until it shows the
        // account's name.
        waitUntil("user info", () -> "阿伟".equals(text(my, R.id.user_name)));
        assertEquals("热爱生活", text(my, R.id.user_department));
        assertEquals(COMMUNITY_NAME, text(my, R.id.village));
        assertEquals("已认证", text(my, R.id.authentication_status));

        // Parallel arrays: the row at index i must open the screen at index i of screens.
        int[] items = {R.id.user_icon, R.id.my_houses, R.id.my_cars, R.id.feedback, R.id.my_setting};
        Class<?>[] screens = {UserInfoActivity.class, MyHouseActivity.class, MyCarActivity.class,
                FeedBackActivity.class, SettingActivity.class};
        for (int i = 0; i < items.length; i++) {
            my.findViewById(items[i]).performClick();
            // Each click starts one intent, and it is consumed here, so the next iteration reads
            // only its own click's intent.
            Intent next = nextStarted(main);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 0) {
                // The avatar row hands the loaded profile to UserInfoActivity as a Parcelable
                // extra, whose phone must be the logged-in one.
                UserInfoResponse.UserInfo info = next.getParcelableExtra("user_info_all");
                assertEquals(CERTIFIED_PHONE, info.getPhone());
            }
        }

        my.findViewById(R.id.call_property).performClick();
        // The popup appears only after the building-manager call answers, so the latest popup
        // window is polled.
        waitUntil("building manager popup", () -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View content = popup.getContentView();
        // The house and the manager's phone come from the backend data for the certified account.
        assertEquals("当前房屋：阳光花园 阳光花园1栋", text(content, R.id.my_house_info));
        assertEquals("物管电话：13900000011", text(content, R.id.phone_number_tv));
        // The call button starts an ACTION_DIAL intent with a "tel:" Uri and closes the popup.
        content.findViewById(R.id.call_btn).performClick();
        Intent dial = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void guestSeesTheGuestLabelIsSentToLoginAndIsToldOfUnfinishedItems() {
        // A guest has no login; the community is written straight into the preferences that the My
        // tab reads.
        setPref("community_code", COMMUNITY_CODE);
        setPref("community_name", COMMUNITY_NAME);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View my = openMyTab(main);
        assertEquals("游客", text(my, R.id.user_name));
        // For a guest, each of these rows starts LoginActivity instead of its own screen.
        for (int id : new int[]{R.id.my_houses, R.id.my_cars, R.id.call_property}) {
            my.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        }
        for (int id : new int[]{R.id.my_deal, R.id.my_invoice}) {
            // The count is compared before and after each click, so a toast left over from earlier
            // cannot pass the check.
            int shown = ShadowToast.shownToastCount();
            my.findViewById(id).performClick();
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertEquals("功能开发中...", ShadowToast.getTextOfLatestToast());
        }

        // back from logging in, the building manager is asked for with the new login
        loginAs(CERTIFIED_PHONE, CERTIFIED_PASSWORD);
        // audit_status is set by hand so the gate sees a certified user without the home tab
        // reloading.
        setPref("audit_status", 1);
        // The same fragment, still showing the guest, now asks for the building manager with the
        // new login's token.
        my.findViewById(R.id.call_property).performClick();
        waitUntil("building manager popup", () -> shadowOf(app).getLatestPopupWindow() != null);
        assertEquals("物管电话：13900000011", text(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.phone_number_tv));
    }

    @Test
    public void uncertifiedUserSeesPhoneAndBadgeAndIsStoppedAtTheGates() {
        loginAs(UNCERTIFIED_PHONE, UNCERTIFIED_PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View my = openMyTab(main);
        waitUntil("user info", () -> UNCERTIFIED_PHONE.equals(text(my, R.id.user_name)));
        assertEquals("未认证", text(my, R.id.authentication_status));
        // For an uncertified user, each gated row shows one certify-first toast and starts
        // nothing.
        for (int id : new int[]{R.id.my_houses, R.id.my_cars, R.id.call_property}) {
            int shown = ShadowToast.shownToastCount();
            my.findViewById(id).performClick();
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertEquals("请先完成业主认证", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted(main));
        }
    }

    @Test
    public void changingTheCommunityFromMyShowsTheNewOne() {
        loginAs(CERTIFIED_PHONE, CERTIFIED_PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View my = openMyTab(main);
        my.findViewById(R.id.village).performClick();
        Intent choose = nextStarted(main);
        assertEquals(CommunitySelectActivity.class.getName(), choose.getComponent().getClassName());
        // The flag tells the selection screen that it was opened from the My tab.
        assertTrue(choose.getBooleanExtra("from_my", false));

        // The selection screen is built from the very intent the click started, so it gets that
        // intent's extras.
        CommunitySelectActivity select = Robolectric.buildActivity(CommunitySelectActivity.class, choose).setup().get();
        ListView list = select.findViewById(R.id.community_lv);
        waitUntil("communities", () -> list.getCount() == 2);
        // Taps the second community (position 1, id 1); no row view is needed.
        list.performItemClick(null, 1, 1);
        // Choosing a community finishes the selection screen with a result at once.
        assertTrue(select.isFinishing());
        // Activities built separately do not exchange results in Robolectric, so the result code
        // and intent are handed to the main screen by hand. After that, the My tab shows the
        // chosen community's name.
        shadowOf(main).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("翠湖苑", text(my, R.id.village));
    }

    @Test
    public void sharingToWeChatReportsTheFailureOfTheStandIn() {
        setPref("community_code", COMMUNITY_CODE);
        setPref("community_name", COMMUNITY_NAME);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openMyTab(main).findViewById(R.id.my_share).performClick();
        // The share row opens an AlertDialog whose list holds the platforms in order.
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView platforms = board.getListView();
        assertEquals("微信", platforms.getAdapter().getItem(0));
        assertEquals("朋友圈", platforms.getAdapter().getItem(1));
        platforms.performItemClick(null, 0, 0);
        // The test expects the share to fail and toast the platform's name followed by the failure
        // text.
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
    }

    /** Selects the My tab in the bottom bar and returns MyFragment's view; forgets the permission request. */
    private static View openMyTab(MainActivity main) {
        // Selecting the item runs the bar's listener as a tap would.
        BottomNavigationView nav = main.findViewById(R.id.nv);
        nav.setSelectedItemId(R.id.tab_my);
        // Runs the pending fragment transaction, so MyFragment is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                // requireView throws if the fragment has no view yet.
                return f.requireView();
            }
        }
        throw new AssertionError("MyFragment not shown");
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

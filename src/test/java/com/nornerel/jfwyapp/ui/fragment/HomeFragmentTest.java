/*
 * Robolectric tests of the home tab of MainActivity under four login states: certified,
 * uncertified, guest, and a community code the backend rejects. startHome builds the activity and
 * waits until the vote list and banner are filled. The click helpers tile, vote and banner then
 * tap one item and pass the result through opened(), which turns the intent started by the click
 * into a short string, or null when nothing started. All helpers read the activity field, so
 * startHome (or the placeholder test's own build) must run first.
 */
package com.nornerel.jfwyapp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nornerel.jfwyapp.AppTestSupport;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.responsebean.BannerResponse;
import com.nornerel.jfwyapp.ui.MainActivity;
import com.nornerel.jfwyapp.utils.CommonUtils;
import com.youth.banner.Banner;
import com.youth.banner.holder.BannerImageHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeFragmentTest extends AppTestSupport {
    /**
     * The opened() form of a web page: simple class name, a space, then the bundled page's url up
     * to the route. Tests append the route and the query.
     */
    private static final String WEB = "CommonWebViewActivity file:///android_asset/dist/index.html#/";
    /**
     * LoginActivity is started without a "url" extra, so getStringExtra gives null and the
     * concatenation in opened() writes "null".
     */
    private static final String LOGIN = "LoginActivity null";

    /**
     * Set by startHome or by the placeholder test; every helper below reads it.
     */
    private MainActivity activity;

    /** Starts the main screen on the home tab and waits until the stand-in's answers are shown. */
    private MainActivity startHome() {
        // setup() drives the activity through create, start and resume, so the tab fragments are
        // attached before the waits begin.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("home page", () -> ((RecyclerView) activity.findViewById(R.id.vote_rv)).getChildCount() == 2
                && ((Banner) activity.findViewById(R.id.tv_activity_banner)).getRealCount() == 3);
        // Drops the intents started during startup, so the first opened() call sees only the
        // intent of the next click.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** The page the last click opened: activity name and "url" extra, null if none. */
    private String opened() {
        // The next intent the activity started, or null when the click started nothing, which is
        // how a blocked click is detected.
        Intent intent = nextStarted(activity);
        if (intent == null) {
            return null;
        }
        String name = intent.getComponent().getClassName();
        // For example "com.nornerel.jfwyapp.ui.LoginActivity" with no url gives "LoginActivity
        // null".
        return name.substring(name.lastIndexOf('.') + 1) + " " + intent.getStringExtra("url");
    }

    private String tile(int position) {
        // Fires the grid's item click listener at this adapter position, as a tap would.
        shadowOf((GridView) activity.findViewById(R.id.grid_view)).performItemClick(position);
        return opened();
    }

    /**
     * Taps the position-th laid-out child view, so it relies on both vote rows being on screen.
     */
    private String vote(int position) {
        ((RecyclerView) activity.findViewById(R.id.vote_rv)).getChildAt(position).performClick();
        return opened();
    }

    private String banner(String id) {
        // The Banner's ViewPager2 keeps its pages in an inner RecyclerView, its first child, whose
        // children are the pages laid out now.
        RecyclerView pages = (RecyclerView) ((Banner) activity.findViewById(R.id.tv_activity_banner)).getViewPager2().getChildAt(0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            // Pages are matched by the id of the BannerInfo in their tag, so the order in which
            // ViewPager2 lays them out does not matter.
            if (id.equals(((BannerResponse.BannerInfo) page.getTag(com.youth.banner.R.id.banner_data_key)).getId())) {
                ((BannerImageHolder) pages.getChildViewHolder(page)).imageView.performClick();
                return opened();
            }
        }
        // Reached when no laid-out page carries the id.
        throw new AssertionError("no banner page " + id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homePageShowsTheCommunityToACertifiedUser() {
        loginAs(CERTIFIED_PHONE, CERTIFIED_PASSWORD);
        startHome();
        // The greeting is "<greeting>,<name>", so a comma means the user's name has arrived. The
        // notice list fills separately, so the test waits for all three before asserting.
        waitUntil("greeting, notices, audit status", () -> text(R.id.user_name).contains(",") && pref("audit_status", 0).equals(1)
                && ((RecyclerView) activity.findViewById(R.id.notice_table)).getAdapter().getItemCount() > 0);
        assertEquals(CommonUtils.getGreeting() + ",阿伟", text(R.id.user_name));
        assertEquals("欢迎来到" + COMMUNITY_NAME + ",祝您生活愉快", text(R.id.community_name_local));
        assertEquals(7, ((GridView) activity.findViewById(R.id.grid_view)).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.hot_event_rv)).getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.notice_table)).getAdapter().getItemCount());
        String query = "?token=" + CommonUtils.getUserToken(app) + "&communityCode=" + COMMUNITY_CODE;
        assertEquals(WEB + "repair/generate" + query, tile(0));
        assertEquals(WEB + "star/manager" + query, tile(4));
        // Tile 6 starts no page; it switches the main pager to page 2.
        tile(6);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem());
    }

    @Test
    public void certifiedUserOpensBannersVotesAndMoreLinks() {
        loginAs(CERTIFIED_PHONE, CERTIFIED_PASSWORD);
        startHome();
        // The clicks below must be judged as a certified user's, so the test waits for the stored
        // audit_status to read 1.
        waitUntil("audit status", () -> pref("audit_status", 0).equals(1));
        String token = CommonUtils.getUserToken(app);
        String query = "?token=" + token + "&communityCode=" + COMMUNITY_CODE;
        assertEquals(WEB + "bannerInfo" + query + "&id=1001-b3", banner("1001-b3"));
        String link = banner("1001-b1");
        // This banner links to an absolute http page served by the backend, so only the path is
        // fixed and the host and port may vary.
        assertTrue(link, link.matches("CommonWebViewActivity http://.*/files/welcome\\.html"));
        assertEquals(WEB + "fee" + query, banner("1001-b2"));
        // Vote urls differ from the others: the id comes right after "?" and the token and
        // community follow with "&".
        assertEquals(WEB + "questionnaire/info?id=1001-q1&token=" + token + "&communityCode=" + COMMUNITY_CODE, vote(0));
        assertEquals(WEB + "question/info?id=1001-q2&token=" + token + "&communityCode=" + COMMUNITY_CODE, vote(1));
        // The pay tile opens a separate activity on the "pay" route, with no token or community
        // query.
        assertEquals("H5PayDemoActivity file:///android_asset/dist/index.html#/pay", tile(3));
        activity.findViewById(R.id.notice_event_tv).performClick();
        assertEquals(WEB + "notice" + query, opened());
        activity.findViewById(R.id.more_event_tv).performClick();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem());
    }

    @Test
    public void uncertifiedUserIsToldToCertifyButForTheFreeTiles() {
        loginAs(UNCERTIFIED_PHONE, UNCERTIFIED_PASSWORD);
        startHome();
        // The default of -1 keeps the wait going until a status of 0 has really been stored.
        waitUntil("greeting and audit status", () -> text(R.id.user_name).contains(",") && pref("audit_status", -1).equals(0));
        // With no name on record, the greeting shows the phone number.
        assertEquals(CommonUtils.getGreeting() + "," + UNCERTIFIED_PHONE, text(R.id.user_name));
        String query = "?token=" + CommonUtils.getUserToken(app) + "&communityCode=" + COMMUNITY_CODE;
        assertEquals(WEB + "audit" + query, tile(1));
        assertEquals("H5PayDemoActivity file:///android_asset/dist/index.html#/pay", tile(3));
        assertEquals(WEB + "notice" + query, tile(5));
        assertNull(tile(0));
        assertNull(tile(2));
        assertNull(tile(4));
        assertNull(tile(6));
        assertNull(vote(0));
        assertNull(banner("1001-b2"));
        // Six blocked clicks: tiles 0, 2, 4 and 6, vote 0 and banner b2, each showing one toast.
        assertEquals(6, ShadowToast.shownToastCount());
        assertEquals("请先完成业主认证", ShadowToast.getTextOfLatestToast());
        // Tile 6 was blocked as well, so the pager never left page 0.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.vp)).getCurrentItem());
    }

    @Test
    public void guestIsSentToLogin() {
        // A guest has no login, only a stored community, so the home lists can still load for it.
        setPref("community_code", COMMUNITY_CODE);
        startHome();
        assertEquals(LOGIN, tile(1));
        assertEquals(LOGIN, tile(0));
        assertEquals(LOGIN, vote(1));
        assertEquals(LOGIN, banner("1001-b2"));
    }

    @Test
    public void bannerShowsThePlaceholderWhenTheListFails() {
        setPref("community_code", "no/such");
        // startHome is not used here: it waits for three banners and two votes, which an unknown
        // community code never yields.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Banner banner = activity.findViewById(R.id.tv_activity_banner);
        waitUntil("placeholder", () -> banner.getRealCount() == 1);
        // With the list call failed, the banner holds exactly one entry, and that entry is flagged
        // as the no-network placeholder.
        assertTrue(((BannerResponse.BannerInfo) banner.getAdapter().getData(0)).isNoNetBanner());
    }
}

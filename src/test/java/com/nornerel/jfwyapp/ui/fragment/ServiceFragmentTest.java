/*
 * Robolectric tests of the service tab: every tile must open its bundled page, or the pay screen,
 * with the login's token and community, and the top tabs must hide or show the grid.
 * startServiceTab opens the tab and keeps its view in page. tile() then taps one grid item and
 * reports the started activity and url, or null when the tap was blocked. The second test changes
 * login while the tab stays open, so the tiles are judged by the login at tap time.
 */
package com.nornerel.jfwyapp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.nornerel.jfwyapp.AppTestSupport;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.ui.MainActivity;
import com.nornerel.jfwyapp.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ServiceFragmentTest extends AppTestSupport {
    /**
     * The bundled page's url up to the route; tile strings append the route and, except for pay,
     * the query.
     */
    private static final String BASE = "file:///android_asset/dist/index.html#/";

    private MainActivity activity;
    private View page;

    /** Starts the main screen and opens the service tab from the bottom bar. */
    private void startServiceTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Taps the bottom-bar item view directly, and idling the main looper runs the fragment
        // transaction it queues.
        activity.findViewById(R.id.tab_service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ServiceFragment) {
                // If no ServiceFragment is attached, page stays null and every helper fails with a
                // NullPointerException.
                page = f.getView();
            }
        }
        // Drops the intents started during startup, so tile() reads only its own tap's intent.
        shadowOf(activity).clearNextStartedActivities();
    }

    /** Clicks a tile; the page it opened: activity name and "url" extra, null if none. */
    private String tile(int position) {
        shadowOf((GridView) page.findViewById(R.id.grid_view)).performItemClick(position);
        Intent intent = nextStarted(activity);
        if (intent == null) {
            return null;
        }
        String name = intent.getComponent().getClassName();
        // For example a tap on tile 0 gives "CommonWebViewActivity " followed by the url extra.
        return name.substring(name.lastIndexOf('.') + 1) + " " + intent.getStringExtra("url");
    }

    @Test
    public void tilesOpenTheirPagesAndTopTabsToggleTheGrid() {
        loginAs(CERTIFIED_PHONE, CERTIFIED_PASSWORD);
        startServiceTab();
        waitUntil("audit status", () -> pref("audit_status", 0).equals(1));
        String query = "?token=" + CommonUtils.getUserToken(app) + "&communityCode=" + COMMUNITY_CODE;
        // Routes are indexed by tile position. The null at 2 is the pay tile, which the loop
        // checks separately as H5PayDemoActivity with no query.
        String[] routes = {"audit", "fee", null, "repair/generate", "visitor", "question", "questionnaire",
                "star/manager", "complaint", "notice"};
        for (int i = 0; i < routes.length; i++) {
            // For i = 0 the expected string is "CommonWebViewActivity " + BASE + "audit" + query.
            assertEquals(i == 2 ? "H5PayDemoActivity " + BASE + "pay" : "CommonWebViewActivity " + BASE + routes[i] + query, tile(i));
        }
        View grid = page.findViewById(R.id.grid_view);
        page.findViewById(R.id.life_service_tv).performClick();
        // The life-service tab hides the grid as INVISIBLE, not GONE, and the property-service tab
        // shows it again.
        assertEquals(View.INVISIBLE, grid.getVisibility());
        page.findViewById(R.id.wy_service_tv).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void guestLogsInAndUncertifiedUserOnlyReachesTheFreeTiles() {
        setPref("community_code", COMMUNITY_CODE);
        startServiceTab();
        // A guest tapping even the pay tile is sent to login, with no url extra.
        assertEquals("LoginActivity null", tile(2));

        // Logged in as an uncertified user without reopening the tab; the tiles read the login
        // when tapped.
        loginAs(UNCERTIFIED_PHONE, UNCERTIFIED_PASSWORD);
        String query = "?token=" + CommonUtils.getUserToken(app) + "&communityCode=" + COMMUNITY_CODE;
        assertEquals("CommonWebViewActivity " + BASE + "audit" + query, tile(0));
        assertEquals("H5PayDemoActivity " + BASE + "pay", tile(2));
        // The fee tile is gated: nothing starts, and the certify-first toast is shown.
        assertNull(tile(1));
        assertEquals("请先完成业主认证", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks that choosing a community in CommunitySelectActivity stores its code and name in
 * preferences and closes the screen. What happens next depends on the launching intent: a plain
 * start opens MainActivity, and a start with the from_my extra returns RESULT_OK and starts
 * nothing. Both tests share pickSecond, which picks the second entry before each test checks how
 * the screen exited.
 */
package com.nornerel.jfwyapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.nornerel.jfwyapp.AppTestSupport;
import com.nornerel.jfwyapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CommunitySelectActivityTest extends AppTestSupport {

    /**
     * Builds the activity from the given intent, waits until the list holds exactly two
     * communities, clicks position 1 and asserts the stored code 1002 and its name. Returns the
     * activity so callers can check how it exited.
     */
    private CommunitySelectActivity pickSecond(Intent intent) {
        CommunitySelectActivity activity = Robolectric.buildActivity(CommunitySelectActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.community_lv);
        waitUntil("communities", () -> list.getAdapter().getCount() == 2);
        assertEquals(COMMUNITY_NAME, list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(1);
        assertEquals("1002", pref("community_code", ""));
        assertEquals("翠湖苑", pref("community_name", ""));
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void choiceIsStoredAndOpensTheMainScreen() {
        CommunitySelectActivity activity = pickSecond(new Intent(app, CommunitySelectActivity.class));
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void choiceFromMyTabIsReturnedAsResult() {
        CommunitySelectActivity activity = pickSecond(
                new Intent(app, CommunitySelectActivity.class).putExtra("from_my", true));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(nextStarted(activity));
    }
}

/*
 * Checks that MainActivity's five-page ViewPager and its bottom navigation stay on the same index.
 * Clicking a tab moves the pager, and moving the pager checks the matching menu item. For a
 * logged-in user, storage and camera permissions must be requested with request code 0. For a
 * guest with a stored community, the neighbour and activity tabs open LoginActivity and leave the
 * pager and menu on index 0.
 */
package com.nornerel.jfwyapp.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.Menu;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nornerel.jfwyapp.AppTestSupport;
import com.nornerel.jfwyapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class MainActivityTest extends AppTestSupport {

    @Test
    public void tabsAndBottomBarStayInStepAndPermissionsAreAsked() {
        loginAs(CERTIFIED_PHONE, CERTIFIED_PASSWORD);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager vp = activity.findViewById(R.id.vp);
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.nv)).getMenu();
        assertEquals(5, vp.getAdapter().getCount());

        // Tab indices: service is page 2 and neighbour is page 1. Page 4 is then set on the pager
        // directly to test the reverse direction, from pager to menu.
        activity.findViewById(R.id.tab_service).performClick();
        assertEquals(2, vp.getCurrentItem());
        assertTrue(menu.getItem(2).isChecked());
        activity.findViewById(R.id.tab_neighbor).performClick();
        assertEquals(1, vp.getCurrentItem());
        vp.setCurrentItem(4);
        assertTrue(menu.getItem(4).isChecked());
        assertFalse(menu.getItem(1).isChecked());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                request.requestedPermissions);
    }

    @Test
    public void guestIsSentToLoginByNeighbourAndActivityTabs() {
        setPref("community_code", COMMUNITY_CODE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager vp = activity.findViewById(R.id.vp);
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.nv)).getMenu();
        // Drops screens started during setup, so each loop pass reads only what its tab click
        // started.
        shadowOf(activity).clearNextStartedActivities();
        for (int tab : new int[]{R.id.tab_neighbor, R.id.tab_activity}) {
            activity.findViewById(tab).performClick();
            assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
            assertEquals(0, vp.getCurrentItem());
            assertTrue(menu.getItem(0).isChecked());
        }
    }
}

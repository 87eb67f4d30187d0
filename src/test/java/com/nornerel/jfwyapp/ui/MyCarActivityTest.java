/*
 * Checks MyCarActivity's two tabs, parking spaces and cars, each a fragment whose RecyclerView is
 * loaded from the backend. A certified account sees two rows in each list. An uncertified account
 * gets both empty-state layouts visible and both lists invisible. Pages are found through the
 * fragment manager by fragment class, not by tab position.
 */
package com.nornerel.jfwyapp.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.nornerel.jfwyapp.AppTestSupport;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.ui.fragment.MyCarsFragment;
import com.nornerel.jfwyapp.ui.fragment.MyParkingPlaceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyCarActivityTest extends AppTestSupport {

    @Test
    public void tabsListTheParkingSpacesAndTheCars() {
        loginAs(CERTIFIED_PHONE, CERTIFIED_PASSWORD);
        MyCarActivity activity = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("我的车位", tabs.getTabAt(0).getText().toString());
        assertEquals("我的车辆", tabs.getTabAt(1).getText().toString());
        View spaces = page(activity, 0);
        RecyclerView spaceList = spaces.findViewById(R.id.my_park_place);
        // Waits on the child count because rows appear only after the asynchronous load and
        // layout.
        waitUntil("parking spaces", () -> spaceList.getChildCount() == 2);
        assertEquals("B-023", text(spaceList.getChildAt(0), R.id.parking_name));
        assertEquals("租赁车位", text(spaceList.getChildAt(1), R.id.parking_type));

        // Selecting the cars tab brings its page in. Both fragments use the my_park_place id for
        // their list.
        tabs.getTabAt(1).select();
        RecyclerView carList = page(activity, 1).findViewById(R.id.my_park_place);
        waitUntil("cars", () -> carList.getChildCount() == 2);
        assertEquals("粤B12345", text(carList.getChildAt(0), R.id.plate_number));
        // Once the spaces page has rows, its empty layout stays hidden.
        assertEquals(View.GONE, spaces.findViewById(R.id.no_content_layout).getVisibility());
    }

    @Test
    public void anAccountWithoutRecordsSeesTheEmptyStates() {
        loginAs(UNCERTIFIED_PHONE, UNCERTIFIED_PASSWORD);
        MyCarActivity activity = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        View spacesEmpty = page(activity, 0).findViewById(R.id.no_content_layout);
        // The cars page's empty layout has its own id, car_content_layout, rather than
        // no_content_layout.
        View carsEmpty = page(activity, 1).findViewById(R.id.car_content_layout);
        waitUntil("empty states", () -> spacesEmpty.getVisibility() == View.VISIBLE
                && carsEmpty.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, page(activity, 0).findViewById(R.id.my_park_place).getVisibility());
        assertEquals(View.INVISIBLE, page(activity, 1).findViewById(R.id.my_park_place).getVisibility());
    }

    /** The view of the pager's fragment of this tab: 0 parking spaces, 1 cars. */
    private static View page(MyCarActivity activity, int tab) {
        // Any tab other than 0 maps to the cars fragment.
        Class<?> type = tab == 0 ? MyParkingPlaceFragment.class : MyCarsFragment.class;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // requireView throws IllegalStateException if the fragment has no view yet.
                return f.requireView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

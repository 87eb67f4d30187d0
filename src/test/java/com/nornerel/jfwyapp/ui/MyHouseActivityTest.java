/*
 * Checks that MyHouseActivity, for a certified user, shows the community name in its header and
 * lists two houses from the backend. Each row shows the address, the house code and the user's
 * role in that house.
 */
package com.nornerel.jfwyapp.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.jfwyapp.AppTestSupport;
import com.nornerel.jfwyapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyHouseActivityTest extends AppTestSupport {

    @Test
    public void listsTheHousesOfTheCommunity() {
        loginAs(CERTIFIED_PHONE, CERTIFIED_PASSWORD);
        MyHouseActivity activity = Robolectric.buildActivity(MyHouseActivity.class).setup().get();
        assertEquals(COMMUNITY_NAME, ((TextView) activity.findViewById(R.id.community_name_tv)).getText().toString());
        RecyclerView houses = activity.findViewById(R.id.my_house_rv);
        // Rows exist only after the list loads and lays out, so the test waits for exactly two
        // children.
        waitUntil("houses", () -> houses.getChildCount() == 2);
        assertEquals("阳光花园1栋5单元502", text(houses.getChildAt(0), R.id.house_address));
        assertEquals("业主", text(houses.getChildAt(0), R.id.house_type));
        assertEquals("1001-02-1101", text(houses.getChildAt(1), R.id.house_code));
        assertEquals("家庭成员", text(houses.getChildAt(1), R.id.house_type));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

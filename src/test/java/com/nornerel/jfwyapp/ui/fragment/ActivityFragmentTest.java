/*
 * Runs the shared web-tab check on the activity tab, which must load the "activity" route and
 * answer bridge calls.
 */
package com.nornerel.jfwyapp.ui.fragment;

import com.nornerel.jfwyapp.R;

import org.junit.Test;

public class ActivityFragmentTest extends WebTabTestSupport {

    @Test
    public void activityTabOpensTheActivityPageAndAnswersItsBridgeCalls() throws Exception {
        checkWebTab(R.id.tab_activity, ActivityFragment.class, "activity");
    }
}

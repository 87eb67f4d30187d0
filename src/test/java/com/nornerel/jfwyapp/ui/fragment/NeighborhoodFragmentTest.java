/*
 * Runs the shared web-tab check on the neighbour tab, which must load the "neighborhood" route and
 * answer bridge calls.
 */
package com.nornerel.jfwyapp.ui.fragment;

import com.nornerel.jfwyapp.R;

import org.junit.Test;

public class NeighborhoodFragmentTest extends WebTabTestSupport {

    @Test
    public void neighbourTabOpensTheNeighbourhoodPageAndAnswersItsBridgeCalls() throws Exception {
        checkWebTab(R.id.tab_neighbor, NeighborhoodFragment.class, "neighborhood");
    }
}

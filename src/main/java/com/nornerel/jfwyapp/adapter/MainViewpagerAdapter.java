package com.nornerel.jfwyapp.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of MainActivity's ViewPager, one fragment per bottom tab, in list order.
 */
public class MainViewpagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    /**
     * Uses BEHAVIOR_SET_USER_VISIBLE_HINT: the tab fragments (MyFragment) refresh themselves in
     * setUserVisibleHint, which only this behaviour calls.
     */
    @SuppressWarnings("deprecation")
    public MainViewpagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        mFragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment is stored for the position.
        // After that it reuses the stored one, so replacing a list entry has no visible effect.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}

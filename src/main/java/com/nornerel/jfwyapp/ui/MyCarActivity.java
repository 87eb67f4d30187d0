/*
 * Shows the user's parking places and cars as two swipeable tabs; each title in tabs is paired by
 * index with one fragment in tabFragmentList, and the pager adapter serves those fragments
 * directly.
 */
package com.nornerel.jfwyapp.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.base.BaseFragment;
import com.nornerel.jfwyapp.base.BaseMvpActivity;
import com.nornerel.jfwyapp.ui.fragment.MyCarsFragment;
import com.nornerel.jfwyapp.ui.fragment.MyParkingPlaceFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCarActivity extends BaseMvpActivity {

    private ImageView backIm;
    /**
     * Titles and fragments are matched by index, and getPageTitle reads tabs[position] for every
     * page in the list, so the two must stay the same length.
     */
    private String[] tabs = {"我的车位", "我的车辆"};
    private List<BaseFragment> tabFragmentList = new ArrayList<>();

    @Override
    protected void initView() {
        backIm = findViewById(R.id.back_im);
        backIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        for (int i = 0; i < tabs.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabs[i]));
            // Index 0 gets the parking place fragment and every later title gets a cars fragment;
            // a third title would add a second cars fragment.
            if (i == 0) {
                tabFragmentList.add(new MyParkingPlaceFragment());
            } else {
                tabFragmentList.add(new MyCarsFragment());
            }
        }
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed;
        // the other is held at STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int i) {
                return tabFragmentList.get(i);
            }

            @Override
            public int getCount() {
                return tabFragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        });
        // The tabs are rebuilt from the adapter, titled by getPageTitle. The false argument only
        // keeps them from being rebuilt again when the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mycar_layout;
    }
}

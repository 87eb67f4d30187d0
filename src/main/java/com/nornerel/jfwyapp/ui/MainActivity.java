/*
 * Hosts the main screen: a ViewPager of five fragments kept in step with a bottom navigation bar,
 * plus a storage and camera permission request at start. A navigation tap only moves the pager,
 * and the page-change listener is what checks the matching menu item, so taps and swipes end in
 * the same place. Pages 1 and 3 need a user token; without one, a tap opens LoginActivity and the
 * pager stays where it is. Menu item order must match the fragment order in setUpViewPager,
 * because onPageSelected picks the menu item by page index.
 */
package com.nornerel.jfwyapp.ui;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.adapter.MainViewpagerAdapter;
import com.nornerel.jfwyapp.base.BaseMvpActivity;
import com.nornerel.jfwyapp.ui.fragment.ActivityFragment;
import com.nornerel.jfwyapp.ui.fragment.HomeFragment;
import com.nornerel.jfwyapp.ui.fragment.MyFragment;
import com.nornerel.jfwyapp.ui.fragment.NeighborhoodFragment;
import com.nornerel.jfwyapp.ui.fragment.ServiceFragment;
import com.nornerel.jfwyapp.utils.CommonUtils;
import com.nornerel.jfwyapp.utils.PermissionsUtilX;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public class MainActivity extends BaseMvpActivity implements PermissionsUtilX.IPermissionsCallback{
    /**
     * Built in initData and used to route permission results back to this activity's callbacks.
     */
    private PermissionsUtilX permissionsUtil;
    private ViewPager viewPager;
    private BottomNavigationView bottomNavigationView;
    /**
     * The menu item last checked by onPageSelected; null until the first page change.
     */
    private MenuItem menuItem;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        viewPager =  findViewById(R.id.vp);
        bottomNavigationView =  findViewById(R.id.nv);
        viewPager.addOnPageChangeListener(mViewPagerOnPageChangeListener);
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        setUpViewPager(viewPager);
    }

    /**
     * Lets other code switch pages directly, without the token check the navigation listener
     * applies to pages 1 and 3. ViewPager clamps an out-of-range index into 0 to 4.
     */
    public void setCurrentTab(int index){
        if (viewPager == null){
            return;
        }
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void initData() {
        // Requests storage and camera access under request code 0; both result callbacks below do
        // nothing.
        permissionsUtil =  PermissionsUtilX.with(this)
                .requestCode(0)
                .isDebug(true)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .request();
    }

    private ViewPager.OnPageChangeListener mViewPagerOnPageChangeListener
            = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Unchecks the previous item. On the first change none is recorded, so item 0, which
            // the bar checks by default, is unchecked instead. Example: swiping from page 0 to
            // page 2 unchecks item 0 and checks item 2.
            if (menuItem != null) {
                menuItem.setChecked(false);
            } else {
                bottomNavigationView.getMenu().getItem(0).setChecked(false);
            }
            menuItem = bottomNavigationView.getMenu().getItem(position);
            menuItem.setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.tab_home:
                            viewPager.setCurrentItem(0);
                            break;
                        case R.id.tab_neighbor:
                            // The neighborhood page requires a token; an empty one sends the user
                            // to log in instead of switching pages.
                            String token = CommonUtils.getUserToken(MainActivity.this);
                            if (TextUtils.isEmpty(token)){
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }else {
                                viewPager.setCurrentItem(1);
                            }
                            break;
                        case R.id.tab_service:
                            viewPager.setCurrentItem(2);
                            break;
                        case R.id.tab_activity:
                            String token1 = CommonUtils.getUserToken(MainActivity.this);
                            if (TextUtils.isEmpty(token1)){
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }else {
                                viewPager.setCurrentItem(3);
                            }

                            break;
                        case R.id.tab_my:
                            viewPager.setCurrentItem(4);
                            break;
                    }

                    // Returning false stops the bar from marking the tapped item itself. The check
                    // mark follows the page through onPageSelected, so a login redirect leaves the
                    // old item checked.
                    return false;
                }
            };


    private void setUpViewPager(ViewPager viewPager) {
        if (viewPager == null) {
            return;
        }
        // List order fixes the page indexes: 0 home, 1 neighborhood, 2 service, 3 activity, 4 my.
        // The navigation switch and setCurrentTab rely on this order.
        List<Fragment> fragmentList = new ArrayList<>();
        HomeFragment homeFragment = new HomeFragment();
        NeighborhoodFragment neighborhoodFragment = new NeighborhoodFragment();
        ServiceFragment serviceFragment = new ServiceFragment();
        ActivityFragment activityFragment = new ActivityFragment();
        MyFragment myFragment = new MyFragment();
        fragmentList.add(homeFragment);
        fragmentList.add(neighborhoodFragment);
        fragmentList.add(serviceFragment);
        fragmentList.add(activityFragment);
        fragmentList.add(myFragment);
        MainViewpagerAdapter adapter = new MainViewpagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * 权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The result is forwarded to PermissionsUtilX so it can call onPermissionsGranted or
        // onPermissionsDenied.
        permissionsUtil.onRequestPermissionsResult( requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * 权限拒绝
     */
    @Override
    public void onPermissionsDenied(int requestCode, String... permissions) {

    }

    /**
     * 权限通过
     */
    @Override
    public void onPermissionsGranted(int requestCode, String... permissions) {
    }
}

/*
 * Shows a service grid. initData pairs ten labels with ten icons into HomeItems for a
 * HomeIteAdapter. Clicking a cell first requires a stored token, otherwise the login screen opens.
 * Most cells also pass a certification check, then open either a payment activity or
 * CommonWebViewActivity routed into the bundled local page. The two top tabs toggle the grid's
 * visibility and swap their text colours and backgrounds.
 */
package com.nornerel.jfwyapp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.adapter.HomeIteAdapter;
import com.nornerel.jfwyapp.alipay.H5PayDemoActivity;
import com.nornerel.jfwyapp.base.BaseFragment;
import com.nornerel.jfwyapp.responsebean.HomeItem;
import com.nornerel.jfwyapp.ui.CommonWebViewActivity;
import com.nornerel.jfwyapp.ui.LoginActivity;
import com.nornerel.jfwyapp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends BaseFragment implements View.OnClickListener {


  private GridView mGridView;
  private TextView topLeftTv;
  private TextView topRightTv;

  /**
   * names and icons are indexed together. initData loops over names.length and reads icons[i], so
   * a label without a matching icon throws ArrayIndexOutOfBoundsException.
   */
  private String[] names = new String[]{"住户认证", "物业缴费", "停车缴费", "我要报修", "访客登记", "我要投票", "问卷调查","星级物管", "我要投诉","社区公告"};
  private int[] icons = new int[]{R.mipmap.service_hous_hold, R.mipmap.service_pay, R.mipmap.service_stop_pay,
      R.mipmap.service_my_repair, R.mipmap.service_vistor, R.mipmap.service_vote, R.mipmap.service_survey,R.mipmap.service_pm,R.mipmap.service_complian,R.mipmap.service_notice};


  @Override
  protected void initView(View rootView) {


    mGridView = rootView.findViewById(R.id.grid_view);
    topLeftTv = rootView.findViewById(R.id.wy_service_tv);
    topRightTv = rootView.findViewById(R.id.life_service_tv);
    topLeftTv.setOnClickListener(this);
    topRightTv.setOnClickListener(this);


    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      String baseUrl = "file:///android_asset/dist/index.html#/";
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An empty token sends the user to LoginActivity instead of opening any service.
        String token = CommonUtils.getUserToken(getContext());
        if (TextUtils.isEmpty(token)){
          Intent intent = new Intent(getContext(), LoginActivity.class);
          startActivity(intent);
          return;
        }

        String desString = "";
        // Positions 0 and 2 skip the certification check. Every other position stops when
        // showCertificationToast returns true.
        if (position == 0 || position == 2) {
          Log.d(TAG,"不需要判断认证状态");
        } else {
          if (CommonUtils.showCertificationToast(view.getContext()))
            return;
        }
        switch (position) {
          case 0:
            desString = "audit";
            break;
          case 1:
            desString = "fee";
            break;
          case 2:
              // Position 2 opens H5PayDemoActivity with its own "pay" URL in a Bundle. desString
              // stays empty, so the check below returns before the common route.
              Intent intent = new Intent(getContext(), H5PayDemoActivity.class);
              Bundle bundle = new Bundle();
              bundle.putString("url", "file:///android_asset/dist/index.html#/" + "pay");
              intent.putExtras(bundle);
              startActivity(intent);
            break;
          case 3:
            desString = "repair/generate";
            break;
          case 4:
            desString = "visitor";
            break;
          case 5:
            desString = "question";
            break;
          case 6:
            desString = "questionnaire";
            break;
          case 7:
            desString = "star/manager";
            break;
          case 8:
            desString = "complaint";
            break;
          case 9:
            desString = "notice";
            break;
        }
        // Reached with an empty route for position 2, or for any position outside 0–9.
        if (TextUtils.isEmpty(desString))
          return;

        // Route example: position 3 gives
        // ".../index.html#/repair/generate?token=…&communityCode=…".
        String serviceUrl = baseUrl + desString + "?token=" + CommonUtils.getUserToken(view.getContext())+
                "&communityCode=" + CommonUtils.getCommunityCode(view.getContext());
        Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
        intent.putExtra("url", serviceUrl);
        view.getContext().startActivity(intent);
      }

    });

  }

  @Override
  protected void initData(Context context) {

    List<HomeItem> homeItems = new ArrayList<>();
    for (int i = 0; i < names.length; i++) {
      homeItems.add(new HomeItem(names[i], icons[i]));
    }
    HomeIteAdapter gridAdapter = new HomeIteAdapter(context, homeItems, true);
    mGridView.setAdapter(gridAdapter);

  }

  @Override
  protected int getLayout() {
    return R.layout.fragment_service;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.wy_service_tv:
        changeTab(true);
        break;
      case R.id.life_service_tv:
        changeTab(false);
        break;

    }
  }

  /**
   * The left tab shows the grid. The right tab hides it with INVISIBLE, which keeps its space in
   * the layout. Text colours and backgrounds swap so only the selected tab looks active.
   */
  private void changeTab(boolean isLeft) {
    if (isLeft) {
      mGridView.setVisibility(View.VISIBLE);
      topLeftTv.setTextColor(getResources().getColor(R.color.service_wite));
      topLeftTv.setBackground(getResources().getDrawable(R.drawable.service_top_left_item_bg));
      topRightTv.setTextColor(getResources().getColor(R.color.service_yellow));
      topRightTv.setBackground(getResources().getDrawable(R.drawable.service_top_not_select));
    } else {
      mGridView.setVisibility(View.INVISIBLE);
      topRightTv.setTextColor(getResources().getColor(R.color.service_wite));
      topRightTv.setBackground(getResources().getDrawable(R.drawable.service_top_right_item_bg));
      topLeftTv.setBackground(getResources().getDrawable(R.drawable.service_top_not_select));
      topLeftTv.setTextColor(getResources().getColor(R.color.service_yellow));

    }
  }
}

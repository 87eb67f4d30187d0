/*
 * Shows, as a vertical list, the houses returned for the stored user token and community code,
 * with the community name in a header. initView creates the presenter and binds MyHouseAdapter to
 * the shared mHouseInfo list. initData reads the token and community code through CommonUtils and
 * asks the presenter for house info. The result comes back through getHouseInfoSuccess, which
 * refills that same list in place and tells the adapter to redraw.
 */
package com.nornerel.jfwyapp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.adapter.MyHouseAdapter;
import com.nornerel.jfwyapp.base.BaseMvpActivity;
import com.nornerel.jfwyapp.contract.MyHouseContract;
import com.nornerel.jfwyapp.presenter.MyHousePresentImp;
import com.nornerel.jfwyapp.responsebean.MyHouseInfoResponse;
import com.nornerel.jfwyapp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyHouseActivity extends BaseMvpActivity implements MyHouseContract.MyHouseView {
    private ImageView backIm;
    private MyHousePresentImp mPresent;
    private RecyclerView mRecycleView;
    private MyHouseAdapter adapter;
    /**
     * Handed to MyHouseAdapter when the adapter is built, and later updated in place by
     * getHouseInfoSuccess followed by notifyDataSetChanged, so this field is never reassigned.
     */
    private List<MyHouseInfoResponse.HouseInfo> mHouseInfo = new ArrayList<>();

    @Override
    protected void initView() {
        mPresent = new MyHousePresentImp(this);
        mRecycleView = findViewById(R.id.my_house_rv);
        TextView communityName = findViewById(R.id.community_name_tv);
        communityName.setText(CommonUtils.getCommunityName(this));
        initRecycleView();
        backIm = findViewById(R.id.back_im);
        backIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_house;
    }

    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new MyHouseAdapter(this, mHouseInfo);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Requires initView to have run first, because mPresent is created there.
        String token = CommonUtils.getUserToken(this);
        String code = CommonUtils.getCommunityCode(this);
        mPresent.getHouseInfo(token, code);
    }

    @Override
    public void getHouseInfoSuccess(MyHouseInfoResponse response) {
        // A null response or null data leaves the current rows untouched. Otherwise the list is
        // cleared before refilling, so a repeated success replaces the rows instead of appending
        // duplicates.
        if (response != null && response.getData() != null) {
            mHouseInfo.clear();
            mHouseInfo.addAll(response.getData());
            adapter.notifyDataSetChanged();
        }
    }
}

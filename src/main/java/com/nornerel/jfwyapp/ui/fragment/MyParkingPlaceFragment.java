/*
 * Lists the user's parking places for the stored community. initView sets up a vertical
 * RecyclerView over mParkingList, and initData asks the presenter using the stored token and
 * community code. getParkingInfoSuccess then either shows the empty-state layout or refills the
 * shared list in place.
 */
package com.nornerel.jfwyapp.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.adapter.MyParkingAdapter;
import com.nornerel.jfwyapp.base.BaseFragment;
import com.nornerel.jfwyapp.contract.MyParkingContract;
import com.nornerel.jfwyapp.presenter.MyParkingPresentImp;
import com.nornerel.jfwyapp.responsebean.MyParkingInfoResponse;
import com.nornerel.jfwyapp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyParkingPlaceFragment extends BaseFragment implements MyParkingContract.MyParkingView {
    private MyParkingPresentImp mPresent;
    private RecyclerView mRecycleView;
    private LinearLayout noContentLayout;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled, never replaced.
     */
    private List<MyParkingInfoResponse.ParkingInfo> mParkingList = new ArrayList<>();
    private MyParkingAdapter adapter;


    @Override
    protected int getLayout() {
        return R.layout.fragment_my_parking_place;
    }

    @Override
    protected void initView(View view) {
        // Created in initView because initData calls it, so initView has to run first.
        mPresent = new MyParkingPresentImp(this);
        mRecycleView = view.findViewById(R.id.my_park_place);
        noContentLayout = view.findViewById(R.id.no_content_layout);
        initRecycleView(view.getContext());
    }

    private void initRecycleView(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        adapter = new MyParkingAdapter(context, mParkingList);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(adapter);
    }

    @Override
    protected void initData(Context context) {
        mPresent.getParkingInfo(CommonUtils.getUserToken(context), CommonUtils.getCommunityCode(context));
    }


    @Override
    public void getParkingInfoSuccess(MyParkingInfoResponse myParkingInfoResponse) {
        // A null response, null data or an empty list all show the empty-state layout. The list is
        // hidden with INVISIBLE, and any rows it held before stay in the adapter.
        if (myParkingInfoResponse == null || myParkingInfoResponse.getData() == null
                || myParkingInfoResponse.getData().size() <= 0) {
            noContentLayout.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.INVISIBLE);
            return;
        }
        noContentLayout.setVisibility(View.GONE);
        mRecycleView.setVisibility(View.VISIBLE);
        // The list is cleared before new rows are added, so a repeated response does not duplicate
        // rows, and notifyDataSetChanged then redraws the whole list.
        mParkingList.clear();
        mParkingList.addAll(myParkingInfoResponse.getData());
        adapter.notifyDataSetChanged();
    }
}

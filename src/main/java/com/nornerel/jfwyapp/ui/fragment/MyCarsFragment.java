/*
 * Shows the user's cars for the current community in a vertical list, or a no-content layout when
 * there are none. initView creates the presenter and the list over carInfoList. initData needs
 * initView to have run first; it requests the car list with the stored token and community code,
 * and the reply arrives in getCarListSuccess.
 */
package com.nornerel.jfwyapp.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.adapter.MyCarAdapter;
import com.nornerel.jfwyapp.base.BaseFragment;
import com.nornerel.jfwyapp.contract.MyCarContract;
import com.nornerel.jfwyapp.presenter.MyCarPresentImp;
import com.nornerel.jfwyapp.responsebean.MyCarListResponse;
import com.nornerel.jfwyapp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCarsFragment extends BaseFragment implements MyCarContract.MyCarView {
    private MyCarPresentImp presentImp;
    private LinearLayout noContentLayout;
    private RecyclerView recyclerView;
    private MyCarAdapter adapter;
    /**
     * Handed to the adapter once and refilled in place on each non-empty response.
     */
    private List<MyCarListResponse.CarInfo> carInfoList = new ArrayList<>();
    @Override
    protected int getLayout() {
        return R.layout.fragment_my_cars;
    }

    @Override
    protected void initView(View rootView) {
        presentImp = new MyCarPresentImp(this);
        noContentLayout = (LinearLayout) rootView.findViewById(R.id.car_content_layout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_park_place);
        initRecycleView(rootView.getContext());
    }

    private void initRecycleView(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        adapter = new MyCarAdapter(carInfoList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData(Context context) {
        presentImp.getCarList(CommonUtils.getUserToken(context),CommonUtils.getCommunityCode(context));
    }

    @Override
    public void getCarListSuccess(List<MyCarListResponse.CarInfo> carInfos) {
        // A null or empty response only swaps visibility; carInfoList and the adapter are left
        // unchanged, so cars from an earlier response stay in the hidden list.
        if (carInfos == null || carInfos.size() == 0) {
            noContentLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            noContentLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // Clearing before addAll makes a repeated response replace the cars rather than append
            // duplicates.
            carInfoList.clear();
            carInfoList.addAll(carInfos);
            adapter.notifyDataSetChanged();
        }
    }
}

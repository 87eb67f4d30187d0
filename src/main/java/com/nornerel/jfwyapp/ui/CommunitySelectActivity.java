package com.nornerel.jfwyapp.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.base.BaseActivity;
import com.nornerel.jfwyapp.contract.CommunitySelectContract;
import com.nornerel.jfwyapp.presenter.CommunitySelectPresentImp;
import com.nornerel.jfwyapp.responsebean.CommunityInfoResponse;
import com.nornerel.jfwyapp.utils.SharedPreferenceUtil;
import com.nornerel.jfwyapp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择社区界面。Opened by LoginActivity (after a login without a stored community, or by a guest
 * looking around), and by MyFragment with "from_my" true for a result.
 */
public class CommunitySelectActivity extends BaseActivity implements CommunitySelectContract.CommunitySelectView {

    private CommunitySelectPresentImp mPresenter;
    private ImageView backIm;
    private ListView mCommunityLv;
    private ArrayAdapter<String> adapter;
    private final List<CommunityInfoResponse.CommunityInfo> mCommunities = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();
    /**
     * True when opened from the My tab: the choice is returned as RESULT_OK instead of opening
     * MainActivity.
     */
    private boolean isFromMy;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_select;
    }

    @Override
    protected void initView() {
        mPresenter = new CommunitySelectPresentImp(this);
        backIm = findViewById(R.id.back_im);
        backIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mCommunityLv = findViewById(R.id.community_lv);
        // The adapter shows mNames, which is kept index-aligned with mCommunities so a tapped row
        // maps to its community.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNames);
        mCommunityLv.setAdapter(adapter);
        mCommunityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mCommunities. This only holds while both lists are rebuilt
                // together.
                selectCommunity(mCommunities.get(position));
            }
        });
    }

    @Override
    protected void initData() {
        isFromMy = getIntent().getBooleanExtra("from_my", false);
        mPresenter.getCommunityInfo();
    }

    /**
     * The presenter hands the response over unchecked: a failed or empty one shows its
     * resultDesc.
     */
    @Override
    public void getCommunityInfoSuccess(CommunityInfoResponse response) {
        // A null response does nothing, not even a toast.
        if (response == null) {
            return;
        }
        // Only resultCode "0" with data counts as success. Otherwise the list shown before stays
        // as it was.
        if (!"0".equals(response.getResultCode()) || response.getData() == null) {
            ToastUtils.showToast(response.getResultDesc());
            return;
        }
        // Both lists are cleared and refilled together before notifying. Refilling only one would
        // shift names against codes.
        mCommunities.clear();
        mNames.clear();
        mCommunities.addAll(response.getData());
        for (CommunityInfoResponse.CommunityInfo info : mCommunities) {
            mNames.add(info.getName());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the chosen community; from My the caller reads the name back from the preferences.
     */
    private void selectCommunity(CommunityInfoResponse.CommunityInfo info) {
        // Both keys are written before leaving, so the next screen already reads the new
        // community.
        SharedPreferenceUtil.setParam(this, "community_code", info.getCode());
        SharedPreferenceUtil.setParam(this, "community_name", info.getName());
        if (isFromMy) {
            // Leaving with back sets no result (RESULT_CANCELED) and leaves the stored community
            // unchanged.
            setResult(RESULT_OK);
        } else {
            // MainActivity is started before finish, so this screen drops out of the back stack.
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.disAttach();
    }
}

/*
 * Builds the home screen: a grid of seven service tiles, an image banner, and vote, hot-event and
 * notice lists, plus a greeting and avatar for the user. initView finds the views, sets up the
 * three lists over empty backing lists and wires the grid clicks. initData needs initView to have
 * run first, because it uses the grid and the presenter; it fills the grid, builds the banner
 * adapter and sends six presenter requests. The presenter answers through the get...Success
 * callbacks, each of which refills one backing list in place and shows or hides its section. Most
 * taps open CommonWebViewActivity on a route of the bundled web app, with the token and community
 * code as query parameters.
 */
package com.nornerel.jfwyapp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.adapter.HomeIteAdapter;
import com.nornerel.jfwyapp.adapter.HotEventAdapter;
import com.nornerel.jfwyapp.adapter.MyBannerImagerAdapter;
import com.nornerel.jfwyapp.adapter.NoticeAdapter;
import com.nornerel.jfwyapp.adapter.VoteAdapter;
import com.nornerel.jfwyapp.alipay.H5PayDemoActivity;
import com.nornerel.jfwyapp.base.BaseFragment;
import com.nornerel.jfwyapp.contract.MainFragmentContract;
import com.nornerel.jfwyapp.presenter.MainFragmentPresenterImp;
import com.nornerel.jfwyapp.responsebean.BannerResponse;
import com.nornerel.jfwyapp.responsebean.HomeItem;
import com.nornerel.jfwyapp.responsebean.HotActivityResponse;
import com.nornerel.jfwyapp.responsebean.MyAuditStatusResponse;
import com.nornerel.jfwyapp.responsebean.QuestionResponse;
import com.nornerel.jfwyapp.responsebean.UserInfoResponse;
import com.nornerel.jfwyapp.ui.CommonWebViewActivity;
import com.nornerel.jfwyapp.ui.LoginActivity;
import com.nornerel.jfwyapp.ui.MainActivity;
import com.nornerel.jfwyapp.ui.UserInfoActivity;
import com.nornerel.jfwyapp.utils.AndroidUtils;
import com.nornerel.jfwyapp.utils.CommonUtils;
import com.nornerel.jfwyapp.utils.SharedPreferenceUtil;
import com.movetime.smartproprietor.responsebean.NoticeActivityResponse;
import com.youth.banner.Banner;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the avatar and the two "more" links, and as the view side of
 * the main-page presenter contract.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, MainFragmentContract.MainFragmentView {

    private Banner banner;
    private RectangleIndicator indicator;
    private GridView mGridView;
    /**
     * Built in setBanner around bannerInfos; its onBindView chooses, per item, between the bundled
     * placeholder image and the remote image.
     */
    private MyBannerImagerAdapter<BannerResponse.BannerInfo> bannerAdapter;
    /**
     * Starts empty and is filled only by getBannerSuccess, with a single placeholder entry, when
     * the server returns no banners; a non-empty result bypasses it.
     */
    private List<BannerResponse.BannerInfo> bannerInfos = new ArrayList<>();

    private MainFragmentPresenterImp presenter;
    private TextView localCommunityTv;
    //底部投票
    private RecyclerView voteRv;
    //底部活动
    private RecyclerView hotEventRv;
    //底部公告
    private RecyclerView noticeRv;
    private VoteAdapter voteAdapter;
    private HotEventAdapter hotEventAdapter;
    private LinearLayout voteTitleLayout;
    private LinearLayout hotTitleLayout;

    private NoticeAdapter noticeAdapter;
    private LinearLayout noticeTitleLayout;
    private TextView nameTv;
    private ImageView userIcon;
    private TextView moreActivityTv;
    private TextView noticeActivityTv;

    /**
     * These three lists are handed to their adapters once at setup; the callbacks clear and refill
     * these same instances and then notify the adapter, never assigning new lists.
     */
    private List<QuestionResponse.QuestionInfo> questionInfoList = new ArrayList<>();
    private List<HotActivityResponse.HotEvent> hotEventList = new ArrayList<>();
    private List<NoticeActivityResponse.NoticeInfo> noticeEventList = new ArrayList<>();
    /**
     * Grid labels, paired by index with icons below; both hold seven entries and the grid click
     * handler switches on these indices, so reordering either array changes which route a tile
     * opens.
     */
    private String[] names = new String[]{"我要报修", "业主认证", "物业缴费", "停车缴费", "星级物管", "社区公告", "更多服务"};
    private int[] icons = new int[]{R.mipmap.service_item1, R.mipmap.service_item3, R.mipmap.service_item5,
            R.mipmap.servicec_item6, R.mipmap.service_item7, R.mipmap.service_item9, R.mipmap.service_item8};
    /**
     * Set only by getUserInfoSuccess; while it is still null, tapping the avatar does nothing.
     */
    private UserInfoResponse.UserInfo userInfo;

    @Override
    protected int getLayout() {
        return R.layout.main_page_layout;
    }

    @Override
    protected void initView(View rootView) {
        // Created before anything else so that initData can send requests through it; onDestroy
        // detaches it.
        presenter = new MainFragmentPresenterImp(this);
        //初始化标题布局
        voteTitleLayout = (LinearLayout) rootView.findViewById(R.id.vote_title_layout);
        hotTitleLayout = (LinearLayout) rootView.findViewById(R.id.hot_title_layout);
        noticeTitleLayout = (LinearLayout) rootView.findViewById(R.id.notice_out);
        nameTv = (TextView) rootView.findViewById(R.id.user_name);
        userIcon = (ImageView) rootView.findViewById(R.id.user_icon);
        userIcon.setOnClickListener(this);

        banner = rootView.findViewById(R.id.tv_activity_banner);
        indicator = rootView.findViewById(R.id.indicator);
        mGridView = rootView.findViewById(R.id.grid_view);

        voteRv = rootView.findViewById(R.id.vote_rv);
        hotEventRv = rootView.findViewById(R.id.hot_event_rv);
        localCommunityTv = rootView.findViewById(R.id.community_name_local);
        noticeRv = rootView.findViewById(R.id.notice_table);

        // An empty community name hides the welcome line with INVISIBLE, so the line keeps its
        // space in the layout.
        String communityName = CommonUtils.getCommunityName(rootView.getContext());
        if (TextUtils.isEmpty(communityName)) {
            localCommunityTv.setVisibility(View.INVISIBLE);
        } else {
            localCommunityTv.setVisibility(View.VISIBLE);
            localCommunityTv.setText("欢迎来到" + communityName + ",祝您生活愉快");
        }

        //初始化底部的投票信息
        initVoteView();
        //初始化底部的活动信息
        initHotEventView();
        //初始化底部的公告信息
        initNoticeView();

        moreActivityTv = (TextView) rootView.findViewById(R.id.more_event_tv);
        moreActivityTv.setOnClickListener(this);
        noticeActivityTv = (TextView) rootView.findViewById(R.id.notice_event_tv);
        noticeActivityTv.setOnClickListener(this);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any tile tapped without a stored token goes to LoginActivity and stops here,
                // before any certification check.
                if (TextUtils.isEmpty(CommonUtils.getUserToken(getContext()))) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // Tiles 1, 3 and 5 (audit, parking pay, notice) skip the certification check;
                // every other tile stops if showCertificationToast returns true. Example: tile 0
                // with a token reaches this check, and if it passes, the repair/generate branch
                // below opens.
                if (position != 1 && position != 3 && position != 5) {
                    if (CommonUtils.showCertificationToast(view.getContext())) {
                        return;
                    }
                } else {
                    Log.d(TAG, "不需要判断认证状态");
                }
                if (position == 1) {
                    // Each web route gets the token and community code appended as query
                    // parameters, with no fallback value if either is empty.
                    String url = "file:///android_asset/dist/index.html#/audit?token=" + CommonUtils.getUserToken(getContext())
                            + "&communityCode=" + CommonUtils.getCommunityCode(view.getContext());
                    Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if (position == 4) {
                    String url = "file:///android_asset/dist/index.html#/star/manager?token=" + CommonUtils.getUserToken(getContext())
                            + "&communityCode=" + CommonUtils.getCommunityCode(view.getContext());
                    Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if (position == 6) {
                    // Tile 6 opens no page; it switches MainActivity to tab index 2. The null
                    // check covers a fragment that is no longer attached to an activity.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        mainActivity.setCurrentTab(2);
                    }
                } else if (position == 3) {
                    //停车缴费另外跳转
                    Intent intent = new Intent(getContext(), H5PayDemoActivity.class);
                    // The parking tile goes to H5PayDemoActivity instead, through a Bundle, and
                    // its URL carries no token or community code.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "file:///android_asset/dist/index.html#/pay");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (position == 0) {
                    String url = "file:///android_asset/dist/index.html#/repair/generate?token=" + CommonUtils.getUserToken(getContext())
                            + "&communityCode=" + CommonUtils.getCommunityCode(view.getContext());
                    Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if (position == 2) {
                    String url = "file:///android_asset/dist/index.html#/fee?token=" + CommonUtils.getUserToken(getContext())
                            + "&communityCode=" + CommonUtils.getCommunityCode(view.getContext());
                    Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if (position == 5) {
                    String url = "file:///android_asset/dist/index.html#/notice?token=" + CommonUtils.getUserToken(getContext())
                            + "&communityCode=" + CommonUtils.getCommunityCode(view.getContext());
                    Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
    }

    private void initVoteView() {
        // Votes scroll sideways; the hot-event and notice lists below scroll vertically.
        LinearLayoutManager voteLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        voteRv.setLayoutManager(voteLayoutManager);

        voteAdapter = new VoteAdapter(questionInfoList);
        voteRv.setAdapter(voteAdapter);
    }

    private void initHotEventView() {
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mLayoutManager1.setSmoothScrollbarEnabled(true);

        hotEventRv.setLayoutManager(mLayoutManager1);
        // A fixed size lets the list skip re-measuring itself on item changes, and turning nested
        // scrolling off stops the list from acting as a nested scrolling child.
        hotEventRv.setHasFixedSize(true);
        hotEventRv.setNestedScrollingEnabled(false);
        hotEventAdapter = new HotEventAdapter(hotEventList);
        hotEventRv.setAdapter(hotEventAdapter);
    }

    /**
     * Set up the same way as the hot-event list, over noticeEventList.
     */
    private void initNoticeView() {
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mLayoutManager2.setSmoothScrollbarEnabled(true);

        noticeRv.setLayoutManager(mLayoutManager2);
        noticeRv.setHasFixedSize(true);
        noticeRv.setNestedScrollingEnabled(false);

        noticeAdapter = new NoticeAdapter(noticeEventList);
        noticeRv.setAdapter(noticeAdapter);
    }

    @Override
    protected void initData(Context context) {
        // Loops to names.length and reads icons with the same index, so icons must be at least as
        // long as names; both have seven entries.
        List<HomeItem> mList = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            mList.add(new HomeItem(names[i], icons[i]));
        }
        HomeIteAdapter adapter = new HomeIteAdapter(context, mList, false);
        mGridView.setAdapter(adapter);
        // Must run before getBannerSuccess can arrive, because that callback calls banner.setDatas
        // on the adapter installed here.
        setBanner();
        // One community code serves every request below; the token is read from storage again for
        // each request that needs it.
        String communityCode = CommonUtils.getCommunityCode(getContext());
        //获取banner数据
        presenter.getBannerList(communityCode);
        //获取投票数据
        presenter.getQuestionList(communityCode);
        //获取活动数据
        presenter.getActivityList(communityCode);
        //获取认证状态
        presenter.getAuditStatus(CommonUtils.getUserToken(context), communityCode);
        //获取用户信息
        presenter.getUserInfoNew(CommonUtils.getUserToken(getContext()), CommonUtils.getTerminalId(getContext()));
        //获取公告数据
        presenter.getNoticeList(CommonUtils.getUserToken(getContext()), communityCode);
    }

    private void setBanner() {
        // The adapter starts from bannerInfos, which is still empty at this point.
        bannerAdapter = new MyBannerImagerAdapter<BannerResponse.BannerInfo>(bannerInfos) {
            @Override
            public void onBindView(BannerImageHolder bannerImageHolder, BannerResponse.BannerInfo bean, int position, int size) {
                //设置图片圆角角度
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_error_default);
                // The error fallback is the default error bitmap wrapped with the same 16 dp
                // corner radius as the loaded images, so a failed load keeps the rounded shape.
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                circularBitmapDrawable.setCornerRadius(AndroidUtils.dip2Pix(HomeFragment.this.mContext, 16));
                // RoundedCorners takes pixels, hence the dip2Pix conversion of 16 dp.
                RequestOptions requestOptions = new RequestOptions()
                        .error(circularBitmapDrawable)
                        .transform(new RoundedCorners(AndroidUtils.dip2Pix(HomeFragment.this.mContext, 16)));
                // Placeholder entries created by getBannerSuccess for an empty response show a
                // bundled background instead of a remote URL.
                if (bean.isNoNetBanner()) {
                    Glide.with(bannerImageHolder.itemView)
                            .load(R.mipmap.home_banner_default_bg)
                            .apply(requestOptions)
                            .into(bannerImageHolder.imageView);
                } else {
                    Glide.with(bannerImageHolder.itemView)
                            .load(bean.getImageUrl())
                            .apply(requestOptions)
                            .into(bannerImageHolder.imageView);
                }
                bannerImageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty token or community code is replaced by the literal "111", so
                        // the URL always has a value for both parameters.
                        String token = TextUtils.isEmpty(CommonUtils.getUserToken(v.getContext())) ? "111" : CommonUtils.getUserToken(v.getContext());
                        String communityCode = TextUtils.isEmpty(CommonUtils.getCommunityCode(v.getContext())) ? "111" : CommonUtils.getCommunityCode(v.getContext());
                        // Three outcomes: with no linkUrl, the bannerInfo route opens with the
                        // banner id; a linkUrl starting with inner: needs login and certification
                        // and is rewritten to a bundled route; any other linkUrl opens as given.
                        if (TextUtils.isEmpty(bean.getLinkUrl())) {
                            //没有网页链接的跳转指定的bannerinfo
                            String url = "file:///android_asset/dist/index.html#/bannerInfo?token=" + token + "&communityCode=" + communityCode + "&id=" + bean.getId();
                            Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        } else {
                            String url = bean.getLinkUrl();
                            if (TextUtils.isEmpty(url)) {
                                url = "file:///android_asset/dist/index.html#/notice/Detail?id=" + bean.getId() + "&token=" + token + "&communityCode=" + communityCode;
                            }
                            if (bean.getLinkUrl().startsWith("inner:")) {
                                // Only inner: links are gated; plain web links open even without
                                // login or certification.
                                if (TextUtils.isEmpty(CommonUtils.getUserToken(getContext()))) {
                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                    startActivity(intent);
                                    return;
                                }
                                if (CommonUtils.showCertificationToast(v.getContext())) {
                                    return;
                                }
                                url = bean.getLinkUrl().replace("inner:", "file:///android_asset/dist/index.html#/") + "?token=" + token + "&communityCode=" + communityCode;
                            }
                            Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        // Registers the banner with this fragment's lifecycle and uses the separate indicator view
        // from the layout rather than attaching one inside the banner.
        banner.setAdapter(bannerAdapter)
                .addBannerLifecycleObserver(this)
                .setIndicator(indicator,false);

        banner.setIndicatorNormalColor(getResources().getColor(R.color.indicatorNormalColor));
        banner.setIndicatorSelectedColor(getResources().getColor(R.color.indicatorNormalColor));
        banner.setBannerGalleryEffect(6, 6);
        // Indicator sizes are given in dp and converted to pixels; the width call takes the
        // unselected and selected widths, 9 and 15 dp.
        banner.setIndicatorRadius((int) BannerUtils.dp2px(2));
        banner.setIndicatorWidth((int) BannerUtils.dp2px(9), (int) BannerUtils.dp2px(15));
        banner.setIndicatorHeight((int) BannerUtils.dp2px(2));
    }

    @Override
    public void onClick(View v) {
        // The host must be a MainActivity or this cast throws; getActivity returns null once
        // detached, and the branches check for that.
        MainActivity mainActivity = (MainActivity) getActivity();
        // The three checks are separate ifs, but a view has only one id, so at most one branch
        // runs per click.
        if (v.getId() == R.id.more_event_tv) {
            if (mainActivity != null) {
                mainActivity.setCurrentTab(3);
            }
        }

        // Unlike the banner click, only the community code gets the "111" fallback here; the token
        // is used as stored.
        if (v.getId() == R.id.notice_event_tv) {
            if (mainActivity != null) {
                String communityCode = TextUtils.isEmpty(CommonUtils.getCommunityCode(v.getContext())) ? "111" : CommonUtils
                        .getCommunityCode(v.getContext());
                String url = "file:///android_asset/dist/index.html#/notice?token=" + CommonUtils.getUserToken(getContext())
                        + "&communityCode=" + communityCode;
                Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
        // Passes the whole user object from getUserInfoSuccess under the user_info_all key.
        if (v.getId() == R.id.user_icon) {
            if (userInfo != null) {
                Intent intent = new Intent(getContext(), UserInfoActivity.class);
                intent.putExtra("user_info_all", userInfo);
                startActivity(intent);
            }
        }
    }

    //销毁监听
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initView created the presenter.
        if (presenter != null) {
            presenter.disAttach();
        }
    }

    @Override
    public void getBannerSuccess(List<BannerResponse.BannerInfo> bannerInfo) {
        // A null or empty response is replaced by one placeholder entry flagged as no-net, so the
        // banner always has a page; clearing bannerInfos first means repeated empty responses
        // still leave exactly one entry.
        if (bannerInfo == null || bannerInfo.size() == 0) {
            BannerResponse.BannerInfo defaultBannerInfo = new BannerResponse.BannerInfo();
            defaultBannerInfo.setNoNetBanner(true);
            bannerInfos.clear();
            bannerInfos.add(defaultBannerInfo);
            banner.setDatas(bannerInfos);
        } else {
            // A non-empty result goes to the banner directly, and bannerInfos stays as it was.
            banner.setDatas(bannerInfo);
        }
    }

    @Override
    public void getQuestionSuccess(List<QuestionResponse.QuestionInfo> questionInfos) {
        // A null or empty response hides the vote title with INVISIBLE and empties the list so no
        // stale votes remain; otherwise the list is refilled and the title shown again.
        if (questionInfos == null || questionInfos.size() <= 0) {
            voteTitleLayout.setVisibility(View.INVISIBLE);
            questionInfoList.clear();
            voteAdapter.notifyDataSetChanged();
            return;
        }
        questionInfoList.clear();
        questionInfoList.addAll(questionInfos);
        voteAdapter.notifyDataSetChanged();
        voteTitleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void getActivitySuccess(List<HotActivityResponse.HotEvent> hotEvents) {
        // Same pattern as votes, but the "more" link is hidden and shown together with the title.
        if (hotEvents == null || hotEvents.size() <= 0) {
            //在页面上需要隐藏更多
            moreActivityTv.setVisibility(View.INVISIBLE);
            hotTitleLayout.setVisibility(View.INVISIBLE);
            hotEventList.clear();
            hotEventAdapter.notifyDataSetChanged();
            return;
        }
        hotEventList.clear();
        hotEventList.addAll(hotEvents);
        hotEventAdapter.notifyDataSetChanged();
        hotTitleLayout.setVisibility(View.VISIBLE);
        moreActivityTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void getUserInfoSuccess(UserInfoResponse.UserInfo userInfo) {
        // Kept for the avatar tap in onClick.
        this.userInfo = userInfo;
        String name;
        // Falls back to the phone number when the nickname is empty, giving the greeting text, a
        // comma, then the phone.
        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            name = userInfo.getNickname();
        } else {
            name = userInfo.getPhone();
        }
        String result = CommonUtils.getGreeting() + "," + name;
        nameTv.setText(result);
        // The avatar loads circle-cropped only when a URL exists and the fragment still has a
        // context; a failed load or an empty URL shows the default user icon.
        if (!TextUtils.isEmpty(userInfo.getAvatar()) && getContext() != null) {
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.ic_default_user_icon)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()));
            Glide.with(getContext()).load(userInfo.getAvatar())
                    .apply(options)
                    .into(userIcon);
        } else {
            userIcon.setImageResource(R.mipmap.ic_default_user_icon);
        }
    }

    @Override
    public void getAuditStatusSuccess(MyAuditStatusResponse.AuditStatus auditStatus) {
        // The returned status is not shown on screen; it is saved under the audit_status key in
        // shared preferences.
        SharedPreferenceUtil.setParam(getContext(), "audit_status", auditStatus.getStatus());
    }

    @Override
    public void getNoticeSuccess(List<NoticeActivityResponse.NoticeInfo> noticeInfo) {
        // Same pattern as hot events: an empty response hides the title and the notice "more" link
        // and clears the list.
        if (noticeInfo == null || noticeInfo.size() <= 0) {
            //在页面上需要隐藏更多
            noticeActivityTv.setVisibility(View.INVISIBLE);
            noticeTitleLayout.setVisibility(View.INVISIBLE);
            noticeEventList.clear();
            noticeAdapter.notifyDataSetChanged();
            return;
        }
        noticeEventList.clear();
        noticeEventList.addAll(noticeInfo);
        noticeAdapter.notifyDataSetChanged();
        noticeTitleLayout.setVisibility(View.VISIBLE);
        noticeActivityTv.setVisibility(View.VISIBLE);
    }
}

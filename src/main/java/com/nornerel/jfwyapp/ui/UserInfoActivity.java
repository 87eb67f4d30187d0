/*
 * Shows a user's profile from a UserInfoResponse.UserInfo passed in the Intent extra
 * "user_info_all", together with a verification badge read from shared preferences, and links to
 * an edit screen and two pages of the bundled H5 app. initView looks up the views and registers
 * this activity as their click listener. initData then fills those views, so it relies on them
 * having been found first. onClick either closes the screen, forwards the same user object to
 * ChangeUserInfoActivity, or opens CommonWebViewActivity on a local asset URL that carries the
 * user's token and community code.
 */
package com.nornerel.jfwyapp.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.base.BaseMvpActivity;
import com.nornerel.jfwyapp.responsebean.UserInfoResponse;
import com.nornerel.jfwyapp.utils.CommonUtils;
import com.nornerel.jfwyapp.utils.SharedPreferenceUtil;

/**
 * @ProjectName: jfwyapp
 * @Package: com.nornerel.jfwyapp.ui
 * @ClassName: UserInfoActivity
 * @Description: 用户信息界面
 */
public class UserInfoActivity extends BaseMvpActivity implements View.OnClickListener {

    private RelativeLayout activityRl;
    private RelativeLayout voteRl;
    private ImageView backIm;
    private ImageView editIm;

    private ImageView userIconIm;
    private TextView userNameTV;
    private TextView userSign;
    private TextView userSexTv;
    private TextView userLoveTv;

    private LinearLayout topBackLayout;
    private TextView userStatus;

    /**
     * Set from the Intent in initData and reused by the edit click; it stays null when the extra
     * is absent.
     */
    private UserInfoResponse.UserInfo userInfo;

    @Override
    protected void initView() {
        backIm = findViewById(R.id.back_im);
        backIm.setOnClickListener(this);
        editIm = findViewById(R.id.edit_im);
        editIm.setOnClickListener(this);

        userIconIm = findViewById(R.id.user_icon_im);
        userNameTV = findViewById(R.id.user_name);
        userSign = findViewById(R.id.user_sign);
        userSexTv = findViewById(R.id.user_sex);
        userLoveTv = findViewById(R.id.user_love);

        topBackLayout = findViewById(R.id.user_top_layout);

        userStatus = findViewById(R.id.authentication_status);

        activityRl = findViewById(R.id.activity_rl);
        voteRl = findViewById(R.id.vote_rl);
        activityRl.setOnClickListener(this);
        voteRl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The badge is set before the null check on the user, so it shows even when no user was
        // passed. Only a stored value of 1 counts as verified; the default 0 and any other value
        // show the unverified label.
        int status = (int) SharedPreferenceUtil.getParam(this, "audit_status", 0);
        if (status == 1) {
            userStatus.setText("已认证");
            userStatus.setBackgroundColor(getResources().getColor(R.color.service_yellow));
        } else {
            userStatus.setText("未认证");
            userStatus.setBackgroundColor(getResources().getColor(R.color.community_name_color));
        }

        // The same key is used when handing the object to ChangeUserInfoActivity, so both screens
        // read one extra.
        userInfo = getIntent().getParcelableExtra("user_info_all");

        // Returning here leaves every profile view with its layout defaults.
        if (userInfo == null) return;

        // On a failed load the default icon is shown. CircleCrop is applied as the bitmap
        // transform, so the avatar is drawn round.
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.ic_default_user_icon)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()));
            Glide.with(this)
                    .load(userInfo.getAvatar())
                    .apply(options)
                    .into(userIconIm);
        }

        if (!TextUtils.isEmpty(userInfo.getBackImg())) {
            Glide.with(this)
                    .asBitmap()
                    .load(userInfo.getBackImg())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    Transition<? super Bitmap> transition) {
                            // The layout's Resources are passed so the drawable is scaled for the
                            // screen density.
                            BitmapDrawable drawable = new BitmapDrawable(topBackLayout.getResources(), resource);
                            topBackLayout.setBackground(drawable);
                        }

                        // Nothing is done when the load is cleared, so the last background set
                        // stays in place.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        }

        // An empty sign or nickname keeps the layout's text instead of blanking it.
        if (!TextUtils.isEmpty(userInfo.getSign())) {
            userSign.setText(userInfo.getSign());
        }

        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            userNameTV.setText(userInfo.getNickname());
        }

        // Unlike the name and sign, the gender and hobby rows are hidden outright when empty.
        if (!TextUtils.isEmpty(userInfo.getGender())) {
            userSexTv.setVisibility(View.VISIBLE);
            userSexTv.setText("性别：" + userInfo.getGender());
        } else {
            userSexTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(userInfo.getInterest())) {
            userLoveTv.setVisibility(View.VISIBLE);
            userLoveTv.setText("爱好：" + userInfo.getInterest());
        } else {
            userLoveTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_im:
                this.finish();
                break;
            case R.id.edit_im:
                // Without a user there is nothing to edit, so the click is ignored.
                if (userInfo == null) return;
                Intent changeIntent = new Intent(this, ChangeUserInfoActivity.class);
                changeIntent.putExtra("user_info_all", userInfo);
                startActivity(changeIntent);
                break;
            case R.id.activity_rl:
                // The route and query sit after '#', so the page inside the asset app reads the
                // token and community code from its own router. The same URL is loaded by
                // ActivityFragment.
                String url = "file:///android_asset/dist/index.html#/activity?token=" + CommonUtils.getUserToken(this)
                        + "&communityCode=" + CommonUtils.getCommunityCode(this);
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.vote_rl:
                // This is the same scheme as the activity link, pointing at the question/myList
                // route.
                String url1 = "file:///android_asset/dist/index.html#/question/myList?token=" + CommonUtils.getUserToken(this)
                        + "&communityCode=" + CommonUtils.getCommunityCode(this);
                Intent intent1 = new Intent(this, CommonWebViewActivity.class);
                intent1.putExtra("url", url1);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
}

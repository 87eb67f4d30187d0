package com.nornerel.jfwyapp.ui;

import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.base.BaseMvpActivity;
import com.nornerel.jfwyapp.contract.ChangeUserInfoContract;
import com.nornerel.jfwyapp.presenter.ChangeUserInfoPresenterImp;
import com.nornerel.jfwyapp.requestbean.ChangeInfoRequest;
import com.nornerel.jfwyapp.responsebean.UpLoadUserIconResponse;
import com.nornerel.jfwyapp.responsebean.UserInfoResponse;
import com.nornerel.jfwyapp.utils.CommonUtils;
import com.nornerel.jfwyapp.utils.ImageUtil;
import com.nornerel.jfwyapp.utils.SharedPreferenceUtil;
import com.nornerel.jfwyapp.utils.ToastUtils;

import java.util.Map;

/**
 * 编辑用户信息界面：头像、昵称、签名、爱好和性别。Started by UserInfoActivity with the
 * UserInfoResponse.UserInfo parcel under "user_info_all".
 */
public class ChangeUserInfoActivity extends BaseMvpActivity implements ChangeUserInfoContract.ChangeUserInfoView,
        View.OnClickListener {

    /**
     * Request code of the album pick.
     */
    private static final int RESULT_LOAD_IMAGE = 1000;

    private ChangeUserInfoPresenterImp mPresenter;
    private ImageView backIm;
    private ImageView userIconIm;
    private EditText nicknameEt;
    private EditText signEt;
    private EditText interestEt;
    private RadioButton maleRb;
    private RadioButton femaleRb;
    private Button saveBtn;

    private UserInfoResponse.UserInfo userInfo;
    /**
     * URL of a newly uploaded avatar; empty while the avatar is unchanged.
     */
    private String iconUrl;
    /**
     * The last request sent, kept to update the stored user info on success.
     */
    private ChangeInfoRequest pendingRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_user_info;
    }

    @Override
    protected void initView() {
        mPresenter = new ChangeUserInfoPresenterImp(this);
        backIm = findViewById(R.id.back_im);
        backIm.setOnClickListener(this);
        userIconIm = findViewById(R.id.user_icon_im);
        userIconIm.setOnClickListener(this);
        nicknameEt = findViewById(R.id.nickname_et);
        signEt = findViewById(R.id.sign_et);
        interestEt = findViewById(R.id.interest_et);
        maleRb = findViewById(R.id.male_rb);
        femaleRb = findViewById(R.id.female_rb);
        saveBtn = findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without the parcel the form stays empty and 男 is preselected. Save then sends a null
        // avatar unless a new one has been uploaded.
        userInfo = getIntent().getParcelableExtra("user_info_all");
        if (userInfo == null) {
            maleRb.setChecked(true);
            return;
        }
        loadIcon(userInfo.getAvatar());
        nicknameEt.setText(userInfo.getNickname());
        signEt.setText(userInfo.getSign());
        interestEt.setText(userInfo.getInterest());
        // getGender gives 男 for 1 and anything unknown, 女 for 2.
        if ("女".equals(userInfo.getGender())) {
            femaleRb.setChecked(true);
        } else {
            maleRb.setChecked(true);
        }
    }

    /**
     * Circle-cropped avatar with the default icon as fallback.
     */
    private void loadIcon(String url) {
        // Null or empty skips Glide and shows the default icon directly. A URL that fails to load
        // falls back to the same icon through error().
        if (TextUtils.isEmpty(url)) {
            userIconIm.setImageResource(R.mipmap.ic_default_user_icon);
            return;
        }
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.ic_default_user_icon)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()));
        Glide.with(this).load(url).apply(options).into(userIconIm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_im:
                finish();
                break;
            case R.id.user_icon_im:
                // The picked image comes back through onActivityResult under RESULT_LOAD_IMAGE.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                break;
            case R.id.save_btn:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, changes nothing.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            String base64 = ImageUtil.toBase64(this, data.getData());
            if (TextUtils.isEmpty(base64)) {
                ToastUtils.showToast("图片读取失败");
                return;
            }
            // The presenter's upLoadIcon takes the token first and the image second.
            mPresenter.upLoadIcon(CommonUtils.getUserToken(this), base64);
        }
    }

    /**
     * The returned URL is kept for the save request and shown at once.
     */
    @Override
    public void upLoadIconSuccess(UpLoadUserIconResponse response) {
        // On failure iconUrl keeps its earlier value, so an avatar uploaded before in this screen
        // is still the one saved.
        if (response == null || TextUtils.isEmpty(response.getData())) {
            ToastUtils.showToast("上传图像失败");
            return;
        }
        iconUrl = response.getData();
        loadIcon(iconUrl);
    }

    /**
     * Gender is sent as 1 (男) or 2 (女); empty text fields are left out of the request by
     * ChangeInfoRequest.
     */
    private void save() {
        // Anything but the female button, including nothing checked, is sent as 1.
        int gender = femaleRb.isChecked() ? 2 : 1;
        String avatar = userInfo != null ? userInfo.getAvatar() : null;
        ChangeInfoRequest request = new ChangeInfoRequest(avatar,
                nicknameEt.getText().toString().trim(),
                signEt.getText().toString().trim(),
                interestEt.getText().toString().trim(),
                gender);
        // An uploaded avatar replaces the one the screen was opened with; otherwise the old one is
        // sent back unchanged.
        if (!TextUtils.isEmpty(iconUrl)) {
            request.setAppAvatar(iconUrl);
        }
        // Overwritten on every save, so only the latest request is merged into storage when
        // changeSuccess arrives.
        pendingRequest = request;
        mPresenter.changeInfo(CommonUtils.getUserToken(this), CommonUtils.getTerminalId(this), request);
    }

    @Override
    public void changeSuccess() {
        // Storage is written before finish so the previous screen reads the new values when it
        // resumes.
        saveUserInfo();
        finish();
    }

    /**
     * Copies the sent values into the stored "user_info_all" JSON, so MyFragment shows them
     * without a network call. The request's JSON names (appAvatar, nickname, appSign, interest,
     * gender) are the same as the stored UserInfo's, and fields left out of the request stay as
     * they were.
     */
    private void saveUserInfo() {
        Gson gson = new Gson();
        UserInfoResponse stored = CommonUtils.getAllUserInfo(this);
        // The whole stored response is re-serialized so fields outside "data" are kept.
        JsonObject root = stored != null ? gson.toJsonTree(stored).getAsJsonObject() : new JsonObject();
        // Nothing stored yet: start from the profile this screen was opened with.
        JsonObject userData = root.has("data") ? root.getAsJsonObject("data")
                : gson.toJsonTree(userInfo).getAsJsonObject();
        // Each request key replaces the same key in data. Gson leaves null fields out by default,
        // so a null request field keeps the stored value: a request {nickname:"a"} over
        // {nickname:"b", gender:2} gives {nickname:"a", gender:2}.
        for (Map.Entry<String, JsonElement> entry : gson.toJsonTree(pendingRequest).getAsJsonObject().entrySet()) {
            userData.add(entry.getKey(), entry.getValue());
        }
        // Needed when data was built from userInfo. When it came from root it is the same object
        // and this is a no-op.
        root.add("data", userData);
        SharedPreferenceUtil.setParam(this, "user_info_all", gson.toJson(root));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the presenter created in initView.
        mPresenter.disAttach();
    }
}

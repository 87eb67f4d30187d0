/*
 * Collects a feedback text plus any number of album images and submits them through the presenter
 * together with the stored user token and community code. Each picked image is read from its Uri
 * and encoded to a Base64 JPEG by ImageUtil, then appended to the images list, shown as a
 * thumbnail in images_ll, and counted in the label. Submitting needs non-empty trimmed text, and
 * the presenter's commitSuccess callback closes the screen. The presenter is detached in
 * onDestroy.
 */
package com.nornerel.jfwyapp.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.base.BaseMvpActivity;
import com.nornerel.jfwyapp.contract.FeedBackContract;
import com.nornerel.jfwyapp.presenter.FeedBackPresenterImp;
import com.nornerel.jfwyapp.utils.AndroidUtils;
import com.nornerel.jfwyapp.utils.CommonUtils;
import com.nornerel.jfwyapp.utils.ImageUtil;
import com.nornerel.jfwyapp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈界面：填写意见，可从相册添加图片，随用户 token 和当前社区一起提交。
 */
public class FeedBackActivity extends BaseMvpActivity implements FeedBackContract.FeedBackView, View.OnClickListener {

    /**
     * Request code of the album pick.
     */
    private static final int RESULT_LOAD_IMAGE = 1000;

    private FeedBackPresenterImp mPresenter;
    private ImageView backIm;
    private EditText suggestEt;
    private TextView addImageTv;
    private TextView imageCountTv;
    private LinearLayout imagesLl;
    private Button commitBtn;
    /**
     * Base64 JPEGs of the added images, in the order they were added.
     */
    private final List<String> images = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        mPresenter = new FeedBackPresenterImp(this);
        backIm = findViewById(R.id.back_im);
        backIm.setOnClickListener(this);
        suggestEt = findViewById(R.id.suggest_et);
        addImageTv = findViewById(R.id.add_image_tv);
        addImageTv.setOnClickListener(this);
        imageCountTv = findViewById(R.id.image_count_tv);
        imagesLl = findViewById(R.id.images_ll);
        commitBtn = findViewById(R.id.commit_btn);
        commitBtn.setOnClickListener(this);
        // Shows the count for zero images at start, since the label is otherwise only refreshed
        // after an image is added.
        showImageCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_im:
                finish();
                break;
            case R.id.add_image_tv:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                break;
            case R.id.commit_btn:
                commit();
                break;
        }
    }

    private void commit() {
        String content = suggestEt.getText().toString().trim();
        // Whitespace-only text is empty after trim, so only a toast appears and no request is
        // sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入您的意见或建议");
            return;
        }
        // A copy of the list is handed over, so images added after this call do not change the
        // list the presenter was given.
        mPresenter.commit(CommonUtils.getUserToken(this), CommonUtils.getCommunityCode(this),
                content, new ArrayList<>(images));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, is ignored without any message.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            Uri selectedImage = data.getData();
            String base64 = ImageUtil.toBase64(this, selectedImage);
            // On a failed encode the list, the thumbnails and the count all stay unchanged, which
            // keeps the three in step.
            if (TextUtils.isEmpty(base64)) {
                ToastUtils.showToast("图片读取失败");
                return;
            }
            images.add(base64);
            addThumbnail(selectedImage);
            showImageCount();
        }
    }

    private void addThumbnail(Uri uri) {
        // A 64dp square with an 8dp gap to the next thumbnail; at density 2.0 that is 128px and
        // 16px.
        int size = AndroidUtils.dip2Pix(this, 64);
        ImageView thumb = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = AndroidUtils.dip2Pix(this, 8);
        thumb.setLayoutParams(params);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imagesLl.addView(thumb);
        // Glide displays the picked Uri itself, not the downsampled Base64 copy that is submitted.
        Glide.with(this).load(uri).centerCrop().into(thumb);
    }

    private void showImageCount() {
        imageCountTv.setText("已添加" + images.size() + "张图片");
    }

    @Override
    public void commitSuccess() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.disAttach();
    }
}

/*
 * Runs the profile tab. It fills the name, signature, avatar, community label and verification
 * badge from stored preferences and from a presenter request, and sends taps either to other
 * screens or to presenter requests. The presenter answers through getUserSuccess,
 * upLoadIconSuccess, upDateIconSuccess and getBuildPmSuccess. An avatar change is a chain of
 * steps: a gallery or camera result arrives in onActivityResult and is shrunk and Base64-encoded.
 * It is then uploaded, the returned URL goes out in a second update request, and the image view
 * reloads from that URL. The fields token, mCurrentPhotoPath and iconUrl carry state between these
 * asynchronous steps.
 */
package com.nornerel.jfwyapp.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.base.BaseFragment;
import com.nornerel.jfwyapp.contract.MyFragmentContract;
import com.nornerel.jfwyapp.presenter.MyFragmentPresenterImp;
import com.nornerel.jfwyapp.responsebean.BuildPmResponse;
import com.nornerel.jfwyapp.responsebean.UpLoadUserIconResponse;
import com.nornerel.jfwyapp.responsebean.UpdateIconResponse;
import com.nornerel.jfwyapp.responsebean.UserInfoResponse;
import com.nornerel.jfwyapp.share.CustomShareListener;
import com.nornerel.jfwyapp.ui.CommunitySelectActivity;
import com.nornerel.jfwyapp.ui.FeedBackActivity;
import com.nornerel.jfwyapp.ui.LoginActivity;
import com.nornerel.jfwyapp.ui.MainActivity;
import com.nornerel.jfwyapp.ui.MyCarActivity;
import com.nornerel.jfwyapp.ui.MyHouseActivity;
import com.nornerel.jfwyapp.ui.SettingActivity;
import com.nornerel.jfwyapp.ui.UserInfoActivity;
import com.nornerel.jfwyapp.utils.AndroidUtils;
import com.nornerel.jfwyapp.utils.CommonUtils;
import com.nornerel.jfwyapp.utils.PermissionsUtilX;
import com.nornerel.jfwyapp.utils.SharedPreferenceUtil;
import com.nornerel.jfwyapp.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class MyFragment extends BaseFragment implements View.OnClickListener, MyFragmentContract.MyFragmentView
        , PermissionsUtilX.IPermissionsCallback {
    /**
     * Built in initView with this fragment as its view, so it must exist before initData and the
     * click handlers call it.
     */
    private MyFragmentContract.MyFragmentPresenter presenter;
    /**
     * Set by createImageFile when the camera target file is made, and read back for the camera
     * result, which carries no path of its own.
     */
    private String mCurrentPhotoPath;
    /**
     * Holds the URL from the upload response until upDateIconSuccess reloads the avatar from it.
     */
    private String iconUrl;
    /**
     * Stays null until getUserSuccess runs, and while it is null a tap on the avatar does nothing.
     */
    private UserInfoResponse.UserInfo userInfo;
    private String token;
    private TextView villageTv, userNameTv, userDescTv;
    private ImageView userIcon;
    private TextView auditStatusTv;
    /**
     * These three request codes tell onActivityResult which screen returned: the gallery, the
     * camera or the community picker.
     */
    private final int RESULT_LOAD_IMAGE = 1000;
    private final int RESULT_CAMERA_IMAGE = 1001;
    private final int RESULT_COMMUNITY = 1002;
    private PermissionsUtilX permissionsUtil;
    private ShareAction mShareAction; //自定义的分享的面板
    /**
     * Passed to every share started from the board; it is built in initData from the host
     * activity.
     */
    private UMShareListener mShareListener;

    @Override
    protected int getLayout() {
        return R.layout.my_page_layout;
    }

    @Override
    protected void initView(View view) {
        // The presenter keeps this fragment as the target of its success callbacks.
        presenter = new MyFragmentPresenterImp(this);
        userNameTv = view.findViewById(R.id.user_name);
        villageTv = view.findViewById(R.id.village);
        villageTv.setOnClickListener(this);
        userIcon = view.findViewById(R.id.user_icon);
        userDescTv = view.findViewById(R.id.user_department);
        userIcon.setOnClickListener(this);
        auditStatusTv = view.findViewById(R.id.authentication_status);
        view.findViewById(R.id.my_deal).setOnClickListener(this);
        view.findViewById(R.id.my_invoice).setOnClickListener(this);
        view.findViewById(R.id.my_setting).setOnClickListener(this);
        view.findViewById(R.id.my_houses).setOnClickListener(this);
        view.findViewById(R.id.my_cars).setOnClickListener(this);
        view.findViewById(R.id.my_share).setOnClickListener(this);
        view.findViewById(R.id.call_property).setOnClickListener(this);
        view.findViewById(R.id.feedback).setOnClickListener(this);
    }

    @Override
    protected void initData(final Context context) {
        // Cached for later presenter calls; call_property reads it again, so a login made after
        // this runs is seen there.
        token = CommonUtils.getUserToken(context);
        // The cast throws ClassCastException unless the fragment sits inside MainActivity.
        mShareListener = new CustomShareListener((MainActivity) getActivity());
        // Built before the guest check, so the share entry also works when nobody is logged in.
        initShareWX();
        // Guests stop here, so there is no user info request and the community label and badge
        // keep their layout defaults.
        if (TextUtils.isEmpty(token)) {
            userNameTv.setVisibility(View.VISIBLE);
            userNameTv.setText("游客");
            return;
        }
        presenter.getUserInfo(token);
        // An empty community name hides the label with INVISIBLE, which keeps its space in the
        // layout.
        if (!TextUtils.isEmpty(CommonUtils.getCommunityName(context))) {
            villageTv.setVisibility(View.VISIBLE);
            villageTv.setText(CommonUtils.getCommunityName(context));
        } else {
            villageTv.setVisibility(View.INVISIBLE);
        }

        // The stored value defaults to 0, and only 1 counts as verified; every other value shows
        // the unverified badge and colour.
        int auditStatus = (int) SharedPreferenceUtil.getParam(context, "audit_status", 0);
        if (auditStatus == 1) {
            auditStatusTv.setText("已认证");
            auditStatusTv.setBackgroundColor(context.getResources().getColor(R.color.service_yellow));
        } else {
            auditStatusTv.setText("未认证");
            auditStatusTv.setBackgroundColor(context.getResources().getColor(R.color.community_name_color));
        }
        auditStatusTv.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes from locally stored user info each time the tab becomes visible, so edits made in
     * UserInfoActivity show without a network call. It can run before initView; the views are
     * refreshed only once they exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read on every visibility change, but used only when the tab is shown and stored user
        // info exists.
        UserInfoResponse userInfoResponse = CommonUtils.getAllUserInfo(getContext());
        if (isVisibleToUser && userInfoResponse != null && userNameTv != null) {
            userNameTv.setText(userInfoResponse.getData().getNickname());
            userDescTv.setText(userInfoResponse.getData().getSign());
            // This local value shadows the iconUrl field, which is left untouched here.
            String iconUrl = userInfoResponse.getData().getAvatar();
            // An empty avatar URL shows the bundled default icon and skips Glide.
            if (TextUtils.isEmpty(iconUrl)) {
                userIcon.setImageResource(R.mipmap.ic_default_user_icon);
                return;
            }
            // The bundled default icon is used if loading fails, and the image is cropped to a
            // circle.
            RequestOptions options = new RequestOptions();
            options = options.error(R.mipmap.ic_default_user_icon);
            options = options.apply(RequestOptions.bitmapTransform(new CircleCrop()));
            Glide.with(getContext()).load(iconUrl).apply(options).into(userIcon);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_deal:
            // Both entries share the same placeholder toast.
            case R.id.my_invoice:
                ToastUtils.showToast("功能开发中...");
                break;
            case R.id.my_setting:
                Intent setting = new Intent(getContext(), SettingActivity.class);
                startActivity(setting);
                break;
            case R.id.my_houses:
                // Houses, cars and the property call all go through the same gate: with no token
                // the login screen opens, and a true result from showCertificationToast stops the
                // navigation.
                if (TextUtils.isEmpty(CommonUtils.getUserToken(v.getContext()))) {
                    Intent intent = new Intent(v.getContext(), LoginActivity.class);
                    v.getContext().startActivity(intent);
                    return;
                }
                boolean isHouseToastShow = CommonUtils.showCertificationToast(v.getContext());
                if (isHouseToastShow) {
                    return;
                }
                jumpToHouseActivity();
                break;
            case R.id.my_cars:
                if (TextUtils.isEmpty(CommonUtils.getUserToken(v.getContext()))) {
                    Intent intent = new Intent(v.getContext(), LoginActivity.class);
                    v.getContext().startActivity(intent);
                    return;
                }

                boolean isCarToastShow = CommonUtils.showCertificationToast(v.getContext());
                if (isCarToastShow) {
                    return;
                }
                jumpToCarActivity();
                break;
            case R.id.village:
                Intent intent = new Intent(getContext(), CommunitySelectActivity.class);
                intent.putExtra("from_my", true);
                // The RESULT_COMMUNITY branch of onActivityResult refreshes the label when the
                // picker returns.
                startActivityForResult(intent, RESULT_COMMUNITY);
                break;
            case R.id.user_icon:
                // Before the user info response arrives, or for a guest, userInfo is null, so the
                // tap is ignored.
                if (userInfo != null) {
                    Intent info = new Intent(getContext(), UserInfoActivity.class);
                    info.putExtra("user_info_all", userInfo);
                    startActivity(info);
                }
                break;
            case R.id.my_share:
                // Opens the board prepared by initShareWX.
                mShareAction.open();
                break;
            case R.id.call_property:
                token = CommonUtils.getUserToken(v.getContext());
                if (TextUtils.isEmpty(token)) {
                    Intent intent1 = new Intent(v.getContext(), LoginActivity.class);
                    v.getContext().startActivity(intent1);
                    return;
                }
                boolean isBuildToastShow = CommonUtils.showCertificationToast(v.getContext());
                if (isBuildToastShow) {
                    return;
                }
                // The answer comes back in getBuildPmSuccess, which opens the call popup.
                presenter.getBuildingPm(token);
                break;
            case R.id.feedback:
                startActivity(new Intent(getContext(), FeedBackActivity.class));
                break;
        }
    }

    private void initShareWX() {
        // The board offers only the two listed platforms. Picking one starts a fresh ShareAction
        // for that platform with a fixed web link card, and its outcome is reported to
        // mShareListener.
        mShareAction = new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        String url = "https://app-download.example/download";
                        UMWeb web = new UMWeb(url);
                        web.setTitle("智慧社区");//标题
                        web.setDescription("欢迎下载智慧社区");//描述
                        web.setThumb(new UMImage(getActivity(), R.mipmap.app_logo_share));
                        new ShareAction(getActivity()).withMedia(web).setPlatform(share_media)
                                .setCallback(mShareListener)
                                .share();
                    }
                });
    }

    private void jumpToHouseActivity() {
        Intent intent = new Intent(getContext(), MyHouseActivity.class);
        startActivity(intent);
    }

    private void jumpToCarActivity() {
        Intent intent = new Intent(getContext(), MyCarActivity.class);
        startActivity(intent);
    }

    private void getPermission() {
        // Uses request code 0. When both permissions are granted, onPermissionsGranted opens the
        // photo chooser popup.
        permissionsUtil = PermissionsUtilX.with(this)
                .requestCode(0)
                .isDebug(true)//设置log开关
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)//添加权限请求
                .request();
    }

    /**
     * Shows a chooser popup across the full screen width at one third of the screen height,
     * anchored 50 px above the bottom; a 1920 px tall screen gives a 640 px popup. The activity
     * window dims to alpha 0.5 while the popup is shown.
     */
    private void showPopWindow() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View contentView = View.inflate(getContext(), R.layout.popupwindow_camera_need, null);
        //绑定控件的id
        Button btnAlbum = (Button) contentView.findViewById(R.id.btn_pop_album);
        Button btnCamera = (Button) contentView.findViewById(R.id.btn_pop_camera);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_pop_cancel);
        //获取屏幕宽高
        int width = getResources().getDisplayMetrics().widthPixels;//宽度
        int height = getResources().getDisplayMetrics().heightPixels / 3;//高度
        //创建popupwindow
        final PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        // The popup takes focus and touches outside it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picked image returns to onActivityResult under RESULT_LOAD_IMAGE.
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                popupWindow.dismiss();
            }
        });
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeCamera(RESULT_CAMERA_IMAGE);
                popupWindow.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing the popup, buttons included, ends here, so the window
                // always returns to full opacity.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);

        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 50);
    }

    /**
     * Builds a capture intent that writes the photo to a file prepared in advance. That file's
     * path is kept in mCurrentPhotoPath for the result handler.
     */
    private void takeCamera(int requestCode) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // 指定开启系统相机的Action
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 需要将拍摄后的照片写入到拍摄前建立的图像文件中
        if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {

            // 建立用于保存照片的文件
            File photoFile = createImageFile();
            // 只有在文件创建好的情况下才进行传递
            if (photoFile != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uriForFile = FileProvider.getUriForFile(context, "com.nornerel.jfwyapp.fileprovider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                } else {
                    Uri uri = Uri.fromFile(photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                }
            }
        }
        // The result comes back under the given request code, normally RESULT_CAMERA_IMAGE from
        // the popup.
        startActivityForResult(takePictureIntent, requestCode);
    }

    // 在DCIM目录下创建用于保存照片的临时文件
    private File createImageFile() {
        // createTempFile puts digits of its own between the prefix and ".jpg", so two photos taken
        // in the same second still get distinct names.
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        File image = null;
        try {
            image = File.createTempFile(generateFileName(),
                    ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //保存文件路径用于上传
        if (image != null) {
            mCurrentPhotoPath = image.getAbsolutePath();
        }
        return image;
    }

    // 利用当前系统时间生成相片名
    public static String generateFileName() {
        String imageFileName = "JPEG_";
        // The format uses the default time zone and whole seconds, giving names such as
        // JPEG_yyyyMMdd_HHmmss_ before the temp-file digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        imageFileName += sdf.format(new java.util.Date()) + "_";
        return imageFileName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        Context context = getContext();
        // Cancelled results, and results that arrive while the fragment is detached, are ignored.
        if (resultCode == Activity.RESULT_OK && context != null) {
            //相册回调
            if (requestCode == RESULT_LOAD_IMAGE && imageReturnedIntent != null) {
                Uri selectedImage = imageReturnedIntent.getData();
                // The file path is read from the DATA column of the media row for the picked URI.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContext().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String imagePath = cursor.getString(columnIndex);
                upLoad(imagePath);
                cursor.close();
            }
            //相机拍照回调
            if (requestCode == RESULT_CAMERA_IMAGE) {
                // The camera writes to the EXTRA_OUTPUT file and returns no image data, so the
                // path saved by createImageFile is uploaded.
                upLoad(mCurrentPhotoPath);
            }
            if (requestCode == RESULT_COMMUNITY) {
                // Re-reads the community that the picker stored, so the label matches it.
                villageTv.setText(CommonUtils.getCommunityName(context));
            }
        }
    }

    @Override
    public void getUserSuccess(UserInfoResponse.UserInfo userInfo) {
        // Kept so that an avatar tap can pass the full object to UserInfoActivity.
        this.userInfo = userInfo;
        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            userNameTv.setVisibility(View.VISIBLE);
            userNameTv.setText(userInfo.getNickname());
        } else {
            // Without a nickname, the phone number is shown in the name field.
            userNameTv.setText(userInfo.getPhone());
        }
        // An empty signature leaves the previous text in place.
        if (!TextUtils.isEmpty(userInfo.getSign())) {
            userDescTv.setText(userInfo.getSign());
        }
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            RequestOptions options = new RequestOptions();
            options = options.error(R.mipmap.ic_default_user_icon);
            options = options.apply(RequestOptions.bitmapTransform(new CircleCrop()));
            Glide.with(getContext()).load(userInfo.getAvatar()).apply(options).into(userIcon);
        } else {
            userIcon.setImageResource(R.mipmap.ic_default_user_icon);
        }
    }

    @Override
    public void upLoadIconSuccess(UpLoadUserIconResponse upLoadUserIconResponse) {
        // The upload only returns a URL. A second request with the cached token attaches it to the
        // account, and iconUrl keeps it for the reload.
        if (upLoadUserIconResponse != null && !TextUtils.isEmpty(upLoadUserIconResponse.getData())) {
            iconUrl = upLoadUserIconResponse.getData();
            presenter.upDateIcon(token, upLoadUserIconResponse.getData());
        }
    }

    @Override
    public void upDateIconSuccess(UpdateIconResponse updateIconResponse) {
        if (!TextUtils.isEmpty(iconUrl)) {
            RequestOptions options = new RequestOptions();
            options = options.error(R.mipmap.ic_default_user_icon);
            options = options.apply(RequestOptions.bitmapTransform(new CircleCrop()));
            // Both the disk cache and the memory cache are bypassed, so the image is fetched again
            // even when an earlier image at the same URL is cached.
            Glide.with(getContext()).load(iconUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).apply(options).into(userIcon);
        }
    }

    @Override
    public void getBuildPmSuccess(BuildPmResponse buildPmResponse) {
        // Only the first building entry is used, and an empty list shows a toast instead of the
        // popup.
        if (buildPmResponse.getData().size() == 0) {
            ToastUtils.showToast("没有物管联系电话");
            return;
        }
        BuildPmResponse.BuildPmInfo pmInfo = buildPmResponse.getData().get(0);
        showCallWindow(pmInfo.getBuildingName(), pmInfo.getPhone());
    }

    private void upLoad(String imagePath) {
        // The image is encoded before the presenter and token check, so the work is done even when
        // no upload follows.
        String baseImage = bitmapToString(imagePath);
        if (presenter != null && !TextUtils.isEmpty(token)) {
            presenter.upLoadIcon(token, baseImage);
        }
    }

    /**
     * Downsamples the file, compresses it to JPEG at quality 40, and Base64-encodes the bytes.
     * With DEFAULT flags the output contains line breaks.
     */
    public String bitmapToString(String filePath) {
        Bitmap bm = getSmallBitmap(filePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] b = baos.toByteArray();
        Log.d("d", "压缩后的大小=" + b.length);
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    public Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the bounds into outWidth and outHeight, without allocating
        // pixels, so calculateInSampleSize can pick a scale before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 528, 528);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Divides each side by its target and rounds, then takes the smaller ratio so that neither
     * side drops well below 528. A 3024x4032 photo gives round(5.73)=6 and round(7.64)=8, so the
     * sample size is 6; a 600x600 image rounds to 1 and is not reduced.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper gets the result first, so that it can call onPermissionsGranted or
        // onPermissionsDenied.
        permissionsUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, String... permission) {
        // Any grant opens the photo chooser, whatever the request code.
        showPopWindow();
    }

    @Override
    public void onPermissionsDenied(int requestCode, String... permission) {
    }

    /**
     * Shows a popup the full screen width and 158 dp tall, centred vertically. It names the stored
     * community and the given building, and the call button opens the dialer with the number
     * already entered.
     */
    private void showCallWindow(String building, final String phone) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View contentView = View.inflate(getContext(), R.layout.pop_call_layout, null);
        TextView currentHouse = contentView.findViewById(R.id.my_house_info);
        TextView phoneNumberTv = contentView.findViewById(R.id.phone_number_tv);
        currentHouse.setText("当前房屋：" + CommonUtils.getCommunityName(activity) + " " + building);
        phoneNumberTv.setText("物管电话：" + phone);
        Button cancelBtn = contentView.findViewById(R.id.cancel_btn);
        Button callBtn = contentView.findViewById(R.id.call_btn);
        //获取屏幕宽高
        int width = getResources().getDisplayMetrics().widthPixels;//宽度
        int height = AndroidUtils.dip2Pix(getContext(), 158);//高度
        //创建popupwindow
        final PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:" + phone);
                // ACTION_DIAL only fills in the dialer, so the app needs no call permission.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(uri);
                v.getContext().startActivity(intent);
                popupWindow.dismiss();
            }
        });

        // Restores the window opacity that was dimmed below, whichever way the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);

        popupWindow.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
    }
}

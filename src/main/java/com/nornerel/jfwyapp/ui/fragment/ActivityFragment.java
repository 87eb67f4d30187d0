/*
 * Hosts the bundled H5 activity page in a WebView and answers its bridge calls through a
 * WVJBWebViewClient subclass. initView creates the client and then registers the fragment-level
 * handlers, and initData loads the page with the user's token and community code. Handlers serve
 * the token and phone number, save a Base64 image, dial a number, and start the system picker. For
 * the picker, the JS callback is parked in a field until onActivityResult arrives. The picked
 * image is shrunk by getSmallBitmap and calculateInSampleSize, JPEG-compressed and returned as a
 * data URL. The camera branch of onActivityResult scales a fixed temp file and returns a file path
 * instead.
 */
package com.nornerel.jfwyapp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.base.BaseFragment;
import com.nornerel.jfwyapp.h5.WVJBWebViewClient;
import com.nornerel.jfwyapp.responsebean.PhoneResponseFromH5;
import com.nornerel.jfwyapp.responsebean.PicResponseFromH5;
import com.nornerel.jfwyapp.responsebean.User;
import com.nornerel.jfwyapp.utils.AndroidUtils;
import com.nornerel.jfwyapp.utils.CommonUtils;
import com.nornerel.jfwyapp.utils.FileUtil;
import com.nornerel.jfwyapp.utils.ImageUtil;
import com.nornerel.jfwyapp.utils.SharedPreferenceUtil;
import com.nornerel.jfwyapp.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ProjectName: jfwyapp
 * @Package: com.nornerel.jfwyapp.ui.fragment
 * @ClassName: ActivityFragment
 * @Description: 生活活动界面
 */
public class ActivityFragment extends BaseFragment {

    private WebView mWebView;
    private MyWebViewClient webViewClient;

    /**
     * Holds the JS callback of the latest selectPhotoFromAlbum call; a later call replaces it, so
     * only the newest request gets the result.
     */
    private WVJBWebViewClient.WVJBResponseCallback selectCallback;

    private WVJBWebViewClient.WVJBResponseCallback takeCallback;

    /**
     * These are request codes telling the two kinds of onActivityResult apart.
     */
    private static final int PORTRAIT_IMAGE_TAKE = 1;
    private static final int PORTRAIT_IMAGE_ALBUM = 2;
    /**
     * This is a fixed file name, so each capture overwrites the previous one.
     */
    private static final String IMAGE_CAPTURE_PATH = FileUtil.getTempDirectoryPath() + "/servicePhotoCache.jpg";

    @Override
    protected void initView(View view) {
        mWebView = view.findViewById(R.id.web_view);
        // The client must exist before registerHandler below, which registers on this field and
        // would throw on null.
        webViewClient = new MyWebViewClient(mWebView);
        mWebView.setWebViewClient(webViewClient);
        registerHandler();
    }

    /**
     * Handlers that only need the WebView are registered in the constructor; the ones that start
     * activities are added from the fragment.
     */
    private class MyWebViewClient extends WVJBWebViewClient {
        MyWebViewClient(WebView webView) {
            super(webView);
            registerHandler("close", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    Log.i(TAG, "返回 close");
                }
            });
            registerHandler("back", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    Log.i(TAG, "返回 back");
                    // Without this check the call would have no history to go back to; when there
                    // is none, the request is ignored.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    }
                }
            });
            registerHandler("getPhoneNumber", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    // The value is passed straight to the JS callback.
                    jsCallback.callback(CommonUtils.getPhoneNumber(mWebView.getContext()));
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("CommonWebViewActivity", "onPageFinished: " + url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private void registerHandler() {
        webViewClient.registerHandler("getToken", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                // The user is stored as a JSON string; an empty or unparsable value means the page
                // never gets a reply.
                String s = (String) SharedPreferenceUtil.getParam(mWebView.getContext(), "user_info", "");
                if (!TextUtils.isEmpty(s)) {
                    User user = null;
                    Gson gson = new Gson();
                    try {
                        user = gson.fromJson(s, User.class);
                    } catch (JsonSyntaxException e) {
                        Log.w(TAG, "" + e.getMessage());
                    }
                    if (user != null) {
                        String token = user.getData().getToken();
                        Log.w(TAG, "token obtained");
                        try {
                            // When the token text is itself a JSON object, it is sent as an
                            // object. Otherwise the JSONException path sends it as a plain string.
                            jsCallback.callback(new JSONObject(token));
                        } catch (JSONException e) {
                            e.printStackTrace();

                            jsCallback.callback(token);
                        }
                    }
                }
            }
        });

        webViewClient.registerHandler("selectPhotoFromAlbum", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                // The callback is kept for onActivityResult, since the picked image arrives only
                // after the picker activity returns.
                selectCallback = jsCallback;
                Intent selectPicture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(selectPicture, PORTRAIT_IMAGE_ALBUM);
            }
        });

        webViewClient.registerHandler("savePhotoToAlbum", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                JSONObject object = (JSONObject) data;
                Gson gson = new Gson();
                // Data is expected to be a JSONObject; it is turned back into text so Gson can map
                // it. A missing image string becomes "".
                PicResponseFromH5 response = gson.fromJson(String.valueOf(object), PicResponseFromH5.class);
                String finalUrl = response != null ? response.getBase64ImageStr() : "";
                // Saving runs off the UI thread, and no reply is sent to the page.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AndroidUtils.saveImageToGallery(finalUrl, getContext());
                    }
                }).start();
            }
        });

        webViewClient.registerHandler("qrScan", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
            }
        });
        webViewClient.registerHandler("communityCode", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {

            }
        });

        webViewClient.registerHandler("phoneCall", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                JSONObject object = (JSONObject) data;
                Gson gson = new Gson();
                PhoneResponseFromH5 phoneResponse = gson.fromJson(String.valueOf(object), PhoneResponseFromH5.class);
                // Nothing happens without a number. ACTION_DIAL only opens the dialer with the
                // number filled in.
                if (phoneResponse != null) {
                    if (!TextUtils.isEmpty(phoneResponse.getPhone())) {
                        Uri uri = Uri.parse("tel:" + phoneResponse.getPhone());
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(uri);
                        startActivity(callIntent);
                    }
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PORTRAIT_IMAGE_TAKE) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.detectFileUriExposure();
                }
                // 获取图片地址
                String path = IMAGE_CAPTURE_PATH;
                File head = new File(path);
                if (head.exists()) {
                    try {
                        FileInputStream fis = new FileInputStream(head);
                        // dataLength is the file size in KB, since available() on a local file
                        // stream is the bytes left to read.
                        int dataLength = fis.available() / 1024;
                        fis.close();
                        Log.i("User", "changeAvatarStart: " + dataLength + "kb");
                        String cutPath = FileUtil.getTempDirectoryPath() + "/thumb.jpg";
                        Bitmap oldBmp = BitmapFactory.decodeFile(path);
                        Bitmap newBmp = null;
                        int reserveSize = 600;
                        // For example, a 1200 KB photo gives 600/1200 = 0.5, so width and height
                        // are halved. Files of 600 KB or less give a scale of at least 1 and are
                        // not resized. A 0 KB file gives Infinity, which also skips scaling.
                        float scale = (float) reserveSize / dataLength;
                        if (scale < 1) {
                            Matrix matrix = new Matrix();
                            matrix.postScale(scale, scale);
                            newBmp = Bitmap.createBitmap(oldBmp, 0, 0, oldBmp.getWidth(), oldBmp.getHeight(), matrix, true);
                            // From here dataLength is the in-memory pixel size (height × row
                            // bytes), not a file size.
                            dataLength = newBmp.getHeight() * newBmp.getRowBytes() / 1024;
                            Log.i("User", "changeAvatar: " + dataLength + "kb");
                        }
                        File cutFile = new File(cutPath);
                        if (cutFile.exists()) {
                            cutFile.delete();
                        }
                        // The thumb is the scaled picture, or the taken one when it needed no scaling.
                        FileOutputStream fos = new FileOutputStream(cutFile);
                        (newBmp != null ? newBmp : oldBmp).compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();

                        Log.i("User", "changeAvatarStop: " + dataLength + "kb");
                        // The bitmaps are recycled only after the thumb is written, because
                        // compress still reads the chosen one.
                        oldBmp.recycle();
                        if (newBmp != null) {
                            newBmp.recycle();
                        }

                        Log.i("User", "changeAvatar: " + cutPath);
                        Log.i("User", "changeAvatar: " + dataLength + "kb");
                        // The path switches to the thumb only when every step succeeded. Any
                        // exception leaves the original capture path, which is then sent to the
                        // page.
                        path = cutPath;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (takeCallback != null) {
                    takeCallback.callback(path);
                }
            } else if (requestCode == PORTRAIT_IMAGE_ALBUM && data != null) {
                //获得图片的uri
                Uri uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                if (getContext() == null) {
                    return;
                }
                Cursor cursor = getContext().getContentResolver().query(uri, proj, null, null, null);
                if (cursor == null) {
                    return;
                }
                // When the cursor has no row, path is null and the Uri fallback below takes over.
                String path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(proj[0])) : null;
                cursor.close();
                // Without a readable file path (an item of scoped storage) the picture is read
                // through its Uri.
                String base64 = bitmapToString(path);
                if (base64 == null) {
                    base64 = ImageUtil.toBase64(getContext(), uri);
                }
                if (base64 == null) {
                    ToastUtils.showToast("图片读取失败");
                    return;
                }
                // The prefix makes the string directly usable as an image source in the page.
                String dataUrl = "data:image/jpeg;base64," + base64;
                if (selectCallback != null) {
                    selectCallback.callback(dataUrl);
                }
            }
        }
    }

    /**
     * Returns null when the file can't be decoded, which callers use to fall back to another
     * reader.
     */
    public String bitmapToString(String path) {
        Bitmap b = getSmallBitmap(path);
        if (b == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //压缩
        b.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] bytes = baos.toByteArray();
        Log.d("d", "压缩后的大小=" + bytes.length);
        // Base64.DEFAULT inserts line breaks into the output.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public Bitmap getSmallBitmap(String filePath) {

        final BitmapFactory.Options options = new BitmapFactory.Options();

        // The first pass only fills outWidth and outHeight, without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, 528, 528);

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);

    }

    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);

            // With outHeight 2000 and outWidth 1500, the ratios are round(3.79) = 4 and
            // round(2.84) = 3, so 3 is used. The smaller ratio keeps both sides at about 528 or
            // more. With 1000 × 200, the ratios are 2 and 0; BitmapFactory treats 0 like 1, so the
            // image is not downsampled.
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }

    @Override
    protected void initData(Context context) {
        // The route and query follow '#', so the asset page's own router reads the token and
        // community code.
        String url = "file:///android_asset/dist/index.html#/activity?token=" + CommonUtils.getUserToken(context)
                + "&communityCode=" + CommonUtils.getCommunityCode(context);
        mWebView.loadUrl(url);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_avtivity;
    }
}

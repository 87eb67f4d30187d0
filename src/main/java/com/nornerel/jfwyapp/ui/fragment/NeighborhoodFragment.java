/*
 * Shows a bundled local HTML page in a WebView and lets its script call native features through
 * named bridge handlers: reading the stored login token, picking a gallery photo, saving a base64
 * image to the gallery and opening the dialer. A handler that needs another activity's result
 * keeps its bridge callback in a field and starts that activity. onActivityResult later answers
 * the stored callback with either a file path or a base64 data URL. For gallery picks,
 * getSmallBitmap and calculateInSampleSize downsample the picture to roughly 528 px, and
 * bitmapToString JPEG-encodes it at quality 40 before base64-encoding. initData loads the page
 * into the mWebView assigned in initView, so initView has to run first.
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

public class NeighborhoodFragment extends BaseFragment {
  /**
   * Request codes given to startActivityForResult; onActivityResult matches them to tell a camera
   * result from a gallery pick.
   */
  private static final int PORTRAIT_IMAGE_TAKE = 1;
  private static final int PORTRAIT_IMAGE_ALBUM = 2;
  /**
   * The camera branch of onActivityResult reads the taken picture from this fixed file.
   */
  private static final String IMAGE_CAPTURE_PATH = FileUtil.getTempDirectoryPath() + "/" + "servicePhotoCache.jpg";

  private WebView mWebView;
  private MyWebViewClient webViewClient;
  /**
   * Bridge callbacks kept across the activity round trip. A newer request overwrites the older
   * one, so only the latest request gets an answer.
   */
  private WVJBWebViewClient.WVJBResponseCallback takeCallback;
  private WVJBWebViewClient.WVJBResponseCallback selectCallback;

  @Override
  protected void initView(View view) {
    mWebView = view.findViewById(R.id.web_view);
    webViewClient = new MyWebViewClient(mWebView);
    mWebView.setWebViewClient(webViewClient);
    // These handlers are added after the ones the client registers in its own constructor
    // ("close", "back", "getPhoneNumber").
    registerHandler();

  }

  private void registerHandler() {
    webViewClient.registerHandler("getToken", new WVJBWebViewClient.WVJBHandler() {
      @Override
      public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {

        // user_info holds the User as JSON. An empty value means nothing is stored, and then the
        // page's callback is never invoked.
        String fromSP = (String) SharedPreferenceUtil
                .getParam(mWebView.getContext(), "user_info", "");
        if (!TextUtils.isEmpty(fromSP)) {
          User user=null;
          Gson gson = new Gson();
          try {
            user = gson.fromJson(fromSP, User.class);
          } catch (JsonSyntaxException e) {
            Log.w(TAG, "" + e.getMessage());
          }
          if (user != null) {
            String token = user.getData().getToken();
            Log.w(TAG, "token = " + token);
            // The token is first sent as a JSON object. A token that is not valid JSON, such as a
            // plain "abc", throws JSONException, and the raw string is sent instead.
            try {
              callback.callback(new JSONObject(token));
            } catch (JSONException e) {
              e.printStackTrace();
              callback.callback(token);
            }
          }

        }

      }
    });


    webViewClient.registerHandler("selectPhotoFromAlbum", new WVJBWebViewClient.WVJBHandler() {
      @Override
      public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        selectCallback = callback;
        // ACTION_PICK on the external images URI opens a gallery chooser. The result comes back
        // under PORTRAIT_IMAGE_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PORTRAIT_IMAGE_ALBUM);

      }
    });

    webViewClient.registerHandler("savePhotoToAlbum", new WVJBWebViewClient.WVJBHandler() {
      @Override
      public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        String base64ImageStr = "";
        // The page's data is cast to JSONObject and re-parsed by Gson from its string form. The
        // callback is not answered.
        PicResponseFromH5 picResponseFromH5 = new Gson().fromJson(String.valueOf((JSONObject) data), PicResponseFromH5.class);
        if (picResponseFromH5 != null) {
          base64ImageStr = picResponseFromH5.getBase64ImageStr();
        }

        final String finalBase64ImageStr = base64ImageStr;
        // Decoding and writing the image run on a background thread rather than on the thread that
        // delivers the bridge call.
        new Thread(new Runnable() {
          @Override
          public void run() {
            AndroidUtils.saveImageToGallery(finalBase64ImageStr, getContext());
          }
        }).start();


      }
    });


    webViewClient.registerHandler("qrScan", new WVJBWebViewClient.WVJBHandler() {
      @Override
      public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {

      }
    });


    webViewClient.registerHandler("communityCode", new WVJBWebViewClient.WVJBHandler() {
      @Override
      public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {

      }
    });


    webViewClient.registerHandler("phoneCall", new WVJBWebViewClient.WVJBHandler() {
      @Override
      public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        String phone = "";
        // The payload is parsed the same way as in savePhotoToAlbum: the JSONObject's string form
        // goes through Gson.
        PhoneResponseFromH5 phoneResponseFromH5 = new Gson().fromJson(String.valueOf((JSONObject) data), PhoneResponseFromH5.class);
        if (phoneResponseFromH5 == null) {
          return;
        }
        // An empty or missing phone does nothing. ACTION_DIAL only fills in the dialer, so "123"
        // becomes "tel:123" and the user still places the call.
        if (!TextUtils.isEmpty(phoneResponseFromH5.getPhone())) {
          phone = phoneResponseFromH5.getPhone();
          Uri number = Uri.parse("tel:" + phone);
          Intent intent = new Intent(Intent.ACTION_DIAL, number);
          startActivity(intent);
        }
      }
    });
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK is handled. A cancelled pick or capture leaves the stored callback
    // unanswered.
    if (resultCode == Activity.RESULT_OK) {// 同意
      if (requestCode == PORTRAIT_IMAGE_TAKE) {// 拍照
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          builder.detectFileUriExposure();
        }

        // path stays the capture file unless the thumbnail is written completely. Any exception on
        // the way leaves the original path.
        String path = IMAGE_CAPTURE_PATH;
        File captureFile = new File(path);
        if (captureFile.exists()) {
          try {
            FileInputStream fis = new FileInputStream(captureFile);
            // available() is used as the file size in KB; a 1800 KB file gives length 1800.
            int length = fis.available() / 1024;
            fis.close();
            Log.i("User", "changeAvatarStart: " + length + "kb");
            String thumbPath = FileUtil.getTempDirectoryPath() + "/" + "thumb.jpg";
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // For 1800 KB the ratio is 600/1800 ≈ 0.33, so each side shrinks to a third. Files of
            // 600 KB or less give a ratio of at least 1 and are not scaled. A length of 0 gives
            // float infinity, which is also not scaled.
            float ratio = 600f / length;

            Bitmap desBitmap = null;
            if (ratio < 1f) {
              Matrix matrix = new Matrix();
              matrix.postScale(ratio, ratio);
              desBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
              // From here length is the bitmap's in-memory size (height × row bytes), not a file
              // size.
              length = desBitmap.getHeight() * desBitmap.getRowBytes() / 1024;
              Log.i("User", "changeAvatar: " + length + "kb");
            }
            File thumbFile = new File(thumbPath);
            // Any thumbnail left from an earlier capture is deleted before the new one is written.
            if (thumbFile.exists()) {
              thumbFile.delete();
            }
            // The thumb is the scaled picture, or the taken one when it needed no scaling.
            FileOutputStream fos = new FileOutputStream(thumbFile);
            (desBitmap != null ? desBitmap : bitmap).compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();

            Log.i("User", "changeAvatarStop: " + length + "kb");
            // The bitmaps are recycled only after compress has finished writing, since compress
            // needs their pixels.
            bitmap.recycle();
            if (desBitmap != null)
              desBitmap.recycle();
            Log.i("User", "changeAvatar: " + thumbPath);
            Log.i("User", "changeAvatar: " + length + "kb");
            path = thumbPath;
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        // The page receives a file path (thumbnail or original), not image data.
        if (takeCallback != null)
          takeCallback.callback(path);
      } else if (requestCode == PORTRAIT_IMAGE_ALBUM && data != null) {//相册
        Uri selectedImage = data.getData();
        // The DATA column gives the picked image's filesystem path, which bitmapToString needs.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // A detached fragment has no context. The method returns and selectCallback stays
        // unanswered.
        if (getContext() == null) return;
        Cursor cursor = getContext().getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        String filePath = null;
        if (cursor != null) {
          // Only the first row is read; an empty cursor leaves filePath null.
          if (cursor.moveToFirst())
            filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
          cursor.close();
        }
        // Without a readable file path (no cursor, or an item of scoped storage) the picture is
        // read through its Uri.
        String base64 = bitmapToString(filePath);
        if (base64 == null)
          base64 = ImageUtil.toBase64(getContext(), selectedImage);
        if (base64 == null) {
          ToastUtils.showToast("图片读取失败");
          return;
        }
        // The prefix marks the payload as base64 JPEG, so the page can use the string directly as
        // an image source.
        String dataUrl = "data:image/jpeg;base64," + base64;
        if (selectCallback != null)
          selectCallback.callback(dataUrl);
      }
    }
  }

  /**
   * Returns null when getSmallBitmap cannot decode the path, for example when filePath is null.
   * onActivityResult then falls back to reading through the Uri.
   */
  public String bitmapToString(String filePath) {

    Bitmap bm = getSmallBitmap(filePath);
    if (bm == null)
      return null;

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // Quality 40 trades detail for a much shorter base64 string passed over the bridge.
    bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
    byte[] b = baos.toByteArray();
    Log.d("d", "压缩后的大小=" + b.length);
    // Base64.DEFAULT wraps the output with line breaks.
    return Base64.encodeToString(b, Base64.DEFAULT);

  }

  /**
   * Decodes in two passes. The first pass fills only outWidth and outHeight, and the second pass
   * decodes pixels with the computed sample size.
   */
  public Bitmap getSmallBitmap(String filePath) {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // In bounds-only mode no bitmap is returned. Only the options fields change.
    BitmapFactory.decodeFile(filePath, options);
    // Calculate inSampleSize
    options.inSampleSize = calculateInSampleSize(options, 528, 528);
    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false;
    // Returns null when the file cannot be decoded.
    return BitmapFactory.decodeFile(filePath, options);
  }

  /**
   * When either side exceeds the requested size, the smaller of the two rounded ratios is used.
   * For example, 4000×3000 gives heightRatio round(5.68)=6 and widthRatio round(7.58)=8, so the
   * size is 6 and the decode is about 666×500. A failed bounds read leaves the dimensions unset,
   * which gives 1.
   */
  private int calculateInSampleSize(BitmapFactory.Options options,
                                    int reqWidth, int reqHeight) {
    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;

    if (height > reqHeight || width > reqWidth) {
      // Calculate ratios of height and width to requested height and width
      final int heightRatio = Math.round((float) height / (float) reqHeight);
      final int widthRatio = Math.round((float) width / (float) reqWidth);
      inSampleSize = Math.min(heightRatio, widthRatio);
    }
    return inSampleSize;
  }

  @Override
  protected void initData(Context context) {
    // The token and community code are added as query parameters after the hash route, as they are
    // returned.
    String neighborhoodUrl = "file:///android_asset/dist/index.html#/" + "neighborhood?token=" + CommonUtils.getUserToken(context) +
            "&communityCode=" + CommonUtils.getCommunityCode(context);
    mWebView.loadUrl(neighborhoodUrl);
  }

  @Override
  protected int getLayout() {
    return R.layout.fragment_neighboor;
  }

  /**
   * The handlers below read the outer mWebView field, which initView assigns before it builds this
   * client.
   */
  private class MyWebViewClient extends WVJBWebViewClient {

    MyWebViewClient(WebView webView) {
      super(webView);

      registerHandler("close", new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
          Log.i(TAG, "返回 close");
        }
      });

      registerHandler("back", new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
          Log.i(TAG, "返回 back");
          // Goes back only within the WebView's own history. On the first page nothing happens.
          if (mWebView.canGoBack()){
            mWebView.goBack();
          }

        }
      });

      registerHandler("getPhoneNumber", new WVJBHandler() {
        @Override
        public void request(Object data, WVJBResponseCallback callback) {
          String phone = CommonUtils.getPhoneNumber(mWebView.getContext());
          // The phone number is passed to the page as a plain string.
          callback.callback(phone);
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
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
      return super.shouldOverrideUrlLoading(webView, url);
    }

  }
}

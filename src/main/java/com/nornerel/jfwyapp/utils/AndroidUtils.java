/*
 * Static helpers for activity windows and images: toggling the fullscreen window flag, converting
 * dp to pixels, and saving a Base64 image to the device gallery through MediaStore. None of them
 * keep any state.
 */
package com.nornerel.jfwyapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;

import com.nornerel.jfwyapp.MyApplication;

/**
 * Android相关工具
 */

public class AndroidUtils {
    private static final String TAG = "AndroidUtils";

    /**
     * 设置或取消全屏，需在setContentView之前调用
     */
    public static void fullScreen(Activity activity, boolean enable) {
        if (enable) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * dp转px（四舍五入）
     */
    public static int dip2Pix(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example,
        // 10dp at density 2.75 is 27.5, plus 0.5 gives 28.0, so the result is 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 把页面传来的base64图片（可带"data:image/...;base64,"前缀）保存到相册。
     * 在子线程调用，不操作界面；context为null时使用Application。
     *
     * @return 保存成功返回true
     */
    public static boolean saveImageToGallery(String base64Image, Context context) {
        if (TextUtils.isEmpty(base64Image)) {
            return false;
        }
        Context appContext = context != null ? context : MyApplication.getInstance();
        if (appContext == null) {
            return false;
        }
        String data = base64Image;
        // Everything up to and including "base64," is cut off, so a data URL and a bare Base64
        // string decode the same way.
        int comma = data.indexOf("base64,");
        if (comma >= 0) {
            data = data.substring(comma + "base64,".length());
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Bytes that are not a decodable image make decodeByteArray return null.
            if (bitmap == null) {
                return false;
            }
            String title = "IMG_" + System.currentTimeMillis();
            String uri = MediaStore.Images.Media.insertImage(appContext.getContentResolver(), bitmap, title, title);
            return uri != null;
        } catch (RuntimeException e) {
            Log.e(TAG, "saveImageToGallery failed", e);
            return false;
        }
    }
}

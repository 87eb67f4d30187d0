package com.nornerel.jfwyapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具：把选中的图片缩小、压缩成 JPEG 后转成 Base64，供图片上传请求使用。
 * Same encoding as MyFragment.bitmapToString: downsampled towards 528x528, JPEG quality 40,
 * Base64.DEFAULT.
 */
public class ImageUtil {

    private static final int REQ_SIZE = 528;
    private static final int JPEG_QUALITY = 40;

    private ImageUtil() {
    }

    /**
     * Encodes the image behind the Uri of an ACTION_PICK album result. The bytes are read once
     * through the ContentResolver, so no storage permission or DATA column is needed.
     *
     * @return the Base64 string, or null when the image cannot be read or decoded
     */
    public static String toBase64(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // openInputStream can return null; that is treated like an unreadable image.
            return in == null ? null : encode(readBytes(in));
        } catch (Exception e) {
            // Unreadable Uri (revoked grant, missing file): the caller treats null as "not added".
            return null;
        }
    }

    /**
     * The first decode reads only the bounds to choose a sample size, so the full-size image is
     * never decoded into memory.
     */
    private static String encode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // In bounds mode nothing is allocated; only outWidth and outHeight are filled, or set to
        // -1 for undecodable data.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options, REQ_SIZE, REQ_SIZE);
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, baos);
        // The JPEG bytes are already in baos, so the bitmap memory can go at once.
        bm.recycle();
        // DEFAULT inserts a line break every 76 characters.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Rounded ratio on the smaller axis, as in MyFragment.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Only when a side exceeds 528: 600x400 gives round(1.14) = 1 and round(0.76) = 1, so 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // The smaller ratio keeps the shorter side near 528. For 4000x3000, min(round(7.58),
            // round(5.68)) = 6. BitmapFactory rounds down to a power of 2, so 4 is used, giving
            // 1000x750. A ratio that rounds to 0, as for 1000x200, is treated as 1.
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole file is held in memory before decoding.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}

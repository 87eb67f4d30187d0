/*
 * Reports the outcome of a share made through the Umeng social SDK as short toasts shown on a
 * MainActivity. Success on WEIXIN_FAVORITE gets its own "saved" message. Otherwise, success and
 * failure toasts are suppressed for a fixed list of platforms (MORE, SMS, EMAIL and others), so
 * those platforms report nothing. A cancel is toasted for every platform, and the start of a share
 * shows nothing.
 */
package com.nornerel.jfwyapp.share;

import android.widget.Toast;

import com.nornerel.jfwyapp.ui.MainActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

public class CustomShareListener implements UMShareListener {

    /**
     * Held weakly so that this listener, once handed to the SDK, does not keep the activity
     * reachable. Each toast reads it again with get().
     */
    private WeakReference<MainActivity> mActivity;

    public CustomShareListener(MainActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        //分享开始的回调
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Matches the favorites target by its enum name string rather than by comparing constants.
        // It is checked first, so it never reaches the exclusion list below.
        if (platform.name().equals("WEIXIN_FAVORITE")) {
            Toast.makeText(mActivity.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
        } else {
            // Platforms in this list finish silently. For example, SMS success shows nothing,
            // while any platform outside the list shows its string form followed by the success
            // text.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // Same exclusion list as in onResult, so the two stay consistent only if both are edited
        // together.
        if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                && platform != SHARE_MEDIA.EMAIL
                && platform != SHARE_MEDIA.FLICKR
                && platform != SHARE_MEDIA.FOURSQUARE
                && platform != SHARE_MEDIA.TUMBLR
                && platform != SHARE_MEDIA.POCKET
                && platform != SHARE_MEDIA.PINTEREST
                && platform != SHARE_MEDIA.INSTAGRAM
                && platform != SHARE_MEDIA.GOOGLEPLUS
                && platform != SHARE_MEDIA.YNOTE
                && platform != SHARE_MEDIA.EVERNOTE) {
            Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No exclusion list here, so every platform's cancel produces a toast.
     */
    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
    }

}

// Stand-in for the share SDK (com.umeng.socialize), which is not served here. Only the members the
// app uses exist. No platform app (e.g. WeChat) is installed here, so every share fails.
package com.umeng.socialize;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Builds either a share board (setDisplayList, setShareboardclickCallback, open) or one share
 * (withMedia, setPlatform, setCallback, share). The builder methods return this.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    /**
     * The media is stored but never read, so share() sends no content.
     */
    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    /**
     * Shows a plain board with one item per platform of the display list; the picked platform
     * goes to the board callback.
     */
    public void open() {
        String[] words = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            words[i] = displayList[i].getShowWord();
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(words, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (boardListener != null) {
                            SHARE_MEDIA picked = displayList[which];
                            // Passes a new, empty SnsPlatform, not one describing the picked
                            // platform.
                            boardListener.onclick(new SnsPlatform(), picked);
                        }
                    }
                })
                .show();
    }

    /**
     * Reports onStart, then onError with "<app> 未安装", because the platform's app is not
     * installed here. Callbacks run directly on the calling thread.
     */
    public void share() {
        if (callback == null || platform == null) {
            return;
        }
        callback.onStart(platform);
        callback.onError(platform, new Throwable(platform.getAppName() + " 未安装"));
    }
}

// Stand-in for the share SDK (com.umeng.socialize), which is not served here. Only the members the
// app uses exist.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Outcome callbacks of one share.
 */
public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    /**
     * This stub's share() never calls onResult or onCancel.
     */
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}

// Stand-in for the share SDK (com.umeng.socialize), which is not served here. Only the members the
// app uses exist.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * A share thumbnail taken from a drawable resource.
 */
@SuppressWarnings("FieldCanBeLocal")
public class UMImage {
    private final Context context;
    private final int resId;

    /**
     * Only stores the arguments; no image is loaded.
     */
    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }
}

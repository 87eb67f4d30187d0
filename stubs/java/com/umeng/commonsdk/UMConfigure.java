/*
 * Stand-in for the analytics SDK's UMConfigure (com.umeng.umsdk:common). The served SDK's bytecode
 * fails verification once Robolectric instruments it, so the app's one call goes to this plain
 * stand-in, which collects and sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * Ignores every argument; no SDK setup happens.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}

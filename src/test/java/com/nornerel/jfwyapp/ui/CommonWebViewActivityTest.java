/*
 * Checks that CommonWebViewActivity loads the url extra and that leaving works both from the
 * native buttons and from page handlers. The page side is simulated by calling the bridge object
 * that the activity registers under WVJBInterface. A new activity is opened for every case that
 * ends with finishing.
 */
package com.nornerel.jfwyapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.nornerel.jfwyapp.AppTestSupport;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.h5.WVJBWebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class CommonWebViewActivityTest extends AppTestSupport {
    private static final String INTRODUCE = "file:///android_asset/introduce/function_introduce.html";

    private CommonWebViewActivity open(String url) {
        Intent intent = new Intent(app, CommonWebViewActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(CommonWebViewActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    /**
     * Calls a named handler the way page script would, then idles the main looper so whatever the
     * call posted has run before the asserts.
     */
    private static void pageCalls(CommonWebViewActivity activity, String handler) {
        ((WVJBWebViewClient.JsBridge) web(activity).getJavascriptInterface("WVJBInterface"))
                .callHandler(handler, null, "");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheBundledPageOfTheUrlExtra() throws Exception {
        CommonWebViewActivity activity = open(INTRODUCE);
        assertEquals(INTRODUCE, web(activity).getLastLoadedUrl());
        // Opening the bundled assets throws if either file is missing from the build.
        app.getAssets().open("introduce/function_introduce.html").close();
        app.getAssets().open("dist/index.html").close();
    }

    @Test
    public void backGoesBackInThePageOrLeavesAtTheFirstPageAndCloseLeaves() {
        CommonWebViewActivity activity = open(INTRODUCE);
        web(activity).setCanGoBack(true);
        activity.findViewById(R.id.back_im).performClick();
        pageCalls(activity, "back");
        // Two go-backs: one from the back button and one from the page's back handler, both while
        // the WebView could still go back.
        assertEquals(2, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web(activity).setCanGoBack(false);
        activity.findViewById(R.id.back_im).performClick();
        assertTrue(activity.isFinishing());

        // The previous activity has finished, so each further case starts on a fresh one.
        activity = open(INTRODUCE);
        web(activity).setCanGoBack(false);
        pageCalls(activity, "back");
        assertTrue(activity.isFinishing());

        activity = open(INTRODUCE);
        web(activity).setCanGoBack(true);
        activity.findViewById(R.id.close_tv).performClick();
        assertTrue(activity.isFinishing());

        activity = open(INTRODUCE);
        web(activity).setCanGoBack(true);
        pageCalls(activity, "close");
        assertTrue(activity.isFinishing());
    }
}

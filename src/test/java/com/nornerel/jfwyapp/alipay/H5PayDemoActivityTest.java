/*
 * Checks that H5PayDemoActivity loads the url extra into its WebView and that its WebViewClient
 * claims a followed link yet still loads that link into the page afterwards.
 */
package com.nornerel.jfwyapp.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.nornerel.jfwyapp.AppTestSupport;
import com.nornerel.jfwyapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class H5PayDemoActivityTest extends AppTestSupport {

    @Test
    public void showsThePayPageAndLetsTheSdkSeeLinksBeforeThePageOpensThem() {
        String payPage = "file:///android_asset/dist/index.html#/pay";
        Bundle extras = new Bundle();
        extras.putString("url", payPage);
        H5PayDemoActivity activity = Robolectric.buildActivity(H5PayDemoActivity.class,
                new Intent(app, H5PayDemoActivity.class).putExtras(extras)).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        ShadowWebView web = shadowOf(webView);
        assertEquals(payPage, web.getLastLoadedUrl());

        String link = "file:///android_asset/dist/index.html#/pay/detail";
        // true means the client took over the navigation instead of letting the WebView follow the
        // link itself.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, link));
        // The link becomes the last loaded url only after queued main-looper work runs, so the
        // test polls rather than checking at once.
        waitUntil("the link the SDK does not take over to open in the page",
                () -> link.equals(web.getLastLoadedUrl()));
    }
}

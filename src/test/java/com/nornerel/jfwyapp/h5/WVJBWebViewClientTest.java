package com.nornerel.jfwyapp.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.nornerel.jfwyapp.AppTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

public class WVJBWebViewClientTest extends AppTestSupport {

    @Test
    public void pageCallsReachTheHandlerByNameAndItsAnswerGoesBackToTheCallback() throws Exception {
        WebView webView = new WebView(app);
        ShadowWebView shadow = shadowOf(webView);
        WVJBWebViewClient client = new WVJBWebViewClient(webView);
        webView.setWebViewClient(client);
        List<Object> received = new ArrayList<>();
        client.registerHandler("echo", (data, callback) -> {
            received.add(data);
            callback.callback(data);
        });
        // a finished page gets the bridge script that defines window.WebViewJavascriptBridge
        shadow.performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl("file:///android_asset/dist/index.html");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WVJBWebViewClient.BRIDGE_SCRIPT, shadow.getLastEvaluatedJavascript());

        WVJBWebViewClient.JsBridge bridge =
                (WVJBWebViewClient.JsBridge) shadow.getJavascriptInterface("WVJBInterface");
        bridge.callHandler("echo", "{\"phone\":\"123\"}", "cb_7");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("123", ((JSONObject) received.get(0)).getString("phone"));
        assertEquals("window.WebViewJavascriptBridge._handleResponse(\"cb_7\",{\"phone\":\"123\"})",
                shadow.getLastEvaluatedJavascript());

        // no data reaches the handler as null; without a callback id nothing is sent back
        bridge.callHandler("echo", null, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(received.get(1));
        assertTrue(shadow.getLastEvaluatedJavascript().contains("cb_7"));

        // an unknown name reaches no handler and answers nothing
        bridge.callHandler("unknown", "{}", "cb_8");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, received.size());
        assertTrue(shadow.getLastEvaluatedJavascript().contains("cb_7"));
    }
}

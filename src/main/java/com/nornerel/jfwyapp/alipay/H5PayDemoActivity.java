/*
 * Swaps the base web screen's client for one that passes every URL the page navigates to into the
 * payment SDK's interceptor on a new background thread. If the SDK takes the URL as a payment, it
 * later sends the page to the return URL it reports. If it declines, the URL is loaded normally on
 * the UI thread.
 */
package com.nornerel.jfwyapp.alipay;

import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.nornerel.jfwyapp.h5.WVJBWebViewClient;
import com.nornerel.jfwyapp.ui.CommonWebViewActivity;

/**
 * 停车缴费页面：打开 extras 中 "url" 指定的页面，页面打开的链接先交给支付宝 SDK 拦截
 */
public class H5PayDemoActivity extends CommonWebViewActivity {

    @Override
    protected WVJBWebViewClient createWebViewClient(WebView webView) {
        return new PayWebViewClient(webView);
    }

    private class PayWebViewClient extends WVJBWebViewClient {

        PayWebViewClient(WebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // 支付宝 SDK 的拦截会阻塞，放到子线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PayTask task = new PayTask(H5PayDemoActivity.this);
                    boolean intercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(H5PayResultModel result) {
                            // 支付结束后回到商户页面
                            final String returnUrl = result != null ? result.getReturnUrl() : null;
                            if (!TextUtils.isEmpty(returnUrl)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(returnUrl);
                                    }
                                });
                            }
                        }
                    });
                    // The URL must be loaded here, because the method has already returned true
                    // and the WebView did not load it.
                    if (!intercepted) {
                        // 不是支付链接，由 WebView 自己打开
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.loadUrl(url);
                            }
                        });
                    }
                }
            }).start();
            // Returning true cancels the WebView's own load at once; the real load waits for the
            // thread's result.
            return true;
        }
    }
}

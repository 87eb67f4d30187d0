package com.nornerel.jfwyapp.alipay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.base.BaseActivity;
import com.nornerel.jfwyapp.h5.WVJBWebViewClient;

/**
 * 停车缴费页面：打开 extras 中 "url" 指定的页面，页面打开的链接先交给支付宝 SDK 拦截
 */
public class H5PayDemoActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_web_view;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_im).setOnClickListener(this);
        findViewById(R.id.close_tv).setOnClickListener(this);
        webView = findViewById(R.id.web_view);
        PayWebViewClient webViewClient = new PayWebViewClient(webView);
        webView.setWebViewClient(webViewClient);
        webViewClient.registerHandler("back", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                goBack();
            }
        });
        webViewClient.registerHandler("close", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        String url = extras != null ? extras.getString("url") : null;
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 页面内后退，已是第一页时关闭界面
     */
    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_im:
                goBack();
                break;
            case R.id.close_tv:
                finish();
                break;
        }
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
            return true;
        }
    }
}

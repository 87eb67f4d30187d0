/*
 * Hosts a WebView that loads the "url" extra and lets both the native header and the page itself
 * go back or close the screen. The page reaches native code through handlers registered by name on
 * the WVJBWebViewClient: "back" walks the WebView history and "close" finishes the screen.
 * Subclasses can swap the client through createWebViewClient, which runs during initView before
 * the handlers are registered.
 */
package com.nornerel.jfwyapp.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.nornerel.jfwyapp.R;
import com.nornerel.jfwyapp.base.BaseActivity;
import com.nornerel.jfwyapp.h5.WVJBWebViewClient;

/**
 * 通用网页界面：打开 intent 中 "url" 指定的页面
 */
public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener {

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
        // The client is created and set before registerHandler is called, so both handlers land on
        // the client the WebView actually uses, including one returned by a subclass.
        WVJBWebViewClient webViewClient = createWebViewClient(webView);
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

    /**
     * 页面的 WebViewClient，子类可换成自己的
     */
    protected WVJBWebViewClient createWebViewClient(WebView webView) {
        return new WVJBWebViewClient(webView);
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        // With no or an empty "url" extra nothing is loaded and the WebView stays blank.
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
}

/*
 * Lets a page call named native handlers and get answers back. The constructor turns on JavaScript
 * and exposes a JsBridge object. After each page load, BRIDGE_SCRIPT defines
 * window.WebViewJavascriptBridge, whose callHandler stores the page's callback under an id and
 * forwards the name, the serialized data and the id to JsBridge. JsBridge posts to the main
 * thread, looks the handler up in the handlers map and passes it the parsed data plus a
 * ResponseCallback. That callback answers by evaluating a _handleResponse call with the id and a
 * JavaScript literal. Handlers should be registered before the page calls them, and calls made
 * before onPageFinished find no bridge.
 */
package com.nornerel.jfwyapp.h5;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生与 H5 页面之间的桥：页面通过
 * window.WebViewJavascriptBridge.callHandler(name, data, responseCallback) 按名字调用原生注册的 handler，
 * handler 通过 WVJBResponseCallback 把结果回传给页面的 responseCallback。
 */
public class WVJBWebViewClient extends WebViewClient {
    private static final String TAG = "WVJBWebViewClient";

    /** 注入到页面的 Java 对象名（window.WVJBInterface） */
    public static final String INTERFACE_NAME = "WVJBInterface";

    /** 页面加载完成后注入的脚本：定义 callHandler 和回传结果用的 _handleResponse */
    public static final String BRIDGE_SCRIPT = "(function () {\n"
            + "  if (window.WebViewJavascriptBridge) { return; }\n"
            + "  var callbacks = {};\n"
            + "  var uniqueId = 1;\n"
            + "  window.WebViewJavascriptBridge = {\n"
            + "    callHandler: function (handlerName, data, responseCallback) {\n"
            + "      if (typeof data === 'function') { responseCallback = data; data = null; }\n"
            + "      var callbackId = '';\n"
            + "      if (typeof responseCallback === 'function') {\n"
            + "        callbackId = 'cb_' + (uniqueId++);\n"
            + "        callbacks[callbackId] = responseCallback;\n"
            + "      }\n"
            + "      var payload = (data === undefined || data === null) ? null\n"
            + "          : (typeof data === 'object' ? JSON.stringify(data) : String(data));\n"
            + "      window." + INTERFACE_NAME + ".callHandler(handlerName, payload, callbackId);\n"
            + "    },\n"
            + "    _handleResponse: function (callbackId, responseData) {\n"
            + "      var callback = callbacks[callbackId];\n"
            + "      if (callback) { delete callbacks[callbackId]; callback(responseData); }\n"
            + "    }\n"
            + "  };\n"
            + "})();";

    /** 回传结果时执行的脚本前缀：window.WebViewJavascriptBridge._handleResponse("callbackId",value) */
    public static final String RESPONSE_FUNCTION = "window.WebViewJavascriptBridge._handleResponse";

    /**
     * 页面调用的原生处理者
     */
    public interface WVJBHandler {
        /**
         * @param data     页面传来的数据：JSON 对象字符串为 JSONObject，否则为原字符串，没有数据为 null
         * @param callback 把结果回传给页面
         */
        void request(Object data, WVJBResponseCallback callback);
    }

    /**
     * 把结果回传给页面
     */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    protected final WebView webView;
    /**
     * Keyed by handler name; written by registerHandler and read only inside runnables posted to
     * the main looper.
     */
    private final Map<String, WVJBHandler> handlers = new HashMap<>();
    /**
     * Bound to the main looper whatever thread builds the client.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WVJBWebViewClient(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        // Added in the constructor; the object becomes visible to pages loaded after this point.
        webView.addJavascriptInterface(new JsBridge(), INTERFACE_NAME);
    }

    /**
     * 注册页面可按名字调用的 handler，同名的后注册者生效
     */
    public void registerHandler(String handlerName, WVJBHandler handler) {
        handlers.put(handlerName, handler);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs after every page load; the script's early return keeps an already defined bridge
        // and its pending callbacks.
        view.evaluateJavascript(BRIDGE_SCRIPT, null);
    }

    /**
     * 页面数据转为 handler 的参数：JSON 对象字符串转为 JSONObject，否则原样返回（空为 null）
     */
    private static Object parseData(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // Only text that starts with { after trimming is parsed: [1,2] stays a String, {"a":1}
        // becomes a JSONObject, and a malformed {x is logged and handed over as the raw String.
        if (data.trim().startsWith("{")) {
            try {
                return new JSONObject(data);
            } catch (JSONException e) {
                Log.w(TAG, "data is not a JSON object: " + e.getMessage());
            }
        }
        return data;
    }

    /**
     * 回传值转为 JavaScript 字面量：JSONObject/JSONArray/数字/布尔原样，其他按字符串
     */
    private static String toJavascript(Object value) {
        // JSONObject.NULL and null both become the JavaScript null.
        if (value == null || value == JSONObject.NULL) {
            return "null";
        }
        if (value instanceof JSONObject || value instanceof JSONArray
                || value instanceof Number || value instanceof Boolean) {
            // Their string forms are already valid literals, for example 3, true or {"a":1}.
            return String.valueOf(value);
        }
        // Anything else is quoted and escaped as a JSON string, so a"b becomes "a\"b".
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * 注入页面的对象（名字为 {@link #INTERFACE_NAME}），页面的 callHandler 经它进入原生
     */
    public class JsBridge {
        /**
         * @param handlerName 注册的 handler 名
         * @param data        数据（JSON 字符串或普通字符串，可为 null）
         * @param callbackId  页面回调的 id，空表示页面不要结果
         */
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            // JavaBridge 线程调用，handler 一律在主线程执行
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WVJBHandler handler = handlers.get(handlerName);
                    // An unknown name is only logged, and the page's callback is never answered,
                    // so it stays in the script's callbacks map.
                    if (handler == null) {
                        Log.w(TAG, "no handler for " + handlerName);
                        return;
                    }
                    // Each call gets its own ResponseCallback carrying that call's id.
                    handler.request(parseData(data), new ResponseCallback(callbackId));
                }
            });
        }
    }

    /**
     * 把结果交给页面中 id 为 callbackId 的回调
     */
    private class ResponseCallback implements WVJBResponseCallback {
        private final String callbackId;

        ResponseCallback(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void callback(Object data) {
            // The script sends an empty id when the page passed no function, so there is nothing
            // to answer.
            if (TextUtils.isEmpty(callbackId)) {
                return;
            }
            // For id cb_3 and data true the script is
            // window.WebViewJavascriptBridge._handleResponse("cb_3",true).
            final String script = RESPONSE_FUNCTION + "(" + JSONObject.quote(callbackId) + ","
                    + toJavascript(data) + ")";
            // evaluateJavascript 必须在主线程
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }
}

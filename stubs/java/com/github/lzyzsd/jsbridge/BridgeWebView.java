// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), written for this build: the library is not
// served by any registry. This replaces its BridgeWebView with a small bridge of its own:
// - a @JavascriptInterface object ("__BridgeNative") receives the page's calls;
// - after each page load a script defines window.WebViewJavascriptBridge with
//   registerHandler(name, fn), callHandler(name, data, cb) and init(defaultFn), then fires the
//   document event "WebViewJavascriptBridgeReady";
// - registerHandler / setDefaultHandler keep native handlers the page can call by name, and the
//   answer goes back to the page's callback through evaluateJavascript;
// - callHandler(name, data, cb) runs the page's registered JS handler and routes its answer to cb
//   (calls made before the page is ready are queued until it has loaded).
// The app's own WebViewClient keeps working: this view wraps it to learn when a page finishes.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    private static final String NATIVE_NAME = "__BridgeNative";

    /**
     * The injected object lacks the library script's send(data, cb), so a page reaches the default
     * handler only through callHandler with a name that has no native handler. A native call that
     * arrives before the page has registered that handler or called init is dropped, whereas the
     * library's script holds such messages until init.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},seq=0,native=window." + NATIVE_NAME + ";"
            + "var str=function(d){return d==null?'':(typeof d==='string'?d:JSON.stringify(d));};"
            + "var bridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "init:function(fn){bridge._defaultHandler=fn;},"
            + "callHandler:function(name,data,cb){var id='';"
            + "if(typeof data==='function'){cb=data;data=null;}"
            + "if(cb){id='js_'+(++seq);callbacks[id]=cb;}"
            + "native.send(name==null?'':String(name),str(data),id);},"
            + "_answer:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}},"
            + "_call:function(name,data,id){var h=handlers[name]||bridge._defaultHandler;"
            + "if(h){h(data,function(r){native.respond(id,str(r));});}}"
            + "};"
            + "window.WebViewJavascriptBridge=bridge;"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=bridge;document.dispatchEvent(e);"
            + "})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> pendingAnswers = new HashMap<>();
    private final List<String> queuedScripts = new ArrayList<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private WebViewClient appClient;
    private boolean pageReady;
    private int callSeq;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        super.setWebViewClient(new BridgeClient());
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "";
        if (callBack != null) {
            id = "native_" + (++callSeq);
            pendingAnswers.put(id, callBack);
        }
        String script = "window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._call("
                + JSONObject.quote(handlerName == null ? "" : handlerName) + ","
                + JSONObject.quote(data == null ? "" : data) + ","
                + JSONObject.quote(id) + ");";
        if (pageReady) {
            evaluateJavascript(script, null);
        } else {
            queuedScripts.add(script);
        }
    }

    /** The app's client still gets every callback; the bridge only needs to know about page loads. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        appClient = client;
    }

    private void onPageLoaded() {
        // The bridge script is an inline string evaluated after each finished load, not a script
        // file read from assets as in the library. Because pageReady is set straight after, queued
        // calls run right behind it.
        evaluateJavascript(BRIDGE_JS, null);
        pageReady = true;
        List<String> scripts = new ArrayList<>(queuedScripts);
        queuedScripts.clear();
        for (String script : scripts) {
            evaluateJavascript(script, null);
        }
    }

    private void answerPage(final String callbackId, final String data) {
        if (callbackId == null || callbackId.isEmpty()) {
            return;
        }
        evaluateJavascript("window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._answer("
                + JSONObject.quote(callbackId) + "," + JSONObject.quote(data == null ? "" : data) + ");", null);
    }

    /** Called by the page's JS on a background thread; work is moved to the main thread. */
    private class NativeSide {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        handler = defaultHandler;
                    }
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            answerPage(callbackId, answer);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = pendingAnswers.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }

    /** Passes everything to the app's client and notes page loads for the bridge. */
    private class BridgeClient extends WebViewClient {

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // No bridge URLs are caught here, unlike the library, which carries its messages
            // through a custom URL scheme. Messages arrive through NativeSide instead, so every
            // URL goes to the app's client or the default.
            return appClient != null ? appClient.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return appClient != null ? appClient.shouldOverrideUrlLoading(view, request) : super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageReady = false;
            if (appClient != null) {
                appClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            onPageLoaded();
            if (appClient != null) {
                appClient.onPageFinished(view, url);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (appClient != null) {
                appClient.onLoadResource(view, url);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (appClient != null) {
                appClient.onReceivedSslError(view, handler, error);
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        }

        // The client's default for this one calls its older onReceivedError(int, …) variant itself.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (appClient != null) {
                appClient.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (appClient != null) {
                appClient.onReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return appClient != null ? appClient.shouldInterceptRequest(view, request) : null;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (appClient != null) {
                appClient.doUpdateVisitedHistory(view, url, isReload);
            }
        }
    }
}

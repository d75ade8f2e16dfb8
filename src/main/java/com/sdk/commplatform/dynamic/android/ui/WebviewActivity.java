/*
 * Plug-in screen that hosts a WebView on the proxy and exposes one static JsBridge to page script.
 * The bridge forwards each page call to the static OperationCallback, and operationEnd also closes
 * the open page. current holds that page, so static calls such as loadURL can reach it. A
 * "showLoading_action" broadcast shows a centered spinner until the next page finishes loading.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Plug-in screen showing a platform web page (the "url" extra). The page reports through the
 * JavaScript bridge "JsBridge" to the callback set by setNdCommCallback.
 */
public class WebviewActivity extends BasicActivity {
    private static final String logTag = "WebviewActivity";

    public static boolean isPay;

    /**
     * Static, so it outlives any page: it must be set before the page calls in, and a later
     * setNdCommCallback replaces it for every page.
     */
    private static OperationCallback ndCommCallback;

    /**
     * One bridge serves every page, which is why its methods reach the page through current rather
     * than through a field of their own.
     */
    private static final JsBridge jsBridge = new JsBridge();

    /** The open page, or null. */
    private static WebviewActivity current;

    private WebView webView;

    private ProgressBar loadingView;

    private final BroadcastReceiver loadingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadingView.setVisibility(View.VISIBLE);
        }
    };

    public static void setNdCommCallback(OperationCallback callback) {
        ndCommCallback = callback;
    }

    public static JsBridge bridge() {
        return jsBridge;
    }

    /**
     * Loads the URL into the open page (the page whose bridge call led here).
     */
    public static void loadURL(String url) {
        // Copies current once, so the posted task works on the same page even if current changes
        // meanwhile. loadUrl must run on the UI thread, hence runOnUiThread.
        final WebviewActivity page = current;
        if (page == null) {
            Logger.d(logTag, "loadURL with no page open");
            return;
        }
        page.that.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (page.webView != null) {
                    page.webView.loadUrl(url);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(logTag, "onCreate");
        webView = new WebView(that);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(jsBridge, "JsBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the spinner once a page loads; loadingView is assigned below, before the
                // first load starts at the end of onCreate.
                loadingView.setVisibility(View.GONE);
            }
        });
        loadingView = new ProgressBar(that);
        loadingView.setVisibility(View.GONE);
        FrameLayout root = new FrameLayout(that);
        root.addView(webView);
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        // Paired with unregisterReceiver in finish, which runs only while webView is still set. A
        // second finish therefore does not unregister twice, which would throw
        // IllegalArgumentException.
        that.registerReceiver(loadingReceiver, new IntentFilter("showLoading_action"));
        current = this;
        // Expects the Bundle passed in to hold a bundle under "extra.bundle" with the page address
        // under "url".
        webView.loadUrl(savedInstanceState.getBundle("extra.bundle").getString("url"));
    }

    /** Back ends the page as its own close does. */
    @Override
    public void onBackPressed() {
        // Calls the bridge directly, so the callback sees operationUnLock and then operationEnd.
        // The page closes through operationEnd's posted finish, not here.
        jsBridge.operationUnLock();
        jsBridge.operationEnd();
    }

    @Override
    public void finish() {
        // Clears current only if it is still this page, so finishing an older page leaves a newer
        // one reachable.
        if (current == this) {
            current = null;
        }
        if (webView != null) {
            that.unregisterReceiver(loadingReceiver);
            webView = null;
        }
        super.finish();
    }

    /**
     * The page's side of the screen: each call goes to the callback set by setNdCommCallback.
     * operationEnd also closes the page.
     */
    public static class JsBridge {
        /**
         * Bridge methods run on a WebView background thread, so the callback is called on that
         * thread; only operationEnd switches to the UI thread, to finish the page.
         */
        @JavascriptInterface
        public void operationSuccess(String session, String expires, int resultCode) {
            Logger.d(logTag, "operationSuccess resultCode = " + resultCode);
            if (ndCommCallback != null) {
                ndCommCallback.operationSuccess(session, expires, resultCode);
            }
        }

        @JavascriptInterface
        public void operationEnd() {
            Logger.d(logTag, "operationEnd");
            if (ndCommCallback != null) {
                ndCommCallback.operationEnd();
            }
            // Reads current once; with no page open the callback is still told and only the close
            // is skipped.
            final WebviewActivity page = current;
            if (page != null) {
                page.that.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        page.finish();
                    }
                });
            }
        }

        @JavascriptInterface
        public void operationUnLock() {
            Logger.d(logTag, "operationUnLock");
            if (ndCommCallback != null) {
                ndCommCallback.operationUnLock();
            }
        }

        @JavascriptInterface
        public void innerLoginSuccess(String session, String expires) {
            Logger.d(logTag, "innerLoginSuccess");
            if (ndCommCallback != null) {
                ndCommCallback.innerLoginSuccess(session, expires);
            }
        }
    }
}

/*
 * Plug-in service whose start builds a WebView on the proxy, destroys it at once, and then stops
 * the proxy service.
 */
package com.sdk.commplatform.dynamic.android.service;

import android.app.Service;
import android.content.Intent;
import android.webkit.WebView;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Started once at first init: creates a WebView so the pages open faster later, then stops.
 */
public class WebViewLoadService extends BaseService {

    /**
     * Runs on the main thread, as a WebView needs.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("NdCommplatform", "WebViewLoadService | warm up");
        new WebView(that).destroy();
        // stopSelf acts on the hosting proxy, since this class is not itself a Service.
        that.stopSelf();
        return Service.START_NOT_STICKY;
    }
}

/*
 * Base for plug-in services that run inside a real proxy Service. setService stores the proxy in
 * both that and mProxyService along with the dex path, and setDynamicContext stores the resource
 * context. Subclasses override the lifecycle methods.
 */
package com.sdk.commplatform.dynamic.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the plug-in services. It is not a Service itself: ProxyService hosts it, and `that` is
 * that proxy.
 */
public class BaseService {
    /** The hosting proxy service. */
    protected Service that;
    /** The context of the SDK's resources. */
    protected Context dynamicContext;
    protected Service mProxyService;
    protected String mDexPath;

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDestroy() {
    }

    /**
     * With START_NOT_STICKY the system does not restart the proxy for this service after killing
     * it. Binding yields no binder, because onBind returns null.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }

    public void setDynamicContext(Context context) {
        dynamicContext = context;
    }

    public void setService(Service proxyService, String dexPath) {
        mProxyService = proxyService;
        that = proxyService;
        mDexPath = dexPath;
    }
}

/*
 * A thread that, when started, passes the app id, key, secret, channel and version it was built
 * with to JniUtils.init. It adds the JNI database directory, which PlatformTools derives from
 * Commplatform.appContext. Nothing happens until start() is called on the thread.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;

/**
 * Worker thread for the native JniUtils.init call, so that work stays off the caller's thread.
 * Commplatform.appContext is read when the thread runs, not when it is created.
 */
class CommplatformInitThread
extends Thread {
    final Commplatform platform;
    final String appId;
    final String appKey;
    final String secret;
    final String channel;
    final String version;

    CommplatformInitThread(Commplatform commplatform, String appId, String appKey, String secret, String channel, String version) {
        this.platform = commplatform;
        this.appId = appId;
        this.appKey = appKey;
        this.secret = secret;
        this.channel = channel;
        this.version = version;
    }

    @Override
    public void run() {
        // JniUtils.init runs entirely on this worker thread. The directory is computed here, so
        // appContext must be set before the thread starts.
        JniUtils.init(Commplatform.appContext, this.appId, this.appKey, this.secret, this.channel, this.version, PlatformTools.getJniDbDir(Commplatform.appContext));
    }
}

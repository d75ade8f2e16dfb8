/*
 * Runs native simple init off the calling thread. It uses the five strings captured at
 * construction and a database directory looked up when run starts. The strings are passed to
 * JniUtils.initSimple in constructor order.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;

/**
 * Same as the init thread in CommplatformInitThread, but it calls JniUtils.initSimple without a Context.
 * The database directory is still read from Commplatform.appContext when the thread runs.
 */
class CommplatformInitSimpleThread
extends Thread {
    final Commplatform platform;
    final String appId;
    final String appKey;
    final String secret;
    final String channel;
    final String version;

    CommplatformInitSimpleThread(Commplatform commplatform, String appId, String appKey, String secret, String channel, String version) {
        this.platform = commplatform;
        this.appId = appId;
        this.appKey = appKey;
        this.secret = secret;
        this.channel = channel;
        this.version = version;
    }

    @Override
    public void run() {
        // Commplatform.appContext is read on this thread when run executes, so its value at that
        // moment decides the database directory.
        JniUtils.initSimple(this.appId, this.appKey, this.secret, this.channel, this.version, PlatformTools.getJniDbDir(Commplatform.appContext));
    }
}

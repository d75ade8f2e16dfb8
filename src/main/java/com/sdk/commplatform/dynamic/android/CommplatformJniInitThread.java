/*
 * Holds the app and channel credentials. When the thread runs, it hands them to JniUtils.init
 * together with the application context and the native database directory from PlatformTools.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.utils.JniUtils;

/**
 * Initialises the native library off the calling thread.
 */
class CommplatformJniInitThread extends Thread {
    
    final String appSecret;
    final String channelId;
    final String extraInfo;

    CommplatformJniInitThread(Commplatform commplatform, String appId, String appKey, String appSecret, String channelId, String extraInfo) {
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.channelId = channelId;
        this.extraInfo = extraInfo;
    }

    /**
     * Runs on the new thread only when start() is called; calling run() directly would initialise
     * on the caller's thread.
     */
    public void run() {
        JniUtils.init(Commplatform.appContext, this.appId, this.appKey, this.appSecret, this.channelId, this.extraInfo, PlatformTools.getJniDbDir(Commplatform.appContext));
    }

	final String appId;
	final String appKey;
}

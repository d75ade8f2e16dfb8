/*
 * Posted to the UI thread by CommplatformAuthSubExtCallback.onCommonInterfaceError. It keeps only
 * that callback and reads its commplatform, context and listener when it runs.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;

/**
 * Toast first, then authSubExtOffline with the same context and listener, matching the other network
 * error paths.
 */
class CommplatformAuthSubExtCommonErrorTask implements Runnable {
    final CommplatformAuthSubExtCallback owner;

    CommplatformAuthSubExtCommonErrorTask(CommplatformAuthSubExtCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The text is looked up at run time through getSdkResources, so it comes from the SDK's
        // resource set.
        PlatformTools.showToast(owner.context, owner.commplatform.getSdkResources().getResources()
                .getString(R.string.toast_network_error));
        Commplatform.authSubExtOffline(owner.commplatform, owner.context, owner.listener);
    }
}

/*
 * Posted to the UI thread by CommplatformAuthSubExtCallback.onRequestTimeout. It keeps only that
 * callback, so to the user a timeout looks exactly like a connect or HTTP error, and the
 * listener's answer comes from the offline path.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;

/**
 * Shows the network error toast first, then passes the captured context and listener on through
 * authSubExtOffline.
 */
class CommplatformAuthSubExtTimeoutTask implements Runnable {
    final CommplatformAuthSubExtCallback owner;

    CommplatformAuthSubExtTimeoutTask(CommplatformAuthSubExtCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PlatformTools.showToast(owner.context, owner.commplatform.getSdkResources().getResources()
                .getString(R.string.toast_network_error));
        Commplatform.authSubExtOffline(owner.commplatform, owner.context, owner.listener);
    }
}

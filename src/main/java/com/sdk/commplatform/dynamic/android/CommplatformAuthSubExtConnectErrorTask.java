/*
 * Posted to the UI thread by CommplatformAuthSubExtCallback.onConnectError, so the toast and the
 * offline call both happen on that thread. Only the owning callback is kept, and its fields are
 * read when the task runs.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;

/**
 * Shows the network error toast, then hands the captured context and listener to authSubExtOffline on
 * owner.commplatform.
 */
class CommplatformAuthSubExtConnectErrorTask implements Runnable {
    final CommplatformAuthSubExtCallback owner;

    CommplatformAuthSubExtConnectErrorTask(CommplatformAuthSubExtCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PlatformTools.showToast(owner.context, owner.commplatform.getSdkResources().getResources()
                .getString(R.string.toast_network_error));
        // The connect error code does not reach this step; the offline path gets only the original
        // context and listener.
        Commplatform.authSubExtOffline(owner.commplatform, owner.context, owner.listener);
    }
}

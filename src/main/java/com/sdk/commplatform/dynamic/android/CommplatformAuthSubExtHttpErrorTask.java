/*
 * Posted to the UI thread by CommplatformAuthSubExtCallback.onHttpError. The HTTP status code is
 * not carried in, so the user sees the same generic network error toast as for connect and timeout
 * failures. The owner's listener then gets its answer from the offline path.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;

/**
 * Same steps as the other network error runnables: toast first, then authSubExtOffline with the captured
 * context and listener.
 */
class CommplatformAuthSubExtHttpErrorTask implements Runnable {
    final CommplatformAuthSubExtCallback owner;

    CommplatformAuthSubExtHttpErrorTask(CommplatformAuthSubExtCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PlatformTools.showToast(owner.context, owner.commplatform.getSdkResources()
                .getResources().getString(R.string.toast_network_error));
        Commplatform.authSubExtOffline(owner.commplatform, owner.context, owner.listener);
    }
}

package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;

/**
 * Shows the network error toast, then hands the captured context and listener to authSubExtOffline on
 * owner.commplatform.
 */
class Commplatform$34$3 implements Runnable {
    final Commplatform$34 owner;

    Commplatform$34$3(Commplatform$34 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PlatformTools.showToast(owner.context, owner.commplatform.getSdkResources().getResources()
                .getString(R.string.toast_network_error));
        Commplatform.authSubExtOffline(owner.commplatform, owner.context, owner.listener);
    }
}

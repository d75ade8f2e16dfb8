/*
 * Holds only the platform reference, which is needed for useCachedAds. The GA event name matches
 * the one CommplatformInitSuccessTask sends once during init, so each later change adds a value of
 * the same kind.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.receiver.NetworkChangeCallback;
import com.sdk.commplatform.dynamic.android.utils.GAUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Every network change is sent to GAUtils with the connection type string. Only when
 * SDKChannelConfig.appType is 1 does the platform also call useCachedAds.
 */
class CommplatformNetworkChangeCallback
implements NetworkChangeCallback {
    final Commplatform platform;

    CommplatformNetworkChangeCallback(Commplatform commplatform) {
        this.platform = commplatform;
    }

    @Override
    public void onNetworkChange(String connectionType) {
        Logger.d("NdCommplatform", "mNetworkChangeReceiver | onNetworkChange");
        GAUtils.submitEvent("networkinfo_connectiontype", connectionType);
        // appType is read on each change, not when this callback is built, so a later change to
        // SDKChannelConfig takes effect at once.
        if (SDKChannelConfig.appType == 1) {
            this.platform.useCachedAds();
        }
    }
}

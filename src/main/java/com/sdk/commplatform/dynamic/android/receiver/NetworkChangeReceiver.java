/*
 * Broadcast receiver that, on a connectivity-change broadcast, asks NetworkUtils for the current
 * connection type name. It passes that name to the callback given at construction.
 */
package com.sdk.commplatform.dynamic.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;

/**
 * Reports each connectivity change to its NetworkChangeCallback.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private final NetworkChangeCallback callback;

    public NetworkChangeReceiver(NetworkChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, so registering this receiver for more actions reports nothing
        // extra.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            callback.onNetworkChange(NetworkUtils.getNetworkTypeName(context));
        }
    }
}

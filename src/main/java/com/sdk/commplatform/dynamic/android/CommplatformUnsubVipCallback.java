/*
 * Turns each outcome of an unsubscribe-VIP request into one call to the CallbackListener, always
 * with null data. The stored Commplatform reference is never read by these methods.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.vip.callback.UnsubVipCallback;

/**
 * Maps unsub-VIP outcomes to listener codes: 0 success, 2708 repeat, -16 failure, -12 cancel,
 * -23002 timeout, and -1 for connect, HTTP and common interface errors. Codes are delivered
 * directly, not posted to the UI thread.
 */
class CommplatformUnsubVipCallback
implements UnsubVipCallback {
    final Commplatform platform;
    final CallbackListener listener;

    CommplatformUnsubVipCallback(Commplatform commplatform, CallbackListener callbackListener) {
        this.platform = commplatform;
        this.listener = callbackListener;
    }

    @Override
    public void onCanceled(Object tag) {
        // The tag argument is ignored by every handler here, so all calls for one request look the
        // same to the listener.
        this.listener.callback(-12, null);
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int errorCode, String errorMessage) {
        this.listener.callback(-1, null);
        // Returns true after reporting -1, whatever errorCode and errorMessage hold. Neither value
        // reaches the listener.
        return true;
    }

    @Override
    public void onConnectError(Object tag, int errorCode) {
        this.listener.callback(-1, null);
    }

    @Override
    public void onHttpError(Object tag, int statusCode) {
        this.listener.callback(-1, null);
    }

    @Override
    public void onRequestTimeout(Object tag) {
        // A timeout gets its own code, -23002, while connect, HTTP and interface errors all share
        // -1.
        this.listener.callback(-23002, null);
    }

    @Override
    public void unsubVipFailed() {
        this.listener.callback(-16, null);
    }

    @Override
    public void unsubVipRepeat() {
        this.listener.callback(2708, null);
    }

    @Override
    public void unsubVipSuccess() {
        this.listener.callback(0, null);
    }
}

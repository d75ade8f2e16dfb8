/*
 * Sends the unsubVip request with no parameters and maps the result code to one of three callback
 * methods.
 */
package com.sdk.commplatform.dynamic.java.http.vip;

import com.sdk.commplatform.dynamic.java.http.HttpRequest;
import com.sdk.commplatform.dynamic.java.http.vip.callback.UnsubVipCallback;

import java.util.Collections;

/**
 * VIP unsubscription request; resultCode 2708 means not subscribed (already unsubscribed).
 */
public class VipHttpAdapter {

    public static void unsubVip(UnsubVipCallback cb) {
        // Code 0 calls unsubVipSuccess, 2708 calls unsubVipRepeat, and every other code calls
        // unsubVipFailed.
        HttpRequest.send("unsubVip", Collections.emptyMap(), cb, (code, xml) -> {
            if (code == 0) {
                cb.unsubVipSuccess();
            } else if (code == 2708) {
                cb.unsubVipRepeat();
            } else {
                cb.unsubVipFailed();
            }
        });
    }
}

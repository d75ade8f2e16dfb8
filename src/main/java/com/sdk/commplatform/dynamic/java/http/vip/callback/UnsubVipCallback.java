/*
 * Receives one of three unsubscription outcomes; none of them carries data, so the method called
 * stands for the code.
 */
package com.sdk.commplatform.dynamic.java.http.vip.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;

/**
 * Outcome of the VIP unsubscription request.
 */
public interface UnsubVipCallback extends HttpCallback {

    void unsubVipFailed();

    void unsubVipRepeat();

    void unsubVipSuccess();
}

/*
 * Has the same two methods as SendSmsCallback but does not extend HttpCallback, so it can pass a
 * pay SMS result on.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;

/**
 * Result of a pay SMS request as handed on to its caller.
 */
public interface SendSmsToActivityCallback {

    void sendSmsFail();

    void sendSmsSuccess(SendSmsResultModel model);
}

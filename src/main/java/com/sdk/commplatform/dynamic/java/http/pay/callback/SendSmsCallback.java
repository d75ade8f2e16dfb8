/*
 * Receives the pay SMS outcome as an HttpCallback; success carries a SendSmsResultModel with its
 * code and description, and failure carries nothing.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;

/**
 * Outcome of the pay SMS request.
 */
public interface SendSmsCallback extends HttpCallback {

    void sendSmsFail();

    void sendSmsSuccess(SendSmsResultModel model);
}

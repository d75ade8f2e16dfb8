/*
 * Receives the pay confirmation outcome: failure carries no detail, and success carries the
 * UnipayExtResultModel with its code and description.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;

/**
 * Outcome of the pay confirmation (directPay) request.
 */
public interface DirectPayCallback extends HttpCallback {

    void directPayFail();

    void directPaySuccess(UnipayExtResultModel model);
}

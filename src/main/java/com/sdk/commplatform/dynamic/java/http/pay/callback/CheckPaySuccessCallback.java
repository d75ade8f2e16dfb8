/*
 * Receives the order query outcome: checkPayFail carries nothing, and checkPaySuccess carries the
 * CheckPayResultModel with its order.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

/**
 * Outcome of the order query.
 */
public interface CheckPaySuccessCallback extends HttpCallback {

    void checkPayFail();

    void checkPaySuccess(CheckPayResultModel model);
}

/*
 * Receives the pay creation outcome; the failure and the success method both get a
 * CreatePayResultModel, so a failure can still read its operResultCode.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;

/**
 * Outcome of the pay creation request.
 */
public interface CreatePayCallback extends HttpCallback {

    void createPayFail(CreatePayResultModel model);

    void createPaySuccess(CreatePayResultModel model);
}

/*
 * Passes a pay confirmation result on; unlike DirectPayCallback it does not extend HttpCallback,
 * and its failure takes an int code.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;

/**
 * Result of a pay confirmation as handed on to its caller.
 */
public interface DirectPayResultCallback {

    void directPayFail(int code);

    void directPaySuccess(UnipayExtResultModel model);
}

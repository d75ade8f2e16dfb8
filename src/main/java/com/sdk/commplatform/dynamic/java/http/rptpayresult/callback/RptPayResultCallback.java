/*
 * Receives the report outcome; only the failure method gets the code, which callers can compare
 * with ERROR_CODE_9997.
 */
package com.sdk.commplatform.dynamic.java.http.rptpayresult.callback;

import com.sdk.commplatform.dynamic.java.http.HttpCallback;

/**
 * Outcome of the pay-result report; both methods get the server's nonce (hex).
 */
public interface RptPayResultCallback extends HttpCallback {

    void rptPayResultFailed(String nonce, int resultCode);

    void rptPayResultSuccess(String nonce);
}

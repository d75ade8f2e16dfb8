/*
 * Forwards the outcome of an SMS send request to a SendSmsToActivityCallback. Success passes the
 * result model through unchanged. The explicit failure, timeout, cancel, interface, connect and
 * HTTP error cases all become a bare sendSmsFail with no code. The Commplatform argument is not
 * kept.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsToActivityCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;

class CommplatformSendSmsCallback implements SendSmsCallback {
    
    final SendSmsToActivityCallback callback;

    CommplatformSendSmsCallback(Commplatform commplatform, SendSmsToActivityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRequestTimeout(Object tag) {
        this.callback.sendSmsFail();
    }

    @Override
    public void onCanceled(Object tag) {
        this.callback.sendSmsFail();
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int errorCode, String message) {
        this.callback.sendSmsFail();
        // Returns true after the failure has been forwarded, although the error code and message
        // are dropped.
        return true;
    }

    @Override
    public void onConnectError(Object tag, int errorCode) {
        this.callback.sendSmsFail();
    }

    @Override
    public void onHttpError(Object tag, int errorCode) {
        this.callback.sendSmsFail();
    }

    @Override
    public void sendSmsFail() {
        this.callback.sendSmsFail();
    }

    @Override
    public void sendSmsSuccess(SendSmsResultModel model) {
        this.callback.sendSmsSuccess(model);
    }
}

/*
 * Handles the outcome of an order status query and passes each result to the caller's listener.
 * The fail, success, cancel and interface-error paths also report the time elapsed since startTime
 * under the getOrder action, with status "0" for success and "-1" otherwise. When the context is
 * an Activity, failure, success and interface errors are posted to its UI thread through the three
 * check-pay task classes. Otherwise the listener or Commplatform is called on the current thread.
 * Timeout, connect and HTTP errors call the listener directly with -1 and report nothing.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class CommplatformCheckPayCallback implements CheckPaySuccessCallback {
    
    final Commplatform outer;
    final CallbackListener listener;
    final Context context;
    /**
     * Wall-clock millis when the query began, subtracted from the time of each reported outcome: a
     * query started at 1000 and answered at 2500 reports "1500".
     */
    final long startTime;

    CommplatformCheckPayCallback(Commplatform commplatform, CallbackListener listener, Context context, long startTime) {
        this.outer = commplatform;
        this.listener = listener;
        this.context = context;
        this.startTime = startTime;
    }

    @Override
    public void checkPayFail() {
        Logger.d("NdCommplatform", "queryPayment: queryPaymentFail");
        // An Activity context gets the failure on its UI thread through
        // CommplatformCheckPayFailTask; any other context gets -1 on the current thread.
        if ((this.context instanceof Activity)) {
            this.outer.getActivity(this.context).runOnUiThread(new CommplatformCheckPayFailTask(this));
        } else {
            listener.callback(-1, null);
        }

        long operationTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(operationTime - this.startTime), "-1");
    }

    @Override
    public void checkPaySuccess(CheckPayResultModel checkPayResultModel) {
        Logger.d("NdCommplatform", "queryPayment success:  checkPayResultModel.orderInfo.orderStatus  = " + checkPayResultModel.orderInfo.orderStatus);

        long operationTime = System.currentTimeMillis();
        // Success is reported before the listener is notified, while the failure path notifies
        // first and reports afterwards.
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(operationTime - this.startTime), "0");
        if ((this.context instanceof Activity)) {
            this.outer.getActivity(this.context).runOnUiThread(new CommplatformCheckPaySuccessTask(this, checkPayResultModel));
        } else {
            this.outer.notifyOrderCheckResult(this.listener, checkPayResultModel);
        }
    }

    @Override
    public void onRequestTimeout(Object tag) {
        Logger.d("NdCommplatform", "checkPaySuccess timeout");
        // Like the connect and HTTP errors below, a timeout skips both the UI-thread hop and the
        // time report.
        listener.callback(-1, null);
    }

    @Override
    public void onCanceled(Object tag) {
        this.listener.callback(-1, null);

        long operationTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(operationTime - this.startTime), "-1");
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int errorCode, String message) {
        if ((this.context instanceof Activity)) {
            // The server's errorCode is passed on here, unlike the other failure paths, which
            // reduce every failure to -1.
            this.outer.getActivity(this.context).runOnUiThread(new CommplatformCheckPayErrorTask(this, errorCode));
        } else {
            this.outer.notifyOrderCheckError(this.listener, errorCode);
        }

        long operationTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(operationTime - this.startTime), "-1");
        // Returns true once the error has been passed on and reported.
        return true;
    }

    @Override
    public void onConnectError(Object tag, int errorCode) {
        this.listener.callback(-1, null);
    }

    @Override
    public void onHttpError(Object tag, int errorCode) {
        this.listener.callback(-1, null);
    }
}

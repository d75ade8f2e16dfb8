/*
 * Turns the outcome of a pay-result query into a call on the caller's CallbackListener. For the
 * explicit answers and for cancel it also sends a timing report for /tpf/i/getOrder.action
 * measured from startTime. Success and server errors go through
 * Commplatform.notifyOrderCheckResult and notifyOrderCheckError, posted as
 * CommplatformSearchPayResultSuccessTask or ErrorTask when context is an Activity. Plain failures
 * give the listener -1, either directly or through CommplatformSearchPayResultFailTask.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Reports the result of a pay-result query to callbackListener. Here -1 with null data means
     * failure.
     */
    class CommplatformSearchPayResultCallback implements CheckPaySuccessCallback {
        final Commplatform commplatform;
        final CallbackListener callbackListener;
        final Context context;
        /**
         * Must be a System.currentTimeMillis value, because every report subtracts it from the
         * current time on that clock.
         */
        final long startTime;

        CommplatformSearchPayResultCallback(Commplatform commplatform, CallbackListener callbackListener, Context context, long startTime) {
            this.commplatform = commplatform;
            this.callbackListener = callbackListener;
            this.context = context;
            this.startTime = startTime;
        }

        @Override
        public void checkPayFail() {
            Logger.d("NdCommplatform", "ndSearchPayResultInfo:  checkPayFail");
            // If the caller passed an Activity, the callback is posted to its UI thread. Any other
            // Context gets it on the calling thread.
            if (context instanceof Activity) {
                // getActivity receives the context that was just checked to be an Activity; the
                // posted task reaches callbackListener through this callback.
                commplatform.getActivity(context).runOnUiThread(new CommplatformSearchPayResultFailTask(this));
            } else {
                callbackListener.callback(-1, null);
            }
            // Elapsed milliseconds since startTime, sent as text. A start at 1000 and an end at
            // 1750 give "750". The last argument is "-1" on failure paths and "0" on success.
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(System.currentTimeMillis() - startTime), "-1");
        }

        @Override
        public void checkPaySuccess(CheckPayResultModel checkPayResultModel) {
            Logger.d("NdCommplatform", "ndSearchPayResultInfo:  checkPaySuccess operResultCode =  " + checkPayResultModel.operResultCode);
            if (context instanceof Activity) {
                // The same result model reaches the listener in both branches. Only the thread
                // differs.
                commplatform.getActivity(context).runOnUiThread(new CommplatformSearchPayResultSuccessTask(this, checkPayResultModel));
            } else {
                // Called directly, so with a non-Activity context the listener runs on the thread
                // that called checkPaySuccess.
                commplatform.notifyOrderCheckResult(callbackListener, checkPayResultModel);
            }
            // The report is sent right after posting, so on the Activity path it can go out before
            // the listener has run.
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(System.currentTimeMillis() - startTime), "0");
        }

        /**
         * Unlike checkPayFail, this calls the listener on the current thread even when context is
         * an Activity.
         */
        @Override
        public void onCanceled(Object tag) {
            callbackListener.callback(-1, null);
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(System.currentTimeMillis() - startTime), "-1");
        }

        @Override
        public boolean onCommonInterfaceError(Object tag, int resultCode, String msg) {
            if (context instanceof Activity) {
                // The task captures the server resultCode; msg is not passed on.
                commplatform.getActivity(context).runOnUiThread(new CommplatformSearchPayResultErrorTask(this, resultCode));
            } else {
                commplatform.notifyOrderCheckError(callbackListener, resultCode);
            }
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(System.currentTimeMillis() - startTime), "-1");
            // Returns true in both branches, after the listener has been called or the task
            // posted.
            return true;
        }

        /**
         * Connection, HTTP and timeout errors notify the listener but send no RecordDataUtil
         * report.
         */
        @Override
        public void onConnectError(Object tag, int code) {
            // code is dropped; the listener gets the same -1 and null as for every other failure.
            callbackListener.callback(-1, null);
        }

        @Override
        public void onHttpError(Object tag, int code) {
            callbackListener.callback(-1, null);
        }

        @Override
        public void onRequestTimeout(Object tag) {
            Logger.d("NdCommplatform", "checkPaySuccess timeout");
            callbackListener.callback(-1, null);
        }
    }

/*
 * Finishes a game coin balance query so that each outcome calls the listener exactly once. The
 * fail, success, cancel and interface-error paths also send a timing record to RecordDataUtil,
 * measured from startTime. The context type chooses between posting a task and calling the
 * listener inline. The posted tasks read listener back from this object, so listener is shared
 * between this callback and its tasks. Interface, connect, HTTP and timeout errors all collapse
 * into the same -1 result.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.java.http.pay.callback.GetVirtualBalanceCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

    /**
     * Callback for a game coin balance query. 0 with the balance means success, and -1 with null
     * means failure.
     */
    class CommplatformGetVirtualBalanceCallback implements GetVirtualBalanceCallback {
        final Commplatform commplatform;
        final CallbackListener listener;
        /**
         * Set when the query starts. Each timing record sends System.currentTimeMillis() minus
         * this as text; for example, a start of 1000 and an end of 1350 send "350".
         */
        final long startTime;
        /**
         * Its type decides the thread: only an Activity takes the runOnUiThread path in the fail
         * and success handlers.
         */
        final Context context;

        CommplatformGetVirtualBalanceCallback(Commplatform commplatform, CallbackListener listener, long startTime, Context context) {
            this.commplatform = commplatform;
            this.listener = listener;
            this.startTime = startTime;
            this.context = context;
        }

        @Override
        public void getVirtualBalanceFail() {
            Logger.d("NdCommplatform", "getVirtualBalance getVirtualBalanceFail");
            // Only the fail and success paths switch to the Activity's UI thread. Cancel and error
            // paths call the listener on the current thread whatever the context.
            if (context instanceof Activity) {
                // runOnUiThread runs the task at once when already on the UI thread and otherwise
                // queues it. So the timing record below may be sent before the listener hears of
                // the failure.
                commplatform.getActivity(context).runOnUiThread(new CommplatformGetVirtualBalanceFailTask(this));
            } else {
                listener.callback(-1, null);
            }
            // Elapsed milliseconds since startTime, sent as text with "-1" for failure or "0" for
            // success.
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getGameCoinBalance.action", String.valueOf(System.currentTimeMillis() - startTime), "-1");
        }

        @Override
        public void getVirtualBalanceSuccess(GetVirtualBalanceModel model) {
            // operDesc and operResultCode are only logged. The balance is delivered with code 0
            // whatever operResultCode holds.
            Logger.d("NdCommplatform", "getVirtualBalance desc=" + model.operDesc + "operResultCode=" + model.operResultCode + "gameCoinBalance=" + model.gameCoinBalance);
            if (context instanceof Activity) {
                commplatform.getActivity(context).runOnUiThread(new CommplatformGetVirtualBalanceSuccessTask(this, model));
            } else {
                // Outside an Activity, gameCoinBalance goes to the listener on the calling thread.
                // It is the same value the success task would send.
                listener.callback(0, model.gameCoinBalance);
            }
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getGameCoinBalance.action", String.valueOf(System.currentTimeMillis() - startTime), "0");
        }

        @Override
        public void onCanceled(Object tag) {
            // Cancellation reports -1, the same as failure, so the listener cannot tell the two
            // apart.
            listener.callback(-1, null);
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getGameCoinBalance.action", String.valueOf(System.currentTimeMillis() - startTime), "-1");
        }

        @Override
        public boolean onCommonInterfaceError(Object tag, int code, String msg) {
            listener.callback(-1, null);
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getGameCoinBalance.action", String.valueOf(System.currentTimeMillis() - startTime), "-1");
            // Returns true after the listener has already been called inline. code and msg are not
            // passed on.
            return true;
        }

        /**
         * Connection, HTTP and timeout errors notify the listener without a RecordDataUtil report.
         */
        @Override
        public void onConnectError(Object tag, int code) {
            listener.callback(-1, null);
        }

        @Override
        public void onHttpError(Object tag, int code) {
            listener.callback(-1, null);
        }

        @Override
        public void onRequestTimeout(Object tag) {
            listener.callback(-1, null);
        }
    }

/*
 * Receives the outcome of the extended pay page for one Payment and turns it into records, reports
 * and a listener call on the UI thread. operationSuccess sets the flag, reports the elapsed time,
 * clears the trade number from Commplatform's pay maps and records a status. operationEnd records
 * and reports a failure only if no success came first, so the order of these two calls decides the
 * result. innerLoginSuccess stores the account, and operationUnLock clears Commplatform's static
 * lock.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.extsdk.ProxyAdjust;
import com.sdk.commplatform.dynamic.android.extsdk.ProxyKochava;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.Payment;

/**
 * Receives the outcome of the extended pay page and reports it to the listener.
 */
 class CommplatformUniPayCallback implements OperationCallback {
    
    final Commplatform outer;
    final Context context;
    final long startTime;
    final Payment payment;
    final CallbackListener listener;
    /**
     * Set only by operationSuccess, and checked by operationEnd so that it does not add a second,
     * failing outcome after a result.
     */
    boolean operationSucceeded;

    CommplatformUniPayCallback(Commplatform commplatform, long startTime, Payment payment, Context context, CallbackListener listener) {
        this.outer = commplatform;
        this.startTime = startTime;
        this.payment = payment;
        this.context = context;
        this.listener = listener;
        this.operationSucceeded = false;
    }

    public void operationEnd() {
        Logger.d("NdCommplatform", "uniPayExt -> operationEnd");
        // Without an earlier operationSuccess, the payment ends with record "-1", listener code
        // -18004 and a "-1" time report.
        if (!this.operationSucceeded) {
            this.outer.insertAndSendRecord("-1", this.payment.getTradeNo());

            this.outer.getActivity(this.context).runOnUiThread(new CommplatformUniPayEndTask(this));
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/directPay.action", String.valueOf(System.currentTimeMillis() - this.startTime), "-1");
        }
    }
    @Override
    public void innerLoginSuccess(String uin, String sessionId) {
        Logger.d("NdCommplatform", "uniPayExt -> login -> operationSuccess");

        this.outer.storeAccount(uin, sessionId);
    }

    @Override
    public void operationSuccess(String tradeData, String isUserExit, int resultCode) {
        this.operationSucceeded = true;
        Logger.d("NdCommplatform", "uniPayExt -> operationSuccess resultCode = " + resultCode);

        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/directPay.action", String.valueOf(System.currentTimeMillis() - this.startTime), "0");

        outer.deletePayExtMap(payment.getTradeNo());
        outer.deletePayContextMap(payment.getTradeNo());

        // Parsed before the branch so that both the success task and the failure task carry the
        // same PayResult.
        PayResult payResult = Commplatform.parsePayResult(this.outer, tradeData);
        if (resultCode == 0) {
            this.outer.insertAndSendRecord("0", this.payment.getTradeNo());
            this.outer.getActivity(this.context).runOnUiThread(new CommplatformUniPaySuccessTask(this, payResult));
            Logger.d("NdCommplatform", "uniPayExt | thirdSDK Reporting, amount=" + this.payment.getAmount() + ", currency=" + this.payment.getCurrency());

            // Third-party events fire only for resultCode 0; Kochava gets the amount and the
            // currency joined into one value.
            ProxyKochava.event(this.outer.kochavaContext, "IAP", this.payment.getAmount() + this.payment.getCurrency());
            ProxyAdjust.trackEvent(this.outer.adjustContext, SDKConfig.adjustIapEventId, this.payment.getAmount(), this.payment.getCurrency());
        }
        else{
            // A failure is recorded as "001" for resultCode -1 and as "999" followed by the code
            // otherwise, so 5 gives "9995" and -2 gives "999-2".
            if (resultCode == -1){
                outer.insertAndSendRecord("001", payment.getTradeNo());
            } else{
                outer.insertAndSendRecord("999"+String.valueOf(resultCode), payment.getTradeNo());
            }
            this.outer.getActivity(this.context).runOnUiThread(new CommplatformUniPayFailTask(this, payResult));
        }
    }

    @Override
    public void operationUnLock() {
        // The field is static, so clearing it releases the lock for every Commplatform instance.
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "uniPayExt -> operationUnLock");
    }
}
